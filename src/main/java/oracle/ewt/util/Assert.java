package oracle.ewt.util;

/**
 * Checks of conditions that the code assumes always hold.
 */
public final class Assert
{
  /**
   * Throws an IllegalStateException when condition is false, so that a broken assumption
   * shows at the place that made it.
   */
  public static void assert_(boolean condition)
  {
    if (!condition)
      throw new IllegalStateException("Assertion failed");
  }

  /**
   * This class is not instantiated; only the static check is used.
   */
  private Assert()
  {
  }
}
