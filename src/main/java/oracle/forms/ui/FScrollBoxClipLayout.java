/*
 * Lays out a single child registered under the name "Content", stretching it to at least the
 * parent's size while letting it keep a larger preferred size, so a big child extends past the
 * parent's bounds. Size queries report the child's own minimum and preferred sizes, or 100 by 100
 * when no child is registered.
 */
package oracle.forms.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

final class FScrollBoxClipLayout
  implements LayoutManager
{
  private Component _content;


  public FScrollBoxClipLayout()
  {
  }

  public final void addLayoutComponent(String name, Component comp)
  {
    if ("Content".equals(name))
      _content = comp;
  }

  public final void layoutContainer(Container parent)
  {
    if (_content != null)
    {
      Dimension size = parent.getSize();
      // Example: a parent of 200x100 with a preferred size of 150x300 gives 200x300; only the size
      // is set, never the location.
      Dimension pref = _content.getPreferredSize();
      if (pref.width < size.width)
        pref.width = size.width;
      if (pref.height < size.height)
        pref.height = size.height;
      _content.setSize(pref.width, pref.height);
    }
  }

  public final Dimension minimumLayoutSize(Container parent)
  {
    if (_content == null)
    {
      return new Dimension(100, 100);
    }
    else 
    {
      return _content.getMinimumSize();
    }
  }

  public final Dimension preferredLayoutSize(Container parent)
  {
    if (_content == null)
    {
      return new Dimension(100, 100);
    }
    else 
    {
      return _content.getPreferredSize();
    }
  }

  public final void removeLayoutComponent(Component comp)
  {
    if (comp == _content)
      _content = null;
  }
}
