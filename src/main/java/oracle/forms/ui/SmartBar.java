package oracle.forms.ui;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import oracle.ewt.comboBox.ComboBox;
import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.lwAWT.lwText.LWTextComponent;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.toolBar.ToolBar;
import oracle.ewt.toolBar.ToolBarActionListener;
import oracle.ewt.toolBar.ToolBarBaseItem;
import oracle.ewt.toolBar.ToolBarButton;
import oracle.ewt.toolBar.ToolBarCheck;
import oracle.ewt.toolBar.ToolBarEvent;
import oracle.ewt.toolBar.ToolBarItem;
import oracle.ewt.toolBar.ToolBarMouseListener;
import oracle.ewt.toolBar.ToolBarPainterItem;
import oracle.ewt.toolBar.ToolBarRadio;
import oracle.ewt.toolBar.ToolBarRadioGroup;
import oracle.ewt.toolBar.ToolBarSeparator;
import oracle.ewt.toolBar.ToolBarToggleButton;
import oracle.ewt.util.ClipboardProxy;
import oracle.forms.engine.Message;
import oracle.forms.engine.MessageHandler;
import oracle.forms.engine.Runform;
import oracle.forms.handler.ComboBoxItem;
import oracle.forms.handler.EndSubmenu;
import oracle.forms.handler.MenuInfo;
import oracle.forms.handler.MenuItemInfo;
import oracle.forms.handler.TextAreaItem;
import oracle.forms.handler.TextFieldItem;
import oracle.forms.handler.UICommon;

/**
 * Smart Bar class implementation
 */

public class SmartBar implements ToolBarActionListener,ToolBarMouseListener 
{
    public static final int MSG_MENU_EVENT    = 477;
    public static final int MSG_WINSYS_EVENT  = 478;

    private ToolBar        mToolBar;
    private MenuInfo       mNonVisMenu;    // non-visible menu to be switched
    private MessageHandler mRecipient;     // destination for local menu msg
    private Hashtable      mIDs;
    private Runform        mDispatcher;
    private int            mNumVisItems = 0;

    /**
     * Width and height of a toolbar icon, in pixels.
     */
    private     static  final   int     ICON_SIZE = 18;
 
    private SmartBar()
    {
    }

    /**
     * Construct a new smart bar object
     * @param	menu       	the menu definition 
     * @param	isHorizontal	horizontal or vertical orientation
     * @param 	recipient 	an owner of the toolbar
     * @param 	dispatcher	the frames dispatcher
     * @param 	toolBar 	non-null when we are in-place re-defining
     *                          our tool bar
     */

