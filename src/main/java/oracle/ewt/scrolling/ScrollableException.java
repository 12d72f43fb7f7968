package oracle.ewt.scrolling;

/**
 * Thrown when a Scrollable is asked to scroll, or to take an adjustable,
 * along an axis it does not scroll.
 */
public class ScrollableException extends RuntimeException
{
  /**
   * Unchecked, so callers need not catch it.
   */
  public ScrollableException()
  {
  }

  public ScrollableException(String message)
  {
    super(message);
  }
}
