package oracle.ewt.painter;

import java.awt.Image;

/**
 * Paints one image given at construction, unscaled, whatever the paint data holds.
 */
public class FixedImagePainter extends ImagePainter
{
  public FixedImagePainter(Image image)
  {
    _image = image;
    // A partly loaded image is shown rather than nothing.
    setProgressiveLoading(true);
  }

  protected Image getImage(PaintContext context)
  {
    return _image;
  }

  private Image _image;
}
