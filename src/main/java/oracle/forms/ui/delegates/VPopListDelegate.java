/*
 * Pop-list delegate over a lightweight choice component. It adds a read-only item count and
 * selected index and a write-only selection. Item and drop-down listeners are attached straight to
 * the choice and the pop list. A single mouse listener is stored, and the delegate registers
 * itself on every nested child. Its press and release handlers shift each event into pop-list
 * coordinates, forward it, and then shift it back. All other listeners and properties go to the
 * superclass.
 */
package oracle.forms.ui.delegates;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventListener;

import oracle.ewt.lwAWT.LWChoice;
import oracle.ewt.lwAWT.LWComponent;
import oracle.forms.properties.ID;
import oracle.forms.properties.PropertyInfo;
import oracle.forms.properties.PropertyMask;
import oracle.forms.ui.DropDownListener;
import oracle.forms.ui.VPopList;

public class VPopListDelegate extends VComponentDelegate implements MouseListener
{
	/**
	 * Lazily loaded Class references, compared by identity with the listenerClass argument in
	 * addListener and removeListener.
	 */
	static Class integerClass;
	static Class itemListenerClass;
	static Class dropDownListenerClass;
	static Class mouseListenerClass;
	
	/**
	 * SELECT can only be set, while COUNT and SELECTEDINDEX can only be read.
	 */
	private static PropertyInfo[]
	mNewProperties =
	{
		new PropertyInfo( "COUNT", VPopListDelegate.integerClass!=null ? VPopListDelegate.integerClass : (VPopListDelegate.integerClass=loadClass("java.lang.Integer")), PropertyMask.GETTABLE ),
		new PropertyInfo( "SELECT", VPopListDelegate.integerClass!=null ? VPopListDelegate.integerClass : (VPopListDelegate.integerClass=loadClass("java.lang.Integer")), PropertyMask.SETTABLE ),
		new PropertyInfo( "SELECTEDINDEX", VPopListDelegate.integerClass!=null ? VPopListDelegate.integerClass : (VPopListDelegate.integerClass=loadClass("java.lang.Integer")), PropertyMask.GETTABLE )
	};

	/**
	 * Names reported for ALL_LISTENERS. MouseListener is handled here but is not in this list.
	 */
	private static String[]
	mNewListeners=new String[]{ "java.awt.event.ItemListener", "oracle.forms.ui.DropDownListener" };

	public VPopListDelegate(LWChoice lwChoice)
	{
		super(lwChoice);
	}

	/**
	 * Item and drop-down listeners return before reaching the superclass. A MouseListener is
	 * recorded here and then also passed to super.addListener.
	 */
	public void addListener(final Class listenerClass,final EventListener listener)
	{
		if (listenerClass==(VPopListDelegate.itemListenerClass!=null ? VPopListDelegate.itemListenerClass : (VPopListDelegate.itemListenerClass=loadClass("java.awt.event.ItemListener"))))
		{
			((LWChoice)getComponent()).addItemListener((ItemListener)listener);
			return;
		}
		if (listenerClass==(VPopListDelegate.dropDownListenerClass!=null ? VPopListDelegate.dropDownListenerClass : (VPopListDelegate.dropDownListenerClass=loadClass("oracle.forms.ui.DropDownListener"))))
		{
			getVPopList().addDropDownListener((DropDownListener)listener);
			return;
		}
		if (listenerClass==(VPopListDelegate.mouseListenerClass!=null ? VPopListDelegate.mouseListenerClass : (VPopListDelegate.mouseListenerClass=loadClass("java.awt.event.MouseListener"))))
		{
			// Only one mouse listener is held, so a later one replaces the earlier one.
			mMouseListener = (MouseListener) listener;
			// Only children present at this call are covered. Any earlier registration is removed
			// first, so adding again does not register this delegate a second time.
			delMListener(getComponent());
			addMListener(getComponent());
		}
		super.addListener(listenerClass,listener);
	}

	// registers this delegate as mouse listener on all nested children
	private void addMListener(Component jComp)
	{   
	    // Walks the child tree depth first and registers this delegate on each descendant, but not
	    // on the root. Every component visited must be an LWComponent, or the cast throws
	    // ClassCastException.
	    LWComponent lwComponent;
	    
	    lwComponent = ( LWComponent )jComp;
	    
	    for ( int i = 0, n = lwComponent.getComponentCount(); i < n; i++ )
	    {
	    	 // The parameter variable is reused to hold the current child.
	    	 jComp = lwComponent.getComponent( i );

	        if ( jComp != null )
	        {
	            jComp.addMouseListener( this );

	            addMListener( jComp );
	        }
	    }
	}

