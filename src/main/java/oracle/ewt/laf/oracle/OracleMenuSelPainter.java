package oracle.ewt.laf.oracle;

import java.awt.Graphics;

import oracle.ewt.painter.Painter;

/**
 * The selection of a menu in a menu bar: a highlight with rounded corners.
 */
public class OracleMenuSelPainter extends OracleSelectionPainter
{
  public OracleMenuSelPainter(Painter painter)
  {
    super(painter);
  }

  protected void fillSelection(Graphics g, int x, int y, int width, int height)
  {
    // The base class has already set the highlight color. The 6 by 6 arc rounds each corner.
    g.fillRoundRect(x, y, width, height, 6, 6);
  }
}
