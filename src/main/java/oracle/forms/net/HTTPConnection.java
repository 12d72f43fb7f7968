/*
 * Opens and runs a message channel to a Forms server over HTTP or HTTPS. The constructor reads the
 * JVM vendor and version, the serverURL argument and applet parameters to choose between the
 * native stream (HTTPNStream) and the own HTTPStream/HTTPSStream, whether cookies are sent, and
 * which proxy to use. connect() then opens the chosen stream, exchanges a two-integer handshake,
 * sets an encryption key when the server answers NEG_RESPONSE, and starts a reader and a writer
 * thread. putMessage, putTerminal and get pass messages through those threads and count them until
 * disconnect() stops the threads and closes the stream.
 */
package oracle.forms.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.StringTokenizer;

import oracle.forms.engine.Main;
import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;
import oracle.forms.engine.RunformException;
import oracle.forms.engine.TerminalMessage;
import oracle.forms.registry.MessageManager;

public class HTTPConnection implements Connection
{

    /**
     * Must follow construction, whose fields pick the stream. On IOException it closes whichever
     * stream field is set before rethrowing; a MalformedURLException is only logged and rethrown.
     */
    public void connect()
        throws Exception
    {
        int serverNonce = 0;
        HTTPInputStream his;
        DataOutputStream sender = null;
        DataInputStream receiver = null;
        try
        {
            his = new HTTPInputStream();
            // The native stream wins over mConnectType; it receives the cookie flag but neither
            // the proxy settings nor mDropConn.
            if(mUseNativeHTTP)
            {
                mSockHTTPN = new HTTPNStream(mRunform, his, mServer, mPort, mServerURL, mConnectType, mDoCookies);
                mSockHTTPN.connect();
                sender = new DataOutputStream(mSockHTTPN);
                receiver = new DataInputStream(his);
            } else
            if(mConnectType == Runform.RUNFORM_HTTP_CONNECTION)
            {
                System.out.println("connectMode=HTTP");
                mSocket = new HTTPStream(mProxyHost, mProxyPort, his, mServer, mPort, mServerURL, mConnectType, mDropConn);
                mSocket.connect();
                sender = new DataOutputStream(mSocket);
                receiver = new DataInputStream(his);
            } else
            {
                // Any connect type other than RUNFORM_HTTP_CONNECTION ends here, including HTTPS
                // chosen by the constructor from an https serverURL.
                System.out.println("connectMode=HTTPS");
                mSocket = new HTTPSStream(mProxyHost, mProxyPort, his, mServer, mPort, mServerURL, mConnectType);
                mSocket.connect();
                sender = new DataOutputStream(mSocket);
                receiver = new DataInputStream(his);
            }
            // Handshake: send NEG_SEND and a random nonce, flush so the server gets them before
            // the blocking reads, then read an acknowledgement and the server's nonce.
            sender.writeInt(NEG_SEND);
            Random random = new Random();
            int rand = random.nextInt();
            sender.writeInt(rand);
            sender.flush();
            int ack1 = receiver.readInt();
            serverNonce = receiver.readInt();
            // Any other acknowledgement leaves the key unset, and setup still continues.
            if(ack1 == NEG_RESPONSE)
            {
                // Session key is derived from both handshake values
                byte key[] = new byte[5];
                // Each byte keeps the low 8 bits of a shifted nonce; e.g. rand 0x00123456 gives
                // key[0] = 0x34 and key[3] = 0x12.
                key[0] = (byte)(rand >> 8);
                key[1] = (byte)(serverNonce >> 4);
                key[2] = -82;
                key[3] = (byte)(rand >> 16);
                key[4] = (byte)(serverNonce >> 12);
                if(mUseNativeHTTP)
                    mSockHTTPN.setEncryptKey(key);
                else
                    mSocket.setEncryptKey(key);
            }
            // Reader and writer are built only after the handshake, so message traffic starts
            // after the handshake bytes and after any key is set.
            mReader = new StreamMessageReader(receiver, 512, Message.createMessageCache());
            mWriter = new StreamMessageWriter(sender, 4, -1);
            mReader.start();
            mWriter.start();
            mReader.setPriority(10);
            mWriter.setPriority(1);
        }
        catch(MalformedURLException e)
        {
            System.out.println("HTTP connect(): MalformedURL" + e);
            System.out.println("Your JDK does not natively support https ?");
            throw e;
        }
        catch(IOException e)
        {
            // Closes the stream that this call created before the failure, checking the own stream
            // first.
            if(mSocket != null)
                mSocket.close();
            else
            if(mSockHTTPN != null)
                mSockHTTPN.close();
            throw e;
        }
    }

