/*
 * Stands in wherever a painter or border painter is required but nothing should appear: every size
 * is zero, nothing is painted and no point belongs to it. getPainter hands out one shared instance
 * made when the class loads.
 */
package oracle.ewt.painter;

import java.awt.Dimension;
import java.awt.Graphics;

import oracle.ewt.util.ImmInsets;

/**
 * A painter and border painter that paints nothing, takes no space and is transparent.
 */
public class NullPainter implements BorderPainter
{
  public static NullPainter getPainter()
  {
    return _sPainter;
  }

  public NullPainter()
  {
  }

  public Dimension getPreferredSize(PaintContext context)
  {
    // A new Dimension on each call, so a caller such as PainterJoiner.getSize may change the
    // returned object.
    return new Dimension(0, 0);
  }

  public Dimension getMinimumSize(PaintContext context)
  {
    return new Dimension(0, 0);
  }

  public Dimension getMaximumSize(PaintContext context)
  {
    // Zero rather than AbstractPainter's Integer.MAX_VALUE, so the empty painter cannot be
    // stretched.
    return new Dimension(0, 0);
  }

  public Dimension getSize(PaintContext context, int width, int height)
  {
    return new Dimension(0, 0);
  }

  public void paint(PaintContext context, Graphics g,
                    int x, int y, int width, int height)
  {
  }

  public Painter getPainterAt(PaintContext context, int width, int height,
                              int x, int y, Painter paintlet)
  {
    // Returns the caller's candidate unchanged, so a hit search passes over this painter, matching
    // contains always being false.
    return paintlet;
  }

  public int getRepaintFlags(PaintContext context)
  {
    return 0;
  }

  public int getInvalidateFlags(PaintContext context)
  {
    return 0;
  }

  public boolean isTransparent(PaintContext context)
  {
    return true;
  }

  public boolean contains(PaintContext context, int width, int height,
                          int x, int y)
  {
    return false;
  }

  public ImmInsets getInsets(PaintContext context)
  {
    return ImmInsets.getEmptyInsets();
  }

  public ImmInsets getFillInsets(PaintContext context)
  {
    return ImmInsets.getEmptyInsets();
  }

  private static final NullPainter _sPainter = new NullPainter();
}
