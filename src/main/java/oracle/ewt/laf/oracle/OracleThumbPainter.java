/*
 * Paints a scroll bar thumb. It fills the area with the control color, draws a one-pixel raised
 * bevel around it, then draws three etched grip lines centered on it, running across the thumb.
 * Bevel and grip colors come from the scheme's thumb colors when they are set; otherwise they fall
 * back to the light highlight and dark shadow.
 */
package oracle.ewt.laf.oracle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.painter.AbstractPainter;
import oracle.ewt.painter.PaintContext;

/**
 * The thumb of a scroll bar: a raised bar in the control color with three grip lines across its
 * middle.
 */
public class OracleThumbPainter extends AbstractPainter
{
  public OracleThumbPainter(boolean isHorizontal)
  {
    _isHorizontal = isHorizontal;
  }

  public Dimension getMinimumSize(PaintContext context)
  {
    // At least 8 pixels in each direction, which leaves room for the bevel and the grips spaced 3
    // pixels apart.
    return new Dimension(_MIN_LENGTH, _MIN_LENGTH);
  }

  public Dimension getSize(PaintContext context, int width, int height)
  {
    return new Dimension(width, height);
  }

  public boolean isTransparent(PaintContext context)
  {
    // Opaque, because the fill covers the whole area before anything else is drawn.
    return false;
  }

  public void paint(PaintContext context, Graphics g,
                    int x, int y, int w, int h)
  {
    UIDefaults defaults = context.getPaintUIDefaults();
    Color light = defaults.getColor(OracleColorScheme.THUMB_HIGHLIGHT);
    Color dark = defaults.getColor(OracleColorScheme.THUMB_SHADOW);
    Color oldColor = g.getColor();
    int right = x + w - 1;
    int bottom = y + h - 1;

    if (light == null)
      light = defaults.getColor(LookAndFeel.CONTROL_LT_HIGHLIGHT);
    if (dark == null)
      dark = defaults.getColor(LookAndFeel.CONTROL_DK_SHADOW);

    g.setColor(defaults.getColor(LookAndFeel.CONTROL));
    g.fillRect(x, y, w, h);

    g.setColor(light);
    g.drawLine(x, y, right, y);
    g.drawLine(x, y, x, bottom);
    g.setColor(dark);
    g.drawLine(x, bottom, right, bottom);
    g.drawLine(right, y, right, bottom);

    int cx = x + w / 2;
    int cy = y + h / 2;

    // i takes the values -3, 0 and 3, so the grips sit at the center, 3 before it and 3 after it.
    for (int i = -_GRIP_SPACING; i <= _GRIP_SPACING; i += _GRIP_SPACING)
    {
      if (_isHorizontal)
      {
        g.setColor(light);
        // Each grip is a light line with a dark line one column over and shifted one pixel down,
        // inset from the bevel. For example, w = 20 at x = 0 gives cx = 10 and grips at columns 7,
        // 10 and 13.
        g.drawLine(cx + i, y + 3, cx + i, bottom - 4);
        g.setColor(dark);
        g.drawLine(cx + i + 1, y + 4, cx + i + 1, bottom - 3);
      }
      else
      {
        g.setColor(light);
        // A vertical thumb gets horizontal grips: a light row with a dark row one below and
        // shifted one pixel right.
        g.drawLine(x + 3, cy + i, right - 4, cy + i);
        g.setColor(dark);
        g.drawLine(x + 4, cy + i + 1, right - 3, cy + i + 1);
      }
    }

    g.setColor(oldColor);
  }

  private final boolean _isHorizontal;

  private static final int _MIN_LENGTH = 8;
  private static final int _GRIP_SPACING = 3;
}
