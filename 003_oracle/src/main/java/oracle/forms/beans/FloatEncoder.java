package oracle.forms.beans;

public class FloatEncoder extends FormsEncoder {

  static Class FloatClass;

  public FloatEncoder() {
    super(FloatClass != null ? FloatClass : (FloatClass = classForName("java.lang.Float")));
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
