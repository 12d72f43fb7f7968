package oracle.bali.share.sort;

/**
 * Orders Strings by their characters' values, as String.compareTo does: a string sorts
 * before any longer string that it starts. The single instance is shared.
 */
public final class LexiComparator implements StringComparator
{
  public static LexiComparator getComparator()
  {
    return _sInstance;
  }

  public int compare(Object a, Object b)
  {
    // Both arguments must be non-null Strings. A null or any other type throws.
    return ((String)a).compareTo((String)b);
  }

  /**
   * Private, so the shared instance is the only one.
   */
  private LexiComparator()
  {
  }

  private static final LexiComparator _sInstance = new LexiComparator();
}
