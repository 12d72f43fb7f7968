package oracle.ewt.header;

/**
 * A {@link HeaderSelection} of at most one item: selecting an item
 * deselects the one selected before.
 */
public class SingleItemSelection extends HeaderSelection
{
  public void addItemToSelection(int index)
  {
    int[] selected = getSelectedItems();
    for (int i = 0; i < selected.length; i++)
    {
      // Stops if a listener keeps an old item selected, so the new item is not added.
      if ((selected[i] != index) && !setItemSelected(selected[i], false))
        return;
    }
    // This can still be cancelled, which then leaves nothing selected.
    setItemSelected(index, true);
  }

  /**
   * Only one item may be selected, so only the end of the range is.
   */
  public void selectItemRange(int start, int end)
  {
    addItemToSelection(end);
  }
}
