package oracle.ewt.dataSource;

/**
 * A OneDDataSourceListener that ignores every change; subclasses override
 * the changes they care about.
 */
public abstract class OneDDataSourceAdapter implements OneDDataSourceListener
{
  /**
   * The class is abstract though nothing in it is, so it can only be used through a subclass.
   */
  public void itemsAdded(OneDDataSourceEvent e)
  {
  }

  public void itemsRemoved(OneDDataSourceEvent e)
  {
  }

  public void invalidateItems(OneDDataSourceEvent e)
  {
  }
}
