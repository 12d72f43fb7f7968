/*
 * Receives messages pushed in from native code through the static readMessage and
 * readTerminalMessage methods, and queues them for get to take. A static field points at the most
 * recently constructed reader, so only that instance receives callbacks. readMessage also requires
 * the caller's connection id to match the one stored by that constructor.
 */
package oracle.forms.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import oracle.forms.engine.Message;
import oracle.forms.engine.TerminalMessage;

// Referenced classes of package oracle.forms.net:
//            SingleAccessorQueue

public class MemoryMessageReader extends Thread
{

    public MemoryMessageReader(int conId, int messageCount)
    {
        super("Forms-MemoryMessageReader");
        mQueue = new SingleAccessorQueue(messageCount);
        mConId = conId;
        mReader = this;
    }

    public Object get()
        throws InterruptedException
    {
        return mQueue.get();
    }

    public static final boolean readMessage(int conId, byte buffer[])
    {
        // Returns false when there is no reader, the id does not match, decoding fails or queueing
        // fails. A null buffer queues a null message.
        if(mReader == null || conId != mConId)
            return false;
        Message message;
        if(buffer == null)
        {
            message = null;
        } else
        {
            try
            {
                ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                DataInputStream disfsock = new DataInputStream(bais);
                message = Message.readDetails(disfsock);
            }
            catch(Exception e)
            {
                return false;
            }
        }
        try
        {
            mReader.mQueue.put(message);
        }
        catch(Exception e)
        {
            return false;
        }
        return true;
    }

    /**
     * conId is not compared here. A missing reader or a queue failure returns false.
     */
    public static final boolean readTerminalMessage(int conId, int response)
    {
        TerminalMessage message = new TerminalMessage(response);
        try
        {
            mReader.mQueue.put(message);
        }
        catch(Exception e)
        {
            return false;
        }
        return true;
    }

    public void run()
    {
        do
            try
            {
                wait();
            }
            catch(InterruptedException e) { }
        while(true);
    }

    private SingleAccessorQueue mQueue;
    /**
     * These fields are static and shared by all instances, and each constructor overwrites them.
     */
    private static int mConId;
    private static MemoryMessageReader mReader = null;

}
