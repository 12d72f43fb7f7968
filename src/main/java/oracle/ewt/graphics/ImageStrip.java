package oracle.ewt.graphics;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;

/**
 * An ImageSet cut from one image holding equally wide images side by side:
 * one for each combination of the paint state bits of the mask. The image
 * for a combination sits at the index its bits give when the mask's bits are
 * numbered from the lowest: mask 5 (disabled, inactive) holds normal,
 * disabled, inactive, then disabled and inactive. State bits outside the
 * mask are ignored.
 */
public class ImageStrip implements ImageSet
{
  public ImageStrip(Image strip, int mask)
  {
    _strip = strip;
    _mask = mask;
    // There is one slot per combination of masked bits. Mask 5 has two bits, so the strip holds
    // four images.
    _images = new Image[1 << Integer.bitCount(mask)];
  }

  public synchronized Image getImage(int paintState)
  {
    int index = 0;
    int indexBit = 1;
    // Gather the masked state bits into the low bits of the index.
    for (int bit = 1; bit != 0 && bit <= _mask; bit <<= 1)
    {
      if ((_mask & bit) != 0)
      {
        if ((paintState & bit) != 0)
          index |= indexBit;
        indexBit <<= 1;
      }
    }

    // Each image is cut once and then cached. A null strip leaves every slot null.
    if ((_images[index] == null) && (_strip != null))
    {
      // The strip is loaded first so that its width and height are known.
      ImageUtils.loadImage(_strip);
      // Any remainder of the strip width left after division is not used.
      int width = _strip.getWidth(null) / _images.length;
      int height = _strip.getHeight(null);
      Image image = Toolkit.getDefaultToolkit().createImage(
        new FilteredImageSource(_strip.getSource(),
                                new CropImageFilter(index * width, 0,
                                                    width, height)));
      ImageUtils.loadImage(image);
      _images[index] = image;
    }

    return _images[index];
  }

  private final Image   _strip;
  private final int     _mask;
  private final Image[] _images;
}
