/*
 * Routes mouse events that land on an invisible proxy component to the component under the
 * pointer, after first offering a rebuilt copy of each event to the registered grab listeners.
 * getProxyComponent builds the proxy once and attaches one Disp, which finds the target inside the
 * proxy's parent and sends synthetic exit and enter events as the target changes. It forwards each
 * event with coordinates relative to that target. The target gets the event only if no grab
 * consumed it, and the proxy's cursor follows that outcome. Disp keeps press, hover and click
 * targets between calls, so press, drag and release must arrive in order.
 */
package oracle.ewt.event.tracking;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.scrolling.MouseWheelScrolling;
import oracle.ewt.scrolling.MouseWheelUtils;
import oracle.ewt.util.ComponentUtils;

public class GlassMouseGrabProvider implements MouseGrabProvider
{
  public GlassMouseGrabProvider()
  {
  }


// MouseGrabProvider interface

  public void addMouseGrab(MouseListener listener)
  {
    _grabs = AWTEventMulticaster.add(listener, _grabs);
  }

  public void removeMouseGrab(MouseListener listener)
  {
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
   * Move and drag IDs reach only the motion grabs, and every other ID reaches the plain grabs; a
   * chain that is null, or an ID not named in the inner switch, leaves the event untouched.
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
    // Disp resolves targets against the proxy's parent, so what it finds depends on the container
    // the caller adds this proxy to.
    if (_proxy == null)
    {
      _proxy = new Proxy();

      // Only Components which have listeners receive events, so add
      // a listener now.
      Disp disp = new Disp();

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
    // _redispatchEvent passes whether a grab consumed the event as the second argument, so a
    // grabbed event gives null, which the caller turns into the default cursor.
    if (!isGrabbingUnderneath)
      return grabbing.getCursor();
    else
      return null;
  }

// Data members
  private MouseListener _grabs;
  /**
   * Both chains are built with AWTEventMulticaster and stay null while no listener of their kind
   * is registered.
   */
  private MouseMotionListener _motionGrabs;
  private Component     _proxy;

  private class Disp
    implements MouseListener, MouseMotionListener
  {
    public void mousePressed(MouseEvent event)
    {
      Point point = new Point();
      Component component = _checkTarget(event, point);
      try
      {
        _redispatchEvent(event, component, MouseEvent.MOUSE_PRESSED, point);
      }
      finally
      {
        // Set in finally so that, even if a listener throws, the following click and release still
        // pair with this press.
        _clickComponent = component;
        _dragComponent = component;
        event.consume();
      }
    }

    public void mouseClicked(MouseEvent event)
    {
      Point point = new Point();
      Component component = _checkTarget(event, point);
      // A click is forwarded only if the pointer is over the component that got the press.
      if (component == _clickComponent)
        _redispatchEvent(event, component, MouseEvent.MOUSE_CLICKED, point);
    }

    public void mouseReleased(MouseEvent event)
    {
      // The release goes to the press target even after the pointer has left it; clearing
      // _dragComponent lets enter and exit reach other components again.
      if (_dragComponent != null)
      {
        try
        {
          _redispatchEvent(event, _dragComponent, MouseEvent.MOUSE_RELEASED);
        }
        finally
        {
          _dragComponent = null;
        }
      }
    }

    public void mouseEntered(MouseEvent event)
    {
      _checkTarget(event);
    }

    public void mouseExited(MouseEvent event)
    {
      _checkTarget(event);
    }

    public void mouseDragged(MouseEvent event)
    {
      _checkTarget(event);
      _redispatchEvent(event, _dragComponent, MouseEvent.MOUSE_DRAGGED);
    }

    public void mouseMoved(MouseEvent event)
    {
      // Read before _checkTarget, which updates _mouseComponent; a move that changes target yields
      // only exit and enter events.
      Component previous = _mouseComponent;
      Point point = new Point();
      Component target = _checkTarget(event, point);
      if ((previous == target) && (target != null))
        _redispatchEvent(event, target, MouseEvent.MOUSE_MOVED, point);
    }

    private Component _checkTarget(MouseEvent event)
    {
      return _checkTarget(event, new Point());
    }

    private Component _checkTarget(MouseEvent event, Point point)
    {
      Component component = null;
      // When the pointer leaves the proxy, the target stays null, so the
      // current component gets its exit.
      if (event.getID() != MouseEvent.MOUSE_EXITED)
      {
        point.x = event.getX();
        point.y = event.getY();
        component = ComponentUtils.getTargetComponent(getProxyComponent().getParent(), point);
      }
      if (component != _mouseComponent)
      {
        // During a drag only the drag target gets exit and enter, and the old target's exit always
        // precedes the new target's enter.
        if ((_mouseComponent != null) && ((_dragComponent == null) || (_dragComponent == _mouseComponent)))
        {
          try
          {
            _redispatchEvent(event, _mouseComponent, MouseEvent.MOUSE_EXITED);
          }
          finally
          {
            _mouseComponent = null;
          }
        }

        if ((component != null) && ((_dragComponent == null) || (_dragComponent == component)))
        {
          try
          {
            _redispatchEvent(event, component, MouseEvent.MOUSE_ENTERED, point);
          }
          finally
          {
            _mouseComponent = component;
          }
        }
      }
      return component;
    }

    private void _redispatchEvent(MouseEvent event, Component component, int id)
    {
      if (component == null)
        return;

      Container container = getProxyComponent().getParent();
      Point point = new Point(event.getX(), event.getY());
      Component ancestor = component;
      // Example: a target at (10,5) inside a panel at (100,50) that sits in the proxy's parent,
      // with the event at (130,70), ends at (130-10-100, 70-5-50) = (20,15).
      while ((ancestor != container) && (ancestor != null))
      {
        Point location = ancestor.getLocation();
        point.x -= location.x;
        point.y -= location.y;
        ancestor = ancestor.getParent();
      }

      _redispatchEvent(event, component, id, point);
    }

    private void _redispatchEvent(MouseEvent event, Component component, int id, Point point)
    {
      if (component == null)
        return;

      MouseEvent targetEvent = new MouseEvent(component, id, event.getWhen(), event.getModifiers(), point.x, point.y, event.getClickCount(), event.isPopupTrigger());

      processMouseGrabs(targetEvent);
      Component proxy = getProxyComponent();
      boolean grabbed = targetEvent.isConsumed();
      if (id == MouseEvent.MOUSE_ENTERED)
        _enterGrabbed = grabbed;
      if (id == MouseEvent.MOUSE_EXITED)
      {
        // A grab that swallows an exit without having swallowed the matching enter would leave the
        // target with an enter and no exit, so a fresh unconsumed copy is dispatched instead.
        if (grabbed && !_enterGrabbed)
        {
          grabbed = false;
          targetEvent = new MouseEvent(component, id, event.getWhen(), event.getModifiers(), point.x, point.y, event.getClickCount(), event.isPopupTrigger());
        }

        _enterGrabbed = false;
      }
      // The proxy's parent is never dispatched to here, even when it is the found target.
      if ((!grabbed) && (component != proxy.getParent()))
      {
        if ((component instanceof LWComponent))
          ((LWComponent)component).redispatchEvent(targetEvent);
        else
          component.dispatchEvent(targetEvent);
      }
      Cursor cursor = getCursor(component, grabbed, targetEvent.isConsumed());
      if (cursor == null)
        cursor = Cursor.getDefaultCursor();
      if (cursor != proxy.getCursor())
        proxy.setCursor(cursor);
    }

    public Disp()
    {
    }

    /**
     * The press target, which receives drags and the release and is cleared on release.
     */
    private Component _dragComponent;
    /**
     * The component that last received an enter.
     */
    private Component _mouseComponent;
    private Component _clickComponent;
    /**
     * Whether a grab consumed the last enter; consulted and reset on each exit.
     */
    private boolean _enterGrabbed;
  }

  private static class Proxy extends LWComponent
    implements MouseWheelScrolling
  {
    public Proxy()
    {
      (new MouseWheelUtils()).addMouseWheelListener(this);
    }

    public boolean handleWheelScrolling(int type, int amount, int direction)
    {
      return false;
    }

    public Component getMouseWheelScrollingComponent()
    {
      return this;
    }

    /**
     * The empty body drops every repaint request for the proxy.
     */
    public final void repaint(long tm, int x, int y, int width, int height)
    {
    }

    protected void processEventImpl(AWTEvent event)
    {
      super.processEventImpl(event);
      if ((event instanceof MouseEvent))
      {
        MouseEvent mouseEvent = (MouseEvent)event;
        // Once the proxy's own listeners are done, an unconsumed wheel event goes to the component
        // under the pointer, never to the parent itself.
        if (!mouseEvent.isConsumed() && MouseWheelUtils.isMouseWheelEvent(mouseEvent))
        {
          Point point = new Point(mouseEvent.getX(), mouseEvent.getY());
          Container container = getParent();
          Component component = ComponentUtils.getTargetComponent(container, point);
          if ((component != null) && (component != container))
            MouseWheelUtils.dispatchMouseWheelEvent(mouseEvent, component, point);
        }
      }
    }
  }
}
