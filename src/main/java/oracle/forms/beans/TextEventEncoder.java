/*
 * Names a text event for the server: a value-changed event gives "TEXT_VALUE_CHANGED", and any
 * other event ID gives the generic "TEXT_EVENT".
 */
package oracle.forms.beans;

import java.awt.event.TextEvent;

public class TextEventEncoder extends EventEncoder {

  public TextEventEncoder() {
    super(TextEvent.class);
  }

  public String toString(Object value) {
    TextEvent event = (TextEvent) value;
    String mapping = "TEXT_EVENT";
    if (event.getID() == java.awt.event.TextEvent.TEXT_VALUE_CHANGED)
      mapping = "TEXT_VALUE_CHANGED";
    return mapping;
  }

}
