package oracle.ewt.lwAWT.lwMenu;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

// Listener registered on the component that has had the keyEvent
// redispatched to it.  This listener consumes the key events until
// the key is released or the component loses focus.
class KeyConsumer implements KeyListener, FocusListener
{
  /**
   * Listens from construction on, on the component that was the source of the given event.
   */
  public KeyConsumer(KeyEvent event)
  {
    _comp = event.getComponent();
    _comp.addKeyListener(this);
    _comp.addFocusListener(this);
  }

  // ---------------- KeyListener ----------------

  public void keyPressed(KeyEvent evt)
  {
    evt.consume();
  }

  /**
   * The release is consumed before the listeners are removed, so it is the last key event
   * swallowed.
   */
  public void keyReleased(KeyEvent evt)
  {
    evt.consume();
    _remove();
  }

  public void keyTyped(KeyEvent evt)
  {
    evt.consume();
  }

  public void focusLost(FocusEvent evt)
  {
    _remove();
  }

  public void focusGained(FocusEvent evt)
  {
  }

  /**
   * Nulling _comp makes repeated removal do nothing.
   */
  private void _remove()
  {
    if (_comp != null)
    {
      _comp.removeKeyListener(this);
      _comp.removeFocusListener(this);
      _comp = null;
    }
  }

  private Component _comp;
} // class KeyConsumer
