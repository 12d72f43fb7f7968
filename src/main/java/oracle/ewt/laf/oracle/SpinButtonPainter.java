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
 * One half of a spin button: a raised box around its arrow, sunken while armed. Halves that sit
 * beside a field share the edge toward it with the field's border, so only a standalone spin
 * button draws a border on all four sides; the two halves of a button always meet at a single
 * line.
 */
public class SpinButtonPainter extends AbstractBorderPainter
{
  public SpinButtonPainter(Painter content, boolean isVertical,
                           boolean isIncrement, boolean isStandalone)
  {
    super(content);
    _isVertical = isVertical;
    _isIncrement = isIncrement;
    _isStandalone = isStandalone;
  }

  /**
   * Armed is added to the repaint flags because paintBorder swaps the light and dark edges when
   * the armed state changes.
   */
  public int getRepaintFlags(PaintContext context)
  {
    // armed state
    return super.getRepaintFlags(context) | 2;
  }

  /**
   * One pixel on each side matches the single edge lines drawn by paintBorder.
   */
  protected ImmInsets getOwnInsets(PaintContext context)
  {
    return _INSETS;
  }

  /**
   * The whole rectangle is filled with the control color, so nothing behind shows through.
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
    Color dark = defaults.getColor(LookAndFeel.CONTROL_DK_SHADOW);
    Color oldColor = g.getColor();
    // These are the last pixels inside the box: with x = 0 and w = 16, right is 15.
    int right = x + w - 1;
    int bottom = y + h - 1;

    g.setColor(defaults.getColor(LookAndFeel.CONTROL));
    g.fillRect(x, y, w, h);

    // The top and left edges are drawn first. The bottom and right edges are drawn after them, so
    // the corners at (x, bottom) and (right, y) take the second color.
    g.setColor(armed ? dark : light);
    g.drawLine(x, y, right, y);
    g.drawLine(x, y, x, bottom);
    g.setColor(armed ? light : dark);
    g.drawLine(x, bottom, right, bottom);
    g.drawLine(right, y, right, bottom);

    if (!_isStandalone)
    {
      // The dividing line between the halves: below the up half of a vertical button, right of
      // the decrement half of a horizontal one.
      g.setColor(dark);
      // The dividing line is always dark, armed or not, and is drawn over the edge already there.
      if (_isVertical && _isIncrement)
        g.drawLine(x, bottom, right, bottom);
      else if (!_isVertical && !_isIncrement)
        g.drawLine(right, y, right, bottom);
    }

    // The caller's color is restored.
    g.setColor(oldColor);
  }

  private final boolean _isVertical;
  private final boolean _isIncrement;
  private final boolean _isStandalone;

  private static final ImmInsets _INSETS = new ImmInsets(1, 1, 1, 1);
}
