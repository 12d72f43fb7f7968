package oracle.forms.beans;

public class CharacterEncoder extends FormsEncoder {

  public CharacterEncoder() {
    super(Character.class);
  }

  /**
   * The first character of the string; an empty string returns null.
   */
  public Object fromString(String string) {
    // Characters after the first are dropped, and the string is not trimmed, so " a" gives a
    // space.
    return (string != null && string.length() > 0) ? new Character(string.charAt(0)) : null;
  }

  public String toString(Object value) {
    return value != null ? value.toString() : null;
  }

}
