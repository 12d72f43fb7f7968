/*
 * Connects through a native channel instead of the network. connect loads a native library,
 * obtains a connection id, and starts a reader thread that receives messages and a writer thread
 * that sends queued ones. get blocks on the reader's queue, and putMessage and putTerminal hand
 * messages to the writer. All traffic counters report zero.
 */
package oracle.forms.net;

import java.io.IOException;

import oracle.forms.engine.Message;
import oracle.forms.engine.TerminalMessage;

// Referenced classes of package oracle.forms.net:
//            MemoryMessageReader, MemoryMessageWriter

public class MemoryConnection
    implements Connection
{

    public MemoryConnection()
    {
    }

    public void connect()
        throws Exception
    {
        System.loadLibrary("ifwcm60");
        try
        {
            mConnectionId = nativeConnect();
            // An id of zero is the native signal that the connection failed.
            if(mConnectionId == 0)
                throw new IOException("Error in connecting to server");
            // The reader queue holds up to 100 messages and the writer queue 5, so putMessage
            // blocks while 5 messages are unsent.
            mReader = new MemoryMessageReader(mConnectionId, 100);
            mWriter = new MemoryMessageWriter(mConnectionId, 5);
            mReader.start();
            mWriter.start();
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    public void disconnect()
        throws Exception
    {
        mReader = null;
        mWriter = null;
        // The native disconnect reports failure as false, which becomes an IOException.
        if(!nativeDisconnect(mConnectionId))
            throw new IOException("Error in disconnecting from server");
        else
            return;
    }

    public Object get()
        throws Exception
    {
        return mReader.get();
    }

    public int getBytesCount()
    {
        return 0;
    }

    public int getBytesReceivedCount()
    {
        return 0;
    }

    public int getBytesSentCount()
    {
        return 0;
    }

    public int getMessagesReceivedCount()
    {
        return 0;
    }

    public int getMessagesSentCount()
    {
        return 0;
    }

    public int getRoundTripsCount()
    {
        return 0;
    }

    private native int nativeConnect();

    private native boolean nativeDisconnect(int connectionId);

    public void putMessage(oracle.forms.engine.Message message)
        throws Exception
    {
        mWriter.put(message);
    }

    public void putTerminal(TerminalMessage terminalMessage)
        throws Exception
    {
        mWriter.put(terminalMessage);
    }

    private int mConnectionId;
    private MemoryMessageReader mReader;
    private MemoryMessageWriter mWriter;
}
