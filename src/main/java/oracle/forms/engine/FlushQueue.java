package oracle.forms.engine;

/**
 * The "Flush Queue" thread of a Runform. Messages that are only enqueued
 * wait for the next block; when a flush is asked for (a window was
 * deactivated) and not taken back within FLUSH_DELAY milliseconds (another
 * window's activation sends its own block), this thread sends a block with
 * them.
 */
public class FlushQueue implements Runnable
{
  private static final long FLUSH_DELAY = 250;

  private Runform mRunform;
  private boolean mLooping = true;
  /**
   * Both flags are guarded by this object's lock.
   */
  private boolean mFlush = false;

  public FlushQueue(Runform runform)
  {
    mRunform = runform;
  }

  /**
   * Asks for the enqueued messages to be sent shortly.
   */
  public synchronized void setFlush()
  {
    mFlush = true;
    notifyAll();
  }

  /**
   * Takes back a flush that was asked for: a block is about to be sent.
   */
  public synchronized void clearFlush()
  {
    mFlush = false;
  }

  /**
   * Ends the thread.
   */
  public synchronized void clearLooper()
  {
    mLooping = false;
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
          // The thread sleeps until a flush is asked for or the thread is ended.
          while (mLooping && !mFlush)
            wait();
          // This delay gives clearFlush FLUSH_DELAY milliseconds to take the request back. Another
          // setFlush or clearLooper call ends the wait early.
          if (mLooping)
            wait(FLUSH_DELAY);
        }
        catch (InterruptedException e)
        {
          return;
        }
        if (!mLooping)
          return;
        // If the request was taken back during the delay, the thread goes back to waiting without
        // sending.
        if (!mFlush)
          continue;
        mFlush = false;
      }
      // The block is sent outside the lock, so setFlush and clearFlush from other threads are not
      // held up. A null message with SEND_BLOCK sends only what is already enqueued.
      mRunform.onMessage(null, Runform.SEND_BLOCK);
    }
  }
}
