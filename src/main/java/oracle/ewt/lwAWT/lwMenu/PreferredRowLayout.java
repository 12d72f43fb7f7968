/*
 * Lays out a row inside the insets, taking the children in order. Each visible child gets its
 * preferred width and the full inner height. Placing starts at the left edge, or at the right edge
 * when the container reads right to left. The reported size comes from getChildrenSize. One
 * instance is shared, so layout keeps no per-container state.
 */
package oracle.ewt.lwAWT.lwMenu;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import oracle.ewt.layout.ChildSizeLayout;
import oracle.ewt.layout.DirectionalLayout;
import oracle.ewt.lwAWT.VirtualComponent;

/**
 * Lays the visible children out side by side at their preferred widths,
 * each as high as the container, from the start of the reading direction.
 * One instance serves every container.
 */
public class PreferredRowLayout extends ChildSizeLayout
  implements DirectionalLayout
{
  private PreferredRowLayout()
  {
  }

  public static LayoutManager getInstance()
  {
    return _sInstance;
  }

  public void layoutContainer(Container target)
  {
    synchronized (target.getTreeLock())
    {
      Insets insets = target.getInsets();
      int height = target.getHeight() - insets.top - insets.bottom;
      boolean rightToLeft = _isRightToLeft(target);
      // Right to left, x starts at the inner right edge and moves back by each width before
      // placing. With widths 30 and 40 in a container 100 wide with no insets, the children land
      // at x 70 and 30.
      int x = rightToLeft ? target.getWidth() - insets.right : insets.left;

      for (int i = 0; i < target.getComponentCount(); i++)
      {
        Component c = target.getComponent(i);
        if (c.isVisible())
        {
          int width = c.getPreferredSize().width;
          if (rightToLeft)
          {
            x -= width;
            c.setBounds(x, insets.top, width, height);
          }
          else
          {
            c.setBounds(x, insets.top, width, height);
            x += width;
          }
        }
      }
    }
  }

  protected Dimension getLayoutSize(Container target, boolean preferred)
  {
    return getChildrenSize(target, preferred, true, false);
  }

  // Reading direction 2 is right to left.
  private static boolean _isRightToLeft(Container target)
  {
    // A VirtualComponent's own direction decides; other containers fall back to their AWT
    // component orientation.
    if (target instanceof VirtualComponent)
      return ((VirtualComponent)target).getActualReadingDirection() == 2;

    return !target.getComponentOrientation().isLeftToRight();
  }

  private static final LayoutManager _sInstance = new PreferredRowLayout();
}
