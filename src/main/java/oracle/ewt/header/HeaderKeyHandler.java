package oracle.ewt.header;

import java.awt.event.KeyEvent;

/**
 * Handles the keys pressed in a {@link Header}.
 * @see Header#setHeaderKeyHandler
 * @see StandardHeaderKeyHandler
 */
public interface HeaderKeyHandler
{
  /**
   * The header is passed so one handler can serve several headers.
   */
  public void handleKeyEvent(Header header, KeyEvent event);
}
