package oracle.ewt.dataSource;

/**
 * A list of items that tells its listeners when items are added, removed
 * or changed.
 */
public interface OneDDataSource
{
  public int getItemCount();

  /**
   * Valid indexes run from 0 to getItemCount() - 1.
   */
  public Object getData(int index);

  public void setData(int index, Object data);

  public void addDataSourceListener(OneDDataSourceListener listener);

  public void removeDataSourceListener(OneDDataSourceListener listener);
}
