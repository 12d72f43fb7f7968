package oracle.forms.ui.mdi;

import java.awt.Container;
import java.text.Collator;
import java.util.Enumeration;
import java.util.EventObject;

import oracle.bali.share.sort.Comparator;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwMenu.BaseMIContainer;
import oracle.ewt.lwAWT.lwMenu.LWMenuItem;
import oracle.ewt.lwAWT.lwMenu.LWPopupMenu;
import oracle.ewt.lwAWT.lwMenu.LWPopupMenuEvent;
import oracle.ewt.lwAWT.lwMenu.LWPopupMenuListener;
import oracle.ewt.lwAWT.lwMenu.LWRadioButtonMenuItem;
import oracle.ewt.lwAWT.lwWindow.Desktop;
import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.ewt.lwAWT.lwWindow.WindowType;

/**
 * MDI window menu supports dynamic menu items for each window displayed
 * on the MDI desktop. A window menu is specialized menu that manipulates
 * windows on the desktop, such as a "Window" menu with items for each
 * open window.
 *
 */
public class MDIWindowMenu extends LWComponent
                           implements LWPopupMenuListener, Comparator
{
    // Flag that determines whether window items have been added
    private boolean                  _menuFlag;

    // The desktop this menu uses as menu source
    private Desktop               _desktop;

    // The number of current windows
    private int                      _windowCount;

    // A private collator we use to sort our item labels
    private static Collator _collator = Collator.getInstance();

    /**
     * Constructor
     *
     * @param desktop the desktop this menu uses as menu source
     * @param menu the menu to add this listener to
     */
    public MDIWindowMenu(
        Desktop       desktop,
        LWPopupMenu menu)
    {
     // Marks its own position inside a popup menu. On each popup, window items are inserted right
     // after this component; on popdown they are removed.
     _desktop = desktop;
     menu.addPopupMenuListener(this);
    }

    //-------------------------------------------------------------------------
    // Helper routine - puts item for each window into the menu
    //-------------------------------------------------------------------------
    private synchronized void _addWindowItems(LWPopupMenu menu)
    {
     // Check to see whether we've already done the work.
     if (_menuFlag)
     {return;}

     _menuFlag   = true;
     _windowCount = 0;


     // Get the index where we're located inside our parent menu
     int index = _getComponentIndex();

     // Menu items collected for the visible frame windows
     Enumeration windows = _desktop.getWindows();
     // Sized for every desktop window. Only visible frames with a non-null title fill it, and
     // count says how many did.
     LWMenuItem[] menuItems = new LWMenuItem[_desktop.getWindowCount()];

     // Iterate over the desktop's windows and put radio button menu
     // item for each window into the menu
     int      count = 0;
     LWWindow window;
     String   item;

     while (windows.hasMoreElements())
     {
       //Get the next element of the desktop
       window = (LWWindow) windows.nextElement();
       if ((window.getType() == WindowType.FRAME))
       {
        item = window.getTitle();

        if ((item != null) &&
            window.isVisible())
        {
          // The first collected window's item starts selected.
          LWMenuItem newItem = new LWRadioButtonMenuItem(item, count == 0);

          // Add a new activater action to the item
          newItem.addActionListener(new Activater(window));
          menuItems[count++] = newItem;
        }
       }
      }

     // Update the window count
     _windowCount = count;
     if (count != 0)
     {
       int i = 0;

       // Enumerate over the windows and put items into menu
       while ((count--) != 0 && i < _windowCount)
       {
         //Get the item to be added
         LWMenuItem entry = menuItems[i++];

         // Set the mnemonic before insertion
         if (count < 36)
         {
           // count+1 written in base 36: digits 1 to 9, then letters.
           char mnemonic = Character.forDigit(count+1, 36);
           entry.setLabel(mnemonic + " " + entry.getLabel());
           entry.setMnemonicChar(mnemonic);
         }
         // Line up after window item zero
         ((Container) menu).add(entry, index+1);
       }
     }
    }

    //-------------------------------------------------------------------------
    // Helper routine - get this component's index in its parent
    //-------------------------------------------------------------------------
    private int _getComponentIndex()
    {
     Container parent = getParent();
     int index = 0;

     // find an index of our component:
     synchronized (parent.getTreeLock())
     {
       // This component must be a child of its parent; otherwise getComponent runs past the end
       // and throws.
       while (parent.getComponent(index) != this)
       {index++;}
     }

     return index;
    }

    //-------------------------------------------------------------------------
    // Helper routine - removes items for each window from menu
    //-------------------------------------------------------------------------
    private void _removeWindowItems(LWPopupMenu menu)
    {
     // Save our index for decrementing
     int index = _getComponentIndex();

     // Check whether this is simply the wrong call
     if (!_menuFlag)
      {return;}

     _menuFlag = false;

     // Remove a window item for each window
     for (int i = 0; i < _windowCount; i++)
      {((BaseMIContainer) menu).remove(index + 1);}

    // Reset the window count
    _windowCount = 0;
    }

    /**
     * Implementation of the Comparator interface
     */
    public int compare(Object a, Object b)
    {
        // Nulls sort first. Labels are ordered by the default-locale collator, which is shared by
        // all instances.
        if (a == b)
            return 0;

        if (a == null)
            return -1;

        if (b == null)
            return 1;

        return (_collator.compare(
            ((LWMenuItem) a).getLabel(), ((LWMenuItem) b).getLabel()));
    }

    /** Menu closes - clean up */
    public void menuPoppedDown(LWPopupMenuEvent event)
    {
        // Remove the window items.
        _removeWindowItems((LWPopupMenu) event.getSource());

    }

    /** Menu opened - do nothing */
    public void menuPoppedUp(LWPopupMenuEvent event)
    {}

    /** Menu opens - insert current desktop windows into self */
    public void menuPoppingUp(LWPopupMenuEvent event)
    {
        // Add the window items.
        _addWindowItems((LWPopupMenu) event.getSource());

    }
}
