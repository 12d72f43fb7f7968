package oracle.ewt.header;

import java.util.EventListener;

/**
 * Hears of items of a {@link Header} being resized; itemResizing may cancel its event.
 */
public interface HeaderResizeListener extends EventListener
{
  /**
   * Sent before the resize takes effect, while the event can still be canceled.
   */
  public void itemResizing(HeaderEvent event);

  public void itemResized(HeaderEvent event);
}
