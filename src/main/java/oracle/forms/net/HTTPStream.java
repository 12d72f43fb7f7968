/*
 * Buffers the bytes written to it and sends them as the body of an HTTP POST over a raw socket,
 * through encrypting streams, when flush runs or the buffer fills. Each POST is followed at once
 * by reading the response: the header is parsed from the raw socket input, and the body is read
 * through the decrypting stream and handed to the companion HTTPInputStream with filldata. The
 * flags mTransportClosed and mConnectionEstablished decide when flush must call connect again.
 * Once a key is set, connect carries the cipher state over to each new stream pair. A response of
 * exactly 64000 bytes makes flush send a NULLPOST request to collect the rest, and close sends a
 * zero-length closing request.
 */
package oracle.forms.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Locale;

import oracle.forms.engine.Runform;
import oracle.forms.perf.Perf;
import oracle.forms.registry.MessageManager;

// Referenced classes of package oracle.forms.net:
//            EncryptedOutputStream, EncryptedInputStream, HTTPInputStream, HTTPHeaderTool

public class HTTPStream extends OutputStream
{
    /**
     * Starting size of both data buffers. A response body of exactly this size is what makes flush
     * send a NULLPOST follow-up.
     */
    private static final int IXH_MAX_DATA_LENGTH = 64000;
    public static final String NULLPOST_STR = "NULLPOST";
    public static final String NULLRESP_STR = "NULLRESP";

    /**
     * No socket is opened here. A non-null url overrides serverHost and serverPort, and a non-null
     * connectHost redirects only the socket target, while the server values stay as resolved.
     */
    public HTTPStream(String connectHost, int connectPort, HTTPInputStream his, String serverHost, int serverPort, URL url, int connectionType, boolean httpLevel)
    {
        mPerf = null;
        mInBuf = new byte[IXH_MAX_DATA_LENGTH];
        mOutBuf = new byte[IXH_MAX_DATA_LENGTH];
        mOutLength = 0;
        mHeaderBuf = new byte[400];
        mHis = his;
        mMsgMgr = new MessageManager("oracle.forms.engine.RunformBundle");
        mLocale = Locale.getDefault();
        if(url == null)
        {
            mServerHost = serverHost;
            mServerPort = serverPort;
        } else
        {
            mServerHost = url.getHost();
            mServerPort = url.getPort();
            // URL.getPort returns -1 when the URL names no port, so the port falls back by
            // connection type: 443 for the HTTPS type and 80 for any other.
            if(mServerPort == -1)
                if(connectionType == Runform.RUNFORM_HTTPS_CONNECTION)
                    mServerPort = 443;
                else
                    mServerPort = 80;
        }
        if(connectHost == null)
        {
            mConnectHost = mServerHost;
            mConnectPort = mServerPort;
        } else
        {
            mConnectHost = connectHost;
            mConnectPort = connectPort;
        }
        mConnectionType = connectionType;
        mHTTP1_0mode = httpLevel;
        // The stream starts out closed, so the first flush opens the socket through connect.
        mTransportClosed = true;
        mConnectionEstablished = false;
        mSessionId = -1;
        mencryptKey = null;
        minSeedBuffer = null;
        moutSeedBuffer = null;
        minIndexBuffer = null;
        moutIndexBuffer = null;
        mencryptKeySet = false;
        // The header tool receives the raw constructor arguments, not the host and port resolved
        // from the url above.
        mHTTPHeaderTool = new HTTPHeaderTool(connectHost, connectPort, serverHost, serverPort, url);
    }

    /**
     * A closing request is sent only when a connection was established. For the plain HTTP type
     * the socket is reopened first if it is closed or no longer live, because the request needs a
     * working transport. notifyClose runs on that path and again at the end.
     */
    public void close()
        throws IOException
    {
        if(mConnectionEstablished)
        {
            if(mConnectionType == Runform.RUNFORM_HTTP_CONNECTION && (mTransportClosed || !isSocketOpen()))
                try
                {
                    connect();
                }
                catch(Exception exce)
                {
                    throw new IOException(mMsgMgr.getMessage("ERRCONN", mLocale));
                }
                finally
                {
                    mHis.notifyClose();
                }
            // This is a request header with zero content length and the closing flag set.
            String header = mHTTPHeaderTool.makeRequestHeader(0, true);
            mHeaderLength = header.length();
            if(mHeaderBuf.length < mHeaderLength)
                mHeaderBuf = new byte[mHeaderLength];
            // The deprecated String.getBytes overload keeps only the low eight bits of each char,
            // so the header must be single-byte text.
            header.getBytes(0, mHeaderLength, mHeaderBuf, 0);
            mEout.write(mHeaderBuf, 0, mHeaderLength);
            mEout.eflush(mHeaderLength);
            if(mSocket != null)
                mSocket.close();
        }
        // These flags are reset even when nothing was sent, so a later flush reconnects.
        mTransportClosed = true;
        mConnectionEstablished = false;
        mHis.notifyClose();
    }

