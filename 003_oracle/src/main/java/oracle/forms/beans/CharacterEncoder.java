package oracle.forms.beans;

public class CharacterEncoder extends FormsEncoder {

  static Class CharacterClass;

  public CharacterEncoder() {
    super(CharacterClass != null ? CharacterClass : (CharacterClass = classForName("java.lang.Character")));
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
   * The first character of the string; an empty string returns null.
   */
  public Object fromString(String string) {
    return (string != null && string.length() > 0) ? new Character(string.charAt(0)) : null;
  }

  public String toString(Object value) {
    return value != null ? value.toString() : null;
  }

}
