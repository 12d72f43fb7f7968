package oracle.ewt.laf.oracle;

import java.awt.Graphics;

import oracle.ewt.painter.AbstractWrappingPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;

/**
 * Fills the area of a selected item with the foreground color, which the enclosing selection
 * color change sets to the highlight, then paints the item over it.
 */
public class OracleSelectionPainter extends AbstractWrappingPainter
{
  public OracleSelectionPainter(Painter painter)
  {
    super(painter);
  }

  /**
   * Adding 0x80 means a change of selection causes a repaint, which paint depends on because it
   * reads that bit.
   */
  public int getRepaintFlags(PaintContext context)
  {
    // selection
    return super.getRepaintFlags(context) | 0x80;
  }

  public void paint(PaintContext context, Graphics g,
                    int x, int y, int width, int height)
  {
    // bit 0x80: selected
    if ((context.getPaintState() & 0x80) != 0)
    {
      g.setColor(context.getPaintForeground());
      fillSelection(g, x, y, width, height);
    }

    super.paint(context, g, x, y, width, height);
  }

  /**
   * Subclasses override only the shape, since the color is already set. OracleMenuSelPainter
   * rounds the corners.
   */
  protected void fillSelection(Graphics g, int x, int y, int width, int height)
  {
    g.fillRect(x, y, width, height);
  }
}
