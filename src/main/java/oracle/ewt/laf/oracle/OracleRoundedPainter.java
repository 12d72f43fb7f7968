/*
 * Fills its whole area in the foreground color except the four corner pixels, giving a one-pixel
 * rounded shape. The size it reports is whatever area it is given, with no minimum.
 */
package oracle.ewt.laf.oracle;

import java.awt.Dimension;
import java.awt.Graphics;

import oracle.ewt.painter.AbstractPainter;
import oracle.ewt.painter.PaintContext;

/**
 * Fills its area with the foreground color, leaving the corner pixels unpainted.
 */
public class OracleRoundedPainter extends AbstractPainter
{
  public OracleRoundedPainter()
  {
  }

  public Dimension getMinimumSize(PaintContext context)
  {
    return new Dimension(0, 0);
  }

  public Dimension getSize(PaintContext context, int width, int height)
  {
    return new Dimension(width, height);
  }

  public int getRepaintFlags(PaintContext context)
  {
    // foreground
    return 512;
  }

  public void paint(PaintContext context, Graphics g,
                    int x, int y, int width, int height)
  {
    // Empty or negative areas paint nothing.
    if ((width <= 0) || (height <= 0))
      return;

    g.setColor(context.getPaintForeground());
    // A full-height middle band comes first, then two edge columns one pixel shorter at top and
    // bottom. For example, 5x4 at the origin leaves (0,0), (4,0), (0,3) and (4,3) unpainted.
    g.fillRect(x + 1, y, width - 2, height);
    g.fillRect(x, y + 1, 1, height - 2);
    g.fillRect(x + width - 1, y + 1, 1, height - 2);
  }
}
