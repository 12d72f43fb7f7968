package oracle.forms.beans;

public class ShortEncoder extends FormsEncoder {

  public ShortEncoder() {
    super(Short.class);
  }

  /**
   * A string that is not a number returns null.
   */
  public Object fromString(String string) {
    try {
      // The string is trimmed. Values outside -32768..32767 give null.
      return string != null ? new Short(string.trim()) : null;
    }
    catch (NumberFormatException ex) {
      return null;
    }
  }

  public String toString(Object value) {
    return value != null ? value.toString() : null;
  }

}
