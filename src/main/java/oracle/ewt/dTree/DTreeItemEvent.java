package oracle.ewt.dTree;

/**
 * An event about one item: its expansion, activation or edit.
 */
public class DTreeItemEvent extends DTreeEvent
{
  /**
   * The item is kept as given and returned by getItem.
   */
  public DTreeItemEvent(DTree source, int id, DTreeItem item)
  {
    super(source, id);
    _item = item;
  }

  public DTreeItem getItem()
  {
    return _item;
  }

  private DTreeItem _item;
}
