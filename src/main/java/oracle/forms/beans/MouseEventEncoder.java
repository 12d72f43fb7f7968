/*
 * Turns a mouse event into a comma-separated string of a type name and the pointer position: a
 * press at (5, 7) gives "MOUSE_PRESSED,5,7".
 */
package oracle.forms.beans;

import java.awt.event.MouseEvent;

public class MouseEventEncoder extends EventEncoder {

  public MouseEventEncoder() {
    super(MouseEvent.class);
  }

  public String toString(Object value) {
    // A value that is not a MouseEvent throws ClassCastException here.
    MouseEvent event = (MouseEvent) value;
    // An ID outside the seven types below keeps this generic name, so a wheel event gives
    // "MOUSE_EVENT,x,y".
    String mapping = "MOUSE_EVENT";
    if (event.getID() == java.awt.event.MouseEvent.MOUSE_CLICKED)
      mapping = "MOUSE_CLICKED";
    else if (event.getID() == java.awt.event.MouseEvent.MOUSE_PRESSED)
      mapping = "MOUSE_PRESSED";
    else if (event.getID() == java.awt.event.MouseEvent.MOUSE_RELEASED)
      mapping = "MOUSE_RELEASED";
    else if (event.getID() == java.awt.event.MouseEvent.MOUSE_ENTERED)
      mapping = "MOUSE_ENTERED";
    else if (event.getID() == java.awt.event.MouseEvent.MOUSE_EXITED)
      mapping = "MOUSE_EXITED";
    else if (event.getID() == java.awt.event.MouseEvent.MOUSE_MOVED)
      mapping = "MOUSE_MOVED";
    else if (event.getID() == java.awt.event.MouseEvent.MOUSE_DRAGGED)
      mapping = "MOUSE_DRAGGED";
    return mapping + "," + event.getX() + "," + event.getY();
  }

}
