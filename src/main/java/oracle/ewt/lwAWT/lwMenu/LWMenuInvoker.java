package oracle.ewt.lwAWT.lwMenu;

import java.awt.Component;

/**
 * What opens a popup menu: a menu item with a submenu, or a component
 * that a popup menu was shown for.
 */
public interface LWMenuInvoker
{
  /**
   * Returns the component the menu was opened from.
   */
  public Component getInvokerComponent();

  /**
   * Closes the menu, and the menus it was opened from.
   */
  public void dismissMenu();

  /**
   * Keeps the menu, and the menus it was opened from, on screen.
   */
  public void cancelDismissal();
}
