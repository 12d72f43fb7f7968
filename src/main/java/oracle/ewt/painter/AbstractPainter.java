package oracle.ewt.painter;

import java.awt.Dimension;

/**
 * Base of painters that paint on their own. A subclass supplies paint and getMinimumSize; the
 * preferred and tailored sizes default to the minimum size.
 */
public abstract class AbstractPainter implements Painter
{
  public Dimension getPreferredSize(PaintContext context)
  {
    return getMinimumSize(context);
  }

  public Dimension getMaximumSize(PaintContext context)
  {
    // No upper bound by default.
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  /**
   * Ignores the offered width and height; painters that stretch override this.
   */
  public Dimension getSize(PaintContext context, int width, int height)
  {
    return getPreferredSize(context);
  }

  /**
   * Returns this painter for points inside the tailored area and null outside it.
   */
  public Painter getPainterAt(PaintContext context, int width, int height,
    int x, int y, Painter oldPainter)
  {
    return contains(context, width, height, x, y) ? this : null;
  }

  /**
   * Coordinates are relative to the area's top left corner, and the right and bottom edges are
   * outside: a width of 10 accepts x from 0 to 9.
   */
  public boolean contains(PaintContext context, int width, int height,
    int x, int y)
  {
    return (x >= 0) && (y >= 0) && (x < width) && (y < height);
  }

  public int getRepaintFlags(PaintContext context)
  {
    return 0;
  }

  public int getInvalidateFlags(PaintContext context)
  {
    return 0;
  }

  /**
   * A painter need not cover its whole area, so by default it is transparent.
   */
  public boolean isTransparent(PaintContext context)
  {
    return true;
  }
}
