package oracle.ewt.painter;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import oracle.ewt.util.LocaleUtils;

/**
 * Paints two painters next to each other. The low two bits of the constraints place the second
 * painter: 1 after the first (trailing side), 3 before it (leading side), 0 below it, 2 above it.
 * The next two bits align each painter across the line: 4 at the start, 8 at the end, both
 * (0xC) centred, none stretched over the whole line. The sides follow the reading direction.
 */
public class PainterJoiner implements Painter
{
  public PainterJoiner(Painter first, Painter second, int constraints)
  {
    this(first, second, constraints, false);
  }

  /**
   * @param fillSecond whether the second painter takes all the room the first leaves
   */
  public PainterJoiner(Painter first, Painter second, int constraints,
    boolean fillSecond)
  {
    _first = first;
    _second = second;
    _constraints = constraints;
    _fillSecond = fillSecond;
  }

  public Dimension getPreferredSize(PaintContext context)
  {
    return _join(_first.getPreferredSize(context),
                 _second.getPreferredSize(context));
  }

  public Dimension getMinimumSize(PaintContext context)
  {
    return _join(_first.getMinimumSize(context),
                 _second.getMinimumSize(context));
  }

  public Dimension getMaximumSize(PaintContext context)
  {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public Dimension getSize(PaintContext context, int width, int height)
  {
    // This is the preferred size, except that with fillSecond the length along the line follows
    // the given area.
    Dimension size = getPreferredSize(context);
    if (_fillSecond)
    {
      if (_isHorizontal())
        size.width = width;
      else
        size.height = height;
    }
    return size;
  }

  public void paint(PaintContext context, Graphics g,
    int x, int y, int width, int height)
  {
    Rectangle[] bounds = _layout(context, width, height);
    _first.paint(context, g, x + bounds[0].x, y + bounds[0].y,
                 bounds[0].width, bounds[0].height);
    _second.paint(context, g, x + bounds[1].x, y + bounds[1].y,
                  bounds[1].width, bounds[1].height);
  }

  public Painter getPainterAt(PaintContext context, int width, int height,
    int x, int y, Painter oldPainter)
  {
    Rectangle[] bounds = _layout(context, width, height);
    Painter[] painters = { _first, _second };
    for (int i = 0; i < 2; i++)
    {
      Rectangle r = bounds[i];
      // The two bounds never overlap along the line, so at most one matches, and the point is
      // passed in that painter's own coordinates. A point outside both returns null.
      if (r.contains(x, y))
        return painters[i].getPainterAt(context, r.width, r.height,
                                        x - r.x, y - r.y, oldPainter);
    }
    return null;
  }

  public int getRepaintFlags(PaintContext context)
  {
    // 0x4000, the reading-direction change, is added because the horizontal order follows the
    // reading direction.
    return _first.getRepaintFlags(context) |
           _second.getRepaintFlags(context) | 0x4000;
  }

  public int getInvalidateFlags(PaintContext context)
  {
    return _first.getInvalidateFlags(context) |
           _second.getInvalidateFlags(context);
  }

  public boolean isTransparent(PaintContext context)
  {
    // Parts of the area outside both bounds are never painted, whatever the two painters are.
    return true;
  }

  public boolean contains(PaintContext context, int width, int height,
    int x, int y)
  {
    Rectangle[] bounds = _layout(context, width, height);
    // A point counts only when it is inside a painter's bounds and that painter claims it in its
    // own coordinates.
    return (bounds[0].contains(x, y) &&
            _first.contains(context, bounds[0].width, bounds[0].height,
                            x - bounds[0].x, y - bounds[0].y)) ||
           (bounds[1].contains(x, y) &&
            _second.contains(context, bounds[1].width, bounds[1].height,
                             x - bounds[1].x, y - bounds[1].y));
  }

  private boolean _isHorizontal()
  {
    // Bit 1 is set for 1 and 3, the horizontal placements.
    return (_constraints & 1) != 0;
  }

  private Dimension _join(Dimension a, Dimension b)
  {
    if (_isHorizontal())
      return new Dimension(a.width + b.width, Math.max(a.height, b.height));
    return new Dimension(Math.max(a.width, b.width), a.height + b.height);
  }

  /**
   * The bounds of the first and the second painter in an area of width by height.
   */
  private Rectangle[] _layout(PaintContext context, int width, int height)
  {
    boolean horizontal = _isHorizontal();
    Dimension firstSize = _first.getPreferredSize(context);
    Dimension secondSize = _second.getPreferredSize(context);

    int length = horizontal ? width : height;
    int across = horizontal ? height : width;
    // The first painter gets its preferred length, or the whole line if that is shorter. The
    // second gets what remains, capped at its own preferred length unless fillSecond. Width 100
    // with preferred 30 and 50 puts the first at 0 to 30 and the second at 30 to 80, or 30 to 100
    // with fillSecond.
    int firstLength = Math.min(horizontal ? firstSize.width : firstSize.height,
                               length);
    int secondLength = length - firstLength;
    if (!_fillSecond)
      secondLength = Math.min(horizontal ? secondSize.width : secondSize.height,
                              secondLength);

    // The second painter goes first along the line when placed before or above the first one;
    // in right-to-left reading the horizontal order flips.
    boolean secondFirst = (_constraints & 2) != 0;
    if (horizontal && (context.getReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT))
      secondFirst = !secondFirst;

    // With the second painter first, the first starts after it: the second runs 0 to 50 and the
    // first 50 to 80.
    int firstStart = secondFirst ? secondLength : 0;
    int secondStart = secondFirst ? 0 : firstLength;

    Rectangle first = _place(horizontal, firstStart, firstLength, across,
                             horizontal ? firstSize.height : firstSize.width);
    Rectangle second = _place(horizontal, secondStart, secondLength, across,
                              horizontal ? secondSize.height : secondSize.width);
    return new Rectangle[] { first, second };
  }

  private Rectangle _place(boolean horizontal, int start, int length,
    int across, int preferredAcross)
  {
    int offset = 0;
    int size = across;
    int align = _constraints & 0xC;
    if (align != 0)
    {
      // Aligned painters get their preferred size across, capped at the line; across 20, preferred
      // 12 and centred gives offset 4.
      size = Math.min(preferredAcross, across);
      if (align == 8)
        offset = across - size;
      else if (align == 0xC)
        offset = (across - size) / 2;
    }
    if (horizontal)
      return new Rectangle(start, offset, length, size);
    return new Rectangle(offset, start, size, length);
  }

  private Painter _first;
  private Painter _second;
  private int _constraints;
  private boolean _fillSecond;
}
