/*
 * Lays out the bar's visible children in one left-to-right row, each at its preferred width,
 * through the private RowLayout that the constructor installs. _size measures the row by adding
 * the children's widths, the gaps between neighbours and the bar's insets. layoutContainer takes
 * that preferred width to centre the row, then walks the children in the same order and places
 * them. Two neighbouring PushButtons get no gap, and any other pair gets _GAP.
 */
package oracle.ewt.button;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import oracle.ewt.lwAWT.LWComponent;

/**
 * A row of buttons. The buttons of a bar touch, so the look and feel can
 * join them into one strip, curved only at the two ends; other children,
 * such as nested bars, are set apart by a gap. The row is centred in the
 * bar.
 */
public class ButtonBar extends LWComponent
{
  public ButtonBar()
  {
    setLayout(new RowLayout());
  }

  /**
   * Keeps no state of its own and reads the children from the parent on each call, so adding and
   * removing children needs no bookkeeping.
   */
  private static class RowLayout implements LayoutManager
  {
    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    public Dimension preferredLayoutSize(Container parent)
    {
      return _size(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
      return _size(parent, false);
    }

    public void layoutContainer(Container parent)
    {
      synchronized (parent.getTreeLock())
      {
        Insets insets = parent.getInsets();
        Dimension size = parent.getSize();
        // The insets are part of row.width. For a bar 200 wide with no insets and two PushButtons
        // 40 and 50 wide, the row is 90 wide and x starts at 55. A row wider than the bar gives a
        // negative offset, and it spills past both sides evenly.
        Dimension row = _size(parent, true);
        int height = size.height - insets.top - insets.bottom;
        int x = insets.left + (size.width - row.width) / 2;
        Component previous = null;
        Component[] children = parent.getComponents();
        for (int i = 0; i < children.length; i++)
        {
          Component child = children[i];
          if (!child.isVisible())
            continue;
          // Hidden children are skipped before this point, so a gap only ever separates two
          // visible neighbours.
          if (previous != null)
            x += _gap(previous, child);
          Dimension d = child.getPreferredSize();
          // With an inner height of 20, a child that prefers 30 gets 20 at the top inset, and one
          // that prefers 10 sits 5 lower.
          int h = Math.min(d.height, height);
          child.setBounds(x, insets.top + (height - h) / 2, d.width, h);
          x += d.width;
          previous = child;
        }
      }
    }

    private Dimension _size(Container parent, boolean preferred)
    {
      synchronized (parent.getTreeLock())
      {
        Insets insets = parent.getInsets();
        Dimension result = new Dimension(0, 0);
        Component previous = null;
        Component[] children = parent.getComponents();
        for (int i = 0; i < children.length; i++)
        {
          Component child = children[i];
          if (!child.isVisible())
            continue;
          if (previous != null)
            result.width += _gap(previous, child);
          Dimension d = preferred ? child.getPreferredSize() : child.getMinimumSize();
          result.width += d.width;
          result.height = Math.max(result.height, d.height);
          previous = child;
        }
        result.width += insets.left + insets.right;
        result.height += insets.top + insets.bottom;
        return result;
      }
    }

    private static int _gap(Component left, Component right)
    {
      // Only a pair of buttons touches.
      return ((left instanceof PushButton) && (right instanceof PushButton)) ? 0 : _GAP;
    }
  }

  private static final int _GAP = 8;
}
