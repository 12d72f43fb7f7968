/*
 * Encodes AWT action events as a fixed string, caching the event Class in a static field on first
 * construction.
 */
package oracle.forms.beans;

public class ActionEventEncoder extends EventEncoder {

  static Class ActionEventClass;

  public ActionEventEncoder() {
    super(ActionEventClass != null ? ActionEventClass : (ActionEventClass = classForName("java.awt.event.ActionEvent")));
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
    // Any non-null event, whatever its command, encodes as the same constant.
    return value != null ? "ACTION_PERFORMED" : null;
  }

}
