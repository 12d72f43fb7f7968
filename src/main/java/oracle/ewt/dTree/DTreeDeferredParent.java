package oracle.ewt.dTree;

import oracle.ewt.dataSource.OneDDataSource;

/**
 * A child created on demand that is itself a deferring parent: its own
 * children are created from <code>dataSource</code> once it is expanded and
 * they are needed.
 */
public abstract class DTreeDeferredParent extends DTreeDeferredChild
  implements DTreeDeferringParent
{
  public DTreeDeferredParent(OneDDataSource dataSource)
  {
    _dataSource = dataSource;
    // Each parent has its own manager, bound to this item.
    _manager = new DTreeSparseChildManager(this);
  }

  public OneDDataSource getDataSource()
  {
    return _dataSource;
  }

  public Object getChildData(int index)
  {
    return _dataSource.getData(index);
  }

  /**
   * By default the factory of the parent.
   */
  public DTreeItemFactory getItemFactory()
  {
    return getDeferringParent().getItemFactory();
  }

  /**
   * All child rows are as high as the first one.
   */
  public int getChildHeight()
  {
    // With no children the height is 0.
    DTreeItem first = (getItemCount() > 0) ? getItem(0) : null;
    return (first == null) ? 0 : first.getSize().height;
  }

  public int getChildY(int index)
  {
    return _manager.getChildY(index);
  }

  public int getItemCount()
  {
    // A null data source counts as having no children.
    return (_dataSource == null) ? 0 : _dataSource.getItemCount();
  }

  /**
   * Creates the child on first request.
   */
  public DTreeItem getItem(int index)
  {
    // Indexes out of range return null without reaching the manager, so no child is created for
    // them.
    if ((index < 0) || (index >= getItemCount()))
      return null;

    return _manager.getItem(index);
  }

  public DTreeItem getItemAt(int x, int y)
  {
    return _manager.getItemAt(x, y);
  }

  public DTreeItem getNextExpandedChild(DTreeItem child)
  {
    return _manager.getNextExpandedChild(child);
  }

  public int getSubTreeHeight()
  {
    // When collapsed, only this item's own row counts.
    return isExpanded() ? _manager.getSubTreeHeight() : getSize().height;
  }

  public boolean isExpanded()
  {
    return _expanded;
  }

  /**
   * The tree's expansion listeners may veto the change. Otherwise the parent
   * learns of it and the tree relays it to the listeners.
   */
  public void setExpanded(boolean expand)
  {
    // Setting the current state does nothing: no veto check and no notification.
    if (expand == _expanded)
      return;

    DTree tree = getTree();
    // A true result vetoes the change, and the state stays as it was.
    if ((tree != null) && tree.itemExpansionChanging(this, expand))
      return;

    _expanded = expand;

    DTreeItem parent = getParent();
    // The parent's manager is told only after _expanded is set, so it sees the new state. Parents
    // of other types are not told.
    if (parent instanceof DTreeDeferredParent)
      ((DTreeDeferredParent)parent)._manager.childExpansionChanged(this);

    if (tree != null)
      tree.itemExpansionChanged(this, expand);
  }

  public void layout(int x, int y)
  {
    _manager.layout(x, y);
  }

  private OneDDataSource _dataSource;
  private DTreeChildManager _manager;
  private boolean _expanded;
}
