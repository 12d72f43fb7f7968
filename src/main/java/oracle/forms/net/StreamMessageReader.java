package oracle.forms.net;

import java.io.DataInputStream;

import oracle.forms.engine.Message;
import oracle.forms.engine.TerminalMessage;

/*======================================================================
#
# Description:
#       Class StreamMessageReader encapsulates a thread that blocks and
#       waits on reading Messages from data stream. Once a message is
#       read it will be cached in a SingleAccessorQueue, from which the
#       messages can then be retrieved with get().
#
#======================================================================*/

public class StreamMessageReader extends Thread
{
    // data stream from which we have to read the messages
    private DataInputStream mDataStream;

    // cache queue of read-in messages (and a terminating exception, if any)
    private SingleAccessorQueue mQueue;

    // id under which messages are cached in the message cache
    private int mCacheId;

    private int mMessagesReceivedCount = 0;

    private boolean mKilled = false;

    private boolean mReaderActive = true;

    /**
     * The buffer size bounds the queue that holds messages read ahead of get().
     */
    public StreamMessageReader(DataInputStream aDataStream, int aBufferSize, int aCacheId)
    {
        super("Forms-StreamMessageReader");
        mDataStream = aDataStream;
        mQueue = new SingleAccessorQueue(aBufferSize);
        mCacheId = aCacheId;
    }

    /**
     * Idempotent. Once it has run, get() returns null instead of blocking on the queue.
     */
    private synchronized void cleanupReader()
    {
        if (mReaderActive == false)
            return; // nothing to do
        mQueue  = null;
        mDataStream = null;
        mReaderActive = false;
    }

    /**
     * Blocks until the reader thread queues a Message, a TerminalMessage or the Exception that
     * ended reading.
     */
    public Object get() throws InterruptedException
    {
        if (mReaderActive)
            return mQueue.get();
        return null;
    }

    public int getMessagesReceivedCount()
    {
        return mMessagesReceivedCount;
    }

    /**
     * mKilled is set first so the read loop stops after its current read. Repeated calls do
     * nothing.
     */
    public void kill()
    {
        if (mKilled)
            return;
        mKilled = true;
        mQueue.destroy();
        Message.destroyMessageCache(mCacheId);
        cleanupReader();
    }

    public void run()
    {
        Object result = null;

        try {
            while (! mKilled)
            {
                // A null result means the stream held no regular message at this point.
                result = Message.readDetails(mCacheId, mDataStream);

                // no regular message: read a terminal message instead
                if (result == null)
                {
                    result = TerminalMessage.readDetails(mDataStream);
                    ((TerminalMessage) result).getResponseCode();
                }
                mQueue.put(result);
                // Counts regular and terminal messages alike.
                mMessagesReceivedCount++;
            }
        } catch (Exception e) {
            // hand the failure on to the reader of the queue
            try {
                mQueue.put(e);
            } catch (InterruptedException intErr) {
                // not much we can do about this!
            } catch (Exception otherErr)
            {
            }
        }

        // Runs on every exit from the loop, so the cache is also destroyed when reading fails.
        Message.destroyMessageCache(mCacheId);
    }

    private synchronized void wakeupMessageWaiters()
    {
        if (mReaderActive == false)
            return; // already shutdown do nothing

        int size = mQueue.getSize();
        Object waiter = null;

        // take the last element in the queue
        for (int i=0;i<size;i++)
            waiter = mQueue.elementAt(i);

        // wake up the one waiting on it
        synchronized (waiter)
        {
            waiter.notify();
        }
    }

}
