/*
 * Encodes AWT item events as the event name followed by a comma and the selection state, caching
 * the event Class on first construction.
 */
package oracle.forms.beans;

import java.awt.event.ItemEvent;

public class ItemEventEncoder extends EventEncoder {

  static Class ItemEventClass;

  public ItemEventEncoder() {
    super(ItemEventClass != null ? ItemEventClass : (ItemEventClass = classForName("java.awt.event.ItemEvent")));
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
    ItemEvent event = (ItemEvent) value;
    String mapping = "ITEM_EVENT";
    if (event.getID() == java.awt.event.ItemEvent.ITEM_STATE_CHANGED)
      mapping = "ITEM_STATE_CHANGED";
    // Every state other than SELECTED is written as DESELECTED, so a selected change gives
    // "ITEM_STATE_CHANGED,SELECTED".
    if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED)
      mapping += ",SELECTED";
    else
      mapping += ",DESELECTED";
    return mapping;
  }

}
