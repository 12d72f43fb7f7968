package oracle.forms.beans;

public class IntegerEncoder extends FormsEncoder {

  public IntegerEncoder() {
    super(Integer.class);
  }

  /**
   * A string that is not a number returns null.
   */
  public Object fromString(String string) {
    try {
      // The string is trimmed. Values outside the int range also give null.
      return string != null ? new Integer(string.trim()) : null;
    }
    catch (NumberFormatException ex) {
      return null;
    }
  }

  public String toString(Object value) {
    return value != null ? value.toString() : null;
  }

}
