/*
 * Stand-in for the forms server. This is not the forms server; it only lets the client run: it
 * listens on 127.0.0.1, answers each client's handshake, and plays a form from stubs/forms/ (see
 * Form) over the client's own protocol, printing each message the client sends. It serves the
 * socket mode on one port and the HTTP mode (each exchange in the body of a POST) on another.
 *
 *   java -cp target/classes formserver.FormServer port=9000 httpPort=9001 forms=stubs/forms form=windows
 *
 * The client's serverArgs may name the form to play: serverArgs="module=items".
 */
package formserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import oracle.forms.net.EncryptedInputStream;
import oracle.forms.net.EncryptedOutputStream;

public class FormServer
{
  public static void main(String[] args) throws Exception
  {
    Map<String, String> params = new HashMap<String, String>();
    for (int i = 0; i < args.length; i++)
    {
      int eq = args[i].indexOf('=');
      if (eq > 0)
        params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
    }
    FormServer server = new FormServer(new File(_param(params, "forms", "stubs/forms")),
                                       _param(params, "form", "windows"),
                                       _loadRegistry());
    String httpPort = params.get("httpPort");
    if (httpPort != null)
      server.serveHttp(Integer.parseInt(httpPort));
    server.serveSockets(Integer.parseInt(_param(params, "port", "9000")));
  }

  public FormServer(File forms, String defaultForm, Properties registry)
  {
    _forms = forms;
    _defaultForm = defaultForm;
    _registry = registry;
  }

  /** Accepts socket clients one after another, each in a session of its own. */
  public void serveSockets(int port) throws IOException
  {
    ServerSocket listener = new ServerSocket(port, 5, InetAddress.getByName(_HOST));
    _log.println("socket mode on " + _HOST + ":" + port);
    for (;;)
    {
      Socket socket = listener.accept();
      int id;
      synchronized (_channels)
      {
        id = ++_count;
      }
      FormSession session = new FormSession("socket " + id,
                                            new EncryptedInputStream(socket.getInputStream()),
                                            new EncryptedOutputStream(socket.getOutputStream()),
                                            _forms, _defaultForm, _registry, _log);
      new Thread(() ->
      {
        session.run();
        try
        {
          socket.close();
        }
        catch (IOException e)
        {
        }
      }).start();
    }
  }

