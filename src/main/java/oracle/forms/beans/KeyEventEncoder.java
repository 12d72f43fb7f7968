/*
 * Encodes AWT key events as the event name plus the key's text, caching the event Class on first
 * construction.
 */
package oracle.forms.beans;

import java.awt.event.KeyEvent;

public class KeyEventEncoder extends EventEncoder {

  static Class KeyEventClass;

  public KeyEventEncoder() {
    super(KeyEventClass != null ? KeyEventClass : (KeyEventClass = classForName("java.awt.event.KeyEvent")));
  }

  static Class classForName(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  public String toString(Object value) {
    KeyEvent event = (KeyEvent) value;
    String mapping = "KEY_EVENT";
    // Typed events return the bare name with no key text; pressed, released and unknown IDs fall
    // through to append the key.
    if (event.getID() == java.awt.event.KeyEvent.KEY_PRESSED)
      mapping = "KEY_PRESSED";
    else if (event.getID() == java.awt.event.KeyEvent.KEY_RELEASED)
      mapping = "KEY_RELEASED";
    else if (event.getID() == java.awt.event.KeyEvent.KEY_TYPED)
      return "KEY_TYPED";

    // The key text comes from KeyEvent.getKeyText for the key code, giving for example
    // "KEY_RELEASED," followed by that text.
    return mapping + "," + KeyEvent.getKeyText(event.getKeyCode());
  }

}
