package oracle.ewt.lwAWT.lwWindow;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * An area made of rectangles that do not overlap, such as the part of a
 * window that no window in front of it covers.
 */
class Region
{
  /**
   * Creates an empty region.
   */
  public Region()
  {
  }

  /**
   * A rectangle with no width or height adds nothing, so the region stays empty.
   */
  public Region(int x, int y, int width, int height)
  {
    if (width > 0 && height > 0)
      _rects.addElement(new Rectangle(x, y, width, height));
  }

  /**
   * Adds the area of the other region to this one.
   */
  public void add(Region other)
  {
    for (int i = 0; i < other._rects.size(); i++)
    {
      // keep only the parts not already held, so the rectangles stay apart
      Region part = new Region();
      // Copied so that translate on this region never moves the rectangles of the other region.
      part._rects.addElement(new Rectangle((Rectangle)other._rects.elementAt(i)));
      part.subtract(this);
      for (int j = 0; j < part._rects.size(); j++)
        _rects.addElement(part._rects.elementAt(j));
    }
  }

  /**
   * Removes the area of the other region from this one.
   */
  public void subtract(Region other)
  {
    for (int i = 0; i < other._rects.size(); i++)
    {
      Rectangle cut = (Rectangle)other._rects.elementAt(i);
      Vector result = new Vector();
      for (int j = 0; j < _rects.size(); j++)
        _subtract((Rectangle)_rects.elementAt(j), cut, result);
      // Each cut applies to the pieces left by the cuts before it, so the result replaces the
      // rectangles before the next cut.
      _rects = result;
    }
  }

  public void translate(int dx, int dy)
  {
    for (int i = 0; i < _rects.size(); i++)
      ((Rectangle)_rects.elementAt(i)).translate(dx, dy);
  }

  /**
   * Returns true if the region and the given rectangle share any point.
   */
  public boolean intersects(int x, int y, int width, int height)
  {
    Rectangle r = new Rectangle(x, y, width, height);
    for (int i = 0; i < _rects.size(); i++)
    {
      if (r.intersects((Rectangle)_rects.elementAt(i)))
        return true;
    }
    return false;
  }

  /**
   * Adds to result the parts of r outside cut: at most a band above, one
   * below, and the pieces left and right of cut between them.
   */
  private static void _subtract(Rectangle r, Rectangle cut, Vector result)
  {
    // An untouched rectangle is kept as the same object, not a copy.
    if (!r.intersects(cut))
    {
      result.addElement(r);
      return;
    }

    // Example: r (0,0,10,10) minus cut (3,3,4,4) gives top (0,0,10,3), bottom (0,7,10,3), left
    // (0,3,3,4) and right (7,3,3,4). The side pieces span only top to bottom, so they never
    // overlap the bands.
    int top = Math.max(r.y, cut.y);
    int bottom = Math.min(r.y + r.height, cut.y + cut.height);

    if (cut.y > r.y)
      result.addElement(new Rectangle(r.x, r.y, r.width, cut.y - r.y));
    if (cut.y + cut.height < r.y + r.height)
      result.addElement(new Rectangle(r.x, bottom, r.width,
                                      r.y + r.height - bottom));
    if (cut.x > r.x)
      result.addElement(new Rectangle(r.x, top, cut.x - r.x, bottom - top));
    if (cut.x + cut.width < r.x + r.width)
      result.addElement(new Rectangle(cut.x + cut.width, top,
                                      r.x + r.width - cut.x - cut.width,
                                      bottom - top));
  }

  private Vector _rects = new Vector();
}
