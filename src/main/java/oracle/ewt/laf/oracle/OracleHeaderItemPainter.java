package oracle.ewt.laf.oracle;

import java.awt.Color;
import java.awt.Graphics;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.painter.AbstractBorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.util.ImmInsets;

/**
 * The border of a column header cell: a dark line below and at the right, which parts it from the
 * next cell, and, for a raised cell, a highlight above and at the left. The first cell of a header
 * has no highlight at its left and the last no line at its right, where the header's own border
 * stands.
 */
public class OracleHeaderItemPainter extends AbstractBorderPainter
{
  public OracleHeaderItemPainter(boolean isRaised, boolean isFirst,
                                 boolean isLast)
  {
    _isRaised = isRaised;
    _isFirst = isFirst;
    _isLast = isLast;
  }

  /**
   * One pixel is reserved on every side, even on sides this cell leaves unpainted.
   */
  protected ImmInsets getOwnInsets(PaintContext context)
  {
    return _INSETS;
  }

  protected boolean isBorderTransparent(PaintContext context)
  {
    return true;
  }

  protected void paintBorder(PaintContext context, Graphics g,
                             int x, int y, int w, int h)
  {
    UIDefaults defaults = context.getPaintUIDefaults();
    Color oldColor = g.getColor();
    int right = x + w - 1;
    int bottom = y + h - 1;

    if (_isRaised)
    {
      // The highlight goes first and the dark lines after, so where they meet at (right, y) the
      // pixel ends dark unless this is the last cell.
      g.setColor(defaults.getColor(LookAndFeel.CONTROL_LT_HIGHLIGHT));
      g.drawLine(x, y, right, y);
      if (!_isFirst)
        g.drawLine(x, y, x, bottom);
    }

    g.setColor(defaults.getColor(LookAndFeel.CONTROL_DK_SHADOW));
    g.drawLine(x, bottom, right, bottom);
    if (!_isLast)
      g.drawLine(right, y, right, bottom);

    g.setColor(oldColor);
  }

  private final boolean _isRaised;
  private final boolean _isFirst;
  private final boolean _isLast;

  private static final ImmInsets _INSETS = new ImmInsets(1, 1, 1, 1);
}
