/*
 * Carries a connection failure as an integer error type plus a message, and converts between that
 * pair and the text form "ifError:<type>/<message>". createConnectionException reads a response
 * body from a URLConnection and builds the exception from it. getBytes renders the exception back
 * into the same text, and callers branch on the kind with isOfType.
 */
package oracle.forms.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

public class ConnectionException
  extends IOException
{
  public static final String CONTENT_TYPE = "text/plain";
  /**
   * Start of the text form that getBytes writes and that the parsing constructor expects before
   * the type number.
   */
  protected static final String CONTENT_PREFIX = "ifError:";
  public static final int TYPE_GENERAL = 0;
  public static final int TYPE_NOSERVLETSESSIONID = 1;
  public static final int TYPE_MULTIPLE_SESSIONS = 2;
  public static final int TYPE_NEED_COOKIE = 3;
  public static final int TYPE_PROCESS_CREATE_FAIL = 4;
  public static final int TYPE_PROCESS_STARTUP_FAIL = 5;
  public static final int TYPE_PROCESS_DEAD = 6;
  public static final int TYPE_SESSION_MIGRATION = 7;
  public static final int TYPE_RESPONSE_PENDING = 8;
  private int mErrorType;
  
  public ConnectionException(int errorType)
  {
    this.mErrorType = errorType;
  }
  
  public ConnectionException(int errorType, String message)
  {
    super(message);
    this.mErrorType = errorType;
  }
  
  // Parses text of the form "ifError:<type>/<message>"
  public ConnectionException(String text)
  {
    // For "ifError:3/need cookie" the message becomes "need cookie", and the type text is the part
    // between ':' and '/', here "3".
    super(text.substring(text.indexOf('/') + 1));
    String typeString = text.substring(text.indexOf(':') + 1, text.indexOf('/'));
    try
    {
      this.mErrorType = Integer.parseInt(typeString);
    }
    catch (NumberFormatException e)
    {
      // A type that is not a number, as in "ifError:x/..", gives a general error and keeps the
      // message.
      this.mErrorType = TYPE_GENERAL;
    }
  }
  
  public static ConnectionException createConnectionException(URLConnection connection)
  {
    String text = null;
    try
    {
      InputStream inputStream = connection.getInputStream();
      int contentLength = connection.getContentLength();
      byte[] bytes = null;
      // With a known positive length it reads exactly that many bytes, looping because one read
      // may return fewer. If the stream ends early, the unread tail of the array stays zero.
      if (contentLength > 0)
      {
        bytes = new byte[contentLength];
        int remaining = contentLength;
        int offset = 0;
        int read = 0;
        while (remaining > 0)
        {
          read = inputStream.read(bytes, offset, remaining);
          if (read <= 0) {
            break;
          }
          remaining -= read;
          offset += read;
        }
      }
      else
      {
        // A length of -1 (unknown) or 0 reads the stream to its end instead.
        bytes = inputStream.readAllBytes();
      }
      inputStream.close();
      // Bytes are decoded with the platform default charset, the same one getBytes uses to encode.
      text = new String(bytes);
      // Text with no '/' becomes a general error that keeps the whole body as its message, so the
      // parsing constructor only ever receives text containing a slash.
      if (text.indexOf('/') < 0) {
        return new ConnectionException(TYPE_GENERAL, text);
      }
    }
    catch (IOException e)
    {
      // A read failure is reported as a general error with the IOException attached as its cause.
      ConnectionException ce = new ConnectionException(TYPE_GENERAL, e.toString());
      ce.initCause(e);
      return ce;
    }
    return new ConnectionException(text);
  }
  
  public byte[] getBytes()
  {
    // Type 2 with message "x" yields the bytes of "ifError:2/x".
    return new StringBuffer("ifError:").append(Integer.toString(this.mErrorType)).append("/").append(super.getMessage()).toString().getBytes();
  }
  
  public boolean isOfType(int type)
  {
    return this.mErrorType == type;
  }
}
