/*
 * Runs a one-connection HTTP server thread on an ephemeral local port, reading each POST by its
 * Content-Length and answering with a 200 carrying a body. exchange drives the client through
 * HTTPStream or HTTPNStream, reading replies from the shared HTTPInputStream while the server
 * thread mirrors each step; the two small interfaces let method references adapt either stream
 * class.
 */
package oracle.forms.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/**
 * Both HTTP connection modes carry the handshake and then an encrypted
 * message pair through posts to a server on 127.0.0.1.
 */
public class HTTPStreamTest
{
  // update handler 10: 173 = Integer -1, then terminal 1
  private static final byte[] CLIENT_BLOCK =
    { 0x10, 0x00, 0x0A, 0x00, (byte) 0xAD, -1, -1, -1, -1, (byte) 0xF0, (byte) 0xF0, 0x01 };
  // update handler 1: 286 = void, then terminal 1
  private static final byte[] SERVER_BLOCK =
    { 0x10, 0x00, 0x01, (byte) 0x81, 0x1E, (byte) 0xF0, (byte) 0xF0, 0x01 };

  @Test(timeout = 20000)
  public void socketModeCarriesHandshakeAndMessagePair() throws Exception
  {
    // Port 0 picks a free port, and a backlog of 1 suffices because each test accepts a single
    // connection.
    ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
    HTTPInputStream his = new HTTPInputStream();
    HTTPStream stream = new HTTPStream(null, 0, his, "127.0.0.1", server.getLocalPort(), null, 3, false);
    String request = exchange(server, stream, his, stream::setEncryptKey, stream::connect);
    // Socket mode sends the full URL in the request line, while the URLConnection mode sends only
    // the path.
    assertEquals("POST http://127.0.0.1:" + server.getLocalPort() + "/webforms/110/ HTTP/1.1", request);
  }

  @Test(timeout = 20000)
  public void urlConnectionModeCarriesHandshakeAndMessagePair() throws Exception
  {
    ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
    HTTPInputStream his = new HTTPInputStream();
    HTTPNStream stream = new HTTPNStream(null, his, "127.0.0.1", server.getLocalPort(), null, 3, false);
    String request = exchange(server, stream, his, stream::setEncryptKey, stream::connect);
    assertEquals("POST /webforms/110/ HTTP/1.1", request);
  }

