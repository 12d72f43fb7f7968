/*
 * Paints 2-pixel etched lines on a chosen set of sides and reports matching insets. _getSides maps
 * the stored logical sides to physical ones for the context's reading direction. Both getOwnInsets
 * and paintBorder go through it, so the insets always agree with where lines are drawn.
 */
package oracle.ewt.painter;

import java.awt.Graphics;

import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.LocaleUtils;

/**
 * A border made of etched separator lines on some sides of the area, with a gap between each line
 * and the interior. The sides are bits: 1 leading (left), 2 trailing (right), 4 top, 8 bottom.
 * When directional, leading and trailing swap for right-to-left reading.
 */
public class SeparatorBorderPainter extends AbstractBorderPainter
{
  public SeparatorBorderPainter(int sides, boolean directional, int gap)
  {
    _sides = sides;
    _directional = directional;
    _gap = gap;
  }

  public int getRepaintFlags(PaintContext context)
  {
    // The 0x4000 bit is added only when directional, the one case where _getSides reads the
    // reading direction.
    return super.getRepaintFlags(context) | 0x80 |
           (_directional ? 0x4000 : 0);
  }

  protected ImmInsets getOwnInsets(PaintContext context)
  {
    int sides = _getSides(context);
    // Two pixels of line plus the gap: a gap of 3 gives an inset of 5 on each selected side.
    int size = 2 + _gap;
    // The arguments follow the bits in this order: top (4), leading (1), bottom (8), trailing (2).
    return new ImmInsets(((sides & 4) != 0) ? size : 0,
                         ((sides & 1) != 0) ? size : 0,
                         ((sides & 8) != 0) ? size : 0,
                         ((sides & 2) != 0) ? size : 0);
  }

  protected boolean isBorderTransparent(PaintContext context)
  {
    // Only the lines are drawn, so the gap and the rest of the border area show whatever lies
    // beneath.
    return true;
  }

  protected void paintBorder(PaintContext context, Graphics g,
    int x, int y, int width, int height)
  {
    int sides = _getSides(context);
    // Lines sit at the outer edge of the area, with the gap lying inward. The flags passed ask for
    // a sunken line at the start of its 2-pixel strip.
    if ((sides & 1) != 0)
      ThreeDSeparatorPainter.paintSeparator(context, g, x, y, 2, height,
                                            false, false, false);
    if ((sides & 2) != 0)
      ThreeDSeparatorPainter.paintSeparator(context, g, x + width - 2, y, 2,
                                            height, false, false, false);
    // Horizontal lines span the full width, so they are drawn over the vertical lines at the
    // corners.
    if ((sides & 4) != 0)
      ThreeDSeparatorPainter.paintSeparator(context, g, x, y, width, 2,
                                            true, false, false);
    if ((sides & 8) != 0)
      ThreeDSeparatorPainter.paintSeparator(context, g, x, y + height - 2,
                                            width, 2, true, false, false);
  }

  private int _getSides(PaintContext context)
  {
    int sides = _sides;
    // Swaps bits 1 and 2 and keeps the rest: sides 5 (leading and top) gives 4 | 2 | 0 = 6
    // (trailing and top).
    if (_directional && (context.getReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT))
      sides = (sides & ~3) | ((sides & 1) << 1) | ((sides & 2) >> 1);
    return sides;
  }

  private int _sides;
  private boolean _directional;
  private int _gap;
}
