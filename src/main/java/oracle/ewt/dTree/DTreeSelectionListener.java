package oracle.ewt.dTree;

import java.util.EventListener;

/**
 * Hears of selection changes. dTreeSelectionChanging comes first and may
 * veto the change by cancelling its event.
 * @see DTree#addSelectionListener
 */
public interface DTreeSelectionListener extends EventListener
{
  /**
   * A veto here leaves the selection as it was.
   */
  public void dTreeSelectionChanging(DTreeSelectionEvent event);

  public void dTreeSelectionChanged(DTreeSelectionEvent event);
}
