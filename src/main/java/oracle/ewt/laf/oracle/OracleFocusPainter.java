package oracle.ewt.laf.oracle;

import java.awt.Graphics;

import oracle.ewt.painter.AbstractBorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.util.ImmInsets;

/**
 * Draws a dotted rectangle in the foreground color around its content while the component has
 * the focus. The rectangle takes one pixel inside the given insets, which default to one pixel a
 * side.
 */
public class OracleFocusPainter extends AbstractBorderPainter
{
  public OracleFocusPainter(Painter content)
  {
    this(content, 1, 1, 1, 1);
  }

  public OracleFocusPainter(Painter content, int top, int left, int bottom,
                            int right)
  {
    super(content);
    _insets = new ImmInsets(top, left, bottom, right);
  }

  /**
   * Adds the focus bit to the inherited flags, so a change of focus repaints the border.
   */
  public int getRepaintFlags(PaintContext context)
  {
    // focus
    return super.getRepaintFlags(context) | 0x20;
  }

  protected ImmInsets getOwnInsets(PaintContext context)
  {
    return _insets;
  }

  /**
   * Only every second pixel is drawn, so most of the border area is left as it was.
   */
  protected boolean isBorderTransparent(PaintContext context)
  {
    return true;
  }

  protected void paintBorder(PaintContext context, Graphics g,
                             int x, int y, int w, int h)
  {
    // bit 0x20: focused
    if (((context.getPaintState() & 0x20) == 0) || (w <= 0) || (h <= 0))
      return;

    // right and bottom are inclusive: x 10 and w 5 give right 14.
    int right = x + w - 1;
    int bottom = y + h - 1;

    g.setColor(context.getPaintForeground());

    // Dots start at each corner and step by two, so with an even width the last dot falls one
    // short of right: x 0 and w 4 draw at 0 and 2.
    for (int i = x; i <= right; i += 2)
    {
      g.drawLine(i, y, i, y);
      g.drawLine(i, bottom, i, bottom);
    }

    for (int j = y; j <= bottom; j += 2)
    {
      g.drawLine(x, j, x, j);
      g.drawLine(right, j, right, j);
    }
  }

  private final ImmInsets _insets;
}
