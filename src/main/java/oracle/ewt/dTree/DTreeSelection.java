package oracle.ewt.dTree;

/**
 * The selection of a {@link DTree}, kept as a {@link DTreeRangeSet}. Each
 * change is offered to the tree's listeners first, which may veto it, and
 * then reported to them.
 * @see DTreeSingleSelection
 * @see DTreeMultipleSelection
 */
public abstract class DTreeSelection
{
  /**
   * Adds the item to the selection or takes it out of it.
   */
  public abstract void toggleItem(DTreeItem item);

  /**
   * Extends the selection from the last item selected to this one.
   */
  public abstract void extendSelection(DTreeItem item);

  public void setTree(DTree tree)
  {
    _tree = tree;
  }

  public DTree getTree()
  {
    return _tree;
  }

  public boolean isSelected(DTreeItem item)
  {
    if ((item == null) || (item.getParent() == null))
      return false;

    return _ranges.contains(item.getParent(), item.getIndex());
  }

  public boolean getHasSelection()
  {
    return _ranges.getCount() > 0;
  }

  /**
   * A copy: changing it changes nothing until it is handed to
   * setSelectionRanges.
   */
  public DTreeRangeSet getSelectionRanges()
  {
    return (DTreeRangeSet)_ranges.clone();
  }

  /**
   * Selects exactly the items of <code>ranges</code>, unless a listener
   * vetoes it.
   */
  public void setSelectionRanges(DTreeRangeSet ranges)
  {
    // Both sides are copies, so listeners cannot alter the live selection or the caller's set.
    DTreeRangeSet oldSel = getSelectionRanges();
    DTreeRangeSet newSel = (DTreeRangeSet)ranges.clone();

    // A true result is taken as a veto: nothing changes and no change is reported.
    if ((_tree != null) && _tree.selectionChanging(oldSel, newSel))
      return;

    // Stored before selectionChanged, so listeners already see the new selection.
    _ranges = newSel;

    if (_tree != null)
      _tree.selectionChanged(oldSel, getSelectionRanges());
  }

  /**
   * Selects this item alone and makes it the tree's focused item, so the
   * keys go on from it; null clears the selection.
   */
  public void selectItem(DTreeItem item)
  {
    DTreeRangeSet ranges = new DTreeRangeSet();

    // A null or parentless item leaves the selection empty, yet still becomes the anchor.
    if ((item != null) && (item.getParent() != null))
      ranges.addRange(new DTreeRange(item.getParent(), item.getIndex(), 1));

    setAnchor(item);
    setSelectionRanges(ranges);
    focusItem(item);
  }

  /**
   * An item is collapsing: selected items under it are no longer shown, so
   * they are deselected. When nothing else stays selected the collapsing item
   * itself becomes selected.
   */
  public void itemCollapsing(DTreeItemValidateEvent event)
  {
    DTreeItem item = event.getItem();
    DTreeRangeSet ranges = getSelectionRanges();

    // Only when something under the item was selected do the selection and listeners hear of a
    // change.
    if (ranges.removeDescendents(item))
    {
      if ((ranges.getCount() == 0) && (item.getParent() != null))
      {
        ranges.addRange(new DTreeRange(item.getParent(), item.getIndex(), 1));
        setAnchor(item);
      }
      setSelectionRanges(ranges);
    }
  }

  public void itemsAdded(DTreeItem item, int index, int cnt)
  {
    // Adjusts the stored ranges directly, with no veto or report to listeners.
    _ranges.__itemsAdded(item, index, cnt);
  }

  public void itemsRemoved(DTreeItem item, int index, int cnt)
  {
    _ranges.__itemsRemoved(item, index, cnt);
  }

  /**
   * Makes the item the selection acted on the tree's focused item.
   */
  protected void focusItem(DTreeItem item)
  {
    // For null, or without a tree, focus is left alone.
    if ((item != null) && (_tree != null))
      _tree.setFocusedItem(item);
  }

  protected DTreeItem getAnchor()
  {
    return _anchor;
  }

  protected void setAnchor(DTreeItem anchor)
  {
    _anchor = anchor;
  }

  private DTree _tree;
  private DTreeRangeSet _ranges = new DTreeRangeSet();
  private DTreeItem _anchor;
}
