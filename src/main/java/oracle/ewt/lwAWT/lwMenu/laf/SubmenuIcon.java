package oracle.ewt.lwAWT.lwMenu.laf;

import java.awt.Dimension;
import java.awt.Graphics;

import oracle.ewt.painter.AbstractPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;

/**
 * The arrow that marks a menu item with a submenu. It points to the side
 * the submenu opens on: right, or left for a right-to-left reading
 * direction.
 */
public class SubmenuIcon extends AbstractPainter
{
  private SubmenuIcon()
  {
  }

  public static Painter getInstance()
  {
    // Created on first use and shared.
    if (_sInstance == null)
      _sInstance = new SubmenuIcon();

    return _sInstance;
  }

  public Dimension getMinimumSize(PaintContext context)
  {
    // Lines include both end points, so 8 gives 5 columns and 9 rows.
    return new Dimension(_SIZE / 2 + 1, _SIZE + 1);
  }

  public void paint(PaintContext context, Graphics g,
                    int x, int y, int width, int height)
  {
    int half = _SIZE / 2;
    // centred in the given area
    int top = y + (height - _SIZE - 1) / 2;
    int left = x + (width - half - 1) / 2;
    boolean pointsLeft = (context.getReadingDirection() == 2);

    g.setColor(context.getPaintForeground());
    for (int i = 0; i <= half; i++)
    {
      // column i spans the rows half-i .. half+i away from the tip
      int column = pointsLeft ? left + half - i : left + i;
      // Column 0 draws 9 pixels and column 4 draws one, at top + 4. The tip is therefore at column
      // half, which is on the left when pointsLeft.
      g.drawLine(column, top + i, column, top + _SIZE - i);
    }
  }

  private static final int _SIZE = 8;
  private static Painter _sInstance;
}
