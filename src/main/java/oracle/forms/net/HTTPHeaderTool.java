package oracle.forms.net;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.forms.registry.MessageManager;

/* 
Creates HTTP (POST) request headers and parses HTTP response headers.
*/
        
public class HTTPHeaderTool
{
    // input string to search for
    protected static final String CONTENT_PREFIX= "CONTENT-LENGTH: ";
    protected static final String SESSION_PREFIX= "SESSID: ";
    protected static final String STATUS_PREFIX = "HTTP/1.";        // prefix, e.g. HTTP/1.0
    protected static final String CONN_CLOSE = "CONNECTION: CLOSE";

    public  static final int  GOOD_STATUS = 200;

    protected static final String COLON = ":";
    protected static final String SPACE = " ";
    protected static final String SLASH = "/";
    protected static final String POST  = "POST ";
    protected static final String HTTP_PREFIX = "http://";
    protected static final String FORMS_PATH = "/webforms";
    protected static final String HTTP_11 = "HTTP/1.1";
    protected static final String HOST_STR= "Host: " ;

    protected static final String PROXY_CONNECTION_KEEPALIVE= "Proxy-Connection: Keep-Alive";
    protected static final String CONNECTION_KEEPALIVE= "Connection: Keep-Alive";

    public  static final String CONTENT_TYPE_TEXT = "Content-type: text/html";
    public  static final String OCTET_STREAM               = "application/octet-stream";
    public  static final String CONTENT_TYPE_OCTET_STREAM  = "Content-type: " + OCTET_STREAM;
    public  static final String IXH_HTTP_CONNECTION_CLOSE  = "Connection: close\r\n";
    public  static final String IXH_HTTP_CONTENT_LENGTH    = "Content-length: ";
    public  static final String IXH_HTTP_CRLF              = "\r\n";
    public  static final String IXH_HTTP_SESSION_ID        = "Sessid: ";
    public  static final String CR_LF                      = "\r\n";       // new line such as CR/LF   

    /**
     * The leading space separates the URL from the protocol version in the request line.
     */
    public static final String HEADER_SUFFIX             =  " HTTP/1.1" + CR_LF; 
    /**
     * This ends with "Content-length: ", so the length must be appended right after it.
     */
    public static final String CONTENT_INFO              =  CONTENT_TYPE_OCTET_STREAM + CR_LF + IXH_HTTP_CONTENT_LENGTH;
    public  static final String IFSESSION_HEADER_NAME =  "IFSession";
    public  static final String IFSESSION_CLOSE =  "close";
    public  static final String IFSESSION_CLOSE_INFO = IFSESSION_HEADER_NAME + COLON + SPACE + IFSESSION_CLOSE + CR_LF;
    public static final String KEEP_ALIVE_INFO = PROXY_CONNECTION_KEEPALIVE + CR_LF + CONNECTION_KEEPALIVE + CR_LF;

    private int mContentLength;
    private int mHttpStatus;        // 200 for OK, 404 not found etc...
    private int mSessionId = -1;

    private String mHttpVersion;
    private String mHttpStatusMessage;

    private boolean mConnectionClosed;

    /**
     * Initial capacity 5, growing by 5. Cookies parsed from every response stay here for later
     * requests.
     */
    private Vector mCookies= new Vector(5,5);

    private boolean mUseProxy= false;
    private boolean mUseListenerServlet= false ; // false - servlet, true - listener

    // used internally to generate the header URL
    private String mHeaderURL= null; 

    private String mHeaderHostLine= null; 

    private int mHeaderUniqueId= 1;

    // used internally for stringbuffer operations
    private StringBuffer mSbuf;

    private MessageManager mMsgMgr;

    private Locale mLocale;

    public HTTPHeaderTool()
    {

    }

    public HTTPHeaderTool(String proxyHost,
                          int proxyPort,
                          String host,
                          int    port,
                          URL    url
                           )
    {
      mMsgMgr = new MessageManager("oracle.forms.engine.RunformBundle");
      mLocale = Locale.getDefault();
      mSbuf = new StringBuffer();
      
      String serverHost;
      int    serverPort;

      // Without a URL the servlet protocol is used, and its path gets the id and session segment
      // in makeRequestHeader. With a URL the listener protocol is used and the path is sent as
      // given.
      if (url == null) {
        serverHost= host;
        serverPort= port;
        mUseListenerServlet= false ; // default is servlet
      }
      else {
        serverHost= url.getHost();
        // URL.getPort returns -1 when the URL has no explicit port. The HTTP default 80 is used so
        // the Host line always carries a number.
        serverPort= url.getPort();
        if (serverPort == -1)
          serverPort= 80;
        mUseListenerServlet= true ; 
      }
      String hostName;
      int    portNumber;

      if (proxyHost == null) {
        // direct is used
        hostName = serverHost;
        portNumber = serverPort;
      }
      else {
        // proxy is used
        hostName = proxyHost;
        portNumber = proxyPort;
      }

      if (url == null) 
      {
        mSbuf.setLength(0);
        mSbuf.append(HTTP_PREFIX);
        mSbuf.append(serverHost);
        mSbuf.append(COLON);
        mSbuf.append(serverPort);
        mSbuf.append(FORMS_PATH);
        mHeaderURL= 
          mSbuf.toString();
      } 
      else 
      {
        // without a proxy only the file part of the URL is sent
        mHeaderURL  = ( proxyHost == null)  ?  url.getFile() : url.toString(); 
      }

      // create the Host line for insertion into headers
      mSbuf.setLength(0);
      // The Host line names the target server, not the proxy, even when a proxy is used.
      mSbuf.append(HOST_STR);
      mSbuf.append(serverHost);
      mSbuf.append(COLON);
      mSbuf.append(serverPort);
      mSbuf.append(CR_LF);
      mHeaderHostLine= 
          mSbuf.toString();

      if (proxyHost != null) 
        mUseProxy= true;
        
    }   
    // getters

