package oracle.ewt.dataSource;

/**
 * A table of cells, addressed by column and row, that tells its listeners
 * when columns or rows are added, removed or changed.
 */
public interface TwoDDataSource
{
  public int getColumnCount();

  public int getRowCount();

  /**
   * The column comes first, then the row. Only reading is offered here.
   */
  public Object getData(int column, int row);

  public void addDataSourceListener(TwoDDataSourceListener listener);

  public void removeDataSourceListener(TwoDDataSourceListener listener);
}
