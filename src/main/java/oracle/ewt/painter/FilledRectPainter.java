package oracle.ewt.painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Fills its whole area with the paint foreground of the context. Wrapped in a ColorChange it fills
 * with the colour that one chooses.
 */
public class FilledRectPainter extends AbstractPainter
{
  /**
   * It has no fields, so one instance serves every caller.
   */
  public static Painter getPainter()
  {
    if (_sPainter == null)
      _sPainter = new FilledRectPainter();
    return _sPainter;
  }

  protected FilledRectPainter()
  {
  }

  public Dimension getMinimumSize(PaintContext context)
  {
    return new Dimension(0, 0);
  }

  /**
   * Takes whatever area it is offered, since a fill has no natural size.
   */
  public Dimension getSize(PaintContext context, int width, int height)
  {
    return new Dimension(width, height);
  }

  public void paint(PaintContext context, Graphics g,
    int x, int y, int width, int height)
  {
    Color oldColor = g.getColor();
    Color color = context.getPaintForeground();
    // Without a paint foreground it fills in the Graphics' current colour.
    if (color != null)
      g.setColor(color);
    g.fillRect(x, y, width, height);
    g.setColor(oldColor);
  }

  public int getRepaintFlags(PaintContext context)
  {
    // foreground
    return 512;
  }

  /**
   * Every pixel of the area is painted, so it is opaque.
   */
  public boolean isTransparent(PaintContext context)
  {
    return false;
  }

  private static Painter _sPainter;
}
