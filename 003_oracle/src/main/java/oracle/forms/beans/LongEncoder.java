package oracle.forms.beans;

public class LongEncoder extends FormsEncoder {

  static Class LongClass;

  public LongEncoder() {
    super(LongClass != null ? LongClass : (LongClass = classForName("java.lang.Long")));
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
