package oracle.ewt.lwAWT.lwMenu;

import java.util.EventListener;

/**
 * Listens to a popup menu being shown and hidden.
 */
public interface LWPopupMenuListener extends EventListener
{
  /**
   * Called before the menu is shown.
   */
  public void menuPoppingUp(LWPopupMenuEvent event);

  /**
   * Called once the menu is shown.
   */
  public void menuPoppedUp(LWPopupMenuEvent event);

  /**
   * Called once the menu is hidden.
   */
  public void menuPoppedDown(LWPopupMenuEvent event);
}