    public SmartBar(MenuInfo menu, boolean isHorizontal, MessageHandler recipient,
                    Runform dispatcher, ToolBar toolBar)
    {
        // Count the open submenu levels whose items are forced hidden (discardDepth) or forced
        // disabled (disableDepth). Once discardDepth is above zero, every nested submenu adds to
        // it too, so discard levels always lie inside any disable levels.
        int               discardDepth = 0;
        int               disableDepth = 0;
        ToolBarRadioGroup rbGroup      = null;
        Vector            orig;
        // Holds the chain of open submenu heads. The top entry is the parent of each item read
        // next.
        Stack             xSectStack   = new Stack();
        int               i;

        mIDs = new Hashtable();

        // always have a null marker on bottom
        xSectStack.push(null);

        // Remember the dispatcher so we can send menu Messages later
        mDispatcher = dispatcher;

        mRecipient  = recipient;
        mNonVisMenu = menu;
        
        if (isHorizontal)
            orig = menu.getHBarItemList();
        else
            orig = menu.getVBarItemList();
       
        int size = orig.size();
        
        if (toolBar != null)
        {
            // Toolbar reference says that we are in the active form, so we 
            // will simply re-use the tool bar that is passed to us.
            
            mToolBar = toolBar;
            // Drop the previous menu's items so the reused bar holds only the items added below.
            mToolBar.removeAll();
        }
        else
        {
            // Toolbar reference is null, so we create a new tool bar.
            mToolBar = new ToolBar(size);
       
            if (isHorizontal == false)
                mToolBar.setHorizontal(false);
        }

        // register for item mouse enter/exit events.
        mToolBar.addToolBarMouseListener(this);

        for (i = 0; i < size; i++)
        {
            Object curObj = orig.elementAt(i);
            
            // An EndSubmenu closes the innermost open submenu. Discard levels are always the
            // innermost ones, so discardDepth is lowered first. This keeps each decrement matched
            // to the head that raised it. An EndSubmenu leaves rbGroup as is, so a radio right
            // after a closing submenu joins the cluster of the radio that ended it.
            if ((curObj instanceof EndSubmenu)) 
            {
                // inform class that we are at end a submenu
                if (discardDepth > 0)
                    discardDepth--;
                else if (disableDepth > 0)
                    disableDepth--;
                
                // remove popped menu item from stack
                xSectStack.pop();

                continue;
            }
     
            // Every entry that is not an EndSubmenu must be a MenuItemInfo, or this cast throws
            // ClassCastException.
            MenuItemInfo item = (MenuItemInfo) curObj;
            
            int menuId = item.getID();

            // obtain this menu's parent, then maintain linkage to parent
            MenuItemInfo parent = (MenuItemInfo) xSectStack.peek();
            // Top-level items see the null marker and get no parent. isParentEnabled and
            // isParentVisible stop walking there.
            if (parent != null)
                item.setParent(parent);

            boolean enabled, visible;
            
            Image image = buildIcon(item);
            short type; 
 
            // implement item configuration based on menu item type 
            ToolBarPainterItem bbItem;

            // Type 0 becomes a push button, 1 a check, 2 a radio, and any other value a separator.
            if ((type=item.getType()) == 0)
            {
                // keep track for cascading radio groups
                rbGroup = null;

                // if we are at a submenu, keep reference to head
                // to ensure only enabled submenu items can be enabled
                if (item.hasSubmenu())
                {
                    // to protect embedded submenu elements
                    if (item.isHidden() || (discardDepth > 0))
                        discardDepth++;
                    else if ( (!item.isEnabled() || (disableDepth > 0)) )
                        disableDepth++;

                    // push submenu item onto stack 
                    xSectStack.push(item);     
                
                    // Submenu heads never get a toolbar item or a mIDs entry; only their leaves
                    // do. An item is hidden or disabled when it, or any open head above it, is.
                    continue;
                }

                // only visible for toolbar attached menus
                if ((!item.isHidden() && (discardDepth == 0)))
                {
                    visible = true;
                }
                else
                {
                    visible = false;
                }

                enabled = (item.isEnabled() && (disableDepth == 0));

                ToolBarButton button = new ToolBarButton(menuId, image);
                button.setEnabled(enabled);
                button.setVisible(visible);
                button.addToolBarActionListener(this);
                
                bbItem = button;
            }
            else if (type == 1)
            {
                // keep track for cascading radio groups
                rbGroup = null;

                // in form + not hidden 
                if ((item.isHidden() || (discardDepth > 0)))
                {
                    visible = false;
                }
                else
                {
                    visible = true;
                }

                enabled = (item.isEnabled() && (disableDepth == 0));

                ToolBarCheck check = new ToolBarCheck(menuId, image);
                check.setEnabled(enabled);
                check.setVisible(visible);
                check.setState(item.isChecked());
                check.addToolBarActionListener(this);

                bbItem = check;
            }
            else if (type == 2)
            {
                // start radio cluster if required
                boolean createNewCluster = false;
                // Consecutive radios share one group. Any non-radio item or submenu head sets
                // rbGroup to null, and isStartGroup forces a new cluster even inside such a run.
                if ((item.isStartGroup() || (rbGroup == null)))
                {
                    createNewCluster = true;
                    rbGroup = new ToolBarRadioGroup();
                }

                // Only radios are also checked against the bar being built, hbar or vbar.
                if ((item.isHidden() || (discardDepth > 0)) || 
                    ((isHorizontal && !item.isOnHBar()) ||
                    (!isHorizontal && !item.isOnVBar())))
                {
                    visible = false;
                }
                else
                {
                    visible = true;
                }
                
                enabled = (item.isEnabled() && (disableDepth == 0));
               
                ToolBarRadio radio = new ToolBarRadio(menuId, image, rbGroup);
                radio.setEnabled(enabled);
                radio.setVisible(visible);
                radio.addToolBarActionListener(this);
				
                // The first radio of each cluster always starts selected, so a cluster has a
                // selection even when no item is checked. A later checked radio is also set to
                // true.
                if (createNewCluster || item.isChecked())
                {
                    radio.setState(true);
                }
                
                bbItem = radio;
            }
            else    // any other item type becomes a separator
            {
                // keep track for cascading radio groups
                rbGroup = null;

                if ((item.isHidden() || (discardDepth > 0)))
                {
                    visible = false;
                }
                else
                {
                    visible = true;
                }

                ToolBarSeparator separator = new ToolBarSeparator(true);
                separator.setVisible(visible);
                bbItem = separator;
            } 

            // associate menu item info & toolbar item
            hashItem(menuId,bbItem);

            // attach new element as top-level tool bar item 
            mToolBar.addItem(bbItem);
            // mNumVisItems counts the bar's visible items. setHidden and showSubmenu later use it
            // to show or hide the whole bar.
            if (bbItem.isVisible())
                mNumVisItems++;

            // if we were given a label, use it as the
            // balloon-help associated with this button
            if (item.getLabel() != null)
                bbItem.setHelpText(processHelpText(item.getLabel()));
        }
    }

