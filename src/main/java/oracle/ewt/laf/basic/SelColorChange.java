/*
 * Wraps a painter and substitutes a UI-defaults color only when the paint state has bit 0x80 set,
 * picking among three look-and-feel colors from other state bits.
 */
package oracle.ewt.laf.basic;

import java.awt.Color;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.painter.ColorChange;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;

/**
 * A painter that only changes the color for states that are selected.
 */
public class SelColorChange extends ColorChange
{
  public SelColorChange(Painter painter)
  {
    this(painter, true);
  }

  public SelColorChange(
    Painter painter,
    boolean mayChangeBgColor
    )
  {
    super(painter);
    _mayChangeBgColor = mayChangeBgColor;
  }

  public int getRepaintFlags(PaintContext pContext)
  {
    // Adds 0x2000 to the wrapped painter's repaint flags.
    return (super.getRepaintFlags(pContext) |
            0x2000);
  }

  @Override
  protected Color getColor(PaintContext pContext)
  {
    int state = pContext.getPaintState();
    // 0x80: selected state
    if ((state & 0x80) != 0)
    {
      UIDefaults defaults = pContext.getPaintUIDefaults();
      // Bit 1 is checked first, so it wins over bit 4.
      if ((state & 1) != 0)
      {
        return defaults.getColor(LookAndFeel.TEXT_INACTIVE_TEXT);
      }

      // The dark-intensity color applies only when enabled by the constructor flag, which defaults
      // to true.
      if (_mayChangeBgColor && (state & 4) != 0)
        return defaults.getColor(LookAndFeel.DARK_INTENSITY);
      return defaults.getColor(LookAndFeel.TEXT_HIGHLIGHT);
    }
    // Null is returned for every state without bit 0x80.
    return null;
  }
 
  private boolean _mayChangeBgColor;
}
