package oracle.forms.beans;

public class ByteEncoder extends FormsEncoder {

  static Class ByteClass;

  public ByteEncoder() {
    super(ByteClass != null ? ByteClass : (ByteClass = classForName("java.lang.Byte")));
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
   * A string that is not a number returns null.
   */
  public Object fromString(String string) {
    try {
      return string != null ? new Byte(string.trim()) : null;
    }
    catch (NumberFormatException ex) {
      return null;
    }
  }

  public String toString(Object value) {
    return value != null ? value.toString() : null;
  }

}
