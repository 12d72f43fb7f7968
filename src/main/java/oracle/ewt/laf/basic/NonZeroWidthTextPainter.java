package oracle.ewt.laf.basic;

import java.awt.Dimension;

import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.TextPainter;

/**
 * A text painter that is never zero pixels wide: an empty text takes the given width, so the item
 * it labels can still be seen and clicked.
 */
public class NonZeroWidthTextPainter extends TextPainter
{
  public NonZeroWidthTextPainter(int zeroReplacementWidth)
  {
    _zeroReplacementWidth = zeroReplacementWidth;
  }

  public Dimension getPreferredSize(PaintContext context)
  {
    return _widen(super.getPreferredSize(context));
  }

  public Dimension getMinimumSize(PaintContext context)
  {
    return _widen(super.getMinimumSize(context));
  }

  private Dimension _widen(Dimension size)
  {
    // Only a width of exactly zero is replaced, and the height is kept: an empty 0x15 text with
    // replacement 4 becomes 4x15.
    if (size.width == 0)
      size = new Dimension(_zeroReplacementWidth, size.height);

    return size;
  }

  private final int _zeroReplacementWidth;
}
