/*
 * Converts Dimension objects to and from text of the form "width height", caching the Dimension
 * Class on first construction.
 */
package oracle.forms.beans;

import java.awt.Dimension;

public class DimensionEncoder extends FormsEncoder {

  static Class DimensionClass;

  public DimensionEncoder() {
    super(DimensionClass != null ? DimensionClass : (DimensionClass = classForName("java.awt.Dimension")));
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
    Integer width, height;
    // The first space splits width from height; with no space at all the result is null.
    int separator = string.indexOf(' ');
    if (separator < 0) {
      return null;
    }
    try {
      width = new Integer(string.substring(0, separator));
      // Any non-numeric part gives null: "640 480" becomes Dimension(640, 480), while "640  480"
      // fails because " 480" does not parse.
      height = new Integer(string.substring(separator + 1));
    }
    catch (NumberFormatException ex) {
      return null;
    }
    return new Dimension(width.intValue(), height.intValue());
  }

  public String toString(Object object) {
    // Writes width, one space and height, which is the form fromString reads back.
    return object != null ? String.valueOf(((Dimension) object).width) + " " + ((Dimension) object).height : null;
  }

}
