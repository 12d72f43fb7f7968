package oracle.ewt.util.stringFilter;

/**
 * Converts strings to upper case in the default locale. The single instance is shared.
 */
public final class UpperCaseFilter implements StringFilter
{
  public static StringFilter getStringFilter()
  {
    return _sInstance;
  }

  public String convertString(String s)
  {
    // This uses the JVM's default locale at call time. Upper-casing may lengthen a string.
    return (s == null) ? null : s.toUpperCase();
  }

  private UpperCaseFilter()
  {
  }

  private static final UpperCaseFilter _sInstance = new UpperCaseFilter();
}
