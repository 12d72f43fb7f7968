package oracle.ewt.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * A layout that keeps no constraints for its children, and works out its
 * preferred and minimum sizes alike, from the preferred or the minimum sizes
 * of the children.
 */
public abstract class ChildSizeLayout implements LayoutManager
{
  /**
   * No constraints are kept, so there is nothing to record. The children are read from the
   * container on every call.
   */
  public void addLayoutComponent(String name, Component comp)
  {
  }

  public void removeLayoutComponent(Component comp)
  {
  }

  public Dimension preferredLayoutSize(Container target)
  {
    return getLayoutSize(target, true);
  }

  public Dimension minimumLayoutSize(Container target)
  {
    return getLayoutSize(target, false);
  }

  /**
   * Returns the preferred or the minimum size of the container, insets
   * included.
   */
  protected abstract Dimension getLayoutSize(Container target,
                                             boolean preferred);

  /**
   * Returns the preferred or minimum sizes of the visible children, summed
   * along the axes asked for and the largest taken along the others, plus
   * the container's insets.
   */
  protected static Dimension getChildrenSize(Container target,
                                             boolean preferred,
                                             boolean sumWidths,
                                             boolean sumHeights)
  {
    // The tree lock keeps the child list steady while it is walked.
    synchronized (target.getTreeLock())
    {
      Dimension result = new Dimension(0, 0);
      for (int i = 0; i < target.getComponentCount(); i++)
      {
        Component c = target.getComponent(i);
        // Hidden children add nothing. With no visible child, the result is just the insets.
        if (c.isVisible())
        {
          Dimension size = preferred ? c.getPreferredSize() :
                                       c.getMinimumSize();
          // Children of 30x10 and 20x15, summed by width but not by height, give 50x15.
          result.width = sumWidths ? result.width + size.width :
                                     Math.max(result.width, size.width);
          result.height = sumHeights ? result.height + size.height :
                                       Math.max(result.height, size.height);
        }
      }
      // Insets are added once, after the loop.
      Insets insets = target.getInsets();
      result.width += insets.left + insets.right;
      result.height += insets.top + insets.bottom;
      return result;
    }
  }
}
