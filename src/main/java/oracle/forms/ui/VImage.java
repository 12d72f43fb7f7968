/*
 * An image view that shows an image in a ScalingImageCanvas inside a scroll box, centred on both
 * axes, and passes Forms properties, listener-class registrations and repaints to a
 * VImageDelegate. Focus, key, motion and any-event listeners are added straight to the canvas.
 * Mouse events instead pass through this object, which holds a single mouse listener, drops events
 * until init has set a handler, and shifts event coordinates before forwarding them. Image and
 * scale changes act on the canvas directly.
 */
package oracle.forms.ui;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.EventListener;

import oracle.ewt.event.AnyEventListener;
import oracle.ewt.imageCanvas.ScalingImageCanvas;
import oracle.ewt.painter.Painter;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.util.ImmInsets;
import oracle.forms.handler.IHandler;
import oracle.forms.properties.ID;
import oracle.forms.ui.delegates.VImageDelegate;

public class VImage extends ScrollBox implements IView, MouseListener
{
  private static int sInstanceCounter = 0;

  private IView mDelegate;

  private IHandler mHandler;

  private int mInstance;

  /**
   * The one mouse listener that canvas mouse events are forwarded to; only one is held at a time.
   */
  private MouseListener mMouseListener = null;

  public VImage()
  {
    super(new ScalingImageCanvas(), 2, 2);
    ((ScalingImageCanvas)super.getContent()).setInteriorAlignmentX(0.5f);
    ((ScalingImageCanvas)super.getContent()).setInteriorAlignmentY(0.5f);
    mDelegate = new VImageDelegate(this);
    mInstance = VImage.sInstanceCounter++;
  }

  /**
   * Images hold no list items, so the item calls add, remove and removeAll do nothing.
   */
  public void add(Object pProperty, int pPos)
  {
  }

  public void addAnyEventListener(AnyEventListener pAnyEventListener)
  {
    ((ScalingImageCanvas)getContent()).addAnyEventListener(pAnyEventListener);
  }

  public void addFocusListener(FocusListener pFocusListener)
  {
    getContent().addFocusListener(pFocusListener);
  }

  public void addKeyListener(KeyListener pKeyListener)
  {
    getContent().addKeyListener(pKeyListener);
  }

  public void addListener(Class pClass, EventListener pListener)
  {
    mDelegate.addListener(pClass, pListener);
  }

  public void addMouseListener(MouseListener pListener)
  {
    // A second listener is ignored while one is set; this object, not the listener, is registered
    // on the canvas so it can adjust coordinates first.
    if (mMouseListener == null)
    {
      mMouseListener = pListener;
      getContent().addMouseListener(this);
    }
  }

  public void addMouseMotionListener(MouseMotionListener pListener)
  {
    getContent().addMouseMotionListener(pListener);
  }

  public void destroy()
  {
  }

  protected String getDefaultName()
  {
    return getBaseClassName() + mInstance;
  }

  public Painter getFill()
  {
    // Returns null when the scroll box holds no content.
    if (super.getContent() != null)
      return ((ScalingImageCanvas)super.getContent()).getFill();
    else
      return null;
  }

  public Object getProperty(ID pProperty)
  {
    return mDelegate.getProperty(pProperty);
  }

  public void init(IHandler pLastProcHandler)
  {
    // save reference to handler
    mHandler = pLastProcHandler;
    mDelegate.init(mHandler);
  }

  public void mouseClicked(MouseEvent pEvent)
  {
    // Events arriving before init supplies a handler are dropped; the same check guards every
    // mouse callback.
    if (mHandler == null)
      return;
    mMouseListener.mouseClicked(pEvent);
  }

  public void mouseEntered(MouseEvent pEvent)
  {
    if (mHandler == null)
      return;
    mMouseListener.mouseEntered(pEvent);
  }

  public void mouseExited(MouseEvent pEvent)
  {
    if (mHandler == null)
      return;
    mMouseListener.mouseExited(pEvent);
  }

  // attention: popup trigger is mousePressed on windows!

