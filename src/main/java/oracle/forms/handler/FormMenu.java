/*
 * Builds a live menu, either a menu bar for a form window or a popup menu for any other recipient,
 * from the flat item list of a MenuInfo and routes user choices back to the forms engine. The
 * constructor turns the list into nested lightweight menu components, tracked by a stack of open
 * containers, and records each item in two maps keyed both ways by menu ID. Menu selections reach
 * handleEvent through actionPerformed or, for radio items, through propertyChange. handleEvent
 * either runs a clipboard command on the focused text component or sends a message through the
 * Runform dispatcher. The set* methods let the MenuInfo update a built item by its ID, and destroy
 * releases everything so that late events are ignored.
 */
package oracle.forms.handler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import oracle.ewt.comboBox.ComboBox;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwMenu.LWCheckboxMenuItem;
import oracle.ewt.lwAWT.lwMenu.LWMenu;
import oracle.ewt.lwAWT.lwMenu.LWMenuBar;
import oracle.ewt.lwAWT.lwMenu.LWMenuItem;
import oracle.ewt.lwAWT.lwMenu.LWMenuSeparator;
import oracle.ewt.lwAWT.lwMenu.LWPopupMenu;
import oracle.ewt.lwAWT.lwMenu.LWPopupMenuEvent;
import oracle.ewt.lwAWT.lwMenu.LWPopupMenuListener;
import oracle.ewt.lwAWT.lwMenu.LWRadioButtonMenuItem;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.lwAWT.lwText.LWTextComponent;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.util.ClipboardProxy;
import oracle.forms.engine.Main;
import oracle.forms.engine.Message;
import oracle.forms.engine.MessageHandler;
import oracle.forms.engine.Runform;
import oracle.forms.ui.RadioMenuItem;
import oracle.forms.ui.StatusBarInterface;
import oracle.forms.ui.VTextArea;
import oracle.forms.ui.mdi.MDIWindowMenu;

/**
 * Builds and handles the menu bar or popup menu of a form.
 */

public class FormMenu implements ActionListener, PropertyChangeListener, LWPopupMenuListener
{
	/**
	 * A menu bar when the recipient is a FormWindow, otherwise a popup menu; handleEvent and show
	 * depend on which one it is.
	 */
	private Component mTopMenu;
	private MenuInfo mNonVisMenu;
	private MessageHandler mRecipient;
	/**
	 * Maps Integer menu ID to the built component, and is used by the set* methods and
	 * getMenuItem.
	 */
	private Hashtable mIDs;
	/**
	 * Reverse map from component to Integer menu ID, and is used by handleEvent and changeState;
	 * hashItem fills both maps together.
	 */
	private Hashtable mItems;
	private Runform mDispatcher;

	private LWMenuBar mlwMenuBar;
	// Window menu added by this menu, released in destroy()
	private LWMenu mlwWindowMenu = null;
	// Keep track of all popup menus that might be showing
	private static int sIsAnyPopupShowing = 0;

	private FormMenu()
	{
		/* dummy constructor, not used */
	}

