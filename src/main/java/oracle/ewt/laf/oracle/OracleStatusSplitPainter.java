/*
 * Paints the divider between status bar items: one etched vertical line two pixels wide, or two
 * such lines three pixels apart for the resizable kind. The private constructor allows only the
 * two shared instances the static getters hand out. getSize takes its width from getMinimumSize
 * and its height from the area offered.
 */
package oracle.ewt.laf.oracle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.painter.AbstractPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;

/**
 * The splitter between two status bar items: an etched vertical line, doubled where the items
 * can be resized by dragging it.
 */
public class OracleStatusSplitPainter extends AbstractPainter
{
  private OracleStatusSplitPainter(boolean isResizable)
  {
    _isResizable = isResizable;
  }

  public static Painter getResizablePainter()
  {
    return _RESIZABLE;
  }

  public static Painter getStaticPainter()
  {
    return _STATIC;
  }

  public Dimension getMinimumSize(PaintContext context)
  {
    // Width 2 covers one etched pair. Width 5 covers the pairs at x and x + 3, that is, columns x
    // to x + 4.
    return new Dimension(_isResizable ? 5 : 2, 0);
  }

  public Dimension getSize(PaintContext context, int width, int height)
  {
    return new Dimension(getMinimumSize(context).width, height);
  }

  public void paint(PaintContext context, Graphics g,
                    int x, int y, int width, int height)
  {
    UIDefaults defaults = context.getPaintUIDefaults();
    Color oldColor = g.getColor();
    int bottom = y + height - 1;

    _drawLine(g, defaults, x, y, bottom);
    // The second pair at x + 3 leaves column x + 2 unpainted between the two pairs.
    if (_isResizable)
      _drawLine(g, defaults, x + 3, y, bottom);

    g.setColor(oldColor);
  }

  /**
   * Shadow at x and highlight at x + 1, from y down to bottom inclusive.
   */
  private static void _drawLine(Graphics g, UIDefaults defaults, int x, int y,
                                int bottom)
  {
    g.setColor(defaults.getColor(LookAndFeel.CONTROL_SHADOW));
    g.drawLine(x, y, x, bottom);
    g.setColor(defaults.getColor(LookAndFeel.CONTROL_LT_HIGHLIGHT));
    g.drawLine(x + 1, y, x + 1, bottom);
  }

  private final boolean _isResizable;

  private static final Painter _RESIZABLE = new OracleStatusSplitPainter(true);
  private static final Painter _STATIC = new OracleStatusSplitPainter(false);
}
