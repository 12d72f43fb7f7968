/*
 * Shows a form window as an ExtendedFrame on the applet desktop and turns it into a modal dialog
 * when the engine asks for it. createComponent must run first, because the other methods use the
 * frame it creates. Showing builds the menu and opens the frame through DialogThread, while
 * updates for title, dialog type and resizability act on the frame and the rest go to FormWindow.
 */
package oracle.forms.handler;

import java.io.PrintStream;

import oracle.ewt.lwAWT.lwWindow.DesktopModalStyle;
import oracle.ewt.lwAWT.lwWindow.WindowType;
import oracle.forms.ui.ExtendedFrame;

/**
 * Form window that holds a modal dialog frame.
 */

public class FormModalWindow extends FormWindow
{
	/**
	 * Shared by all instances; onRegister sets it, and getHandlerClassId returns it.
	 */
	private static int sHandlerClassId = 0;
	private ExtendedFrame mDialog = null;

	/**
	 * The frame reports component, property and vetoable changes to this handler, is added to the
	 * desktop and is sized with pack before being shown.
	 */
	public void createComponent()
	{
		mDialog = new ExtendedFrame (this);
		mDialog.addComponentListener(this);
		mDialog.addPropertyChangeListener(this);
		mDialog.addVetoableChangeListener (this);

		setComponent (mDialog);
		getDispatcher().getApplet ().getDesktop().addWindow(mDialog, false);
		// Size the dialog and its contents
		mDialog.pack();
	}

	public void doShowComponent(boolean aShow)
	{
		if (aShow)
		{
			// A frame that is already visible is left alone, so repeated show requests neither
			// rebuild the menu nor reopen the frame.
			if (!mDialog.isVisible())
			{
				mDialog.setLeader(getDispatcher().getFrame());

				createMenu ();

				DialogThread.showDialog (mDialog);
				mDialog.setTitle(mDialog.getTitle());
			}
		}
		else
			mDialog.setVisible(false);
	}


	public void doWindowPrint ()
	{
		DialogThread.print(getDispatcher(), mDialog, mDialog.getTitle());
	}

	public int getHandlerClassId()
	{
		return sHandlerClassId;
	}

	public void listProperties(PrintStream os, String aPrepend)
	{
	}

	public synchronized void onDestroy()
	{
		super.onDestroy();
		mDialog = null;
	}

	public synchronized void onRegister(int aHandlerClassId)
	{
		sHandlerClassId = aHandlerClassId;
	}

	/**
	 * Returns the superclass result for the title and default cases, and true for the dialog type
	 * and resizable cases, which do not reach the superclass.
	 */
	public synchronized boolean onUpdate(int aUpdateMode, Object oArg)
	{
		// return value
		boolean lRV = true;

		switch(aUpdateMode)
		{
			// window title
			case 129:
				mDialog.setTitle((String)oArg);
				lRV = super.onUpdate(aUpdateMode, oArg);

				break;

			// dialog type
			case 222:
				// Only values 2 and 3 make the frame a modal dialog led by the dispatcher's frame;
				// any other value leaves the frame unchanged.
				if (((Integer)oArg).intValue() == 2 ||
					((Integer)oArg).intValue() == 3)
				{
					mDialog.setType(WindowType.DIALOG);
					mDialog.setLeader(getDispatcher().getFrame());
					mDialog.setModal(true);

					mDialog.setModalStyle(DesktopModalStyle.getDesktopModalStyle());
				}
				break;

			// resizable
			case 227:
				mDialog.setResizable(((Boolean)oArg).booleanValue());
				break;

			default:
				lRV = super.onUpdate(aUpdateMode, oArg);
				break;
		}

		return lRV;
	}
}
