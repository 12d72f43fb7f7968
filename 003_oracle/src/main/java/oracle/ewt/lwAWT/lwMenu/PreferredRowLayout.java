package oracle.ewt.lwAWT.lwMenu;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import oracle.ewt.layout.DirectionalLayout;
import oracle.ewt.lwAWT.VirtualComponent;

/**
 * Lays the visible children out side by side at their preferred widths,
 * each as high as the container, from the start of the reading direction.
 * One instance serves every container.
 */
public class PreferredRowLayout implements LayoutManager, DirectionalLayout
{
  private PreferredRowLayout()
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
      int height = target.getHeight() - insets.top - insets.bottom;
      boolean rightToLeft = _isRightToLeft(target);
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
          result.width += size.width;
          result.height = Math.max(result.height, size.height);
        }
      }
      Insets insets = target.getInsets();
      result.width += insets.left + insets.right;
      result.height += insets.top + insets.bottom;
      return result;
    }
  }

  // Reading direction 2 is right to left.
  private static boolean _isRightToLeft(Container target)
  {
    if (target instanceof VirtualComponent)
      return ((VirtualComponent)target).getActualReadingDirection() == 2;

    return !target.getComponentOrientation().isLeftToRight();
  }

  private static final LayoutManager _sInstance = new PreferredRowLayout();
}
