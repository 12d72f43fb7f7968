package oracle.forms.handler;

import java.awt.Graphics;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import oracle.forms.engine.Message;
import oracle.forms.engine.MessageHandler;
import oracle.forms.engine.Runform;
import oracle.forms.test.Test;
import oracle.graphics.vgs.ui.Device;
import oracle.graphics.vgs.ui.Group;
import oracle.graphics.vgs.ui.PackedTree;
import oracle.graphics.vgs.ui.Transform;

/**
 * The boilerplate graphics of a canvas, sent by the server as a packed VGS stream: 134 names the
 * canvas, and each 131 carries one page (byte[]) of the stream. The canvas paints the graphics
 * behind its items.
 */
public class DisplayList implements MessageHandler, Test
{
  private static int sHandlerClassId = 0;

  private Runform    mDispatcher;
  private int        mHandlerId;
  private FormCanvas mCanvas;
  /**
   * Pages in arrival order. drawGraphic passes the whole list to PackedTree.
   */
  private Vector     mPages = new Vector();
  /**
   * The unpacked graphics; null until the next paint unpacks the pages.
   */
  private Group      mGraphic;

  /**
   * Hands this list to the canvas that paints it.
   */
  protected void attach(FormCanvas canvas)
  {
    canvas.addGraphic(this);
  }

  protected void detach(FormCanvas canvas)
  {
    // Passes null without checking which list the canvas holds at the moment.
    canvas.addGraphic(null);
  }

  /**
   * Draws the graphics onto the device, unpacking the stream first when it has changed.
   */
  public void drawGraphic(Graphics g, Device device)
  {
    // Pages are emptied after a failed unpack, so a damaged stream is tried once and not on every
    // paint.
    if (mGraphic == null && !mPages.isEmpty())
    {
      // A missing VGS version is passed as 0.
      Integer version = mDispatcher.getVGSVersion();
      PackedTree tree = new PackedTree(mPages, (version == null) ? 0 : version.intValue(),
                                       new Transform());
      Group graphic = new Group();
      try
      {
        graphic.unpackTree(tree);
        // Set only after unpackTree returns, so a partly unpacked group is never drawn.
        mGraphic = graphic;
      }
      catch (IOException e)
      {
        // A damaged stream draws nothing and is dropped.
        System.err.println("DisplayList: " + e);
        mPages.removeAllElements();
      }
    }
    if (mGraphic != null)
      mGraphic.drawGraphic(g, device);
  }

  public Runform getDispatcher()
  {
    return mDispatcher;
  }

  public Message getFinalMessage()
  {
    return null;
  }

  public int getHandlerClassId()
  {
    return sHandlerClassId;
  }

  public int getHandlerId()
  {
    return mHandlerId;
  }

  /**
   * Unpacks the stream again at the next paint.
   */
  protected void invalidate()
  {
    mGraphic = null;
  }

  public void listProperties(PrintStream out, String indent)
  {
  }

  public void onClientGetReturn(Message returnMessage)
  {
  }

  public synchronized void onCreate(Runform dispatcher, Message createMessage)
  {
    // The dispatcher must be stored first, because 134 in the create message looks up the canvas
    // through it.
    mDispatcher = dispatcher;
    mHandlerId = createMessage.getHandlerId();
    onUpdate(createMessage);
  }

  public synchronized void onDestroy()
  {
    if (mCanvas != null)
      detach(mCanvas);
    mCanvas = null;
    mGraphic = null;
    mPages.removeAllElements();
  }

  public void onGet(Message getMessage)
  {
  }

  public synchronized void onRegister(int handlerClassId)
  {
    sHandlerClassId = handlerClassId;
  }

  /**
   * A message that brings pages replaces the whole stream.
   */
  public synchronized void onUpdate(Message message)
  {
    // Example: a message with 131, 131 leaves exactly those two pages, while a message with only
    // 134 keeps the old pages.
    boolean newStream = true;
    for (int i = 0; i < message.size(); i++)
    {
      Object value = message.getValueAt(i);
      switch (message.getPropertyAt(i))
      {
      case 131: // a page of the stream
        if (newStream)
          mPages.removeAllElements();
        newStream = false;
        mPages.addElement(value);
        invalidate();
        break;
      case 134: // the canvas
        // The old canvas is detached even when 134 names the same canvas again. It is then
        // attached anew.
        if (mCanvas != null)
          detach(mCanvas);
        mCanvas = (FormCanvas)mDispatcher.getHandler(((Integer)value).intValue());
        attach(mCanvas);
        break;
      }
    }
    // Repaints only when pages arrived. A canvas change alone does not repaint.
    if (mCanvas != null && !newStream)
      mCanvas.getComponent().repaint();
  }
}
