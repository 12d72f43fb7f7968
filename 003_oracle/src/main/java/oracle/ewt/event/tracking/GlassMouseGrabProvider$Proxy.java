package oracle.ewt.event.tracking;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.scrolling.MouseWheelScrolling;
import oracle.ewt.scrolling.MouseWheelUtils;
import oracle.ewt.util.ComponentUtils;

/**
 * An invisible lightweight layer that passes unconsumed wheel events to the component beneath it
 * in its parent.
 */
class Proxy extends LWComponent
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
