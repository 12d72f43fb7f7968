package oracle.forms.beans;

public class ShortEncoder extends FormsEncoder {

  static Class ShortClass;

  public ShortEncoder() {
    super(ShortClass != null ? ShortClass : (ShortClass = classForName("java.lang.Short")));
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