    /** 
     * buildIcon 
     * 
     * create an Image pointer suitable to obtain the toolbar icon
     * associateded with the supplied menu item.
     *
     * @param   menuItem    menu item whose icon we intend to obtain 
     * @return  Image corresponding to desired icon
     */

    private Image buildIcon(MenuItemInfo menuItem)
    {
        Image tbImage;

        // obtain smallbar image; if non-null just return it
        if ( (tbImage = menuItem.getSBImage()) != null)
            return tbImage;

        Image image = menuItem.getImage();

        // if we didn't have an icon, return right away 
        if (image == null)
            return null;

        int width =
         image.getWidth(mDispatcher.getApplet());
        int height = image.getHeight(mDispatcher.getApplet());

        // A size of -1 means the image is not loaded yet. If loadImage fails, both stay -1 and the
        // image goes to the scaling branch below.
        if (width == -1 || height == -1)
        {
            if (ImageUtils.loadImage(image))
            {
                width = image.getWidth(mDispatcher.getApplet());
                height = image.getHeight(mDispatcher.getApplet());
            }
        }

        // For example, 18x18 is used as is and 24x24 is cropped to its top-left 18x18. 16x16 is
        // scaled up, and 32x16 is also scaled, since one side is under 18, which distorts it.
        if ( width == ICON_SIZE && height == ICON_SIZE )
        {
            // neutral case
            tbImage = image;
        }
        else if ( (width >= ICON_SIZE) && (height >= ICON_SIZE) )
        {
            // use subset of image 
            CropImageFilter cropIF = 
                new CropImageFilter(0,0,ICON_SIZE,ICON_SIZE);
            tbImage = Toolkit.getDefaultToolkit().createImage(
                        new FilteredImageSource (image.getSource(), cropIF));
        }
        else
        {
            //scale image down/up to obtain
            tbImage = image.getScaledInstance(ICON_SIZE,ICON_SIZE, 
                        Image.SCALE_FAST);
        }

        // Cache the result, both shared by icon name in MenuInfo and on the item itself. Later
        // calls for the same item then return at the getSBImage() check.
        MenuInfo.getSBIcons().put((Object)menuItem.getIcon(), (Object)tbImage);
        menuItem.setSBImage(tbImage);
            
        return tbImage;
    }