  public void mousePressed(MouseEvent pEvent)
  {
    if (mHandler == null)
      return;
    boolean ltIsPopupTrigger = false;
    String ltOsName = System.getProperty("os.name");
    // On Windows a press with button 3 in the modifiers counts as a popup trigger; on other
    // systems the event's own isPopupTrigger decides.
    if (ltOsName.startsWith("Windows"))
    {
      if ((pEvent.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
        ltIsPopupTrigger = true;
    }
    else
    {
      ltIsPopupTrigger = pEvent.isPopupTrigger();
    }
    if (ltIsPopupTrigger)
    {
      // Popup presses are shifted by the border insets for the listener, and the shift is undone
      // after the call so the event is left as it came.
      ImmInsets ltInsets = getBorderInsets();
      pEvent.translatePoint(ltInsets.left, ltInsets.top);
      mMouseListener.mousePressed(pEvent);
      pEvent.translatePoint(-ltInsets.left, -ltInsets.top);
    }
    else
    {
      // Other presses are shifted by the scroll position: with position (40, 10) a press at (5, 5)
      // reaches the listener as (45, 15) and is restored afterwards.
      Point ltRef = getScrollPosition();
      pEvent.translatePoint(ltRef.x, ltRef.y);
      mMouseListener.mousePressed(pEvent);
      pEvent.translatePoint(-ltRef.x, -ltRef.y);
      // Only a non-popup press asks the delegate to give this view focus, after the listener has
      // run.
      setProperty(ID.FOCUS, Boolean.TRUE);
    }
  }

  public void mouseReleased(MouseEvent pEvent)
  {
    if (mHandler == null)
      return;
    // Releases always use the scroll-position shift, also after a popup press.
    Point ltRef = getScrollPosition();
    pEvent.translatePoint(ltRef.x, ltRef.y);
    mMouseListener.mouseReleased(pEvent);
    pEvent.translatePoint(-ltRef.x, -ltRef.y);
  }

  public void remove(Object pProperty)
  {

  }

  public void removeAll()
  {
  }

  public void removeAnyEventListener(AnyEventListener pAnyEventListener)
  {
    ((ScalingImageCanvas)getContent()).removeAnyEventListener(pAnyEventListener);
  }

  public void removeFocusListener(FocusListener pFocusListener)
  {
    getContent().removeFocusListener(pFocusListener);
  }

  public void removeKeyListener(KeyListener pKeyListener)
  {
    getContent().removeKeyListener(pKeyListener);
  }

  public void removeListener(Class pClass, EventListener pListener)
  {
    mDelegate.removeListener(pClass, pListener);
  }

  public void removeMouseListener(MouseListener pListener)
  {
    // Only the listener currently held is removed; any other argument leaves the registration
    // unchanged.
    if (mMouseListener == pListener)
    {
      mMouseListener = null;
      getContent().removeMouseListener(this);
    }
  }

  public void removeMouseMotionListener(MouseMotionListener pListener)
  {
    getContent().removeMouseMotionListener(pListener);
  }

  public void repaint(Rectangle rectangle)
  {
    mDelegate.repaint(rectangle);
  }

  public void requestFocus()
  {
    // Focus goes to the canvas, the component that carries the key and focus listeners.
    getContent().requestFocus();
  }

  public void setCanvasOrigin(int pX, int pY)
  {
    ((ScalingImageCanvas)getContent()).setCanvasOrigin(pX, pY);
  }

  public void setFill(Painter pPainter)
  {
    ((ScalingImageCanvas)getContent()).setFill(pPainter);
  }

  public void setImage(Image pImage)
  {
    Image ltOldImg = null;
    if (((ScalingImageCanvas)getContent()).getImage() != null)
    {
      ltOldImg = ((ScalingImageCanvas)getContent()).getImage();
    }
    ((ScalingImageCanvas)getContent()).setImage(pImage);
    // The previous image is flushed only after the canvas holds the new one, releasing the
    // resources kept for it.
    if (ltOldImg != null)
    {
      ltOldImg.flush();
    }
  }

  public boolean setProperty(ID pProperty, Object pNewValue)
  {
    return mDelegate.setProperty(pProperty, pNewValue);
  }

  public void setScale(Integer pScale)
  {
    ((ScalingImageCanvas)super.getContent()).setXScalingFactor(pScale.intValue() / 100.0);
    ((ScalingImageCanvas)super.getContent()).setYScalingFactor(pScale.intValue() / 100.0);
    ((ScalingImageCanvas)super.getContent()).invalidateCanvas();
  }
}
