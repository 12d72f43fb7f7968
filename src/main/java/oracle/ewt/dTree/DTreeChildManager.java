package oracle.ewt.dTree;

/**
 * Keeps the children of a parent item: creates them, lays them out and
 * finds them by position.
 * @see DTreeSparseChildManager
 */
public interface DTreeChildManager
{
  /**
   * Called after a child's expansion state has changed.
   */
  public void childExpansionChanged(DTreeItem child);

  public int getChildY(int index);

  public DTreeItem getItem(int index);

  public DTreeItem getItemAt(int x, int y);

  public DTreeItem getNextExpandedChild(DTreeItem item);

  public int getSubTreeHeight();

  /**
   * Offsets are where the children's block starts.
   */
  public void layout(int x_offset, int y_offset);
}
