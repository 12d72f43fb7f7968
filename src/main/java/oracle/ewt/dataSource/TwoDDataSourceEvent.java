package oracle.ewt.dataSource;

import java.awt.AWTEvent;

/**
 * Tells of a run of columns or rows of a TwoDDataSource that were added,
 * removed or changed. Column events carry the column run, row events the
 * row run.
 */
public class TwoDDataSourceEvent extends AWTEvent
{
  /**
   * COLUMNS_ADDED has the same value as OneDDataSourceEvent.ITEMS_ADDED. Ids are distinct only
   * within one event class.
   */
  public static final int COLUMNS_ADDED   = 2001;
  public static final int ROWS_ADDED      = 2004;
  public static final int INVALIDATE_ROWS = 2006;

  public TwoDDataSourceEvent(Object source, int id, int startIndex, int count)
  {
    super(source, id);
    // Only COLUMNS_ADDED fills the column pair. Every other id fills the row pair, and the unused
    // pair stays 0.
    if (id == COLUMNS_ADDED)
    {
      _columnStart = startIndex;
      _columnCount = count;
    }
    else
    {
      _rowStart = startIndex;
      _rowCount = count;
    }
  }

  public int getColumnStartIndex()
  {
    return _columnStart;
  }

  public int getColumnCount()
  {
    return _columnCount;
  }

  public int getRowStartIndex()
  {
    return _rowStart;
  }

  public int getRowCount()
  {
    return _rowCount;
  }

  private int _columnStart;
  private int _columnCount;
  private int _rowStart;
  private int _rowCount;
}
