/*
 * Opens a TCP socket to the server, wraps it in encrypting streams and runs a handshake. It writes
 * NEG_SEND and a random client nonce, then reads a marker and a server nonce. If the marker equals
 * NEG_RESPONSE, a key derived from both nonces is set on both streams. StreamMessageReader and
 * StreamMessageWriter threads then carry the traffic, and disconnect kills both before closing the
 * socket.
 */
package oracle.forms.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.SecureRandom;

import oracle.forms.engine.Message;
import oracle.forms.engine.TerminalMessage;

// Referenced classes of package oracle.forms.net:
//            EncryptedOutputStream, EncryptedInputStream, StreamMessageReader, StreamMessageWriter

public class SocketConnection
    implements Connection
{

    public SocketConnection(String serverHost, int serverPort, boolean doPrint)
    {
        mMessagesSentCount = 0;
        mRoundTripsCount = 0;
        mPrintSrvDetails = true;
        mServerHost = serverHost;
        mServerPort = serverPort;
        mPrintSrvDetails = doPrint;
    }

    public void connect()
        throws Exception
    {
        int clientNonce = 0;
        int res_dum = 0;
        int res_nonce = 0;
        try
        {
            System.out.println("connectMode=Socket");
            if(mPrintSrvDetails)
            {
                System.out.println((new StringBuffer("serverHost=")).append(mServerHost).toString());
                System.out.println((new StringBuffer("serverPort=")).append(mServerPort).toString());
            }
            // If any IOException occurs during setup, the socket is closed and the exception
            // rethrown.
            mSocket = new Socket(mServerHost, mServerPort);
            mEOS = new EncryptedOutputStream(mSocket.getOutputStream());
            mEIS = new EncryptedInputStream(mSocket.getInputStream());
            DataOutputStream stream = new DataOutputStream(mEOS);
            DataInputStream disForServer = new DataInputStream(mEIS);
            // The handshake integers are sent before any key is set on the streams.
            stream.writeInt(NEG_SEND);
            clientNonce = (new SecureRandom()).nextInt();
            stream.writeInt(clientNonce);
            stream.flush();
            res_dum = disForServer.readInt();
            res_nonce = disForServer.readInt();
            // Any other marker leaves both streams without a key, and setup continues.
            if(res_dum == NEG_RESPONSE)
            {
                // Each shifted nonce is cast to its low eight bits, and one byte is fixed. For
                // example, a clientNonce of 0x12345678 gives 0x56 for the first byte and 0x34 for
                // the fourth.
                byte encryptKey[] = {
                    (byte)(clientNonce >> 8), (byte)(res_nonce >> 4), -82, (byte)(clientNonce >> 16), (byte)(res_nonce >> 12)
                };
                mEIS.setEncryptKey(encryptKey);
                mEOS.setEncryptKey(encryptKey);
            }
            res_dum = NEG_RESPONSE;
            // The reader queue holds up to 100 messages and the writer queue 5.
            mReader = new StreamMessageReader(disForServer, 100, Message.createMessageCache());
            mWriter = new StreamMessageWriter(stream, 5, -1);
            mReader.start();
            mWriter.start();
        }
        catch(IOException ioe)
        {
            if(mSocket != null)
                mSocket.close();
            throw ioe;
        }
    }

    public void disconnect()
        throws Exception
    {
        // Both threads are killed before the socket closes. A socket error during close is only
        // logged.
        mReader.kill();
        mWriter.kill();
        try
        {
            if(mSocket != null)
                mSocket.close();
        }
        catch(Exception e)
        {
            System.err.println((new StringBuffer("Error closing socket: ")).append(e.getMessage()).toString());
            e.printStackTrace();
        }
    }

    public Object get()
        throws Exception
    {
        return mReader.get();
    }

    public int getBytesCount()
    {
        return mEIS.getBytesCount() + mEOS.getBytesCount();
    }

    public int getBytesReceivedCount()
    {
        return mEIS.getBytesCount();
    }

    public int getBytesSentCount()
    {
        return mEOS.getBytesCount();
    }

    public int getMessagesReceivedCount()
    {
        return mReader.getMessagesReceivedCount();
    }

    public int getMessagesSentCount()
    {
        return mMessagesSentCount;
    }

    public int getRoundTripsCount()
    {
        return mRoundTripsCount;
    }

    public void putMessage(oracle.forms.engine.Message message)
        throws Exception
    {
        mWriter.put(message);
        mMessagesSentCount++;
    }

    public void putTerminal(TerminalMessage terminalMessage)
        throws Exception
    {
        // A terminal message counts both as a sent message and as one round trip.
        mWriter.put(terminalMessage);
        mMessagesSentCount++;
        mRoundTripsCount++;
    }

    private Socket mSocket;
    private String mServerHost;
    private int mServerPort;
    private StreamMessageReader mReader;
    private StreamMessageWriter mWriter;
    private int mMessagesSentCount;
    private int mRoundTripsCount;
    private EncryptedOutputStream mEOS;
    private EncryptedInputStream mEIS;
    private boolean mPrintSrvDetails;
    public static String NET_DEFAULT_PORT = "9000";
    private static int NEG_SEND = 0x47446179;
    private static int NEG_RESPONSE = 0x4d617465;

}
