package oracle.ewt.button;

/**
 * Sets the pace of a held SpinButton: before each step the button waits
 * for the current interval.
 */
public interface SpinAccelerator
{
  /**
   * Starts again from the first interval; called on each new press.
   */
  public void reset();

  /**
   * Moves on to the interval of the next step.
   */
  public void advance();

  /**
   * Returns the current interval in milliseconds.
   */
  public int getInterval();
}