	/**
	 * Walks the item list once: each MenuItemInfo becomes a component added to the container on
	 * top of componentStack, a submenu item pushes its popup, and each EndSubmenu pops it, so the
	 * list must balance submenus against EndSubmenu markers.
	 */
	public FormMenu (MenuInfo nonvis, MessageHandler recipient, Runform dispatcher, LWMenuBar bar)
	{
		RadioMenuGroup g = null;
		boolean foundWindow = false, isMDI = false, inWindow = false;
		Stack componentStack = new Stack();
		mIDs = new Hashtable();
		mItems = new Hashtable();

		mDispatcher = dispatcher;
		mRecipient = recipient;
		mNonVisMenu = nonvis;
		Vector v = mNonVisMenu.getItemList();
		int size = v.size();

		if (recipient instanceof FormWindow) {
			mTopMenu = new LWMenuBar();
			mlwMenuBar = (LWMenuBar) mTopMenu;
			if (!mDispatcher.isSDIMode ()) {
				isMDI = true;
			}
		} else {
			mTopMenu = new LWPopupMenu ();
		}

		setColors (mTopMenu);

		// With an empty list nothing is pushed, and the loop never runs, so peek is never reached
		// on an empty stack.
		if (size != 0)
			componentStack.push(mTopMenu);

		for (int i = 0; i < size; i++)
		{
			Component swingEle;
			Object o = v.elementAt (i);
			LWComponent currentContainer = (LWComponent)componentStack.peek ();

			if (o instanceof EndSubmenu)
			{
				// Set when the submenu with ID 32783 was opened in MDI mode; at its end the
				// applet's cascade and tile items and an MDIWindowMenu are appended, set off by
				// separators.
				if (inWindow) {
					Main applet = mDispatcher.getApplet ();
					currentContainer.add (new LWMenuSeparator ());
					currentContainer.add (applet.getCascadeMenuItem ());
					currentContainer.add (applet.getTileHMenuItem ());
					currentContainer.add (applet.getTileVMenuItem ());
					currentContainer.add (new LWMenuSeparator ());
					currentContainer.add (new MDIWindowMenu (applet.getDesktop(),
						(LWPopupMenu)currentContainer));
					foundWindow = true;
					inWindow = false;
				}
				componentStack.pop ();
			}
			else
			{
				MenuItemInfo m = (MenuItemInfo) o;
				int ID = m.getID();
				short type;

				// type 3 is a separator
				if ((type = m.getType()) == 3)
				{
					g = null;

					// Separators are never placed directly on a menu bar, and hidden ones or ones
					// not in the menu are dropped without being hashed.
					if (
						m.isHidden () ||
						!m.isInMenu () ||
						currentContainer instanceof LWMenuBar
					   )
					   continue;

					boolean addIt = true;

					// A separator with nothing above it in its container would lead the menu, so
					// it is dropped.
					if (currentContainer.getComponentCount() == 0)
						addIt = false;

					// Figure out if we still need a separator
					int j;
					// Scans ahead for the next visible, in-menu item; reaching an EndSubmenu first
					// means the separator would trail the submenu, so it is dropped, and later
					// separators are passed over.
					for (j = i + 1; j < size; j++)
					{
						Object p = v.elementAt(j);

						if (p instanceof EndSubmenu) {
							addIt = false;
							break;
						}

						if (((MenuItemInfo)p).getType() != 3) {
							MenuItemInfo mi = (MenuItemInfo) p;
							if (!mi.isHidden() && mi.isInMenu()) {
								break;
							} else if (mi.hasSubmenu()) {
								/*
								 *  If the item has a sub-menu we can ignore everything in it - it doesn't affect this separator
								 */
								int occ = 1;
								int k = j + 1;
								// Counts submenu nesting from 1 so that the scan jumps past the
								// whole body of a hidden submenu, including nested ones, stopping
								// on its matching EndSubmenu.
								while (k < size) {
									if (v.elementAt(k) instanceof EndSubmenu)
										occ--;
									else if (((MenuItemInfo) v.elementAt(k)).hasSubmenu())
										occ++;
									if (occ == 0)
										break;
									k++;
								}
								j = k;
							}
						}
					}

					/* skip items we don't need to iterate over - we know we don't need another separator
					 *  until one of these items gets hidden or disabled for instance
					 */
					i=j-1;

					// Because i was set to j-1, the loop resumes at the item that ended the scan,
					// so the separators and hidden items passed over are never visited; a run of
					// separators thus yields at most one, and a skipped hidden submenu loses its
					// push and its EndSubmenu together, keeping the stack balanced.
					if (!addIt)
						continue;

					LWMenuSeparator s = new LWMenuSeparator ();
					currentContainer.add (s);
					swingEle = s;
				}
				else
				{
					if (type == 0)
					{
						g = null;
						if (m.hasSubmenu ())
						{
							LWPopupMenu mn = new LWPopupMenu ();
							LWMenu lwmenu = new LWMenu (m.getLabel(), mn);
							swingEle = lwmenu;
							setColors (lwmenu);
							// The popup is pushed before the hidden check so that the matching
							// EndSubmenu always has something to pop; the children of a hidden
							// submenu are built into a popup that is never attached.
							componentStack.push (mn);

							if (ID == 32783 && isMDI)
							{
								inWindow = true;
							}

							if (m.isHidden () || !m.isInMenu ())
								continue;
						}

						else if (ID == 32783 && isMDI)
						{

							/*
							 *  The applet supplies the MDI window menu.
							 */
							swingEle = mDispatcher.getApplet().getWindowMenu();
							foundWindow = true;
							if (m.isHidden() || !m.isInMenu ())
								continue;
						}
						else
						{
							if (m.isHidden () || !m.isInMenu ())
								continue;

							swingEle = new LWMenuItem(m.getLabel ());
						}
					}
					else if (type == 1)
					{
						g = null;

						if (m.isHidden () || !m.isInMenu ())
							continue;

						swingEle = new LWCheckboxMenuItem (m.getLabel (), m.isChecked ());
					}
					else
					{
						boolean lastItem = m.isChecked();

						// A radio item starts a new group when it is flagged as a group start or
						// when a non-radio item came before it, since g is reset by every other
						// type.
						if (m.isStartGroup () || g == null)
						{
							g = new RadioMenuGroup ();

							/* We have to check if this a valid grouping or not. Items must be next to each other
							 *  Avoid looping where possible
							 */
							if (!lastItem)
							{
								// When this first item is unchecked, it is selected only if no
								// later item in the same group is checked; the group ends at an
								// EndSubmenu, a non-radio item or a new group start, so a group
								// whose items are all unchecked shows its first one selected.
								for (int j = i + 1; j < v.size (); j++)
								{
									Object p = v.elementAt (j);

									if (p instanceof EndSubmenu) {
										lastItem = true;
										break;
									}

									MenuItemInfo mi = (MenuItemInfo) p;
									if (mi.getType () != 2 || mi.isStartGroup ()) {
										lastItem = true;
										break;
									}

									if (mi.isChecked ())
										break;
								}
							}
						}

						swingEle = new RadioMenuItem (g, m.getLabel (), lastItem);
					}

					// Only visible, in-menu items get fonts, mnemonics, listeners and a place in
					// the container; a hidden radio item is still created, named and hashed, so
					// the set* methods can find it.
					if (!m.isHidden () && m.isInMenu ())
					{
						if (m.getFont() != 0)
							// Look the font up by its font id
							((LWComponent) swingEle).setFont(mDispatcher.getFontEntry(m.getFont()));
						else
							// it needs to be set back to the default if it isn't explicitly set
							((LWComponent) swingEle).setFont(LWComponent.DEFAULT_FONT);
						((LWComponent)swingEle).setMnemonicChar(m.getMnemonic ());
						((LWMenuItem)swingEle).setAccelerator (m.getAccelerator());
						((LWComponent)swingEle).setEnabled (m.isEnabled ());
						((LWMenuItem)swingEle).setHelpText(m.getHelpText());
	
						if (m.isIconUsedInMenu ())
							((LWMenuItem)swingEle).setImage (m.getImage ());
	
						((LWMenuItem)swingEle).addPropertyChangeListener (this);
						// Don't listen for RadioMenuItems, the property listener gets
						// notified of actions also
						if (type != 2)
							((LWMenuItem)swingEle).addActionListener (this);

						// Radio items get only the property listener, since their state change
						// alone triggers handleEvent through propertyChange.
						currentContainer.add ((LWComponent)swingEle);
					}
				
					swingEle.setName(m.getName());
				}
			
				// Items with ID 0 are not recorded, so the set* methods cannot reach them, and
				// handleEvent ignores them.
				hashItem (ID, swingEle);
			}
		}
		
		// In MDI mode a menu bar without its own window submenu gets the applet's window menu; it
		// is kept in mlwWindowMenu so that destroy can hand it back.
		if (isMDI && !foundWindow)
		{
			// MDI will always have a WindowMenu
			mlwWindowMenu = mDispatcher.getApplet().getWindowMenu();
			((Container)mlwMenuBar).add (mlwWindowMenu);
		}
	}

