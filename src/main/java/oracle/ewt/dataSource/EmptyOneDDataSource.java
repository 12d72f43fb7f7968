package oracle.ewt.dataSource;

/**
 * A OneDDataSource that never holds an item. One shared instance serves
 * every caller.
 */
public final class EmptyOneDDataSource implements OneDDataSource
{
  /**
   * Every call returns the same instance.
   */
  public static OneDDataSource getOneDDataSource()
  {
    return _sInstance;
  }

  /**
   * Private, so the shared instance is the only one.
   */
  private EmptyOneDDataSource()
  {
  }

  public int getItemCount()
  {
    return 0;
  }

  public Object getData(int index)
  {
    // With no items, every index is out of range.
    throw new ArrayIndexOutOfBoundsException(index);
  }

  public void setData(int index, Object data)
  {
    throw new ArrayIndexOutOfBoundsException(index);
  }

  // The source never changes, so its listeners are never told anything.
  public void addDataSourceListener(OneDDataSourceListener listener)
  {
  }

  public void removeDataSourceListener(OneDDataSourceListener listener)
  {
  }

  private static final OneDDataSource _sInstance = new EmptyOneDDataSource();
}
