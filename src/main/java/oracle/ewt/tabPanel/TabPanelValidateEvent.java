package oracle.ewt.tabPanel;

import oracle.ewt.event.Cancelable;

/**
 * Sent before another page of a {@link TabPanel} is selected; a listener may
 * veto the change by cancelling it.
 */
public class TabPanelValidateEvent extends TabPanelEvent implements Cancelable
{
  public TabPanelValidateEvent(TabPanel source, int id, TabPanelPage page)
  {
    super(source, id, page);
  }

  /**
   * There is no way to undo this: once cancelled, the event stays cancelled.
   */
  public void cancel()
  {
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
