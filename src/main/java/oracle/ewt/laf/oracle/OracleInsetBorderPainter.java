/*
 * Paints a two-pixel sunken bevel. The outer ring is shadow at the top and left and highlight at
 * the bottom and right. The inner ring is dark shadow at the top and left and the control color at
 * the bottom and right. When rounded, the outer lines start and stop one pixel short of each end,
 * leaving the four outer corner pixels unpainted. The border then reports itself transparent,
 * because those pixels are not covered.
 */
package oracle.ewt.laf.oracle;

import java.awt.Color;
import java.awt.Graphics;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.painter.AbstractBorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.util.ImmInsets;

/**
 * A two-pixel sunken border: shadow above and left, highlight below and right, with a darker
 * inner line above and left. A rounded border leaves its corner pixels unpainted.
 */
public class OracleInsetBorderPainter extends AbstractBorderPainter
{
  public OracleInsetBorderPainter(boolean isRounded)
  {
    // Used without any content painter.
    this(null, isRounded);
  }

  public OracleInsetBorderPainter(Painter content, boolean isRounded)
  {
    super(content);
    _isRounded = isRounded;
  }

  protected ImmInsets getOwnInsets(PaintContext context)
  {
    return _INSETS;
  }

  protected boolean isBorderTransparent(PaintContext context)
  {
    return _isRounded;
  }

  protected void paintBorder(PaintContext context, Graphics g,
                             int x, int y, int w, int h)
  {
    UIDefaults defaults = context.getPaintUIDefaults();
    Color oldColor = g.getColor();
    // c shortens each outer line by one pixel at both ends when rounded, and by nothing otherwise.
    int c = _isRounded ? 1 : 0;
    int right = x + w - 1;
    int bottom = y + h - 1;

    g.setColor(defaults.getColor(LookAndFeel.CONTROL_SHADOW));
    g.drawLine(x + c, y, right - c, y);
    g.drawLine(x, y + c, x, bottom - c);

    g.setColor(defaults.getColor(LookAndFeel.CONTROL_LT_HIGHLIGHT));
    g.drawLine(x + c, bottom, right - c, bottom);
    g.drawLine(right, y + c, right, bottom - c);

    g.setColor(defaults.getColor(LookAndFeel.CONTROL_DK_SHADOW));
    g.drawLine(x + 1, y + 1, right - 1, y + 1);
    g.drawLine(x + 1, y + 1, x + 1, bottom - 1);

    // The control-color lines start at x + 2 and y + 2, so the dark inner lines keep the pixels at
    // (x + 1, bottom - 1) and (right - 1, y + 1).
    g.setColor(defaults.getColor(LookAndFeel.CONTROL));
    g.drawLine(x + 2, bottom - 1, right - 1, bottom - 1);
    g.drawLine(right - 1, y + 2, right - 1, bottom - 1);

    g.setColor(oldColor);
  }

  private final boolean _isRounded;

  private static final ImmInsets _INSETS = new ImmInsets(2, 2, 2, 2);
}
