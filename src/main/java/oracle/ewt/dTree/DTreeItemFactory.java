package oracle.ewt.dTree;

/**
 * Creates the children of a {@link DTreeDeferringParent} when they are first
 * needed.
 */
public interface DTreeItemFactory
{
  /**
   * Creates the child at <code>index</code> of <code>parent</code>, or
   * returns null when none can be made now.
   */
  public DTreeItem createItem(DTreeDeferringParent parent, int index);
}
