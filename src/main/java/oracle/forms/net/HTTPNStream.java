/*
 * Gathers the client's writes in mOut and sends them when flush is called. Each flush posts the
 * gathered bytes. While a response body fills exactly IXH_MAX_DATA_LENGTH bytes, it then sends
 * plain NULLPOST requests to fetch the rest. post opens a new HttpURLConnection for every request.
 * It takes the session id and cookies from the response headers and feeds the decrypted body to
 * the shared HTTPInputStream. setEncryptKey supplies the seed and index state that post carries
 * over from one request to the next. close sends one last empty post only if connect was called,
 * and then ends the input stream.
 */
package oracle.forms.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.Vector;

import oracle.forms.engine.Runform;
import oracle.forms.registry.MessageManager;

/**
 * The HTTP(S) connection mode on the platform's own URLConnection, chosen for
 * a serverURL or with useURLConnection. It posts what the client writes on
 * each flush, as HTTPStream does, and hands each response body to the
 * HTTPInputStream. The session keys and the RC4 state of both directions are
 * kept from one request to the next.
 */
public class HTTPNStream extends OutputStream
{
    private static final int IXH_MAX_DATA_LENGTH = 64000;

    public HTTPNStream(Runform runform, HTTPInputStream his, String serverHost, int serverPort, URL url, int connectionType, boolean doCookies)
        throws MalformedURLException
    {
        mHis = his;
        mServerURL = url;
        // The servlet base is built only when no server URL is given; it uses https for
        // Runform.RUNFORM_HTTPS_CONNECTION and http otherwise.
        if(url == null)
            mBaseURL = (connectionType == Runform.RUNFORM_HTTPS_CONNECTION ? "https" : "http") + "://" + serverHost + ":" + serverPort + "/webforms/";
        mDoCookies = doCookies;
        mOut = new ByteArrayOutputStream();
        mCookies = new Vector(5, 5);
        mMsgMgr = new MessageManager("oracle.forms.engine.RunformBundle");
        mLocale = Locale.getDefault();
        // The same default is set again by post before it reads the Sessid header, so a response
        // without that header drops back to it.
        mSessionId = url == null ? -1 : 0;
    }

    public void close()
        throws IOException
    {
        // Without a prior connect nothing is posted; the finally block wakes a reader blocked on
        // mHis even when the closing post fails.
        if(mConnected)
            try
            {
                // The empty body with last set carries the session-close header.
                post(new byte[0], false, true);
            }
            finally
            {
                mConnected = false;
                mHis.notifyClose();
            }
    }

    public void connect()
        throws IOException
    {
        // Builds the URL only so that a malformed one fails here; no request is made until the
        // first flush.
        currentURL();
        mConnected = true;
    }

    // The servlet path carries the session id plus one, as HTTPHeaderTool writes it
    private URL currentURL()
        throws MalformedURLException
    {
        if(mServerURL != null)
            return mServerURL;
        // With mSessionId -1 the path ends ".../webforms/110/"; with 5 it ends
        // ".../webforms/116/".
        return new URL(mBaseURL + "11" + (mSessionId + 1) + "/");
    }

    public synchronized void flush()
        throws IOException
    {
        if(mOut.size() == 0)
            return;
        // The buffer is emptied before posting, so the bytes are not kept for a second try if the
        // post fails.
        byte data[] = mOut.toByteArray();
        mOut.reset();
        boolean nullpost = false;
        try
        {
            // A full response means the server has more: fetch it with NULLPOST
            while(post(data, nullpost, false) == IXH_MAX_DATA_LENGTH)
            {
                data = "NULLPOST".getBytes();
                nullpost = true;
            }
        }
        catch(IOException e)
        {
            // A zero length marks the input stream closed, so a reader waiting for the response
            // gets end of stream instead of blocking.
            mHis.filldata(data, 0);
            System.out.println(e);
            throw e;
        }
    }

    public int getBytesCount()
    {
        // Sums the lengths of every request body before encryption and every response body after
        // decryption.
        return mBytesCount;
    }

