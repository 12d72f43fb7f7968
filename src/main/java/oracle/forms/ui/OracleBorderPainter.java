/*
 * Paints a two-pixel bevel border with open corners, choosing its colors from the paint state's
 * focus and pressed bits and from the bevel value 1, 2 or 3. The outer edges stop short of each
 * corner, and single corner pixels are then drawn separately to round them. The insets are always
 * 2 pixels on each side, matching the two rings drawn.
 */
package oracle.forms.ui;

import java.awt.Color;
import java.awt.Graphics;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.painter.AbstractBorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.LocaleUtils;

public class OracleBorderPainter extends AbstractBorderPainter
{
  private static final ImmInsets _sInsets = new ImmInsets(
    2, 2, 2, 2);

  private boolean _omitInnerRight = false;
  private int _bevel;

  public OracleBorderPainter()
  {
    this(null, 2);
  }

  public OracleBorderPainter(int bevel)
  {
    this(null, bevel);
  }

  public OracleBorderPainter(Painter contentPainter, int bevel)
  {
    super(contentPainter);
    _bevel = bevel;
  }

  protected ImmInsets getOwnInsets(PaintContext context)
  {
    return _sInsets;
  }

  public int getRepaintFlags(PaintContext context)
  {
    return super.getRepaintFlags(context) | 
      1 |
      4 |
      0x80 |
      0x400;
  }

  protected boolean isBorderTransparent(PaintContext context)
  {
    return true;
  }

  protected void paintBorder(PaintContext context, Graphics g,
    int x, int y, int width, int height)
  {
    UIDefaults nuiSkin = context.getPaintUIDefaults();

    Color oldColor = g.getColor();

    Color control = nuiSkin.getColor(LookAndFeel.CONTROL_SHADOW);

    int state = context.getPaintState();
    // paint state bits: 1 = focus, 4 = pressed
    boolean focus = ((state & 1) != 0);
    boolean pressed = ((state & 4) != 0);

    Color darkColor, lightColor, controLtHilight, controlHilight;

    // When pressed, the dark, light and highlight colors all collapse to one press color, light
    // intensity if focused or else the context background, which flattens the bevel; the light
    // highlight falls back to the shadow color.
    if (pressed)
    {
      Color pressColor = focus ?
        nuiSkin.getColor(LookAndFeel.LIGHT_INTENSITY)
        : context.getPaintBackground();

      darkColor = pressColor;
      lightColor = pressColor;
      controlHilight = pressColor;
      controLtHilight = control;
    }
    else
    {
      darkColor = nuiSkin.getColor(LookAndFeel.NORMAL_INTENSITY);
      lightColor = nuiSkin.getColor(LookAndFeel.DARK_INTENSITY);
      // Focus darkens the inner highlight edges by reusing the normal-intensity color.
      controlHilight = focus ?
        darkColor :
        nuiSkin.getColor(LookAndFeel.CONTROL_HIGHLIGHT);
      controLtHilight = nuiSkin.getColor(
        LookAndFeel.CONTROL_LT_HIGHLIGHT);
    }

    Color color1, color2;

    if (pressed)
    {
      color1 = color2 = control;
    }
    else
    {
      color1 = lightColor;
      color2 = darkColor;
    }

    // Inclusive far coordinates; a border 20 wide at x 0 gives maxX 19.
    int maxX = x + width - 1;
    int maxY = y + height - 1;

    // get correct orientation (1 is left-to-right)
    boolean isLTR = context.getReadingDirection() == LocaleUtils.DIRECTION_LEFTTORIGHT;

    boolean omitR = _omitInnerRight && isLTR;
    boolean omitL = _omitInnerRight && !isLTR;

    // outer top and left edges
    if (_bevel == 1)
    {
      g.setColor(controLtHilight);
    }
    else if (_bevel == 2 || _bevel == 3)
    {
      g.setColor(control);
    }
    // The outer top and left lines start one pixel in and stop two pixels short of the far corner,
    // leaving room for the single corner pixels drawn below.
    g.drawLine(x + 1, y, maxX - 2, y);
    g.drawLine(x, y + 1, x, maxY - 2);

    // corner pixels
    g.setColor(control);
    // A drawLine with equal endpoints paints a single pixel; here the top-right and bottom-left
    // corner dots.
    g.drawLine(maxX - 1, y + 1, maxX - 1, y + 1);
    g.setColor(color2);
    g.drawLine(x + 1, maxY - 1, x + 1, maxY - 1);

    if (!omitR)
    {
      g.setColor(darkColor);
      g.drawLine(maxX - 2, y + 2, maxX - 2, y + 2);
    }

    if (pressed)
    {
      g.setColor(control);
      // The pressed state adds short diagonals across the bottom-left and top-right corners in the
      // shadow color.
      g.drawLine(x, maxY - 1, x + 1, maxY);
      g.drawLine(maxX - 1, y, maxX, y + 1);
    }

    g.setColor(color1);
    g.drawLine(x + 1, y + 1, x + 1, y + 1);

    // inner top and left edges
    if (_bevel == 1)
    {
      g.setColor(controlHilight);
    }
    else if (_bevel == 2)
    {
      g.setColor(lightColor);
    }
    // With bevel 3 no new color is chosen above, so the inner top edge keeps color1.
    g.drawLine(x + 2, y + 1, maxX - 2, y + 1);

    if (!omitL)
    {
      g.drawLine(x + 1, y + 2, x + 1, maxY - 2);
    }

    // inner bottom and right edges
    g.setColor(lightColor);
    g.setColor(controlHilight);
    // The inner bottom edge runs one row above the outer bottom, from x + 2 to maxX - 2.
    g.drawLine(omitL ? x + 3 : x + 2, maxY - 1, 
               omitR ? maxX - 3 : maxX - 2, maxY - 1);

    if (!omitR)
    {
      g.drawLine(maxX - 1, y + 2, maxX - 1, maxY - 2);
    }

    g.setColor(controlHilight);

    if (!omitR)
    {
      g.drawLine(maxX - 2, maxY - 2, maxX - 2, maxY - 2);
    }

    if (!omitL)
    {
      g.drawLine(x + 2, y + 2, x + 2, y + 2);
      g.drawLine(x + 2, maxY - 2, x + 2, maxY - 2);
    }

    // outer bottom and right edges
    if (_bevel == 3 || _bevel == 1)
    {
      g.setColor(control);
    }
    else if (_bevel == 2)
    {
      g.setColor(controLtHilight);
    }

    // Bevel 1 pairs a light top-left with a shadowed bottom-right, bevel 2 reverses that pairing,
    // and bevel 3 uses the shadow on both sides.
    g.drawLine(x + 2, maxY, maxX - 1, maxY);
    g.drawLine(maxX, y + 2, maxX, maxY - 1);

    g.setColor(controLtHilight);
    // The last bottom-right corner dot is always the light highlight.
    g.drawLine(maxX - 1, maxY - 1, maxX - 1, maxY - 1);

    // Restores the caller's color so the Graphics is returned unchanged in color.
    g.setColor(oldColor);
  }
}
