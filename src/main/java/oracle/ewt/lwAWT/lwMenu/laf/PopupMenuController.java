/*
 * Moves the keyboard selection in a popup menu: Down and Up select the next or previous visible
 * item, wrapping around the ends, and Alt or Escape close the popup only when it is its own root
 * container, that is, when no outer menu container opened it.
 */
package oracle.ewt.lwAWT.lwMenu.laf;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import oracle.ewt.lwAWT.lwMenu.LWMenuItem;
import oracle.ewt.lwAWT.lwMenu.LWPopupMenu;
import oracle.ewt.lwAWT.lwMenu.MenuUtils;

public class PopupMenuController extends KeyAdapter
{
  public PopupMenuController(LWPopupMenu popupMenu)
  {
    _popupMenu = popupMenu;
  }


  public void keyPressed(KeyEvent e)
  {
    LWMenuItem item = _popupMenu.getSelectedItem();

    LWMenuItem nextItem = null;

    switch (e.getKeyCode())
    {
    case KeyEvent.VK_ALT:
    case KeyEvent.VK_ESCAPE:
      if (MenuUtils.getRootMenuItemContainer(_popupMenu) == _popupMenu)
      {
        _popupMenu.popdown();
        e.consume();
      }
      break;

    case KeyEvent.VK_DOWN:
      nextItem = MenuUtils.getNextItem(_popupMenu, item);
      break;

    case KeyEvent.VK_UP:
      nextItem = MenuUtils.getPreviousItem(_popupMenu, item);
      break;
    }


    // Alt and Escape leave nextItem null, as does finding no visible item, so only a real move
    // consumes the event here.
    if (nextItem != null)
    {
      nextItem.setSelected(true);
      e.consume();
    }
  }


  private LWPopupMenu _popupMenu;
}
