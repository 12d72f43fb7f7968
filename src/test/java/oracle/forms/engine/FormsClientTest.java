/*
 * Drives the whole client end to end: each test queues the server's first reply, starts the applet
 * in a viewer aimed at a Peer thread listening on a loopback port, acts as the user on the event
 * thread, and waits for what the client sends back. Block writes server messages in the wire
 * format, while Peer reads the client's with Message.readDetails and groups them into blocks
 * closed by a terminal code. The tree walkers button, first, nextField and searchDialog reach the
 * widgets, and value, has and find pick properties out of received messages. startPeer must run
 * before start so the viewer finds a listener, and stopClient closes the sockets and disposes the
 * viewer so each test gets a fresh server.
 */
package oracle.forms.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.font.TextHitInfo;
import java.awt.image.BufferedImage;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.accessibility.AccessibleContext;

import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import oracle.ewt.UIManager;
import oracle.ewt.button.PushButton;
import oracle.ewt.dTree.DTree;
import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.imageCanvas.ImageCanvas;
import oracle.ewt.lwAWT.AbstractButton;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.LWScrollbar;
import oracle.ewt.lwAWT.lwMenu.LWMenu;
import oracle.ewt.lwAWT.lwMenu.LWMenuItem;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.lwAWT.lwText.LWTextComponent;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.ewt.painter.FixedImagePainter;
import oracle.ewt.statusBar.StatusBar;
import oracle.ewt.tabBar.TabBar;
import oracle.ewt.toolBar.ToolBar;
import oracle.ewt.toolBar.ToolBarButton;
import oracle.ewt.lwAWT.LWChoice;
import oracle.ewt.lwAWT.LWList;
import oracle.forms.ui.ListView;
import oracle.ewt.statusBar.StatusBarTextItem;
import oracle.forms.handler.ButtonItem;
import oracle.forms.handler.CommonDialog;
import oracle.forms.handler.FormCanvas;
import oracle.forms.handler.FormWindow;
import oracle.forms.handler.TextFieldItem;
import oracle.forms.handler.UICommon;
import oracle.forms.ui.mdi.MDIUtils;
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
  static final int WINDOW = 2, CANVAS = 3, TEXT_FIELD = 4, BUTTON = 5, MODAL_WINDOW = 7,
    MENU = 20, TIMER = 21, ALERT = 22, LOGON = 23, LOV = 24, EDITOR = 25,
    MENU_PARAMETERS = 29, COMBO_BOX = 14, CHECKBOX = 6, STATUS_BAR = 8, TEXT_AREA = 9,
    ICONIC_BUTTON = 10, RADIO = 11, POPLIST = 12, TLIST = 13, IMAGE = 15, BEAN = 16, TAB = 17,
    BLOCK_SCROLLER = 18, POPUP_HELP = 19, HELP = 26, DISPLAY_ERROR = 27, CANCEL_QUERY = 28,
    DISPLAY_LIST = 30, TREE = 274;

  /**
   * A colour table named by the colorTable parameter: index 1 becomes dark red.
   */
  public static class DarkRed implements ColorTable
  {
    public Color getColorEntry(int index)
    {
      // Only index 1 has an entry; every other index yields null.
      return index == 1 ? new Color(128, 0, 0) : null;
    }
  }

  /**
   * A new Peer is made for each test in startPeer, on its own free port.
   */
  Peer mPeer;
  /**
   * Set in start; it stays null when a test fails before the viewer exists, which stopClient
   * checks before disposing.
   */
  AppletViewer mViewer;

  /**
   * Builds one message of a server block, as protocol.md describes the wire.
   */
  static class Block
  {
    /**
     * Each Block gathers its bytes in memory; toBytes hands them out, and form and message splice
     * one block's bytes into another.
     */
    ByteArrayOutputStream mBytes = new ByteArrayOutputStream();
    DataOutputStream mOut = new DataOutputStream(mBytes);

    /**
     * The class id goes out as two bytes, high byte first, then the handler id as a short; TREE,
     * 274, is written as 0x01 0x12, and only the low 16 bits of a class id survive.
     */
    Block create(int classId, int handlerId) throws IOException
    {
      mOut.writeByte(classId >> 8);
      mOut.writeByte(classId);
      mOut.writeShort(handlerId);
      return this;
    }

    /**
     * An update opens with the single byte 0x10 where a create puts its class id, then the handler
     * id.
     */
    Block update(int handlerId) throws IOException
    {
      mOut.writeByte(0x10);
      mOut.writeShort(handlerId);
      return this;
    }

    /**
     * Every property starts with a 16-bit header whose top four bits give the kind of value and
     * the rest the id; a plain integer has kind 0, so the header is the bare id, followed by four
     * value bytes. An id of 0x1000 or more would spill into the kind bits.
     */
    Block integer(int id, int value) throws IOException
    {
      mOut.writeShort(id);
      mOut.writeInt(value);
      return this;
    }

    /**
     * Kind 0x4, then a zero byte, then the string as DataOutputStream.writeUTF writes it, with a
     * two-byte length; a string longer than 65535 encoded bytes makes writeUTF throw.
     */
    Block string(int id, String value) throws IOException
    {
      mOut.writeShort(0x4000 | id);
      mOut.writeByte(0);
      mOut.writeUTF(value);
      return this;
    }

    /**
     * A boolean carries no value bytes: its value is the kind itself, 0x5 for true and 0x6 for
     * false, so bool(173, true) is the single short 0x50AD.
     */
    Block bool(int id, boolean value) throws IOException
    {
      mOut.writeShort((value ? 0x5000 : 0x6000) | id);
      return this;
    }

    /**
     * Kind 0x7 followed by one byte.
     */
    Block bytes(int id, byte value) throws IOException
    {
      mOut.writeShort(0x7000 | id);
      mOut.writeByte(value);
      return this;
    }

    /**
     * Kind 0x8 with no value bytes; the clipboard get and several updates use it to name a
     * property without giving it a value.
     */
    Block none(int id) throws IOException
    {
      mOut.writeShort(0x8000 | id);
      return this;
    }

    /**
     * Kind 0xE marks an extended value whose sort follows in one byte; 0x08 nests another block's
     * messages, copied as they stand, so the nested block's own end is what closes it.
     */
    Block message(int id, Block nested) throws IOException
    {
      mOut.writeShort(0xE000 | id);
      mOut.writeByte(0x08);
      mOut.write(nested.toBytes());
      return this;
    }

    /**
     * Sort 0x02 is a four-byte count followed by each string in writeUTF form; a single-string
     * call gives a one-entry array, as the list of values rows use.
     */
    Block strings(int id, String... values) throws IOException
    {
      mOut.writeShort(0xE000 | id);
      mOut.writeByte(0x02);
      mOut.writeInt(values.length);
      for (String v : values)
        mOut.writeUTF(v);
      return this;
    }

    /**
     * Sort 0x07 is a four-byte length and the raw bytes; the image and drawing tests send whole
     * files this way.
     */
    Block bytes(int id, byte[] value) throws IOException
    {
      mOut.writeShort(0xE000 | id);
      mOut.writeByte(0x07);
      mOut.writeInt(value.length);
      mOut.write(value);
      return this;
    }

    /**
     * Kind 0xA, then x and y as shorts, keeping only their low 16 bits, so coordinates must fit in
     * a signed short; the F3 binding reuses this shape for a key code and its modifiers.
     */
    Block point(int id, int x, int y) throws IOException
    {
      mOut.writeShort(0xA000 | id);
      mOut.writeShort(x);
      mOut.writeShort(y);
      return this;
    }

    /**
     * A get opens with 0x30 and lists the properties wanted, each by none; the clipboard test
     * expects the client to answer with a MSG_GET message holding them.
     */
    Block get(int handlerId) throws IOException
    {
      mOut.writeByte(0x30);
      mOut.writeShort(handlerId);
      return this;
    }

    /**
     * 0x20 and the handler id; the frame closing test destroys handler 1 this way and expects the
     * session to end.
     */
    Block destroy(int handlerId) throws IOException
    {
      mOut.writeByte(0x20);
      mOut.writeShort(handlerId);
      return this;
    }

    /**
     * The byte 0xF0 after a complete message closes that message.
     */
    Block end() throws IOException
    {
      mOut.writeByte(0xF0);
      return this;
    }

    /**
     * 0xF0 where a new message would begin, followed by a code byte, ends the whole block; the
     * Peer adds code 1 after each reply, and the clipboard test places code 3 inside its reply.
     */
    Block terminal(int code) throws IOException
    {
      mOut.writeByte(0xF0);
      mOut.writeByte(code);
      return this;
    }

    byte[] toBytes()
    {
      return mBytes.toByteArray();
    }
  }

  /**
   * The server: answers the handshake, keys both streams, then reads the client's blocks. Each
   * block ending in terminal 1 is answered with the next queued reply, or an empty one, or with
   * mAnswer when it holds mAnswerProperty. Every message received is kept as well. mNext, if set,
   * starts once the client is accepted, to serve the client's next connection.
   */
  static class Peer extends Thread
  {
    /**
     * Shared with any mNext Peer, so successive connections are accepted on the same port.
     */
    final ServerSocket mServer;
    /**
     * Complete client blocks in arrival order; nextBlock removes them, so each block reaches one
     * waiter only.
     */
    final BlockingQueue<List<Message>> mBlocks = new LinkedBlockingQueue<List<Message>>();
    /**
     * Replies waiting to be sent, one per block the client ends with terminal 1; start queues the
     * first one before the viewer connects.
     */
    final BlockingQueue<byte[]> mReplies = new LinkedBlockingQueue<byte[]>();
    /**
     * Every message ever received, never cleared; iterating it needs a synchronized block on the
     * list itself, as the tests do.
     */
    final List<Message> mReceived = Collections.synchronizedList(new ArrayList<Message>());
    /**
     * The fields below are written by the test thread and read by the peer thread, hence volatile.
     */
    volatile Socket mSocket;
    /**
     * Left at -1, the canned answer is used only if a message holds a property numbered -1; tests
     * set it together with mAnswer.
     */
    volatile int mAnswerProperty = -1;
    volatile byte[] mAnswer;
    volatile Peer mNext;

    Peer() throws IOException
    {
      // Port 0 lets the system choose a free port, which start reads back; the socket is bound to
      // loopback only, with a backlog of one.
      this(new ServerSocket(0, 1, InetAddress.getLoopbackAddress()));
    }

    Peer(ServerSocket server)
    {
      super("FormsClientTest peer");
      // A daemon thread, so a Peer still blocked in accept or read does not keep the JVM alive
      // after the tests.
      setDaemon(true);
      mServer = server;
    }

    public void run()
    {
      try
      {
        // Blocks until the viewer connects; once set, mSocket lets stopClient close the connection
        // and so end the read loop.
        mSocket = mServer.accept();
        // The next Peer is started only now, so it waits for a second connection instead of racing
        // this one for the first.
        if (mNext != null)
          mNext.start();
        EncryptedInputStream ein = new EncryptedInputStream(mSocket.getInputStream());
        EncryptedOutputStream eout = new EncryptedOutputStream(mSocket.getOutputStream());
        DataInputStream in = new DataInputStream(ein);
        DataOutputStream out = new DataOutputStream(eout);
        // The client opens with a fixed four-byte value and then an int of its own, c; the server
        // answers with its fixed value and its own int, s.
        assertEquals(0x47446179, in.readInt());
        int c = in.readInt();
        int s = 0x1234567;
        out.writeInt(0x4d617465);
        out.writeInt(s);
        out.flush();
        // The five-byte key mixes both sides' ints: with s = 0x1234567, s >> 4 gives the byte 0x56
        // and s >> 12 gives 0x34, while the two bytes taken from c depend on the client.
        byte[] key = { (byte)(c >> 8), (byte)(s >> 4), (byte)0xAE, (byte)(c >> 16),
                       (byte)(s >> 12) };
        // Both streams are keyed only after the handshake has been read and flushed, so the
        // handshake bytes pass before any key is set.
        ein.setEncryptKey(key);
        eout.setEncryptKey(key);

        // One array serves every read on this connection, so whatever readDetails keeps in it
        // carries over from message to message.
        String[] dictionary = new String[256];
        List<Message> block = new ArrayList<Message>();
        while (true)
        {
          // A null result marks the terminal that ends the block, whose code is read next.
          Message m = Message.readDetails(in, dictionary);
          if (m != null)
          {
            block.add(m);
            mReceived.add(m);
            continue;
          }
          int code = TerminalMessage.readDetails(in).getResponseCode();
          // A block ending in any other code gets no reply, and its messages stay in the same
          // list, joining the next block that ends in 1.
          if (code != 1)
            continue;
          byte[] reply = null;
          // The canned answer takes precedence over the queue when any message of the block holds
          // mAnswerProperty, and it is not used up: every later match gets it again.
          for (Message sent : block)
            if (has(sent, mAnswerProperty))
              reply = mAnswer;
          // The block is published before the reply is written, so a waiting test may see it while
          // the client is still waiting for its answer.
          mBlocks.add(block);
          block = new ArrayList<Message>();
          if (reply == null)
            reply = mReplies.poll();
          // With nothing queued the client gets the terminal 1 alone, an empty reply.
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
      // Waits up to 20 seconds in half-second polls; blocks that do not match are dropped for
      // good, so a later call can no longer find them.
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
      // Takes the matching block from the queue and returns the message in it that holds the
      // property; other messages of that block are lost to later calls.
      return find(nextBlock(handlerId, property), handlerId, property);
    }
  }

  static Object value(Message m, int property)
  {
    // Returns the first value of the property, or null when it is absent, which callers cannot
    // tell apart from a null value.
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
    // Searches a block already taken from the queue and fails at once instead of waiting.
    for (Message m : block)
      if (m.getHandlerId() == handlerId && has(m, property))
        return m;
    throw new AssertionError("no property " + property + " for handler " + handlerId);
  }

  /**
   * Window 10 with its content canvas 11, and the given items on the canvas; the window shown.
   * The messages of head come first.
   */
  static Block form(Block head, Block items) throws IOException
  {
    // Writes into head itself and returns it, so the head messages go first; canvas 11 carries 134
    // = 10, the window's handler id, and items placed on it carry 134 = 11.
    Block b = head
      .create(WINDOW, 10).string(129, "Form").point(135, 0, 0).point(137, 420, 320).end()
      .create(CANVAS, 11).bytes(213, (byte)1).integer(134, 10).point(126, 400, 300).end();
    // The items go between the canvas and the window's update, so they exist before the window is
    // shown with 173 = -1; each item must already be closed by end.
    b.mOut.write(items.toBytes());
    return b.update(10).integer(173, -1).end();
  }

  static Block form(Block items) throws IOException
  {
    return form(new Block(), items);
  }

  /**
   * The push button of that label inside the component.
   */
  static PushButton button(Component c, String label)
  {
    // Labels are compared as the button holds them: the alert is given &No yet found as No, so the
    // held label has lost its mnemonic ampersand.
    if (c instanceof PushButton && label.equals(((PushButton)c).getLabel()))
      return (PushButton)c;
    // Depth first, in child order; the first match wins and null means none in the tree.
    if (c instanceof Container)
      for (Component child : ((Container)c).getComponents())
      {
        PushButton b = button(child, label);
        if (b != null)
          return b;
      }
    return null;
  }

  /**
   * The user selects the whole text of the field and types the characters over it.
   */
  static void type(LWTextComponent text, String chars) throws Exception
  {
    // Runs on the event thread and waits, so every key has been handled before the caller's next
    // assertion.
    EventQueue.invokeAndWait(() ->
      {
        // Selecting all the text first makes the first character replace the old value.
        text.select(0, text.getTextLength());
        for (char c : chars.toCharArray())
        {
          // Each character sends a key press and a key typed event, but no key release.
          text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, 0, 0,
                                          KeyEvent.getExtendedKeyCodeForChar(c), c));
          text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_TYPED, 0, 0,
                                          KeyEvent.VK_UNDEFINED, c));
        }
      });
  }

  /**
   * The user clicks the track of the scroll bar near its end, past the thumb: a page down.
   */
  static void pageDown(LWScrollbar bar) throws Exception
  {
    EventQueue.invokeAndWait(() ->
      {
        // The orientation is taken from the shape; a bar 17 wide and 220 high is vertical, so the
        // click lands at x 8, y 190, thirty pixels above its far end.
        boolean across = bar.getWidth() > bar.getHeight();
        int x = across ? bar.getWidth() - 30 : bar.getWidth() / 2;
        int y = across ? bar.getHeight() / 2 : bar.getHeight() - 30;
        bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_PRESSED, 0,
                                         InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false));
        bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false));
      });
  }

  @Before
  public void startPeer() throws Exception
  {
    // Started before start so the applet finds the port listening.
    mPeer = new Peer();
    mPeer.start();
  }

  @After
  public void stopClient() throws Exception
  {
    // Closing the accepted socket ends the Peer's read loop; closing the server socket also frees
    // a Peer still waiting in accept, such as an unused mNext.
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
    // Queued before the viewer starts, so the reply is ready when the client ends its first block.
    mPeer.mReplies.add(reply.toBytes());
    Map<String, String> params = new HashMap<String, String>();
    params.put("serverhost", "127.0.0.1");
    params.put("serverport", String.valueOf(mPeer.mServer.getLocalPort()));
    params.put("serverargs", "module=test");
    params.put("clientdpi", "96");
    params.put("width", "640");
    params.put("height", "480");
    // Extra parameters come as name, value pairs and may override the defaults above; an odd count
    // would index past the end of the array.
    for (int i = 0; i < extra.length; i += 2)
      params.put(extra[i], extra[i + 1]);
    mViewer = new AppletViewer(params);
    mViewer.run();   // init() and start(), which returns when the server has answered
    // The client's first message updates handler 1; its values follow the parameters, such as the
    // 96 dpi as a Point and the serverargs text prefixed with server.
    Message m = mPeer.next(1, 268);
    assertEquals(Message.MSG_UPDATE, m.getActionCode());
    assertEquals(60826, value(m, 268));
    assertEquals(new Point(96, 96), value(m, 263));
    assertEquals("server module=test", value(m, 265));
    assertEquals("Dialog", value(m, 383));
    // The viewer's first component is Main, and the first entry of its client list is the Runform
    // of this session.
    Runform runform = (Runform)((Main)mViewer.getComponent(0)).mClientList.elementAt(0);
    assertTrue(runform.isRunning());
    // with no splashScreen parameter the default splash image is loaded
    assertTrue(ImageUtils.loadImage(main().getParamImage("splashScreen", "splash")));
    // the user acts once the form's window shows and what it holds is laid out
    Object window = runform.getHandler(10);
    // Waits at most 5 seconds, 100 tries of 50 ms, for window 10 to show; a reply with no handler
    // 10, or one that is not a UICommon, skips the wait.
    for (int i = 0; i < 100 && window instanceof UICommon &&
                    !((UICommon)window).getComponent().isShowing(); i++)
      Thread.sleep(50);
    // An empty task run and waited for on the event thread lets every event queued before it, such
    // as layout, finish first.
    EventQueue.invokeAndWait(() -> { });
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
    // Both items sit directly in the canvas's panel.
    assertSame(canvas.getPanel(), button.getComponent().getParent());
    assertSame(canvas.getPanel(), field.getComponent().getParent());
    assertEquals("hello", ((LWTextField)field.getView()).getText());

    // the user puts the cursor in the field, which the server hears of, and types over its value
    LWTextField text = (LWTextField)field.getView();
    EventQueue.invokeAndWait(() -> text.requestFocus());
    // The field's focus must reach the server, as property 174 on handler 12, before the user
    // types.
    mPeer.next(12, 174);
    type(text, "ab");
    assertEquals("ab", text.getText());
    ((AbstractButton)button.getComponent()).simulatePush();
    // The button push's block also carries the edited text of handler 12 under 131.
    List<Message> block = mPeer.nextBlock(13, 325);
    assertEquals(Message.MSG_UPDATE, find(block, 13, 325).getActionCode());
    assertEquals("ab", value(find(block, 12, 131), 131));
    // The field's new value must come before the button's press in the same block.
    assertTrue(block.indexOf(find(block, 12, 131)) < block.indexOf(find(block, 13, 325)));

    // only a bound key goes to the server
    synchronized (mPeer.mReceived)
    {
      // Before F3 no message holds 176, so the letters typed earlier were not sent as keys.
      for (Message m : mPeer.mReceived)
        assertTrue(!has(m, 176));
    }
    EventQueue.invokeAndWait(() -> text.dispatchEvent(
      new KeyEvent(text, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F3, KeyEvent.CHAR_UNDEFINED)));
    // The bound key comes back as a point of key code and modifiers, the shape in which the
    // binding was sent.
    assertEquals(new Point(KeyEvent.VK_F3, 0), value(mPeer.next(12, 176), 176));
  }

  @Test
  public void textTypedInAComboBoxGoesToTheServerWhenTheUserLeavesIt() throws Exception
  {
    // A combo box with the single entry Small and a plain text field to move the focus to.
    Runform runform = start(form(new Block()
      .create(COMBO_BOX, 12).integer(134, 11).point(135, 20, 20).point(137, 150, 24)
        .message(329, new Block().update(0).string(0, "Small").integer(0, -1).end())
        .integer(131, 0).bool(173, true).end()
      .create(TEXT_FIELD, 13).integer(134, 11).point(135, 20, 60).point(137, 150, 22)
        .bool(173, true).end()));
    // The combo box's editable part is reached as the first text field inside it.
    LWTextField combo = first(((UICommon)runform.getHandler(12)).getComponent(), LWTextField.class);
    EventQueue.invokeAndWait(() -> combo.requestFocus());
    mPeer.next(12, 174);
    type(combo, "Huge");
    LWTextField field = (LWTextField)((UICommon)runform.getHandler(13)).getView();
    EventQueue.invokeAndWait(() -> field.requestFocus());
    // Typing alone sends nothing; the new text is expected under 131 only once the focus moves to
    // field 13.
    assertEquals("Huge", value(mPeer.next(12, 131), 131));
  }

  @Test
  public void heartbeatSendsBlocksWhileTheUserDoesNothing() throws Exception
  {
    start(new Block(), "heartbeat", "0.01");   // minutes: a block every 0.6 s
    // The count is taken once start has returned, so only blocks sent later add to it.
    int blocks = mPeer.mBlocks.size();
    // One and a half seconds with no user action must add at least one block.
    Thread.sleep(1500);
    assertTrue(mPeer.mBlocks.size() > blocks);
  }

  @Test
  public void alertSendsTheButtonChosen() throws Exception
  {
    // An alert with two buttons, &Yes under 119 and &No under 118, and 295 = 3.
    Runform runform = start(new Block()
      .create(ALERT, 40).string(129, "Question").string(172, "Save the changes?")
        .bytes(295, (byte)3).string(119, "&Yes").string(118, "&No").end()
      .update(40).bool(173, true).end());
    LWWindow alert = (LWWindow)((UICommon)runform.getHandler(40)).getComponent();
    // the alert paints its background, so the windows beneath do not show through
    assertTrue(!((LWComponent)alert.getContent()).isInteriorTransparent());
    // Pushing No is expected to send the byte 2 under 476 on the alert's handler.
    button(alert, "No").simulatePush();
    Message m = mPeer.next(40, 476);
    assertEquals(Byte.valueOf((byte)2), value(m, 476));
  }

  @Test
  public void listOfValuesSendsTheRowPicked() throws Exception
  {
    // The list holds two rows, KING and SCOTT, each sent as its own one-string array under 122,
    // and one column Name of width 100.
    Runform runform = start(new Block()
      .create(LOV, 41).string(129, "Employees").string(119, "&OK")
        .message(448, new Block().update(41).string(108, "Name").integer(109, 100).end())
        .end()
      .update(41).point(135, 10, 10).integer(446, 2).point(451, 1, 2)
        .strings(122, "KING").strings(122, "SCOTT").bool(173, true).end());
    UICommon lov = (UICommon)runform.getHandler(41);
    // the dialog paints its background, so the windows beneath do not show through
    assertTrue(!((LWComponent)((CommonDialog)lov).getContent()).isInteriorTransparent());
    // Pushing OK is expected to report 1 under 450.
    button(lov.getComponent(), "OK").simulatePush();
    Message m = mPeer.next(41, 450);
    assertEquals(1, value(m, 450));
  }

  @Test
  public void logonSendsUserPasswordAndDatabase() throws Exception
  {
    // The dialog opens with user, password and database filled in; only the first text field is
    // typed over.
    Runform runform = start(new Block()
      .create(LOGON, 42).string(129, "Logon").string(433, "scott").string(434, "tiger")
        .string(435, "orcl").string(110, "&Connect").end());
    UICommon logon = (UICommon)runform.getHandler(42);
    // The first text field in the dialog holds the user name.
    type(first(logon.getComponent(), LWTextField.class), "adams");
    button(logon.getComponent(), "Connect").simulatePush();
    Message m = mPeer.next(42, 433);
    assertEquals("adams", value(m, 433));
    // The untouched password and database go back as the server sent them.
    assertEquals("tiger", value(m, 434));
    assertEquals("orcl", value(m, 435));
    // The dialog hides itself once Connect is pressed.
    assertTrue(!logon.getComponent().isVisible());
  }

  @Test
  public void logonChangesThePasswordOnceTheNewOnesMatch() throws Exception
  {
    // A logon with no user, password or database values and an OK button; its text fields are
    // filled directly.
    Runform runform = start(new Block()
      .create(LOGON, 42).string(129, "Change password").string(119, "&OK").end()
      .update(42).bool(173, true).end());
    LWWindow logon = (LWWindow)((UICommon)runform.getHandler(42)).getComponent();
    List<LWTextField> fields = new ArrayList<LWTextField>();
    // Collects the dialog's text fields in component order, each call skipping those already
    // found, until none is left.
    for (LWTextField f; (f = nextField(logon, fields)) != null; )
      fields.add(f);
    // The old password, then two new ones that differ.
    enter(fields, "old", "new1", "new2");
    button(logon, "OK").simulatePush();
    // the mismatch alert is owned by the logon dialog; OK on it leaves the session running
    LWWindow alert = null;
    // The alert is taken as a visible desktop window other than the logon; if several match, the
    // last one wins.
    for (int i = 0; i < logon.getDesktop().getWindowCount(); i++)
      if (logon.getDesktop().getWindow(i) != logon && logon.getDesktop().getWindow(i).isVisible())
        alert = logon.getDesktop().getWindow(i);
    button(alert, "OK").simulatePush();
    // After the mismatch both new-password fields are emptied and nothing with 439 has been sent.
    assertEquals("", fields.get(1).getText());
    assertEquals("", fields.get(2).getText());
    // A copy is iterated, so the loop does not hold the list's lock while asserting.
    for (Message m : new ArrayList<Message>(mPeer.mReceived))
      assertTrue(!has(m, 439));

    // This time both new entries match, so the change goes to the server.
    enter(fields, "old", "new1", "new1");
    button(logon, "OK").simulatePush();
    // Old and both new passwords arrive together under 439, 440 and 441.
    Message m = mPeer.next(42, 439);
    assertEquals("old", value(m, 439));
    assertEquals("new1", value(m, 440));
    assertEquals("new1", value(m, 441));
  }

  /**
   * The first text field inside the component that is not among those already found.
   */
  static LWTextField nextField(Component c, List<LWTextField> found)
  {
    // A matching child is searched twice, once to test and once to return; both calls give the
    // same field because nothing changes in between.
    if (c instanceof LWTextField && !found.contains(c))
      return (LWTextField)c;
    if (c instanceof Container)
      for (Component child : ((Container)c).getComponents())
        if (nextField(child, found) != null)
          return nextField(child, found);
    return null;
  }

  /**
   * The user's entries in the fields, in order.
   */
  static void enter(List<LWTextField> fields, String... texts) throws Exception
  {
    // Sets the text on the event thread without key events; texts may be fewer than fields but not
    // more.
    EventQueue.invokeAndWait(() ->
      {
        for (int i = 0; i < texts.length; i++)
          fields.get(i).setText(texts[i]);
      });
  }

  @Test
  public void enterInALogonFieldPressesConnect() throws Exception
  {
    // A logon with only a user name and a Connect button.
    Runform runform = start(new Block()
      .create(LOGON, 42).string(129, "Logon").string(433, "scott").string(110, "&Connect").end());
    LWTextField user = first(((UICommon)runform.getHandler(42)).getComponent(), LWTextField.class);
    EventQueue.invokeAndWait(() -> user.dispatchEvent(
      new KeyEvent(user, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n')));
    // Enter in the user field sends the logon, with the user name the server filled in.
    assertEquals("scott", value(mPeer.next(42, 433), 433));
  }

  @Test
  public void searchDialogOfTheEditorPaintsItsBackground() throws Exception
  {
    // 532 = true on handler 1 is set in every test that later finds the search dialog by its name.
    Runform runform = start(new Block()
      .update(1).bool(532, true).end()
      .create(EDITOR, 44).string(129, "Editor").string(124, "&Search").string(131, "text").end()
      .update(44).bool(173, true).end());
    // Pressing Search in the editor opens its search and replace window.
    button(((UICommon)runform.getHandler(44)).getComponent(), "Search").simulatePush();
    LWWindow search = searchDialog();
    assertTrue(!((LWComponent)search.getContent()).isInteriorTransparent());
  }

  @Test
  public void menuParametersSendTheValuesTyped() throws Exception
  {
    // One parameter, Department with the value Sales, given 20 under 117 and 1 under 473.
    Runform runform = start(new Block()
      .create(MENU_PARAMETERS, 43).string(119, "&OK").integer(473, 1).integer(117, 20)
        .strings(122, "Department", "Sales").end());
    UICommon dialog = (UICommon)runform.getHandler(43);
    LWTextField value = first(dialog.getComponent(), LWTextField.class);
    assertTrue(value.getPreferredSize().width > 100);   // 20 columns of the dialog's font
    type(value, "Ops");
    button(dialog.getComponent(), "OK").simulatePush();
    // Property 171 comes back as a string array whose first entry is the typed value.
    assertEquals("Ops", ((String[])value(mPeer.next(43, 171), 171))[0]);
  }

  @Test
  public void modalWindowOpensWithItsTitle() throws Exception
  {
    // A modal window with 222 = 2, shown at once by the update.
    Runform runform = start(new Block()
      .create(MODAL_WINDOW, 30).string(129, "Modal").point(135, 10, 10).point(137, 300, 140)
        .integer(222, 2).end()
      .update(30).integer(173, -1).end());
    LWWindow window = (LWWindow)((UICommon)runform.getHandler(30)).getComponent();
    assertEquals("Modal", window.getTitle());
    // The window is expected to be modal.
    assertTrue(window.isModal());
  }

  @Test
  public void menuItemSendsItsId() throws Exception
  {
    // Menu 50 holds two entries in one message, each opened by 354 with its id; window 10 takes
    // the menu through 239 = 50.
    Runform runform = start(new Block()
      .create(MENU, 50).integer(354, 1).string(116, "File").bool(364, true)
        .integer(354, 2).string(116, "Save").none(366).end()
      .create(WINDOW, 10).string(129, "Menu").point(135, 0, 0).point(137, 300, 200).end()
      .update(10).integer(239, 50).integer(173, -1).end());
    // The menu is reached through the window's handler.
    FormWindow window = (FormWindow)runform.getHandler(10);
    assertEquals("Save", window.getMenu().getMenuItem(2).getLabel());
    // Activating the item directly, with no mouse events.
    window.getMenu().getMenuItem(2).activate();
    Message m = mPeer.next(10, 477);
    // The choice arrives on the window's handler, not the menu's, carrying the item id 2.
    assertEquals(2, value(m, 477));
  }

  @Test
  public void timerFiresAfterItsDelay() throws Exception
  {
    // Timer 60 is given 100 under 373 and must fire on its own, sending 374 within the 20 seconds
    // nextBlock waits.
    start(new Block().create(TIMER, 60).end().update(60).integer(373, 100).end());
    Message m = mPeer.next(60, 374);
    assertEquals(Message.MSG_UPDATE, m.getActionCode());
  }

  /**
   * The first message the client has sent, in any block, that holds the property for the handler.
   */
  Message received(int handlerId, int property) throws InterruptedException
  {
    // Unlike next, looks through every message kept so far and removes nothing, so it also finds
    // messages whose block another wait has already taken; 200 tries 100 ms apart make about 20
    // seconds.
    for (int i = 0; i < 200; i++)
    {
      // Iterating a synchronized list needs a lock on the list itself.
      synchronized (mPeer.mReceived)
      {
        for (Message m : mPeer.mReceived)
          if (m.getHandlerId() == handlerId && has(m, property))
            return m;
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no property " + property + " for handler " + handlerId);
  }

  static <T> T first(Component c, Class<T> type)
  {
    // The component itself is tested before its children, depth first; null when no component of
    // the type is inside.
    if (type.isInstance(c))
      return type.cast(c);
    if (c instanceof Container)
      for (Component child : ((Container)c).getComponents())
        if (first(child, type) != null)
          return first(child, type);
    return null;
  }

  Main main()
  {
    // The viewer's first component is Main.
    return (Main)mViewer.getComponent(0);
  }

  /**
   * The editor's search and replace dialog on the desktop.
   */
  LWWindow searchDialog()
  {
    // If several windows carry that name the last one wins; null when there is none.
    LWWindow search = null;
    for (int i = 0; i < main().getDesktop().getWindowCount(); i++)
      if ("Forms_Search_Replace_Dialog".equals(main().getDesktop().getWindow(i).getName()))
        search = main().getDesktop().getWindow(i);
    return search;
  }

  // two windows after what the block holds, shown one after the other, so that "Two" is active
  static Block twoWindows(Block block) throws IOException
  {
    return block
      .create(WINDOW, 10).string(129, "One").point(135, 0, 0).point(137, 200, 100).end()
      .create(WINDOW, 20).string(129, "Two").point(135, 40, 40).point(137, 200, 100).end()
      .update(10).integer(173, -1).end()
      .update(20).integer(173, -1).end();
  }

  @Test
  public void closingTheFrameSendsCloseAndEndsTheSession() throws Exception
  {
    // the root window (type 1) stands for the applet's frame, here a frame of its own
    Runform runform = start(new Block().create(WINDOW, 5).integer(130, 1).end(),
                            "separateframe", "true");
    Frame frame = main().getFrame();
    // The close message, 216, is answered with destroy of handler 1, which should end the session.
    mPeer.mAnswerProperty = 216;
    mPeer.mAnswer = new Block().destroy(1).end().toBytes();
    // Posted without waiting, so the test thread is not held while the event thread handles the
    // close and its round trip.
    EventQueue.invokeLater(() ->
      frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
    assertEquals(Boolean.TRUE, value(mPeer.next(5, 216), 216));
    // Waits up to 10 seconds for the frame to be disposed.
    for (int i = 0; i < 100 && frame.isDisplayable(); i++)
      Thread.sleep(100);
    assertTrue(!frame.isDisplayable());
    assertTrue(main().mClientList.isEmpty());
    assertTrue(!runform.isRunning());
    // The Peer's read loop ends only when the connection drops, so a finished thread means the
    // client closed it.
    mPeer.join(10000);
    assertTrue(!mPeer.isAlive());   // the client closed the connection
  }

  @Test
  public void aStatusBarIsDestroyedAfterItsWindow() throws Exception
  {
    // the session's end destroys the handlers in any order, here the window first
    Runform runform = start(form(new Block()
      .create(CANVAS, 12).bytes(213, (byte)4).integer(134, 10).point(137, 400, 40)
        .point(126, 400, 40).end()));
    // Passes when destroying window 10 before the canvas 12 inside it throws nothing; canvas 12
    // has 213 = 4, the same value the status bar test uses for its host canvas.
    EventQueue.invokeAndWait(() ->
      {
        runform.getHandler(10).onDestroy();
        runform.getHandler(12).onDestroy();
      });
  }

  @Test
  public void serverOpensASecondFormSession() throws Exception
  {
    // The second Peer shares the server socket; the first starts it once its own connection is
    // accepted.
    Peer second = new Peer(mPeer.mServer);
    mPeer.mNext = second;
    try
    {
      // 289 on handler 1 makes the client open a second connection with the given module.
      start(new Block().update(1).string(289, "module=orders").end());
      // The second connection's first message carries the new module in its serverargs.
      assertEquals("server module=orders", value(second.next(1, 268), 265));
      // Main now keeps two clients.
      assertEquals(2, main().mClientList.size());
    }
    finally
    {
      // Closing the second socket ends its read loop; stopClient only closes the first.
      if (second.mSocket != null)
        second.mSocket.close();
    }
  }

  @Test
  public void consoleRuntimePrintsAnAlertAndStops() throws Exception
  {
    // System.out is swapped so the runtime's printed alert can be read, and is restored in
    // finally.
    PrintStream out = System.out;
    ByteArrayOutputStream console = new ByteArrayOutputStream();
    System.setOut(new PrintStream(console, true));
    try
    {
      // the timer's block is answered with an alert
      mPeer.mAnswerProperty = 374;
      // The reply puts 285 with the text Disk full on handler 1.
      mPeer.mAnswer = new Block().update(1).string(285, "Disk full").end().toBytes();
      // The code parameter names another applet class, which gives a RunformRT; its timer at 1000
      // makes the block that brings the answer.
      Runform runform = start(new Block().create(TIMER, 60).end().update(60).integer(373, 1000)
                                .end(), "code", "oracle.forms.engine.MainRT");
      assertTrue(runform instanceof RunformRT);
      // Waits up to 10 seconds for the session to stop.
      for (int i = 0; i < 100 && runform.isRunning(); i++)
        Thread.sleep(100);
      assertTrue(!runform.isRunning());
      assertTrue(console.toString().contains("Disk full"));
    }
    finally
    {
      System.setOut(out);
    }
  }

  @Test
  public void windowMenuTilesTheWindowsOverTheDesktop() throws Exception
  {
    // Two windows, Two shown last and so active.
    start(twoWindows(new Block()));
    // The first menu of the default menu bar is taken as the window menu.
    LWMenu menu = first(main().getMDIContainer().getDefaultMenuBar(), LWMenu.class);
    LWMenuItem tileH = null;
    // The items are reached through the parent of the first item in the submenu, and the tile item
    // is picked by its action command.
    Container items = first(menu.getSubMenu(), LWMenuItem.class).getParent();
    for (Component c : items.getComponents())
      if (c instanceof LWMenuItem && "TILEH".equals(((LWMenuItem)c).getActionCommand()))
        tileH = (LWMenuItem)c;
    LWMenuItem item = tileH;
    // TILEH is assumed present; the item is activated on the event thread.
    EventQueue.invokeAndWait(() -> item.activate());
    Rectangle area = MDIUtils.getDesktopBounds(main().getDesktop());
    assertTrue(area.width > 600);   // the whole desktop of the 640 wide applet
    for (int i = 0; i < 2; i++)
    {
      Rectangle bounds = ((Component)main().getDesktop().getWindow(i)).getBounds();
      // Tiling two windows gives each the desktop's full width and half its height, using integer
      // division.
      assertEquals(area.width, bounds.width);
      assertEquals(area.height / 2, bounds.height);
    }
  }

  @Test
  public void aWindowMadeLargerThanItsCanvasPaintsItsOwnBackground() throws Exception
  {
    // Beta, filled by a white text field, lies partly under Alpha
    Runform runform = start(new Block()
      .create(WINDOW, 20).string(129, "Beta").point(135, 330, 200).point(137, 300, 200).end()
      .create(CANVAS, 21).bytes(213, (byte)1).integer(134, 20).point(126, 300, 200).end()
      .create(TEXT_FIELD, 22).integer(134, 21).point(135, 0, 0).point(137, 300, 200)
        .bool(173, true).end()
      .update(20).integer(173, -1).end()
      .create(WINDOW, 10).string(129, "Alpha").point(135, 20, 20).point(137, 380, 240).end()
      .create(CANVAS, 11).bytes(213, (byte)1).integer(134, 10).point(126, 380, 240).end()
      .update(10).integer(173, -1).end());
    // Alpha is shown last, over Beta.
    LWWindow alpha = (LWWindow)((UICommon)runform.getHandler(10)).getComponent();
    Component desktop = (Component)main().getDesktop();
    // The whole 640 by 480 desktop is painted into an image so a single pixel can be read.
    BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
    EventQueue.invokeAndWait(() ->
      {
        // the user drags Alpha's corner past its canvas, over Beta's field
        alpha.setSize(430, 270);
        // validate lays out Alpha's content at the new size before painting.
        alpha.validate();
        Graphics g = image.getGraphics();
        desktop.paint(g);
        g.dispose();
      });
    // Alpha at 20, 20 grown to 430 by 270 covers point 420, 250, which lies past the right edge of
    // its 380 wide canvas and inside Beta's field at 330, 200; the pixel must show Alpha's content
    // background.
    assertEquals(alpha.getContent().getBackground().getRGB() & 0xFFFFFF,
                 image.getRGB(420, 250) & 0xFFFFFF);
  }

  @Test
  public void activeWindowBringsItsToolbar() throws Exception
  {
    // Canvas 22 with 213 = 3 is given to window Two through 249 = 22.
    Runform runform = start(twoWindows(new Block()
      .create(CANVAS, 22).bytes(213, (byte)3).point(126, 200, 30).point(137, 200, 30)
        .bool(173, true).end())
      .update(20).integer(249, 22).end());
    // The toolbar is the canvas's panel.
    Component toolbar = ((FormCanvas)runform.getHandler(22)).getPanel();
    Component mdi = main().getMDIContainer();
    // While Two is active its toolbar sits inside the MDI container.
    assertTrue(SwingUtilities.isDescendingFrom(toolbar, mdi));
    LWWindow one = (LWWindow)((FormWindow)runform.getHandler(10)).getComponent();
    // Making One active must take Two's toolbar out of the container.
    EventQueue.invokeAndWait(() -> one.setActive(true));
    assertTrue(!SwingUtilities.isDescendingFrom(toolbar, mdi));
  }

  @Test
  public void aToolbarHiddenAndShownAgainKeepsItsSize() throws Exception
  {
    // Toolbar 22 is hidden and shown again by two updates before start returns.
    Runform runform = start(form(new Block()
      .create(CANVAS, 22).bytes(213, (byte)3).integer(134, 10).point(126, 200, 30)
        .bool(173, true).end()
      .update(22).bool(173, false).end()
      .update(22).bool(173, true).end()));
    // Its size stays 200 by 30 through the hide and show.
    assertEquals(new Point(200, 30), ((FormCanvas)runform.getHandler(22)).getSize());
  }

  @Test
  public void separateFrameHoldsTheDesktopUnderItsTitle() throws Exception
  {
    // No server messages at all; only the parameters shape the frame.
    start(new Block(), "separateframe", "true", "webformstitle", "Orders");
    Frame frame = main().getFrame();
    try
    {
      // The frame is a window of its own, not the viewer, and is visible.
      assertTrue(frame != mViewer && frame.isVisible());
      assertEquals("Orders", frame.getTitle());
      assertTrue(SwingUtilities.isDescendingFrom(main().getMDIContainer(), frame));
    }
    finally
    {
      // Disposed here because stopClient disposes only the viewer.
      frame.dispose();
    }
  }

  @Test
  public void serverSetsTheCursor() throws Exception
  {
    // The server sends the cursor type as a byte under 236; networkstats is set to an empty
    // string.
    start(new Block().update(1).bytes(236, (byte)Cursor.WAIT_CURSOR).end(), "networkstats", "");
    // The server's cursor becomes the override cursor of Main's grab provider.
    assertEquals(Cursor.WAIT_CURSOR, main().getCursorGrabProvider().getOverrideCursor().getType());
    assertTrue(!main().getCursorGrabProvider().isBusy());   // the round trip is over
  }

  @Test
  public void serverWritesAndReadsTheClipboard() throws Exception
  {
    // One reply sets 407 to copied, then asks with a get for 406 and 408, and carries a terminal 3
    // inside it.
    start(new Block().update(1).string(407, "copied").end()
      .get(1).none(406).none(408).end().terminal(3));
    // received scans all kept messages rather than waiting on a new block.
    Message m = received(1, 406);
    assertEquals(Message.MSG_GET, m.getActionCode());
    assertEquals("copied", value(m, 406));
    // 408 is expected back as 6.
    assertEquals(6, value(m, 408));
  }

  @Test
  public void webDocumentGoesToTheClientBrowser() throws Exception
  {
    // A file name that does not exist yet, in the temp folder, made unique by the clock.
    File page = new File(System.getProperty("java.io.tmpdir"),
                         "forms-" + System.nanoTime() + ".html");
    // clientbrowser names the touch command, so showing the document creates the file at the given
    // path.
    start(new Block().update(1).strings(283, page.getPath(), "_blank").end(),
          "clientbrowser", "touch");
    // Waits up to 10 seconds for the file; delete fails if it never appeared.
    for (int i = 0; i < 100 && !page.exists(); i++)
      Thread.sleep(100);
    assertTrue(page.delete());
  }

  @Test
  public void printingAWindowReachesThePrintDialog() throws Exception
  {
    // 245 with no value on the shown window 10 should bring up a print dialog.
    start(new Block()
      .create(WINDOW, 10).string(129, "Print").point(135, 0, 0).point(137, 200, 100).end()
      .update(10).integer(173, -1).end()
      .update(10).none(245).end());
    Window dialog = null;
    // Any visible Dialog found among all windows within 10 seconds counts.
    for (int i = 0; i < 100 && dialog == null; i++)
    {
      Thread.sleep(100);
      for (Window w : Window.getWindows())
        if (w instanceof Dialog && w.isVisible())
          dialog = w;
    }
    assertTrue(dialog != null);
    dialog.dispose();
  }

  @Test
  public void requiredItemsTakeTheRegistryColour() throws Exception
  {
    // A registry file for serverapp orders in a temp folder, passed as a file URI.
    File dir = Files.createTempDirectory("registry").toFile();
    File dat = new File(dir, "orders.dat");
    Files.write(dat.toPath(), "app.ui.requiredFieldVA=true\n".getBytes("ISO-8859-1"));
    // A required text field is named to handler 1 through 170 = 12 inside a nested message under
    // 291.
    Runform runform = start(new Block()
      .create(WINDOW, 10).string(129, "Required").point(135, 0, 0).point(137, 200, 100).end()
      .create(CANVAS, 11).bytes(213, (byte)1).integer(134, 10).point(126, 200, 100).end()
      .create(TEXT_FIELD, 12).integer(134, 11).point(135, 10, 10).point(137, 150, 22)
        .bool(173, true).end()
      .update(1).message(291, new Block().update(0).integer(170, 12).end()).end(),
      "serverapp", "orders", "registrypath", dir.toURI().toString());
    // The file and folder are removed once start has returned.
    dat.delete();
    dir.delete();
    // The required field is expected to show a red background.
    assertEquals(new Color(255, 0, 0),
                 ((Component)((TextFieldItem)runform.getHandler(12)).getView()).getBackground());
  }

  @Test
  public void mouseClickInAnItemWithTheClickMaskSendsPressAndRelease() throws Exception
  {
    // The field carries 163 = 1, the click mask of the test's name.
    Runform runform = start(form(new Block()
      .create(TEXT_FIELD, 12).integer(134, 11).point(135, 20, 20).point(137, 150, 22)
        .integer(163, 1).bool(173, true).end()));
    Component view = (Component)((TextFieldItem)runform.getHandler(12)).getView();
    EventQueue.invokeAndWait(() ->
      {
        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0,
                                          InputEvent.BUTTON1_DOWN_MASK, 7, 5, 1, false));
        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, 7, 5, 1, false));
      });
    // Press and release come as nested messages under 180 and 181, each with the point 7, 5 under
    // 185.
    Message pressed = (Message)value(mPeer.next(12, 180), 180);
    assertEquals(new Point(7, 5), value(pressed, 185));
    // The press's 186 is 1 << 4, the byte 16.
    assertEquals(Byte.valueOf((byte)(1 << 4)), value(pressed, 186));
    Message released = (Message)value(mPeer.next(12, 181), 181);
    assertEquals(new Point(7, 5), value(released, 185));
  }

  @Test
  public void oracleLookWithAColorSchemeAndAColorTablePaintsTheItems() throws Exception
  {
    // The colortable parameter names the DarkRed class, and the field uses 147 = 1.
    Runform runform = start(form(new Block()
      .create(TEXT_FIELD, 12).integer(134, 11).point(135, 20, 20).point(137, 150, 22)
        .integer(147, 1).bool(173, true).end()),
      "lookandfeel", "Oracle", "colorscheme", "Purple", "colortable", DarkRed.class.getName());
    // The named look and feel is installed with the named colour scheme.
    assertEquals("Oracle", UIManager.getLookAndFeel().getName());
    assertEquals("Purple", UIManager.getLookAndFeel().getDefaultColorScheme().getName());
    Component view = (Component)((TextFieldItem)runform.getHandler(12)).getView();
    // Index 1 of DarkRed reaches the field's background.
    assertEquals(new Color(128, 0, 0), view.getBackground());
  }

  @Test
  public void titleLogoAndBackgroundComeFromTheParameters() throws Exception
  {
    // The title, logo and background come only from the parameters; the image paths are relative.
    start(new Block(), "webformstitle", "Orders", "lookandfeel", "Oracle",
          "logo", "../../stubs/forms/star.gif", "background", "../../stubs/forms/star.gif");
    Main main = (Main)mViewer.getComponent(0);
    // The title parameter becomes the viewer's title.
    assertEquals("Orders", mViewer.getTitle());
    // The background image fills the desktop through a FixedImagePainter.
    assertTrue(((LWComponent)main.getDesktop()).getFill() instanceof FixedImagePainter);
    assertTrue(first(main.getMDIContainer(), ImageCanvas.class).getImage() != null);
  }

  @Test
  public void serverAppRegistryMapsTheFontAndTheServerAddsAColor() throws Exception
  {
    // The registry maps Courier New to Serif for serverapp orders.
    File folder = Files.createTempDirectory("registry").toFile();
    Files.write(new File(folder, "orders.dat").toPath(),
                "orders.fontMap.appFontnames=Courier New\norders.fontMap.javaFontnames=Serif\n"
                  .getBytes("ISO-8859-1"));
    // Handler 1 gets a nested font message and 284 = 0x123456; the field then uses 149 = 1 and 147
    // = 13.
    Runform runform = start(form(new Block()
      .update(1).message(287, new Block().update(0).string(383, "Courier New")
                                .integer(377, 1400).bytes(379, (byte)7).end())
        .integer(284, 0x123456).end(), new Block()
      .create(TEXT_FIELD, 12).integer(134, 11).point(135, 20, 20).point(137, 150, 22)
        .integer(149, 1).integer(147, 13).bool(173, true).end()),
      "serverapp", "orders", "registrypath", folder.toURI().toString());
    Component view = (Component)((TextFieldItem)runform.getHandler(12)).getView();
    Font font = view.getFont();
    // Courier New reaches the field as Serif through the registry, bold.
    assertEquals("Serif", font.getName());
    assertTrue(font.isBold());
    assertEquals(new Color(0x123456), view.getBackground());
  }

  @Test
  public void rightToLeftClientAsksForBidiAndTheServerSetsTheLanguage() throws Exception
  {
    Locale locale = Locale.getDefault();
    // The default locale is set to Arabic, Egypt, before the applet starts, and restored in
    // finally.
    Locale.setDefault(new Locale("ar", "EG"));
    try
    {
      // 525 on handler 1 names the server's language and character set.
      Runform runform = start(form(new Block()
        .update(1).string(525, "GERMAN_GERMANY.WE8ISO8859P1").end(), new Block()
        .create(TEXT_FIELD, 12).integer(134, 11).point(135, 20, 20).point(137, 150, 22)
          .string(131, "hello").bool(173, true).end()));
      // The client's very first message carries 290 = 1 for the right-to-left default.
      assertEquals(1, value(mPeer.mReceived.get(0), 290));
      assertEquals("hello", ((LWTextField)((TextFieldItem)runform.getHandler(12)).getView())
                              .getText());
      // Main's locale follows the server's language, Germany.
      assertEquals(Locale.GERMANY, mViewer.getComponent(0).getLocale());
    }
    finally
    {
      Locale.setDefault(locale);
    }
  }

  @Test
  public void inputMethodCommitsItsTextIntoAField() throws Exception
  {
    Runform runform = start(form(new Block()
      .create(TEXT_FIELD, 12).integer(134, 11).point(135, 20, 20).point(137, 150, 22)
        .bool(173, true).end()));
    LWTextField text = (LWTextField)((TextFieldItem)runform.getHandler(12)).getView();
    // First a composition with no committed characters, then one committing both of its two
    // characters.
    EventQueue.invokeAndWait(() ->
      {
        text.dispatchEvent(new InputMethodEvent(text, InputMethodEvent.INPUT_METHOD_TEXT_CHANGED,
          new AttributedString("\u304b").getIterator(), 0, TextHitInfo.leading(1), null));
        text.dispatchEvent(new InputMethodEvent(text, InputMethodEvent.INPUT_METHOD_TEXT_CHANGED,
          new AttributedString("\u65e5\u672c").getIterator(), 2, TextHitInfo.leading(2), null));
      });
    // The field holds only the committed text; the earlier composed character does not remain.
    assertEquals("\u65e5\u672c", text.getText());
  }

  @Test
  public void serverNamesItemsForAssistiveTechnology() throws Exception
  {
    // Both items carry 514; the button also has the mnemonic byte S under 140.
    Runform runform = start(form(new Block()
      .create(TEXT_FIELD, 12).integer(134, 11).point(135, 20, 20).point(137, 150, 22)
        .string(514, "Customer name").bool(173, true).end()
      .create(BUTTON, 13).integer(134, 11).point(135, 20, 60).point(137, 100, 26)
        .string(116, "Save").bytes(140, (byte)'S').string(514, "Save").bool(173, true).end()));
    // The field's name and description both come from 514.
    AccessibleContext field =
      ((UICommon)runform.getHandler(12)).getComponent().getAccessibleContext();
    assertEquals("Customer name", field.getAccessibleName());
    assertEquals("Customer name", field.getAccessibleDescription());
    String button = ((UICommon)runform.getHandler(13)).getComponent().getAccessibleContext()
                      .getAccessibleName();
    // The button's name starts with its label and ends with its mnemonic character, with something
    // in between.
    assertTrue(button, button.startsWith("Save") && button.endsWith("S") &&
                       button.length() > "SaveS".length());
  }

  @Test
  public void chronosTimingsGoToTheCollectorAndClientTimesToTheServer() throws Exception
  {
    // A local HTTP collector records the request URIs it is sent.
    BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
    HttpServer collector =
      HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    collector.createContext("/", exchange ->
      {
        requests.add(exchange.getRequestURI().toString());
        // Answers 200 with no body, length -1.
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
      });
    collector.start();
    try
    {
      // the root window (type 1) stands for the frame; heartbeats send blocks
      start(new Block().create(WINDOW, 9).integer(130, 1).end().update(1).none(524).end(),
            "chronosenabled", "1", "chronosurl", "http://127.0.0.1:" +
            collector.getAddress().getPort() + "/c/oracle_smp_chronos_sdk.gif",
            "heartbeat", "0.01");
      // Queued after start, so it answers the next block the client ends, such as a heartbeat's;
      // it nests /orders, 12 and 4 under 535.
      mPeer.mReplies.add(new Block().update(1).message(535, new Block().update(0)
        .string(1, "/orders").integer(2, 12).integer(3, 4).end()).end().toBytes());
      // The client's very first message already carries 535 = 1 when chronos is enabled.
      assertEquals(1, value(mPeer.mReceived.get(0), 535));
      // After the server's timings the client sends 8 bytes under 535 on window 9.
      assertEquals(8, ((byte[])value(mPeer.next(9, 535), 535)).length);
      // 524 comes back on window 9 as an Integer.
      assertTrue(value(mPeer.next(9, 524), 524) instanceof Integer);
      // Waits up to 20 seconds for the collector's request.
      String request = requests.poll(20, TimeUnit.SECONDS);
      // The request carries the server's 12 and 4 as srv_t and db_t.
      assertTrue(request, request.contains("srv_t=12") && request.contains("db_t=4"));
    }
    finally
    {
      collector.stop(0);
    }
  }

  @Test
  public void playtestSendsNothingAndRecordedNamesNameTheDialogs() throws Exception
  {
    // 532 and 288 are both set on handler 1 before the logon is made.
    Runform runform = start(new Block()
      .update(1).bool(532, true).bool(288, true).end()
      .create(LOGON, 42).string(129, "Logon").string(433, "scott").string(110, "&Connect").end());
    UICommon logon = (UICommon)runform.getHandler(42);
    // With recorded names on, the logon dialog is named.
    assertEquals("Forms_Logon_Dialog", logon.getComponent().getName());
    // Counts blocks before the push, so the wait below sees any block sent after it.
    int blocks = mPeer.mBlocks.size();
    button(logon.getComponent(), "Connect").simulatePush();
    long end = System.currentTimeMillis() + 20000;
    // Waits until a new block arrives or 20 seconds pass.
    while (mPeer.mBlocks.size() == blocks && System.currentTimeMillis() < end)
      Thread.sleep(50);
    // Nothing received, in any block, may hold the logon's 433.
    synchronized (mPeer.mReceived)
    {
      for (Message m : mPeer.mReceived)
        assertTrue(!has(m, 433));
    }
  }

  @Test
  public void checkBoxSendsItsState() throws Exception
  {
    Runform runform = start(form(new Block()
      .create(CHECKBOX, 12).integer(134, 11).point(135, 20, 20).point(137, 160, 22)
        .string(116, "Paid").bool(131, false).bool(173, true).end()));
    // One push toggles the check box from false to true.
    first(((UICommon)runform.getHandler(12)).getComponent(), AbstractButton.class).simulatePush();
    assertEquals(Boolean.TRUE, value(mPeer.next(12, 131), 131));
  }

  @Test
  public void choosingARadioButtonSendsItAndClearsTheOther() throws Exception
  {
    // Two radios, Red set and Green clear, each given 143.
    Runform runform = start(form(new Block()
      .create(RADIO, 12).integer(134, 11).point(135, 20, 20).point(137, 120, 22)
        .string(116, "Red").bool(143, true).bool(131, true).bool(173, true).end()
      .create(RADIO, 13).integer(134, 11).point(135, 20, 50).point(137, 120, 22)
        .string(116, "Green").bool(143, false).bool(173, true).end()));
    // Pushing Green sends true for it.
    first(((UICommon)runform.getHandler(13)).getComponent(), AbstractButton.class).simulatePush();
    assertEquals(Boolean.TRUE, value(mPeer.next(13, 131), 131));
    LWCheckbox red = first(((UICommon)runform.getHandler(12)).getComponent(), LWCheckbox.class);
    // Red is cleared on the client.
    assertTrue(!red.getState());
  }

  @Test
  public void iconicButtonShowsItsIconAndSendsPressed() throws Exception
  {
    // The icon name is given without an extension.
    Runform runform = start(form(new Block()
      .create(ICONIC_BUTTON, 12).integer(134, 11).point(135, 20, 20).point(137, 30, 30)
        .string(114, "../../stubs/forms/star").bool(173, true).end()));
    PushButton button = (PushButton)((UICommon)runform.getHandler(12)).getComponent();
    // A non-null image set shows the icon was loaded.
    assertTrue(button.getImageSet() != null);
    button.simulatePush();
    assertEquals(Message.MSG_UPDATE, mPeer.next(12, 325).getActionCode());
  }

  @Test
  public void blockScrollerSendsTheNewPosition() throws Exception
  {
    // A vertical block scroller 17 by 220 with 250 = 10 and the position 0 under 131.
    Runform runform = start(form(new Block()
      .create(BLOCK_SCROLLER, 12).integer(134, 11).point(135, 370, 20).point(137, 17, 220)
        .bool(254, false).point(121, 0, 100).integer(250, 10).integer(131, 0).bool(173, true)
        .end()));
    // A page down in its track.
    pageDown(first(((UICommon)runform.getHandler(12)).getComponent(), LWScrollbar.class));
    Message moved = (Message)value(mPeer.next(12, 479), 479);
    // The new position 1 arrives nested under 479, as 256.
    assertEquals(1, value(moved, 256));
  }

  @Test
  public void statusBarShowsAndClearsTheServerMessage() throws Exception
  {
    // The button's push, 325, is answered with 352 on status bar 14.
    mPeer.mAnswerProperty = 325;
    mPeer.mAnswer = new Block().update(14).none(352).end().toBytes();
    Runform runform = start(form(new Block()
      .create(CANVAS, 12).bytes(213, (byte)4).integer(134, 10).point(137, 400, 44)
        .point(126, 400, 44).bool(173, true).end()
      .create(STATUS_BAR, 14).integer(134, 12).point(137, 400, 44).bool(173, true).end()
      .update(14).string(348, "Record saved").end()
      .create(BUTTON, 13).integer(134, 11).point(135, 20, 60).point(137, 100, 26)
        .string(116, "OK").bool(173, true).end()));
    // The bar's first item holds the server's message.
    StatusBarTextItem line = (StatusBarTextItem)first(
      ((UICommon)runform.getHandler(14)).getComponent(), StatusBar.class).getItem(0);
    assertEquals("Record saved", line.getText());
    ((AbstractButton)((UICommon)runform.getHandler(13)).getComponent()).simulatePush();
    // The push has reached the server.
    mPeer.next(13, 325);
    // Waits up to 10 seconds for the answer to empty the line; null counts as empty.
    for (int i = 0; i < 100 && line.getText() != null && !line.getText().isEmpty(); i++)
      Thread.sleep(100);
    assertTrue(line.getText() == null || line.getText().isEmpty());
  }

  @Test
  public void displayErrorOkSendsClose() throws Exception
  {
    // An error dialog with a message and the failing statement.
    Runform runform = start(new Block()
      .create(DISPLAY_ERROR, 45).string(129, "Database error").string(119, "&OK")
        .string(444, "The table was not found").string(445, "SELECT name FROM missing").end()
      .update(45).bool(173, true).end());
    button(((UICommon)runform.getHandler(45)).getComponent(), "OK").simulatePush();
    // OK sends 171 on the dialog's handler.
    assertEquals(Message.MSG_UPDATE, mPeer.next(45, 171).getActionCode());
  }

  @Test
  public void cancelQuerySendsTheCancelEvent() throws Exception
  {
    // A cancel query dialog shown by a separate update.
    Runform runform = start(new Block()
      .create(CANCEL_QUERY, 46).string(129, "Query").string(172, "Fetching records...")
        .string(106, "Cancel").end()
      .update(46).bool(173, true).end());
    button(((UICommon)runform.getHandler(46)).getComponent(), "Cancel").simulatePush();
    assertEquals(Message.MSG_UPDATE, mPeer.next(46, 105).getActionCode());
  }

  @Test
  public void cancelQueryShownByItsCreateMessageSendsTheCancelEvent() throws Exception
  {
    // 173 comes inside the create message itself, with no separate update.
    Runform runform = start(new Block()
      .create(CANCEL_QUERY, 46).string(129, "Query").bool(173, true).string(106, "Cancel").end());
    button(((UICommon)runform.getHandler(46)).getComponent(), "Cancel").simulatePush();
    assertEquals(Message.MSG_UPDATE, mPeer.next(46, 105).getActionCode());
  }

  @Test
  public void textAreaSendsTheEditedWrappedValue() throws Exception
  {
    // A text area with 208 = 3 and the value old, plus a button to push.
    Runform runform = start(form(new Block()
      .create(TEXT_AREA, 12).integer(134, 11).point(135, 20, 20).point(137, 100, 70)
        .bytes(208, (byte)3).string(131, "old").bool(173, true).end()
      .create(BUTTON, 13).integer(134, 11).point(135, 20, 100).point(137, 100, 26)
        .string(116, "OK").bool(173, true).end()));
    LWTextArea area = first(((UICommon)runform.getHandler(12)).getComponent(), LWTextArea.class);
    EventQueue.invokeAndWait(() -> area.requestFocus());
    mPeer.next(12, 174);
    // The typed text is longer than the area's 100 pixel width.
    type(area, "a line long enough to wrap");
    ((AbstractButton)((UICommon)runform.getHandler(13)).getComponent()).simulatePush();
    // The text comes back exactly as typed, with no line breaks added by wrapping.
    assertEquals("a line long enough to wrap", value(find(mPeer.nextBlock(13, 325), 12, 131), 131));
  }

  @Test
  public void editorOkSendsTheEditedText() throws Exception
  {
    // An editor with OK and the text text.
    Runform runform = start(new Block()
      .create(EDITOR, 44).string(129, "Editor").string(119, "&OK").string(131, "text").end()
      .update(44).bool(173, true).end());
    Component editor = ((UICommon)runform.getHandler(44)).getComponent();
    // The first text component inside the editor holds the text.
    type(first(editor, LWTextComponent.class), "new text");
    button(editor, "OK").simulatePush();
    // OK sends the edited text under 131.
    assertEquals("new text", value(mPeer.next(44, 131), 131));
  }

  @Test
  public void editorReplacesTheMatchThatSearchFound() throws Exception
  {
    // The editor's text holds ab twice.
    Runform runform = start(new Block()
      .update(1).bool(532, true).end()
      .create(EDITOR, 44).string(129, "Editor").string(124, "&Search").string(465, "&Replace")
        .string(131, "ab ab").end()
      .update(44).bool(173, true).end());
    Component editor = ((UICommon)runform.getHandler(44)).getComponent();
    button(editor, "Search").simulatePush();
    LWWindow search = searchDialog();
    // The dialog's fields are reached by position: index 1 holds the search text, index 3 the
    // replacement.
    Component[] fields = ((Container)search.getContent()).getComponents();
    ((LWTextField)fields[1]).setText("ab");
    ((LWTextField)fields[3]).setText("X");
    button(search, "Search").simulatePush();
    button(search, "Replace").simulatePush();
    // Only the first match, the one Search selected, is replaced.
    assertEquals("X ab", first(editor, LWTextComponent.class).getText());
  }

  @Test
  public void enterInTheSearchFieldSearchesAndKeepsTheSearchWindow() throws Exception
  {
    // The editor's text holds ab twice; the search window has no replace label.
    Runform runform = start(new Block()
      .update(1).bool(532, true).end()
      .create(EDITOR, 44).string(129, "Editor").string(124, "&Search").string(131, "ab ab").end()
      .update(44).bool(173, true).end());
    Component editor = ((UICommon)runform.getHandler(44)).getComponent();
    button(editor, "Search").simulatePush();
    LWWindow search = searchDialog();
    LWTextField field = (LWTextField)((Container)search.getContent()).getComponents()[1];
    field.setText("b");
    // the user presses Enter once the window has given the search field the focus
    for (int i = 0; i < 100 && !field.hasFocus(); i++)
      Thread.sleep(50);
    EventQueue.invokeAndWait(() -> field.dispatchEvent(
      new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n')));
    // Searching for b in ab ab selects from index 1.
    assertEquals(1, first(editor, LWTextComponent.class).getSelectionStart());
    // Enter searches without closing the search window.
    assertTrue(search.isVisible());
  }

  @Test
  public void keysHelpShowsItsRowsAndOkSendsClose() throws Exception
  {
    // Two columns, Function and Key, and two rows of two strings each.
    Runform runform = start(new Block()
      .create(HELP, 47).point(137, 300, 200).string(129, "Keys").string(119, "&OK")
        .string(108, "Function").integer(109, 140).string(108, "Key").integer(109, 100)
        .strings(122, "Save", "F10").strings(122, "Exit", "Ctrl+Q").end()
      .update(47).bool(173, true).end());
    Component help = ((UICommon)runform.getHandler(47)).getComponent();
    ListView table = first(help, ListView.class);
    // Row 1, column 1 holds Ctrl+Q.
    assertEquals("Ctrl+Q", table.getCellData(1, 1));
    button(help, "OK").simulatePush();
    // OK sends 171 on the dialog's handler.
    assertEquals(Message.MSG_UPDATE, mPeer.next(47, 171).getActionCode());
  }

  @Test
  public void poplistSendsTheChoiceAndTListTheDoubleClickedEntry() throws Exception
  {
    // A poplist of Apples and Pears and a list of Monday and Tuesday, each entry a string followed
    // by -1 in the nested message.
    Runform runform = start(form(new Block()
      .create(POPLIST, 12).integer(134, 11).point(135, 20, 20).point(137, 150, 24)
        .message(329, new Block().update(0).string(0, "Apples").integer(0, -1)
                   .string(0, "Pears").integer(0, -1).end())
        .integer(131, 0).bool(173, true).end()
      .create(TLIST, 13).integer(134, 11).point(135, 20, 60).point(137, 150, 70)
        .message(329, new Block().update(0).string(0, "Monday").integer(0, -1)
                   .string(0, "Tuesday").integer(0, -1).end())
        .bool(173, true).end()));
    LWChoice pop = first(((UICommon)runform.getHandler(12)).getComponent(), LWChoice.class);
    EventQueue.invokeAndWait(() -> pop.requestFocus());
    mPeer.next(12, 174);
    // Down on the focused poplist moves to Pears, sent as index 1 under 131.
    EventQueue.invokeAndWait(() -> pop.dispatchEvent(new KeyEvent(pop, KeyEvent.KEY_PRESSED, 0,
                                     0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED)));
    assertEquals(1, value(mPeer.next(12, 131), 131));
    LWList list = first(((UICommon)runform.getHandler(13)).getComponent(), LWList.class);
    EventQueue.invokeAndWait(() ->
      {
        // Converts 20, 28 of the list to the deepest component there and dispatches the double
        // click, click count 2, to that component.
        Component row = SwingUtilities.getDeepestComponentAt(list, 20, 28);
        Point at = SwingUtilities.convertPoint(list, 20, 28, row);
        row.dispatchEvent(new MouseEvent(row, MouseEvent.MOUSE_PRESSED, 0,
                                         InputEvent.BUTTON1_DOWN_MASK, at.x, at.y, 2, false));
        row.dispatchEvent(new MouseEvent(row, MouseEvent.MOUSE_RELEASED, 0, 0, at.x, at.y, 2,
                                         false));
      });
    // The double-clicked entry arrives as index 1 under 341.
    assertEquals(1, value(mPeer.next(13, 341), 341));
  }

  @Test
  public void choosingATabPageSendsItsIndex() throws Exception
  {
    // Canvases 16 and 17 become the two pages One and Two, each named by 415 in a nested message
    // under 413.
    Runform runform = start(form(new Block()
      .create(CANVAS, 16).bytes(213, (byte)1).point(126, 260, 140).end()
      .create(CANVAS, 17).bytes(213, (byte)1).point(126, 260, 140).end()
      .create(TAB, 15).integer(134, 11).point(135, 10, 10).point(137, 270, 170)
        .message(413, new Block().update(0).integer(415, 16).string(116, "One").end())
        .message(413, new Block().update(0).integer(415, 17).string(116, "Two").end())
        .integer(411, 0).bool(173, true).end()));
    TabBar tabs = first(((UICommon)runform.getHandler(15)).getComponent(), TabBar.class);
    EventQueue.invokeAndWait(() -> tabs.requestFocus());
    mPeer.next(15, 174);
    EventQueue.invokeAndWait(() -> tabs.dispatchEvent(new KeyEvent(tabs, KeyEvent.KEY_PRESSED,
                                     0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED)));
    // Right arrow on the focused tabs chooses page index 1.
    assertEquals(1, value(mPeer.next(15, 411), 411));
  }

  @Test
  public void imageItemShowsTheImageSentAsBytes() throws Exception
  {
    // The image's bytes are read from the stub file and sent under 385.
    File gif = new File("stubs/forms/star.gif");
    Runform runform = start(form(new Block()
      .create(IMAGE, 12).integer(134, 11).point(135, 20, 20).point(137, 80, 80)
        .bytes(385, Files.readAllBytes(gif.toPath())).bool(173, true).end()));
    Image image = first(((UICommon)runform.getHandler(12)).getComponent(), ImageCanvas.class)
                    .getImage();
    // The shown image must be as wide as the file decoded with ImageIO.
    assertEquals(ImageIO.read(gif).getWidth(), image.getWidth(null));
  }

  @Test
  public void beanWithAnActionListenerSendsItsEvent() throws Exception
  {
    // Settings go as pairs of strings, a name under 403 and its value under 404: the class to make
    // and an action listener turned on.
    Runform runform = start(form(new Block()
      .create(BEAN, 12).integer(134, 11).point(135, 20, 20).point(137, 150, 30)
        .message(402, new Block().update(0).string(403, "beanName")
                   .string(404, "javax.swing.JButton").string(403, "pActionListener")
                   .string(404, "true").end())
        .bool(173, true).end()));
    JButton bean = first(((UICommon)runform.getHandler(12)).getComponent(), JButton.class);
    EventQueue.invokeAndWait(() -> bean.doClick());
    // The click comes back as a nested message under 398.
    assertTrue(value(mPeer.next(12, 398), 398) instanceof Message);
  }

  @Test
  public void tooltipOfTheServerShowsOnHover() throws Exception
  {
    // Popup help 80 is named by the field through 410.
    Runform runform = start(form(new Block()
      .create(POPUP_HELP, 80).string(409, "Customer name").end()
      .create(TEXT_FIELD, 12).integer(134, 11).point(135, 20, 20).point(137, 150, 22)
        .integer(410, 80).bool(173, true).end()));
    Component field = (Component)((UICommon)runform.getHandler(12)).getView();
    Component tip = ((UICommon)runform.getHandler(80)).getComponent();
    // The mouse enters the field and moves inside it.
    EventQueue.invokeAndWait(() ->
      {
        field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_ENTERED, 0, 0, 5, 5, 0, false));
        field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_MOVED, 0, 0, 6, 6, 0, false));
      });
    // Waits up to 5 seconds for the tip to show.
    for (int i = 0; i < 100 && !tip.isShowing(); i++)
      Thread.sleep(50);
    assertTrue(tip.isShowing());
    assertEquals("Customer name", first(tip, LWLabel.class).getText());
  }

  @Test
  public void scrolledCanvasSendsItsOriginAndStackedCanvasHidesOnTheServersWord() throws Exception
  {
    // The button's push is answered by hiding stacked canvas 14 with 173 = false.
    mPeer.mAnswerProperty = 325;
    mPeer.mAnswer = new Block().update(14).bool(173, false).end().toBytes();
    // Canvas 18 shows a 240 by 150 window onto a 400 by 400 area, with 258 and 259 set.
    Runform runform = start(form(new Block()
      .create(CANVAS, 14).bytes(213, (byte)1).integer(134, 11).point(135, 300, 10)
        .point(137, 80, 60).point(126, 80, 60).bool(173, true).end()
      .create(CANVAS, 18).bytes(213, (byte)1).integer(134, 11).point(135, 20, 100)
        .point(137, 240, 150).point(126, 400, 400).bool(258, true).bool(259, true)
        .bool(173, true).end()
      .create(BUTTON, 13).integer(134, 11).point(135, 20, 20).point(137, 100, 26)
        .string(116, "OK").bool(173, true).end()));
    Component stacked = ((UICommon)runform.getHandler(14)).getComponent();
    assertTrue(stacked.isShowing());
    pageDown(first(((UICommon)runform.getHandler(18)).getComponent(), LWScrollbar.class));
    ((AbstractButton)((UICommon)runform.getHandler(13)).getComponent()).simulatePush();
    // The scrolled canvas reports its origin under 139 in the same block as the push.
    Point origin = (Point)value(find(mPeer.nextBlock(13, 325), 18, 139), 139);
    assertTrue(origin.toString(), origin.x < 0 || origin.y < 0);   // the panel moved
    // Waits up to 5 seconds for the stacked canvas to hide.
    for (int i = 0; i < 100 && stacked.isShowing(); i++)
      Thread.sleep(50);
    assertTrue(!stacked.isShowing());
  }

  @Test
  public void smartBarButtonSendsItsMenuItem() throws Exception
  {
    start(new Block()
      .create(MENU, 50).integer(354, 1).string(116, "Action").bool(364, true)
        .integer(354, 2).string(116, "Save").bytes(371, (byte)5)
        .string(360, "../../stubs/forms/star").none(366).end()
      .create(WINDOW, 10).string(129, "Bar").point(135, 0, 0).point(137, 300, 200).end()
      .update(10).integer(239, 50).integer(173, -1).end());
    // The bar is searched for in the whole viewer.
    ToolBar bar = first(mViewer, ToolBar.class);
    int x = 0;
    // Steps one pixel at a time across the bar's middle to the first toolbar button.
    while (!(bar.getItemAt(x, bar.getHeight() / 2) instanceof ToolBarButton))
      x++;
    // Clicks 2 pixels inside that button.
    int at = x + 2;
    EventQueue.invokeAndWait(() ->
      {
        int y = bar.getHeight() / 2;
        bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_PRESSED, 0,
                                         InputEvent.BUTTON1_DOWN_MASK, at, y, 1, false));
        bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_RELEASED, 0, 0, at, y, 1, false));
      });
    // The smart bar's button sends item id 2 on window 10, as the menu item does.
    assertEquals(2, value(mPeer.next(10, 477), 477));
  }

  @Test
  public void treeSendsTheNodeSelectedAndExpanded() throws Exception
  {
    // A tree with 493 = 3 and one node, Fruit, given in a nested message under 494.
    Runform runform = start(form(new Block()
      .create(TREE, 12).integer(134, 11).point(135, 20, 20).point(137, 200, 130)
        .bytes(493, (byte)3)
        .message(494, new Block().update(0).integer(500, 1).integer(502, 0).integer(503, 0)
                   .string(116, "Fruit").integer(484, -1).end())
        .bool(173, true).end()));
    DTree tree = first(((UICommon)runform.getHandler(12)).getComponent(), DTree.class);
    // the first node has the focus: the user selects it with Space and expands it
    EventQueue.invokeAndWait(() -> tree.requestFocus());
    // The tree's focus reaches the server first.
    mPeer.next(12, 174);
    // Each key is sent in its own task on the event thread.
    for (int key : new int[] { KeyEvent.VK_SPACE, KeyEvent.VK_RIGHT })
      EventQueue.invokeAndWait(() -> tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_PRESSED,
                                       0, 0, key, KeyEvent.CHAR_UNDEFINED)));
    // received is used because both properties may arrive in one block, which next would take away
    // before the second search.
    assertEquals(1, value(received(12, 488), 488));
    assertEquals(1, value(received(12, 489), 489));
  }

  @Test
  public void boilerplateDrawingReachesItsCanvas() throws Exception
  {
    // graphic.vgs: a yellow ellipse over a blue box inside a red frame
    Runform runform = start(form(new Block()
      .create(DISPLAY_LIST, 12).integer(134, 11)
        .bytes(131, Files.readAllBytes(new File("stubs/forms/graphic.vgs").toPath())).end()));
    // The drawing is painted from the canvas's panel.
    Component panel = ((FormCanvas)runform.getHandler(11)).getPanel();
    // The panel is painted into an image of the canvas's 400 by 300 size.
    BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
    EventQueue.invokeAndWait(() ->
      {
        Graphics g = image.getGraphics();
        panel.paint(g);
        g.dispose();
      });
    // Counts the pixels that are pure yellow, ignoring the alpha byte.
    int yellow = 0;
    for (int x = 0; x < 400; x++)
      for (int y = 0; y < 300; y++)
        if ((image.getRGB(x, y) & 0xFFFFFF) == 0xFFFF00)
          yellow++;
    // More than 100 yellow pixels show the ellipse was drawn.
    assertTrue(yellow > 100);
  }
}
