/*
 * Encodes AWT component events as the name of their event ID, caching the event Class in a static
 * field on first construction.
 */
package oracle.forms.beans;

import java.awt.event.ComponentEvent;

public class ComponentEventEncoder extends EventEncoder {

  static Class ComponentEventClass;

  public ComponentEventEncoder() {
    super(ComponentEventClass != null ? ComponentEventClass : (ComponentEventClass = classForName("java.awt.event.ComponentEvent")));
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
    ComponentEvent event = (ComponentEvent) value;
    // An ID matching none of the four component event IDs falls back to this generic name.
    String mapping = "COMPONENT_EVENT";
    // Each branch compares the event's ID with one ComponentEvent constant; for instance, a
    // resized event encodes as "COMPONENT_RESIZED".
    if (event.getID() == java.awt.event.ComponentEvent.COMPONENT_HIDDEN)
      mapping = "COMPONENT_HIDDEN";
    else if (event.getID() == java.awt.event.ComponentEvent.COMPONENT_MOVED)
      mapping = "COMPONENT_MOVED";
    else if (event.getID() == java.awt.event.ComponentEvent.COMPONENT_RESIZED)
      mapping = "COMPONENT_RESIZED";
    else if (event.getID() == java.awt.event.ComponentEvent.COMPONENT_SHOWN)
      mapping = "COMPONENT_SHOWN";
    return mapping;
  }

}
