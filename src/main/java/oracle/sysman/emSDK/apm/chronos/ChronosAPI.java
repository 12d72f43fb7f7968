/*
 * Sends timing measurements to a collector over HTTP GET, either from an instance filled through
 * the constructor, addAttribute, addMetric and the setters before sendData(), or in one static
 * call with parallel name and value arrays. When the collector URL ends with NEWCME_GIF, a single
 * request carries the metrics in its query string, the attributes in a Referer header and a cookie
 * naming the local host and time. Any other URL goes through sendDataOld, which makes two requests
 * with chained cookies. Every request is drained by doGet, and makeGlueCookie caches the local
 * host identity in static fields shared by all instances.
 */
package oracle.sysman.emSDK.apm.chronos;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Class to Call the Chronos collector and send data 
 *
 */
public class ChronosAPI
{

  /**
   * URL suffix that picks the single-request format; any other ending falls back to sendDataOld.
   */
  public static final String NEWCME_GIF = "oracle_smp_chronos_sdk.gif";

  public static final String AKEY_SESSION_ID = "sess";

  public static final String MKEY_TIME_STAMP = "tstamp";
  public static final String MKEY_TOTAL_TIME = "tot_t";
  public static final String MKEY_SERVER_TIME = "srv_t";
  public static final String MKEY_DB_TIME = "db_t";

  public static final String AKEY_USER = "user";
  public static final String AKEY_APP = "app";

  /**
   * Cookie name whose value is built by makeGlueCookie and sent with every request.
   */
  static final String GLUE_COOKIE_KEY = "ORACLE_SMP_CHRONOS_GL";

    /**
     * Filled on the first makeGlueCookie call and then reused by every instance and static call.
     */
    static InetAddress hostAddress = null;
    static String localHostNameAndIP = null;
    
    String chronosURL;
    String host;
    String protocol;
    /**
     * getPort() gives -1 when the URL names no port, and new URL(protocol, host, -1, file) then
     * uses the protocol's default port.
     */
    int port;
    
    String labelID;
    /**
     * Zero means the current time is taken when the data is sent.
     */
    long timeStamp = 0;
    int totalTime;
    

    /**
     * HashMap iteration order is unspecified, so the order of parameters in the sent URL and
     * Referer is not fixed.
     */
    HashMap attributes;
    HashMap metrics;


    public ChronosAPI(String collectorURL) 
         throws MalformedURLException, UnknownHostException
    {        

		    URL baseURL = new URL(collectorURL);
		    chronosURL = collectorURL;
        host = baseURL.getHost();
        protocol = baseURL.getProtocol();
        port = baseURL.getPort();
        
        attributes = new HashMap();
        metrics = new HashMap();
    }

    public void addAttribute(String name, String value)
    {
        // A repeated name replaces the earlier value, so only the last value per name is sent.
        attributes.put(name, value);
    }

    public void addMetric(String name, String value)
    {
        metrics.put(name, value);
    }
    
    
       /**
     * Reads the whole response of the connection; a 404 also counts as success.
     *
     */
    static boolean doGet(URLConnection conn) throws Exception
    {
        BufferedReader rd = null;
        try
        {

          // The body is read to the end and discarded; only completion matters. A 404 surfaces
          // from getInputStream as FileNotFoundException.
          rd = new BufferedReader( new InputStreamReader(conn.getInputStream()));
        
                while(rd.readLine() != null);
                return true;
        }
        catch(FileNotFoundException fe)
        {
            System.out.println("Successful 404. URL = "+ conn.getURL());
            return true;
        }
        catch(UnknownHostException uhe)
        {
            System.out.println("Unknown Host:InetAddress " + conn.getURL().getHost());
            // Rethrown after logging; other exceptions pass through untouched, and the finally
            // block closes the reader in every case.
            throw uhe;
        }
        finally
        {
            if(rd != null)
            {
                rd.close();
            }
        }
    }

  private static String makeGlueCookie(long timestamp)
  throws Exception
  {
    if (localHostNameAndIP == null)
    {
        hostAddress = InetAddress.getLocalHost();
        localHostNameAndIP = hostAddress.getHostName() + ":" + hostAddress.getHostAddress();
    }

    // With host name h, address a and timestamp 1000 this yields "h:a:1000"; a zero timestamp is
    // replaced by the current time.
    return localHostNameAndIP + ":" + ((timestamp != 0)? timestamp:System.currentTimeMillis());
  }

