package oracle.forms.handler;

import java.awt.SystemColor;

import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;
import oracle.forms.ui.FormsToolTip;

public class PopupHelpItem extends UICommon
{
	/** registered handler id */
	private static int sHandlerClassId = 0;

	private FormsToolTip mToolTip;
	
	/** Default constructor */
	public PopupHelpItem()
	{
		setHandler(this);
	}

	/**
	 * Callback called by the Dispatcher.  Used for
	 * initializing handlers at instance creation.
	 */
	public synchronized void onCreate(Runform sender, Message msg)
	{
		super.onCreate(sender, msg);
		// Created after super.onCreate and before onUpdate(msg), because onUpdate writes to
		// mToolTip.
		mToolTip =  new FormsToolTip();
		setComponent(mToolTip);
		onUpdate(msg);
	}


	/**
	 * Callback called by the Dispatcher.  Used for
	 * registering this item in the Dispatcher.
	 */
	public synchronized void onRegister(int handlerClassId)
	{
		PopupHelpItem.sHandlerClassId = handlerClassId;
	}
	
	/**
	 * Handle update messages for the tooltip; unknown ones go to the superclass.
	 */
	public synchronized boolean onUpdate(int msgAction, Object msgValue)
	{
		boolean handled;
		Object vMyProp = null;
		switch (msgAction)
		{
			case 409:
				vMyProp = msgValue;
				break;
			// With the Oracle look and feel, the colour comes from the dispatcher's colour table,
			// using entry 0 when the value is not an Integer. Otherwise the system tooltip text
			// colour is used whatever the value.
			case 146:
				int colorId = 0;
				if (getDispatcher().getApplet().hasOracleLF())
				{
					if (msgValue instanceof java.lang.Integer)
					{
						colorId = ((java.lang.Integer)msgValue).intValue();
					}
					vMyProp = getDispatcher().getColorEntry(colorId);
				}
				else
				{
					vMyProp = SystemColor.infoText;
				}
				break;
			default:
				handled = super.onUpdate(msgAction, msgValue);
				return handled;
		}
		// Only 409 and 146 reach this line, and the tooltip's result becomes the handled flag.
		return  mToolTip.setToolTipProperty(msgAction, vMyProp);
	}

}
// end oracle.forms.handler.PopupHelpItem
