package oracle.ewt.alert;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import oracle.ewt.layout.EqualLayout;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.util.LocaleUtils;

/**
 * Lays the buttons of an alert out in a row, each in a cell as large as the
 * largest of them.
 */
public class AlertRowLayout implements EqualLayout, LayoutManager
{
  public void setLayoutAlignment(int alignment)
  {
    _alignment = alignment;
  }

  public void setInteriorGap(int gap)
  {
    _gap = gap;
  }

  /**
   * The size of one cell: the largest preferred, or minimum, size of the
   * visible children.
   */
  public Dimension getNaturalCellSize(Container parent, boolean preferred)
  {
    // Invisible children take no cell. With none visible, the cell is 0 by 0.
    Dimension cell = new Dimension(0, 0);
    int count = parent.getComponentCount();

    for (int i = 0; i < count; i++)
    {
      Component c = parent.getComponent(i);
      if (!c.isVisible())
        continue;
      Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
      cell.width = Math.max(cell.width, d.width);
      cell.height = Math.max(cell.height, d.height);
    }
    return cell;
  }

  public void addLayoutComponent(String name, Component comp)
  {
  }

  public void removeLayoutComponent(Component comp)
  {
  }

  public Dimension preferredLayoutSize(Container parent)
  {
    return _layoutSize(parent, true);
  }

  public Dimension minimumLayoutSize(Container parent)
  {
    return _layoutSize(parent, false);
  }

  /**
   * The cells run in the reading direction of the parent and sit at the
   * start, left, right or centre of the row as the alignment says.
   */
  public void layoutContainer(Container parent)
  {
    Insets insets = parent.getInsets();
    Dimension cell = getNaturalCellSize(parent, true);
    int n = _visibleCount(parent);
    // Three cells 80 wide with a gap of 10 make a row 3*80 + 2*10 = 260 wide.
    int rowWidth = n * cell.width + Math.max(0, n - 1) * _gap;
    int width = parent.getWidth() - insets.left - insets.right;
    // 2 is the right-to-left reading direction
    boolean rtl = (parent instanceof LWComponent) &&
                  (((LWComponent)parent).getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT);

    int x;
    // 1 puts the row at the left, 2 at the right and 3 in the centre. Any other value puts it at
    // the start: left, or right in right-to-left reading.
    switch (_alignment)
    {
      case 1:
        x = 0;
        break;
      case 2:
        // When the row is wider than the space, x goes negative and the cells run past the left
        // edge.
        x = width - rowWidth;
        break;
      case 3:
        x = (width - rowWidth) / 2;
        break;
      default:
        x = rtl ? width - rowWidth : 0;
    }
    x += insets.left;

    int count = parent.getComponentCount();
    for (int i = 0; i < count; i++)
    {
      // Right-to-left reading walks the children backwards, so the first child ends up rightmost.
      Component c = parent.getComponent(rtl ? count - 1 - i : i);
      if (!c.isVisible())
        continue;
      // Every cell gets the same size at the top inset and is not stretched to the parent's
      // height.
      c.setBounds(x, insets.top, cell.width, cell.height);
      x += cell.width + _gap;
    }
  }

  private Dimension _layoutSize(Container parent, boolean preferred)
  {
    Insets insets = parent.getInsets();
    Dimension cell = getNaturalCellSize(parent, preferred);
    int n = _visibleCount(parent);

    // This is the same width sum as layoutContainer, plus the insets.
    return new Dimension(n * cell.width + Math.max(0, n - 1) * _gap +
                         insets.left + insets.right,
                         cell.height + insets.top + insets.bottom);
  }

  private int _visibleCount(Container parent)
  {
    int n = 0;
    for (int i = 0; i < parent.getComponentCount(); i++)
      if (parent.getComponent(i).isVisible())
        n++;
    return n;
  }

  private int _alignment;
  private int _gap;
}