  public boolean sendData () throws Exception
  {
    // The old path gets the host, protocol and port parsed in the constructor, so it does not
    // parse chronosURL again.
    if (!chronosURL.endsWith(NEWCME_GIF)) // SHOULD be this (has to be gif)
        return sendDataOld(protocol, port, host, chronosURL, labelID, timeStamp, totalTime);

    String url = chronosURL + "?";
    // With totalTime 250 and timeStamp 0 the URL becomes "...gif?tot_t=250&tstamp=" followed by
    // the current milliseconds.
    url +=  MKEY_TOTAL_TIME + "=" + totalTime + "&" + MKEY_TIME_STAMP + "=" + ((timeStamp != 0)? timeStamp:System.currentTimeMillis());

    Set toGet = metrics.entrySet();
    for (Iterator iter = toGet.iterator(); iter.hasNext(); )
    {
        Map.Entry mentry = (Map.Entry) iter.next();
        Object name = mentry.getKey();
        Object value = mentry.getValue();
        url += "&" + name + "=" + value;
    }

    String referer = "http://dummy.com" + labelID;
    boolean firstTime = true;

    Set set_ = attributes.entrySet();
    for (Iterator iter = set_.iterator(); iter.hasNext(); )
    {
      Map.Entry mentry = (Map.Entry) iter.next();
      Object name = mentry.getKey();
      Object value = mentry.getValue();
      referer += ((firstTime)?"?":"&") + name + "=" + value;
      firstTime = false;
    }

    URL _url_new = new URL(url);
    URLConnection conn_new = _url_new.openConnection();
    conn_new.setRequestProperty("Referer", referer);

    // When timeStamp is 0 the clock is read again here, so the cookie time can differ slightly
    // from tstamp.
    conn_new.setRequestProperty("Cookie", GLUE_COOKIE_KEY + "=" + makeGlueCookie(timeStamp));

    return doGet(conn_new);
  }

  public static boolean sendData (String chronosURL, String labelID, long timeStamp, int totalTime, String[] attNames, String[] attValues, String[] metricNames, String[] metricValues)
        throws Exception
  {
  
      if (!chronosURL.endsWith(NEWCME_GIF)) // SHOULD be this (has to be gif)
          return sendDataOld(null, 0, null, chronosURL, labelID, timeStamp, totalTime);
  
      // Mismatched array lengths return false before any connection is opened.
      if (attNames.length != attValues.length || metricNames.length != metricValues.length)
          return false;
      
      String url = chronosURL + "?";
      url +=  MKEY_TOTAL_TIME + "=" + totalTime + "&" + MKEY_TIME_STAMP + "=" + ((timeStamp != 0)? timeStamp:System.currentTimeMillis());
  
      for (int i = 0; i < metricNames.length; i++)
          url += "&" + metricNames[i] + "=" + metricValues[i];
  
      String referer = "http://dummy.com" + labelID;
  
      for (int i = 0; i < attNames.length; i++)
         referer += ((i == 0)?"?":"&") + attNames[i] + "=" + attValues[i];
  
  
      URL _url_new = new URL(url);
      URLConnection conn_new = _url_new.openConnection();
      conn_new.setRequestProperty("Referer", referer);
  
      conn_new.setRequestProperty("Cookie", GLUE_COOKIE_KEY + "=" + makeGlueCookie(timeStamp));
  
      return doGet(conn_new);
  }

  public static boolean sendDataOld (String protocol,int port, String host, String chronosURL, String appName, long sTime, int totalTime)
        throws Exception
  {
      // With sTime 1000 and totalTime 250, lastTime is 1250.
      long startTime = (sTime != 0)? sTime:System.currentTimeMillis();
      long lastTime = startTime + totalTime;
      
      if (host == null)
      {
          URL baseURL = new URL(chronosURL);
          host = baseURL.getHost();
          protocol = baseURL.getProtocol();
          port = baseURL.getPort();
      }
      
      // The first request goes to the collector's host with appName as its path.
      URL _url_old = new URL(protocol, host, port, appName);
  
      URLConnection conn = _url_old.openConnection();
  
      // The string ends at "LT=" so each request appends its own value: "x;" for the first,
      // lastTime for the second.
      String cookieString = GLUE_COOKIE_KEY + "=" + makeGlueCookie(startTime)
                                + ";ORACLE_SMP_CHRONOS_ST=" + startTime
                                + "?http://x/"
                                + ";ORACLE_SMP_CHRONOS_LT=";
      conn.setRequestProperty("Cookie", cookieString + "x;");
      if (!doGet(conn))
          return false;
  
  
      // The second request carries lastTime in the query and names the first URL as its Referer.
      String url = chronosURL + "?ORACLE_SMP_CHRONOS=" + lastTime + "|true|-";
      URL _url_new = new URL(url);
      URLConnection conn_new = _url_new.openConnection();
      conn_new.setRequestProperty("Referer", _url_old.toString());
  
      conn_new.setRequestProperty("Cookie", cookieString + lastTime + ";");
  
      return doGet(conn_new);    
  }

  /**
   * Only the string changes; the host, protocol and port parsed by the constructor stay as they
   * were.
   */
  public void setChronosURL(String chronosURL) {
    this.chronosURL = chronosURL;
  }

  public void setLabelID(String labelID) {
    this.labelID = labelID;
  }

  /**
   * Zero makes sendData use the current time.
   */
  public void setTimeStamp(long timeStamp) {
    this.timeStamp = timeStamp;
  }

  /**
   * Added to a millisecond timestamp in sendDataOld, so it is read as milliseconds.
   */
  public void setTotalTime(int totalTime) {
    this.totalTime = totalTime;
  }




}
