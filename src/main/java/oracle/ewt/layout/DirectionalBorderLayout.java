package oracle.ewt.layout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;

import oracle.ewt.lwAWT.VirtualComponent;
import oracle.ewt.util.LocaleUtils;

/**
 * A BorderLayout whose "West" and "East" sides change places in a container
 * read right to left: the whole middle row is mirrored.
 */
public class DirectionalBorderLayout extends BorderLayout
  implements DirectionalLayout
{
  public DirectionalBorderLayout()
  {
  }

  public void layoutContainer(Container target)
  {
    // The superclass places the children left to right. In a right-to-left container each child is
    // then mirrored in place.
    super.layoutContainer(target);

    if (__isRightToLeft(target))
    {
      synchronized (target.getTreeLock())
      {
        Insets insets = target.getInsets();
        // North and South span the whole width, so mirroring leaves them.
        int mirror = insets.left + target.getWidth() - insets.right;
        for (int i = target.getComponentCount() - 1; i >= 0; i--)
        {
          Component c = target.getComponent(i);
          // The new x is mirror - x - width. With no insets and a width of 100, a West child at 0
          // with width 20 moves to 80.
          c.setLocation(mirror - c.getX() - c.getWidth(), c.getY());
        }
      }
    }
  }

  /**
   * True when the container reads right to left: by its reading direction
   * (2) for a toolkit component, else by its component orientation.
   */
  static boolean __isRightToLeft(Container target)
  {
    // A toolkit component answers with its resolved reading direction. Any other container falls
    // back on its AWT component orientation.
    if (target instanceof VirtualComponent)
      return ((VirtualComponent)target).getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT;

    return !target.getComponentOrientation().isLeftToRight();
  }
}
