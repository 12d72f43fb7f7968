package oracle.ewt.event.tracking;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Carries out the KeyFilterProvider contract for a component: while filters
 * are registered, each key event aimed at the component or one of its
 * children goes to the filters first. A filter that consumes the event stops
 * its delivery.
 */
public class KeyFilterSupport implements KeyEventDispatcher
{
  public KeyFilterSupport()
  {
  }

  /**
   * Only events aimed at this component or below it are filtered. While the component is null, no
   * event is.
   */
  public void setComponent(Component component)
  {
    _component = component;
  }

  public void addKeyFilter(KeyListener listener)
  {
    // The dispatcher is registered only while there are filters.
    if (_filters == null && listener != null)
      KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
    _filters = AWTEventMulticaster.add(_filters, listener);
  }

  public void removeKeyFilter(KeyListener listener)
  {
    _filters = AWTEventMulticaster.remove(_filters, listener);
    if (_filters == null)
      KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
  }

  public boolean dispatchKeyEvent(KeyEvent event)
  {
    // The chain is read once, so a filter removed during dispatch cannot null it between the check
    // and the calls.
    KeyListener filters = _filters;
    // Returning false lets the focus manager deliver the event as usual.
    if (filters == null || !_isFiltered(event.getComponent()))
      return false;

    // Other key ids reach no filter.
    switch (event.getID())
    {
    case KeyEvent.KEY_TYPED:
      filters.keyTyped(event);
      break;
    case KeyEvent.KEY_PRESSED:
      filters.keyPressed(event);
      break;
    case KeyEvent.KEY_RELEASED:
      filters.keyReleased(event);
      break;
    }

    // A consumed event is not dispatched any further.
    return event.isConsumed();
  }

  private boolean _isFiltered(Component target)
  {
    for (Component c = target; c != null; c = c.getParent())
    {
      if (c == _component)
        return true;
    }
    return false;
  }

  private Component   _component;
  private KeyListener _filters;
}
