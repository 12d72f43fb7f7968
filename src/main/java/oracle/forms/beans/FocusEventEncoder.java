/*
 * Encodes AWT focus events as the name of their gained or lost event ID, caching the event Class
 * on first construction.
 */
package oracle.forms.beans;

import java.awt.event.FocusEvent;

public class FocusEventEncoder extends EventEncoder {

  static Class FocusEventClass;

  public FocusEventEncoder() {
    super(FocusEventClass != null ? FocusEventClass : (FocusEventClass = classForName("java.awt.event.FocusEvent")));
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
    FocusEvent event = (FocusEvent) value;
    // An ID other than FOCUS_GAINED or FOCUS_LOST keeps this generic name.
    String mapping = "FOCUS_EVENT";
    if (event.getID() == java.awt.event.FocusEvent.FOCUS_GAINED)
      mapping = "FOCUS_GAINED";
    else if (event.getID() == java.awt.event.FocusEvent.FOCUS_LOST)
      mapping = "FOCUS_LOST";
    return mapping;
  }

}
