package oracle.ewt.laf.basic;

import java.awt.Color;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.painter.ColorChange;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;

/**
 * Paints its painter in the component's background color, or in the control color while the
 * component is disabled or, where a key is given, while its paint data under that key is
 * Boolean.FALSE (a text that cannot be edited).
 */
public class DisabledBGPainter extends ColorChange
{
  public DisabledBGPainter(Painter painter)
  {
    this(painter, null);
  }

  public DisabledBGPainter(Painter painter, Object enabledKey)
  {
    super(painter);
    _enabledKey = enabledKey;
  }

  public int getRepaintFlags(PaintContext context)
  {
    // background
    return super.getRepaintFlags(context) | 1024;
  }

  protected Color getColor(PaintContext context)
  {
    // Bit 1 of the paint state marks the component as disabled.
    boolean disabled = (context.getPaintState() & 1) != 0;

    // Only Boolean.FALSE counts; missing or null paint data leaves the component treated as
    // enabled.
    if (!disabled && (_enabledKey != null))
      disabled = Boolean.FALSE.equals(context.getPaintData(_enabledKey));

    if (disabled)
    {
      UIDefaults defaults = context.getPaintUIDefaults();

      // Without UI defaults or a control color, a disabled component falls back to the plain
      // background.
      if (defaults != null)
      {
        Color color = defaults.getColor(LookAndFeel.CONTROL);

        if (color != null)
          return color;
      }
    }

    return context.getPaintBackground();
  }

  private final Object _enabledKey;
}
