package oracle.forms.net;

/**
 * A bounded circular FIFO guarded by mLock. get waits while the queue is empty and put waits while
 * it is full, and each notifies the lock after changing the count. destroy empties the queue and
 * wakes all waiters: a waiting get then returns null and a waiting put drops its item.
 */
public class SingleAccessorQueue
{

    public SingleAccessorQueue(int queueSize)
    {
        mQueueHead = 0;
        mNumEntries = 0;
        mLock = new Object();
        mDestroyed = false;
        // The capacity is fixed here and the queue never grows.
        mQueue = new Object[queueSize];
    }

    public void destroy()
    {
        synchronized(mLock)
        {
            for(int i = 0; i < mQueue.length; i++)
                mQueue[i] = null;

            mQueue = null;
            mDestroyed = true;
            mLock.notifyAll();
        }
    }

    /**
     * The index is a physical slot in the array, not a position counted from the head.
     */
    public Object elementAt(int index)
    {
        return mQueue[index];
    }

    public Object get()
        throws InterruptedException
    {
        boolean retry = true;
        String name = Thread.currentThread().getName();
        synchronized(mLock)
        {
            while(mNumEntries == 0)
            {
                retry = true;
                while(retry)
                    try
                    {
                        mLock.wait();
                        retry = false;
                        // Destruction is noticed only after a wake-up, so get returns null from a
                        // destroyed queue only if it was waiting.
                        if(mDestroyed)
                            return null;
                    }
                    catch(InterruptedException exce)
                    {
                        // An interrupt is ignored only for the thread with this name. Any other
                        // thread logs its name and gets the exception.
                        if(name.equalsIgnoreCase("TaskScheduler timer"))
                            retry = true;
                        else
                        {
                            System.out.println((new StringBuffer("Thread causing the error:")).append(name).toString());
                            throw exce;
                        }
                    }
            }
            // Takes the item from the head and clears its slot. The head then wraps, for example
            // from 4 to 0 at capacity 5.
            Object ret = mQueue[mQueueHead];
            mQueue[mQueueHead] = null;
            mQueueHead = (mQueueHead + 1) % mQueue.length;
            mNumEntries--;
            mLock.notify();
            return ret;
        }
    }

    public int getSize()
    {
        return mNumEntries;
    }

    public void put(Object item)
        throws InterruptedException
    {
        synchronized(mLock)
        {
            while(mNumEntries == mQueue.length) 
            {
                mLock.wait();
                if(mDestroyed)
                    return;
            }
            // New items go just past the last entry. With capacity 5, head 4 and 2 entries, the
            // slot is (4 + 2) % 5 = 1.
            mQueue[(mQueueHead + mNumEntries) % mQueue.length] = item;
            mNumEntries++;
            mLock.notify();
        }
    }

    private Object mQueue[];
    private int mQueueHead;
    private int mNumEntries;
    private Object mLock;
    private boolean mDestroyed;
}
