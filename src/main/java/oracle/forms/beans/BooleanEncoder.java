package oracle.forms.beans;

public class BooleanEncoder extends FormsEncoder {

  public BooleanEncoder() {
    super(Boolean.class);
  }

  /**
   * "true" in any case gives TRUE, any other string FALSE.
   */
  public Object fromString(String string) {
    // Surrounding spaces are ignored, so " TRUE " gives TRUE. null stays null.
    return string != null ? (string.trim().equalsIgnoreCase("true") ? Boolean.TRUE : Boolean.FALSE) : null;
  }

  public String toString(Object value) {
    return value != null ? value.toString() : null;
  }

}
