package oracle.ewt.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Lays the visible children out in one row of equal cells, each as large
 * as the largest child. The first child takes the first cell in the reading
 * direction. Where the container is too narrow or too low the cells shrink
 * to fit it.
 */
public class EqualRowLayout extends ChildSizeLayout
  implements EqualLayout, DirectionalLayout
{
  /**
   * @param layoutAlignment where the row sits: 0 at the start of the
   *                        reading direction, 1 left, 2 right, 3 centred
   * @param interiorGap the space between two cells
   * @param verticalAlignment where the row sits vertically: 0 top,
   *                          1 centred, 2 bottom
   */
  public EqualRowLayout(int layoutAlignment, int interiorGap,
                        int verticalAlignment)
  {
    _layoutAlignment = layoutAlignment;
    _interiorGap = interiorGap;
    _verticalAlignment = verticalAlignment;
  }

  public void setLayoutAlignment(int alignment)
  {
    // This only stores the value. It takes effect at the next layoutContainer.
    _layoutAlignment = alignment;
  }

  public void setInteriorGap(int gap)
  {
    _interiorGap = gap;
  }

  /**
   * Returns the size of one cell before it is fitted to the container: the
   * largest preferred (or minimum) size of the visible children.
   */
  public Dimension getNaturalCellSize(Container target, boolean preferred)
  {
    // The cell stays 0x0 when no child is visible.
    Dimension cell = new Dimension(0, 0);
    synchronized (target.getTreeLock())
    {
      for (int i = 0; i < target.getComponentCount(); i++)
      {
        Component c = target.getComponent(i);
        if (c.isVisible())
        {
          Dimension size = preferred ? c.getPreferredSize() :
                                       c.getMinimumSize();
          cell.width = Math.max(cell.width, size.width);
          cell.height = Math.max(cell.height, size.height);
        }
      }
    }

    return cell;
  }

  public void layoutContainer(Container target)
  {
    synchronized (target.getTreeLock())
    {
      int count = _getVisibleCount(target);
      // With no visible child nothing is placed, and hidden children keep their bounds.
      if (count == 0)
        return;

      Insets insets = target.getInsets();
      int width = target.getWidth() - insets.left - insets.right;
      int height = target.getHeight() - insets.top - insets.bottom;
      // There is one gap fewer than cells.
      int gaps = (count - 1) * _interiorGap;
      Dimension cell = getNaturalCellSize(target, true);

      // Cells shrink only when they overflow. With a width of 100, three children 40 wide and a
      // gap of 5, 130 > 100, so each cell becomes (100 - 10) / 3 = 30. The result is never below
      // 0.
      if (count * cell.width + gaps > width)
        cell.width = Math.max(0, (width - gaps) / count);
      // Height is clipped to the inside height, never below 0.
      if (cell.height > height)
        cell.height = Math.max(0, height);

      boolean rightToLeft = DirectionalBorderLayout.__isRightToLeft(target);
      int alignment = _layoutAlignment;
      // 0 resolves to right alignment when reading right to left and to left alignment otherwise.
      if (alignment == 0)
        alignment = rightToLeft ? 2 : 1;

      // This is the room left over. Two 30-wide cells with a gap of 5 in a width of 100 leave 35,
      // and centring adds 17.
      int extra = width - (count * cell.width + gaps);
      int x = insets.left;
      if (alignment == 2)
        x += extra;
      else if (alignment == 3)
        x += extra / 2;

      int y = insets.top;
      // Any value other than 1 or 2 leaves the row at the top.
      if (_verticalAlignment == 1)
        y += (height - cell.height) / 2;
      else if (_verticalAlignment == 2)
        y += height - cell.height;

      int step = cell.width + _interiorGap;
      // Right to left, the first child takes the rightmost cell.
      if (rightToLeft)
      {
        // Right to left, placing starts at the last cell and steps backwards, so the row covers
        // the same span in reverse order.
        x += (count - 1) * step;
        step = -step;
      }

      for (int i = 0; i < target.getComponentCount(); i++)
      {
        Component c = target.getComponent(i);
        if (c.isVisible())
        {
          c.setBounds(x, y, cell.width, cell.height);
          x += step;
        }
      }
    }
  }

  protected Dimension getLayoutSize(Container target, boolean preferred)
  {
    synchronized (target.getTreeLock())
    {
      int count = _getVisibleCount(target);
      Dimension cell = getNaturalCellSize(target, preferred);
      Insets insets = target.getInsets();
      int width = count * cell.width;
      // The guard keeps an empty row at width 0 instead of a negative gap.
      if (count > 1)
        width += (count - 1) * _interiorGap;

      return new Dimension(width + insets.left + insets.right,
                           cell.height + insets.top + insets.bottom);
    }
  }

  /**
   * Callers hold the tree lock around this.
   */
  private static int _getVisibleCount(Container target)
  {
    int count = 0;
    for (int i = 0; i < target.getComponentCount(); i++)
    {
      if (target.getComponent(i).isVisible())
        count++;
    }

    return count;
  }

  private int _layoutAlignment;
  private int _interiorGap;
  /**
   * Vertical alignment is fixed at construction and has no setter.
   */
  private final int _verticalAlignment;
}
