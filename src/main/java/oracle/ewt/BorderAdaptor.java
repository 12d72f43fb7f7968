/*
 * Adapts an optional Border to the BorderPainter interface for one component. Every size the
 * painter reports comes from the border's insets for that component. getInsets converts those
 * insets, and the fill insets, the preferred and minimum sizes and the hit test in contains all
 * build on getInsets. Painting hands the given rectangle to the border, and getPainterAt uses
 * contains so that only the border band is claimed.
 */
package oracle.ewt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import oracle.ewt.border.Border;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.util.ImmInsets;

/**
 * Lets a Border set through EwtComponent.setBorder act as the component's BorderPainter. With no
 * border it takes no space and paints nothing.
 */
class BorderAdaptor implements BorderPainter
{
  public BorderAdaptor(Component component)
  {
    _component = component;
  }

  public void setBorder(Border border)
  {
    _border = border;
  }

  public Border getBorder()
  {
    return _border;
  }

  public ImmInsets getInsets(PaintContext context)
  {
    // Reads the field once, so the null check and the call below see the same border even if
    // setBorder runs in between.
    Border border = _border;
    if (border == null)
      return ImmInsets.getEmptyInsets();
    Insets insets = border.getInsets(_component);
    return new ImmInsets(insets.top, insets.left, insets.bottom, insets.right);
  }

  public ImmInsets getFillInsets(PaintContext context)
  {
    return getInsets(context);
  }

  public Dimension getPreferredSize(PaintContext context)
  {
    // The size is the border's thickness alone: insets of 2, 3, 2, 3 (top, left, bottom, right)
    // give 6 wide and 4 high.
    ImmInsets insets = getInsets(context);
    return new Dimension(insets.left + insets.right, insets.top + insets.bottom);
  }

  public Dimension getMinimumSize(PaintContext context)
  {
    return getPreferredSize(context);
  }

  public Dimension getMaximumSize(PaintContext context)
  {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public Dimension getSize(PaintContext context, int width, int height)
  {
    return new Dimension(width, height);
  }

  public void paint(PaintContext context, Graphics g,
                    int x, int y, int width, int height)
  {
    Border border = _border;
    if (border != null)
      border.paintBorder(_component, g, x, y, width, height);
  }

  public Painter getPainterAt(PaintContext context, int width, int height,
                              int x, int y, Painter paintlet)
  {
    // Claims points on the border band and passes any other point on to the given painter.
    return contains(context, width, height, x, y) ? this : paintlet;
  }

  public int getRepaintFlags(PaintContext context)
  {
    // The border sits at the edges, so a change of size (0x80) moves it.
    return 0x80;
  }

  public int getInvalidateFlags(PaintContext context)
  {
    return 0;
  }

  public boolean isTransparent(PaintContext context)
  {
    Border border = _border;
    // With no border nothing is painted, so the adaptor counts as transparent.
    return (border == null) || border.isTransparent();
  }

  /**
   * True for a point inside the area but outside the interior the insets leave.
   */
  public boolean contains(PaintContext context, int width, int height,
                          int x, int y)
  {
    if (x < 0 || y < 0 || x >= width || y >= height)
      return false;
    ImmInsets insets = getInsets(context);
    // Example: in a 100 by 40 area with insets of 2 all round, at y 20 both x 1 and x 99 are on
    // the band, and x 50 is not.
    return x < insets.left || y < insets.top ||
           x >= width - insets.right || y >= height - insets.bottom;
  }

  private final Component _component;
  private Border _border;
}
