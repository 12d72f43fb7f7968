package oracle.ewt.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Gives every child its preferred size and leaves it where it is, so the
 * children can be moved, as when scrolled, without the layout moving them
 * back. One instance serves every container.
 */
public class PreferredSizeLayout extends ChildSizeLayout
{
  private PreferredSizeLayout()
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
      for (int i = 0; i < target.getComponentCount(); i++)
      {
        Component c = target.getComponent(i);
        // Only the size is set. The location is left as it is.
        c.setSize(c.getPreferredSize());
      }
    }
  }

  protected Dimension getLayoutSize(Container target, boolean preferred)
  {
    // Takes the largest visible child along both axes, plus the insets.
    return getChildrenSize(target, preferred, false, false);
  }

  private static final LayoutManager _sInstance = new PreferredSizeLayout();
}
