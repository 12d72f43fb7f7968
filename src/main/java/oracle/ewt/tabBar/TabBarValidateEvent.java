package oracle.ewt.tabBar;

import oracle.ewt.event.Cancelable;

/**
 * Sent before the selection of a {@link TabBar} changes; a listener may veto
 * the change by cancelling it.
 */
public class TabBarValidateEvent extends TabBarEvent implements Cancelable
{
  public TabBarValidateEvent(Object source, int id, TabBarItem item)
  {
    super(source, id, item);
  }

  public void cancel()
  {
    // Cancelling cannot be undone. Once set, the flag stays true for this event.
    _cancelled = true;
  }

  public boolean isCancelled()
  {
    return _cancelled;
  }

  private boolean _cancelled;
}
