package oracle.ewt.laf.oracle;

import oracle.ewt.UIDefaults;
import oracle.ewt.painter.ThreeDSeparatorPainter;

/**
 * Factory for the separator defaults: "HorizInsetSeparator" and "VertInsetSeparator" are sunken
 * etched lines, "HorizOutsetSeparator" and "VertOutsetSeparator" raised ones, each centered in
 * its area.
 */
public class OracleSeparatorPainter
{
  /**
   * Holds only the static factory and is never instantiated.
   */
  private OracleSeparatorPainter()
  {
  }

  /**
   * Any other key gives null.
   */
  public static Object instantiate(UIDefaults defaults, Object key,
                                   String clientKey)
  {
    // key must be non-null. The first flag is true for the outset lines and the second is true for
    // the horizontal ones.
    if (key.equals("HorizInsetSeparator"))
      return new ThreeDSeparatorPainter(false, true, true);
    else if (key.equals("HorizOutsetSeparator"))
      return new ThreeDSeparatorPainter(true, true, true);
    else if (key.equals("VertInsetSeparator"))
      return new ThreeDSeparatorPainter(false, false, true);
    else if (key.equals("VertOutsetSeparator"))
      return new ThreeDSeparatorPainter(true, false, true);

    return null;
  }
}
