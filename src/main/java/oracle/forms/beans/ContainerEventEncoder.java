/*
 * Encodes AWT container events as the name of their added or removed event ID, caching the event
 * Class on first construction.
 */
package oracle.forms.beans;

import java.awt.event.ContainerEvent;

public class ContainerEventEncoder extends EventEncoder {

  static Class ContainerEventClass;

  public ContainerEventEncoder() {
    super(ContainerEventClass != null ? ContainerEventClass : (ContainerEventClass = classForName("java.awt.event.ContainerEvent")));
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
    ContainerEvent event = (ContainerEvent) value;
    // Any other ID keeps this default name, which is the same one the component event encoder
    // uses.
    String mapping = "COMPONENT_EVENT";
    if (event.getID() == java.awt.event.ContainerEvent.COMPONENT_ADDED)
      mapping = "COMPONENT_ADDED";
    else if (event.getID() == java.awt.event.ContainerEvent.COMPONENT_REMOVED)
      mapping = "COMPONENT_REMOVED";
    return mapping;
  }

}
