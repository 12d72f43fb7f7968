package oracle.ewt.lwAWT.lwMenu.laf;

import oracle.ewt.laf.basic.SelColorChange;
import oracle.ewt.painter.Painter;

/**
 * Selection colour of a menu item. Menus are shown in popups that do not
 * make their window active, so, unlike other selections, the colour is not
 * dimmed for an inactive window.
 */
public class MenuSelColorChange extends SelColorChange
{
  public MenuSelColorChange(Painter painter)
  {
    // Passing false keeps the colour undimmed for an inactive window.
    super(painter, false);
  }
}
