package oracle.forms.engine;

/**
 * The "HeartBeat" thread of a Runform: every interval it sends the server an
 * empty block, which keeps the connection and the server's session alive
 * while the user does nothing.
 */
public class Heartbeat implements Runnable
{
  private Runform mRunform;
  private long mInterval;
  /**
   * Read and written only under this object's lock.
   */
  private boolean mAlive = true;

  public Heartbeat(Runform runform, long interval)
  {
    mRunform = runform;
    mInterval = interval;
  }

  /**
   * Ends the thread.
   */
  public synchronized void kill()
  {
    mAlive = false;
    notifyAll();
  }

  public void run()
  {
    while (true)
    {
      synchronized (this)
      {
        try
        {
          // mAlive is checked under the lock before waiting, so a kill() that came earlier is not
          // missed. The interval is in milliseconds, and zero waits until notified.
          if (mAlive)
            wait(mInterval);
        }
        catch (InterruptedException e)
        {
          return;
        }
        if (!mAlive)
          return;
      }
      // Sent outside the lock, so kill() does not wait for a send to finish.
      mRunform.onMessage(null, Runform.SEND_BLOCK);
    }
  }
}