	/**
	 * Same wrapping as in the image delegate: a missing class becomes NoClassDefFoundError.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException cnfe)
		{
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	/**
	 * Mirrors addMListener over the children present now. Removing a listener that was never added
	 * is a no-op in AWT, so calling this before the first add is harmless.
	 */
	private void delMListener(Component jComp)
	{   
	    LWComponent lwComponent;
	    
	    lwComponent = ( LWComponent )jComp;
	    
	    for ( int i = 0, n = lwComponent.getComponentCount(); i < n; i++ )
	    {
	    	jComp = lwComponent.getComponent( i );

	        if ( jComp != null )
	        {
	            jComp.removeMouseListener( this );
	            delMListener( jComp );
	        }
	    }
	}	

	/**
	 * COUNT and SELECTEDINDEX are read from the choice on every call, wrapped in a new Integer.
	 */
	public Object getProperty(final ID id)
	{
		Object value;

		switch (id.toID())
		{
			case 333: /* COUNT */ value=new Integer(((LWChoice)getComponent()).getItemCount()); break;
			case 334: /* SELECTEDINDEX */ value=new Integer(((LWChoice)getComponent()).getSelectedIndex()); break;
			case 511: /* ALL_PROPERTIES */ value=concatenate((Object[])super.getProperty(ID.ALL_PROPERTIES),mNewProperties); break;
			case 512: /* ALL_LISTENERS */ value=concatenate((Object[])super.getProperty(ID.ALL_LISTENERS),mNewListeners); break;
			default: value=super.getProperty(id);
		}
		return value;
	}

	public final VPopList getVPopList()
	{
		return (VPopList)getComponent();
	}

	/**
	 * For MouseListener the listener argument is not compared with the stored one: any removal
	 * clears the field and detaches this delegate from the children, then the listener is also
	 * passed to super.removeListener.
	 */
	public void removeListener(final Class listenerClass,final EventListener listener)
	{
		if (listenerClass==(VPopListDelegate.itemListenerClass!=null ? VPopListDelegate.itemListenerClass : (VPopListDelegate.itemListenerClass=loadClass("java.awt.event.ItemListener"))))
		{
			
			((LWChoice)getComponent()).removeItemListener((ItemListener)listener);
			return;
		}
		if (listenerClass==(VPopListDelegate.dropDownListenerClass!=null ? VPopListDelegate.dropDownListenerClass : (VPopListDelegate.dropDownListenerClass=loadClass("oracle.forms.ui.DropDownListener"))))
		{   
			getVPopList().removeDropDownListener((DropDownListener)listener);
			return;
		}
		if (listenerClass == (VPopListDelegate.mouseListenerClass != null ? VPopListDelegate.mouseListenerClass : (VPopListDelegate.mouseListenerClass = loadClass("java.awt.event.MouseListener"))))
		{
			mMouseListener = null;
				
			delMListener( getComponent() );

		 }
		super.removeListener(listenerClass,listener);
	}

	/**
	 * SELECT expects an Integer item index and hands it to the choice.
	 */
	public boolean setProperty(final ID id,final Object value)
	{
		boolean ret=true;
		
		switch (id.toID())
		{
			case 335: // SELECT
				((LWChoice)getComponent()).select(((Integer)value).intValue());break;
			default: ret=super.setProperty(id,value);
		}
		return ret;
	}
	/**
	 * Target for forwarded child presses and releases; while null those events are ignored.
	 */
	private MouseListener mMouseListener;
	/**
	 * Clicks, enters and exits are not forwarded; only presses and releases are.
	 */
	public void mouseClicked( MouseEvent event )
	{
	}
	public void mouseEntered( MouseEvent event )
	{
	}
	public void mouseExited( MouseEvent event )
	{
	}
	public void mousePressed( MouseEvent event )
	{
		if ( mMouseListener != null )
		{
			Component source;

			source = event.getComponent();
	        
			int x = 0;
			int y = 0;
	        
			// translate the event into the coordinates of the pop list
			while ( source != getComponent() && source != null )
			{   
				Point point = source.getLocation();
	            
				x += point.x;
				y += point.y;

				source = source.getParent();
			}
	        
			event.translatePoint( x, y );
	    
			mMouseListener.mousePressed( event );
		
			// The shift is undone because the same event object is still delivered to any other
			// listeners on the child.
			event.translatePoint( -x, -y );

		}
	}    
	/**
	 * Same translation, forwarding and restoring as mousePressed, applied to release events.
	 */
	public void mouseReleased( MouseEvent event )
	{
		if ( mMouseListener != null )
		{
			Component source;

			source = event.getComponent();
	        
			int x = 0;
			int y = 0;
	        
			while ( source != getComponent() && source != null )
			{   
				Point point = source.getLocation();
	            
				x += point.x;
				y += point.y;

				source = source.getParent();
			}

			event.translatePoint( x, y );
			
			mMouseListener.mouseReleased( event );
		
			event.translatePoint( -x, -y );
		}
	}
	
}
