package oracle.ewt.laf.generic;

import java.awt.Color;
import java.awt.Graphics;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.painter.AbstractBorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.util.ImmInsets;

/**
 * The border of a column header cell in the generic look: a raised button, highlight above and at
 * the left, shadow and a dark line below and at the right.
 */
public class GenericHeaderItemPainter extends AbstractBorderPainter
{
  public GenericHeaderItemPainter()
  {
  }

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

    g.setColor(defaults.getColor(LookAndFeel.CONTROL_LT_HIGHLIGHT));
    // The highlight stops one pixel short of the right and bottom edges, which the shadow lines
    // cover.
    g.drawLine(x, y, right - 1, y);
    g.drawLine(x, y, x, bottom - 1);
    g.setColor(defaults.getColor(LookAndFeel.CONTROL_SHADOW));
    g.drawLine(x + 1, bottom - 1, right - 1, bottom - 1);
    g.drawLine(right - 1, y + 1, right - 1, bottom - 1);
    g.setColor(defaults.getColor(LookAndFeel.CONTROL_DK_SHADOW));
    // The dark shadow takes the outermost row and column, and the shadow the pair inside. With x
    // 0, w 50, h 20, dark lines run at x 49 and y 19, shadow lines at x 48 and y 18.
    g.drawLine(x, bottom, right, bottom);
    g.drawLine(right, y, right, bottom);

    // Restored so the caller's Graphics keeps its color.
    g.setColor(oldColor);
  }

  private static final ImmInsets _INSETS = new ImmInsets(2, 2, 2, 2);
}
