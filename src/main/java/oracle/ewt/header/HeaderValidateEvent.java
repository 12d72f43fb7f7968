package oracle.ewt.header;

import oracle.ewt.event.Cancelable;

/**
 * A header event sent before a change, which a listener may veto by
 * cancelling it.
 */
public class HeaderValidateEvent extends HeaderEvent implements Cancelable
{
  public HeaderValidateEvent(Header source, int id, int item)
  {
    super(source, id, item);
  }

  public void cancel()
  {
    // Once cancelled, the event stays cancelled; nothing here clears the flag.
    _cancelled = true;
  }

  public boolean isCancelled()
  {
    return _cancelled;
  }

  /**
   * False until cancel is called.
   */
  private boolean _cancelled;
}
