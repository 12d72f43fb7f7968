package oracle.ewt.dataSource;

import java.awt.AWTEvent;

/**
 * Tells of a run of items of a OneDDataSource that were added (ITEMS_ADDED),
 * removed (ITEMS_REMOVED) or changed (INVALIDATE_ITEMS).
 */
public class OneDDataSourceEvent extends AWTEvent
{
  /**
   * ArrayOneDDataSource picks the listener method by these ids, so they must stay distinct from
   * one another.
   */
  public static final int ITEMS_ADDED      = 2001;
  public static final int ITEMS_REMOVED    = 2002;
  public static final int INVALIDATE_ITEMS = 2003;

  /**
   * The start index and count are stored as given, without checks. A count of zero is possible.
   */
  public OneDDataSourceEvent(Object source, int id, int startIndex, int itemCount)
  {
    super(source, id);
    _startIndex = startIndex;
    _itemCount = itemCount;
  }

  /**
   * Returns the index of the first item concerned.
   */
  public int getStartIndex()
  {
    return _startIndex;
  }

  /**
   * Returns the number of items concerned.
   */
  public int getItemCount()
  {
    return _itemCount;
  }

  private int _startIndex;
  private int _itemCount;
}
