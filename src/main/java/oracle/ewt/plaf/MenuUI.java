package oracle.ewt.plaf;

import java.awt.Rectangle;

import oracle.ewt.lwAWT.LWComponent;

/**
 * The UI of a menu: a menu item that opens a popup menu.
 */
public interface MenuUI extends MenuItemUI
{
  /**
   * The bounds, relative to the menu, that its popup must not cover.
   */
  public Rectangle getPopupOverBounds(LWComponent component);
}
