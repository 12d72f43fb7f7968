package oracle.ewt.painter;

import oracle.ewt.util.ImmInsets;

/**
 * A painter that paints a border around an interior.
 */
public interface BorderPainter extends Painter
{
  /**
   * The space the border takes on each side.
   */
  public ImmInsets getInsets(PaintContext context);

  /**
   * The space on each side that the interior fill must leave alone.
   */
  public ImmInsets getFillInsets(PaintContext context);
}
