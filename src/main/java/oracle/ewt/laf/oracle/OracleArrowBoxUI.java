/*
 * Adapts the Oracle spin button look to arrow boxes by overriding OracleSpinButtonUI hooks:
 * orientation is read from the ArrowBox, and each spin painter wraps a filled rectangle, stacked
 * under a fixed-aligned arrow, in an OracleButtonPainter.
 */
package oracle.ewt.laf.oracle;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.FGBGColorChange;
import oracle.ewt.painter.FilledRectPainter;
import oracle.ewt.painter.FixedAlignmentPainter;
import oracle.ewt.painter.Painter;
import oracle.ewt.painter.PainterStacker;
import oracle.ewt.scrolling.arrowBox.ArrowBox;

public class OracleArrowBoxUI extends OracleSpinButtonUI
{
  /**
   * One static instance is shared by every painter this class creates.
   */
  private static final Painter _FILLED_PAINTER
                          = new FGBGColorChange(FilledRectPainter.getPainter());

  public OracleArrowBoxUI(LWComponent component)
  {
    super(component);
  }

  protected int getMaxPainters()
  {
    return 4;
  }

  protected boolean isVertical(LWComponent button)
  {
    // The unchecked cast means the component must be an ArrowBox; anything else throws
    // ClassCastException.
    return ((ArrowBox) button).getOrientation() == ArrowBox.VERTICAL;
  }

  protected int getSpinIncrement(LWComponent button)
  {
    return 0;
  }

  protected Painter createSpinPainter(LWComponent button, int increment,
                                      int direction)
  {
    return new OracleButtonPainter(
      new PainterStacker(_FILLED_PAINTER,
        new FixedAlignmentPainter(
          getArrowPainter(button, increment))));
  }
}