    /**
     * changeState
     *    
     *    change the state for the menu item referred to by the 
     *    invoking `item`. 
     *    item arg always refers to visible dummy toolbar 
	 *    representive for a menu. 
     * @param  item where state change occurred
     * @param  newState the state to change to 
     */
    public void changeState (ToolBarToggleButton item, boolean newState)
    {
        // An ID of -1 means the toolbar item is tied to no menu item.
        int vItemId = item.getID();

        // item should always be checkable menu item
        if (vItemId == -1)
            throw new Error("SmartBar.changeState(): Unable to identify menu " +
                            "item " + item);

        ToolBarItem rbItem;

        // If this is the selected radio, 
	   // unselect the previously selected one
        if (item instanceof ToolBarRadio)
        {
            // Clear the old selection in the menu before recording the new one. Only a different
            // radio is cleared, so reselecting the current radio just sets its state again.
            rbItem = ((ToolBarRadio)item).getGroup().getCurrentRadio();

            if (rbItem != item)
                mNonVisMenu.setState(rbItem.getID(),false);
        }
 
        // set state
        mNonVisMenu.setState(vItemId,newState);
    }

    /**
     * destroy the smartbar instance
     *
     * Undo any references held to other structures
     */
    public void destroy()
    {
        // Once the references are nulled, toolBarItemActionPerformed returns at once on its
        // mDispatcher check.
        if (mToolBar != null)
            mToolBar.removeToolBarMouseListener(this);

        if (mIDs != null) mIDs.clear();
        if (mNonVisMenu != null) mNonVisMenu.removeSmartBar(this);

        mRecipient  =  null;
        mToolBar    =  null;
        mNonVisMenu =  null;
        mIDs        =  null;
        mDispatcher =  null;
    }

	/**
     * enableSubmenu (private method)
     *
	 * process submenu entailed by given `menuItem` and enable or
	 * disable all its toolbar items accordingly.
	 *
     * @param      list of parented menu item info list
	 */
	private int enableSubmenu(Vector list, int index, boolean enable)
	{
        int size = list.size();
        MenuItemInfo menuItem  = null;
        ToolBarBaseItem tbItem = null;
        int menuId ;
        Object curObj;

        // index enters pointing at the submenu head. The walk starts at its first child and stops
        // just past the matching EndSubmenu, or at the list size if none follows.
        index++;
        while (index < size)
        {
            curObj = list.elementAt(index);

            if ( (curObj instanceof EndSubmenu))
            {
                index++;
                break;
            }
 
            menuItem = (MenuItemInfo) curObj;

            if (menuItem.hasSubmenu())
            {
                // recursion returns the index following the nested submenu
                index = enableSubmenu(list,index,(enable && menuItem.isEnabled()));
                continue;
            }

            // ID 0 is never stored in mIDs (see hashItem), so such items are skipped. An item's
            // own isEnabled() still gates it even when enable is true.
            if ((menuId = menuItem.getID()) != 0)
            {
                tbItem = (ToolBarBaseItem) mIDs.get(new Integer(menuId));

                if (tbItem != null)
                    tbItem.setEnabled(enable && menuItem.isEnabled());
            }

            index++;
        }

        return index;
	}

    /**  
     * hashItem (private method)
     *   
     * put common tool bar item into hash 
     * @param  mid   menu item ID 
     * @param  item  tool bar item to be associated with menu item
     */
    private void hashItem(int mid, ToolBarBaseItem item)
    {
        // ID 0 means the item has no menu ID. It is never hashed, so lookups with 0 always miss.
        if (mid != 0) 
            mIDs.put(new Integer(mid), item);
    }

	/*********************************************************************** 
     * isParentEnabled (private method)
     * @param   menuItem  the item whose parent we inquire about 
     * @return          boolean indicating if supplied menu item's parent
     *                  item is enabled
	 ***********************************************************************/
    private boolean isParentEnabled(MenuItemInfo menuItem)
    {
        // Only ancestors are checked, not the item itself. The walk returns false at the first
        // disabled one and true for a null item or a top-level item.
        boolean statusOK = true;

        // gaurd against null item refs
        if (menuItem == null) 
            return statusOK;

        MenuItemInfo parent = menuItem.getParent();

        while (parent != null ) 
        {
            if (!(statusOK = parent.isEnabled()))
                return statusOK;

            parent = parent.getParent();
        }

        return statusOK;
    }
    
