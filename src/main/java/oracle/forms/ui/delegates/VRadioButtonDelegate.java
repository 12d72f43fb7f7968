/*
 * Radio-button delegate that maps group-leader, label, local-state, radio-group and value
 * properties onto the button's extended checkbox and radio group. Item listeners go directly to
 * the checkbox. Setting VALUE first updates the local state, which for TRUE makes the group reset
 * its local state for this button. It then sets the checkbox state, and clears the checkbox group
 * selection when the selected button is switched off.
 */
package oracle.forms.ui.delegates;

import java.awt.event.ItemListener;
import java.util.EventListener;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIManager;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.painter.Painter;
import oracle.forms.properties.ID;
import oracle.forms.properties.PropertyInfo;
import oracle.forms.properties.PropertyMask;
import oracle.forms.ui.ExtendedCheckbox;
import oracle.forms.ui.VRadioButton;
import oracle.forms.ui.VRadioGroup;

public class VRadioButtonDelegate extends VComponentDelegate
{
	/**
	 * Lazily loaded Class references used by the property table and by the listener identity
	 * checks.
	 */
	static Class booleanClass;
	static Class stringClass;
	static Class iViewClass;
	static Class itemListenerClass;

	/**
	 * LOCALSTATE and RADIOGROUP are read-only; the others can be read and set.
	 */
	private static PropertyInfo[]
	mNewProperties =
	{
		new PropertyInfo( "GROUPLEADER", VRadioButtonDelegate.booleanClass!=null ? VRadioButtonDelegate.booleanClass : (VRadioButtonDelegate.booleanClass=loadClass("java.lang.Boolean")), PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE) ),
		new PropertyInfo( "LABEL", VRadioButtonDelegate.stringClass!=null ? VRadioButtonDelegate.stringClass : (VRadioButtonDelegate.stringClass=loadClass("java.lang.String")), PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE) ),
		new PropertyInfo( "LOCALSTATE", VRadioButtonDelegate.booleanClass!=null ? VRadioButtonDelegate.booleanClass : (VRadioButtonDelegate.booleanClass=loadClass("java.lang.Boolean")), PropertyMask.GETTABLE ),
		new PropertyInfo( "RADIOGROUP", VRadioButtonDelegate.iViewClass!=null ? VRadioButtonDelegate.iViewClass : (VRadioButtonDelegate.iViewClass=loadClass("oracle.forms.ui.IView")), PropertyMask.GETTABLE ),
		new PropertyInfo( "VALUE", VRadioButtonDelegate.booleanClass!=null ? VRadioButtonDelegate.booleanClass : (VRadioButtonDelegate.booleanClass=loadClass("java.lang.Boolean")), PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE) )
	};

	private static String[]
	mNewListeners=new String[]{ "java.awt.event.ItemListener" };

	/**
	 * Compared by reference with Boolean.FALSE in setProperty, so only that constant triggers
	 * adopting the leader's group.
	 */
	private Boolean
	mGroupLeader=Boolean.FALSE;

	/**
	 * Compared by reference with Boolean.TRUE in setLocalState; only that constant triggers the
	 * group reset.
	 */
	private Boolean
	mLocalState=Boolean.FALSE;

	public VRadioButtonDelegate(VRadioButton radio)
	{
		super(radio);
	}

	/**
	 * ItemListeners are attached to the checkbox and do not reach the superclass; other types go
	 * to super.addListener.
	 */
	public void addListener(final Class listenerClass,final EventListener listener)
	{
		if (listenerClass==(VRadioButtonDelegate.itemListenerClass!=null ? VRadioButtonDelegate.itemListenerClass : (VRadioButtonDelegate.itemListenerClass=loadClass("java.awt.event.ItemListener"))))
		{
			getCheckbox().addItemListener((ItemListener)listener);
			return;
		}
		super.addListener(listenerClass,listener);
	}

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

	private ExtendedCheckbox getCheckbox()
	{
		return getVRadioButton().getCheckBox();
	}

	/**
	 * Supplies the look-and-feel background painter from UIManager.
	 */
	protected Painter getGrayFill()
	{
		return UIManager.getPainter( LookAndFeel.BACKGROUND_PAINTER );
	}

	public Object getProperty(final ID id)
	{
		Object value;

		switch (id.toID())
		{
			case 346: /* GROUPLEADER */ value=mGroupLeader; break;
			case 116: /* LABEL */ value=getCheckbox().getLabel(); break;
			case 345: /* LOCALSTATE */ value=mLocalState; break;
			case 344: /* RADIOGROUP */ value=getVRadioButton().getRadioGroup(); break;
			// The checkbox state is returned as one of the two canonical Boolean constants.
			case 131: /* VALUE */ value=getCheckbox().getState() ? Boolean.TRUE : Boolean.FALSE; break;
			case 511: /* ALL_PROPERTIES */ value=concatenate((Object[])super.getProperty(ID.ALL_PROPERTIES),mNewProperties); break;
			case 512: /* ALL_LISTENERS */ value=concatenate((Object[])super.getProperty(ID.ALL_LISTENERS),mNewListeners); break;
			default: value=super.getProperty(id);
		}
		return value;
	}

	public final VRadioButton getVRadioButton()
	{
		return (VRadioButton)getComponent();
	}

	public void removeListener(final Class listenerClass,final EventListener listener)
	{
		if (listenerClass==(VRadioButtonDelegate.itemListenerClass!=null ? VRadioButtonDelegate.itemListenerClass : (VRadioButtonDelegate.itemListenerClass=loadClass("java.awt.event.ItemListener"))))
		{
			getCheckbox().removeItemListener((ItemListener)listener);
			return;
		}
		super.removeListener(listenerClass,listener);
	}

	/**
	 * On TRUE it asks the button's radio group, if there is one, to reset local state relative to
	 * this button; FALSE is only stored.
	 */
	private void setLocalState(final Boolean b)
	{
		mLocalState=b;
		if (mLocalState==Boolean.TRUE)
		{
			VRadioGroup group=getVRadioButton().getRadioGroup();
			if (group!=null)
				group.resetLocalState(getVRadioButton());
		}
	}

	public boolean setProperty(final ID id,final Object value)
	{
		boolean ret=true;
		switch (id.toID())
		{
			case 346: // GROUPLEADER
				mGroupLeader=(Boolean)value;
				// A non-leader takes the radio group reported by getLeadersRadioGroup. Setting
				// TRUE only records the flag.
				if (mGroupLeader==Boolean.FALSE)
				{
					VRadioGroup group=getVRadioButton().getLeadersRadioGroup();
					getVRadioButton().setRadioGroup(group);
				}
					
				break;
			// The label passes through the superclass processLabel before it reaches the checkbox.
			case 116: /* LABEL */ getCheckbox().setLabel(processLabel((String)value));break;
			case 131: // VALUE
			    	// The local state, and any group reset it triggers, is applied before the
			    	// checkbox state changes.
			    	setLocalState((Boolean)value);
					
					getCheckbox().setState(((Boolean)value).booleanValue());
					
					// clear the group selection when this selected button is switched off
					if ( getCheckbox().getCheckboxGroup() != null && 
						 ! ( (Boolean)value ).booleanValue() &&
						  getCheckbox().getCheckboxGroup().getSelectedCheckbox() == 
						  getCheckbox() )
						getCheckbox().getCheckboxGroup().setSelectedCheckbox( null );
					
					break;
			default: ret=super.setProperty(id,value);
		}
		return ret;
	}
}
