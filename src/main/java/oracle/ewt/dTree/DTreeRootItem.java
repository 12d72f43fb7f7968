package oracle.ewt.dTree;

/**
 * The item at the top of a {@link DTree}. It is never shown as a row; its
 * children are the top-level rows.
 * @see DTree#setRoot
 */
public interface DTreeRootItem extends DTreeItem
{
  /**
   * Sets the tree this root, and so every item below it, belongs to.
   */
  public void setTree(DTree tree);
}
