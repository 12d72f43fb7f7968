package oracle.ewt.graphics;

import java.awt.Color;

/**
 * Colour helpers.
 */
public final class ColorUtils
{
  private ColorUtils()
  {
  }

  /**
   * Returns the perceived brightness of the colour, from 0 (black) to 255
   * (white), weighting green most and blue least.
   */
  public static int getApproximateLuminance(Color color)
  {
    // The weights add up to 100, so white gives 255 and black gives 0.
    return (color.getRed() * 30 + color.getGreen() * 59 +
            color.getBlue() * 11) / 100;
  }
}