	/**
	 * After destroy mDispatcher is null, so late events are dropped here.
	 */
	public void actionPerformed (ActionEvent aEvent)
	{
		if (mDispatcher == null) {
			return;
		}
		if (aEvent.getSource() instanceof LWMenuItem)
			handleEvent (aEvent);
	}

	/**
	 * Records the new state of a checkbox or radio menu item in the menu info.
	 */

	public void changeState (LWMenuItem aMenuItem, boolean aState)
	{

		Integer startIDInt;

		// Only an item that was hashed with a nonzero ID can be changed; anything else is treated
		// as an internal error.
		if (
			(startIDInt = (Integer) (mItems.get (aMenuItem))) == null ||
			startIDInt.intValue () == 0
		)
			throw new Error ("FormMenu.changeState(): Unable to identify menu item " + aMenuItem);

		if (aMenuItem instanceof RadioMenuItem)
		{
			// Find the previous current item, and deselect it
			LWMenuItem oldItem =
				((RadioMenuItem)aMenuItem).getRadioMenuGroup().getCurrent();

			// The group's previously current item is cleared in the MenuInfo first, so that the
			// MenuInfo shows one selected radio item per group once the new item is set below.
			if (oldItem != null && oldItem != aMenuItem)
			{
				Integer oldItemInt = (Integer) (mItems.get (oldItem));
				mNonVisMenu.setState(oldItemInt, false);
			}
		}

		mNonVisMenu.setState(startIDInt, aState);
	}


