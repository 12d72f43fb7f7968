package oracle.ewt.graphics;

import java.awt.Graphics;

/**
 * Drawing helpers.
 */
public final class GraphicUtils
{
  private GraphicUtils()
  {
  }

  /**
   * Draws the outline of the rectangle, thickness pixels wide, inside its
   * bounds.
   */
  public static void drawRect(Graphics g, int x, int y, int width,
                              int height, int thickness)
  {
    // Each pass draws one ring a pixel further in. Width 5 with thickness 4 draws three rings,
    // because the fourth would vanish.
    for (int i = 0; (i < thickness) && (2 * i < width) && (2 * i < height);
         i++)
    {
      // Graphics.drawRect covers width + 1 pixels, hence the -1.
      g.drawRect(x + i, y + i, width - 2 * i - 1, height - 2 * i - 1);
    }
  }

  /**
   * Draws a horizontal or vertical line with every other pixel set,
   * starting with the first end point.
   */
  public static void drawDottedLine(Graphics g, int x1, int y1,
                                    int x2, int y2)
  {
    // Any line with y1 != y2 is drawn as a vertical line at x1.
    if (y1 == y2)
    {
      // A step of 2 skips every other pixel, and a negative step walks back towards x2.
      int step = (x2 >= x1) ? 2 : -2;
      for (int x = x1; (step > 0) ? (x <= x2) : (x >= x2); x += step)
        g.drawLine(x, y1, x, y1);
    }
    else
    {
      int step = (y2 >= y1) ? 2 : -2;
      for (int y = y1; (step > 0) ? (y <= y2) : (y >= y2); y += step)
        g.drawLine(x1, y, x1, y);
    }
  }
}
