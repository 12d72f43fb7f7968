/*
 * Property manager whose value is an event: setting it forwards the event to the bean manager for
 * dispatch, and reading it yields nothing.
 */
package oracle.forms.beans;

import java.util.EventObject;

import oracle.forms.ui.BeanManager;

public class EventPM extends PropertyManager {

  static Class EventObjectClass;

  /**
   * Creates a new PropertyManager for a Event.
   *
   * @param beanManager BeanManager instance for this Event
   */
  public EventPM(BeanManager beanManager) {
    super(beanManager, EventObjectClass != null ? EventObjectClass : (EventObjectClass = classForName("java.util.EventObject")));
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
   * Events are not stored, so there is never a value to read back.
   */
  public Object getProperty() {
    return null;
  }

  public boolean setProperty(Object property) {
    // The value must be an EventObject or the cast throws; on success the result is always true.
    getManager().dispatchEvent((EventObject) property);
    return true;
  }

}
