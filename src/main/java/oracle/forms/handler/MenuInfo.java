/*
 * Builds a menu model from property/value pairs sent by the form engine, then creates FormMenu and
 * SmartBar views from it and keeps them in step at run time. onUpdate(Message) passes each pair to
 * onUpdate(int, Object). There, a new-menu-item property creates a MenuItemInfo that becomes
 * mLastMenuItem, and the per-item properties that follow fill it in, so the order of pairs
 * matters. An ID that is already registered is replaced by a fresh one counted up from
 * NEW_ID_BASE, and the mapping is recorded in both directions. Every tracked view sits in
 * mUIMenus, and modifyItem and setState push changes to it. The cut, copy, paste and clear items
 * are enabled from the state of the focused text component and the clipboard.
 */
package oracle.forms.handler;

import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;

import oracle.ewt.comboBox.ComboBox;
import oracle.ewt.event.KeyStroke;
import oracle.ewt.lwAWT.lwMenu.LWMenuBar;
import oracle.ewt.lwAWT.lwMenu.LWPopupMenu;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.lwAWT.lwText.LWTextComponent;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.toolBar.ToolBar;
import oracle.ewt.util.ClipboardProxy;
import oracle.forms.engine.Message;
import oracle.forms.engine.MessageHandler;
import oracle.forms.engine.Runform;
import oracle.forms.ui.SmartBar;
import oracle.forms.ui.VTextArea;

public class MenuInfo extends ComponentItem 
{  
    /**
     * Every MenuItemInfo in arrival order, with an EndSubmenu marker closing each submenu; the
     * tree is encoded by this flat order, and the bar lists are filtered copies of it.
     */
    private Vector         mItemList;
 
    // List of menu items which appear on the horizontal menu bar [Smartbar]
    private Vector         mHBarItemList;
  
    // List of menu items which appear on the vertical menu bar [Smartbar]
    private Vector         mVBarItemList;

    /**
     * Views built from this model (FormMenu or SmartBar); the loops here cast any entry that is
     * not a FormMenu to SmartBar, so nothing else may be added.
     */
    private Vector         mUIMenus;

    // Menu IDs hashtable (id -> item)
    private Hashtable      mIDs;

    // New IDs hashtable (newid -> origid)
    private Hashtable      mNewIDs;

    // Dup IDs hashtable (origid -> newid)
    private Hashtable      mDupIDs;

    // List of accelerators (keystroke -> menu id)
    private Hashtable      mAccelerators;

    /**
     * Target of every per-item property in onUpdate; only the new-menu-item property replaces it,
     * so an item's properties must follow that property in the message.
     */
    private MenuItemInfo   mLastMenuItem;

    /**
     * Next replacement ID for a duplicate; for example, the first duplicate gets 500 and the
     * second gets 501.
     */
    private int            mNextID;

    /**
     * Static, so one value is shared by all instances; onRegister sets it.
     */
    private static int     sHandlerClassId = 0;
 
    /**
     * Where the next popup appears; the popup-position property sets it, and it resets to (0,0)
     * after each popup is shown.
     */
    private Point          mPopupXY = new Point(0,0);

    /**
     * Becomes true the first time any item's flags put it on that bar, and is never reset.
     */
    private boolean        mHasHBar = false;
    private boolean        mHasVBar = false;
    // when no SmartBar should be used even if present hasHBar returns false
    private boolean        mNoSmartBar = false;

    // Shared static icon caches
    private static Hashtable mIcons = new Hashtable(50);
    /**
     * Both caches are static and keyed by icon name, so all MenuInfo instances share them; the
     * icon property fills mIcons, while mSBIcons is only read in this class.
     */
    private static Hashtable mSBIcons = new Hashtable(50);

    /**
     * Reserved system item IDs; the enabled state of cut, copy, paste and clear comes from
     * clipboard checks, not from the enabled property.
     */
    public static final int MNID_HELP       = 32769;
    public static final int MNID_ABOUT      = 32770;
    public static final int MNID_CUT        = 32771;
    public static final int MNID_COPY       = 32772;
    public static final int MNID_PASTE      = 32773;
    public static final int MNID_CLEAR      = 32774;
    public static final int MNID_QUIT       = 32779;
    public static final int MNID_UNDO       = 32784;


    /**
     * A new item whose ID repeats a registered ID in 32769..32786 raises an Error instead of being
     * remapped.
     */
    public static final int FIRST_TK_MNID   = 32769;
    public static final int LAST_TK_MNID    = 32786;
    protected static final int LASTCRITERIA = 76;

    
    /**
     * Base of the replacement IDs for duplicates; it also starts mNextID.
     */
    private static final int NEW_ID_BASE = 500;
  
