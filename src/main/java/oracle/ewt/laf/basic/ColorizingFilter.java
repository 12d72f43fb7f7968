package oracle.ewt.laf.basic;

import java.awt.image.RGBImageFilter;

/**
 * Colors gray images: each gray pixel is replaced with the entry of the mapping table at its gray
 * level, keeping its alpha. Pixels that are not gray pass unchanged.
 */
public class ColorizingFilter extends RGBImageFilter
{
  /**
   * @param mappingTable 256 RGB values, indexed by gray level
   */
  public ColorizingFilter(int[] mappingTable)
  {
    _mappingTable = mappingTable;
    // The result depends only on the color value, so an indexed image's palette can be filtered
    // instead of each pixel.
    canFilterIndexColorModel = true;
  }

  public int filterRGB(int x, int y, int rgb)
  {
    int r = (rgb >> 16) & 0xff;
    int g = (rgb >> 8) & 0xff;
    int b = rgb & 0xff;

    if ((r != g) || (g != b))
      return rgb;

    // Gray level indexes the table directly, so it needs 256 entries. For example, 0x80404040
    // keeps alpha 0x80 and takes entry 64.
    return (rgb & 0xff000000) | (_mappingTable[b] & 0x00ffffff);
  }

  private final int[] _mappingTable;
}
