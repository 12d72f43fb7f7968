package oracle.ewt.plaf;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.Painter;

/**
 * The UI of a spin button or arrow box: the painters of its two arrows.
 */
public interface SpinButtonUI extends ComponentUI
{
  /**
   * The painters of the arrow that steps up and the arrow that steps down.
   */
  public Painter getIncrementPainter(LWComponent component);

  public Painter getDecrementPainter(LWComponent component);
}
