package oracle.ewt.lwAWT.lwMenu;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible children from the top at their preferred heights,
 * each as wide as the container. One instance serves every container.
 */
public class PreferredColumnLayout implements LayoutManager
{
  private PreferredColumnLayout()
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
      Insets insets = target.getInsets();
      int width = target.getWidth() - insets.left - insets.right;
      int y = insets.top;

      for (int i = 0; i < target.getComponentCount(); i++)
      {
        Component c = target.getComponent(i);
        if (c.isVisible())
        {
          int height = c.getPreferredSize().height;
          c.setBounds(insets.left, y, width, height);
          y += height;
        }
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
          result.height += size.height;
        }
      }
      Insets insets = target.getInsets();
      result.width += insets.left + insets.right;
      result.height += insets.top + insets.bottom;
      return result;
    }
  }

  private static final LayoutManager _sInstance = new PreferredColumnLayout();
}
