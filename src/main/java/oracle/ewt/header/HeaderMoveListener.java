package oracle.ewt.header;

import java.util.EventListener;

/**
 * Hears of items of a {@link Header} being moved; itemMoving may cancel its event.
 */
public interface HeaderMoveListener extends EventListener
{
  /**
   * Sent before the move takes effect, while the event can still be canceled.
   */
  public void itemMoving(HeaderEvent event);

  public void itemMoved(HeaderEvent event);
}
