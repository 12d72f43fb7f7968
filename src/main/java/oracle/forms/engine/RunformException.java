package oracle.forms.engine;

/**
 * An error that stops the Runform: its message is shown to the user, and the
 * exception that caused it, if any, is kept as the root cause.
 */
public class RunformException extends Exception
{
  private Throwable mRootCause;

  public RunformException(String message)
  {
    this(message, null);
  }

  public RunformException(String message, Throwable rootCause)
  {
    super(message, rootCause);
    // The cause goes both to the superclass and to mRootCause, so getCause and getRootCause return
    // the same value.
    mRootCause = rootCause;
  }

  /**
   * Return the exception that caused this one, or null.
   */
  public Throwable getRootCause()
  {
    return mRootCause;
  }
}
