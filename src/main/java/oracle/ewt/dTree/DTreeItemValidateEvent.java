package oracle.ewt.dTree;

import oracle.ewt.event.Cancelable;

/**
 * An item event sent before a change, which a listener may veto by
 * cancelling it.
 */
public class DTreeItemValidateEvent extends DTreeItemEvent
  implements Cancelable
{
  public DTreeItemValidateEvent(DTree source, int id, DTreeItem item)
  {
    super(source, id, item);
  }

  public void cancel()
  {
    // Nothing clears the flag; once cancelled, the event stays cancelled.
    _cancelled = true;
  }

  public boolean isCancelled()
  {
    return _cancelled;
  }

  private boolean _cancelled;
}
