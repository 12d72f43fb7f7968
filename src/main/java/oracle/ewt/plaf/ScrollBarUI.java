package oracle.ewt.plaf;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.Painter;

/**
 * The UI of a scroll bar: the painters of its arrows, thumb and track.
 */
public interface ScrollBarUI extends ComponentUI
{
  /**
   * The arrow that steps forward; getDecrementPainter gives the one that steps back.
   */
  public Painter getIncrementPainter(LWComponent component);

  public Painter getDecrementPainter(LWComponent component);

  /**
   * The thumb, and below it the track it moves along.
   */
  public Painter getThumbPainter(LWComponent component);

  public Painter getTrackPainter(LWComponent component);

  /**
   * The painter of the part of the track pressed for a block step.
   */
  public Painter getBlockTrackPainter(LWComponent component);
}
