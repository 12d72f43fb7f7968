package oracle.forms.beans;

import java.awt.event.TextEvent;

public class TextEventEncoder extends EventEncoder {

  static Class TextEventClass;

  public TextEventEncoder() {
    super(TextEventClass != null ? TextEventClass : (TextEventClass = classForName("java.awt.event.TextEvent")));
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
    TextEvent event = (TextEvent) value;
    String mapping = "TEXT_EVENT";
    if (event.getID() == java.awt.event.TextEvent.TEXT_VALUE_CHANGED)
      mapping = "TEXT_VALUE_CHANGED";
    return mapping;
  }

}
