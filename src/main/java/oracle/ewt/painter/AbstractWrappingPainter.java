/*
 * Each Painter method here asks getWrappedPainter for its target on every call and forwards to it,
 * so overriding that one method redirects all calls together; AndOrStatePainterSwitcher does this
 * to pick a painter by paint state. By default the target is the painter given to the constructor.
 * A subclass such as ColorChange instead overrides a single call and reaches the target through
 * super.
 */
package oracle.ewt.painter;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Base of painters that pass their work on to one wrapped painter. Every call is forwarded
 * unchanged; a subclass overrides what it changes.
 */
public abstract class AbstractWrappingPainter implements Painter
{
  /**
   * No null check: unless getWrappedPainter is overridden, each forwarding call uses this painter
   * directly, so it must not be null.
   */
  public AbstractWrappingPainter(Painter painter)
  {
    _painter = painter;
  }

  public Dimension getPreferredSize(PaintContext context)
  {
    return getWrappedPainter(context).getPreferredSize(context);
  }

  public Dimension getMinimumSize(PaintContext context)
  {
    return getWrappedPainter(context).getMinimumSize(context);
  }

  public Dimension getMaximumSize(PaintContext context)
  {
    return getWrappedPainter(context).getMaximumSize(context);
  }

  public Dimension getSize(PaintContext context, int width, int height)
  {
    return getWrappedPainter(context).getSize(context, width, height);
  }

  public void paint(PaintContext context, Graphics g,
    int x, int y, int width, int height)
  {
    getWrappedPainter(context).paint(context, g, x, y, width, height);
  }

  public Painter getPainterAt(PaintContext context, int width, int height,
    int x, int y, Painter oldPainter)
  {
    // The wrapped painter's answer is returned as is, so a hit reports what the inner painter
    // gives, not this wrapper.
    return getWrappedPainter(context).getPainterAt(context, width, height,
                                                   x, y, oldPainter);
  }

  public int getRepaintFlags(PaintContext context)
  {
    return getWrappedPainter(context).getRepaintFlags(context);
  }

  public int getInvalidateFlags(PaintContext context)
  {
    return getWrappedPainter(context).getInvalidateFlags(context);
  }

  public boolean isTransparent(PaintContext context)
  {
    return getWrappedPainter(context).isTransparent(context);
  }

  public boolean contains(PaintContext context, int width, int height,
    int x, int y)
  {
    return getWrappedPainter(context).contains(context, width, height, x, y);
  }

  /**
   * Returns the painter this painter wraps.
   */
  protected Painter getWrappedPainter(PaintContext context)
  {
    return _painter;
  }

  private Painter _painter;
}
