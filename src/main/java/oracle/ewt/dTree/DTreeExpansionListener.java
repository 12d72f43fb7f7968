package oracle.ewt.dTree;

import java.util.EventListener;

/**
 * Hears of items expanding and collapsing. The "-ing" calls come first and
 * may veto the change by cancelling their event.
 * @see DTree#addExpansionListener
 */
public interface DTreeExpansionListener extends EventListener
{
  /**
   * Sent before the item expands; cancelling the event keeps it collapsed.
   */
  public void dTreeItemExpanding(DTreeItemEvent event);

  public void dTreeItemExpanded(DTreeItemEvent event);

  public void dTreeItemCollapsing(DTreeItemEvent event);

  public void dTreeItemCollapsed(DTreeItemEvent event);
}
