package oracle.ewt.graphics;

import java.awt.Image;

/**
 * The images that show one picture in the paint states of a component,
 * such as disabled (1), armed (2), inactive (4), checked (8) and under the
 * mouse (0x10).
 */
public interface ImageSet
{
  /**
   * Returns the image for the paint state, a combination of state bits.
   */
  public Image getImage(int paintState);
}
