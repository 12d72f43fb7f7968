/*
 * Connects a drop-down list view to the Forms dispatcher in both directions. onCreate registers
 * this handler on the view for focus, item, key, mouse and mouse-motion events, and for drop-down
 * events unless it is a TListItem; onDestroy removes the same set. Dispatcher updates add entries
 * (329), remove one (330), clear all (331), select a position (131) or switch required-field
 * tracking (204). A user pick goes back as 131 with the new index, or as 332 when the index is
 * unchanged or the list closes without an item event. mOldIndex and mItemEventOccured are shared
 * by itemStateChanged, dropDownHidden and doListValue, so a pick made in an open list is not
 * followed by a second 332 when the list closes.
 */
package oracle.forms.handler;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.io.PrintStream;

import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;
import oracle.forms.properties.ID;
import oracle.forms.ui.DropDownEvent;
import oracle.forms.ui.DropDownListener;
import oracle.forms.ui.IView;

public class PopListItem extends ComponentItem implements DropDownListener
{
	/** registered handler id */
	private static int sHandlerClassId = 0;

	 /**
	  * Drop-down shown events minus hidden events; nonzero means a list is open, which
	  * keyPressedImpl checks for Enter.
	  */
	 private int mDropDownsShowing;

	 /**
	  * Index last sent to or set by the dispatcher, or -1 for none; itemStateChanged compares
	  * against it to choose 131 or 332.
	  */
	 private int mOldIndex;

	/** 
   mItemEventOccured
   This flag is used to store wether an Selection was made in the drop down or not. If a selection was made,
   Message 332 is already sent in ItemstateChanged method so that a second message is not sent in dropDownHidden
   method otherwise to just detect the drop down was dropped down or not.
	**/
	private boolean mItemEventOccured;
	
	/** Default constructor */
	public PopListItem()
	{ 
    mDropDownsShowing =0;
    // Starting at -1 means a first pick at index 0 differs and is sent as 131.
    mOldIndex = -1;
    mItemEventOccured = false;
    setHandler(this);
	}
	
	static private Class focusListenerClass;
	static private Class itemListenerClass;
	static private Class keyListenerClass;
  static private Class mouseListenerClass;
 	static private Class mouseMotionListenerClass;
	static private Class dropDownListenerClass;
  static private Class vPopListClass;
	
	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError so callers need no checked handling;
	 * used to fill the cached static Class fields on first use.
	 */
	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	// values arrive as (text, icon) pairs, in either order
   private void doAddListItem(Object vObj) {
		Message vValues=(Message)vObj;
		Object vIconObj;
		int vSize=vValues.size();
		// Values are read in consecutive pairs; if the first of a pair is not a String the two are
		// swapped, so ["A", 3] and [3, "A"] both add text "A" with icon 3.
		for (int i=0;i<vSize;i+=2) {
		  vObj = vValues.getValueAt(i);
          vIconObj = vValues.getValueAt(i+1);
          
		  if (!(vObj instanceof String)) {
		     vObj=vValues.getValueAt(i+1);
			 vIconObj=vValues.getValueAt(i);
		  }

		   IView view=getView();
		   view.add(vObj,(Integer)vIconObj);
		}
		// Marks the component's layout stale after the entries are added.
		getComponent().invalidate();
	}
	
	
	
	/**
	 * Selects pos only when it is below the view's COUNT, so with 3 entries pos 3 is ignored.
	 * mOldIndex then takes the view's actual selected index, so an item event for that same index
	 * is sent as 332, not 131.
	 */
	protected void doListValue(final Integer pos) {

	    IView vw=getView();

        Integer vCount=(Integer)vw.getProperty(ID.COUNT);

        if(pos.intValue()<vCount.intValue())
        {
            selectValue(pos);
            mOldIndex=((Integer)vw.getProperty(ID.SELECTEDINDEX)).intValue();
        }
	}

