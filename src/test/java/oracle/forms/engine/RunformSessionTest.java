package oracle.forms.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import oracle.forms.handler.ButtonItem;
import oracle.forms.handler.TextFieldItem;
import oracle.forms.net.EncryptedInputStream;
import oracle.forms.net.EncryptedOutputStream;
import oracle.forms.properties.ID;
import oracle.forms.ui.VButton;
import oracle.forms.ui.VTextField;

import org.junit.After;
import org.junit.Test;

import sun.applet.AppletViewer;

/**
 * A session of the applet against a server peer on 127.0.0.1 that speaks the
 * wire protocol: handshake and keyed streams, the initial message, a window
 * with a canvas, a text field and a button built from the reply, and what the
 * user's edit and button press send.
 */
public class RunformSessionTest
{
  private static final String REGISTRY = "oracle/forms/registry/Registry.dat";

  private ServerSocket mServer;
  private AppletViewer mViewer;
  private final List<Message> mReceived = new ArrayList<Message>();
  private volatile int mBlocks = 0;

  @After
  public void tearDown() throws Exception
  {
    if (mViewer != null)
      mViewer.dispose();
    mServer.close();
  }

  @Test
  public void sessionBuildsTheFormAndSendsTheUsersInput() throws Exception
  {
    Properties registry = new Properties();
    InputStream in = getClass().getResourceAsStream("/" + REGISTRY);
    registry.load(in);
    in.close();
    Map<String, Integer> classIds = new HashMap<String, Integer>();
    for (String key : registry.stringPropertyNames())
      if (key.startsWith("oracle.classById."))
        classIds.put(registry.getProperty(key),
                     Integer.valueOf(key.substring("oracle.classById.".length())));

    // the reply to the initial message: F3 bound to a form action (70), window 10,
    // canvas 11, text field 12, button 13
    Block b = new Block();
    b.update(1).message(516).update(0).b(1, true).p(70, KeyEvent.VK_F3, 0).end().end();
    b.create(classIds.get("oracle.forms.handler.FormWindow"), 10)
     .s(129, "Demo").p(135, 10, 10).p(137, 420, 320).end();
    b.create(classIds.get("oracle.forms.handler.FormCanvas"), 11)
     .by(213, 1).i(134, 10).p(126, 400, 300).end();
    b.create(classIds.get("oracle.forms.handler.TextFieldItem"), 12)
     .i(134, 11).p(135, 20, 20).p(137, 150, 22).i(117, 20).s(131, "hello").b(194, true)
     .b(173, true).end();
    b.create(classIds.get("oracle.forms.handler.ButtonItem"), 13)
     .i(134, 11).p(135, 20, 60).p(137, 100, 26).s(116, "OK").b(173, true).end();
    b.update(10).i(173, -1).end();
    final byte[] reply = b.terminal();

    mServer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
    Thread peer = new Thread("peer")
    {
      public void run()
      {
        try
        {
          serve(reply);
        }
        catch (Exception e)
        {
        }
      }
    };
    peer.setDaemon(true);
    peer.start();

    Map<String, String> params = new HashMap<String, String>();
    params.put("serverhost", "127.0.0.1");
    params.put("serverport", String.valueOf(mServer.getLocalPort()));
    params.put("serverargs", "module=test");
    params.put("clientdpi", "96");
    params.put("splashscreen", "no");
    params.put("background", "no");
    params.put("logo", "no");
    params.put("heartbeat", "0.01");   // minutes
    mViewer = new AppletViewer(params);
    mViewer.run();   // init() and start(), which returns when the server has answered
    Main main = (Main)mViewer.getComponent(0);

    Message initial = waitFor(1, 268);
    assertEquals(2, initial.getActionCode());
    assertEquals(60826, ((Integer)value(initial, 268)).intValue());
    assertEquals(new Point(96, 96), value(initial, 263));
    assertEquals("server module=test", value(initial, 265));
    assertEquals("Dialog", value(initial, 383));

    Runform runform = (Runform)main.mClientList.elementAt(0);
    assertTrue(runform.isRunning());
    final TextFieldItem field = (TextFieldItem)runform.getHandler(12);
    final ButtonItem button = (ButtonItem)runform.getHandler(13);
    final VTextField text = (VTextField)field.getComponent();
    final VButton ok = (VButton)button.getComponent();
    assertEquals("hello", text.getProperty(ID.VALUE));
    assertEquals("OK", ok.getProperty(ID.LABEL));
    EventQueue.invokeAndWait(new Runnable()
    {
      public void run()
      {
        assertTrue(text.isShowing());
        assertTrue(ok.isShowing());
        text.requestFocus();
      }
    });
    waitFor(12, 174);

    // the key goes where a typed key goes: through the event queue to the focus owner
    EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
    long now = System.currentTimeMillis();
    queue.postEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, now, 0, KeyEvent.VK_X, 'x'));
    queue.postEvent(new KeyEvent(text, KeyEvent.KEY_TYPED, now, 0, KeyEvent.VK_UNDEFINED, 'x'));
    queue.postEvent(new KeyEvent(text, KeyEvent.KEY_RELEASED, now, 0, KeyEvent.VK_X, 'x'));
    EventQueue.invokeLater(new Runnable()
    {
      public void run()
      {
        ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, "OK"));
      }
    });
    Message pressed = waitFor(13, 325);
    Message edited = waitFor(12, 131);
    String typed = (String)value(edited, 131);
    assertTrue(typed, typed.contains("x") && !typed.contains("hello"));
    assertEquals(typed, text.getProperty(ID.VALUE));
    assertEquals(null, value(pressed, 325));
    assertTrue(mReceived.indexOf(edited) < mReceived.indexOf(pressed));

    // only a bound key goes to the server
    synchronized (mReceived)
    {
      for (Message m : mReceived)
        assertTrue(index(m, 176) < 0);
    }
    queue.postEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                                 KeyEvent.VK_F3, KeyEvent.CHAR_UNDEFINED));
    assertEquals(new Point(KeyEvent.VK_F3, 0), value(waitFor(12, 176), 176));

    // the heartbeat sends a block every 0.6 s while the user does nothing
    int blocks = mBlocks;
    Thread.sleep(1500);
    assertTrue(mBlocks > blocks);
  }

  /**
   * The server side: handshake, key both streams, then answer each block of
   * the client, the first with the given reply and the others with an empty
   * one, keeping every message received.
   */
  private void serve(byte[] reply) throws Exception
  {
    Socket socket = mServer.accept();
    EncryptedInputStream ein = new EncryptedInputStream(socket.getInputStream());
    EncryptedOutputStream eout = new EncryptedOutputStream(socket.getOutputStream());
    DataInputStream in = new DataInputStream(ein);
    DataOutputStream out = new DataOutputStream(eout);
    assertEquals(0x47446179, in.readInt());
    int c = in.readInt();
    int s = 0x12345678;
    out.writeInt(0x4d617465);
    out.writeInt(s);
    out.flush();
    byte[] key = { (byte)(c >> 8), (byte)(s >> 4), (byte)0xAE, (byte)(c >> 16), (byte)(s >> 12) };
    ein.setEncryptKey(key);
    eout.setEncryptKey(key);
    while (true)
    {
      Message m = Message.readDetails(in);
      if (m != null)
      {
        synchronized (mReceived)
        {
          mReceived.add(m);
          mReceived.notifyAll();
        }
        continue;
      }
      int code = in.readByte();
      if (code == 1)
      {
        out.write(mBlocks++ == 0 ? reply : new byte[] { (byte)0xF0, 1 });
        out.flush();
      }
    }
  }

  private Message waitFor(int handlerId, int property) throws InterruptedException
  {
    long end = System.currentTimeMillis() + 20000;
    synchronized (mReceived)
    {
      while (true)
      {
        for (Message m : mReceived)
          if (m.getHandlerId() == handlerId && index(m, property) >= 0)
            return m;
        long left = end - System.currentTimeMillis();
        assertTrue("no " + property + " from handler " + handlerId + " in " + mReceived, left > 0);
        mReceived.wait(left);
      }
    }
  }

  private static int index(Message m, int property)
  {
    for (int i = 0; i < m.size(); i++)
      if (m.getPropertyAt(i) == property)
        return i;
    return -1;
  }

  private static Object value(Message m, int property)
  {
    int i = index(m, property);
    assertTrue("property " + property, i >= 0);
    return m.getValueAt(i);
  }

  /**
   * Writes server messages as the wire format has them.
   */
  private static class Block
  {
    private ByteArrayOutputStream mBytes = new ByteArrayOutputStream();
    private DataOutputStream mOut = new DataOutputStream(mBytes);

    Block create(int classId, int handlerId) throws IOException
    {
      mOut.writeByte((classId >> 8) & 3);
      mOut.writeByte(classId & 0xFF);
      mOut.writeShort(handlerId);
      return this;
    }

    Block update(int handlerId) throws IOException
    {
      mOut.writeByte(0x10);
      mOut.writeShort(handlerId);
      return this;
    }

    Block i(int id, int value) throws IOException
    {
      mOut.writeShort(id);
      mOut.writeInt(value);
      return this;
    }

    Block b(int id, boolean value) throws IOException
    {
      mOut.writeShort((value ? 0x5000 : 0x6000) | id);
      return this;
    }

    Block by(int id, int value) throws IOException
    {
      mOut.writeShort(0x7000 | id);
      mOut.writeByte(value);
      return this;
    }

    Block s(int id, String value) throws IOException
    {
      mOut.writeShort(0x4000 | id);
      mOut.writeByte(0);
      mOut.writeUTF(value);
      return this;
    }

    Block p(int id, int x, int y) throws IOException
    {
      mOut.writeShort(0xA000 | id);
      mOut.writeShort(x);
      mOut.writeShort(y);
      return this;
    }

    Block message(int id) throws IOException
    {
      mOut.writeShort(0xE000 | id);
      mOut.writeByte(0x08);
      return this;
    }

    Block end() throws IOException
    {
      mOut.writeByte(0xF0);
      return this;
    }

    byte[] terminal() throws IOException
    {
      mOut.writeByte(0xF0);
      mOut.writeByte(1);
      return mBytes.toByteArray();
    }
  }
}
