package oracle.bali.share.util;

/**
 * Integer and String forms of int values.
 */
public final class IntegerUtils
{
  /**
   * Returns an Integer holding value. Small values share one cached object.
   */
  public static Integer getInteger(int value)
  {
    // Values from -128 to 127 always come from the cache. Others may be new objects.
    return Integer.valueOf(value);
  }

  /**
   * Returns the decimal form of value, with a leading minus sign when negative.
   */
  public static String getString(int value)
  {
    // Integer.MIN_VALUE gives "-2147483648".
    return Integer.toString(value);
  }

  private IntegerUtils()
  {
  }
}
