package oracle.ewt.dTree;

/**
 * A selection of at most one item.
 */
public class DTreeSingleSelection extends DTreeSelection
{
  public void toggleItem(DTreeItem item)
  {
    // Toggling the selected item clears the selection; any other item replaces it.
    selectItem(isSelected(item) ? null : item);
  }

  public void extendSelection(DTreeItem item)
  {
    selectItem(item);
  }
}
