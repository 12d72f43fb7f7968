package oracle.ewt.dTree;

import oracle.ewt.dataSource.OneDDataSource;

/**
 * An item whose children are created only when first needed, by its
 * {@link DTreeItemFactory}, from the rows of its data source.
 * @see DTreeDeferredParent
 * @see DTreeDeferringRoot
 */
public interface DTreeDeferringParent extends DTreeItem
{
  /**
   * The data source with one row per child.
   */
  public OneDDataSource getDataSource();

  /**
   * The data source's row for child <code>index</code>.
   */
  public Object getChildData(int index);

  /**
   * Creates the children from their data rows.
   */
  public DTreeItemFactory getItemFactory();

  /**
   * The height of one child row.
   */
  public int getChildHeight();

  /**
   * The canvas y of child <code>index</code>.
   */
  public int getChildY(int index);
}
