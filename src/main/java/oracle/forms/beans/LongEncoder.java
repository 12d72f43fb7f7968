package oracle.forms.beans;

public class LongEncoder extends FormsEncoder {

  public LongEncoder() {
    super(Long.class);
  }

  /**
   * A string that is not a number returns null.
   */
  public Object fromString(String string) {
    try {
      // The string is trimmed. Values outside the long range also give null.
      return string != null ? new Long(string.trim()) : null;
    }
    catch (NumberFormatException ex) {
      return null;
    }
  }

  public String toString(Object value) {
    return value != null ? value.toString() : null;
  }

}
