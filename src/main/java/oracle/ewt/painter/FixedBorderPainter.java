package oracle.ewt.painter;

import java.awt.Dimension;
import java.awt.Graphics;

import oracle.ewt.util.ImmInsets;

/**
 * A blank border of fixed thickness on each side, around an optional content painter. A negative
 * thickness lets the content reach out over the edge.
 */
public class FixedBorderPainter extends AbstractBorderPainter
{
  public FixedBorderPainter(int top, int left, int bottom, int right)
  {
    this(null, top, left, bottom, right);
  }

  public FixedBorderPainter(Painter contentPainter,
    int top, int left, int bottom, int right)
  {
    this(contentPainter, top, left, bottom, right, true);
  }

  public FixedBorderPainter(Painter contentPainter,
    int top, int left, int bottom, int right, boolean padEmpty)
  {
    this(contentPainter, top, left, bottom, right, padEmpty, true);
  }

  /**
   * @param padEmpty whether the border keeps its thickness around content that paints nothing
   *        (an image painter without an image, say); when false it then takes no space
   * @param fillBorder whether a fill may paint under the border
   */
  public FixedBorderPainter(Painter contentPainter,
    int top, int left, int bottom, int right,
    boolean padEmpty, boolean fillBorder)
  {
    super(contentPainter);
    _insets = new ImmInsets(top, left, bottom, right);
    _padEmpty = padEmpty;
    _fillBorder = fillBorder;
  }

  public ImmInsets getOwnFillInsets(PaintContext context)
  {
    // This replaces the base rule. The border is always transparent, which alone would give empty
    // fill insets, so fillBorder false is the only way to keep a fill out of the border.
    return _fillBorder ? ImmInsets.getEmptyInsets() : getOwnInsets(context);
  }

  protected ImmInsets getOwnInsets(PaintContext context)
  {
    // With padEmpty off, content that has no preferred width or height takes the border's space
    // away too, so nothing shows around it.
    if (!_padEmpty && _isContentEmpty(context))
      return ImmInsets.getEmptyInsets();
    return getFixedInsets(context);
  }

  /**
   * The thickness given at construction.
   */
  protected ImmInsets getFixedInsets(PaintContext context)
  {
    return _insets;
  }

  protected boolean isBorderTransparent(PaintContext context)
  {
    return true;
  }

  /**
   * Nothing is painted, which is why isBorderTransparent is always true.
   */
  protected void paintBorder(PaintContext context, Graphics g,
    int x, int y, int width, int height)
  {
    // The border is blank space.
  }

  private boolean _isContentEmpty(PaintContext context)
  {
    Painter content = getContentPainter();
    // No content at all is not empty content: the border keeps its thickness.
    if (content == null)
      return false;
    Dimension size = content.getPreferredSize(context);
    // A width or height of 0 or less counts as empty; 16 by 0 is empty.
    return (size.width <= 0) || (size.height <= 0);
  }

  private ImmInsets _insets;
  private boolean _padEmpty;
  private boolean _fillBorder;
}
