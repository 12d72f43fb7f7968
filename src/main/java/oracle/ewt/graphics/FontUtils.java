package oracle.ewt.graphics;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

/**
 * Font measuring helpers.
 */
public final class FontUtils
{
  private FontUtils()
  {
  }

  /**
   * Returns the average width of a character of the font, never less than
   * 1, so a number of columns can be turned into a width and back.
   */
  public static int getAverageWidth(FontMetrics metrics)
  {
    // Adding half the length rounds to the nearest value. For example, 52 letters measuring 390
    // pixels give (390 + 26) / 52 = 8.
    int width = (metrics.stringWidth(_SAMPLE) + _SAMPLE.length() / 2) /
                _SAMPLE.length();
    // The result is at least 1, so callers can divide by it.
    return Math.max(width, 1);
  }

  public static int getAverageWidth(Font font)
  {
    return getAverageWidth(Toolkit.getDefaultToolkit().getFontMetrics(font));
  }

  // The letters of the alphabet in both cases stand for ordinary text.
  private static final String _SAMPLE =
    "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
}
