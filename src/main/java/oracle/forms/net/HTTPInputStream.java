package oracle.forms.net;

import java.io.IOException;
import java.io.InputStream;

/**
 * The receiving side of an HTTP connection. The stream that posts the
 * client's data fills it with the body of each response; the message reader
 * reads it like a socket stream and waits while it is empty. Once the
 * connection is closed, or a failed post hands in no data, reading what is
 * left ends with end of stream.
 */
public class HTTPInputStream extends InputStream
{
    private byte mBuf[];
    private int mPos;
    private int mLength;
    private boolean mClosed;

    public HTTPInputStream()
    {
        mBuf = new byte[4096];
        mPos = 0;
        mLength = 0;
        mClosed = false;
    }

    /**
     * The number of bytes received but not yet read.
     */
    public synchronized int available()
    {
        return mLength - mPos;
    }

    /**
     * Appends the first length bytes of data. A length of 0 tells that the
     * post failed: no more data will come.
     */
    public synchronized void filldata(byte data[], int length)
    {
        if(length <= 0)
        {
            mClosed = true;
        } else
        {
            // Unread bytes move to the front first, so the buffer grows only when unread plus new
            // bytes exceed it. For example, with 1000 unread bytes, adding 2000 still fits in
            // 4096.
            if(mPos > 0)
            {
                System.arraycopy(mBuf, mPos, mBuf, 0, mLength - mPos);
                mLength -= mPos;
                mPos = 0;
            }
            if(mLength + length > mBuf.length)
            {
                byte grown[] = new byte[mLength + length];
                System.arraycopy(mBuf, 0, grown, 0, mLength);
                mBuf = grown;
            }
            System.arraycopy(data, 0, mBuf, mLength, length);
            mLength += length;
        }
        // Wakes readers for new data and for the close alike.
        notifyAll();
    }

    public synchronized void notifyClose()
    {
        mClosed = true;
        notifyAll();
    }

    public synchronized int read()
        throws IOException
    {
        if(!waitForData())
            return -1;
        return mBuf[mPos++] & 0xff;
    }

    public synchronized int read(byte buf[], int offset, int length)
        throws IOException
    {
        if(length == 0)
            return 0;
        if(!waitForData())
            return -1;
        // Returns what is buffered, possibly less than length, without waiting for more.
        int count = Math.min(length, mLength - mPos);
        System.arraycopy(mBuf, mPos, buf, offset, count);
        mPos += count;
        return count;
    }

    // Waits until there is data; false when the stream is closed and empty
    private boolean waitForData()
        throws IOException
    {
        while(mPos == mLength)
        {
            if(mClosed)
                return false;
            try
            {
                wait();
            }
            catch(InterruptedException e)
            {
                // An interrupt is reported as an IOException, and the buffered data stays.
                throw new IOException(e.toString());
            }
        }
        return true;
    }
}