    /**
     * Makes up to 10 socket attempts, one second apart. An UnknownHostException is rethrown at
     * once without retrying, and the IOException from the tenth failure propagates. Setting
     * retry_cnt to MAX_APP_RETRY ends the loop on success.
     */
    public void connect()
        throws IOException
    {
        int MAX_APP_RETRY = 10;
        for(int retry_cnt = 0; retry_cnt < MAX_APP_RETRY; retry_cnt++)
            try
            {
                mSocket = createSocket();
                if(retry_cnt > 0)
                    System.out.println((new StringBuffer("HTTPStream.connect(): connected after ")).append(retry_cnt).append(" failures").toString());
                retry_cnt = MAX_APP_RETRY;
            }
            catch(UnknownHostException uhe)
            {
                throw uhe;
            }
            catch(IOException ioe)
            {
                if(retry_cnt >= MAX_APP_RETRY - 1)
                {
                    System.out.println((new StringBuffer("ERROR: HTTPStream.connect(), giving up after ")).append(retry_cnt + 1).append(" failures").toString());
                    throw ioe;
                }
                try
                {
                    Thread.sleep(1000L);
                }
                catch(InterruptedException ie) { }
            }

        // When a key is set, the seed and index state of the old streams is copied into the new
        // pair, so the cipher continues from where it stopped instead of restarting. This path
        // needs mEin and mEout from an earlier connect.
        if(mencryptKeySet)
        {
            minSeedBuffer = mEin.getSeedBuffer();
            moutSeedBuffer = mEout.getSeedBuffer();
            minIndexBuffer = mEin.getIndexVars();
            moutIndexBuffer = mEout.getIndexVars();
            mEout = new EncryptedOutputStream(mSocket.getOutputStream(), false);
            mEin = new EncryptedInputStream(mSocket.getInputStream(), false);
            mEin.setSeedBuffer(minSeedBuffer);
            mEout.setSeedBuffer(moutSeedBuffer);
            mEin.setIndexVars(minIndexBuffer);
            mEout.setIndexVars(moutIndexBuffer);
        } else
        {
            mEout = new EncryptedOutputStream(mSocket.getOutputStream(), false);
            mEin = new EncryptedInputStream(mSocket.getInputStream(), false);
        }
        // The raw socket input is kept apart from the decrypting stream: response headers are
        // parsed from mIn, and bodies are read through mEin.
        mIn = mSocket.getInputStream();
        mTransportClosed = false;
        mConnectionEstablished = true;
        mConnectCnt++;
    }

    /**
     * An overridable hook that lets a subclass supply a different kind of socket for the same host
     * and port.
     */
    protected Socket createSocket()
        throws IOException
    {
        return new Socket(mConnectHost, mConnectPort);
    }

    /**
     * Writes the request header, then the first thisLen bytes of mOutBuf. eflush receives the
     * header length, plus the length of the NULLPOST marker when this is a null post.
     */
    protected void doPost(int thisLen, boolean nullpost)
        throws IOException
    {
        String header = mHTTPHeaderTool.makeRequestHeader(thisLen, false);
        mHeaderLength = header.length();
        if(mHeaderBuf.length < mHeaderLength)
            mHeaderBuf = new byte[mHeaderLength];
        header.getBytes(0, mHeaderLength, mHeaderBuf, 0);
        mEout.write(mHeaderBuf, 0, mHeaderLength);
        mEout.write(mOutBuf, 0, thisLen);
        if(nullpost)
            mEout.eflush(mHeaderLength + "NULLPOST".length());
        else
            mEout.eflush(mHeaderLength);
    }