	/*********************************************************************** 
     * isParentVisible (private method)
     * @param   menuItem  the item whose parent we inquire about 
     * @return          boolean indicating if all parent menu items are 
	 * visible
	 ***********************************************************************/
    private boolean isParentVisible(MenuItemInfo menuItem)
    {
        // Only ancestors are checked, not the item itself. The walk returns false at the first
        // hidden one and true for a null item or a top-level item.
        boolean statusOK = true;

        // guard against null item references
        if (menuItem == null) 
            return statusOK;

        MenuItemInfo parent = menuItem.getParent();

        while (parent != null)
        {
            if ( (statusOK = !parent.isHidden()) == false)
                return statusOK;

            parent = parent.getParent();
        }

        return statusOK;
    }
    
	/*********************************************************************** 
     * processHelpText  (private method)
     * 
	 * Takes the raw label from the menu item and strips off any 
	 * mnemonic trailer of the form "( <key> )" and returns the 
	 * processed string; otherwise, it returns the reference to original
     ************************************************************************/
	private String processHelpText(String label)
	{
		// For example, "Save (S)" and "Save(S)" both become "Save", and "(S)" becomes an empty
		// string. "Open (Ctrl)" is unchanged, because '(' is not two characters before ')'. label
		// must be non-null.
		String   helpText = label;
		// Check for trailing parantheses
        int idx = label.lastIndexOf(')');

		// the ')' must be by itself on the end, with room for "(<key>"
        if ((idx >= 2) && (idx == label.length()-1))
        {
			// test for leading parenthesis 1 character before
			if (label.charAt(idx-2) == '(')
			{
				// test for space before mnemonic key because
				// if one was located on original mnemonic
				// was %preceeded' by a space char
				if (idx >= 3 && label.charAt(idx-3) == ' ')
					helpText = label.substring(0,idx-3);
				else
					helpText = label.substring(0,idx-2);
            }
		}
		return helpText;
	}
 
	/**********************************************************************
     * setEnabled
     *
     *   remove if passed to us as disabled, add it back if being enabled
     * @param   id  menu item id   
     ***********************************************************************/
	public void setEnabled(Integer id, boolean enable) 
    {
        // Unknown IDs are ignored.
        MenuItemInfo menuItem = mNonVisMenu.getHashItem(id);
        
        if (menuItem == null)
            return;
            
        // ensure parent is enabled before ensuring childen 
        // are enabled
        boolean enableOK = isParentEnabled(menuItem);
        
		// For a submenu head, only its children are updated, since heads have no toolbar item. For
		// a leaf, disabling is always applied, but enabling only when every ancestor is enabled.
		if (menuItem.hasSubmenu())
		{
			Vector list ;
	
			if (mToolBar.isHorizontal() == true)
				list = mNonVisMenu.getHBarItemList();
			else
				list = mNonVisMenu.getVBarItemList();
	
			// get index into vector for menu item
			int index = list.indexOf(menuItem);

			// indexOf gives -1 when the head is not in this bar's list, and then nothing changes.
			if (index >= 0)
				enableSubmenu(list,index,(enable && enableOK));
		}
		else if ( (enable && enableOK) || (!enable) )	// status Enabled & parent
		{
            ToolBarBaseItem toolBarItem = (ToolBarBaseItem) mIDs.get(id);
            
            if (toolBarItem != null)
                toolBarItem.setEnabled(enable);
		}
    }

