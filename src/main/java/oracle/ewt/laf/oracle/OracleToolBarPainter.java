/*
 * Paints a tool bar's border in one of three shapes fixed at construction: a raised box on all
 * four sides, or an etched pair of lines on the long sides of a horizontal or vertical bar.
 * getOwnInsets reserves room on the sides that paintBorder draws on. paintBorder puts the Graphics
 * color back as it found it.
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
 * The border of a tool bar: etched lines along its long sides, top and bottom for a horizontal
 * bar, left and right for a vertical one; a raised bar is drawn raised on all four sides.
 */
public class OracleToolBarPainter extends AbstractBorderPainter
{
  public OracleToolBarPainter(Painter content, boolean isRaised,
                              boolean isHorizontal)
  {
    super(content);
    _isRaised = isRaised;
    _isHorizontal = isHorizontal;
  }

  protected ImmInsets getOwnInsets(PaintContext context)
  {
    if (_isRaised)
      return _RAISED_INSETS;

    return _isHorizontal ? _HORIZONTAL_INSETS : _VERTICAL_INSETS;
  }

  protected boolean isBorderTransparent(PaintContext context)
  {
    // No fill is drawn, so the pixels around the lines keep whatever was painted beneath them.
    return true;
  }

  protected void paintBorder(PaintContext context, Graphics g,
                             int x, int y, int w, int h)
  {
    UIDefaults defaults = context.getPaintUIDefaults();
    Color light = defaults.getColor(LookAndFeel.CONTROL_LT_HIGHLIGHT);
    Color dark  = defaults.getColor(LookAndFeel.CONTROL_SHADOW);
    Color oldColor = g.getColor();
    // These are the last pixels inside the area: x=0, w=10 gives right=9, so lines stay within
    // bounds.
    int right = x + w - 1;
    int bottom = y + h - 1;

    if (_isRaised)
    {
      g.setColor(light);
      g.drawLine(x, y, right, y);
      g.drawLine(x, y, x, bottom);
      g.setColor(dark);
      g.drawLine(x, bottom, right, bottom);
      g.drawLine(right, y, right, bottom);
    }
    else if (_isHorizontal)
    {
      g.setColor(light);
      g.drawLine(x, y, right, y);
      g.setColor(dark);
      g.drawLine(x, bottom, right, bottom);
    }
    else
    {
      g.setColor(light);
      g.drawLine(x, y, x, bottom);
      g.setColor(dark);
      g.drawLine(right, y, right, bottom);
    }

    // Restoring the color keeps later painters sharing this Graphics from inheriting the shadow
    // color.
    g.setColor(oldColor);
  }

  private final boolean _isRaised;
  private final boolean _isHorizontal;

  /**
   * Each inset is two pixels on every side that has a line and zero elsewhere.
   */
  private static final ImmInsets _RAISED_INSETS = new ImmInsets(2, 2, 2, 2);
  private static final ImmInsets _HORIZONTAL_INSETS = new ImmInsets(2, 0, 2, 0);
  private static final ImmInsets _VERTICAL_INSETS = new ImmInsets(0, 2, 0, 2);
}
