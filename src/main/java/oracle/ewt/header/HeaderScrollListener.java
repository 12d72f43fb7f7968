package oracle.ewt.header;

import java.util.EventListener;

/**
 * Hears of items of a {@link Header} being scrolled into view; itemScrolling may cancel its event.
 */
public interface HeaderScrollListener extends EventListener
{
  /**
   * Sent before the item scrolls into view.
   */
  public void itemScrolling(HeaderEvent event);

  /**
   * Sent once the item has been scrolled into view.
   */
  public void itemScrolled(HeaderEvent event);
}