    public boolean getConnectionClosed()
    {
      return mConnectionClosed;
    }

    public int getContentLength()
    {
      return mContentLength;
    }

    public String getHttpStatusMessage()
    {
      return mHttpStatusMessage;
    }

    public String getHttpVersion()
    {
      return mHttpVersion;
    }
    
    public int getSessionId()
    {
      return mSessionId;
    }
    
    public int getStatus()   // returns GOOD_STATUS if all is ok
    {
      return mHttpStatus;
    }
    
    public boolean isHTTP1dot0()
    {
      // mHttpVersion is null until a status line has been parsed, so this throws
      // NullPointerException if called earlier.
      return (mHttpVersion.equals("1.0") ? true : false);
    }
    
    // builds a complete HTTP POST request header
    public String makeRequestHeader(int contentLen, boolean lastRequest) throws java.io.IOException
    {
        // The no-argument constructor leaves these null, so such an instance cannot build headers.
        if  (mHeaderURL == null || mHeaderHostLine == null)
           throw new java.io.IOException("HTTPHeaderTool Internal Error: this instance cannot generate headers");
    	
        mSbuf.setLength(0);
        mSbuf.append(POST);
        mSbuf.append(mHeaderURL);
        if (mUseListenerServlet == false)
        {
          mSbuf.append(SLASH);
          mSbuf.append(mHeaderUniqueId);
          mSbuf.append(mHeaderUniqueId);
          // Servlet mode only. The path segment is the unique id written twice, then the session
          // id plus one. For example, id 1 and session 4 give "/115/", and the reset value -1
          // gives "/110/".
          mSbuf.append(mSessionId + 1); // session id, incremented by 1 for this call
          mSbuf.append(SLASH);
        }
        mSbuf.append(HEADER_SUFFIX);
      // Host line
        mSbuf.append(mHeaderHostLine);
      
      mSbuf.append(CONTENT_INFO);
      mSbuf.append(contentLen); // content length
      mSbuf.append(IXH_HTTP_CRLF);  // new line      

        mSbuf.append(IXH_HTTP_SESSION_ID);
        mSbuf.append(mSessionId);         //  Sessid:
        mSbuf.append(IXH_HTTP_CRLF); 
        
        String cookies = HTTPCookie.makeCookieHeader(mCookies);
        if (cookies != null) {
          mSbuf.append(cookies);
        }  

        // The last request asks both the server and the forms session to close. Keep-alive headers
        // are sent only through a proxy on non-final requests.
        if (lastRequest)
        {
          mSbuf.append(IXH_HTTP_CONNECTION_CLOSE); // disconnect 
          mSbuf.append(IFSESSION_CLOSE_INFO); // disconnect 
        } else if (mUseProxy) {
          mSbuf.append(KEEP_ALIVE_INFO);
        }
        // The blank line ends the header. The body that follows must be exactly contentLen bytes.
        mSbuf.append(IXH_HTTP_CRLF);  // terminating new line

        return mSbuf.toString();
    	
    }
    
    public String makeShortRequestHeader(int contentLen) throws java.io.IOException
    {
        if  (mHeaderURL == null || mHeaderHostLine == null)
           throw new java.io.IOException(mMsgMgr.getMessage("INTERNAL",
                                                            mLocale,
                                                            "HTTPHeaderTool Internal Error: this instance cannot generate headers",
                                                            null,
                                                            null));
       
        mSbuf.setLength(0);
        mSbuf.append(POST);
        mSbuf.append(mHeaderURL);
        // The short header carries only the request line, the content length and the session id.
        mSbuf.append(HEADER_SUFFIX);

        mSbuf.append(IXH_HTTP_CONTENT_LENGTH);  //  Content-length:
        mSbuf.append(contentLen);       // content length
        mSbuf.append(IXH_HTTP_CRLF);  // new line      

        mSbuf.append(IXH_HTTP_SESSION_ID);
        mSbuf.append(mSessionId);         //  Sessid:
        mSbuf.append(IXH_HTTP_CRLF); 
        
        mSbuf.append(IXH_HTTP_CRLF);  // terminating new line

        return mSbuf.toString();
        
    }
    
    
    
