package oracle.ewt.dTree;

import java.util.EventListener;

/**
 * Hears of item edits. dTreeItemEditing may veto the edit by cancelling its
 * event.
 * @see DTree#addEditListener
 */
public interface DTreeEditListener extends EventListener
{
  /**
   * The only one of these three calls that can stop the edit.
   */
  public void dTreeItemEditing(DTreeItemEvent event);

  public void dTreeItemEdited(DTreeItemEvent event);

  public void dTreeItemEditCancelled(DTreeItemEvent event);
}
