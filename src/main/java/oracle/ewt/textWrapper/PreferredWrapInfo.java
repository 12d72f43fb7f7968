package oracle.ewt.textWrapper;

/**
 * A WrapInfo that may be wrapping only to find the preferred size of its text.
 */
public interface PreferredWrapInfo extends WrapInfo
{
  /**
   * True when the lines are for measuring the preferred size, not for display.
   */
  public boolean isCalculatingPreferred();
}
