package oracle.ewt.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Gives every child its preferred size and leaves it where it is, so the
 * children can be moved, as when scrolled, without the layout moving them
 * back. One instance serves every container.
 */
public class PreferredSizeLayout implements LayoutManager
{
  private PreferredSizeLayout()
  {
  }

  public static LayoutManager getInstance()
  {
    return _sInstance;
  }

  public void addLayoutComponent(String name, Component comp)
  {
  }

  public void removeLayoutComponent(Component comp)
  {
  }

  public Dimension preferredLayoutSize(Container target)
  {
    return _getLayoutSize(target, true);
  }

  public Dimension minimumLayoutSize(Container target)
  {
    return _getLayoutSize(target, false);
  }

  public void layoutContainer(Container target)
  {
    synchronized (target.getTreeLock())
    {
      for (int i = 0; i < target.getComponentCount(); i++)
      {
        Component c = target.getComponent(i);
        c.setSize(c.getPreferredSize());
      }
    }
  }

  private static Dimension _getLayoutSize(Container target, boolean preferred)
  {
    synchronized (target.getTreeLock())
    {
      Dimension result = new Dimension(0, 0);
      for (int i = 0; i < target.getComponentCount(); i++)
      {
        Component c = target.getComponent(i);
        if (c.isVisible())
        {
          Dimension size = preferred ? c.getPreferredSize() :
                                       c.getMinimumSize();
          result.width = Math.max(result.width, size.width);
          result.height = Math.max(result.height, size.height);
        }
      }
      Insets insets = target.getInsets();
      result.width += insets.left + insets.right;
      result.height += insets.top + insets.bottom;
      return result;
    }
  }

  private static final LayoutManager _sInstance = new PreferredSizeLayout();
}