	/**
	 * Hands any added window menu back to the applet, empties both maps, detaches from the
	 * MenuInfo and nulls the fields; the event methods then return early on the null dispatcher.
	 */
	public void destroy ()
	{
		if (mlwWindowMenu != null)
		{
			mDispatcher.getApplet().cleanupWindowMenu(mlwWindowMenu);
			mlwWindowMenu = null;
		}
		if (mIDs != null)
			mIDs.clear ();

		if (mItems != null)
			mItems.clear ();

		if (mNonVisMenu != null)
			mNonVisMenu.removeFormMenu (this);

		mRecipient = null;
		mNonVisMenu = null;
		mIDs = null;
		mItems = null;
		mlwMenuBar = null;
		mTopMenu = null;
		mDispatcher = null;
	}

	public MenuInfo getMenuInfo ()
	{
		return mNonVisMenu;
	}

	/**
	 * Returns null for an unknown ID and for a separator, since only menu items are accepted.
	 */
	public LWMenuItem getMenuItem(int menuID)
	{
		Object item = mIDs.get(new Integer(menuID));
		return (item instanceof LWMenuItem) ? (LWMenuItem)item : null;
	}

	public MessageHandler getRecipient ()
	{
		return mRecipient;
	}

	public Object getTopMenu ()
	{
		return mTopMenu;
	}

