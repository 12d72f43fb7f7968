/*
 * Shows one AWT Image, drawn by a painter that asks the canvas for the image through getPaintData.
 * The scaling mode picks the painter: the unscaled mode uses one painter shared by every canvas,
 * and other modes get a private aligned image painter. Without scaling, layoutCanvas grows the
 * canvas to the image size, so attached horizontal and vertical adjustables can scroll it.
 * imageUpdate redoes the layout once the image reports its size.
 */
package oracle.ewt.imageCanvas;

import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import oracle.ewt.EwtComponent;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.AlignmentPainter;
import oracle.ewt.painter.ImagePainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.scrolling.ScrollableException;

/**
 * A component for displaying bitmapped images.
 */
public class ImageCanvas extends EwtComponent
{
  public ImageCanvas()
  {
  }

  public ImageCanvas(Image image)
  {
    _image = image;
  }

  public Image getImage()
  {
    return _image;
  }

  public void setImage(Image image)
  {
    _image = image;
    invalidateCanvas();
  }

  /** The image is not scaled.
   */
  public static final int DONT_SCALE = 0;

  /** The image is scaled to fit, preserving its aspect ratio.
   */
  public static final int PRESERVE_ASPECT_RATIO =  1;

  /** The image display is scaled in each axis to fit in the canvas area.
   */
  public static final int SCALE_TO_FIT = 2;

  public void setScalingMode(int mode)
  {
    // Re-setting the current mode does nothing; a change swaps the painter and redoes the layout.
    if (mode != _scalingMode)
    {
      _scalingMode = mode;

      // If mode is DONT_SCALE, then the shared painter is used
      if (mode == DONT_SCALE)
        _painter = null;
      else
        _painter = _createImagePainter(mode);

      invalidateCanvas();
    }
  }

  public int getScalingMode()
  {
    return _scalingMode;
  }

  public void setInteriorAlignmentX(float xAlign)
  {
    _xAlign = xAlign;
  }

  public float getInteriorAlignmentX()
  {
    return _xAlign;
  }

  public void setInteriorAlignmentY(float yAlign)
  {
    _yAlign = yAlign;
  }

  public float getInteriorAlignmentY()
  {
    return _yAlign;
  }
  
  public final boolean isHScrollable()
  {
    return true;
  }
  
  public final boolean isVScrollable()
  {
    return true;
  }

  /**
   * @see Component#imageUpdate
   */
  public boolean imageUpdate(Image image, int infoflags, int x, int y, int w, int h)
  {
    // WIDTH and HEIGHT are ImageObserver flags; the sizes and the layout depend on the image
    // dimensions, so they are recomputed when these arrive.
    if ((infoflags & (WIDTH | HEIGHT)) != 0)
      invalidateCanvas();

    return super.imageUpdate(image, infoflags, x, y, w, h);
  }

  /**
   * @see java.awt.Component#getMinimumSize
   */
  public Dimension getMinimumSize()
  {
    int width = 0;
    int height = 0;

    if (_image != null)
    {
      width = _image.getWidth(this);
      height = _image.getHeight(this);
    }

    // Each axis is capped at 10 pixels, so a 64x8 image gives an inner minimum of 10x8.
    if (width > _MINIMUM_WIDTH)
      width = _MINIMUM_WIDTH;

    if (height > _MINIMUM_HEIGHT)
      height = _MINIMUM_HEIGHT;

    return convertInnerToOuterSize(width, height);
  }

  /**
   * @see java.awt.Component#getPreferredSize
   */
  public Dimension getPreferredSize()
  {
    int width = 0;
    int height = 0;

    if (_image != null)
    {
      width = _image.getWidth(this);
      height = _image.getHeight(this);
    }

    return convertInnerToOuterSize(width, height);
  }

  public Adjustable getHAdjustable()
  {
    return _hAdjustable;
  }

  public Adjustable getVAdjustable()
  {
    return _vAdjustable;
  }

  public void attachHAdjustable(Adjustable adjustable)
    throws ScrollableException 
  {
    // One adjustable per axis; a second attach throws until the first is detached.
    if (_hAdjustable != null)
      throw new ScrollableException();
    
    _hAdjustable = adjustable;
  }

  public void attachVAdjustable(Adjustable adjustable)
    throws ScrollableException 
  {
    if (_vAdjustable != null)
      throw new ScrollableException();
    
    _vAdjustable = adjustable;
  }

  public void detachAdjustable(Adjustable adjustable)
    throws ScrollableException 
  {
    // Matched by identity, horizontal first; an adjustable attached to neither axis throws.
    if (_hAdjustable == adjustable)
      _hAdjustable = null;
    else if (_vAdjustable == adjustable)
      _vAdjustable = null;
    else
      throw new ScrollableException();
  }

  protected void paintCanvasInterior(Graphics graphics)
  {
    Dimension canvasSize = getCanvasSize();
    getPainter().paint(getPaintContext(), graphics,
                       0, 0, canvasSize.width, canvasSize.height);
  }

  protected Dimension layoutCanvas()
  {
    Dimension size = getInnerSize();

    // Only unscaled images enlarge the canvas: each axis takes the larger of inner size and image
    // size, so an inner 200x100 with a 300x50 image gives 300x100.
    if ((getScalingMode() == DONT_SCALE) && (_image != null))
    {
      int w = _image.getWidth(this);
      size.width = (w > size.width) ? w : size.width;

      int h = _image.getHeight(this);
      size.height = (h > size.height) ? h : size.height;
    }
					      
    return size;
  }

  protected Object getPaintData(Object data)
  {
    // Every painter from _createImagePainter asks for IMAGE_KEY, so this is where painting gets
    // the current image.
    if (PaintContext.IMAGE_KEY.equals(data))
      return _image;

    return super.getPaintData(data);
  }

  protected int getRepaintFlags()
  {
    return super.getRepaintFlags() | getPainter().getRepaintFlags(getPaintContext());
  }

  protected Painter getPainter()
  {
    Painter painter = _painter;
    if (painter == null)
      painter = _sPainter;
    return painter;
  }

  private static Painter _createImagePainter(int scalingMode)
  {
    ImagePainter imagePainter = new ImagePainter(PaintContext.IMAGE_KEY, scalingMode);
    imagePainter.setProgressiveLoading(true);
    // The ImagePainter is wrapped in an AlignmentPainter before it is returned.
    return new AlignmentPainter(imagePainter);
  }

  // Data members
  private Image       _image;
  private Adjustable  _hAdjustable;
  private Adjustable  _vAdjustable;  
  private float       _yAlign     = 0.0f;
  private float       _xAlign     = 0.0f;
  private int         _scalingMode = DONT_SCALE;
  /**
   * Null in unscaled mode, where getPainter falls back to _sPainter.
   */
  private Painter     _painter;

  // (static) data members
  private static final int _DEFAULT_SCALING = DONT_SCALE;
  /**
   * Built once, when the class is loaded, with the unscaled mode and shared by all canvases; it
   * finds each canvas's image through that canvas's paint context.
   */
  private static final Painter _sPainter = _createImagePainter(_DEFAULT_SCALING);
  private static final int _MINIMUM_WIDTH   = 10;
  private static final int _MINIMUM_HEIGHT  = 10;
}
