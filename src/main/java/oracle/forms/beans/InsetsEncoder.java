/*
 * Converts Insets to and from four space-separated integers in top, left, bottom, right order,
 * caching the Insets Class on first construction.
 */
package oracle.forms.beans;

import java.awt.Insets;
import java.util.StringTokenizer;

public class InsetsEncoder extends FormsEncoder {

  static Class InsetsClass;

  public InsetsEncoder() {
    super(InsetsClass != null ? InsetsClass : (InsetsClass = classForName("java.awt.Insets")));
  }

  static Class classForName(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  public Object fromString(String string) {
    Integer top, left, bottom, right;
    StringTokenizer stringTokens = new StringTokenizer(string, " ");
    // Exactly four tokens are required: "1 2 3" gives null, and any token that does not parse as
    // an integer also gives null.
    if (stringTokens.countTokens() == 4) {
      try {
        top = new Integer(stringTokens.nextToken());
        left = new Integer(stringTokens.nextToken());
        bottom = new Integer(stringTokens.nextToken());
        right = new Integer(stringTokens.nextToken());
      }
      catch (NumberFormatException ex) {
        return null;
      }
    }
    else
      return null;
    // The token order matches the Insets constructor, so "1 2 3 4" gives top 1, left 2, bottom 3,
    // right 4.
    return new Insets(top.intValue(), left.intValue(), bottom.intValue(), right.intValue());
  }

  public String toString(Object value) {
    // Writes the fields in the same order fromString reads, so Insets(1, 2, 3, 4) round-trips as
    // "1 2 3 4".
    return value != null
            ? String.valueOf(((Insets) value).top) + " " +
            ((Insets) value).left + " " +
            ((Insets) value).bottom + " " +
            ((Insets) value).right
            : null;
  }

}
