package oracle.ewt.event.tracking;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Routes mouse events to grab listeners registered with it; motion and non-motion grabs are kept
 * in separate chains.
 */
public class GlassMouseGrabProvider implements MouseGrabProvider
{
  public GlassMouseGrabProvider()
  {
  }


// MouseGrabProvider interface

  public void addMouseGrab(MouseListener listener)
  {
    // AWTEventMulticaster returns a new chain each time, so the field must be reassigned. Adding
    // null leaves the chain unchanged.
    _grabs = AWTEventMulticaster.add(listener, _grabs);
  }

  public void removeMouseGrab(MouseListener listener)
  {
    // Removing the last listener leaves the chain null, which processMouseGrabs treats as "no
    // grabs".
    _grabs = AWTEventMulticaster.remove(_grabs, listener);
  }


  public void addMouseMotionGrab(MouseMotionListener listener)
  {
    _motionGrabs = AWTEventMulticaster.add(listener, _motionGrabs);
  }

  public void removeMouseMotionGrab(MouseMotionListener listener)
  {
    _motionGrabs = AWTEventMulticaster.remove(_motionGrabs, listener);
  }


  /**
   * Motion ids go only to motion grabs and all other ids go only to plain grabs. Ids matching no
   * inner case, such as MOUSE_WHEEL, are dropped.
   */
  public void processMouseGrabs(MouseEvent event)
  {
    switch(event.getID())
    {
    case MouseEvent.MOUSE_MOVED:
    case MouseEvent.MOUSE_DRAGGED:
      if (_motionGrabs != null)
      {
        switch(event.getID())
        {
        case MouseEvent.MOUSE_DRAGGED:
          _motionGrabs.mouseDragged(event);
          break;
        case MouseEvent.MOUSE_MOVED:
          _motionGrabs.mouseMoved(event);
          break;
        }
      }

      break;

    default:
      if (_grabs != null)
      {
        switch(event.getID())
        {
        case MouseEvent.MOUSE_PRESSED:
          _grabs.mousePressed(event);
          break;
        case MouseEvent.MOUSE_RELEASED:
          _grabs.mouseReleased(event);
          break;
        case MouseEvent.MOUSE_CLICKED:
          _grabs.mouseClicked(event);
          break;
        case MouseEvent.MOUSE_ENTERED:
          _grabs.mouseEntered(event);
          break;
        case MouseEvent.MOUSE_EXITED:
          _grabs.mouseExited(event);
          break;
        }
      }
    }
  }

  public Component getProxyComponent()
  {
    // The proxy is created once and reused, so the listener below is attached only once and never
    // stacks.
    if (_proxy == null)
    {
      _proxy = new Proxy();

      // Only Components which have listeners receive events, so add
      // a listener now.
      Disp disp = new Disp(this);

      _proxy.addMouseListener(disp);
      _proxy.addMouseMotionListener(disp);
    }

    return _proxy;
  }


  /**
   * Determines which cursor to return for the proxy. If the grabbing
   * component is underneath the pointer then null is returned, which is the
   * proxy default; otherwise the grabbing component's cursor is returned.
   */
  protected Cursor getCursor(Component grabbing,
                             boolean isGrabbingUnderneath,
                             boolean hasMotionGrabs)
  {
    if (!isGrabbingUnderneath)
      return grabbing.getCursor();
    else
      return null;
  }

// Data members
  private MouseListener _grabs;
  private MouseMotionListener _motionGrabs;
  private Component     _proxy;
}
