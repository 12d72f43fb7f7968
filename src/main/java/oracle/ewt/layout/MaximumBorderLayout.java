package oracle.ewt.layout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * A BorderLayout that respects the maximum sizes of its children. A child
 * is never made larger than its maximum size; it is placed in its area by
 * its alignment instead. The container's maximum size is the largest its
 * children can fill, so a window laid out this way grows no taller than
 * its title bar, menu bar and content allow.
 */
public class MaximumBorderLayout extends BorderLayout
{
  public MaximumBorderLayout()
  {
  }

  public void layoutContainer(Container target)
  {
    // The superclass sizes every child to its area first. Each child is then shrunk to its
    // maximum.
    super.layoutContainer(target);

    synchronized (target.getTreeLock())
    {
      for (int i = target.getComponentCount() - 1; i >= 0; i--)
      {
        Component c = target.getComponent(i);
        Dimension max = c.getMaximumSize();
        int width = c.getWidth();
        int height = c.getHeight();
        int x = c.getX();
        int y = c.getY();

        if (width > max.width)
        {
          // The spare room is split by alignment. An area 200 wide, a maximum of 100 and alignment
          // 0.5 move x by 50, which centres the child.
          x += (int)((width - max.width) * c.getAlignmentX());
          width = max.width;
        }
        if (height > max.height)
        {
          y += (int)((height - max.height) * c.getAlignmentY());
          height = max.height;
        }

        c.setBounds(x, y, width, height);
      }
    }
  }

  public Dimension maximumLayoutSize(Container target)
  {
    synchronized (target.getTreeLock())
    {
      Dimension north = _getMaximumSize(target, NORTH);
      Dimension south = _getMaximumSize(target, SOUTH);
      Dimension west = _getMaximumSize(target, WEST);
      Dimension center = _getMaximumSize(target, CENTER);
      Dimension east = _getMaximumSize(target, EAST);
      Insets insets = target.getInsets();

      // Sums are taken in long so that maximums near Integer.MAX_VALUE cannot overflow. They are
      // clamped back to int below.
      long middleWidth = (long)west.width + center.width + east.width;
      long width = Math.max(middleWidth, Math.max(north.width, south.width));
      // North and South stack above and below the tallest of the middle row.
      long height = (long)north.height + south.height +
        Math.max(center.height, Math.max(west.height, east.height));

      width += insets.left + insets.right;
      height += insets.top + insets.bottom;

      return new Dimension((int)Math.min(width, Integer.MAX_VALUE),
                           (int)Math.min(height, Integer.MAX_VALUE));
    }
  }

  // An empty or hidden side takes no room.
  private Dimension _getMaximumSize(Container target, String side)
  {
    Component c = getLayoutComponent(side);
    if ((c == null) || !c.isVisible())
      return new Dimension(0, 0);

    return c.getMaximumSize();
  }
}
