package oracle.forms.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.AbstractButton;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.forms.handler.ButtonItem;
import oracle.forms.handler.FormCanvas;
import oracle.forms.handler.FormWindow;
import oracle.forms.handler.TextFieldItem;
import oracle.forms.handler.UICommon;
import oracle.forms.net.EncryptedInputStream;
import oracle.forms.net.EncryptedOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sun.applet.AppletViewer;

/**
 * The applet, started in its viewer, against a server played by the test over a local socket:
 * the handshake, the initial message, and the window, canvas, text field and button the
 * server's reply builds, with what the user's focus, edit, button press and bound key send
 * back; the dialogs, menu, timer and heartbeat.
 */
public class FormsClientTest
{
  // class ids of Registry.dat
  static final int WINDOW = 2, CANVAS = 3, TEXT_FIELD = 4, BUTTON = 5, MENU = 20, TIMER = 21,
    ALERT = 22, LOGON = 23, LOV = 24;

  Peer mPeer;
  AppletViewer mViewer;

  /**
   * Builds one message of a server block, as protocol.md describes the wire.
   */
  static class Block
  {
    ByteArrayOutputStream mBytes = new ByteArrayOutputStream();
    DataOutputStream mOut = new DataOutputStream(mBytes);

    Block create(int classId, int handlerId) throws IOException
    {
      mOut.writeByte(classId >> 8);
      mOut.writeByte(classId);
      mOut.writeShort(handlerId);
      return this;
    }

    Block update(int handlerId) throws IOException
    {
      mOut.writeByte(0x10);
      mOut.writeShort(handlerId);
      return this;
    }

    Block integer(int id, int value) throws IOException
    {
      mOut.writeShort(id);
      mOut.writeInt(value);
      return this;
    }

    Block string(int id, String value) throws IOException
    {
      mOut.writeShort(0x4000 | id);
      mOut.writeByte(0);
      mOut.writeUTF(value);
      return this;
    }

    Block bool(int id, boolean value) throws IOException
    {
      mOut.writeShort((value ? 0x5000 : 0x6000) | id);
      return this;
    }

    Block bytes(int id, byte value) throws IOException
    {
      mOut.writeShort(0x7000 | id);
      mOut.writeByte(value);
      return this;
    }

    Block none(int id) throws IOException
    {
      mOut.writeShort(0x8000 | id);
      return this;
    }

    Block message(int id, Block nested) throws IOException
    {
      mOut.writeShort(0xE000 | id);
      mOut.writeByte(0x08);
      mOut.write(nested.toBytes());
      return this;
    }

    Block strings(int id, String... values) throws IOException
    {
      mOut.writeShort(0xE000 | id);
      mOut.writeByte(0x02);
      mOut.writeInt(values.length);
      for (String v : values)
        mOut.writeUTF(v);
      return this;
    }

    Block point(int id, int x, int y) throws IOException
    {
      mOut.writeShort(0xA000 | id);
      mOut.writeShort(x);
      mOut.writeShort(y);
      return this;
    }

    Block end() throws IOException
    {
      mOut.writeByte(0xF0);
      return this;
    }

    byte[] toBytes()
    {
      return mBytes.toByteArray();
    }
  }

  /**
   * The server: answers the handshake, keys both streams, then reads the client's blocks. Each
   * block ending in terminal 1 is answered with the next queued reply, or an empty one. Every
   * message received is kept as well.
   */
  static class Peer extends Thread
  {
    final ServerSocket mServer;
    final BlockingQueue<List<Message>> mBlocks = new LinkedBlockingQueue<List<Message>>();
    final BlockingQueue<byte[]> mReplies = new LinkedBlockingQueue<byte[]>();
    final List<Message> mReceived = Collections.synchronizedList(new ArrayList<Message>());
    volatile Socket mSocket;

    Peer() throws IOException
    {
      super("FormsClientTest peer");
      setDaemon(true);
      mServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    }

    public void run()
    {
      try
      {
        mSocket = mServer.accept();
        EncryptedInputStream ein = new EncryptedInputStream(mSocket.getInputStream());
        EncryptedOutputStream eout = new EncryptedOutputStream(mSocket.getOutputStream());
        DataInputStream in = new DataInputStream(ein);
        DataOutputStream out = new DataOutputStream(eout);
        assertEquals(0x47446179, in.readInt());
        int c = in.readInt();
        int s = 0x1234567;
        out.writeInt(0x4d617465);
        out.writeInt(s);
        out.flush();
        byte[] key = { (byte)(c >> 8), (byte)(s >> 4), (byte)0xAE, (byte)(c >> 16),
                       (byte)(s >> 12) };
        ein.setEncryptKey(key);
        eout.setEncryptKey(key);

        String[] dictionary = new String[256];
        List<Message> block = new ArrayList<Message>();
        while (true)
        {
          Message m = Message.readDetails(in, dictionary);
          if (m != null)
          {
            block.add(m);
            mReceived.add(m);
            continue;
          }
          int code = TerminalMessage.readDetails(in).getResponseCode();
          if (code != 1)
            continue;
          mBlocks.add(block);
          block = new ArrayList<Message>();
          byte[] reply = mReplies.poll();
          if (reply != null)
            out.write(reply);
          out.writeByte(0xF0);
          out.writeByte(1);
          out.flush();
        }
      }
      catch (IOException e)
      {
        // the client went away
      }
    }

