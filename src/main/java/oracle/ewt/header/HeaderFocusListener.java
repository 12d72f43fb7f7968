package oracle.ewt.header;

import java.util.EventListener;

/**
 * Hears of the focus item of a {@link Header} changing; focusItemChanging may cancel its event.
 */
public interface HeaderFocusListener extends EventListener
{
  /**
   * Sent before the focus item changes, while the event can still be canceled.
   */
  public void focusItemChanging(HeaderEvent event);

  public void focusItemChanged(HeaderEvent event);
}
