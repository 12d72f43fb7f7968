package oracle.ewt.imageCanvas;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;

import oracle.ewt.EwtComponent;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.AbstractWrappingPainter;
import oracle.ewt.painter.AlignmentPainter;
import oracle.ewt.painter.ImagePainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;

/**
 * An image canvas that scales its image to any arbitrary scaling factor
 */
public class ScalingImageCanvas extends ImageCanvas
{
  /**
   * Create an empty scaling image canvas
   */
  public ScalingImageCanvas()
  {
    this(null);
  }

  /**
   * Create a scaling image canvas for an image
   * @param image the initial image
   */
  public ScalingImageCanvas(Image image)
  {
    super(image);
    // Scales start at 1; an adjust factor of 1 means no origin rescale is pending.
    _xScale = 1;
    _xAdjust = 1;
    _yScale = 1;
    _yAdjust = 1;
  }

  /**
   * Get the x scaling factor
   * @return the x scaling factor
   */
  public double getXScalingFactor()
  {
    return _xScale;
  }

  /**
   * Set the x scaling factor for the display
   * @param xScale the x scaling factor
   */
  public void setXScalingFactor(double xScale)
  {
    // Multiplies in the ratio of new to old scale until setCanvasSize applies it; going from 1 to
    // 2 to 3 leaves _xAdjust at 2, then 3.
    _xAdjust *= (xScale / _xScale);
    _xScale = xScale;
    invalidateCanvas();
  }

  /**
   * Get the y scaling factor
   * @return the y scaling factor
   */
  public double getYScalingFactor()
  {
    return _yScale;
  }

  /**
   * Set the y scaling factor for the display
   * @param yScale the y scaling factor
   */
  public void setYScalingFactor(double yScale)
  {
    _yAdjust *= (yScale / _yScale);
    _yScale = yScale;
    invalidateCanvas();
  }

  /**
   * Sets the size of the canvas; the canvas size defines how much of
   * the underlying image will be drawn at any one time.
   * @param dx the width of the canvas.
   * @param dy the height of the canvas.
   */
  public void setCanvasSize(int dx, int dy)
  {
    // Read before the superclass call so that the origin from the previous layout is the one
    // rescaled.
    Point origin = getCanvasOrigin();
    super.setCanvasSize(dx, dy);

    Dimension contentSize = getInnerSize();
    if (_xAdjust != 1)
    {
      // Rescales the origin but never lets it go below contentSize.width - dx, capped at 0; origin
      // -50 with adjust 2 gives -100, but inner width 200 and dx 280 clamp it to -80.
      origin.x = Math.max((int)(origin.x * _xAdjust),
                          Math.min(0, contentSize.width - dx));
      // Reset so the pending ratio is applied only once.
      _xAdjust = 1;
    }

    if (_yAdjust != 1)
    {
      origin.y = Math.max((int)(origin.y * _yAdjust),
                          Math.min(0, contentSize.height - dy));
      _yAdjust = 1;
    }

    setCanvasOrigin(origin.x, origin.y);
  }

  /**
   * Calculate the size of the canvas.  The canvas is the area represented
   * by the image.
   */
  protected Dimension layoutCanvas()
  {
    Image image = getImage();
    if (image != null)
    {
      // AWT reports -1 while the size is not yet known; the max with the inner size below still
      // yields at least the inner size.
      int iw = image.getWidth(this);
      int ih = image.getHeight(this);

      Dimension dim = getInnerSize();
      // The canvas is never smaller than the inner size; the scaled size truncates, so 101 at 1.5
      // gives 151.
      dim.width = Math.max(dim.width, (int)(iw * _xScale));
      dim.height = Math.max(dim.height, (int)(ih * _yScale));
      return dim;
    }

    return new Dimension(0, 0);
  }

  protected Painter getPainter()
  {
    return _painter;
  }

  // Sub-components

  // A wrapping painter that scales the wrapped painter
  private class Scaler extends AbstractWrappingPainter
  {
    public Scaler(Painter painter)
    {
      super(painter);
    }

    public Dimension getSize(PaintContext pContext, int dx, int dy)
    {
      Dimension size = getPreferredSize(pContext);
      // Compound assignment truncates back to int, so 100 at 1.5 gives 150. The dx and dy
      // arguments are not used.
      size.width *= getXScalingFactor();
      size.height *= getYScalingFactor();
      return size;
    }
  }

  //
  // Private Members
  //

  private double _xScale;
  private double _yScale;
  private double _xAdjust;
  private double _yAdjust;
  private Painter _painter =
    new AlignmentPainter(new Scaler(new ImagePainter(2)));
}
