package oracle.ewt.lwAWT.lwMenu.laf;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwMenu.LWMenu;
import oracle.ewt.lwAWT.lwMenu.LWMenuBar;
import oracle.ewt.lwAWT.lwMenu.LWMenuItem;
import oracle.ewt.lwAWT.lwMenu.MenuUtils;

/*
 * Handles keyboard navigation between the items of a menu bar.
 */
public class MenuBarController extends KeyAdapter
{  
  public MenuBarController(LWMenuBar menuBar)
  {
    _menuBar = menuBar;
  }


  public void keyPressed(KeyEvent e)
  {
    LWMenuItem item = _menuBar.getSelectedItem();
    
    switch (e.getKeyCode())
    {
    case KeyEvent.VK_LEFT:
      {
        if (_isLeftToRight())
          _selectPreviousItem(item);
        else
          _selectNextItem(item);

        e.consume();
      }
      break;
      
    case KeyEvent.VK_RIGHT:
      {
        if (_isLeftToRight())
          _selectNextItem(item);
        else
          _selectPreviousItem(item);

        e.consume();
      }
      break;


    case KeyEvent.VK_ALT:
    case KeyEvent.VK_ESCAPE:
      if (item != null)
        item.setSelected(false);
      e.consume();
      break;
    }

    return;
  }


  private boolean _displaySubmenu()
  {
    return (_menuBar.getClientProperty(HorzMenuController._CLIENTPROP_DISPLAY_SUBMENU) != null);
  }



  private LWMenuItem _getNextItem(LWMenuItem currentItem)
  {
    // getNextItem wraps around, so a next index not past the current one means the end was passed.
    // Example: items 0, 1, 2 with current 2 give next 0, and 2 >= 0. The first visible item of a
    // chained bar then replaces the wrapped result. If that bar has no visible item, navigation
    // wraps within this bar.
    LWMenuItem nextItem = MenuUtils.getNextItem(_menuBar, currentItem);
    
    // check for navigating off the end of the menu
    if ((currentItem != null) &&
        ((nextItem == null) || (_getIndex(currentItem) >= _getIndex(nextItem))))
    {
      // look for a next menubar
      LWMenuBar nextBar = (LWMenuBar)_menuBar.getClientProperty("_ewtNextMenuBar");
      if (nextBar != null)
      {
        LWMenuItem mi = MenuUtils.getNextItem(nextBar, null);
        if (mi != null)
          nextItem = mi;
      }
    }

    return (nextItem);
  }


  private LWMenuItem _getPreviousItem(LWMenuItem currentItem)
  {
    // This mirrors _getNextItem. A previous index not below the current one means the start was
    // passed, and the chained bar's last visible item is used.
    LWMenuItem nextItem = MenuUtils.getPreviousItem(_menuBar, currentItem);
    
    // check for navigating off the end of the menu
    if ((currentItem != null) &&
        ((nextItem == null) || (_getIndex(currentItem) <= _getIndex(nextItem))))
    {
      // look for a next menubar
      LWMenuBar nextBar = (LWMenuBar)_menuBar.getClientProperty("_ewtNextMenuBar");
      if (nextBar != null)
      {
        LWMenuItem mi = MenuUtils.getPreviousItem(nextBar, null);
        if (mi != null)
          nextItem = mi;
      }
    }

    return (nextItem);
  }


  
  /**
   * Any reading direction other than 1 swaps the meaning of the left and right keys.
   */
  private boolean _isLeftToRight()
  {
    // reading direction 1 is left to right
    return ((LWComponent)_menuBar).getActualReadingDirection() == 1;
  }
  
  private void _selectNextItem(LWMenuItem currentItem)
  {
    LWMenuItem item = _getNextItem(currentItem);
    // A target whose parent is not showing is skipped, for example a chained bar that is hidden.
    if ( (item == null) || (! item.getParent().isShowing()) )
      return;

    
    // The submenu opens only when the bar is in submenu mode, the target is enabled, and the
    // target is a menu. Otherwise the target is only highlighted.
    boolean displaySubmenu = (_displaySubmenu() &&
                              item.isEnabled() &&
                              (item instanceof LWMenu));

    
    // UNDO any selections previous visually selected
    if (currentItem != null)
    {
      // do not deselect menuitems on the same horz level as this one
      // as we dont want to catch menuitems.  this works out - the
      // horizontal menu will get selected
      if (item.getParent() != currentItem.getParent())
        currentItem.setSelected(false);
    }


    if (displaySubmenu)
    {
      // set the showing state
      LWMenu menu = (LWMenu)item;
      menu.setSubMenuDisplayed(true);
    }
    else
    {
      // set as visually selected
      item.setSelected(true);
    }
  }

  private void _selectPreviousItem(LWMenuItem currentItem)
  {
    LWMenuItem item = _getPreviousItem(currentItem);
    
    if ( (item == null) || (! item.getParent().isShowing()) )
      return;

    
    boolean displaySubmenu = (_displaySubmenu() &&
                              item.isEnabled() &&
                              (item instanceof LWMenu));

    // UNDO any selections previous visually selected
    if (currentItem != null)
    {
      // do not deselect menuitems on the same horz level as this one
      // as we dont want to catch menuitems.  this works out - the
      // horizontal menu will get selected
      if (item.getParent() != currentItem.getParent())
        currentItem.setSelected(false);
    }

    
    if (displaySubmenu)
    {
      // set the showing state
      LWMenu menu = (LWMenu)item;
      menu.setSubMenuDisplayed(true);
    }
    else
    {
      // set as visually selected
      item.setSelected(true);
    }
  }



  
  /**
   * Holds the tree lock so the child list cannot change during the scan. The component must have a
   * parent.
   */
  private static int _getIndex(Component component)
  {
    synchronized (component.getTreeLock())
    {
      Container parent = component.getParent();
      int componentCount = parent.getComponentCount();
      
      for (int i=0; i<componentCount; i++)
      {
        if (component == parent.getComponent(i))
          return (i);
      }
      
      return (-1);
    }
  }
  

  // data members
  private LWMenuBar _menuBar;
}
