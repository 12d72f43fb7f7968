package oracle.forms.beans;

import java.awt.Point;

public class PointEncoder extends FormsEncoder {

  public PointEncoder() {
    super(Point.class);
  }

  /**
   * Splits at the first space, e.g. "10 20" gives Point(10, 20). A non-numeric part returns null.
   */
  public Object fromString(String string) {
    Integer x, y;
    // With no space, separator is -1 and substring throws. The catch below turns that into null.
    int separator = string.indexOf(' ');
    try {
      x = new Integer(string.substring(0, separator));
      y = new Integer(string.substring(separator + 1));
    }
    catch (RuntimeException ex) {
      return null;
    }
    return new Point(x.intValue(), y.intValue());
  }

  public String toString(Object object) {
    // Writes the same "x y" form that fromString reads.
    return object != null ? String.valueOf(((Point) object).x) + " " + ((Point) object).y : null;
  }

}