    public MenuInfo()
    {
        // Sets itself as its own handler; showPopup depends on this when it casts getHandler() to
        // UICommon.
        setHandler(this);
        mItemList      = new Vector();
        mUIMenus       = new Vector();
        mIDs           = new Hashtable();
        mNewIDs        = new Hashtable();
        mDupIDs        = new Hashtable();
        mAccelerators  = new Hashtable();
        mNextID        = NEW_ID_BASE;
    }

    private void addUIMenu(Object uiMenu)
    {
        // Prevents duplicate entries, so each view is updated only once per change.
        if (!mUIMenus.contains(uiMenu))
            mUIMenus.addElement(uiMenu);
    }

    /**
     * Fills the horizontal or vertical bar list from mItemList. EndSubmenu markers and type 0
     * items with a submenu are always copied, so the nesting stays balanced. Runs of type 2 items
     * are kept or dropped as a whole: a run ends at an EndSubmenu, at an item that is not type 2,
     * or at a type 2 item that starts a group. Example: toggles A, B, C where only B is on the bar
     * and C starts a group: A and B are copied, and C is judged separately. Other items are copied
     * only if flagged for that bar.
     */
    private void buildBarVector(boolean forHBar)
    {
	int         i, size;
	short       type;
	Vector      barVector;
	Object      item, lookahead;
	MenuItemInfo info, lookInfo;

	if (forHBar)
	{
	    mHBarItemList = new Vector ();
	    barVector = mHBarItemList;
	}
	else
	{
	    mVBarItemList = new Vector ();
	    barVector = mVBarItemList;
	}
        
	size = mItemList.size();
        for (i = 0; i < size; i++)
        {
	    item = mItemList.elementAt(i);
	    if (item instanceof EndSubmenu)
		barVector.addElement (item);
	    else
	    {
		info = (MenuItemInfo) item;             
                
		type = info.getType();
		/* 
		 * If this is a submenu, add it to the vector.
		 */
		if (type==0 && info.hasSubmenu ())
		    barVector.addElement (item);
		else  
		if (type==2)
		{
		    // deal with toggles: there are groups.
		    boolean found = false;
		    // The run counts as found when its first item is on the bar; the lookahead adds later
		    // members.
		    if ((forHBar && info.isOnHBar()) 
			    || (!forHBar && info.isOnVBar()))
			found = true;
		    int stop = i+1;
		    while (stop < size)
		    {
			lookahead = mItemList.elementAt(stop);
			if (lookahead instanceof EndSubmenu)
			    break;                              
                                
			lookInfo = (MenuItemInfo) lookahead;                            
                                
			if (lookInfo.getType()!=2
			    || lookInfo.isStartGroup())
			    break;
                                
			if ((forHBar && lookInfo.isOnHBar())
			        || (!forHBar && lookInfo.isOnVBar()))
			    found = true;
			stop++;
		    }
		    if (found)
			for (; i<stop; i++)
			    barVector.addElement (mItemList.elementAt (i));
		    // Moves i to the run's last member so that the loop's i++ lands on the first item
		    // after the run, whether or not the run was copied.
		    i = stop - 1;
		}
		else 
		/* Now deal with normal items.
		 */
		if ((forHBar && info.isOnHBar()) || (!forHBar && info.isOnVBar()))
		    barVector.addElement (item);
	    }
	}
  }
  
  public SmartBar createSmartBar(MessageHandler recipient, ToolBar component, 
                                    boolean hBar) 
  {
      SmartBar sBar = null;
        
      // hasHBar() is false when the no-smartbar property was received, so a horizontal bar is
      // refused then even if items are flagged for it.
      if ((hBar && !hasHBar()) || (!hBar && !hasVBar()))
      {
          throw new Error("Attempting to build SmartBar with no contents.");
      }
      sBar = new SmartBar(this, hBar, recipient, getDispatcher(), component);

      if(sBar == null)
      {
          throw new Error("Unable to create a SmartBar for " 
                                    + recipient.toString() + ".");
      }
      // Sets the clipboard items from the current focus owner before the new bar is tracked.
      initClipboardMenuItems();
        
      addUIMenu(sBar);
      return sBar;
    }

    public FormMenu createUIMenu(MessageHandler recipient, LWMenuBar menuBar)
    {
        return createUIMenu(recipient, menuBar, true);
    }

    /**
     * With addToList false the menu is not tracked, so modifyItem and setState never update it. A
     * null recipient, as sent by the create-menu property, skips the clipboard set-up.
     */
    public FormMenu createUIMenu(MessageHandler recipient, LWMenuBar menuBar,
                             boolean addToList)
    {
        FormMenu menu;

        menu = new FormMenu(this, recipient, getDispatcher(), menuBar);
        if(menu == null)
        {
            if (recipient instanceof FormWindow)
                throw new Error("Unable to create a menu for " + 
                                    recipient.toString() + ".");
            else
                throw new Error("Unable to create a popup menu.");
        }

        // set Cut/Copy/Paste
        if( recipient != null )
            initClipboardMenuItems();

        if (addToList)
            addUIMenu(menu);
        
        return menu;
    }

