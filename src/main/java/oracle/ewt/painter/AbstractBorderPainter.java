package oracle.ewt.painter;

import java.awt.Dimension;
import java.awt.Graphics;

import oracle.ewt.util.ImmInsets;

/**
 * Base of border painters: a subclass paints the border and gives its own insets; the optional
 * content painter paints the interior left inside them.
 */
public abstract class AbstractBorderPainter implements BorderPainter
{
  public AbstractBorderPainter()
  {
    this(null);
  }

  public AbstractBorderPainter(Painter contentPainter)
  {
    _content = contentPainter;
  }

  /**
   * The insets of this border plus those of a content painter that is a border too.
   */
  public ImmInsets getInsets(PaintContext context)
  {
    // Nested borders add up: own insets of 2 on each side around border content of 3 give 5 on
    // each side. Content that is not a border adds nothing.
    ImmInsets own = getOwnInsets(context);
    if (!(_content instanceof BorderPainter))
      return own;
    ImmInsets inner = ((BorderPainter)_content).getInsets(context);
    return new ImmInsets(own.top + inner.top, own.left + inner.left,
                         own.bottom + inner.bottom, own.right + inner.right);
  }

  /**
   * Only this border's fill insets count here; unlike getInsets, a nested border's are not added.
   */
  public ImmInsets getFillInsets(PaintContext context)
  {
    return getOwnFillInsets(context);
  }

  /**
   * The space a fill must leave alone. A transparent border lets the fill show through it, so it
   * leaves none; an opaque one covers its own insets.
   */
  public ImmInsets getOwnFillInsets(PaintContext context)
  {
    return isBorderTransparent(context) ? ImmInsets.getEmptyInsets()
                                        : getOwnInsets(context);
  }

  public Dimension getPreferredSize(PaintContext context)
  {
    // Without content the size is just the insets; left 2 and right 3 give a width of 5.
    return _grow(context, (_content != null)
                          ? _content.getPreferredSize(context) : null);
  }

  public Dimension getMinimumSize(PaintContext context)
  {
    return _grow(context, (_content != null)
                          ? _content.getMinimumSize(context) : null);
  }

  public Dimension getMaximumSize(PaintContext context)
  {
    // Without content the border has no upper bound.
    if (_content == null)
      return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    Dimension size = _content.getMaximumSize(context);
    // Content unbounded in either direction is returned as it is, since adding insets to
    // Integer.MAX_VALUE would overflow to a negative size.
    if ((size.width == Integer.MAX_VALUE) || (size.height == Integer.MAX_VALUE))
      return size;
    return _grow(context, size);
  }

  public Dimension getSize(PaintContext context, int width, int height)
  {
    if (_content == null)
      return new Dimension(width, height);
    // The content is sized in the area inside the insets, and the result is grown back by them. A
    // width of 100 with insets 4 and 6 asks the content for 90.
    ImmInsets insets = getOwnInsets(context);
    return _grow(context, _content.getSize(context,
                          width - insets.left - insets.right,
                          height - insets.top - insets.bottom));
  }

  /**
   * Paints the border over the whole area, then the content inside the border's insets.
   */
  public void paint(PaintContext context, Graphics g,
    int x, int y, int width, int height)
  {
    // The border is painted first so that the content paints over it.
    paintBorder(context, g, x, y, width, height);
    if (_content != null)
    {
      ImmInsets insets = getOwnInsets(context);
      _content.paint(context, g, x + insets.left, y + insets.top,
                     width - insets.left - insets.right,
                     height - insets.top - insets.bottom);
    }
  }

  /**
   * The border itself is never reported as the painter at a point; only the content can be.
   */
  public Painter getPainterAt(PaintContext context, int width, int height,
    int x, int y, Painter oldPainter)
  {
    return getContentPainterAt(context, width, height, x, y, oldPainter);
  }

  /**
   * The content's painter at x, y of an area of width by height, or null where there is no
   * content painter or it does not cover the point.
   */
  public Painter getContentPainterAt(PaintContext context, int width,
    int height, int x, int y, Painter oldPainter)
  {
    if (_content == null)
      return null;
    // The point is moved into the content's coordinates; with a left inset of 4, x 10 becomes 6. A
    // point in the border gives a negative coordinate, which AbstractPainter's contains test
    // rejects.
    ImmInsets insets = getOwnInsets(context);
    return _content.getPainterAt(context,
                                 width - insets.left - insets.right,
                                 height - insets.top - insets.bottom,
                                 x - insets.left, y - insets.top,
                                 oldPainter);
  }

  public int getRepaintFlags(PaintContext context)
  {
    return (_content != null) ? _content.getRepaintFlags(context) : 0;
  }

  public int getInvalidateFlags(PaintContext context)
  {
    return (_content != null) ? _content.getInvalidateFlags(context) : 0;
  }

  public boolean isTransparent(PaintContext context)
  {
    // Transparent when the border leaves pixels unpainted, when the content does, or when no
    // content fills the interior.
    return isBorderTransparent(context) || (_content == null) ||
           _content.isTransparent(context);
  }

  public boolean contains(PaintContext context, int width, int height,
    int x, int y)
  {
    // Unlike getPainterAt, this counts the whole area, border included.
    return (x >= 0) && (y >= 0) && (x < width) && (y < height);
  }

  /**
   * Returns the painter of the interior, or null.
   */
  public Painter getContentPainter()
  {
    return _content;
  }

  /**
   * The thickness of this border alone on each side.
   */
  protected abstract ImmInsets getOwnInsets(PaintContext context);

  /**
   * True when the border leaves some pixels of its insets unpainted.
   */
  protected abstract boolean isBorderTransparent(PaintContext context);

  /**
   * Paints the border over the full area; the content is painted inside it afterwards.
   */
  protected abstract void paintBorder(PaintContext context, Graphics g,
    int x, int y, int width, int height);

  private Dimension _grow(PaintContext context, Dimension size)
  {
    ImmInsets insets = getOwnInsets(context);
    // A null size counts as 0 by 0, and a given size is copied so that the caller's Dimension is
    // not changed.
    Dimension grown = (size != null) ? new Dimension(size) : new Dimension();
    grown.width += insets.left + insets.right;
    grown.height += insets.top + insets.bottom;
    return grown;
  }

  private Painter _content;
}
