/*
 * Stores a grid of cells in memory as a Vector of row Vectors and tells registered listeners after
 * each column insert, row insert or cell change. Every row's size must match _columnCount: the
 * constructor and addRows build rows through _newRow from it, and addColumns widens each existing
 * row before raising it. Notifications go through _fire, which copies the listener list first.
 */
package oracle.ewt.dataSource;

import java.util.Vector;

/**
 * A TwoDDataSource that keeps its cells in memory, one Vector per row. Each
 * insert of columns or rows and each change of a cell is told to the
 * listeners.
 */
public class ArrayTwoDDataSource implements TwoDDataSource
{
  /**
   * Creates a table of null cells.
   */
  public ArrayTwoDDataSource(int columns, int rows)
  {
    _columnCount = columns;
    for (int i = 0; i < rows; i++)
      _rows.addElement(_newRow());
  }

  public int getColumnCount()
  {
    return _columnCount;
  }

  public int getRowCount()
  {
    return _rows.size();
  }

  public Object getData(int column, int row)
  {
    _checkColumn(column);
    // Only the column is checked here; a bad row index fails in Vector.elementAt with its own
    // ArrayIndexOutOfBoundsException.
    return ((Vector)_rows.elementAt(row)).elementAt(column);
  }

  public void setData(int column, int row, Object data)
  {
    _checkColumn(column);
    ((Vector)_rows.elementAt(row)).setElementAt(data, column);
    _fire(TwoDDataSourceEvent.INVALIDATE_ROWS, row, 1);
  }

  /**
   * Inserts <code>count</code> columns of null cells before column
   * <code>index</code>.
   */
  public void addColumns(int index, int count)
  {
    // index may equal the column count, which appends at the right end; for example 3 columns and
    // addColumns(3, 2) leaves 5.
    if (index < 0 || index > _columnCount)
      throw new ArrayIndexOutOfBoundsException(index);
    for (int r = 0; r < _rows.size(); r++)
    {
      Vector row = (Vector)_rows.elementAt(r);
      // Inserting null count times at the same index pushes earlier inserts right, so the new
      // cells fill index to index+count-1.
      for (int i = 0; i < count; i++)
        row.insertElementAt(null, index);
    }
    _columnCount += count;
    _fire(TwoDDataSourceEvent.COLUMNS_ADDED, index, count);
  }

  /**
   * Inserts <code>count</code> rows of null cells before row
   * <code>index</code>.
   */
  public void addRows(int index, int count)
  {
    if (index < 0 || index > _rows.size())
      throw new ArrayIndexOutOfBoundsException(index);
    for (int i = 0; i < count; i++)
      _rows.insertElementAt(_newRow(), index);
    _fire(TwoDDataSourceEvent.ROWS_ADDED, index, count);
  }

  public void addDataSourceListener(TwoDDataSourceListener listener)
  {
    if (!_listeners.contains(listener))
      _listeners.addElement(listener);
  }

  public void removeDataSourceListener(TwoDDataSourceListener listener)
  {
    _listeners.removeElement(listener);
  }

  private Vector _newRow()
  {
    // setSize fills the row with null cells, so elementAt and setElementAt work for every column
    // at once.
    Vector row = new Vector(_columnCount);
    row.setSize(_columnCount);
    return row;
  }

  private void _checkColumn(int column)
  {
    if (column < 0 || column >= _columnCount)
      throw new ArrayIndexOutOfBoundsException(column);
  }

  private void _fire(int id, int index, int count)
  {
    if (_listeners.isEmpty())
      return;

    TwoDDataSourceEvent event = new TwoDDataSourceEvent(this, id, index, count);
    // Copying to an array lets a listener add or remove listeners while it is being told.
    Object[] listeners = _listeners.toArray();
    for (int i = 0; i < listeners.length; i++)
    {
      TwoDDataSourceListener listener = (TwoDDataSourceListener)listeners[i];
      switch (id)
      {
      case TwoDDataSourceEvent.COLUMNS_ADDED:
        listener.columnsAdded(event);
        break;
      case TwoDDataSourceEvent.ROWS_ADDED:
        listener.rowsAdded(event);
        break;
      case TwoDDataSourceEvent.INVALIDATE_ROWS:
        listener.invalidateRows(event);
        break;
      }
    }
  }

  private int    _columnCount;
  private Vector _rows = new Vector();
  private Vector _listeners = new Vector();
}
