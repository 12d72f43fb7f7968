package oracle.ewt.painter;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

/**
 * Paints the image found in the paint data under a key, unscaled (0), scaled to fit keeping its
 * aspect ratio (1) or stretched to the area (2), as ImageCanvas names the modes.
 */
public class ImagePainter extends AbstractPainter
{
  public ImagePainter()
  {
    this(PaintContext.IMAGE_KEY, 0);
  }

  public ImagePainter(int scalingMode)
  {
    this(PaintContext.IMAGE_KEY, scalingMode);
  }

  public ImagePainter(Object key, int scalingMode)
  {
    _key = key;
    _scalingMode = scalingMode;
  }

  /**
   * When on, an image is painted while it still loads; when off, only once it is complete.
   */
  public void setProgressiveLoading(boolean progressive)
  {
    _progressive = progressive;
  }

  public Dimension getMinimumSize(PaintContext context)
  {
    Image image = getImage(context);
    if (image == null)
      return new Dimension(0, 0);
    ImageObserver observer = context.getImageObserver();
    int width = image.getWidth(observer);
    int height = image.getHeight(observer);
    // Width and height are -1 while not yet known; they count as 0.
    return new Dimension(Math.max(width, 0), Math.max(height, 0));
  }

  public Dimension getSize(PaintContext context, int width, int height)
  {
    Dimension size = getPreferredSize(context);
    // Stretching (2) always takes the offered area. For an image of unknown size, unscaled keeps 0
    // by 0, and scaling to fit takes the whole area, as there is no ratio to keep.
    if ((_scalingMode == 2) || (size.width == 0) || (size.height == 0))
    {
      return (_scalingMode == 0) ? size : new Dimension(width, height);
    }
    if (_scalingMode == 1)
    {
      // The smaller of the two factors keeps the whole image inside the area.
      double scale = Math.min((double)width / size.width,
                              (double)height / size.height);
      return new Dimension((int)(size.width * scale),
                           (int)(size.height * scale));
    }
    // Any other mode, unscaled included, keeps the image's own size.
    return size;
  }

  public void paint(PaintContext context, Graphics g,
    int x, int y, int width, int height)
  {
    Image image = getImage(context);
    if (image == null)
      return;

    ImageObserver observer = context.getImageObserver();
    // With progressive loading off, an image that is not complete paints nothing.
    if (!_progressive && !_isLoaded(image, observer))
      return;

    if (_scalingMode == 0)
    {
      // Drawn at the image's own size; width and height are not used.
      g.drawImage(image, x, y, observer);
    }
    else
    {
      Dimension size = getSize(context, width, height);
      // The scaled image is drawn from the top left at x, y, not centred in the area.
      g.drawImage(image, x, y, size.width, size.height, observer);
    }
  }

  public int getRepaintFlags(PaintContext context)
  {
    // size changes rescale the image
    return (_scalingMode != 0) ? 0x80 : 0;
  }

  /**
   * Returns the image to paint.
   */
  protected Image getImage(PaintContext context)
  {
    Object image = context.getPaintData(_key);
    return (image instanceof Image) ? (Image)image : null;
  }

  private static boolean _isLoaded(Image image, ImageObserver observer)
  {
    int flags = Toolkit.getDefaultToolkit().checkImage(image, -1, -1, observer);
    // ALLBITS marks a complete still image and FRAMEBITS a complete frame of an animated one;
    // either counts as loaded. Width and height of -1 ask about the unscaled image.
    return (flags & (ImageObserver.ALLBITS | ImageObserver.FRAMEBITS)) != 0;
  }

  private Object _key;
  private int _scalingMode;
  private boolean _progressive;
}
