package oracle.ewt.laf.basic;

import java.awt.Color;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.painter.ColorChange;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;

/**
 * Paints its painter in the inactive text color while the component is disabled.
 */
public class DisablingPainter extends ColorChange
{
  public DisablingPainter(Painter painter)
  {
    super(painter);
  }

  protected Color getColor(PaintContext context)
  {
    // bit 1: disabled
    if ((context.getPaintState() & 1) == 0)
      return null;

    // Without UI defaults the text is gray. With defaults, whatever getColor returns for the
    // inactive text color is used, even null.
    UIDefaults defaults = context.getPaintUIDefaults();

    return (defaults != null) ?
           defaults.getColor(LookAndFeel.TEXT_INACTIVE_TEXT) : Color.gray;
  }
}