	public void dropDownHidden(DropDownEvent event) {
		       mDropDownsShowing--;
		       Message pm;

		// With no item event since the last close, 332 is sent; otherwise itemStateChanged has
		// already sent a message, so the flag is just cleared.
		if (!mItemEventOccured) {
			pm=new Message(this, 332, null);
                       getDispatcher().onMessage(pm, 0);
		}
		else
		   mItemEventOccured = false;
	}
	
	public void dropDownShown(DropDownEvent event) {
		mDropDownsShowing++;
	}

	/**
	 * Loads VPopList once and caches it as the default view class.
	 */
	protected Class getDefaultClass() {
		if (vPopListClass != null)
			return vPopListClass;
		else
			vPopListClass=loadClass("oracle.forms.ui.VPopList");
		
		return vPopListClass;
	}
	
	/**
	 * Return the message dispatcher identifier for this handler.
	 */
	public int getHandlerClassId()
	{
		return sHandlerClassId;
	}

	private boolean isDropDownShowing()
	{
	   return mDropDownsShowing != 0;
	}
	
	public void itemStateChanged(ItemEvent ie)
	{
		IView vw=this.getView();
		Message pm;
		Integer selected;
		int newIdx;

                // Set before the dispatcher and DESELECTED checks, so even an event that sends
                // nothing still stops the next 332 from dropDownHidden.
                mItemEventOccured = true;

                if (getDispatcher() == null)
                   return;

                // Only the SELECTED side of a change is reported.
                if (ie.getStateChange() == ItemEvent.DESELECTED)
                   return;

                selected = (Integer)vw.getProperty(ID.SELECTEDINDEX);
                newIdx = selected.intValue();

                // No selection: -1 is recorded without a message, so any later pick of a real
                // index is sent as 131.
                if (newIdx == -1)
                {
                   mOldIndex = newIdx;
                   return;
                }


                // For example, old 2 and new 2 sends 332 with no value; old 2 and new 4 sends 131
                // carrying 4, and mOldIndex becomes 4.
                if (newIdx == mOldIndex)
                {
                   pm=new Message(this, 332 , null);
                }
                else
                {
                   pm=new Message(this, 131, selected);
                   mOldIndex = newIdx;
                }

                getDispatcher().onMessage(pm, 0);
	}

	/**
	 * Implementation of keyPressedImpl
	 */
	public void keyPressedImpl(KeyEvent e)
	{
	   // While a list is open, Enter goes to the list and is not passed to the superclass; arrow
	   // keys are never passed on.
	   if ((e.getKeyCode() == KeyEvent.VK_ENTER) && isDropDownShowing())
	      return;

                if (e.isActionKey() && ((e.getKeyCode() == KeyEvent.VK_UP) ||
                                                        (e.getKeyCode() == KeyEvent.VK_DOWN) ||
                                                        (e.getKeyCode() == KeyEvent.VK_LEFT) ||
                                                        (e.getKeyCode() == KeyEvent.VK_RIGHT)))
                    return;

		super.keyPressedImpl(e);
	}
	
	public void listProperties(PrintStream stream, String prefix) {

	}
	
