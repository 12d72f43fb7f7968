package oracle.ewt.lwAWT.lwWindow.laf;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import oracle.ewt.event.tracking.MouseGrabProvider;
import oracle.ewt.event.tracking.TrackingUtils;
import oracle.ewt.lwAWT.lwWindow.Desktop;
import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.ewt.lwAWT.lwWindow.WindowManager;

/**
 * Base of the classes that move or resize a light weight window. While a
 * reshape runs, the window's keys come here first: Enter ends it and keeps
 * the new shape, Escape ends it and drops it.  A mover made for no window
 * acts on the window whose system menu was last opened.
 */
abstract class BaseWindowReshaper
  implements KeyListener, MouseListener, MouseMotionListener
{
  protected BaseWindowReshaper(LWWindow window)
  {
    _window = window;
  }

  /**
   * Starts a reshape; returns false if one is running already or the
   * window may not be reshaped.
   */
  protected boolean beginReshaping()
  {
    // A reshaper made for no window acts on the owner of the last opened system menu.
    LWWindow window = (_window != null) ? _window
                                        : TitleBar.__getSystemPopupOwner();
    if (_reshaping || (window == null))
      return false;

    // Stored before isWindowReshapable runs, so a subclass checking through getWindow sees this
    // window. It is also what endReshaping later finds.
    _reshapingWindow = window;
    if (!isWindowReshapable())
      return false;

    _reshaping = true;
    window.setReshaping(true);
    window.addKeyFilter(this);

    MouseListener grab = getMouseGrab();
    if (grab != null)
    {
      // The provider is kept so endReshaping removes the grab from the one it was added to. Null
      // means there is no grab to remove.
      _grabProvider = TrackingUtils.getMouseGrabProvider(window);
      if (_grabProvider != null)
        _grabProvider.addMouseGrab(grab);
    }
    return true;
  }

  /**
   * Ends the reshape; the window keeps its new shape only if commit is
   * true.
   */
  protected void endReshaping(boolean commit)
  {
    LWWindow window = getWindow();
    // Cleared first, so key and mouse events arriving from here on pass through untouched.
    _reshaping = false;
    window.removeKeyFilter(this);

    if (_grabProvider != null)
    {
      // getMouseGrab must return the same listener it returned in beginReshaping, or this removal
      // does not match the one that was added.
      _grabProvider.removeMouseGrab(getMouseGrab());
      _grabProvider = null;
    }
  }

  protected boolean isReshaping()
  {
    return _reshaping;
  }

  protected LWWindow getWindow()
  {
    return (_window != null) ? _window : _reshapingWindow;
  }

  /**
   * Returns the manager of the window's desktop, or null.
   */
  protected WindowManager getWindowManager()
  {
    LWWindow window = getWindow();
    Desktop desktop = (window == null) ? null : window.getDesktop();
    return (desktop == null) ? null : desktop.getWindowManager();
  }

  /**
   * Returns the listener that takes every mouse event of the desktop while
   * a reshape runs, or null for none.
   */
  protected MouseListener getMouseGrab()
  {
    return null;
  }

  protected abstract boolean isWindowReshapable();

  public void keyPressed(KeyEvent e)
  {
    if (!_reshaping)
      return;

    // Enter and Escape end the reshape. Any other key is still consumed, so no key reaches the
    // window's components during a reshape. Subclasses act on their keys before calling this.
    switch (e.getKeyCode())
    {
      case KeyEvent.VK_ENTER:
        endReshaping(true);
        break;

      case KeyEvent.VK_ESCAPE:
        endReshaping(false);
        break;
    }
    e.consume();
  }

  public void keyReleased(KeyEvent e)
  {
    if (_reshaping)
      e.consume();
  }

  public void keyTyped(KeyEvent e)
  {
    if (_reshaping)
      e.consume();
  }

  /**
   * A press anywhere ends a keyboard reshape and keeps the new shape.
   */
  public void mousePressed(MouseEvent e)
  {
    if (_reshaping)
    {
      endReshaping(true);
      e.consume();
    }
  }

  public void mouseReleased(MouseEvent e)
  {
  }

  public void mouseClicked(MouseEvent e)
  {
  }

  public void mouseEntered(MouseEvent e)
  {
  }

  public void mouseExited(MouseEvent e)
  {
  }

  public void mouseDragged(MouseEvent e)
  {
  }

  public void mouseMoved(MouseEvent e)
  {
  }

  private LWWindow _window;
  private LWWindow _reshapingWindow;
  private boolean _reshaping;
  private MouseGrabProvider _grabProvider;
}
