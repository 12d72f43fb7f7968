package oracle.ewt.dTree;

import oracle.ewt.event.Cancelable;

/**
 * A selection event sent before the selection changes, which a listener may
 * veto by cancelling it.
 */
public class DTreeSelValidateEvent extends DTreeSelectionEvent
  implements Cancelable
{
  /**
   * Both sets are kept as given.
   */
  public DTreeSelValidateEvent(DTree source, int id, DTreeRangeSet oldSel,
                               DTreeRangeSet newSel)
  {
    super(source, id, oldSel, newSel);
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