	public synchronized void onCreate(Runform sender, Message msg)
	{
		super.onCreate(sender, msg);

		// set component instance
		setComponent((Component)getView());
		
		// Each listener Class is loaded once into its static field; onDestroy reuses those fields
		// to remove the same listeners.
		getView().addListener((focusListenerClass!=null)?focusListenerClass:(focusListenerClass=loadClass("java.awt.event.FocusListener")),this);
		getView().addListener((itemListenerClass!=null)?itemListenerClass:(itemListenerClass=loadClass("java.awt.event.ItemListener")),this);
		getView().addListener((keyListenerClass!=null)?keyListenerClass:(keyListenerClass=loadClass("java.awt.event.KeyListener")),this);		
		getView().addListener((mouseListenerClass!=null)?mouseListenerClass:(mouseListenerClass=loadClass("java.awt.event.MouseListener")),this);		
		getView().addListener((mouseMotionListenerClass!=null)?mouseMotionListenerClass:(mouseMotionListenerClass=loadClass("java.awt.event.MouseMotionListener")),this);
		// TListItem skips drop-down registration, so for it mDropDownsShowing is not changed
		// through this registration.
		if (!(this instanceof TListItem))
		{
		   getView().addListener((dropDownListenerClass!=null)?dropDownListenerClass:(dropDownListenerClass=loadClass("oracle.forms.ui.DropDownListener")),this);
		}
		
		// update component
		onUpdate(msg);
	}		

	
	/**
	 * Handle destruction of this handler instance.
	 */
	public synchronized void onDestroy()
	{
		// remove AWT listeners
		if (getView()!=null)
		{
			getView().removeListener((focusListenerClass!=null)?focusListenerClass:(focusListenerClass=loadClass("java.awt.event.FocusListener")),this);
			getView().removeListener((itemListenerClass!=null)?itemListenerClass:(itemListenerClass=loadClass("java.awt.event.ItemListener")),this);
			getView().removeListener((keyListenerClass!=null)?keyListenerClass:(keyListenerClass=loadClass("java.awt.event.KeyListener")),this);		
			getView().removeListener((mouseListenerClass!=null)?mouseListenerClass:(mouseListenerClass=loadClass("java.awt.event.MouseListener")),this);		
			getView().removeListener((mouseMotionListenerClass!=null)?mouseMotionListenerClass:(mouseMotionListenerClass=loadClass("java.awt.event.MouseMotionListener")),this);
			if (!(this instanceof TListItem))
			{
				getView().removeListener((dropDownListenerClass!=null)?dropDownListenerClass:(dropDownListenerClass=loadClass("oracle.forms.ui.DropDownListener")),this);
			}
		}
		
		super.onDestroy();
	}

	/**
	 * Callback called by the Dispatcher.  Used for
	 * registering this item in the Dispatcher.
	 */
	public synchronized void onRegister(int handlerClassId)
	{
	    // Static, so one id serves every instance.
	    PopListItem.sHandlerClassId = handlerClassId;
	}

	/**
	 * Handle update messages for this item; unknown ones go to the superclass.
	 */
	public synchronized boolean onUpdate(int msgAction, Object msgValue)
	{
		boolean handled = true;

		switch (msgAction)
		{

		case 204:
            // Only when the dispatcher uses required-field tracking: true adds this handler's id
            // to the list, false removes it.
            if (getDispatcher().useRequiredFieldVA())
            {
	            boolean vRequired = ((Boolean)msgValue).booleanValue();
	            if (vRequired)
	            {
	            	getDispatcher().addElementToVAList(new Integer(getHandlerId()));
	            }
	            else
	            {
	              	getDispatcher().removeElementFromVAList(new Integer(getHandlerId()));
     	    	}
            }
            break;
			
		case 131:
			doListValue((Integer) msgValue);
			break;
			
		case 329:
			doAddListItem(msgValue);
			break;
			
		case 330:
			// updateIndex runs before the entry leaves the view, so subclasses see the list as it
			// was.
			updateIndex( (Integer) msgValue);
			IView view = getView();
			view.remove(msgValue);
			break;
			
		case 331:
                     // The subclass hook gets -1 before every entry is removed.
                     updateIndex(-1);
                     view = getView();
                     view.removeAll();
			break;
			
		default:
			// Any other action goes to the superclass, whose result is returned.
			handled = super.onUpdate(msgAction, msgValue);
			break;
		}
		
		return handled;
	}

	protected void selectValue(Integer ppos) {
	   // Selection goes through the view's SELECT property.
	   getView().setProperty(ID.SELECT, ppos);
	}

	// Hook for subclasses; does nothing here.
	protected void updateIndex(int pos) {

	}
}
// end oracle.forms.handler.PopListItem