	/**
	 * Returns true only when the source maps to a nonzero menu ID; the ID is first translated
	 * through getOrigMenuID, so a copied menu item acts as its original.
	 */
	public boolean handleEvent (EventObject e)
	{
		boolean handled = false;
		int menuID = 0;

		Integer iID = (Integer)mItems.get (e.getSource ());
		if (mItems != null && iID != null)
		{
			menuID = iID.intValue ();
		}
		if (menuID != 0)
		{
			int m;

			// getOrigMenuID returns 0 when there is no original, and the item's own ID is used
			// then.
			if ((m = mNonVisMenu.getOrigMenuID(menuID)) == 0)
				m = menuID;

			// Clipboard commands: cut, copy, clear and paste
			if (m == 32771 ||
			    m == 32772 ||
			    m == 32774 ||
					m == 32773)
			{
				// The command acts on the text part of the focused item, whether it is a text
				// area, a text field or a combo box; any other focus owner leaves textComp null,
				// and nothing happens.
				UICommon focus = ((UICommon) mNonVisMenu).getDispatcher().getFocusOwner();
				LWTextComponent textComp = null;
				boolean isCopyOrCut = (m == 32771 || m == 32772);
				if (focus instanceof TextAreaItem)
				{
					textComp = (LWTextArea)((VTextArea)((TextAreaItem)focus).getView ()).getContent ();
				}
				else if (focus instanceof TextFieldItem)
				{
					textComp = (LWTextField)(((TextFieldItem)focus).getView ());
				}

				else if (focus instanceof ComboBoxItem)
				{
					textComp = ((ComboBox)((ComboBoxItem)focus).getView ()).getLWTextField ();
				}
				if (textComp != null)
				{
					if (m == 32771)
						textComp.cut();
					else if (m == 32772)
						textComp.copy();
					else if (m == 32774)
						textComp.clear();
					
					else if (m == 32773)
						textComp.paste();


					// After cut or copy, paste is enabled in the MenuInfo either at once when
					// clipboard validation is turned off, or only when the clipboard contents are
					// acceptable to this text component.
					if (isCopyOrCut)
					{
						Clipboard c = ClipboardProxy.getSystemClipboard();
						if (! ((UICommon) mNonVisMenu).getDispatcher().getApplet()
												.isClipboardValidationDisabled())
						{
							Transferable trf =  c.getContents(textComp);
							if (trf != null && textComp.isOKToPaste(trf))
								mNonVisMenu.doEnablePaste(true);
						}
						else
							mNonVisMenu.doEnablePaste(true);
					}
				}
			}

			else
			{
				int msgType;
				Message msg;

				// IDs 32779, 32784 and 32770 are sent as message type 478 without any state
				// change; every other item is sent as type 477.
				if (m == 32779 ||
					m == 32784 ||
					m == 32770)
				{
					msgType = 478;
				}
				else
				{
					// Check and radio state is stored in the MenuInfo before the message is sent,
					// so the engine sees the new state.
					if (e.getSource () instanceof LWCheckboxMenuItem)
					{
						changeState((LWMenuItem)e.getSource(), ((LWCheckboxMenuItem)e.getSource()).getState());
					}
					else if (e.getSource () instanceof RadioMenuItem)
					{
						changeState((LWMenuItem)e.getSource(), ((RadioMenuItem)e.getSource()).getState());
					}

					msgType = 477;
				}

				// The message carries the translated ID m and goes to the current recipient
				// through the dispatcher.
				msg = Message.newMessage(mRecipient, msgType, new Integer(m));
				mDispatcher.onMessage (msg, 0);
			}

			handled = true;

			// A popup's recipient is set anew by each show, so it is cleared once a choice has
			// been handled.
			if (mTopMenu instanceof LWPopupMenu)
				mRecipient = null;
		}
		return handled;
	}


	/**
	 * Keeps mIDs and mItems inverse to each other; a later item with the same ID replaces the
	 * earlier one in mIDs but both stay in mItems.
	 */
	private void hashItem (int id, Object o)
	{
		if (id != 0)
		{
			Integer i = new Integer(id);
			mIDs.put (i, o);
			mItems.put (o, i);
		}
	}
	
	
	/**
	 * The counter is shared by all FormMenu instances; it rises when any popup opens and falls
	 * when one closes.
	 */
	public static boolean isAnyPopupShowing()
	{
		return sIsAnyPopupShowing != 0;
	}

	/**
	 * show registers the listener for each popup, and it is removed here, so each showing is
	 * counted once.
	 */
	public void menuPoppedDown (LWPopupMenuEvent aEvent)
	{
		sIsAnyPopupShowing--;
		((LWPopupMenu)aEvent.getSource ()).removePopupMenuListener (this);

	}

	public void menuPoppedUp (LWPopupMenuEvent aEvent)
	{
		sIsAnyPopupShowing++;
	}

	public void menuPoppingUp (LWPopupMenuEvent aEvent)
	{
	}