	/*********************************************************************** 
     * setHidden
     *
     *   If passed to us as hidden, remove it from the smart bar. If
     *   made visible, add it back to the smart bar.
     * @param id     menu id
	 * @param hidden whether hidden or not 
	 ***********************************************************************/
	public void setHidden(Integer id, boolean hidden)
    {
        MenuItemInfo menuItem = mNonVisMenu.getHashItem(id);

        if (menuItem == null)
            return;

		// ensure parent is "visible" before ensuring childen 
		// are enabled
		boolean hiddenOK = isParentVisible(menuItem);

		// For a submenu head, only its children are updated. For a leaf, hiding is always applied,
		// but showing only when no ancestor is hidden.
		if (menuItem.hasSubmenu())
		{
			Vector list ;

			if (mToolBar.isHorizontal() == true)
				list = mNonVisMenu.getHBarItemList();
			else
				list = mNonVisMenu.getVBarItemList();

			// get index into vector for menu item
			int index = list.indexOf(menuItem);

			// make visible if not hidden and parents not hidden
			if (index >= 0)
			    showSubmenu(list, index, mToolBar.isHorizontal() , (!hidden && hiddenOK));
		}
		else
		{
            ToolBarBaseItem tbItem;

			if ((!hidden && hiddenOK) || hidden)
			{
                tbItem = (ToolBarBaseItem) mIDs.get(id);
                
                if (tbItem != null)
                {
                    // if toggle != visible & not hidden
                    if ((tbItem.isVisible() != (!hidden)))
                    { 
                        // Keep mNumVisItems in step with each actual change. The bar is hidden
                        // when the count reaches 0 and shown when it reaches 1.
                        tbItem.setVisible(!hidden);
                        if (tbItem.isVisible() == true)
                            mNumVisItems++;
                        else
                            mNumVisItems--;

                        // hide/display toolbar
                        if (mNumVisItems == 0)
                            ((LWComponent)mToolBar).setVisible(false);
                        else if (mNumVisItems == 1)
                            ((LWComponent)mToolBar).setVisible(true);
                    }
			    }
            }
		}
	}

	/*********************************************************************** 
     * setIcon
     *
     *   change the toolbar button's icon.
     * @param  id menu id
     * @param  icon     image to use as new tool bar icon
	 ***********************************************************************/
	public void setIcon( Integer id, Image icon)
	{
        ToolBarBaseItem toolBarItem = (ToolBarBaseItem) mIDs.get(id);
        if (toolBarItem != null && (toolBarItem instanceof ToolBarButton)) {
            ((ToolBarButton) toolBarItem).setIcon(icon);
        }
    }

	/*********************************************************************** 
     * setIcon
     *
     *   change the toolbar button's icon.
     * @param  id menu id
     * @param  menuItem menu item info for item where icon is to be changed
	 ***********************************************************************/
    public void setIcon( Integer id, MenuItemInfo menuItem)
	{
        // buildIcon returns the cached image if the item already has one.
        setIcon(id,buildIcon(menuItem));
    }

	/*********************************************************************** 
     * setState   
     *
     *   update state for supplied toggle button 
     * @param  id the menu id of item
     * @param  state the status (true/false) of item
	 ***********************************************************************/
	public void setState(Integer id, boolean state) 
	{
        ToolBarBaseItem toolBarItem = (ToolBarBaseItem) mIDs.get(id);
        if (toolBarItem != null && 
        (toolBarItem instanceof ToolBarToggleButton))
			((ToolBarToggleButton)toolBarItem).setState(state);
    }

	/*********************************************************************** 
     * showSubmenu (private method) 
     * 
	 * @param      list 
	 * @param      index 
	 * @param      horizontal 
	 * @param      makeVisible 
     ***********************************************************************/
    private int showSubmenu(Vector list, int index,  boolean horizontal, 
                            boolean makeVisible)
	{
        int size = list.size();
        MenuItemInfo menuItem  = null;
        ToolBarBaseItem tbItem = null;
        boolean canBeVisible,vizOK;
        int menuId ;
        Object curObj;

        index++;
        while (index < size)
        {
            curObj = list.elementAt(index);

            if ( (curObj instanceof EndSubmenu)) 
            {
                index++;
                break;
            }

            menuItem = (MenuItemInfo) curObj;

            // A nested submenu is shown only if this one is shown and its own head is not hidden.
            if (menuItem.hasSubmenu())
            {
                // recursion returns the index following the nested submenu
                index = showSubmenu(list,index,horizontal, 
                                    (makeVisible && !menuItem.isHidden()));
                continue;
            }

            if ( (menuId = menuItem.getID()) != 0)
            {
                tbItem = (ToolBarBaseItem) mIDs.get( (Object) new Integer(menuId));

                if (tbItem != null)
                {
                    // tea menu item is canBeVisible if it is:
                    //     -- we aren't hidding it @ this level
                    //     -- if horizontal, is it on hbar
                    //     -- if !horizontal, is is on vbar
                    canBeVisible = true;

                    if (menuItem.isHidden() || (horizontal && !menuItem.isOnHBar()) ||
                           (!horizontal && !menuItem.isOnVBar())) 
                        canBeVisible = false;
                
                    vizOK = makeVisible && canBeVisible;  // make visible requires all (makeVisible) and visible
                        
                    if (tbItem.isVisible() != vizOK)      // is visible != we want it visible 
                    {
                        // The count changes only when visibility really flips, so repeated calls
                        // cannot drift it.
                        tbItem.setVisible(vizOK);
     
                        if (tbItem.isVisible() == true)
                            mNumVisItems++;
                        else
                            mNumVisItems--;

                        // hide toolbar when no items can be seen
                        if (mNumVisItems == 0)
                            ((LWComponent)mToolBar).setVisible(false);
                        // display toolbar when 1 item can be seen 
                        else if (mNumVisItems == 1)
                            ((LWComponent)mToolBar).setVisible(true);
                    }
                 }
            }

            index++;
         }

         return index;
    }