    /**
     * Copy follows doIt. When enabling, cut and clear follow checkReadOnly (callers pass the text
     * component's editable flag), so read-only text gets copy but not cut or clear. When
     * disabling, all three are turned off.
     */
    public void doEnableCopy(boolean doIt, boolean checkReadOnly)
    {   
        doEnableSpecial(MNID_COPY,doIt);
        if (doIt)
        {
            doEnableSpecial(MNID_CUT,checkReadOnly);
            doEnableSpecial(MNID_CLEAR,checkReadOnly);
        }
        else
        {
            doEnableSpecial(MNID_CUT,doIt);
            doEnableSpecial(MNID_CLEAR,doIt);
        }
    }

    public void doEnablePaste(boolean doIt)
    {
        doEnableSpecial(MNID_PASTE,doIt);
    }    
      
    private void doEnableSpecial(int pMnid, boolean doIt)
    {
        MenuItemInfo info;
        // Does nothing if no item has this ID. Otherwise it builds a one-property MenuItemInfo and
        // sends it through modifyItem, so the tracked views are updated as well as the model.
        MenuItemInfo mi = getHashItem(pMnid);
        if (mi != null)
        {
            info = new MenuItemInfo(true);
            info.setID(pMnid);
            info.setEnabled(doIt);
            modifyItem(mi,info);
        }
    } 

    public Hashtable getAccelerators()
    {
        return mAccelerators;
    }

    /**
     * Looks up mDupIDs, which is keyed by an original ID despite the parameter name. It returns
     * the first replacement ID, or 0 when there is none; putHashItem never stores ID 0, so 0 means
     * "no duplicate".
     */
    public int getDupMenuID(int newId)
    {
        Integer orgId;
        Integer newIdX =  new Integer(newId);

        orgId = (Integer) mDupIDs.get(newIdX);
        if (orgId == null)
           return 0;

        return orgId.intValue();
    }

    public Vector getHBarItemList()
    {
        return mHBarItemList;
    }
 
    public int getHandlerClassId()
    {
        return sHandlerClassId;
    }

    public MenuItemInfo getHashItem(int id)
    {
        MenuItemInfo info = null;
        Integer      anId = new Integer(id);

        // Returns null when the ID is not registered; onUpdate relies on this to detect duplicate
        // IDs.
        info = (MenuItemInfo) mIDs.get(anId);

        return info;
    }

    protected static Hashtable getIcons() 
    {
        return mIcons;
    } 
    public Vector getItemList()
    {
        return mItemList;
    }

    /**
     * Maps a replacement ID back to the ID the engine sent, or returns 0. Example: if 1001 arrives
     * twice, the second item is stored as 500, and getOrigMenuID(500) returns 1001.
     */
    public int getOrigMenuID(int newId)
    {
        Integer orgId;
        Integer newIdX =  new Integer(newId);


        orgId = (Integer) mNewIDs.get(newIdX);
        if (orgId == null)
            return 0;

        return orgId.intValue();
    }

    public static Hashtable getSBIcons() 
    {
        return mSBIcons;
    } 

    public Vector getVBarItemList()
    {
        return mVBarItemList;
    }

    public boolean hasHBar()
    {
        // The no-smartbar property overrides only the horizontal bar; hasVBar ignores it.
        if (mNoSmartBar)
          return false;
        return mHasHBar;
    }

    public boolean hasVBar()
    {
        return mHasVBar;
    }

