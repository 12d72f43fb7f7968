/*
 * Drives a submenu entry in a vertical menu: its submenu opens on mouse entry after a delay, on a
 * single left press, or on the forward arrow or Enter key, and closes on the backward arrow or
 * Escape. While the entry is selected, a Dismisser is registered as a mouse grab, and it closes
 * the open submenu when the pointer enters a sibling entry. installController must run before any
 * event arrives, because the key handlers read _menu. uninstallController removes the listeners
 * and the grab, then clears _menu.
 */
package oracle.ewt.lwAWT.lwMenu.laf;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import oracle.ewt.event.tracking.MouseGrabProvider;
import oracle.ewt.event.tracking.TrackingUtils;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwMenu.LWMenu;
import oracle.ewt.lwAWT.lwMenu.LWMenuItem;
import oracle.ewt.lwAWT.lwMenu.MenuUtils;
import oracle.ewt.util.InputEventUtils;

public class VertMenuController implements MenuItemController,
                                           MouseListener,
                                           KeyListener,
                                           PropertyChangeListener
{
  public void installController(LWMenuItem item)
  {
    // The cast means only LWMenu items can take this controller; any other LWMenuItem throws
    // ClassCastException here.
    _menu = (LWMenu)item;

    ((Component)item).addMouseListener(this);
    ((Component)item).addKeyListener(this);
    item.addPropertyChangeListener(this);
  }

  public void uninstallController(LWMenuItem item)
  {
    ((Component)item).removeMouseListener(this);
    ((Component)item).removeKeyListener(this);
    item.removePropertyChangeListener(this);

    // Dropping the grab here stops the provider from keeping a Dismisser that reads this
    // controller's menu after it is cleared.
    _removeMouseGrab();
    
    _menu = null;
  }

  //
  // KeyListener implementation
  //
  
  public void keyPressed(KeyEvent event)
  {
    int keyCode = event.getKeyCode();

    // With reading direction 1 (left to right), Right or Enter opens the submenu and Left or
    // Escape closes it; any other direction swaps the two arrows.
    if (_isDisplayKey(keyCode))
    {
      if (!_menu.isSubMenuDisplayed() && ((Component)_menu).isEnabled())
      {
        _menu.activate();
        // The event is consumed only when it was acted on, so other key listeners still see keys
        // that did nothing here.
        event.consume();
      }
    }
    else if (_isHideKey(keyCode))
    {
      if (_menu.isSubMenuDisplayed())
      {
        _menu.setSubMenuDisplayed(false);
        event.consume();
      }
    }
  }

  public void keyReleased(KeyEvent event)
  {
  }

  public void keyTyped(KeyEvent event)
  {
  }

  //
  // PropertyChangeListener implementation
  //

  public void propertyChange(PropertyChangeEvent event)
  {
    // We only care about selection changed events
    if (event.getPropertyName().equals("selected"))
    {
      // This is an identity test against Boolean.TRUE, so any other new value, including null,
      // removes the grab.
      if (event.getNewValue() == Boolean.TRUE)
      {
        _addMouseGrab();
      }
      else
      {
        _removeMouseGrab();
      }
    }
  }

  //
  // MouseListener implementation
  //

  public void mouseClicked(MouseEvent event)
  {
  }

  public void mouseEntered(MouseEvent event)
  {
    LWMenu menu = (LWMenu)event.getSource();

    if (!menu.isSubMenuDisplayed())
    {
      if (((Component)menu).isEnabled())
      {
        // Unlike a press, hovering opens the submenu only after __POPUP_DELAY, so brushing across
        // the entry does not flash it open.
        menu.setSubMenuDisplayed(true, __POPUP_DELAY);        
      }
      else
      {
        ((LWMenuItem)menu).setSelected(true);
      }

      // The Dismisser returns early on consumed entry events, so consuming here keeps that entry
      // from being treated as a reason to close.
      event.consume();
    }
  }

  public void mouseExited(MouseEvent event)
  {
    // Don't do anything, and let the MouseGrab take care of it.
  }

  public void mousePressed(MouseEvent event)
  {
    LWMenu menu = (LWMenu)event.getSource();

    // If we are enabled and this is a single left click then show
    // the popup.
    if (((Component)menu).isEnabled() &&
        (event.getClickCount() == 1) &&
        InputEventUtils.isLeftMouseButton(event) &&
        !menu.isSubMenuDisplayed())
    {
      // A press opens the submenu at once, without the hover delay.
      menu.setSubMenuDisplayed(true);
      event.consume();
    }
  }

  public void mouseReleased(MouseEvent event)
  {
  }

  //
  // package methods
  //

  LWMenu __getMenu()
  {
    return _menu;
  }

  //
  // private methods
  //

  private void _addMouseGrab()
  {
    // The null check keeps this idempotent: repeated selected=true events register only one
    // Dismisser.
    if (_dismisser == null)
    {
      _dismisser = new Dismisser(this);
      _grabProvider = TrackingUtils.getMouseGrabProvider(_menu);
      _grabProvider.addMouseGrab(_dismisser);
    }
  }
  
  // reading direction 1 is left to right
  private boolean _isDisplayKey(int keyCode)
  {
    return ((keyCode == ((((LWComponent)_menu).getActualReadingDirection() ==
                          1) ?
                         KeyEvent.VK_RIGHT :
                         KeyEvent.VK_LEFT)) ||
            (keyCode == KeyEvent.VK_ENTER));
  }
  private boolean _isHideKey(int keyCode)
  {
    return ((keyCode == ((((LWComponent)_menu).getActualReadingDirection() ==
                          1) ?
                         KeyEvent.VK_LEFT :
                         KeyEvent.VK_RIGHT)) ||
            (keyCode == KeyEvent.VK_ESCAPE));
  }

  private void _removeMouseGrab()
  {
    if (_dismisser != null)
    {
      // Removal goes through the provider the grab was added to, and both fields are cleared so
      // the next selection adds a fresh grab.
      _grabProvider.removeMouseGrab(_dismisser);
      _grabProvider = null;
      _dismisser = null;
    }
  }


  //
  // private fields
  //

  private LWMenu    _menu;

  private Dismisser _dismisser;
  private MouseGrabProvider _grabProvider;

  /**
   * This one delay serves both the delayed open in mouseEntered and the delayed close in
   * Dismisser.
   */
  static final int __POPUP_DELAY = 300;

  //
  // private class
  //

  private static class Dismisser extends MouseAdapter
  {
    public Dismisser(VertMenuController controller)
    {
      this.controller = controller;
    }

    @Override
    public void mouseEntered(MouseEvent event)
    {
      if (event.isConsumed())
        return;

      Component mouseEnteredComp = (Component)event.getSource();
      LWMenu menu = this.controller.__getMenu();

      // The submenu closes only when the pointer enters a different item whose menu item container
      // is the same as this menu's, which means a sibling in the same menu. Items in another
      // container leave it open.
      if ( (menu != mouseEnteredComp) &&
           (((LWMenuItem)menu).getMenuItemContainer() ==
              MenuUtils.getMenuItemContainer(mouseEnteredComp)) )
      {
        if (menu.isSubMenuDisplayed())
        {
          menu.setSubMenuDisplayed(false, 
                                   VertMenuController.__POPUP_DELAY, 
                                   true);
        }
      }
    }

    private VertMenuController controller;
  }
}
