package oracle.ewt.painter;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Paints a one-pixel line through the middle of its area, across it when horizontal and down it
 * otherwise, solid or dotted, in the current colour of the Graphics.
 */
public class LinePainter extends AbstractPainter
{
  public LinePainter(boolean horizontal, boolean dotted)
  {
    _horizontal = horizontal;
    _dotted = dotted;
  }

  public Dimension getMinimumSize(PaintContext context)
  {
    // One pixel across the line's direction and none along it.
    return _horizontal ? new Dimension(0, 1) : new Dimension(1, 0);
  }

  public Dimension getSize(PaintContext context, int width, int height)
  {
    return new Dimension(width, height);
  }

  public void paint(PaintContext context, Graphics g,
    int x, int y, int width, int height)
  {
    // There is nothing to draw in an empty or negative area.
    if ((width <= 0) || (height <= 0))
      return;

    if (_horizontal)
    {
      // y 10 with height 5 puts the line at 12; height 4 also gives 12, the lower of the two
      // middle rows.
      int lineY = y + height / 2;
      // Dotted draws every second pixel from the first: a width of 5 gives pixels 0, 2 and 4.
      if (!_dotted)
        g.drawLine(x, lineY, x + width - 1, lineY);
      else
        for (int i = x; i < x + width; i += 2)
          g.drawLine(i, lineY, i, lineY);
    }
    else
    {
      int lineX = x + width / 2;
      if (!_dotted)
        g.drawLine(lineX, y, lineX, y + height - 1);
      else
        for (int i = y; i < y + height; i += 2)
          g.drawLine(lineX, i, lineX, i);
    }
  }

  private boolean _horizontal;
  private boolean _dotted;
}