    private void initClipboardMenuItems()
    { 
        // Finds the LWTextComponent behind a focused text field, text area or combo box; any other
        // focus owner leaves the items unchanged.
        UICommon activeItem = getDispatcher().getFocusOwner();
        LWTextComponent lwTextComp = null;
        if( activeItem instanceof TextFieldItem )
            lwTextComp = (LWTextField)activeItem.getView();
        else if( activeItem instanceof TextAreaItem )
            lwTextComp = (LWTextArea)((VTextArea)activeItem.getView()).getContent();
        else if( activeItem instanceof ComboBoxItem )
        {
            lwTextComp = ((ComboBox)activeItem.getView()).getLWTextField();
        }

        if( lwTextComp != null )
        {
            Clipboard clipboard = ClipboardProxy.getSystemClipboard();

            // If clipboard validation is not disabled, initialize the flags according to 
            // the contents of the clipboard, selection in text component and update mode
            if(!getDispatcher().getApplet().isClipboardValidationDisabled())
            {

                // Paste is enabled only when the clipboard content is acceptable to the component
                // and the component is editable; copy, cut and clear need a non-empty selection.
                Transferable contents = clipboard.getContents(lwTextComp);

                if( contents != null && lwTextComp.isOKToPaste(contents) && 
                    lwTextComp.isEditable() )
                {
                    doEnablePaste(true);
                }

                // Make sure we can copy (i.e. do we have a selection range?)
                if (lwTextComp.getSelectionStart() != lwTextComp.getSelectionEnd())
                    doEnableCopy(true, lwTextComp.isEditable());  
            }
            // If clipboard validation is disabled, then enable the Paste menu item 
            // as long as the focus owner is editable. 
            // Check for Readonly and enable the CUT menu item accordingly
            else
            {
                // Without validation, being editable is enough for paste. This method only enables
                // items and never disables them; showPopup sets both states.
                if(lwTextComp.isEditable())
                {
                    doEnablePaste(true);
                }

                if (lwTextComp.getSelectionStart() != lwTextComp.getSelectionEnd())
                {
                    doEnableCopy(true, lwTextComp.isEditable());  
                }
            }
        }
 
    }
 
    public void listInfo(PrintStream out, String indent, FormMenu menu)
    {}
  
    public void listProperties(PrintStream out, String indent) 
    {
    }
  
    /* 
     * Update an existing item with the fields of another, for changes at run-time.
     */
    public void modifyItem(MenuItemInfo mi, MenuItemInfo info)
    {
        // Copies one property from info into mi, chosen by the first set mask bit in this order: 4
        // hidden, 0x10 image, 1 label and mnemonic, 8 state, 2 enabled. The later steps push
        // changes to the views only when something was copied.
        boolean needRebuild = false;
        int mask = 0;
        MessageHandler recipient;
        Integer anId;
        Object object;
        FormMenu menu = null;
        boolean menusRebuilt = false;
        boolean hasSBar = false;
        SmartBar sBar = null;
    
        Image sbImage = null;
    
        // update our table here
        mask = info.getMask();
        if ( (mask & 4) != 0 )
        {
            // A hidden value equal to the current one clears bit 4, so there is no rebuild and the
            // views are not changed.
            if (mi.isHidden() != info.isHidden()) 
            {
            mi.setHidden(info.isHidden());
            needRebuild = true;
            }
            else
            mask &= ~4;
        } 
        else 
        if ( (mask & 0x10) != 0 ) 
        {
            mi.setImage(info.getImage());
            mi.setIcon(info.getIcon());
            sbImage = info.getSBImage();
            // A null smart-bar image keeps the image the item already has.
            if( sbImage != null )
                mi.setSBImage(sbImage);
            needRebuild = true;
        } 
        else 
        if( (mask & 1) != 0 ) 
        {
            mi.setLabel(info.getLabel());
            mi.setMnemonic(info.getMnemonic());
            needRebuild = true;
        } 
        else 
        if ( (mask & 8) != 0 ) 
        {
            mi.setState(info.getState());
            // Turning off a type 2 item clears bit 8, so the views are not told; setState follows
            // the same rule.
            if (!mi.getState() && mi.getType() == 2) 
            {
                mask &= ~8;
            } 
            else
            {
                needRebuild = true;
            }
        } 
        else 
        if( (mask & 2) != 0 ) 
        {
            mi.setEnabled(info.isEnabled());
            needRebuild = true;
        }
        if (!needRebuild)
            return;

        anId = new Integer(mi.getID());

        // The size is taken before the rebuild; createUIMenu appends new menus after these
        // entries, so the descending loop visits only the old ones.
        int i = mUIMenus.size();
        int k = 0;
       

        /*
         * If visibility was changed, replace the menu and put it on the current
         * window or popup menu.
         */
        if ((mask & 4) != 0)
        {
          // Loop descending since elements may be removed.
          for (k = i-1; k >= 0; --k)
          {
            // A visibility change rebuilds each FormMenu from the model, using the same recipient
            // and its LWMenuBar (null for a popup top menu). A window receives the new menu
            // through setMenu; for any other recipient the old entry is removed at k.
            object = mUIMenus.elementAt(k);
            if (object instanceof FormMenu)
            {
              menu = (FormMenu)object;
              recipient = menu.getRecipient();
              LWMenuBar menuBar = null;
              Object topMenu = menu.getTopMenu();
              if (topMenu instanceof LWMenuBar)
              {
                menuBar = (LWMenuBar)topMenu;
              }
              FormMenu formMenu = createUIMenu(recipient, menuBar);
              if(recipient instanceof FormWindow)
              {
                  ((FormWindow)recipient).setMenu(formMenu);
              }
              else
              {
                  mUIMenus.removeElementAt(k);
              }
            }
          }          
          // Rebuilt FormMenus already reflect the model, so the loop below skips them.
          menusRebuilt = true;
        }

        // After a rebuild, the loop runs only when a SmartBar may exist and still needs the
        // change; without a rebuild, every tracked view is updated.
        if (!menusRebuilt || hasHBar() || hasVBar())
        {
            for (k = 0; k < i; k++)
            {
              object = mUIMenus.elementAt(k);
              if (object instanceof FormMenu)
              {
                if (menusRebuilt)
                  continue;
                menu = (FormMenu)object;
                hasSBar = false;
              }
              else
              {
                // Any entry that is not a FormMenu is treated as a SmartBar.
                sBar = (SmartBar)object;
                hasSBar = true;
              }

              // update Enabled property
              if ((mask & 2) != 0)
              {
                if (hasSBar)
                  sBar.setEnabled(anId, mi.isEnabled());
                else
                  menu.setEnabled(anId, mi.isEnabled());
              }

              // update Visible property
              if ((mask & 4) != 0)
                {
                  if (hasSBar)
                  {
                    sBar.setHidden(anId, mi.isHidden());
                  }
                }

              // update Image and/or icon property
              if (((mask & 0x10) != 0))
              {
                if (hasSBar)
                {
                  // When info has no smart-bar image, the first SmartBar gets its icon from mi,
                  // and the resulting image is reused for the remaining bars.
                  if (sbImage != null)
                    sBar.setIcon(anId, sbImage);
                  else
                  {
                    sBar.setIcon(anId, mi);
                    sbImage = mi.getSBImage();
                  }
                }
                else
                {
                  // Menus show the image only for items whose icon is used in menus.
                  if(mi.isIconUsedInMenu())
                    menu.setImage(anId, mi.getImage());
                }
              }

              // update Label, Mnemonic property
              // Note Smartbar has neither label nor mnemonic
              if ( ((mask & 1) != 0) && !hasSBar )
              {
                menu.setLabel(anId, mi.getLabel());
                menu.setMnemonic(anId, mi.getMnemonic());
              }

              // Update ToggleOn property
              if ((mask & 8) != 0)
              {
                if (hasSBar)
                  sBar.setState(anId, mi.getState());
                else
                  menu.setState(anId, mi.getState());
              }
            }
       }
    }

