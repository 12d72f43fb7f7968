package oracle.ewt.lwAWT.lwText.displayFilter;

/**
 * A run of character indices, from <code>start</code> up to but not
 * including <code>end</code>.
 */
public class Range
{
  public Range(int start, int end)
  {
    this.start = start;
    this.end = end;
  }

  /**
   * The fields are public and mutable, and end minus start gives the run's length.
   */
  public int start;
  public int end;
}
