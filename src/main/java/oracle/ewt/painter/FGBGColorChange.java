package oracle.ewt.painter;

import java.awt.Color;

/**
 * Paints its wrapped painter in the background colour of the context instead of the foreground,
 * or in a darker shade of the background.
 */
public class FGBGColorChange extends ColorChange
{
  public FGBGColorChange(Painter painter)
  {
    this(painter, false);
  }

  public FGBGColorChange(Painter painter, boolean darker)
  {
    super(painter);
    _darker = darker;
  }

  public int getRepaintFlags(PaintContext context)
  {
    // background
    return super.getRepaintFlags(context) | 1024;
  }

  protected Color getColor(PaintContext context)
  {
    Color color = context.getPaintBackground();
    // A null background stays null, so the wrapped painter then paints unchanged.
    if (_darker && (color != null))
      color = color.darker();
    return color;
  }

  private boolean _darker;
}