    /**
     * Does nothing when the buffer is empty. Each pass reconnects if needed, posts the whole
     * buffer and reads one response. For example, a 64000-byte response causes a NULLPOST post; if
     * that post returns 1200 bytes, the method returns.
     */
    public synchronized void flush()
        throws IOException
    {
        boolean nullpost = false;
        int flush_retries = 0;
        if(mOutLength <= 0)
            return;
        try
        {
            do
            {
                // Only the plain HTTP type probes the socket here. Other types rely on the flag
                // set from the last response.
                if(!mTransportClosed && mConnectionType == Runform.RUNFORM_HTTP_CONNECTION)
                    mTransportClosed = !isSocketOpen();
                if(mTransportClosed)
                    try
                    {
                        connect();
                    }
                    catch(IOException ioe)
                    {
                        System.out.println((new StringBuffer("connect(): failed with exception:\n")).append(ioe).toString());
                        throw ioe;
                    }
                doPost(mOutLength, nullpost);
                int ret = getResponse();
                if(ret <= 0)
                {
                    // A failed response (-1 or 0) gets one repost of the same buffer on plain
                    // HTTP, since mOutLength is still intact. A second failure, or any failure on
                    // another type, throws.
                    if(flush_retries < 1 && mConnectionType == Runform.RUNFORM_HTTP_CONNECTION)
                    {
                        flush_retries++;
                    } else
                    {
                        throw new IOException();
                    }
                } else
                {
                    mOutLength = 0;
                    flush_retries = 0;
                    // Any length other than 64000 ends the exchange. A full-sized body replaces
                    // the buffer with the NULLPOST marker and loops to fetch the next chunk.
                    if(ret != IXH_MAX_DATA_LENGTH)
                        return;
                    mOutLength = "NULLPOST".length();
                    nullpost = true;
                    System.arraycopy("NULLPOST".getBytes(), 0, mOutBuf, 0, mOutLength);
                }
            } while(true);
        }
        catch(IOException e)
        {
            // A zero-length filldata is passed to the input side before the error is rethrown.
            mHis.filldata(mInBuf, 0);
            System.out.println(e);
            throw e;
        }
    }

    /**
     * mHeaderBytes holds only the size of the most recent response header, because each response
     * overwrites it.
     */
    public int getBytesCount()
    {
        return mEin.getBytesCount() + mEout.getBytesCount() + mHeaderBytes;
    }

    public int getBytesReceivedCount()
    {
        return mEin.getBytesCount() + mHeaderBytes;
    }

    public int getBytesSentCount()
    {
        return mEout.getBytesCount();
    }

    /**
     * Returns -1 when no header could be parsed, and marks the transport closed. Throws when the
     * status is above GOOD_STATUS. Otherwise it reads exactly contentLength body bytes and returns
     * that count.
     */
    protected int getResponse()
        throws IOException
    {
        int contentLength = 0;
        int writeLength = 0;
        int st = 0;
        int off = 0;
        mHeaderBytes = mHTTPHeaderTool.parseResponseHeader(mIn);
        if(mHeaderBytes <= 0)
        {
            mTransportClosed = true;
            st = -1;
            return st;
        }
        st = mHTTPHeaderTool.getStatus();
        if(st > HTTPHeaderTool.GOOD_STATUS)
        {
            String msg = mHTTPHeaderTool.getHttpStatusMessage();
            System.out.println(msg);
            throw new IOException(msg);
        }
        // The server's response decides HTTP/1.0 mode and whether this connection must be closed
        // after the body.
        mHTTP1_0mode = mHTTPHeaderTool.isHTTP1dot0();
        mTransportClosed = mHTTPHeaderTool.getConnectionClosed();
        boolean connectionClose = mTransportClosed;
        if(false && connectionClose)
            System.out.println("***Got connection close response header ! ***");
        contentLength = mHTTPHeaderTool.getContentLength();
        mSessionId = mHTTPHeaderTool.getSessionId();
        if(contentLength > 0)
        {
            // The buffer grows to fit a larger body and never shrinks afterwards.
            if(contentLength > mInBuf.length)
                mInBuf = new byte[contentLength];
            for(int remainingLength = contentLength; remainingLength > 0; remainingLength -= writeLength)
            {
                writeLength = mEin.read(mInBuf, off, remainingLength);
                // A read of zero or fewer bytes before the body is complete means the stream ended
                // early.
                if(writeLength <= 0)
                {
                    mTransportClosed = true;
                    throw new IOException();
                }
                off += writeLength;
            }

        }
        // An eight-byte NULLRESP body is returned without being passed to the reader and before
        // the socket-close step below.
        if(contentLength == 8 && (new String(mInBuf, 0, 8)).equalsIgnoreCase("NULLRESP"))
            return contentLength;
        // A failure inside the reader is only logged, so the response still counts as received.
        try
        {
            if(contentLength > 0)
                mHis.filldata(mInBuf, contentLength);
        }
        catch(Exception exc)
        {
            System.out.println((new StringBuffer("flush() Error writing to reader: ")).append(exc).toString());
            exc.printStackTrace();
        }
        // For HTTP/1.0, or when the server asked to close, the socket is closed here and the next
        // flush reconnects.
        if(mHTTP1_0mode || mTransportClosed)
        {
            mTransportClosed = true;
            mSocket.close();
        }
        return contentLength;
    }

