/*
 * Paints a status bar's top border: a shadow line along the top edge with a highlight line
 * directly below it. Together they form an etched separator across the full width.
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
 * The border of a status bar: an etched line along its top, which parts it from the window
 * content above.
 */
public class OracleStatusBarPainter extends AbstractBorderPainter
{
  public OracleStatusBarPainter()
  {
  }

  protected ImmInsets getOwnInsets(PaintContext context)
  {
    return _INSETS;
  }

  protected boolean isBorderTransparent(PaintContext context)
  {
    // Only the two top rows are drawn; the rest of the inset area is left unpainted.
    return true;
  }

  protected void paintBorder(PaintContext context, Graphics g,
                             int x, int y, int w, int h)
  {
    UIDefaults defaults = context.getPaintUIDefaults();
    Color oldColor = g.getColor();

    g.setColor(defaults.getColor(LookAndFeel.CONTROL_SHADOW));
    g.drawLine(x, y, x + w - 1, y);
    g.setColor(defaults.getColor(LookAndFeel.CONTROL_LT_HIGHLIGHT));
    g.drawLine(x, y + 1, x + w - 1, y + 1);

    g.setColor(oldColor);
  }

  /**
   * The top inset of 4 leaves two pixels of space under the two etched rows. The other sides
   * reserve two pixels each but draw nothing there.
   */
  private static final ImmInsets _INSETS = new ImmInsets(4, 2, 2, 2);
}
