package oracle.ewt.painter;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Paints with the first painter when the paint state matches, and with the second otherwise. The
 * state matches when its bits under andMask equal andValue, or when orMask is not zero and its
 * bits under orMask equal orValue.
 */
public class AndOrStatePainterSwitcher implements Painter
{
  public AndOrStatePainterSwitcher(Painter matchPainter, Painter otherPainter,
    int andMask, int andValue, int orMask, int orValue)
  {
    _matchPainter = matchPainter;
    _otherPainter = otherPainter;
    _andMask = andMask;
    _andValue = andValue;
    _orMask = orMask;
    _orValue = orValue;
  }

  public Dimension getPreferredSize(PaintContext context)
  {
    return getPainter(context).getPreferredSize(context);
  }

  public Dimension getMinimumSize(PaintContext context)
  {
    return getPainter(context).getMinimumSize(context);
  }

  public Dimension getMaximumSize(PaintContext context)
  {
    return getPainter(context).getMaximumSize(context);
  }

  public Dimension getSize(PaintContext context, int width, int height)
  {
    return getPainter(context).getSize(context, width, height);
  }

  public void paint(PaintContext context, Graphics g,
    int x, int y, int width, int height)
  {
    getPainter(context).paint(context, g, x, y, width, height);
  }

  public Painter getPainterAt(PaintContext context, int width, int height,
    int x, int y, Painter oldPainter)
  {
    return getPainter(context).getPainterAt(context, width, height, x, y,
                                            oldPainter);
  }

  /**
   * Both painters' flags, with the enabled and focus bits since a state change may switch
   * between them.
   */
  public int getRepaintFlags(PaintContext context)
  {
    return _matchPainter.getRepaintFlags(context) |
           _otherPainter.getRepaintFlags(context) | 1 | 0x20;
  }

  public int getInvalidateFlags(PaintContext context)
  {
    return _matchPainter.getInvalidateFlags(context) |
           _otherPainter.getInvalidateFlags(context);
  }

  public boolean isTransparent(PaintContext context)
  {
    return getPainter(context).isTransparent(context);
  }

  public boolean contains(PaintContext context, int width, int height,
    int x, int y)
  {
    return getPainter(context).contains(context, width, height, x, y);
  }

  /**
   * Returns the painter for the current paint state.
   */
  protected Painter getPainter(PaintContext context)
  {
    int state = context.getPaintState();
    boolean match = ((state & _andMask) == _andValue) ||
                    ((_orMask != 0) && ((state & _orMask) == _orValue));
    return match ? _matchPainter : _otherPainter;
  }

  private Painter _matchPainter;
  private Painter _otherPainter;
  private int _andMask;
  private int _andValue;
  private int _orMask;
  private int _orValue;
}
