package oracle.ewt.lwAWT;

import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.dataSource.OneDDataSource;

/**
 * LWList is a light weight list
 */
public class LWList extends LWDataSourceList
{
  /**
   * Construct a new LWList
   */
  public LWList()
  {
    this(_DEFAULT_VISIBLE_ROWS, false);
  }

  /**
   * Construct a new List for visibleRows entries with multiselect off
   * @param visibleRows The number of rows visible in the list
   */
  public LWList(int visibleRows)
  {
    this(visibleRows, false);
  }

  /**
   * Construct a new List for VisibleRows entries with Multiselect true/false
   * @param visibleRows The number of rows visible in the list
   * @param multiSelect Multiselect true/false
   */
  public LWList(int visibleRows, boolean multiSelect)
  {
    super(new ArrayOneDDataSource(null), visibleRows, multiSelect);
  }

  /**
   * Add the given item to the list
   */
  public void add(String newItem)
  {
    addItem(newItem);
  }


  /**
   * Add the given item to the list
   */
  public void addItem(String newItem)
  {
    addItem(newItem, -1);
  }


  /**
   * Add the given item and the specified index entry
   */
  public synchronized void add(String newItem, int index)
  {
    addItem(newItem, index);
  }

  /**
   * Add the given item and the specified index entry; an index out of
   * range appends the item
   */
  public synchronized void addItem(String newItem, int index)
  {
    ArrayOneDDataSource model = (ArrayOneDDataSource)getDataSource();
    int len = getItemCount();
    // An out-of-range index, including the -1 passed by addItem(String), appends. With 3 items,
    // index 7 becomes 3.
    if ((index < 0) || (index >= len))
      index = len;
    // One reused array avoids an allocation per add; it is only written inside this synchronized
    // method.
    _addArray[0] = newItem;
    model.addItems(index, _addArray);
  }

  /**
   * Replace the item at the specified index position with the given item
   */
  public synchronized void replaceItem(String newItem, int index)
  {
    if (index < 0 || index >= getItemCount())
    {
      throw new IllegalArgumentException(
        "index " + index + " is not valid."
        );
    }

    // The item is deselected first so the new item does not take over the old selection.
    deselect(index);
    ((ArrayOneDDataSource)getDataSource()).setData(index, newItem);
  }


  public synchronized void removeAll()
  {
    ArrayOneDDataSource arrayModel = (ArrayOneDDataSource)getDataSource();
    arrayModel.removeItems(0, arrayModel.getItemCount());
    // Repaints explicitly after the list is cleared.
    repaint();
  }

  /**
   * Remove the first occurrence of the given item from the list
   */
  public synchronized void remove(String item)
  {
    int index = -1;
    int len = getItemCount();

    for (int i = 0; i < len; i++)
    {
      // Only the first match is removed; equals is called on the stored item.
      if (getItem(i).equals(item))
      {
        index = i;
        break;
      }
    }

    if (index < 0)
    {
      throw new IllegalArgumentException(item + " not found in list");
    }
    else
    {
      remove(index);
    }
  }

  /**
   * Remove the item at the given position
   */
  public synchronized void remove(int position)
  {
    delItem(position);
  }

  /**
   * Delete an item from the list
   */
  public synchronized void delItem(int position)
  {

    // Valid positions are 0 to count-1; on an empty list every position fails.
    if (position < 0 || position >= getItemCount())
    {
      throw new IllegalArgumentException(
        "index " + position + " is not valid."
        );
    }

    // Deselected before removal so the selection does not stay on a deleted position.
    deselect(position);

    ((ArrayOneDDataSource)getDataSource()).removeItems(position, 1);
  }

  public void setDataSource(OneDDataSource newModel)
  {
    // The source stays the ArrayOneDDataSource made at construction, because the mutators cast
    // getDataSource() to that type.
    throw new IllegalStateException("can't set datasource.");
  }

  // ---------------------------------------------------------------------
  // Private constants and variables
  // ---------------------------------------------------------------------
  private static final int    _DEFAULT_VISIBLE_ROWS = 4;
  private Object[]            _addArray             = new Object[1];
}
