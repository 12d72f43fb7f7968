package oracle.ewt.laf.basic;

import java.awt.Color;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.painter.ColorChange;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;

/**
 * Paints the text of selected items in the highlight text color; the counterpart of
 * SelColorChange, which paints their background.
 */
public class SelTextColorChange extends ColorChange
{
  public SelTextColorChange(Painter painter)
  {
    super(painter);
  }

  public int getRepaintFlags(PaintContext pContext)
  {
    // Adds the same 0x2000 flag as SelColorChange.
    return (super.getRepaintFlags(pContext) | 0x2000);
  }

  protected Color getColor(PaintContext pContext)
  {
    int state = pContext.getPaintState();

    // 0x80: selected; disabled selections keep their text color
    if (((state & 0x80) == 0) || ((state & 1) != 0))
      return null;

    UIDefaults defaults = pContext.getPaintUIDefaults();

    // Without UI defaults no color is chosen, even for a selected item.
    return (defaults != null) ?
           defaults.getColor(LookAndFeel.TEXT_HIGHLIGHT_TEXT) : null;
  }
}
