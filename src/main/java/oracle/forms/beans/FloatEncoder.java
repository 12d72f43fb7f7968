package oracle.forms.beans;

public class FloatEncoder extends FormsEncoder {

  public FloatEncoder() {
    super(Float.class);
  }

  /**
   * A string that is not a number returns null.
   */
  public Object fromString(String string) {
    try {
      // The string is trimmed. Values beyond the float range become infinity instead of giving
      // null.
      return string != null ? new Float(string.trim()) : null;
    }
    catch (NumberFormatException ex) {
      return null;
    }
  }

  public String toString(Object value) {
    return value != null ? value.toString() : null;
  }

}
