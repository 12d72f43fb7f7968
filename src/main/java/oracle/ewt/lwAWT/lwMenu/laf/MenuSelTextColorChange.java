package oracle.ewt.lwAWT.lwMenu.laf;

import java.awt.Color;

import oracle.ewt.painter.ColorChange;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;

/**
 * Text colour of a selected, enabled menu item: the UI defaults colour
 * stored under the given key, drawn over the selection.
 */
public class MenuSelTextColorChange extends ColorChange
{
  /**
   * The colour is looked up in the UI defaults on every paint.
   */
  public MenuSelTextColorChange(Painter painter, Object colorKey)
  {
    super(painter);
    _colorKey = colorKey;
  }

  public int getRepaintFlags(PaintContext pContext)
  {
    return (super.getRepaintFlags(pContext) | 0x2000);
  }

  protected Color getColor(PaintContext pContext)
  {
    int state = pContext.getPaintState();
    // 0x80: selected, 1: disabled
    if ((state & 0x80) != 0 && (state & 1) == 0)
      return pContext.getPaintUIDefaults().getColor(_colorKey);

    return null;
  }

  private Object _colorKey;
}
