package oracle.ewt.lwAWT.lwWindow.laf;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import oracle.ewt.lwAWT.lwMenu.LWMenuBar;
import oracle.ewt.lwAWT.lwWindow.LWWindow;

/**
 * Listen for activation gesture mouse events.
 * The enabled window that receives a mouse press is made active.
 * <p>Mouse events over the content or menu bar of a disabled window
 * are consumed.
 */
final class MouseWindowActivater implements MouseListener, MouseMotionListener
{
  /**
   * One shared instance, so grabs added and removed by any manager match.
   */
  public static MouseWindowActivater getInstance()
  {
    if (_sInstance == null)
    {
      _sInstance = new MouseWindowActivater();
    }

    return _sInstance;
  }

  /**
   * Swallows the mouse event if its window is disabled.
   * @see MouseListener#mouseClicked
   */
  public void mouseClicked(MouseEvent e)
  {
    _consumeDisabledEvent(e);
  }

  /**
   * Swallows the mouse event if its window is disabled.
   * @see MouseListener#mouseEntered
   */
  public void mouseEntered(MouseEvent e)
  {
    _consumeDisabledEvent(e);
  }

  /**
   * Swallows the mouse event if its window is disabled.
   * @see MouseListener#mouseExited
   */
  public void mouseExited(MouseEvent e)
  {
    _consumeDisabledEvent(e);
  }

  /**
   * Finds the LWWindow in which the source occurred and activates it.
   * @see MouseListener#mousePressed
   */
  public void mousePressed(MouseEvent e)
  {
    // if the event is already consumed, get out of its way
    if (e.isConsumed())
      return;

    // Presses on enabled windows activate them and are left unconsumed for other listeners.
    LWWindow window = _getWindow(e.getComponent());
    if (window != null)
    {
      // Presses on a disabled window are consumed only over its content or menu bar; other presses
      // pass through without activating.
      if (!((Component)window).isEnabled())
      {
        _consumeDisabledEvent(e);
      }
      else
      {
        // ask the window to become active
        window.setActive(true);

        // by *not* consuming the mouse event here, we allow others to
        // take action based on a raw mousePressed event.
      }
    }
  }

  /**
   * Swallows the mouse event if its window is disabled.
   * @see MouseListener#mouseReleased
   */
  public void mouseReleased(MouseEvent e)
  {
    _consumeDisabledEvent(e);
  }

  ///////////////////////////////////////////////////////////////////////////
  // MouseMotionListener Implementation                                    //
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Swallows the mouse event if its window is disabled.
   *
   * @see MouseMotionListener#mouseDragged
   */
  public void mouseDragged(MouseEvent e)
  {
    _consumeDisabledEvent(e);
  }

  /**
   * Swallows the mouse event if its window is disabled.
   *
   * @see MouseMotionListener#mouseMoved
   */
  public void mouseMoved(MouseEvent e)
  {
    _consumeDisabledEvent(e);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Private Methods                                                       //
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Disabled windows are exempt from all regular mouse action events.
   */
  private void _consumeDisabledEvent(MouseEvent e)
  {
    // Already consumed events are left alone.
    if (e.isConsumed())
    {
      // no sense in looking any further
      return;
    }

    Component comp = e.getComponent();
    LWWindow win = _getWindow(comp);
    if (   (win != null)
        && (!((Component)win).isEnabled())
        && _isContentComponent(comp, win))
    {
      // Actions are only possible over content components,
      // and the selected component IS a content component, so consume.
      e.consume();
    }
  }

  /**
   * Returns the nearest LWWindow, counting comp itself, or null if none encloses it.
   */
  private LWWindow _getWindow(Component comp)
  {
    while (comp != null)
    {
      if (comp instanceof LWWindow)
        return (LWWindow)comp;

      comp = comp.getParent();
    }

    return null;
  }

  /**
   * comp must lie inside window, as _getWindow ensures; the walk stops on reaching the window.
   */
  private boolean _isContentComponent(Component comp, LWWindow window)
  {
    Component __contentComponent = window.getContent();
    LWMenuBar __menuBar = window.getMenuBar();

    while (comp != window)
    {
      if ((comp == __contentComponent) || (comp == __menuBar))
        return true;

      comp =  comp.getParent();
    }

    return false;
  }

  /**
   * Instances come only from getInstance.
   */
  private MouseWindowActivater()
  {
  }

  private static MouseWindowActivater _sInstance;
}
