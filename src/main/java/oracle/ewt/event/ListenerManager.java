package oracle.ewt.event;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Keeps the listeners of one kind for a component, in the order they were
 * added. Each listener is held once.
 */
public class ListenerManager
{
  public ListenerManager()
  {
  }

  /**
   * Synchronized with getListeners, so a copy never sees a change halfway.
   */
  public synchronized void addListener(Object listener)
  {
    // Null and duplicates, by equals, are ignored.
    if ((listener != null) && !_listeners.contains(listener))
      _listeners.addElement(listener);
  }

  public synchronized void removeListener(Object listener)
  {
    _listeners.removeElement(listener);
  }

  /**
   * Returns the listeners as they are now, or null when there are none.
   * The enumeration is a copy, so a listener may add or remove listeners
   * while the others are told.
   */
  public synchronized Enumeration getListeners()
  {
    // Null rather than an empty enumeration, so callers must check before iterating.
    if (_listeners.isEmpty())
      return null;

    return ((Vector)_listeners.clone()).elements();
  }

  private final Vector _listeners = new Vector();
}