    /**
     * The next block the client sends that holds the property for the handler.
     */
    List<Message> nextBlock(int handlerId, int property) throws InterruptedException
    {
      long end = System.currentTimeMillis() + 20000;
      while (System.currentTimeMillis() < end)
      {
        List<Message> block = mBlocks.poll(500, TimeUnit.MILLISECONDS);
        if (block != null)
          for (Message m : block)
            if (m.getHandlerId() == handlerId && has(m, property))
              return block;
      }
      throw new AssertionError("no property " + property + " for handler " + handlerId);
    }

    Message next(int handlerId, int property) throws InterruptedException
    {
      return find(nextBlock(handlerId, property), handlerId, property);
    }
  }

  static Object value(Message m, int property)
  {
    for (int i = 0; i < m.size(); i++)
      if (m.getPropertyAt(i) == property)
        return m.getValueAt(i);
    return null;
  }

  static boolean has(Message m, int property)
  {
    for (int i = 0; i < m.size(); i++)
      if (m.getPropertyAt(i) == property)
        return true;
    return false;
  }

  static Message find(List<Message> block, int handlerId, int property)
  {
    for (Message m : block)
      if (m.getHandlerId() == handlerId && has(m, property))
        return m;
    throw new AssertionError("no property " + property + " for handler " + handlerId);
  }

  /**
   * The push button of that label inside the component.
   */
  static PushButton button(Component c, String label)
  {
    if (c instanceof PushButton && label.equals(((PushButton)c).getLabel()))
      return (PushButton)c;
    if (c instanceof Container)
      for (Component child : ((Container)c).getComponents())
      {
        PushButton b = button(child, label);
        if (b != null)
          return b;
      }
    return null;
  }

  @Before
  public void startPeer() throws Exception
  {
    mPeer = new Peer();
    mPeer.start();
  }

  @After
  public void stopClient() throws Exception
  {
    if (mPeer.mSocket != null)
      mPeer.mSocket.close();
    mPeer.mServer.close();
    if (mViewer != null)
      mViewer.dispose();
  }

  /**
   * Starts the applet in its viewer, as the program is started, with the extra parameters
   * given (name, value, ...), and answers its initial message with the given block.
   */
  Runform start(Block reply, String... extra) throws Exception
  {
    mPeer.mReplies.add(reply.toBytes());
    Map<String, String> params = new HashMap<String, String>();
    params.put("serverhost", "127.0.0.1");
    params.put("serverport", String.valueOf(mPeer.mServer.getLocalPort()));
    params.put("serverargs", "module=test");
    params.put("clientdpi", "96");
    params.put("width", "640");
    params.put("height", "480");
    for (int i = 0; i < extra.length; i += 2)
      params.put(extra[i], extra[i + 1]);
    mViewer = new AppletViewer(params);
    mViewer.run();   // init() and start(), which returns when the server has answered
    Message m = mPeer.next(1, 268);
    assertEquals(Message.MSG_UPDATE, m.getActionCode());
    assertEquals(60826, value(m, 268));
    assertEquals(new Point(96, 96), value(m, 263));
    assertEquals("server module=test", value(m, 265));
    assertEquals("Dialog", value(m, 383));
    Runform runform = (Runform)((Main)mViewer.getComponent(0)).mClientList.elementAt(0);
    assertTrue(runform.isRunning());
    return runform;
  }

