/*
 * Base event encoder: renders any EventObject through its own toString and never decodes text back
 * into an event.
 */
package oracle.forms.beans;

import java.util.EventObject;

public class EventEncoder extends FormsEncoder {

  static Class EventObjectClass;

  public EventEncoder() {
    super(EventObjectClass != null ? EventObjectClass : (EventObjectClass = classForName("java.util.EventObject")));
  }

  /**
   * Used by the typed event encoders to report their own event Class as the type.
   */
  public EventEncoder(Class type) {
    super(type);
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
   * Events cannot be rebuilt from text, so decoding always yields null.
   */
  public Object fromString(String value) {
    return null;
  }

  public String toString(Object value) {
    return ((EventObject) value).toString();
  }

}