    /**
     * Kills and nulls the reader and writer before closing the stream, so a second call skips the
     * threads; an error from close is printed, not thrown.
     */
    public void disconnect()
        throws Exception
    {
        if(mReader != null)
        {
            mReader.kill();
            mReader = null;
        }
        if(mWriter != null)
        {
            mWriter.kill();
            mWriter = null;
        }
        try
        {
            if(mSocket != null)
                mSocket.close();
            else
            if(mSockHTTPN != null)
                mSockHTTPN.close();
        }
        catch(Exception e)
        {
            System.err.println("Error closing socket: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Needs a successful connect, since mReader is null before it and after disconnect.
     */
    public Object get()
        throws Exception
    {
        return mReader.get();
    }

    public int getBytesCount()
    {
        // Uses the own stream when connect created one, otherwise the native stream.
        return mSocket != null ? mSocket.getBytesCount() : mSockHTTPN.getBytesCount();
    }

    public int getBytesReceivedCount()
    {
        // The received and sent counts both return the same total from mSocket.
        return mSocket.getBytesCount();
    }

    public int getBytesSentCount()
    {
        return mSocket.getBytesCount();
    }

    /**
     * Reads the proxyHost and proxyPort applet parameters; an empty host becomes null and a
     * missing or empty port becomes 0. A non-numeric port makes parseInt throw out of the
     * constructor.
     */
    private void getHttpParameters()
    {
        mProxyHost = mMainApplet.getParameter("proxyHost");
        if(mProxyHost != null && mProxyHost.equals(""))
            mProxyHost = null;
        mProxyPortStr = mMainApplet.getParameter("proxyPort");
        if(mProxyPortStr != null && !mProxyPortStr.equals(""))
            mProxyPort = Integer.parseInt(mProxyPortStr);
        else
            mProxyPort = 0;
    }

    /**
     * Classifies the JVM: the first vendor test gives JVM_IE, any vendor other than ORCL_VENDORSTR
     * (case ignored) gives JVM_OTHER, and for that vendor the version is compared field by field
     * with JINITIATOR_REQUIRED_VERSION.
     */
    private int getJVMType()
    {
        String version = mMainApplet.getJDKVersion();
        String vendor = mMainApplet.getJDKVendor().toUpperCase();
        if(vendor.indexOf("MICROSOFT") >= 0)
            return JVM_IE;
        if(!vendor.equalsIgnoreCase("Oracle Corporation"))
            return JVM_OTHER;
        StringTokenizer st1 = new StringTokenizer(version, ".o");
        StringTokenizer st2 = new StringTokenizer("1.1.8.2", ".o");
        try
        {
            int v1m = Integer.parseInt(st1.nextToken());
            int v1n = Integer.parseInt(st1.nextToken());
            int v1o = Integer.parseInt(st1.nextToken());
            int v1p = Integer.parseInt(st1.nextToken());
            int v2m = Integer.parseInt(st2.nextToken());
            int v2n = Integer.parseInt(st2.nextToken());
            int v2o = Integer.parseInt(st2.nextToken());
            int v2p = Integer.parseInt(st2.nextToken());
            // The first differing field decides: lower is JVM_OLD_JINIT, higher JVM_RECENT_JINIT;
            // an equal version counts as recent.
            if(v1m != v2m)
                return v1m <= v2m ? JVM_OLD_JINIT : JVM_RECENT_JINIT;
            if(v1n != v2n)
                return v1n <= v2n ? JVM_OLD_JINIT : JVM_RECENT_JINIT;
            if(v1o != v2o)
                return v1o <= v2o ? JVM_OLD_JINIT : JVM_RECENT_JINIT;
            if(v1p != v2p)
                return v1p <= v2p ? JVM_OLD_JINIT : JVM_RECENT_JINIT;
            else
                return JVM_RECENT_JINIT;
        }
        catch(Exception ex)
        {
            // Fewer than four fields, or a non-numeric one, makes nextToken or parseInt throw and
            // is treated as old.
            return JVM_OLD_JINIT;
        }
    }

    private boolean getJinitProxySettings()
    {
        try
        {
            Class jinitProxyClass = Class.forName("oracle.jinitiator.ProxySettings");
            Class args[] = new Class[1];
            args[0] = Class.forName("java.net.URL");
            Method method = jinitProxyClass.getMethod("getProxyForURL", args);
            Object arguments[] = new Object[1];
            URL serverURL;
            if(mServerURL == null)
                serverURL = new URL("http://" + mServer + ":" + mPort);
            else
                serverURL = mServerURL;
            arguments[0] = serverURL;
            // Invoked with a null target, so the method is static. Prefixing http= lets
            // parseProxyStr accept a bare host:port answer.
            String proxyInfo = (String)method.invoke(null, arguments);
            if(proxyInfo != null)
                return parseProxyStr("http=" + proxyInfo);
        }
        catch(Throwable t)
        {
            return false;
        }
        return false;
    }

    public int getMessagesReceivedCount()
    {
        return mReader.getMessagesReceivedCount();
    }

    public int getMessagesSentCount()
    {
        return mMessagesSent;
    }

    public int getRoundTripsCount()
    {
        return mRoundTripsCount;
    }

    /**
     * The useURLConnection parameter overrides the earlier choice: true/yes forces the native
     * stream, false/no the own streams, and an absent or other value keeps it. It runs last in the
     * constructor, so it beats the serverURL and JVM rules.
     */
    private void handleUseURLConnection()
    {
        String useURLConn = mMainApplet.getParameter("useURLConnection");
        if(useURLConn == null)
        {
            return;
        } else
        {
            if(useURLConn.equalsIgnoreCase("true") || useURLConn.equalsIgnoreCase("yes"))
            {
                mUseNativeHTTP = true;
                System.out.println("Forcing use of native URLConnection");
            } else
            if(useURLConn.equalsIgnoreCase("false") || useURLConn.equalsIgnoreCase("no"))
            {
                mUseNativeHTTP = false;
                System.out.println("Forcing use of Forms HTTP(S) implementation");
            }
            return;
        }
    }

    /**
     * Takes the text after the first http= up to the next ';' and splits it on ':'; e.g.
     * "http=proxy:8080;https=x" gives host proxy and port 8080. Returns false, changing nothing,
     * when http= is absent; nothing after http= makes nextToken throw NoSuchElementException.
     */
    private boolean parseProxyStr(String proxyProp)
    {
        StringTokenizer proxyPropTok = null;
        int cmpIndex = 0;
        if((cmpIndex = proxyProp.indexOf("http=")) != -1)
        {
            proxyPropTok = new StringTokenizer(proxyProp.substring(cmpIndex + 5), ";");
            StringTokenizer proxyTok = new StringTokenizer(proxyPropTok.nextToken(), ":");
            mProxyHost = proxyTok.nextToken();
            try
            {
                mProxyPortStr = proxyTok.nextToken();
            }
            catch(NoSuchElementException e)
            {
                System.out.println("NoSuchElementException while reading proxyPort");
            }
            // A missing, empty or -1 port defaults to 80, so "http=proxy" gives port 80 while
            // mProxyPortStr is still null.
            if(mProxyPortStr == null || mProxyPortStr.equals("") || mProxyPortStr.equals("-1"))
            {
                System.out.println("Defaulting proxyPort to 80");
                mProxyPort = 80;
            } else
            {
                mProxyPort = Integer.parseInt(mProxyPortStr);
            }
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * The count rises only after put returns without throwing.
     */
    public void putMessage(Message msg)
        throws Exception
    {
        mWriter.put(msg);
        mMessagesSent++;
    }

    public void putTerminal(TerminalMessage msg)
        throws Exception
    {
        mWriter.put(msg);
        mMessagesSent++;
        // Each terminal message counts as one round trip, so mRoundTripsCount equals the terminal
        // messages put.
        mRoundTripsCount++;
    }

    /**
     * Chooses stream, cookie and proxy settings without opening anything; connect() does the
     * network work.
     */
    public HTTPConnection(Runform runform, String server, int port, String serverURL, int connType, boolean printDetails)
        throws MalformedURLException, RunformException
    {
        mUseNativeHTTP = false;
        mDoCookies = false;
        mProxyHost = null;
        mProxyPortStr = null;
        mDropConn = false;
        mMessagesSent = 0;
        mRoundTripsCount = 0;
        mSocket = null;
        mSockHTTPN = null;
        mPrintSrvDetails = true;
        mMsgMgr = new MessageManager("oracle.forms.engine.RunformBundle");
        mLocale = Locale.getDefault();
        mRunform = runform;
        mMainApplet = mRunform.getApplet();
        mServer = server;
        mPort = port;
        mConnectType = connType;
        mPrintSrvDetails = printDetails;
        mDropConn = false;
        mUseNativeHTTP = false;
        int jvmType = getJVMType();
        // A non-empty serverURL is refused on a JVM classed as JVM_OLD_JINIT, with the JINITVER
        // message naming the required version.
        if(jvmType == JVM_OLD_JINIT && serverURL != null && !serverURL.equals(""))
            throw new RunformException(mMsgMgr.getMessage("JINITVER", mLocale, "1.1.8.2", null, null));
        if(serverURL != null && !serverURL.equals(""))
        {
            URL codeBase = mMainApplet.getCodeBase();
            try
            {
                // A relative serverURL is resolved against the applet's code base, keeping its
                // protocol, host and port; the resulting protocol then replaces connType.
                mServerURL = new URL(codeBase, serverURL);
                if(mServerURL.getProtocol().equalsIgnoreCase("https"))
                    mConnectType = Runform.RUNFORM_HTTPS_CONNECTION;
                else
                    mConnectType = Runform.RUNFORM_HTTP_CONNECTION;
            }
            catch(MalformedURLException e)
            {
                System.out.println("Applet parameter serverURL=" + serverURL + " is invalid !");
                throw e;
            }
            // Any valid serverURL selects the native stream.
            mUseNativeHTTP = true;
        }
        // JVM_IE uses the native stream without cookies; JVM_RECENT_JINIT with a serverURL sends
        // cookies and skips proxy lookup; every other case looks up a proxy.
        if(jvmType == JVM_IE)
        {
            mUseNativeHTTP = true;
            mDoCookies = false;
        } else
        if(jvmType == JVM_RECENT_JINIT && mServerURL != null)
            mDoCookies = true;
        else
        {
            // JVM_OTHER goes straight to the applet parameters; other JVMs try the reflective
            // lookup first and fall back to them when it finds nothing.
            if(jvmType == JVM_OTHER || !getJinitProxySettings())
                getHttpParameters();
            if(mPrintSrvDetails)
            {
                System.out.println("proxyHost=" + mProxyHost);
                System.out.println("proxyPort=" + mProxyPort);
            }
        }
        handleUseURLConnection();
    }

    /**
     * Result codes of getJVMType.
     */
    private static final int JVM_IE = 1;
    private static final int JVM_RECENT_JINIT = 2;
    private static final int JVM_OLD_JINIT = 3;
    private static final int JVM_OTHER = 4;
    public static final String JINITIATOR_REQUIRED_VERSION = "1.1.8.2";
    private static final String PROXY_PORT_ARG = "proxyPort";
    private static final String PROXY_HOST_ARG = "proxyHost";
    private static final String DROP_CONN_ARG = "dropConnection";
    private static final String ORCL_VENDORSTR = "Oracle Corporation";
    private static final String MS_CLASS_NAME = "com.ms.util.SystemVersionManager";
    private static final String JINIT_CLASS = "sun.applet.JinitAppletPanel";
    private static final String JINIT_PROXY_CLASS_NAME = "oracle.jinitiator.ProxySettings";
    private static final String PLUGIN_PROP = "javaplugin.proxy.settings";
    private static final String USE_URLCONN = "useURLConnection";
    /**
     * Selects HTTPNStream over HTTPStream/HTTPSStream in connect.
     */
    private boolean mUseNativeHTTP;
    private boolean mDoCookies;
    private String mServer;
    private int mPort;
    /**
     * Null unless a non-empty serverURL was given; its protocol then decides HTTP or HTTPS.
     */
    private URL mServerURL;
    private int mConnectType;
    private String mProxyHost;
    private String mProxyPortStr;
    /**
     * 0 when no proxy port is known.
     */
    private int mProxyPort;
    /**
     * Set only to false in this class and passed only to HTTPStream.
     */
    private boolean mDropConn;
    /**
     * Holds either HTTPStream or HTTPSStream; connect sets this or mSockHTTPN, never both in one
     * call.
     */
    private HTTPStream mSocket;
    private HTTPNStream mSockHTTPN;
    private StreamMessageReader mReader;
    private StreamMessageWriter mWriter;
    private int mMessagesSent;
    private int mRoundTripsCount;
    private Main mMainApplet;
    private Runform mRunform;
    private boolean mPrintSrvDetails;
    public static String NET_DEFAULT_PORT = "9000";
    /**
     * Sent first in the handshake; only a NEG_RESPONSE reply enables the key.
     */
    private static int NEG_SEND = 0x47446179;
    private static int NEG_RESPONSE = 0x4d617465;
    private MessageManager mMsgMgr;
    private Locale mLocale;
}