    // reads the response header and extracts some parameters from the headers read
    public int  parseResponseHeader(InputStream ins) 
          throws
          IOException
    {
      // the header is read line by line through a DataInputStream
      String        inputString= "";
      StringTokenizer token= null;
      int bytesRead= 0;

      // initialize the contents of this class before starting read
      if  ( mUseListenerServlet)
        mSessionId= 0; // listener protocol is used, start with session 0
      else  
        mSessionId= -1;

      // Every call resets the parsed fields. The session id starts at 0 for the listener and -1
      // for the servlet, so nothing carries over from the previous response. Cookies are not reset
      // and accumulate across responses.
      mContentLength= -1;
      mHttpStatus= 0; // parsed status
      mHttpVersion= null;
      mConnectionClosed= false;

      DataInputStream in= new DataInputStream(ins);
      // there can be many headers and we cannot be sure how many

      // any response < 200 will be skipped
      while (inputString.length() !=0 || mHttpStatus < GOOD_STATUS)
      {
        // reading until terminating blank line
        inputString= null;

        // The loop ends only on a blank line read after a status of 200 or more. A 1xx response's
        // blank line therefore does not stop it, and neither does a blank line seen before any
        // status line.
        inputString= in.readLine();

        if (inputString == null)
        {
          // The stream ended before the header was complete. Fields already parsed keep their
          // values, and the caller must treat -1 as failure.
          return -1;
        }

        // This counts characters per line, excluding line terminators. For example, "HTTP/1.1 200
        // OK" followed by a blank line gives 15, not the bytes consumed.
        bytesRead= bytesRead + inputString.length();
        // header names are matched case-insensitively
        String upperString= inputString.toUpperCase();
        // Matching uses the upper-cased copy, but values are taken from the original line, so only
        // the header name is case-insensitive.
        if (upperString.startsWith(STATUS_PREFIX)) //  "HTTP/1." // response status, e.g. HTTP/1.0 200 OK
        {
          // HTTP response will be received here. We need just status from it

          token= new StringTokenizer( inputString, SPACE+SLASH );
          // token is used, has three parts "HTTP/1.0 200 OK" to tokens  "HTTP"/"1.0"/"200"/"OK"

          // get status and protocol version out of response
          token.nextToken();  // dismiss "HTTP"
          // The tokenizer splits on both space and slash, so "HTTP/1.1 200 OK" yields "1.1" as the
          // version here.
          mHttpVersion= token.nextToken();
          // A non-numeric status propagates NumberFormatException. A status line with no code
          // raises NoSuchElementException.
          mHttpStatus= Integer.parseInt(token.nextToken()); // str contains version and status code
          mHttpStatusMessage= inputString; // saved for later use

          if (mHttpStatus >= 100 && mHttpStatus < 200) // we are in the informational status code group
          {
          }

        }

        else if (upperString.startsWith(CONN_CLOSE)) // "CONNECTION: CLOSE"
        {
          mConnectionClosed= true; // server will close
        }
        else if (upperString.startsWith(CONTENT_PREFIX)) // "CONTENT-LENGTH: "
        {
          // the content length is taken from the end of the line
          mContentLength= Integer.parseInt(inputString.substring(CONTENT_PREFIX.length()));
        }
        else if (upperString.startsWith(SESSION_PREFIX)) // "SESSID: "
          try {
          // The prefix length includes the space, so trailing text or spaces make parsing fail.
          // The id then stays at its reset value.
          mSessionId= Integer.parseInt(inputString.substring(SESSION_PREFIX.length())); // exception possible
          }
          catch (NumberFormatException ne) {
             // a malformed session id is ignored
          }

        else if (upperString.startsWith("SET-COOKIE:")) {
          HTTPCookie.parseSetCookie(inputString, mCookies); // cookies are saved to be used later
        }
        
      }   // while HTTP headers are read
      return bytesRead;   // total no. of characters read from stream

    }

  public void  printParsedHeaderInfo()
  {
     System.out.println("Parsed header info:\n" + 
                        "  HttpStatus=" + mHttpStatus + ",\n" +
                        "  HttpVersion=" + mHttpVersion + ",\n" +
                        "  contentLengh=" + mContentLength + ",\n" +
                        "  sessionId=" + mSessionId + ",\n" +
                        "  connectionClosed=" + mConnectionClosed + ",\n");
     System.out.println("Cookies:") ;
      // list all stored cookies
     Enumeration en = mCookies.elements() ;
     while ( en.hasMoreElements() )
       {       
         HTTPCookie c= (HTTPCookie)en.nextElement();
         System.out.println(c.toString());
       }    
    }

  
}  // HTTPHeaderTool end
