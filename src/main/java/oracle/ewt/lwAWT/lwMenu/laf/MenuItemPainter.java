package oracle.ewt.lwAWT.lwMenu.laf;

import java.awt.Dimension;
import java.awt.Graphics;

import oracle.ewt.painter.AbstractPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.MenuItemUI;

/**
 * Paints a menu item as a row of columns: state (check mark or radio
 * dot), image, label, accelerator and submenu arrow; any of them may be
 * null. A popup menu gives all its items the same column widths through
 * the "constraints" paint data, so the columns line up.
 */
public class MenuItemPainter extends AbstractPainter
{
  public MenuItemPainter(
    Painter statePainter,
    Painter imagePainter,
    Painter labelPainter,
    Painter acceleratorPainter,
    Painter submenuPainter)
  {
    // The array order fixes the column order, and index 2 is _LABEL. A null painter keeps its slot
    // with width 0.
    _painters = new Painter[]{statePainter, imagePainter, labelPainter,
                              acceleratorPainter, submenuPainter};
  }

  /**
   * Returns this item's own column widths and row height.
   */
  public MenuItemUI.MenuItemConstraints getConstraints(PaintContext context)
  {
    int[] widths = new int[_painters.length];
    int height = 0;

    for (int i = 0; i < _painters.length; i++)
    {
      if (_painters[i] != null)
      {
        Dimension size = _painters[i].getPreferredSize(context);
        widths[i] = size.width;
        // The row height is the tallest column's preferred height.
        height = Math.max(height, size.height);
      }
    }

    return new MenuItemUI.MenuItemConstraints(widths[0], widths[1], widths[2],
                                              widths[3], widths[4], height);
  }

  public Dimension getMinimumSize(PaintContext context)
  {
    int[] widths = _getWidths(context);
    int width = 0;
    for (int i = 0; i < _painters.length; i++)
      width += widths[i];

    // The last entry of _getWidths is the row height, so the loop over the five columns leaves it
    // out of the width.
    return new Dimension(width, widths[widths.length - 1]);
  }

  public int getRepaintFlags(PaintContext context)
  {
    int flags = 0;
    for (int i = 0; i < _painters.length; i++)
    {
      if (_painters[i] != null)
        flags |= _painters[i].getRepaintFlags(context);
    }
    // Flags are combined so that a change in any column repaints the item.
    return flags;
  }

  public void paint(PaintContext context, Graphics g,
                    int x, int y, int width, int height)
  {
    int[] widths = _getWidths(context);
    // Example: widths 16, 16, 60, 40 and 8 sum to 140. In 200 the label gets 120. In 50 it gets 0,
    // and the other columns keep their widths and run past the area.
    int used = 0;
    for (int i = 0; i < _painters.length; i++)
      used += widths[i];

    // the label column takes what room is left over, or gives up what is missing
    widths[_LABEL] = Math.max(0, widths[_LABEL] + width - used);

    // right to left reading direction lays the columns out from the right
    boolean rightToLeft = (context.getReadingDirection() == 2);
    // Right to left subtracts each width before painting, so the state column is rightmost. With x
    // 10, width 200 and state 16, it starts at 194.
    int left = rightToLeft ? x + width : x;

    for (int i = 0; i < _painters.length; i++)
    {
      if (rightToLeft)
        left -= widths[i];

      // Zero-width columns are skipped, including a label squeezed to 0.
      if (_painters[i] != null && widths[i] > 0)
        _painters[i].paint(context, g, left, y, widths[i], height);

      if (!rightToLeft)
        left += widths[i];
    }
  }

  /**
   * The five column widths followed by the row height.
   */
  private int[] _getWidths(PaintContext context)
  {
    Object data = context.getPaintData("constraints");
    // Without constraints from the popup, this item's own sizes are used.
    MenuItemUI.MenuItemConstraints constraints =
      (data instanceof MenuItemUI.MenuItemConstraints)
        ? (MenuItemUI.MenuItemConstraints)data
        : getConstraints(context);

    return new int[]{constraints.state, constraints.image, constraints.label,
                     constraints.accelerator, constraints.submenu,
                     constraints.height};
  }

  private static final int _LABEL = 2;

  private Painter[] _painters;
}