	/**
	 * The "selected" property drives the status bar help text, and a radio item's state change to
	 * true is handled as a menu choice.
	 */
	public void propertyChange (PropertyChangeEvent aEvent)
	{
		if (mDispatcher == null) {
			return;
		}
		final String prop = aEvent.getPropertyName ();
		if (prop == "selected")
		{
			String helptext = null;

			// On deselection helptext stays null, which clears the help text from the status bar.
			if (Boolean.TRUE.equals(aEvent.getNewValue()))
				helptext = ((LWMenuItem)aEvent.getSource()).getHelpText();

			StatusBarInterface statusBar = mDispatcher.getCurrentStatusBar();
			if (statusBar != null)
				statusBar.setStatusBarProperty(
						10, helptext);
		}
		else if (prop == LWRadioButtonMenuItem.PROPERTY_STATE)
		{
			if (aEvent.getSource () instanceof RadioMenuItem)
			{
				if (Boolean.TRUE.equals(aEvent.getNewValue()))
					handleEvent (aEvent);
			}
		}
	}

	private void setColors (Component aComp)
	{
		// Without the Oracle look and feel we override the
		// foreground and backgrounds of the menu
		if (!mDispatcher.getApplet().hasOracleLF())
		{
			aComp.setForeground (SystemColor.menuText);
			aComp.setBackground (SystemColor.menu);
		}
	}

	/**
	 * Each setter looks the item up by ID and applies the change only to menu items; unknown IDs
	 * and separators are ignored.
	 */
	public void setEnabled (Integer aObjID, boolean aSetting)
	{
		Object item = mIDs.get (aObjID);

		if (item != null && item instanceof LWMenuItem)
			((LWMenuItem)item).setEnabled (aSetting);
	}

	public void setHidden(Integer aObjID, boolean aSetting)
	{
		Object item = mIDs.get (aObjID);

		// The MenuInfo flag means hidden, so visibility is its inverse.
		if (item != null && item instanceof LWMenuItem)
			((LWMenuItem)item).setVisible(!aSetting);
	}

	public void setImage (Integer aObjID, Image aImage)
	{
		Object item = mIDs.get (aObjID);

		if (item != null && item instanceof LWMenuItem)
			((LWMenuItem)item).setImage(aImage);
	}

	public void setLabel (Integer aObjID, String aLabel)
	{
		Object item = mIDs.get (aObjID);

		if (item != null && item instanceof LWMenuItem)
			((LWMenuItem)item).setLabel (aLabel);
	}

	public void setMnemonic (Integer aObjID, char aChar)
	{

		Object item = mIDs.get (aObjID);

		if (item != null && item instanceof LWMenuItem)
			((LWMenuItem)item).setMnemonicChar(aChar);
	}

	/**
	 * Only checkbox and radio items carry state; plain items are left unchanged.
	 */
	public void setState (Integer aObjID, boolean aSetting)
	{
		Object item = mIDs.get(aObjID);

		if (item != null && item instanceof LWMenuItem)
		{
			LWMenuItem itemMenu = (LWMenuItem) item;
			if (itemMenu instanceof LWCheckboxMenuItem)
				((LWCheckboxMenuItem)itemMenu).setState(aSetting);

			else if (itemMenu instanceof RadioMenuItem)
				((RadioMenuItem) itemMenu).setState(aSetting);
		}
	}

	/**
	 * Only valid for a popup whose recipient is a ComponentItem: the recipient is stored for
	 * handleEvent, and the popup opens at x and y relative to that component, in the component's
	 * reading direction.
	 */
	public void show(MessageHandler recipient, int x, int y)
	{
		mRecipient = recipient;
		LWComponent comp = (LWComponent)((ComponentItem)recipient).getComponent ();
		((LWPopupMenu)mTopMenu).addPopupMenuListener (this);
		((LWPopupMenu)mTopMenu).setReadingDirection(comp.getActualReadingDirection());
		((LWPopupMenu)mTopMenu).popup(comp, x, y);
	}
}
