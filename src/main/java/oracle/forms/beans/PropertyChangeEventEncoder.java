package oracle.forms.beans;

import java.beans.PropertyChangeEvent;

public class PropertyChangeEventEncoder extends EventEncoder {

  public PropertyChangeEventEncoder() {
    super(PropertyChangeEvent.class);
  }

  /**
   * The property name and its new value, e.g. "text,hello".
   */
  public String toString(Object value) {
    PropertyChangeEvent event = (PropertyChangeEvent) value;
    // A null new value is written as the text "null".
    return event.getPropertyName() + "," + event.getNewValue();
  }

}
