/*
 * ScrollBox that can be told to skip removeNotify and reports itself focus-traversable when
 * visible and active under the new focus APIs. When content is set, its clip container gets an
 * FScrollBoxClipLayout and the content's colours.
 */
package oracle.forms.ui;

import java.awt.Component;
import java.awt.Container;

import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.util.FocusUtils;

public class FScrollBox extends ScrollBox
{
  private boolean mIsRemoveNotify = true;

  public FScrollBox(Component content, int horizontalPolicy, int verticalPolicy)
  {
    super(content, horizontalPolicy, verticalPolicy);

    getAccessibleContext();
  }

  /**
   * Passing false makes later removeNotify calls do nothing until true is passed again.
   */
  public void doRemoveNotify(boolean isRemoveNotify)
  {
    this.mIsRemoveNotify = isRemoveNotify;
  }

  public boolean isFocusTraversable()
  {
    if ((isVisible()) && 
      (isActive()) && 
      (FocusUtils.areNewFocusAPIsAvailable()))
    {
      return true;
    }

    return super.isFocusTraversable();
  }

  public void removeNotify()
  {
    if (this.mIsRemoveNotify)
    {
      super.removeNotify();
    }
  }

  public void setContent(Component content)
  {
    super.setContent(content);

    // Assumes the inherited setContent has placed the content inside a parent clip container.
    Container clip = content.getParent();

    clip.setLayout(new FScrollBoxClipLayout());

    clip.setForeground(content.getForeground());

    clip.setBackground(content.getBackground());
  }
}
