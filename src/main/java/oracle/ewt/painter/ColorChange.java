package oracle.ewt.painter;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Paints its wrapped painter with the foreground replaced by the colour that getColor chooses.
 * Where getColor gives null the wrapped painter paints unchanged.
 */
public abstract class ColorChange extends AbstractWrappingPainter
{
  public ColorChange(Painter painter)
  {
    super(painter);
  }

  public void paint(PaintContext context, Graphics g,
    int x, int y, int width, int height)
  {
    Color color = getColor(context);
    if (color == null)
    {
      super.paint(context, g, x, y, width, height);
      return;
    }

    // The Graphics colour is restored afterwards so that later painters keep their colour.
    Color oldColor = g.getColor();
    g.setColor(color);
    // The colour is replaced in the context as well as in the Graphics, so wrapped painters that
    // read getPaintForeground, such as FilledRectPainter, also get it.
    super.paint(new ColorContext(context, color), g, x, y, width, height);
    g.setColor(oldColor);
  }

  /**
   * Returns the colour to paint the wrapped painter with, or null to leave it unchanged.
   */
  protected abstract Color getColor(PaintContext context);

  /**
   * Answers getPaintForeground with the chosen colour; the wrapped context is what getPaintContext
   * returns.
   */
  private static class ColorContext extends PaintContextProxy
  {
    public ColorContext(PaintContext context, Color color)
    {
      _context = context;
      _color = color;
    }

    public Color getPaintForeground()
    {
      return _color;
    }

    protected PaintContext getPaintContext()
    {
      return _context;
    }

    private PaintContext _context;
    private Color _color;
  }
}
