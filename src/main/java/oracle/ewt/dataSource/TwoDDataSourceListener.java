/*
 * Callbacks a TwoDDataSource makes to its listeners, one per kind of change, each passing the
 * affected column or row run.
 */
package oracle.ewt.dataSource;

import java.util.EventListener;

/**
 * Listens to the changes of a TwoDDataSource.
 */
public interface TwoDDataSourceListener extends EventListener
{
  /**
   * The run is in getColumnStartIndex and getColumnCount; the event's row fields stay 0.
   */
  public void columnsAdded(TwoDDataSourceEvent e);

  /**
   * For the row callbacks, the run is in getRowStartIndex and getRowCount.
   */
  public void rowsAdded(TwoDDataSourceEvent e);

  public void rowsRemoved(TwoDDataSourceEvent e);

  public void invalidateRows(TwoDDataSourceEvent e);
}
