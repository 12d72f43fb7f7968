/*
 * Opens the socket for HTTPStream's posts over SSL. Without a proxy, the SSL socket goes straight
 * to the server. With a proxy, a plain socket first asks for a CONNECT tunnel and checks the
 * answer, and the SSL socket is then layered over that tunnel.
 */
package oracle.forms.net;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;

import javax.net.ssl.SSLSocketFactory;

/**
 * The HTTPS connection mode: the posts of HTTPStream carried over SSL. Through
 * a proxy, the SSL session runs in a tunnel opened with CONNECT.
 */
public class HTTPSStream extends HTTPStream
{
    private boolean mUseProxy;

    public HTTPSStream(String proxyHost, int proxyPort, HTTPInputStream his, String serverHost, int serverPort, URL url, int connectionType)
    {
        super(proxyHost, proxyPort, his, serverHost, serverPort, url, connectionType, false);
        mUseProxy = proxyHost != null;
    }

    protected Socket createSocket()
        throws IOException
    {
        SSLSocketFactory factory = (SSLSocketFactory)SSLSocketFactory.getDefault();
        if(!mUseProxy)
            return factory.createSocket(mServerHost, mServerPort);
        // The plain socket goes to the connect host and port held by HTTPStream.
        Socket tunnel = new Socket(mConnectHost, mConnectPort);
        OutputStream out = tunnel.getOutputStream();
        out.write(("CONNECT " + mServerHost + ":" + mServerPort + " HTTP/1.0\r\n\r\n").getBytes("ISO-8859-1"));
        out.flush();
        HTTPHeaderTool proxyAnswer = new HTTPHeaderTool();
        // A header that does not parse, or any status other than GOOD_STATUS, closes the tunnel
        // and fails the connection.
        if(proxyAnswer.parseResponseHeader(tunnel.getInputStream()) <= 0 || proxyAnswer.getStatus() != HTTPHeaderTool.GOOD_STATUS)
        {
            tunnel.close();
            throw new IOException("Proxy tunnel failed: " + proxyAnswer.getHttpStatusMessage());
        }
        // The true argument makes closing the SSL socket close the tunnel socket too.
        return factory.createSocket(tunnel, mServerHost, mServerPort, true);
    }
}
