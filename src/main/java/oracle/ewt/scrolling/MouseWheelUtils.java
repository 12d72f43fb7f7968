package oracle.ewt.scrolling;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

/**
 * Turns the AWT mouse wheel events of a component into calls of its
 * MouseWheelScrolling.handleWheelScrolling, and passes wheel events on to
 * other components.
 */
public class MouseWheelUtils
{
  public MouseWheelUtils()
  {
  }

  /**
   * True when wheel scrolling is available at all; each component may still
   * turn it off for itself. Every supported runtime delivers wheel events.
   */
  public static boolean isWheelScrollingEnabled()
  {
    return true;
  }

  public static boolean isMouseWheelEvent(MouseEvent event)
  {
    return (event instanceof MouseWheelEvent);
  }

  /**
   * Sends a copy of the wheel event to the target, at the point given in
   * the coordinates of the event's source. The event is consumed when the
   * copy is.
   */
  public static void dispatchMouseWheelEvent(MouseEvent event,
                                             Component target,
                                             Point point)
  {
    // The event must be a MouseWheelEvent, or this cast throws ClassCastException;
    // isMouseWheelEvent tests for that first.
    MouseWheelEvent wheel = (MouseWheelEvent)event;
    // Moves the point from the source's coordinates into the target's, so the copy lands at the
    // same screen spot.
    Point p = SwingUtilities.convertPoint(wheel.getComponent(), point, target);
    // The copy keeps the scroll type, amount and rotation, so the target scrolls exactly as far as
    // the source would.
    MouseWheelEvent copy = new MouseWheelEvent(target, wheel.getID(),
                                               wheel.getWhen(),
                                               wheel.getModifiers(),
                                               p.x, p.y,
                                               wheel.getClickCount(),
                                               wheel.isPopupTrigger(),
                                               wheel.getScrollType(),
                                               wheel.getScrollAmount(),
                                               wheel.getWheelRotation());
    target.dispatchEvent(copy);
    if (copy.isConsumed())
      event.consume();
  }

  public synchronized void addMouseWheelListener(MouseWheelScrolling scrolling)
  {
    // Listeners are keyed by the MouseWheelScrolling object; adding it twice keeps the one
    // listener.
    if (_listeners.get(scrolling) != null)
      return;

    MouseWheelListener listener = new Listener(scrolling);
    _listeners.put(scrolling, listener);
    // Removal asks for the component again, so it must return the same component between add and
    // remove.
    scrolling.getMouseWheelScrollingComponent().addMouseWheelListener(listener);
  }

  public synchronized void removeMouseWheelListener(MouseWheelScrolling scrolling)
  {
    MouseWheelListener listener = (MouseWheelListener)_listeners.remove(scrolling);
    if (listener != null)
      scrolling.getMouseWheelScrollingComponent().removeMouseWheelListener(listener);
  }

  private static class Listener implements MouseWheelListener
  {
    Listener(MouseWheelScrolling scrolling)
    {
      _scrolling = scrolling;
    }

    public void mouseWheelMoved(MouseWheelEvent e)
    {
      // An event that an earlier listener has already consumed is not scrolled a second time.
      if (e.isConsumed())
        return;

      int rotation = e.getWheelRotation();
      int type;
      int amount;
      // Unit scrolling moves the platform's units per notch; block
      // scrolling one block per notch.
      if (e.getScrollType() == MouseWheelEvent.WHEEL_BLOCK_SCROLL)
      {
        type = 1;
        // Example: rotation −2 gives amount 2 and direction −2.
        amount = Math.abs(rotation);
      }
      else
      {
        type = 0;
        // Units to scroll is scroll amount times rotation. Example: 3 per notch and rotation −2
        // gives −6, so amount 6.
        amount = Math.abs(e.getUnitsToScroll());
      }

      // Direction is the raw signed rotation, not just ±1.
      if (_scrolling.handleWheelScrolling(type, amount, rotation))
        e.consume();
    }

    private final MouseWheelScrolling _scrolling;
  }

  private final Hashtable _listeners = new Hashtable();
}
