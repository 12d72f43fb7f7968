/*
 * Names a window event for the server by its AWT event ID, giving the constant's own name for each
 * of the seven IDs checked, such as "WINDOW_CLOSING".
 */
package oracle.forms.beans;

import java.awt.event.WindowEvent;

public class WindowEventEncoder extends EventEncoder {

  public WindowEventEncoder() {
    super(WindowEvent.class);
  }

  public String toString(Object value) {
    WindowEvent event = (WindowEvent) value;
    // This fallback covers IDs with no branch below, such as WINDOW_GAINED_FOCUS or
    // WINDOW_STATE_CHANGED, which all come out as "WINDOW_EVENT".
    String mapping = "WINDOW_EVENT";
    if (event.getID() == java.awt.event.WindowEvent.WINDOW_OPENED)
      mapping = "WINDOW_OPENED";
    else if (event.getID() == java.awt.event.WindowEvent.WINDOW_CLOSING)
      mapping = "WINDOW_CLOSING";
    else if (event.getID() == java.awt.event.WindowEvent.WINDOW_CLOSED)
      mapping = "WINDOW_CLOSED";
    else if (event.getID() == java.awt.event.WindowEvent.WINDOW_ICONIFIED)
      mapping = "WINDOW_ICONIFIED";
    else if (event.getID() == java.awt.event.WindowEvent.WINDOW_DEICONIFIED)
      mapping = "WINDOW_DEICONIFIED";
    else if (event.getID() == java.awt.event.WindowEvent.WINDOW_ACTIVATED)
      mapping = "WINDOW_ACTIVATED";
    else if (event.getID() == java.awt.event.WindowEvent.WINDOW_DEACTIVATED)
      mapping = "WINDOW_DEACTIVATED";
    return mapping;
  }

}
