package oracle.ewt.painter;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

import oracle.ewt.graphics.ImageSet;

/**
 * Paints the image an ImageSet gives for the current paint state. The set is the one given at
 * construction, or else the one in the paint data under PaintContext.IMAGESET_KEY.
 */
public class ImageSetPainter extends AbstractPainter
{
  public ImageSetPainter()
  {
    this(null);
  }

  public ImageSetPainter(ImageSet imageSet)
  {
    _imageSet = imageSet;
  }

  public Dimension getMinimumSize(PaintContext context)
  {
    Image image = _getImage(context);
    if (image == null)
      return new Dimension(0, 0);
    ImageObserver observer = context.getImageObserver();
    // Width or height -1 while still unknown counts as 0.
    return new Dimension(Math.max(image.getWidth(observer), 0),
                         Math.max(image.getHeight(observer), 0));
  }

  /**
   * The image is painted at its own size, so that is also the largest size.
   */
  public Dimension getMaximumSize(PaintContext context)
  {
    return getMinimumSize(context);
  }

  public void paint(PaintContext context, Graphics g,
    int x, int y, int width, int height)
  {
    Image image = _getImage(context);
    if (image != null)
      g.drawImage(image, x, y, context.getImageObserver());
  }

  public int getRepaintFlags(PaintContext context)
  {
    // enabled, mouse over and focus change the chosen image
    return 1 | 0x10 | 0x20;
  }

  private Image _getImage(PaintContext context)
  {
    // The set given at construction wins; the paint data is read only without one, and data of
    // another type paints nothing.
    ImageSet imageSet = _imageSet;
    if (imageSet == null)
    {
      Object data = context.getPaintData(PaintContext.IMAGESET_KEY);
      if (!(data instanceof ImageSet))
        return null;
      imageSet = (ImageSet)data;
    }
    // A null image for the state paints nothing and sizes to 0 by 0.
    return imageSet.getImage(context.getPaintState());
  }

  private ImageSet _imageSet;
}
