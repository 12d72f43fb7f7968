package oracle.ewt.lwAWT;

/**
 * A double buffer shared by the buffered top-level containers: a paint from another thread waits
 * until the buffer is free. Should the buffer stay held too long, as when its holder waits in
 * turn on the waiting thread, the caller paints unbuffered instead.
 */
class WaitingDoubleBuffer extends DoubleBuffer
{
  protected boolean waitForBuffer()
  {
    // The deadline is fixed once, so wakeups that find the buffer still held shorten the 2000 ms
    // wait rather than restart it.
    long end = System.currentTimeMillis() + _MAX_WAIT_MILLIS;
    while (isInUse())
    {
      long left = end - System.currentTimeMillis();
      if (left <= 0)
        return false;
      try
      {
        wait(left);
      }
      catch (InterruptedException e)
      {
        // Restores the interrupt flag so the caller still sees it; the paint then goes unbuffered.
        Thread.currentThread().interrupt();
        return false;
      }
    }
    return true;
  }

  private static final long _MAX_WAIT_MILLIS = 2000;
}