    /**
     * Probes the socket with a 1 ms read. A timeout, which is an InterruptedIOException, means the
     * socket is open with nothing pending, so the old timeout is restored and true is returned.
     * Every other outcome, including a byte arriving or end of stream, gives false and closes the
     * socket.
     */
    private boolean isSocketOpen()
    {
        int oldTimeout = 0;
        boolean ret = false;
        try
        {
            oldTimeout = mSocket.getSoTimeout();
            if(mSocket == null)
            {
                ret = false;
                return ret;
            }
            mSocket.setSoTimeout(1);
            if(mSocket.getInputStream().read() == -1)
                ret = false;
            else
                ret = false;
        }
        catch(InterruptedIOException e)
        {
            ret = true;
        }
        catch(SocketException e)
        {
            ret = false;
        }
        catch(Exception e)
        {
            ret = false;
        }
        if(ret == true)
        {
            try
            {
                mSocket.setSoTimeout(oldTimeout);
            }
            catch(SocketException e)
            {
                ret = false;
            }
            return ret;
        }
        try
        {
            mSocket.close();
        }
        catch(IOException ioe) { }
        return ret;
    }

    /**
     * Applies the key to the current stream pair and sets the flag that makes connect carry cipher
     * state forward. mEout and mEin must already exist.
     */
    public void setEncryptKey(byte k[])
    {
        mencryptKey = k;
        mEout.setEncryptKey(mencryptKey);
        mEin.setEncryptKey(mencryptKey);
        mencryptKeySet = true;
    }

    /**
     * A full buffer is posted first, then the byte is appended.
     */
    public synchronized void write(int b)
        throws IOException
    {
        if(mOutLength >= mOutBuf.length)
            flush();
        mOutBuf[mOutLength++] = (byte)b;
    }

    /**
     * When the data would overflow, the buffer is posted first. A chunk of at least the buffer's
     * size grows the buffer by that amount: for example, 64000 plus 70000 gives a new size of
     * 134000, so the chunk goes out in one post.
     */
    public synchronized void write(byte buf[], int offset, int length)
        throws IOException
    {
        if(mOutLength + length > mOutBuf.length)
        {
            flush();
            if(length >= mOutBuf.length)
                mOutBuf = new byte[mOutBuf.length + length];
        }
        System.arraycopy(buf, offset, mOutBuf, mOutLength, length);
        mOutLength += length;
    }

    /**
     * Holds bytes waiting to be posted. mOutLength counts the valid prefix.
     */
    protected byte mOutBuf[];
    protected int mOutLength;
    protected byte mInBuf[];
    protected EncryptedOutputStream mEout;
    protected EncryptedInputStream mEin;
    protected HTTPInputStream mHis;
    protected InputStream mIn;
    protected boolean mHTTP1_0mode;
    protected boolean mConnectionEstablished;
    /**
     * True whenever flush must reconnect before posting. It is set by close, by a failed or
     * closing response, and by a failed probe.
     */
    protected boolean mTransportClosed;
    protected Socket mSocket;
    protected int mConnectionType;
    protected String mConnectHost;
    protected int mConnectPort;
    protected String mServerHost;
    protected int mServerPort;
    protected int mSessionId;
    protected Perf mPerf;
    protected byte mencryptKey[];
    protected boolean mencryptKeySet;
    protected int minSeedBuffer[];
    protected int moutSeedBuffer[];
    protected int minIndexBuffer[];
    protected int moutIndexBuffer[];
    protected HTTPHeaderTool mHTTPHeaderTool;
    protected int mHeaderLength;
    protected byte mHeaderBuf[];
    private int mHeaderBytes = 0;
    private int mConnectCnt = 0;
    private MessageManager mMsgMgr;
    private Locale mLocale;

}