    /**
    * @see ComponentItem#onCreate
    */
    public synchronized void onCreate(Runform form, Message message)
    {
      // The creation message is applied in full before the bar lists are built, because the bar
      // flags come from the flags properties inside it.
      super.onCreate(form, message);

      onUpdate (message);
      if (hasHBar())
          buildBarVector(true);
      if (hasVBar())
          buildBarVector(false);
    }

    /**
    * @see ComponentItem#onDestroy
    */
    public synchronized void onDestroy()
    {
      Object item;

      if (mItemList != null)
      {
	// Items are dropped first; each view is destroyed in reverse order so that indexes stay valid
	// if entries are removed; then the collections are set to null, so later calls to
	// removeFormMenu or removeSmartBar do nothing.
	mItemList.removeAllElements();
      }
      if (mUIMenus != null && mUIMenus.size() != 0)
      {
          for (int i = mUIMenus.size()-1; i >= 0; i--)
          {
            item = mUIMenus.elementAt(i);
            if (item instanceof FormMenu)
              ((FormMenu)item).destroy();
            else if (item instanceof SmartBar) 
              ((SmartBar)item).destroy();
          }
      }

      // clear the menu items' parents.
      if (mIDs != null && mIDs.size() != 0)
      {
        int size = mIDs.size();
        MenuItemInfo mii;
        for  (int i = 0; i < size ; i ++)
        {
          mii = getHashItem(i);
          if (mii != null)
          {
            mii.setParent(null);
          }
        }
      }

      // The collections are set to null only after the superclass teardown.
      super.onDestroy();
      
      mItemList  = null;
      mUIMenus   = null;
      mIDs       = null;
      mNewIDs    = null;
      mDupIDs    = null;
      mAccelerators = null;
    }    

    public synchronized void onRegister(int handlerClassId)
    {
        // Stored in a static field, so the last registration applies to every instance.
        sHandlerClassId = handlerClassId;
    }

