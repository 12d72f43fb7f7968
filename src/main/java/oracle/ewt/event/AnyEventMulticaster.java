package oracle.ewt.event;

import java.awt.AWTEventMulticaster;
import java.util.EventListener;
import java.util.EventObject;

/**
 * Chains AnyEventListeners the way AWTEventMulticaster chains the AWT
 * listeners: each call is passed to both halves, in the order they were
 * added.
 */
public class AnyEventMulticaster extends AWTEventMulticaster
  implements AnyEventListener
{
  protected AnyEventMulticaster(EventListener a, EventListener b)
  {
    super(a, b);
  }

  public static AnyEventListener add(AnyEventListener a, AnyEventListener b)
  {
    // A null half yields the other one, so a single listener needs no wrapper and an empty chain
    // is null.
    if (a == null)
      return b;
    if (b == null)
      return a;
    return new AnyEventMulticaster(a, b);
  }

  public static AnyEventListener remove(AnyEventListener l,
                                        AnyEventListener oldl)
  {
    // removeInternal returns null when l is the listener removed.
    return (AnyEventListener)removeInternal(l, oldl);
  }

  public void processEventStart(EventObject event)
  {
    ((AnyEventListener)a).processEventStart(event);
    ((AnyEventListener)b).processEventStart(event);
  }

  public void processEventEnd(EventObject event)
  {
    ((AnyEventListener)a).processEventEnd(event);
    ((AnyEventListener)b).processEventEnd(event);
  }

  /**
   * Called by removeInternal on a chain; rebuilds it without the listener.
   */
  protected EventListener remove(EventListener oldl)
  {
    // Removing a direct half returns the other half.
    if (oldl == a)
      return b;
    if (oldl == b)
      return a;
    EventListener a2 = removeInternal(a, oldl);
    EventListener b2 = removeInternal(b, oldl);
    // With both halves unchanged, removing a listener not in the chain builds no new objects.
    if ((a2 == a) && (b2 == b))
      return this;
    // add drops a half that became null.
    return add((AnyEventListener)a2, (AnyEventListener)b2);
  }
}