    /**
     * Posts one request and hands its body to the input stream; returns the
     * body's length. A plain body (NULLPOST) is not encrypted.
     */
    private int post(byte data[], boolean plain, boolean last)
        throws IOException
    {
        HttpURLConnection conn = (HttpURLConnection)currentURL().openConnection();
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-type", HTTPHeaderTool.OCTET_STREAM);
        conn.setRequestProperty("Sessid", String.valueOf(mSessionId));
        if(mDoCookies && mCookies.size() > 0)
            conn.setRequestProperty("Cookie", HTTPCookie.makeCookieHeaderValue(mCookies));
        if(last)
            conn.setRequestProperty(HTTPHeaderTool.IFSESSION_HEADER_NAME, HTTPHeaderTool.IFSESSION_CLOSE);
        conn.setFixedLengthStreamingMode(data.length);
        EncryptedOutputStream eout = new EncryptedOutputStream(conn.getOutputStream(), true);
        // The index state is set before writing and read back after it, so the next request
        // continues the same keystream; plain NULLPOST requests neither use nor advance it.
        if(mOutSeed != null && !plain)
        {
            eout.setSeedBuffer(mOutSeed);
            eout.setIndexVars(mOutIndex);
        }
        eout.write(data, 0, data.length);
        eout.flush();
        eout.close();
        if(mOutSeed != null && !plain)
            mOutIndex = eout.getIndexVars();
        mBytesCount += data.length;

        int status = conn.getResponseCode();
        // On a bad status the session id, cookies and body of this response are not read.
        if(status > HTTPHeaderTool.GOOD_STATUS)
            throw new IOException(mMsgMgr.getMessage("ERRCONN", mLocale) + " HTTP " + status);
        mSessionId = mServerURL == null ? -1 : 0;
        String sessid = conn.getHeaderField("Sessid");
        if(sessid != null)
            try
            {
                mSessionId = Integer.parseInt(sessid.trim());
            }
            catch(NumberFormatException e) { }
        // Header index 0 of an HttpURLConnection is the status line with a null key, so the scan
        // starts at 1 and stops at the first null key after it.
        if(mDoCookies)
            for(int i = 1; conn.getHeaderFieldKey(i) != null; i++)
                if(conn.getHeaderFieldKey(i).equalsIgnoreCase("Set-Cookie"))
                    HTTPCookie.parseSetCookieValue(conn.getHeaderField(i), mCookies);

        EncryptedInputStream ein = new EncryptedInputStream(conn.getInputStream(), true);
        if(mInSeed != null)
        {
            ein.setSeedBuffer(mInSeed);
            ein.setIndexVars(mInIndex);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte buf[] = new byte[1024];
        int n;
        while((n = ein.read(buf, 0, buf.length)) > 0)
            body.write(buf, 0, n);
        ein.close();
        if(mInSeed != null)
            mInIndex = ein.getIndexVars();
        mBytesCount += body.size();
        byte response[] = body.toByteArray();
        // A bare NULLRESP body is not passed on; its length of 8 ends the NULLPOST loop in flush.
        if(response.length == 8 && (new String(response, 0, 8)).equalsIgnoreCase("NULLRESP"))
            return response.length;
        // An empty body is skipped because filldata with length 0 would close the input stream.
        if(response.length > 0)
            mHis.filldata(response, response.length);
        return response.length;
    }

    /**
     * The throwaway streams are built only to derive the starting seed and index of each direction
     * from the key. Posts made before this call have no seed set.
     */
    public void setEncryptKey(byte k[])
    {
        EncryptedOutputStream eout = new EncryptedOutputStream(null);
        eout.setEncryptKey(k);
        mOutSeed = eout.getSeedBuffer();
        mOutIndex = eout.getIndexVars();
        EncryptedInputStream ein = new EncryptedInputStream(null);
        ein.setEncryptKey(k);
        mInSeed = ein.getSeedBuffer();
        mInIndex = ein.getIndexVars();
    }

    public synchronized void write(int b)
    {
        mOut.write(b);
    }

    public synchronized void write(byte buf[], int offset, int length)
    {
        mOut.write(buf, offset, length);
    }

    private HTTPInputStream mHis;
    private URL mServerURL;
    private String mBaseURL;
    private boolean mDoCookies;
    private Vector mCookies;
    private int mSessionId;
    private boolean mConnected;
    private ByteArrayOutputStream mOut;
    private int mOutSeed[];
    private int mOutIndex[];
    private int mInSeed[];
    private int mInIndex[];
    private int mBytesCount;
    private MessageManager mMsgMgr;
    private Locale mLocale;
}
