package oracle.ewt.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * A card layout whose cards need no names: every child fills the
 * container, and flipToComponent shows one child and hides the others.
 * It holds no state, so one instance serves every container.
 */
public class NamelessCardLayout extends ChildSizeLayout
{
  /**
   * The constructor is private; the single instance comes from getLayoutManager.
   */
  private NamelessCardLayout()
  {
  }

  public static LayoutManager getLayoutManager()
  {
    return _sInstance;
  }

  /**
   * Shows the component and hides the other children of its parent.
   */
  public static void flipToComponent(Component comp)
  {
    Container parent = comp.getParent();
    // A component without a parent is neither shown nor hidden.
    if (parent == null)
      return;

    synchronized (parent.getTreeLock())
    {
      for (int i = 0; i < parent.getComponentCount(); i++)
      {
        Component c = parent.getComponent(i);
        // Every other child is hidden under the lock. The chosen one is shown after the lock is
        // released, even if it is already visible.
        if (c != comp)
          c.setVisible(false);
      }
    }
    comp.setVisible(true);
  }

  public void layoutContainer(Container target)
  {
    synchronized (target.getTreeLock())
    {
      Insets insets = target.getInsets();
      int width = target.getWidth() - insets.left - insets.right;
      int height = target.getHeight() - insets.top - insets.bottom;
      for (int i = 0; i < target.getComponentCount(); i++)
      {
        // Every child, hidden ones included, gets the full inside area, so a card shown later is
        // already in place.
        target.getComponent(i).setBounds(insets.left, insets.top,
                                         width, height);
      }
    }
  }

  // Large enough for any of the cards.
  protected Dimension getLayoutSize(Container target, boolean preferred)
  {
    synchronized (target.getTreeLock())
    {
      Dimension result = new Dimension(0, 0);
      for (int i = 0; i < target.getComponentCount(); i++)
      {
        Component c = target.getComponent(i);
        Dimension size = preferred ? c.getPreferredSize() : c.getMinimumSize();
        result.width = Math.max(result.width, size.width);
        result.height = Math.max(result.height, size.height);
      }
      Insets insets = target.getInsets();
      result.width += insets.left + insets.right;
      result.height += insets.top + insets.bottom;
      return result;
    }
  }

  private static final LayoutManager _sInstance = new NamelessCardLayout();
}