  @Test(timeout = 20000)
  public void bodyCutShortByTheServerFailsTheFlush() throws Exception
  {
    final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
    HTTPInputStream his = new HTTPInputStream();
    HTTPStream stream = new HTTPStream(null, 0, his, "127.0.0.1", server.getLocalPort(), null, 3, false);
    Thread t = new Thread() {
      public void run() {
        try {
          // 8 bytes announced, 4 sent, then the connection closes
          Socket s = server.accept();
          readPost(s.getInputStream(), null);
          s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 8\r\n\r\nMate".getBytes("ISO-8859-1"));
          s.close();
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    };
    t.start();
    stream.connect();
    // flush is expected to throw because the server's reply body ends early; fail marks a flush
    // that returns normally.
    new DataOutputStream(stream).writeInt(0x47446179);
    try {
      stream.flush();
      fail();
    } catch (IOException expected) {
    }
    server.close();
  }

  private interface Keyed { void setEncryptKey(byte[] key); }
  private interface Connect { void connect() throws Exception; }

  /**
   * Runs the handshake and one block each way through the stream, against a
   * server thread; returns the first request line the server saw.
   */
  private static String exchange(final ServerSocket server, OutputStream stream, HTTPInputStream his,
                                 Keyed keyed, Connect connect) throws Exception
  {
    // One-element arrays let the server thread hand its results back; they are read only after
    // t.join, which orders the thread's writes before the reads.
    final byte[][] received = new byte[1][];
    final String[] requestLine = new String[1];
    Thread t = new Thread() {
      public void run() {
        try {
          // both modes keep the connection open between requests
          Socket s = server.accept();
          InputStream in = s.getInputStream();
          // handshake: GDay + nonce in, Mate + nonce out, both plain
          byte[] hello = readPost(in, requestLine);
          DataInputStream hd = new DataInputStream(new ByteArrayInputStream(hello));
          if (hd.readInt() != 0x47446179)
            return;
          int c = hd.readInt();
          int sn = 0x1234567;
          ByteArrayOutputStream reply = new ByteArrayOutputStream();
          new DataOutputStream(reply).writeInt(0x4d617465);
          new DataOutputStream(reply).writeInt(sn);
          answer(s.getOutputStream(), reply.toByteArray());
          // The key mixes one byte each from bits 8 and 16 of the client's nonce, bits 4 and 12 of
          // the server's, and a fixed byte; the client builds the same five bytes below.
          byte[] key = { (byte) (c >> 8), (byte) (sn >> 4), -82, (byte) (c >> 16), (byte) (sn >> 12) };
          // the client's block, encrypted
          EncryptedInputStream ein = new EncryptedInputStream(new ByteArrayInputStream(readPost(in, null)));
          ein.setEncryptKey(key);
          byte[] block = new byte[CLIENT_BLOCK.length];
          new DataInputStream(ein).readFully(block);
          received[0] = block;
          ByteArrayOutputStream enc = new ByteArrayOutputStream();
          EncryptedOutputStream eout = new EncryptedOutputStream(enc);
          eout.setEncryptKey(key);
          eout.write(SERVER_BLOCK, 0, SERVER_BLOCK.length);
          eout.flush();
          answer(s.getOutputStream(), enc.toByteArray());
          s.close();
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    };
    t.start();

    // The key set on the stream must match the server's byte for byte.
    connect.connect();
    DataOutputStream sender = new DataOutputStream(stream);
    DataInputStream receiver = new DataInputStream(his);
    sender.writeInt(0x47446179);
    int rand = 0x0BADCAFE;
    sender.writeInt(rand);
    // No key is set until the server's nonce arrives, so the handshake's eight bytes go out as
    // they are, in one POST.
    sender.flush();
    assertEquals(0x4d617465, receiver.readInt());
    int b2 = receiver.readInt();
    // With rand 0x0BADCAFE and the server's nonce 0x1234567 this gives 0xCA, 0x56, -82, 0xAD,
    // 0x34, the same bytes the server derives from the same two ints.
    keyed.setEncryptKey(new byte[] { (byte) (rand >> 8), (byte) (b2 >> 4), -82, (byte) (rand >> 16), (byte) (b2 >> 12) });

    sender.write(CLIENT_BLOCK);
    sender.flush();
    byte[] reply = new byte[SERVER_BLOCK.length];
    // The reply arrives encrypted and must read back as SERVER_BLOCK, so the key set on the stream
    // also applies to what his returns.
    receiver.readFully(reply);
    t.join(5000);
    server.close();

    assertArrayEquals(CLIENT_BLOCK, received[0]);
    assertArrayEquals(SERVER_BLOCK, reply);
    return requestLine[0];
  }

  // Reads one request and returns its body
  private static byte[] readPost(InputStream in, String[] firstLine) throws Exception
  {
    // readLine turns each byte into one character and strips the CR LF; the empty line ends the
    // headers.
    DataInputStream d = new DataInputStream(in);
    int length = 0;
    String line;
    while ((line = d.readLine()).length() > 0) {
      // Only the first line is kept; 16 is the length of the Content-Length prefix, matched
      // without regard to case.
      if (firstLine != null && firstLine[0] == null)
        firstLine[0] = line;
      if (line.toUpperCase().startsWith("CONTENT-LENGTH: "))
        length = Integer.parseInt(line.substring(16).trim());
    }
    byte[] body = new byte[length];
    d.readFully(body);
    return body;
  }

  private static void answer(OutputStream out, byte[] body) throws Exception
  {
    // The header is built as ISO-8859-1 bytes, and Content-Length lets the client find the end of
    // the body on the open connection.
    out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes("ISO-8859-1"));
    out.write(body);
    out.flush();
  }
}
