/*
 * Draws an etched line as two adjacent 1-pixel lines, one in the shadow colour and one in the
 * highlight colour. An instance fixes orientation, raised and centred, and passes them to the
 * static paintSeparator. SeparatorBorderPainter calls that same method directly. Sizes are always
 * 2 pixels thick across the line and take their length from the area.
 */
package oracle.ewt.painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;

/**
 * Paints an etched two-pixel separator line, a shadow line beside a highlight line, raised or
 * sunken, horizontal or vertical, centred in the area or at its start.
 */
public class ThreeDSeparatorPainter extends AbstractPainter
{
  public ThreeDSeparatorPainter(boolean raised, boolean horizontal,
    boolean centered)
  {
    _raised = raised;
    _horizontal = horizontal;
    _centered = centered;
  }

  public Dimension getMinimumSize(PaintContext context)
  {
    return _horizontal ? new Dimension(0, 2) : new Dimension(2, 0);
  }

  public Dimension getSize(PaintContext context, int width, int height)
  {
    // Takes the offered length but always fixes the thickness at 2.
    return _horizontal ? new Dimension(width, 2) : new Dimension(2, height);
  }

  public void paint(PaintContext context, Graphics g,
    int x, int y, int width, int height)
  {
    paintSeparator(context, g, x, y, width, height, _horizontal, _raised,
                   _centered);
  }

  public int getRepaintFlags(PaintContext context)
  {
    return 0x80;
  }

  /**
   * Paints the separator line in the area; shared with SeparatorBorderPainter.
   */
  static void paintSeparator(PaintContext context, Graphics g,
    int x, int y, int width, int height,
    boolean horizontal, boolean raised, boolean centered)
  {
    UIDefaults defaults = context.getPaintUIDefaults();
    // Gray and white apply only when the context has no UIDefaults.
    Color shadow = Color.gray;
    Color highlight = Color.white;
    if (defaults != null)
    {
      shadow = defaults.getColor(LookAndFeel.CONTROL_SHADOW);
      highlight = defaults.getColor(LookAndFeel.CONTROL_LT_HIGHLIGHT);
    }
    // A raised line puts the highlight first (top or left) and the shadow second; a sunken line
    // reverses this.
    Color first = raised ? highlight : shadow;
    Color second = raised ? shadow : highlight;

    // The caller's colour is restored at the end, so the Graphics leaves with the colour it came
    // in with.
    Color oldColor = g.getColor();
    if (horizontal)
    {
      // For a height of 10, lineY is y + 4 and the lines fill rows 4 and 5. For a height of 7,
      // lineY is y + 2, leaving one more spare row below than above.
      int lineY = centered ? y + (height - 2) / 2 : y;
      g.setColor(first);
      // drawLine includes both endpoints, so the line ends at x + width - 1 and covers exactly
      // width pixels.
      g.drawLine(x, lineY, x + width - 1, lineY);
      g.setColor(second);
      g.drawLine(x, lineY + 1, x + width - 1, lineY + 1);
    }
    else
    {
      int lineX = centered ? x + (width - 2) / 2 : x;
      g.setColor(first);
      g.drawLine(lineX, y, lineX, y + height - 1);
      g.setColor(second);
      g.drawLine(lineX + 1, y, lineX + 1, y + height - 1);
    }
    g.setColor(oldColor);
  }

  private boolean _raised;
  private boolean _horizontal;
  private boolean _centered;
}
