package oracle.forms.net;

import java.io.DataOutputStream;

import oracle.forms.engine.Message;
import oracle.forms.engine.TerminalMessage;

/* ===========================================================================
 *
 * StreamMessageWriter
 *
 * This is the writing part of an inter-thread communication mechanism where
 * different threads can exchange Java Objects such as Messages, TerminalMessages
 * or Exceptions in a wire efficient binary format.
 * The other side of the interface (or the StreamMessageReader) handles the
 * other end of the stream.
 *
 * ===========================================================================
 */

public class StreamMessageWriter extends Thread
{
  private DataOutputStream mDataStream;
  private SingleAccessorQueue mQueue;
  private int mCacheId;
  private boolean mKilled = false;

  public StreamMessageWriter(DataOutputStream aStream, int aBufferSize, int aCacheId)
  {
    super("Forms-StreamMessageWriter");
    mDataStream = aStream;
    mQueue = new SingleAccessorQueue(aBufferSize);
    mCacheId = aCacheId;
  }

  /**
   * Idempotent. The cache is destroyed before the queue, and both references are cleared
   * afterwards.
   */
  public void kill()
  {
    if (mKilled)
      return;
    mKilled = true;
    Message.destroyMessageCache(mCacheId);
    mQueue.destroy();

    mDataStream = null;
    mQueue = null;
  }

  /**
   * Objects are dropped silently if this thread has not started yet or has already ended.
   */
  public void put(Object aObject) throws InterruptedException
  {
    if (this.isAlive())
      mQueue.put(aObject);
  }

  public void run()
  {
    try {
      for(;;)
      {
        // Wait for an forms object to write out
        Object obj = mQueue.get();

        // Checked after get(), so an object taken after kill() is never written.
        if (mKilled)
          return;

        // Objects of any other type, exceptions included, are taken off the queue and skipped.
        if (obj instanceof Message)
        {
          ((Message)obj).writeDetails(mCacheId, mDataStream);
        }
        else if (obj instanceof TerminalMessage)
        {
          ((TerminalMessage)obj).writeDetails(mDataStream);
          // Only terminal messages flush, so regular messages can stay buffered until the next
          // terminal message.
          mDataStream.flush();
        }
      }
    } catch (Exception caught) {
      // when anything is raised, this writer thread simply ends
      // without forcing kill
    }
  }
}