    public synchronized boolean onUpdate(int criteria, Object value)
    {
      // Returns true for each property handled here; any other property returns false and is
      // ignored by onUpdate(Message).
      MenuItemInfo     mi;
      Integer          anId;
      boolean          processed = false;
  
      switch (criteria) 
      {
	      case 356: // accelerator
          // The accelerator is a nested message; without a key code the item stores a null
          // keystroke and nothing is added to mAccelerators.
          KeyStroke accKS = readAccelerator(value);

	      mLastMenuItem.setAccelerator(accKS);
          if (accKS != null)
            mAccelerators.put(accKS,new Integer(mLastMenuItem.getID()));
	      processed = true;
	      break;
        
	      case 361: // id of the last menu item
	      {
              int menuId;
              Integer anIdX;

              anIdX = (Integer) value;
              menuId = anIdX.intValue();

              // Re-IDs the current item with the same duplicate remapping as a new item, but
              // without the reserved-range check.
              if (getHashItem(menuId) == null)
                anId = anIdX;
              else
              {
                menuId  = mNextID++;
                anId = new Integer(menuId);

                mNewIDs.put(anId, anIdX);
                if (getDupMenuID(anIdX.intValue()) == 0)
                    mDupIDs.put(anIdX, anId);
              }

              mLastMenuItem.setID(menuId);
              putHashItem(anId, mLastMenuItem);
              processed = true;
              break;
	      }
          
          case 144: // enabled
              // don't call setEnabled if the menu is the special case
              // menuitem, it's set in initClipboardMenuItems
              int MnId = mLastMenuItem.getID();
              // The four clipboard items ignore this property; their state comes from
              // initClipboardMenuItems and showPopup.
              if(!(MnId == MNID_CUT || MnId == MNID_COPY || MnId == MNID_CLEAR ||
                 MnId == MNID_PASTE))
              {
	          mLastMenuItem.setEnabled(((Boolean)value).booleanValue());
					}
					processed = true;
	      break;
        
          case 149: // font
              mLastMenuItem.setFont(((Integer)value).intValue());
              processed = true;
          break;

	      case 366: // end of submenu
	        mItemList.addElement(new EndSubmenu());
	        processed = true;
	      break;
        
          case 371: // flags
          mLastMenuItem.setFlags (((Byte) value).byteValue ());
          // Once any item is flagged for a bar, onCreate builds that bar's list.
          if (!mHasHBar && mLastMenuItem.isOnHBar ())
            mHasHBar = true;
          if (!mHasVBar && mLastMenuItem.isOnVBar ())
            mHasVBar = true;
          processed = true;
          break;

	      case 358: // help text
          // When record names are on, the value is "name help", split at the first space; for
          // example, "SAVE Save form" gives the name SAVE and the help text "Save form".
          if(getDispatcher().getRecordNames())
          {
              String name = new String(((String)value).substring(0, ((String)value).indexOf(' ')));
              mLastMenuItem.setName(name);
              String help = (((String)value).substring(((String)value).indexOf(' ') + 1));
              mLastMenuItem.setHelpText(help);
          }
          else  
              mLastMenuItem.setHelpText((String) value);
          processed = true;
          break;
    
          case 359: // hidden
          mLastMenuItem.setHidden(((Boolean)value).booleanValue());
          processed = true;
          break;
    
          case 354: // new menu item
          {
              int menuId;
              Integer anIdX;

              anIdX = (Integer) value;
              menuId = anIdX.intValue();

              // Lookup menuId in MenuItemInfo ID hashtable
              if (getHashItem(menuId) == null)
                anId = anIdX;
              else
              {
                // Check to see if the id is reserved system item id
                if (menuId >= FIRST_TK_MNID && menuId <= LAST_TK_MNID)
                {
                  throw new Error("MenuInfo.onUpdate(): MENUITEM Illegal duplicate menu ID: " + value);
                }
                menuId  = mNextID++;
                anId = new Integer(menuId);

                mNewIDs.put(anId, anIdX);
                // Map only the first duplicate.
                if (getDupMenuID(anIdX.intValue()) == 0)
                    mDupIDs.put(anIdX, anId);
              }

              // Clipboard system items get a special item info
              if (menuId == MNID_CUT ||
                  menuId == MNID_COPY ||
                  menuId == MNID_CLEAR ||
                  menuId == MNID_PASTE)
              {
                  // The clipboard items use the same constructor flag that doEnableSpecial uses
                  // for its change records.
                  mLastMenuItem = new MenuItemInfo(true);
              }
              else
                  mLastMenuItem = new MenuItemInfo(false);

              // The item is appended in arrival order and then registered under its possibly
              // remapped ID.
              mItemList.addElement(mLastMenuItem);
              mLastMenuItem.setID(menuId);
              putHashItem(anId, mLastMenuItem);
              processed = true;
              break;
          }
    
          case 116: // label
          mLastMenuItem.setLabel ((String) value);
          processed = true;
          break;
    
          case 362: // start group
          mLastMenuItem.setStartGroup(((Boolean)value).booleanValue());
          processed = true;
          break;
    
          case 363: // state
          mLastMenuItem.setState(((Boolean)value).booleanValue());
          processed = true;
          break;
    
          case 364: // submenu
              mLastMenuItem.setSubmenu(((Boolean)value).booleanValue());
          processed = true;
          break;
          
          case 365: // tearoff
              mLastMenuItem.setTearoff(((Boolean)value).booleanValue());
              processed = true;
          break;
    
          case 360: // icon
          {
              Image image;
              Image sbImage = null;

              // On a cache hit, the smart-bar image is also read from mSBIcons; on a miss, a
              // default image is loaded by name and cached in mIcons only.
              if ((image = (Image) getIcons().get(value)) != null)
                 sbImage = (Image) getSBIcons().get(value);
              else
              {
                 image = getDispatcher().getApplet().getDefaultImage((String) value);
                 getIcons().put(value, image);
              }
          
              mLastMenuItem.setImage(image);
              mLastMenuItem.setIcon((String) value);
              if( sbImage != null )
                  mLastMenuItem.setSBImage(sbImage);
          
              processed = true;
              break;
          }
    
	      case 130: // type
              mLastMenuItem.setType((short)((Integer)value).intValue());
              processed = true;
	      break;
        
          case 140: // mnemonic
            mLastMenuItem.setMnemonic(((Byte) value).byteValue());
            processed = true;
          break;
    
	      case 367: // update from another menu
        {
            int            mnuId = 0;
            MenuInfo    subMenu = null;
        
            // The value is the handler ID of another MenuInfo; the first item of its list carries
            // the change. The change is applied to the item with that ID and to its first
            // duplicate. If no item has that ID, the property counts as not handled.
            subMenu = (MenuInfo)(getDispatcher().getHandler((Integer)value));
            MenuItemInfo subInfo = (MenuItemInfo) subMenu.getItemList().firstElement();
      
            // get the Menu ID of the submenu in UPDATE MENU
            mnuId = subInfo.getID();
                      
            // first look for the Menu ID in the mIDs Hashtable
            mi = getHashItem(mnuId);
            // check for Menus with same ID
            if (mi != null)
            {
              modifyItem (mi, subInfo);
              if ((mnuId = getDupMenuID(mnuId)) != 0)
              {
                // if found update the duplicate menu
                mi = getHashItem(mnuId);
                if (mi != null)
                  modifyItem (mi, subInfo);
              }
              processed = true;
            }
            break;
        }

        case 368: // show popup
        {
            showPopup((Integer)value);
            // The position is reset so that the next popup opens at (0,0) unless a position
            // property comes first.
            mPopupXY = new Point(0,0);
            processed = true;
            break;
        }
        case 369: // popup position
        {
            mPopupXY = (Point)value;
            processed = true;
            break;
        }
        
        case 370: // create menu
        {
            // Creates a tracked menu with no recipient and no menu bar, so the clipboard set-up is
            // skipped.
            createUIMenu(null,  null, true);
            processed = true;
            break;
        }

        case 372: // no smartbar
          // Affects only hasHBar(); vertical bars are unaffected.
          mNoSmartBar = true;
          processed = true;
          break;
	}
  
      return processed;
    }