    /**
     * toolBarItemActionPerformed - Implementation of ToolBarActionListener interface
     *
     * forward processing onto dispatcher
     */

    public void toolBarItemActionPerformed(ToolBarEvent e) 
    {       
        // After destroy() all toolbar events are ignored.
        if (mDispatcher == null) return;

        if (e.getID() == 2000)    // item selected
        {
            Message msg;

            // Obtain menu id associated with user selected item.
            int nativeId, msgType;
            int menuId = e.getItem().getID();
           
            // ID 0 or -1 means the item has no menu ID, so nothing is sent.
            if (menuId == 0 || menuId == -1)
                return;

            // if id is a dispatch id (ala item_dispatch), translate back to
            // corresponding menu id 

            if ( (nativeId = mNonVisMenu.getOrigMenuID(menuId)) == 0)
            {
                // getOrigMenuID returns 0 for IDs that are not dispatch IDs, so the ID is used as
                // is.
                nativeId = menuId;
            }

            if((nativeId == 32771 ||    // cut
                nativeId == 32772 ||    // copy
                nativeId == 32774 ||    // clear
                nativeId == 32773) )    // paste
            {
                // Get focus owner from dispatcher.
                
                UICommon      uic      = ((UICommon)mNonVisMenu).
                                         getDispatcher().getFocusOwner();
            	LWTextComponent lwcomp = null;
                boolean doPaste = false;
                
                if (uic instanceof TextAreaItem)
                    lwcomp = (LWTextArea) ((VTextArea)uic.getView()).getContent();
                else if (uic instanceof TextFieldItem)
                    lwcomp = (LWTextField) uic.getView();
                else if (uic instanceof ComboBoxItem)
                    lwcomp = ((ComboBox)uic.getView()).getLWTextField();

                // The edit actions apply only when focus is on a text area, text field or combo
                // box text field. Otherwise nothing happens and no message is sent.
                if (lwcomp != null)
                {                       
                	// DO CUT AND Delete
                    if (nativeId == 32771)
                    {
                        lwcomp.cut();
                        doPaste = true;
                    }
                    // DO COPY
                    else if (nativeId == 32772)
                    {
                        lwcomp.copy();
                        doPaste = true;
                    }
                    // DO CLEAR 
                    else if (nativeId == 32774)
                    {
                        lwcomp.clear();
                    }
                    // DO PASTE
                    else if (nativeId == 32773)
                    {
                        lwcomp.paste();
                    }
                
                    // Only cut and copy fill the clipboard, so only they can make paste available.
                    if (doPaste)
                    {
                        boolean success = false;
                        boolean disableValidation = ((UICommon) mNonVisMenu).
                                                    getDispatcher().getApplet().
                                                    isClipboardValidationDisabled();
						Clipboard cb = ClipboardProxy.getSystemClipboard();
						
						// Unless the applet disables validation, paste is enabled only if the
						// clipboard holds contents the focused component accepts.
						if(!disableValidation )
						{

							Transferable contents = cb.getContents(lwcomp);
	
							if (contents != null &&
								lwcomp.isOKToPaste(contents) == true) {
								success = true;
							}
						} else success = true;
				        
				        // If paste operation is available, tell MenuInfo so
				        // that it can enable MenuInfo and SmartBar copies.
				        
				        if (success == true)
				            mNonVisMenu.doEnablePaste(true);
				    }
				}
            }
            else if(nativeId == 32779 ||    // Standard messages
                    nativeId == 32784 ||
                    nativeId == 32770)
            {
                // send window system msg
                msgType = MSG_WINSYS_EVENT;
     
                // local menu messages have MenuId & MenuUpdateInfo
                msg = new Message(mRecipient, msgType, (Object)(new Integer(nativeId)));

                // Pass item select to our dispatcher (Runform)
                mDispatcher.onMessage(msg,0);

                // The status bar text was set from this item's help text on mouse entry. It is
                // cleared after the action.
                if ((mNonVisMenu != null)
                    && (mNonVisMenu.getHashItem(nativeId)
                    .getHelpText() != null)) 
                {
                    // clear balloon or balloon help
                    StatusBarInterface statusBar = mDispatcher.getCurrentStatusBar();

                    if (statusBar != null)
                    {
                        statusBar.setStatusBarProperty(10,null);
                    }
                }
            }
            else
            {
                // send menu msg
                msgType = MSG_MENU_EVENT;
     
                // The menu's check or radio state is updated before the message is dispatched.
                if (e.getItem() instanceof ToolBarToggleButton)
                {
                    // handled locally, passed if up to API
                    changeState((ToolBarToggleButton)e.getItem(), 
                            ((ToolBarToggleButton)e.getItem()).getState());
                } 
        
                // local menu messages have MenuId & MenuUpdateInfo
                msg = new Message(mRecipient, msgType, (Object)(new Integer(nativeId)));
     
                // Pass item select to our dispatcher (Runform)
                mDispatcher.onMessage(msg,0);

                if ((mNonVisMenu != null)
                    && (mNonVisMenu.getHashItem(nativeId)
                    .getHelpText() != null)) 
                {
                    // clear balloon or balloon help
                    StatusBarInterface statusBar = mDispatcher.getCurrentStatusBar();

                    if (statusBar != null)
                    {
                        statusBar.setStatusBarProperty(10,null);
                    }
                }
            }
        } 
    }