  @Test
  public void serverBuildsAFormAndHearsTheButtonAndTheEditedField() throws Exception
  {
    // F3 bound to a form action (70), then window 10, canvas 11, text field 12, button 13
    Block reply = new Block()
      .update(1)
        .message(516, new Block().update(0).bool(1, true).point(70, KeyEvent.VK_F3, 0).end())
        .end()
      .create(WINDOW, 10).string(129, "Demo").point(135, 10, 10).point(137, 420, 320).end()
      .create(CANVAS, 11).bytes(213, (byte)1).integer(134, 10).point(126, 400, 300).end()
      .create(TEXT_FIELD, 12).integer(134, 11).point(135, 20, 20).point(137, 150, 22)
        .string(131, "hello").bool(173, true).end()
      .create(BUTTON, 13).integer(134, 11).point(135, 20, 60).point(137, 100, 26)
        .string(116, "OK").bool(173, true).end()
      .update(10).integer(173, -1).end();
    Runform runform = start(reply);

    FormCanvas canvas = (FormCanvas)runform.getHandler(11);
    TextFieldItem field = (TextFieldItem)runform.getHandler(12);
    ButtonItem button = (ButtonItem)runform.getHandler(13);
    LWWindow window = (LWWindow)((FormWindow)runform.getHandler(10)).getComponent();
    assertEquals("Demo", window.getTitle());
    assertSame(canvas.getPanel(), button.getComponent().getParent());
    assertSame(canvas.getPanel(), field.getComponent().getParent());
    assertEquals("hello", ((LWTextField)field.getView()).getText());

    // the user puts the cursor in the field, which the server hears of, and types over its value
    LWTextField text = (LWTextField)field.getView();
    EventQueue.invokeAndWait(() -> text.requestFocus());
    mPeer.next(12, 174);
    EventQueue.invokeAndWait(() ->
      {
        text.select(0, text.getTextLength());
        for (char c : "ab".toCharArray())
        {
          text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, 0, 0,
                                          KeyEvent.getExtendedKeyCodeForChar(c), c));
          text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_TYPED, 0, 0,
                                          KeyEvent.VK_UNDEFINED, c));
        }
      });
    assertEquals("ab", text.getText());
    ((AbstractButton)button.getComponent()).simulatePush();
    List<Message> block = mPeer.nextBlock(13, 325);
    assertEquals(Message.MSG_UPDATE, find(block, 13, 325).getActionCode());
    assertEquals("ab", value(find(block, 12, 131), 131));
    assertTrue(block.indexOf(find(block, 12, 131)) < block.indexOf(find(block, 13, 325)));

    // only a bound key goes to the server
    synchronized (mPeer.mReceived)
    {
      for (Message m : mPeer.mReceived)
        assertTrue(!has(m, 176));
    }
    EventQueue.invokeAndWait(() -> text.dispatchEvent(
      new KeyEvent(text, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F3, KeyEvent.CHAR_UNDEFINED)));
    assertEquals(new Point(KeyEvent.VK_F3, 0), value(mPeer.next(12, 176), 176));
  }

  @Test
  public void heartbeatSendsBlocksWhileTheUserDoesNothing() throws Exception
  {
    start(new Block(), "heartbeat", "0.01");   // minutes: a block every 0.6 s
    int blocks = mPeer.mBlocks.size();
    Thread.sleep(1500);
    assertTrue(mPeer.mBlocks.size() > blocks);
  }

  @Test
  public void alertSendsTheButtonChosen() throws Exception
  {
    Runform runform = start(new Block()
      .create(ALERT, 40).string(129, "Question").string(172, "Save the changes?")
        .bytes(295, (byte)3).string(119, "&Yes").string(118, "&No").end()
      .update(40).bool(173, true).end());
    button(((UICommon)runform.getHandler(40)).getComponent(), "No").simulatePush();
    Message m = mPeer.next(40, 476);
    assertEquals(Byte.valueOf((byte)2), value(m, 476));
  }

  @Test
  public void listOfValuesSendsTheRowPicked() throws Exception
  {
    Runform runform = start(new Block()
      .create(LOV, 41).string(129, "Employees").string(119, "&OK")
        .message(448, new Block().update(41).string(108, "Name").integer(109, 100).end())
        .end()
      .update(41).point(135, 10, 10).integer(446, 2).point(451, 1, 2)
        .strings(122, "KING").strings(122, "SCOTT").bool(173, true).end());
    UICommon lov = (UICommon)runform.getHandler(41);
    button(lov.getComponent(), "OK").simulatePush();
    Message m = mPeer.next(41, 450);
    assertEquals(1, value(m, 450));
  }

  @Test
  public void logonSendsUserPasswordAndDatabase() throws Exception
  {
    Runform runform = start(new Block()
      .create(LOGON, 42).string(129, "Logon").string(433, "scott").string(434, "tiger")
        .string(435, "orcl").string(110, "&Connect").end());
    UICommon logon = (UICommon)runform.getHandler(42);
    button(logon.getComponent(), "Connect").simulatePush();
    Message m = mPeer.next(42, 433);
    assertEquals("scott", value(m, 433));
    assertEquals("tiger", value(m, 434));
    assertEquals("orcl", value(m, 435));
    assertTrue(!logon.getComponent().isVisible());
  }

  @Test
  public void menuItemSendsItsId() throws Exception
  {
    Runform runform = start(new Block()
      .create(MENU, 50).integer(354, 1).string(116, "File").bool(364, true)
        .integer(354, 2).string(116, "Save").none(366).end()
      .create(WINDOW, 10).string(129, "Menu").point(135, 0, 0).point(137, 300, 200).end()
      .update(10).integer(239, 50).integer(173, -1).end());
    FormWindow window = (FormWindow)runform.getHandler(10);
    assertEquals("Save", window.getMenu().getMenuItem(2).getLabel());
    window.getMenu().getMenuItem(2).activate();
    Message m = mPeer.next(10, 477);
    assertEquals(2, value(m, 477));
  }

  @Test
  public void timerFiresAfterItsDelay() throws Exception
  {
    start(new Block().create(TIMER, 60).end().update(60).integer(373, 100).end());
    Message m = mPeer.next(60, 374);
    assertEquals(Message.MSG_UPDATE, m.getActionCode());
  }
}
