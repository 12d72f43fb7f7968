package oracle.ewt.dTree;

import java.util.EventListener;

/**
 * Hears of items being activated, by Enter or a double click.
 * @see DTree#addActivateListener
 */
public interface DTreeActivateListener extends EventListener
{
  /**
   * Receives the event for an item that DTreeBaseItem.activate passed to the tree, from Enter, a
   * double click or the accessible activate action.
   */
  public void dTreeItemActivate(DTreeItemEvent event);
}
