/*
 * Paints the two-pixel border of a choice's arrow button: an outer bevel whose light and dark
 * sides swap while the button is armed, and an inner ring in the control color. getRepaintFlags
 * adds the armed flag so that a change in that state repaints the border, and paintBorder reads
 * the same flag from the context's paint state.
 */
package oracle.ewt.laf.oracle;

import java.awt.Color;
import java.awt.Graphics;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.painter.AbstractBorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.util.ImmInsets;

/**
 * The raised two-pixel border of the arrow button of a choice; it is drawn sunken while the
 * button is armed.
 */
public class OracleChoiceButtonBorder extends AbstractBorderPainter
{
  public OracleChoiceButtonBorder()
  {
  }

  public int getRepaintFlags(PaintContext context)
  {
    // armed state
    return super.getRepaintFlags(context) | 2;
  }

  protected ImmInsets getOwnInsets(PaintContext context)
  {
    return _INSETS;
  }

  /**
   * Opaque, because the outer bevel and the inner rectangle together cover every pixel of the
   * two-pixel ring.
   */
  protected boolean isBorderTransparent(PaintContext context)
  {
    return false;
  }

  protected void paintBorder(PaintContext context, Graphics g,
                             int x, int y, int w, int h)
  {
    UIDefaults defaults = context.getPaintUIDefaults();
    // bit 2: armed
    boolean armed = (context.getPaintState() & 2) != 0;
    Color light = defaults.getColor(LookAndFeel.CONTROL_LT_HIGHLIGHT);
    Color dark  = defaults.getColor(LookAndFeel.CONTROL_DK_SHADOW);
    Color oldColor = g.getColor();
    int right = x + w - 1;
    int bottom = y + h - 1;

    g.setColor(defaults.getColor(LookAndFeel.CONTROL));
    // Width w - 3 spans x + 1 to right - 1, so the inner ring sits just inside the bevel; for
    // example, w = 10 gives columns x + 1 to x + 8.
    g.drawRect(x + 1, y + 1, w - 3, h - 3);

    // The top and left lines stop one pixel short, so the bottom and right pass paints the
    // top-right and bottom-left corners.
    g.setColor(armed ? dark : light);
    g.drawLine(x, y, right - 1, y);
    g.drawLine(x, y, x, bottom - 1);

    g.setColor(armed ? light : dark);
    g.drawLine(x, bottom, right, bottom);
    g.drawLine(right, y, right, bottom);

    g.setColor(oldColor);
  }

  private static final ImmInsets _INSETS = new ImmInsets(2, 2, 2, 2);
}
