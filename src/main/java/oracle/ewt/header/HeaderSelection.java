package oracle.ewt.header;

import java.util.BitSet;

/**
 * Decides which items of a {@link Header} are selected. Each change is
 * offered to the header's select listeners first (selecting 2001,
 * deselecting 2003), which may cancel it, and then reported (2002, 2004).
 * @see Header#setHeaderSelection
 */
public abstract class HeaderSelection
{
  /**
   * Adds the item to the selection, as far as the model allows.
   */
  public abstract void addItemToSelection(int index);

  /**
   * Selects the items from <code>start</code> to <code>end</code> in the
   * header's visible order, as far as the model allows.
   */
  public abstract void selectItemRange(int start, int end);

  public Header getParent()
  {
    return _parent;
  }

  /**
   * The header whose items are selected; setting another clears the
   * selection.
   */
  public void setParent(Header parent)
  {
    if (parent != _parent)
    {
      _parent = parent;
      // Cleared without firing events, since the old indexes belonged to the other header.
      _selected.clear();
    }
  }

  public boolean isItemSelected(int index)
  {
    // Negative indexes count as unselected, because BitSet.get would throw on them.
    return (index >= 0) && _selected.get(index);
  }

  /**
   * The selected items in ascending order.
   */
  public int[] getSelectedItems()
  {
    // Sized by the bit count, so the array has no spare slots.
    int[] items = new int[_selected.cardinality()];
    int n = 0;
    for (int i = _selected.nextSetBit(0); i >= 0; i = _selected.nextSetBit(i + 1))
      items[n++] = i;
    return items;
  }

  public void removeItemFromSelection(int index)
  {
    setItemSelected(index, false);
  }

  /**
   * Selects or deselects one item, unless a listener cancels it. Returns
   * whether the item now has the state asked for.
   */
  public boolean setItemSelected(int index, boolean selected)
  {
    // When the item already has the state asked for, no event fires and true is returned.
    if (isItemSelected(index) == selected)
      return true;

    Header header = getParent();
    // With no parent, the change is made with no events and no repaint.
    if ((header != null) &&
        header.fireCancelableEvent(selected ? 2001 : 2003, index))
      return false;

    // Selecting a negative index throws here, because BitSet.set rejects it. The bit is set before
    // the repaint and the "-ed" event, so both see the new state.
    _selected.set(index, selected);

    if (header != null)
    {
      header.paintItem(index);
      header.fireEvent(selected ? 2002 : 2004, index);
    }
    return true;
  }

  /**
   * <code>count</code> items were inserted at <code>start</code>.
   */
  public void itemsAdded(int start, int count)
  {
    // Indexes at or past start shift up by count. With start 2 and count 3, a selected 4 becomes 7
    // and a selected 1 stays 1.
    BitSet moved = new BitSet();
    for (int i = _selected.nextSetBit(0); i >= 0; i = _selected.nextSetBit(i + 1))
      moved.set((i >= start) ? i + count : i);
    _selected = moved;
  }

  /**
   * <code>count</code> items were removed from <code>start</code> on; they
   * leave the selection silently.
   */
  public void itemsRemoved(int start, int count)
  {
    // Selected items inside the removed range are dropped and fire no events; later ones shift
    // down by count. With start 2 and count 3, a selected 6 becomes 3.
    BitSet moved = new BitSet();
    for (int i = _selected.nextSetBit(0); i >= 0; i = _selected.nextSetBit(i + 1))
    {
      if (i < start)
        moved.set(i);
      else if (i >= start + count)
        moved.set(i - count);
    }
    _selected = moved;
  }

  private Header _parent;
  private BitSet _selected = new BitSet();
}
