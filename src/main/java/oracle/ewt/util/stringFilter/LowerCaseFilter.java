package oracle.ewt.util.stringFilter;

/**
 * Converts strings to lower case in the default locale. The single instance is shared.
 */
public final class LowerCaseFilter implements StringFilter
{
  public static StringFilter getStringFilter()
  {
    return _sInstance;
  }

  public String convertString(String s)
  {
    // This uses the JVM's default locale at call time, so results can differ between locales.
    return (s == null) ? null : s.toLowerCase();
  }

  private LowerCaseFilter()
  {
  }

  private static final LowerCaseFilter _sInstance = new LowerCaseFilter();
}
