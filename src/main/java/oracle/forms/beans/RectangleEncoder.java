/*
 * Converts java.awt.Rectangle values to and from space-separated text of x, y, width and height,
 * so toString output such as "1 2 30 40" parses back through fromString into an equal rectangle.
 */
package oracle.forms.beans;

import java.awt.Rectangle;
import java.util.StringTokenizer;

public class RectangleEncoder extends FormsEncoder {

  public RectangleEncoder() {
    super(Rectangle.class);
  }

  /**
   * Expects exactly four integers in x, y, width, height order, e.g. "1 2 30 40". Any other count
   * or a non-integer returns null.
   */
  public Object fromString(String string) {
    // Only the space is a delimiter: runs of spaces collapse, but "1\t2 30 40" counts three tokens
    // and gives null.
    StringTokenizer stringTokens = new StringTokenizer(string, " ");
    if (stringTokens.countTokens() != 4)
      return null;
    try {
      return new Rectangle(Integer.parseInt(stringTokens.nextToken()),
                           Integer.parseInt(stringTokens.nextToken()),
                           Integer.parseInt(stringTokens.nextToken()),
                           Integer.parseInt(stringTokens.nextToken()));
    }
    catch (NumberFormatException ex) {
      return null;
    }
  }

  public String toString(Object value) {
    return value != null
            ? String.valueOf(((Rectangle) value).x) + " " +
            ((Rectangle) value).y + " " +
            ((Rectangle) value).width + " " +
            ((Rectangle) value).height
            : null;
  }

}
