/*
 * Runs a thread that takes each queued item and sends it to native code. A Message is serialized
 * with writeDetails into a byte array, and a TerminalMessage is sent as its response code. A false
 * result from a native call becomes an IOException, which silently ends the run loop. From then
 * on, put discards messages because the thread is no longer alive.
 */
package oracle.forms.net;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import oracle.forms.engine.Message;
import oracle.forms.engine.TerminalMessage;

// Referenced classes of package oracle.forms.net:
//            SingleAccessorQueue

public class MemoryMessageWriter extends Thread
{

    public MemoryMessageWriter(int conId, int messageCount)
    {
        super("Forms-MemoryMessageWriter");
        mQueue = new SingleAccessorQueue(messageCount);
        mConId = conId;
    }

    public void put(Object message)
        throws InterruptedException
    {
        // Items put before start or after the thread has ended are dropped without error.
        if(isAlive())
            mQueue.put(message);
    }

    public void run()
    {
        try
        {
            do
                writeMessage(mQueue.get());
            while(true);
        }
        catch(Exception exception) { }
    }

    protected native boolean writeMessage(int conId, byte buffer[]);

    /**
     * Items that are neither a Message nor a TerminalMessage are skipped.
     */
    private void writeMessage(Object message)
        throws Exception
    {
        if(message instanceof Message)
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            ((Message)message).writeDetails(dos);
            byte buffer[] = baos.toByteArray();
            if(!writeMessage(mConId, buffer))
                throw new IOException("Error in writing message to the server");
        } else
        if(message instanceof TerminalMessage && !writeTerminalMessage(mConId, ((TerminalMessage)message).getResponseCode()))
            throw new IOException("Error in writing message to the server");
    }

    protected native boolean writeTerminalMessage(int conId, int response);

    private SingleAccessorQueue mQueue;
    private int mConId;
}
