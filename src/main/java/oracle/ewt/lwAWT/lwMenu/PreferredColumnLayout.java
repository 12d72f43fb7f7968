/*
 * Stacks the visible children from top to bottom inside the insets, each at its preferred height
 * and the container's full inner width. The reported size comes from getChildrenSize. A single
 * shared instance serves every container, so layout keeps no per-container state.
 */
package oracle.ewt.lwAWT.lwMenu;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import oracle.ewt.layout.ChildSizeLayout;

/**
 * Stacks the visible children from the top at their preferred heights,
 * each as wide as the container. One instance serves every container.
 */
public class PreferredColumnLayout extends ChildSizeLayout
{
  private PreferredColumnLayout()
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
      int width = target.getWidth() - insets.left - insets.right;
      int y = insets.top;

      for (int i = 0; i < target.getComponentCount(); i++)
      {
        Component c = target.getComponent(i);
        if (c.isVisible())
        {
          int height = c.getPreferredSize().height;
          c.setBounds(insets.left, y, width, height);
          // Hidden children take no space, so with visible heights 20 and 15 the second child
          // starts at insets.top + 20.
          y += height;
        }
      }
    }
  }

  protected Dimension getLayoutSize(Container target, boolean preferred)
  {
    return getChildrenSize(target, preferred, false, true);
  }

  private static final LayoutManager _sInstance = new PreferredColumnLayout();
}
