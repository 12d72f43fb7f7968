/*
 * Drives a menu that sits on a horizontal bar, using mouse and key events; installing binds one
 * LWMenu and adds this object as its mouse and key listener, and uninstalling undoes both. Down or
 * Enter opens the submenu, Escape or Up closes it, and a press on an already open menu only arms a
 * deselect that happens on release. Moving onto a menu while its container already has a selected
 * item carries the selection over. Hiding the submenu clears a menu-bar client property, and while
 * that property is absent, moving onto a bar menu selects it without opening it.
 */
package oracle.ewt.lwAWT.lwMenu.laf;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import oracle.ewt.lwAWT.lwMenu.LWMenu;
import oracle.ewt.lwAWT.lwMenu.LWMenuBar;
import oracle.ewt.lwAWT.lwMenu.LWMenuItem;
import oracle.ewt.lwAWT.lwMenu.LWMenuItemContainer;
import oracle.ewt.util.InputEventUtils;

/**
 * The controller controls the behavior of an horizontal menu at the
 * 'top'.  We control the display of the popup, etc.
 */
public class HorzMenuController extends MouseAdapter
  implements MenuItemController, KeyListener
{
  /**
   * Key of the menu-bar client property whose presence makes moving onto a menu open its submenu;
   * MenuBarController reads the same key.
   */
  public static final Object _CLIENTPROP_DISPLAY_SUBMENU = "_displaySubmenu";

  public void installController(LWMenuItem item)
  {
    _menu = (LWMenu)item;
    item.addMouseListener(this);
    item.addKeyListener(this);
  }

  public void uninstallController(LWMenuItem item)
  {
    item.removeMouseListener(this);
    item.removeKeyListener(this);
    _menu = null;
  }

  public void keyPressed(KeyEvent e)
  {
    switch (e.getKeyCode())
    {
    case KeyEvent.VK_DOWN:
    case KeyEvent.VK_ENTER:
      if (!_menu.isSubMenuDisplayed() && _menu.isEnabled())
      {
         // just display our popup
         _menu.activate();
         e.consume();
      }
      break;
    case KeyEvent.VK_ESCAPE:
      // Escape closes an open submenu first, and only a later press with nothing shown clears the
      // selection; it is consumed either way.
      if (_menu.isSubMenuDisplayed())
        _hideSubmenu();
      else
        _menu.setSelected(false);
      e.consume();
      break;
    case KeyEvent.VK_UP:
      if (_menu.isSubMenuDisplayed())
      {
        _hideSubmenu();
        e.consume();
      }
      break;
    }
  }

  public void keyReleased(KeyEvent e)
  {
  }

  public void keyTyped(KeyEvent e)
  {
  }

  public void mousePressed(MouseEvent e)
  {
    LWMenu menu = (LWMenu)e.getSource();

    if (menu.isEnabled() &&
        e.getClickCount() == 1 && InputEventUtils.isLeftMouseButton(e))
    {
      // A press on a menu whose submenu is already open does not close it at once; the flag defers
      // that to mouseReleased, which deselects the menu.
      if (!menu.isSubMenuDisplayed())
        menu.setSubMenuDisplayed(true);
      else
        _hideOnRelease = true;

      e.consume();
    }
  }

  public void mouseReleased(MouseEvent e)
  { 
    LWMenuItem item = (LWMenu)e.getSource();

    if (_hideOnRelease)
    {
      _hideOnRelease = false;
      item.setSelected(false);
      e.consume();
    }
  }

  public void mouseEntered(MouseEvent e)
  {
    // check the popdown state
    LWMenu menu = (LWMenu)e.getSource();
    LWMenuItemContainer container = menu.getMenuItemContainer();

    // Hovering does nothing unless some item of the container is already selected, so the
    // selection only follows the mouse while the bar is active.
    if (container.getSelectedItem() != null)
    {
      if (menu.isEnabled() && _displaySubmenu(container))
        menu.setSubMenuDisplayed(true);
      else
        menu.setSelected(true);

      e.consume();
    }
  }


  private boolean _displaySubmenu(LWMenuItemContainer container)
  {
    if (container instanceof LWMenuBar)
      return ((LWMenuBar)container).getClientProperty(_CLIENTPROP_DISPLAY_SUBMENU) != null;

    // Containers other than menu bars always open the submenu on entry.
    return (true);
  }


  private void _hideSubmenu()
  {
    _menu.setSubMenuDisplayed(false);

    LWMenuItemContainer container = _menu.getMenuItemContainer();
    if (container instanceof LWMenuBar)
      ((LWMenuBar)container).putClientProperty(_CLIENTPROP_DISPLAY_SUBMENU, null);
  }

  // data members
  private LWMenu _menu;
  /**
   * Set by a press on an already open menu and cleared by the next release.
   */
  private boolean _hideOnRelease;
}
