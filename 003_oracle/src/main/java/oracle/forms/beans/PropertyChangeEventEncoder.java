package oracle.forms.beans;

import java.beans.PropertyChangeEvent;

public class PropertyChangeEventEncoder extends EventEncoder {

  static Class PropertyChangeEventClass;

  public PropertyChangeEventEncoder() {
    super(PropertyChangeEventClass != null ? PropertyChangeEventClass : (PropertyChangeEventClass = classForName("java.beans.PropertyChangeEvent")));
  }

  static Class classForName(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  /**
   * The property name and its new value, e.g. "text,hello".
   */
  public String toString(Object value) {
    PropertyChangeEvent event = (PropertyChangeEvent) value;
    return event.getPropertyName() + "," + event.getNewValue();
  }

}
