package oracle.forms.beans;

public class BooleanEncoder extends FormsEncoder {

  static Class BooleanClass;

  public BooleanEncoder() {
    super(BooleanClass != null ? BooleanClass : (BooleanClass = classForName("java.lang.Boolean")));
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
   * "true" in any case gives TRUE, any other string FALSE.
   */
  public Object fromString(String string) {
    return string != null ? (string.trim().equalsIgnoreCase("true") ? Boolean.TRUE : Boolean.FALSE) : null;
  }

  public String toString(Object value) {
    return value != null ? value.toString() : null;
  }

}
