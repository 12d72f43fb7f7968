/*
 * Shows a dialog with the SQL statement in error and the error text, each in a read-only
 * word-wrapping text area, with an OK button. onCreate builds the dialog and lays it out on a
 * GridBag, lets onUpdate apply the creation message, and then shows it. onUpdate maps message ids
 * onto the title, button, labels and fields and passes unknown ids to CommonDialog. Pressing OK
 * disposes the dialog and sends message 171 to the dispatcher.
 */
package oracle.forms.handler;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.ewt.button.ButtonBar;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.AbstractButton;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;

public class DisplayErrorDialog extends CommonDialog implements ActionListener
{
  private static final int DISPERR_COLS = 50;
  private static final int DISPERR_MARGIN = 10;
  private static final int DISPERR_SPACING = 4;

	/**
	 * Shared by every instance; it is 0 until onRegister stores the id, and getHandlerClassId
	 * returns it.
	 */
	private static int sHandlerClassId = 0;

  private LWLabel         mErrorMesgLabel;
  private LWLabel         mErrorTextLabel;
  private LWTextArea      mErrorMesgField;
  private LWTextArea      mErrorTextField;
  private PushButton      mOKButton;
  private ButtonBar       mButtonPanel;


  public static final String DEFAULT_DISP_ERR_DLG_NAME = "Forms_Display_Error_Dialog";

  public DisplayErrorDialog()
  {
    // Makes this object CommonDialog's handler, which actionPerformed later reads back through
    // getHandler().
    super.setHandler(this);
  }

	public void actionPerformed(ActionEvent e)
	{
		// Without a dispatcher there is nobody to notify, so the press is ignored.
		if (super.getDispatcher() == null)
			return;
 
		Object source = e.getSource();

		if (source == mOKButton)
		{
      // The dialog is disposed first, then message 171 with no payload goes to the handler's
      // dispatcher.
      disposeDialog();
			Message msg = new Message(super.getHandler(), 171, null);
			super.getHandler().getDispatcher().onMessage(msg, 0);
		}
	}

  public int getHandlerClassId()
  {
      return sHandlerClassId;
	}

  public void listProperties(java.io.PrintStream out, String prefix)
  {
  }

  public synchronized void onCreate(Runform dispatcher, Message msg)
  {
    super.onCreate(dispatcher,msg);

    // The dialog must exist before anything below sets its title, layout or content.
    super.mDialog = super.createDialog(dispatcher.getFrame(),true);

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

    super.mDialog.setTitle("Display Error");
		super.getContent().setLayout(gridbag);
		super.setComponent(super.mDialog);

    // Create and initialize Display Error. components.

		mErrorMesgLabel = new LWLabel("SQL statement in error:", 1);
    mErrorMesgField = new LWTextArea("", 4, DISPERR_COLS);
		mErrorMesgField.addKeyListener(this);
    mErrorMesgField.setEditable(false);
    mErrorMesgField.setTextWrapper(WordWrapper.getTextWrapper());

		mErrorTextLabel = new LWLabel("Error:", 1);
    mErrorTextField = new LWTextArea("", 6, DISPERR_COLS);
		mErrorTextField.addKeyListener(this);
    mErrorTextField.setEditable(false);
    mErrorTextField.setTextWrapper(WordWrapper.getTextWrapper());

    mOKButton = new PushButton("OK");
		mOKButton.addActionListener(this);
		mOKButton.addKeyListener(this);

    // Each component takes the rest of its row, so the five stack vertically. Labels sit flush
    // left, while the text areas are indented by DISPERR_MARGIN, filled both ways and given
    // weighty 1 so they share any extra height. The button bar keeps its size in the lower right.
    gbc.insets.right = DISPERR_MARGIN;
    gbc.weightx = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets.top = DISPERR_SPACING;
    gbc.insets.left = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weighty = 0;
		gridbag.setConstraints(mErrorMesgLabel, gbc);

    gbc.insets.top = 0;
    gbc.insets.left = DISPERR_MARGIN;
    gbc.weighty = 1;
    gbc.fill = GridBagConstraints.BOTH;
		gridbag.setConstraints(mErrorMesgField, gbc);

    gbc.insets.top = DISPERR_SPACING;
    gbc.insets.left = 0;
    gbc.weighty = 0;
		gridbag.setConstraints(mErrorTextLabel, gbc);

    gbc.insets.top = 0;
    gbc.insets.left = DISPERR_MARGIN;
    gbc.weighty = 1;
		gridbag.setConstraints(mErrorTextField, gbc);

    gbc.insets.top = DISPERR_MARGIN;
    gbc.insets.bottom = DISPERR_MARGIN;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.SOUTHEAST;
    gbc.weighty = 0;
		mButtonPanel = new ButtonBar();
		gridbag.setConstraints(mButtonPanel, gbc);

    // Runs after every component exists, so the creation message can set their texts and labels,
    // and before they are added or packed.
    onUpdate(msg);

		super.getContent().add(mErrorMesgLabel);
		super.getContent().add(mErrorMesgField);
		super.getContent().add(mErrorTextLabel);
		super.getContent().add(mErrorTextField);
		mButtonPanel.add(mOKButton);
		super.getContent().add(mButtonPanel);

    // Make ok button the default one
    mOKButton.setDefault(true);

    // Make ok button the cancel button
    super.setCancelButton(mOKButton);

		super.setResizable(true);
    super.setAutoSize(true);
		((LWComponent)super.mDialog).doLayout();
    super.mDialog.pack();
		show();

    ((AbstractButton)mOKButton).requestFocus();
  }

  public synchronized void onDestroy()
  {
    super.onDestroy();
    mErrorTextLabel = null;
    mErrorMesgLabel = null;
    mErrorTextField = null;
    mErrorMesgField = null;
    mOKButton = null;
  }

  public synchronized void onRegister(int handlerClassId)
  {
    sHandlerClassId = handlerClassId;
  }

	/**
	 * Casts each payload to String. Id 129 sets the title and, when the dispatcher records names,
	 * also passes id 533 with the default name to CommonDialog. Ids handled here return true; any
	 * other id returns whatever CommonDialog reports.
	 */
	public synchronized boolean onUpdate(int messageId, Object msgObj)
	{
		boolean rtn = true;
    String tmpStr=null;

		switch(messageId)
		{
			case 129:
        // Dialog title.
        super.mDialog.setTitle((String)msgObj);

        if (super.getDispatcher().getRecordNames())
          super.onUpdate(533, DEFAULT_DISP_ERR_DLG_NAME);

        break;
			case 119:
        String okStr = processLabel((String)msgObj, mOKButton);
				mOKButton.setLabel(okStr);
				break;
			case 442:
				mErrorMesgLabel.setText((String)msgObj);
				break;
			case 443:
				mErrorTextLabel.setText((String)msgObj);
				break;
			case 444:
				mErrorMesgField.setText((String)msgObj);
				break;
			case 445:
        mErrorTextField.setText((String)msgObj);
				break;
			default:
				rtn = super.onUpdate(messageId, msgObj);
		}
		return rtn;
	}

}
