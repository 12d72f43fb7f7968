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
    if (!isGrabbingUnderneath)
      return grabbing.getCursor();
    else
      return null;
  }

// Data members
  private MouseListener _grabs;
  private MouseMotionListener _motionGrabs;
  private Component     _proxy;

  /**
   * Forwards mouse events that reach the proxy to the component under the pointer in the proxy's
   * parent. It also creates entered and exited events as the pointer crosses from one component to
   * another.
   */
  private class Disp
    implements MouseListener, MouseMotionListener
  {
    public void mousePressed(MouseEvent mouseevent)
    {
      Point point = new Point();
      Component component = _checkTarget(mouseevent, point);
      try
      {
        _redispatchEvent(mouseevent, component, 501, point);
      }
      finally
      {
        // These are set in finally so the press target is recorded even if dispatch throws. Later
        // drags and the release go to this component.
        _clickComponent = component;
        _dragComponent = component;
        mouseevent.consume();
      }
    }

    public void mouseClicked(MouseEvent mouseevent)
    {
      Point point = new Point();
      Component component = _checkTarget(mouseevent, point);
      // A click is only forwarded if it lands on the component that got the press.
      if (component == _clickComponent)
        _redispatchEvent(mouseevent, component, 500, point);
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
      if (_dragComponent != null)
      {
        try
        {
          _redispatchEvent(mouseevent, _dragComponent, 502);
        }
        finally
        {
          // Cleared even if dispatch throws. A stale drag target would keep blocking entered and
          // exited events in _checkTarget.
          _dragComponent = null;
        }
      }
    }

    public void mouseEntered(MouseEvent mouseevent)
    {
      _checkTarget(mouseevent);
    }

    public void mouseExited(MouseEvent mouseevent)
    {
      _checkTarget(mouseevent);
    }

    public void mouseDragged(MouseEvent mouseevent)
    {
      _checkTarget(mouseevent);
      _redispatchEvent(mouseevent, _dragComponent, 506);
    }

    public void mouseMoved(MouseEvent mouseevent)
    {
      Component component = _mouseComponent;
      Point point = new Point();
      Component component1 = _checkTarget(mouseevent, point);
      // A move is forwarded only if the pointer stayed on the same component. If _checkTarget just
      // changed the target, the new component got an entered event instead.
      if ((component == component1) && (component1 != null))
        _redispatchEvent(mouseevent, component1, 503, point);
    }

    private Component _checkTarget(MouseEvent mouseevent)
    {
      return _checkTarget(mouseevent, new Point());
    }

    private Component _checkTarget(MouseEvent mouseevent, Point point)
    {
      Component component = null;
      // 505 is MOUSE_EXITED. When the pointer leaves the proxy, the target stays null, so the
      // current component gets its exit.
      if (mouseevent.getID() != 505)
      {
        point.x = mouseevent.getX();
        point.y = mouseevent.getY();
        component = ComponentUtils.getTargetComponent(getProxyComponent().getParent(), point);
      }
      if (component != _mouseComponent)
      {
        // During a drag, entered and exited events only go to the drag component itself.
        if ((_mouseComponent != null) && ((_dragComponent == null) || (_dragComponent == _mouseComponent)))
        {
          try
          {
            _redispatchEvent(mouseevent, _mouseComponent, 505);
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
            _redispatchEvent(mouseevent, component, 504, point);
          }
          finally
          {
            _mouseComponent = component;
          }
        }
      }
      return component;
    }

    private void _redispatchEvent(MouseEvent mouseevent, Component component, int i)
    {
      if (component == null)
        return;

      Container container = getProxyComponent().getParent();
      // Converts the event point into the target's coordinates by subtracting each ancestor's
      // location up to the proxy's parent. Example: (50,40), with the target at (10,5) inside a
      // child at (20,20), gives (20,15).
      Point point = new Point(mouseevent.getX(), mouseevent.getY());
      Component component1 = component;
      while ((component1 != container) && (component1 != null))
      {
        Point point1 = component1.getLocation();
        point.x -= point1.x;
        point.y -= point1.y;
        component1 = component1.getParent();
      }

      _redispatchEvent(mouseevent, component, i, point);
    }

    private void _redispatchEvent(MouseEvent mouseevent, Component component, int i, Point point)
    {
      if (component == null)
        return;

      MouseEvent mouseevent1 = new MouseEvent(component, i, mouseevent.getWhen(), mouseevent.getModifiers(), point.x, point.y, mouseevent.getClickCount(), mouseevent.isPopupTrigger());

      processMouseGrabs(mouseevent1);
      Component component1 = getProxyComponent();
      boolean flag = mouseevent1.isConsumed();
      // Remembers whether a grab consumed the enter event, so the matching exit can be judged
      // against it.
      if (i == 504)
        _enterGrabbed = flag;
      if (i == 505)
      {
        // An exit that a grab consumed after an unconsumed enter is rebuilt unconsumed. This way the
        // component never sees an enter without its exit.
        if (flag && !_enterGrabbed)
        {
          flag = false;
          mouseevent1 = new MouseEvent(component, i, mouseevent.getWhen(), mouseevent.getModifiers(), point.x, point.y, mouseevent.getClickCount(), mouseevent.isPopupTrigger());
        }

        _enterGrabbed = false;
      }
      // Events aimed at the proxy's parent itself are never dispatched again.
      if ((!flag) && (component != component1.getParent()))
      {
        if ((component instanceof LWComponent))
          ((LWComponent)component).redispatchEvent(mouseevent1);
        else
          component.dispatchEvent(mouseevent1);
      }
      Cursor cursor = getCursor(component, flag, mouseevent1.isConsumed());
      if (cursor == null)
        cursor = Cursor.getDefaultCursor();
      // The proxy's cursor is only set when it changes.
      if (cursor != component1.getCursor())
        component1.setCursor(cursor);
    }

    public Disp()
    {
    }

    private Component _dragComponent;
    private Component _mouseComponent;
    private Component _clickComponent;
    private boolean _enterGrabbed;
  }

  /**
   * An invisible lightweight layer that passes unconsumed wheel events to the component beneath it
   * in its parent.
   */
  private static class Proxy extends LWComponent
    implements MouseWheelScrolling
  {
    public Proxy()
    {
      (new MouseWheelUtils()).addMouseWheelListener(this);
    }

    public boolean handleWheelScrolling(int i, int j, int k)
    {
      return false;
    }

    public Component getMouseWheelScrollingComponent()
    {
      return this;
    }

    /**
     * Does nothing, so the proxy never asks to be painted.
     */
    public final void repaint(long l, int i, int j, int k, int i1)
    {
    }

    protected void processEventImpl(AWTEvent awtevent)
    {
      super.processEventImpl(awtevent);
      if ((awtevent instanceof MouseEvent))
      {
        MouseEvent mouseevent = (MouseEvent)awtevent;
        if (!mouseevent.isConsumed() && MouseWheelUtils.isMouseWheelEvent(mouseevent))
        {
          Point point = new Point(mouseevent.getX(), mouseevent.getY());
          Container container = getParent();
          Component component = ComponentUtils.getTargetComponent(container, point);
          // A null target or the parent itself is skipped, so the event is not sent back up to the
          // parent.
          if ((component != null) && (component != container))
            MouseWheelUtils.dispatchMouseWheelEvent(mouseevent, component, point);
        }
      }
    }
  }
}