    public void toolBarItemMouseEntered(ToolBarEvent e)
    {
        // get various attrs associated with item; including id
        int tbItemID = e.getItem().getID();

        // Items with ID 0 or -1 have no menu item to take help text from.
        if (tbItemID == 0 || tbItemID == -1)
            return;
           
        // set status bar text if we have text
        int menuId; 
        // Map dispatch IDs back to the menu ID, as in toolBarItemActionPerformed.
        if ((menuId = mNonVisMenu.getOrigMenuID(tbItemID)) == 0)
            menuId = tbItemID;

        String msg = mNonVisMenu.getHashItem(menuId).getHelpText();
        if (msg != null)
        {
            StatusBarInterface statusBar = mDispatcher.getCurrentStatusBar();

            if (statusBar != null)
            {
                statusBar.setStatusBarProperty(10,msg);
            }
        }
    }

    public void toolBarItemMouseExited(ToolBarEvent e)
    {
        // get various attrs associated with item; including id
        int tbItemID = e.getItem().getID();

        if (tbItemID == 0 || tbItemID == -1)
            return;

        int menuId;
        if ((menuId = mNonVisMenu.getOrigMenuID(tbItemID)) == 0)
            menuId = tbItemID;

        // clear status bar text if we had text 
		MenuItemInfo item = mNonVisMenu.getHashItem(menuId);

        // Clears only when the item has help text, matching toolBarItemMouseEntered, which sets
        // text only then.
        if (item != null && item.getHelpText() != null)
        {
        	StatusBarInterface statusBar = mDispatcher.getCurrentStatusBar();
            
            if (statusBar != null)
            {
                statusBar.setStatusBarProperty(10,null);
            }
        }
    }

    public MenuInfo getMenuInfo()
    {
        return mNonVisMenu;
    }

    public ToolBar getToolBar()
    {
        return mToolBar;
    }
}

/* end: SmartBar.java */
