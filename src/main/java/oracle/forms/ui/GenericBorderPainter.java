/*
 * Paints a beveled border from four look-and-feel colors, drawing two nested outlines in the
 * normal form or one in the small form. The bevel value decides how the colors are rearranged
 * before drawing, and the small flag also selects the reported insets of 1 or 2 pixels on each
 * side.
 */
package oracle.forms.ui;

import java.awt.Color;
import java.awt.Graphics;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.painter.AbstractBorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.util.ImmInsets;

public class GenericBorderPainter extends AbstractBorderPainter
{
  private static final ImmInsets _SMALL_INSETS = new ImmInsets(
    1, 1, 1, 1);
  private static final ImmInsets _NORMAL_INSETS = new ImmInsets(
    2, 2, 2, 2);

  private boolean _isSmall;
  private int _bevel;

  public GenericBorderPainter()
  {
    this(null, 2, false);
  }

  public GenericBorderPainter(int bevel)
  {
    this(null, bevel, false);
  }

  public GenericBorderPainter(Painter contentPainter, int bevel,
    boolean isSmall)
  {
    super(contentPainter);
    _bevel = bevel;
    _isSmall = isSmall;
    // bevel 3 is always painted small
    if (_bevel == 3)
      _isSmall = true;
  }

  protected ImmInsets getOwnInsets(PaintContext context)
  {
    return _isSmall ? _SMALL_INSETS : _NORMAL_INSETS;
  }

  public int getRepaintFlags(PaintContext context)
  {
    return super.getRepaintFlags(context) |
      1 | 
      0x80;
  }

  protected boolean isBorderTransparent(PaintContext context)
  {
    return false;
  }

  protected void paintBorder(PaintContext context, Graphics g,
    int x, int y, int width, int height)
  {
    UIDefaults nuiSkin = context.getPaintUIDefaults();

    Color oldColor = g.getColor();

    // Inclusive far coordinates; a border 10 wide at x 0 gives rightX 9.
    int rightX = x + width - 1;
    int bottomY = y + height - 1;

    Color first, second, third, fourth;

    first = nuiSkin.getColor(LookAndFeel.CONTROL_LT_HIGHLIGHT);
    second = nuiSkin.getColor(LookAndFeel.CONTROL_SHADOW);
    third = nuiSkin.getColor(LookAndFeel.CONTROL_HIGHLIGHT);
    fourth = nuiSkin.getColor(LookAndFeel.CONTROL_DK_SHADOW);

    // some colors might be different:
    if (_bevel == 1)
    {
      if (_isSmall)
      {
        // second and first swapped
        Color dummy = first;
        first = second;
        second = dummy;
      }
      else
      {
        // fourth and first are swapped
        Color dummy = first;
        first = fourth;
        fourth = dummy;

        // second and third are swapped
        dummy = second;
        second = third;
        third = dummy;
      }
    }
    else if (_bevel == 3)
    {
      // Bevel 3 is always small, so only first and second are drawn, and both take the dark shadow
      // color.
      first = fourth;
      second = fourth;
    }

    // if not small, paint an inner beveled line as well

    if (!_isSmall)
    {
      // The bottom and right edges are drawn at full extent first; shrinking rightX and bottomY
      // afterwards keeps the top and left lines from overdrawing the bottom-right corner pixels.
      g.setColor(first);
      g.drawLine(x, bottomY, rightX, bottomY);
      g.drawLine(rightX, y, rightX, bottomY);

      rightX--;
      bottomY--;

      g.setColor(second);
      g.drawLine(x, y, rightX, y);
      g.drawLine(x, y, x, bottomY);

      // "lower" left and top edges
      x++;
      y++;

      // After x and y step in and the far edges step back, this inner ring sits one pixel inside
      // the outer one, which is why the normal insets are 2.
      g.setColor(third);
      g.drawLine(x, bottomY, rightX, bottomY);
      g.drawLine(rightX, y, rightX, bottomY);

      rightX--;
      bottomY--;

      g.setColor(fourth);
      g.drawLine(x, y, rightX, y);
      g.drawLine(x, y, x, bottomY);
    }
    else
    {
      // The small form draws only the outer ring, matching its 1-pixel insets.
      g.setColor(first);
      g.drawLine(x, bottomY, rightX, bottomY);
      g.drawLine(rightX, y, rightX, bottomY);

      rightX--;
      bottomY--;

      g.setColor(second);
      g.drawLine(x, y, rightX, y);
      g.drawLine(x, y, x, bottomY);
    }

    // Restores the caller's color so the Graphics leaves this method in the state it came in.
    g.setColor(oldColor);
  }
}
