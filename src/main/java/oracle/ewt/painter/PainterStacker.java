/*
 * Combines two painters into one that paints both over the same rectangle, the bottom first and
 * the top second. Size queries ask both painters and keep the larger value on each axis. Repaint
 * and invalidate flags are OR-ed together, and hit tests ask the top painter first. The only state
 * is the pair of painters set in the constructor.
 */
package oracle.ewt.painter;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Paints two painters over the same area, the second one on top of the first. The sizes are the
 * larger of the two in each direction.
 */
public class PainterStacker implements Painter
{
  /**
   * Both painters must be non-null, since every method below calls into each of them.
   */
  public PainterStacker(Painter bottom, Painter top)
  {
    _bottom = bottom;
    _top = top;
  }

  public Dimension getPreferredSize(PaintContext context)
  {
    // Width and height are chosen separately: a bottom of 40x10 and a top of 20x16 give 40x16.
    return _max(_bottom.getPreferredSize(context),
                _top.getPreferredSize(context));
  }

  public Dimension getMinimumSize(PaintContext context)
  {
    return _max(_bottom.getMinimumSize(context),
                _top.getMinimumSize(context));
  }

  public Dimension getMaximumSize(PaintContext context)
  {
    return _max(_bottom.getMaximumSize(context),
                _top.getMaximumSize(context));
  }

  public Dimension getSize(PaintContext context, int width, int height)
  {
    // Both painters are offered the same width and height, and the larger reply on each axis is
    // kept.
    return _max(_bottom.getSize(context, width, height),
                _top.getSize(context, width, height));
  }

  public void paint(PaintContext context, Graphics g,
    int x, int y, int width, int height)
  {
    // This order makes the top painter draw over the bottom one.
    _bottom.paint(context, g, x, y, width, height);
    _top.paint(context, g, x, y, width, height);
  }

  /**
   * The top painter answers first; where it has no painter the bottom one does.
   */
  public Painter getPainterAt(PaintContext context, int width, int height,
    int x, int y, Painter oldPainter)
  {
    Painter painter = _top.getPainterAt(context, width, height, x, y,
                                        oldPainter);
    // Only a null from the top falls through, so a non-null top answer wins even when the bottom
    // would also answer.
    if (painter == null)
      painter = _bottom.getPainterAt(context, width, height, x, y,
                                     oldPainter);
    return painter;
  }

  public int getRepaintFlags(PaintContext context)
  {
    // A change that either painter reacts to repaints the whole stack.
    return _bottom.getRepaintFlags(context) | _top.getRepaintFlags(context);
  }

  public int getInvalidateFlags(PaintContext context)
  {
    return _bottom.getInvalidateFlags(context) |
           _top.getInvalidateFlags(context);
  }

  public boolean isTransparent(PaintContext context)
  {
    // One opaque layer makes the stack opaque.
    return _bottom.isTransparent(context) && _top.isTransparent(context);
  }

  public boolean contains(PaintContext context, int width, int height,
    int x, int y)
  {
    // The || short-circuits, so the bottom is asked only when the top misses.
    return _top.contains(context, width, height, x, y) ||
           _bottom.contains(context, width, height, x, y);
  }

  private static Dimension _max(Dimension a, Dimension b)
  {
    return new Dimension(Math.max(a.width, b.width),
                         Math.max(a.height, b.height));
  }

  private Painter _bottom;
  private Painter _top;
}
