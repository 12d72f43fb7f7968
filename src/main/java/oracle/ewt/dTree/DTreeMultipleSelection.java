package oracle.ewt.dTree;

/**
 * A selection of any number of items. Extending selects every shown row
 * between the last item selected and the one given.
 */
public class DTreeMultipleSelection extends DTreeSelection
{
  public void toggleItem(DTreeItem item)
  {
    // An item without a parent, such as the root, is never selectable.
    if ((item == null) || (item.getParent() == null))
      return;

    DTreeRangeSet ranges = getSelectionRanges();
    DTreeRange range = new DTreeRange(item.getParent(), item.getIndex(), 1);

    if (isSelected(item))
      ranges.removeRange(range);
    else
      ranges.addRange(range);

    // The toggled item becomes the anchor that later extensions start from.
    setAnchor(item);
    setSelectionRanges(ranges);
    focusItem(item);
  }

  public void extendSelection(DTreeItem item)
  {
    DTreeItem anchor = getAnchor();
    DTree tree = getTree();

    // Without an anchor shown in this tree, extending falls back to selecting the item alone.
    if ((anchor == null) || (tree == null) || (anchor.getTree() != tree) ||
        !DTree.isItemVisible(anchor) || (item == null))
    {
      selectItem(item);
      return;
    }

    DTreeItem first = anchor;
    DTreeItem last = item;
    // Ordered so the walk over shown rows always runs downward.
    if (DTree.isItemBefore(item, anchor))
    {
      first = item;
      last = anchor;
    }

    DTreeRangeSet ranges = new DTreeRangeSet();
    for (DTreeItem row = first; row != null; row = tree.getNextVisibleItem(row))
    {
      ranges.addRange(new DTreeRange(row.getParent(), row.getIndex(), 1));
      if (row == last)
        break;
    }

    // The anchor stays, so a further extension starts from the same item.
    setSelectionRanges(ranges);
  }
}
