package oracle.forms.beans;

public class IntegerEncoder extends FormsEncoder {

  static Class IntegerClass;

  public IntegerEncoder() {
    super(IntegerClass != null ? IntegerClass : (IntegerClass = classForName("java.lang.Integer")));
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