    public synchronized void onUpdate(Message message) 
    {
      int size = message.size();
  
      // Pairs are applied in message order; the result of each call has no effect, so unknown
      // properties are skipped.
      for (int i = 0; i < size; i++) 
      {
	    if (onUpdate(message.getPropertyAt(i), 
                            message.getValueAt(i)))
        continue;
            
      }
    }
    
    public void putHashItem(Integer id, MenuItemInfo mItem)
    {
    	// ID 0 and null are never stored, which keeps 0 free as the "not found" value of the ID
    	// lookups; a repeated key replaces the earlier item.
    	if (id != null && id.intValue() != 0) 
    	{
    	    mIDs.put(id, mItem);
    	}
    }

    private KeyStroke readAccelerator(Object value)
    {
      // Reads the key code and modifiers from the nested message; if either appears more than
      // once, the last one wins. Without a key code it returns null; missing modifiers default to
      // 0.
      Message message = (Message) value;
      Integer keyCode = null;
      Integer keyMod  = null;

      // list the message
      int msgSize = message.size();
      int property = 0;
      Object mvalue = null;

      for (int j = 0; j < msgSize; j++)
      {
          property = message.getPropertyAt(j);
          mvalue = message.getValueAt(j);
          
          switch(property)
          {
	      case 355: // key code
	          keyCode = (Integer) mvalue;
	      break;
          
	      case 357: // key modifiers
	          keyMod = (Integer) mvalue;
	      break;
          }
      }

      KeyStroke keyStroke = null;
      if (keyCode != null)
      {
          if (keyMod == null)
          {
            keyStroke = new KeyStroke(keyCode.intValue(), 0);
          }
          else
            keyStroke = new KeyStroke(keyCode.intValue(), keyMod.intValue());
      }
    
      return keyStroke;
    }

