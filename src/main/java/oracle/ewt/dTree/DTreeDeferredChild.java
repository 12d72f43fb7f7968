package oracle.ewt.dTree;

import java.awt.Component;

import oracle.ewt.lwAWT.lwText.LWTextField;

/**
 * A child created on demand by a {@link DTreeDeferringParent}. It reads its
 * data from its parent's data source, through its index.
 */
public abstract class DTreeDeferredChild extends DTreeBaseItem
{
  public DTreeDeferringParent getDeferringParent()
  {
    // A parent of another type makes this cast throw ClassCastException.
    return (DTreeDeferringParent)getParent();
  }

  /**
   * The parent places its children, so the row's y comes from it.
   */
  public int getY()
  {
    // Each call asks the parent, so the value follows the parent's latest layout.
    return getDeferringParent().getChildY(getIndex());
  }

  /**
   * A row without children has nothing to place; its position comes from
   * its parent.
   */
  public void layout(int x, int y)
  {
  }

  /**
   * Stores the edited label into the parent's data source.
   */
  public boolean commitEdit(Component editor)
  {
    DTreeDeferringParent parent = getDeferringParent();
    // Without a data source there is nowhere to store the label, so the edit is refused.
    if ((parent == null) || (parent.getDataSource() == null))
      return false;

    // The editor must be an LWTextField, or the cast throws.
    parent.getDataSource().setData(getIndex(),
                                   ((LWTextField)editor).getText());
    return true;
  }
}
