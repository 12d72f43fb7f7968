/*
 * Builds both insets up front: the superclass keeps leading on the left and trailing on the right,
 * and _mirrored swaps them. getFixedInsets chooses between them on each call by reading direction,
 * and the superclass's inset and fill-inset logic works on its answer.
 */
package oracle.ewt.painter;

import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.LocaleUtils;

/**
 * A FixedBorderPainter whose left and right thicknesses are leading and trailing: they swap when
 * the context reads right to left.
 */
public class DirectionalBorderPainter extends FixedBorderPainter
{
  public DirectionalBorderPainter(Painter contentPainter,
    int top, int leading, int bottom, int trailing)
  {
    this(contentPainter, top, leading, bottom, trailing, true);
  }

  public DirectionalBorderPainter(Painter contentPainter,
    int top, int leading, int bottom, int trailing, boolean padEmpty)
  {
    super(contentPainter, top, leading, bottom, trailing, padEmpty);
    // For leading 5 and trailing 0, left-to-right reading gives left 5, right 0, and _mirrored
    // gives left 0, right 5.
    _mirrored = new ImmInsets(top, trailing, bottom, leading);
  }

  public int getRepaintFlags(PaintContext context)
  {
    return super.getRepaintFlags(context) | 0x4000;
  }

  public int getInvalidateFlags(PaintContext context)
  {
    return super.getInvalidateFlags(context) | 0x4000;
  }

  protected ImmInsets getFixedInsets(PaintContext context)
  {
    if (context.getReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT)
      return _mirrored;
    return super.getFixedInsets(context);
  }

  private ImmInsets _mirrored;
}