    public void removeFormMenu(FormMenu menu)
    {
        // The null check covers calls that arrive after onDestroy has cleared the list.
        if (mUIMenus != null)
            mUIMenus.removeElement(menu);
    }

    public void removeSmartBar(SmartBar sBar)
    {
        if (mUIMenus != null)
            mUIMenus.removeElement(sBar);
    }

    public void setState(int id, boolean state)
    {
        Integer anId = new Integer(id);
        setState(anId, state);
    }    

    /**
     * Updates the model and then every tracked view directly, without going through modifyItem. As
     * in modifyItem, turning a type 2 item off stops after the model update.
     */
    public void setState(Integer pId, boolean state)
    {
        MenuItemInfo mi;
        Object object;

        mi = (MenuItemInfo) mIDs.get(pId);
        mi.setState(state);
        if (mi.getType() == 2 && !state)
            return;

        for (int k = 0; k < mUIMenus.size(); k++)
        {
            object = mUIMenus.elementAt(k);
            if (object instanceof FormMenu)
                ((FormMenu)object).setState(pId, state);
            else
                ((SmartBar)object).setState(pId, state);
        }
    }

    /**
     * The handler ID must resolve to a ComponentItem, and a tracked FormMenu with an LWPopupMenu
     * on top must exist; otherwise nothing is shown. Unlike initClipboardMenuItems, this method
     * sets the clipboard items both on and off from the current focus before showing the popup at
     * mPopupXY.
     */
    private void showPopup(int handlerId)
    {
      Object            item;
      MessageHandler    uim;
  
      uim = ((UICommon) getHandler()).
                      getDispatcher().getHandler(handlerId);
      if (!(uim instanceof ComponentItem))
      {
        return;
      }
  
      int i = mUIMenus.size();
      FormMenu menu = null;
      
      for (int j = 0; j < i; j++)
      {
          item = mUIMenus.elementAt(j);
          if (item instanceof FormMenu && 
              ((FormMenu)item).getTopMenu() instanceof LWPopupMenu)
          {
              menu = (FormMenu)item;
              break;
          }
      }
    
      if(menu == null)
      {
          return;
      }
  
      UICommon focusOwner = getDispatcher().getFocusOwner();

      if( focusOwner instanceof  TextComponentItem ||
          focusOwner instanceof  ComboBoxItem )
      {
          LWTextComponent lwTextComp = null;
          if( focusOwner instanceof TextAreaItem )
              lwTextComp = (LWTextArea)((VTextArea)focusOwner.getView()).getContent();
          else if( focusOwner instanceof TextFieldItem )
              lwTextComp = (LWTextField)focusOwner.getView();
          else
              lwTextComp = ((ComboBox)focusOwner.getView()).getLWTextField();
          

          if( lwTextComp != null )
          {
              Clipboard clipboard = ClipboardProxy.getSystemClipboard();

              // If clipboard validation is not disabled, initialize the flags according to 
              // the contents of the clipboard, selection in text component and update mode
              if(!getDispatcher().getApplet().isClipboardValidationDisabled())
              {
                
                  boolean contentExists = false; 
                  boolean copyAllowed = false;
                  // With validation on, paste needs acceptable clipboard content and an editable
                  // component; copy needs a selection, and cut and clear also need the component
                  // to be editable.
                  Transferable contents = clipboard.getContents(lwTextComp);
                  if( contents != null && lwTextComp.isOKToPaste(contents) && 
                      lwTextComp.isEditable() )
                  {
                      contentExists = true;
                  }

                  // Make sure we can copy (i.e. do we have a selection range?)
                  if (lwTextComp.getSelectionStart() != lwTextComp.getSelectionEnd())
                      copyAllowed = true;  
                  
              
                  doEnablePaste(contentExists);
                  doEnableCopy(copyAllowed, lwTextComp.isEditable());
              }
              // If clipboard validation is disabled, then enable the Paste menu item 
              // as long as the focus owner is editable. 
              // Check for Readonly and enable the CUT menu item accordingly
              else
              {
                  boolean contentExists = false; 
                  boolean copyAllowed = false;

                  // Without validation, paste depends only on editability; copy, cut and clear
                  // depend on the selection and on editability, as above.
                  if(lwTextComp.isEditable())
                      contentExists = true;

                  if (lwTextComp.getSelectionStart() != lwTextComp
                      .getSelectionEnd())
                      copyAllowed = true;  
                
                  doEnablePaste(contentExists);
                  doEnableCopy(copyAllowed, lwTextComp.isEditable());
              }
          }
      }
      // Shows the popup even when the focus owner is not a text component; in that case the
      // clipboard items keep their previous state.
      menu.show(uim, mPopupXY.x, mPopupXY.y);
    }

  
  
}
