package oracle.ewt.util.stringFilter;

/**
 * Leaves strings as they are. The single instance is shared.
 */
public final class IdentityStringFilter implements StringFilter
{
  /**
   * The filter is stateless, so one instance serves every caller.
   */
  public static StringFilter getStringFilter()
  {
    return _sInstance;
  }

  public String convertString(String s)
  {
    // The same object comes back, null included.
    return s;
  }

  private IdentityStringFilter()
  {
  }

  private static final IdentityStringFilter _sInstance = new IdentityStringFilter();
}
