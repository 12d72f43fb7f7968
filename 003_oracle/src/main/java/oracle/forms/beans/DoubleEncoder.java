package oracle.forms.beans;

public class DoubleEncoder extends FormsEncoder {

  static Class DoubleClass;

  public DoubleEncoder() {
    super(DoubleClass != null ? DoubleClass : (DoubleClass = classForName("java.lang.Double")));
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
      return string != null ? new Double(string.trim()) : null;
    }
    catch (NumberFormatException ex) {
      return null;
    }
  }

  public String toString(Object value) {
    return value != null ? value.toString() : null;
  }

}
