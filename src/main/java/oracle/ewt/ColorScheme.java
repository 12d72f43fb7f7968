package oracle.ewt;

import java.awt.Color;
import java.awt.image.ImageFilter;

/**
 * A named set of colors that a LookAndFeel can paint its components with. Schemes are matched
 * across looks and feels by name, then by the nearest defining color.
 */
public abstract class ColorScheme
{
  /**
   * The non-localized name, by which LookAndFeel.getColorScheme matches schemes.
   */
  public abstract String getName();

  /**
   * The color that best stands for the scheme, used to find the nearest scheme.
   */
  public abstract Color getDefiningColor();

  /**
   * A filter that recolors the look and feel's gray images in this scheme's colors.
   */
  public abstract ImageFilter createColorizingFilter();
}
