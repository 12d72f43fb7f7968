package oracle.ewt.lwAWT.lwMenu.laf;

import oracle.ewt.lwAWT.lwMenu.LWMenuItem;

/**
 * The mouse and key behaviour a menu item UI installs on its item.
 */
public interface MenuItemController
{
  /**
   * Paired with uninstallController, each taking the item concerned.
   */
  public void installController(LWMenuItem item);

  public void uninstallController(LWMenuItem item);
}