  /**
   * The HTTP mode: the first POST of a client carries the handshake and opens a session, whose
   * id goes back in the Sessid header; each later POST carries the client's bytes, and its
   * response what the session wrote in answer. NULLPOST asks for more, NULLRESP tells of none.
   */
  public void serveHttp(int port) throws IOException
  {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(_HOST), port), 5);
    server.createContext("/", this::_exchange);
    server.setExecutor(Executors.newCachedThreadPool());
    server.start();
    _log.println("HTTP mode on " + _HOST + ":" + port);
  }

  private void _exchange(HttpExchange exchange) throws IOException
  {
    byte[] body = exchange.getRequestBody().readAllBytes();
    String close = exchange.getRequestHeaders().getFirst("IFSession");
    HttpChannel channel;
    int id;
    synchronized (_channels)
    {
      if (body.length == 8 && body[0] == 'G' && body[1] == 'D' && body[2] == 'a' && body[3] == 'y')
      {
        id = ++_count;
        channel = new HttpChannel();
        FormSession session = new FormSession("http " + id, new EncryptedInputStream(channel.inbox),
                                              channel.encrypted,
                                              _forms, _defaultForm, _registry, _log);
        channel.start(session);
        _channels.put(id, channel);
      }
      else
      {
        id = _sessionId(exchange.getRequestHeaders().getFirst("Sessid"));
        channel = _channels.get(id);
      }
    }
    if (channel == null)
    {
      // A session that has ended may still be told to close.
      exchange.sendResponseHeaders("close".equalsIgnoreCase(close) ? 200 : 404, -1);
      exchange.close();
      return;
    }
    byte[] answer;
    if ("close".equalsIgnoreCase(close))
    {
      synchronized (_channels)
      {
        _channels.remove(id);
      }
      channel.close();
      answer = new byte[0];
    }
    else
    {
      answer = channel.exchange(body, new String(body, "ISO-8859-1").equals("NULLPOST"));
      if (channel.isFinished())
        synchronized (_channels)
        {
          _channels.remove(id);
        }
    }
    exchange.getResponseHeaders().set("Content-type", "application/octet-stream");
    exchange.getResponseHeaders().set("Sessid", String.valueOf(id));
    exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
    if (answer.length > 0)
    {
      OutputStream out = exchange.getResponseBody();
      out.write(answer);
      out.close();
    }
    exchange.close();
  }

  private static int _sessionId(String header)
  {
    try
    {
      return Integer.parseInt(header.trim());
    }
    catch (Exception e)
    {
      return -1;
    }
  }

  /**
   * The two ends of an HTTP session: the session reads the request bodies from the inbox, and
   * what it writes gathers in the outbox until the session waits for more input.
   */
  static class HttpChannel
  {
    void start(FormSession session)
    {
      _session = session;
      new Thread(session).start();
    }

    // Hands the body to the session (NULLPOST is not for it) and waits until it has answered.
    byte[] exchange(byte[] body, boolean nullpost) throws IOException
    {
      if (!nullpost)
        inbox.add(body);
      long end = System.currentTimeMillis() + _ANSWER_WAIT;
      synchronized (inbox)
      {
        while (!inbox.idle() && !_session.isFinished() && System.currentTimeMillis() < end)
        {
          try
          {
            inbox.wait(100);
          }
          catch (InterruptedException e)
          {
            break;
          }
        }
        if (outbox.size() == 0)
        {
          // Written through the session's own output stream, so that it is keyed as the rest.
          encrypted.write("NULLRESP".getBytes("ISO-8859-1"));
          encrypted.flush();
        }
        byte[] answer = outbox.toByteArray();
        outbox.reset();
        return answer;
      }
    }

    boolean isFinished()
    {
      return _session.isFinished();
    }

    void close()
    {
      inbox.close();
    }

    final Inbox inbox = new Inbox();
    final ByteArrayOutputStream outbox = new ByteArrayOutputStream();
    final EncryptedOutputStream encrypted = new EncryptedOutputStream(outbox);
    private FormSession _session;
  }

  /** The request bodies, read in turn; it is idle when it is empty and its reader waits. */
  static class Inbox extends InputStream
  {
    synchronized void add(byte[] data)
    {
      _data.write(data, 0, data.length);
      notifyAll();
    }

    synchronized boolean idle()
    {
      return _waiting && _pos == _data.size();
    }

    public synchronized void close()
    {
      _closed = true;
      notifyAll();
    }

    public synchronized int read() throws IOException
    {
      byte[] one = new byte[1];
      return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
    }

    public synchronized int read(byte[] buffer, int offset, int length) throws IOException
    {
      long end = System.currentTimeMillis() + _IDLE_LIMIT;
      while (_pos == _data.size())
      {
        // A client that posts nothing for so long is gone: its session ends.
        if (_closed || System.currentTimeMillis() >= end)
          return -1;
        _waiting = true;
        notifyAll();
        try
        {
          wait(end - System.currentTimeMillis() + 1);
        }
        catch (InterruptedException e)
        {
          throw new IOException(e.toString());
        }
        finally
        {
          _waiting = false;
        }
      }
      byte[] data = _data.toByteArray();
      int count = Math.min(length, data.length - _pos);
      System.arraycopy(data, _pos, buffer, offset, count);
      _pos += count;
      if (_pos == data.length)
      {
        _data.reset();
        _pos = 0;
      }
      return count;
    }

    private final ByteArrayOutputStream _data = new ByteArrayOutputStream();
    private int _pos;
    private boolean _waiting;
    private boolean _closed;
  }

  // The class ids: the client's Registry.dat, from the class path or else from the sources.
  private static Properties _loadRegistry() throws IOException
  {
    Properties registry = new Properties();
    InputStream in = FormServer.class.getResourceAsStream("/" + _REGISTRY);
    if (in == null)
      in = new FileInputStream("src/main/resources/" + _REGISTRY);
    try
    {
      registry.load(in);
    }
    finally
    {
      in.close();
    }
    return registry;
  }

  private static String _param(Map<String, String> params, String name, String def)
  {
    String value = params.get(name);
    return value == null ? def : value;
  }

  private static final String _HOST = "127.0.0.1";
  private static final String _REGISTRY = "oracle/forms/registry/Registry.dat";
  private static final long _ANSWER_WAIT = 60000;
  private static final long _IDLE_LIMIT = 30 * 60000;

  private final File _forms;
  private final String _defaultForm;
  private final Properties _registry;
  private final PrintStream _log = System.out;
  private final Map<Integer, HttpChannel> _channels = new HashMap<Integer, HttpChannel>();
  private int _count;
}
