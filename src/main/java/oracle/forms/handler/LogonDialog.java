/*
 * Builds and runs a logon dialog with three labelled text fields, a Cancel button and one action
 * button, which is either OK or Connect depending on the message that creates the dialog. onCreate
 * builds the widgets, then feeds the creating message through onUpdate to set the texts and create
 * the action button, then lays everything out in a GridBag grid mirrored for right-to-left
 * direction. actionPerformed and keyPressedImpl close the dialog and send the field values back to
 * the dispatcher as one Message, or send a cancel event. A shared focus flag keeps focus on
 * mField1 until the user first presses a key or a button.
 */
package oracle.forms.handler;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.PrintStream;

import oracle.ewt.EwtComponent;
import oracle.ewt.button.ButtonBar;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWCommonText;
import oracle.ewt.lwAWT.lwText.LWTextComponent;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.painter.AbstractBorderPainter;
import oracle.ewt.util.LocaleUtils;
import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;
import oracle.forms.registry.MessageManager;
import oracle.forms.ui.GenericBorderPainter;
import oracle.forms.ui.OracleBorderPainter;
import oracle.forms.ui.VTextField;

public class LogonDialog
  extends CommonDialog
  implements ActionListener, FocusListener
{
  /**
   * Shared by every instance; it stays 0 until onRegister stores the id that getHandlerClassId
   * then returns.
   */
  private static int sHandlerClassId = 0;

  /**
   * Registers this object as its own handler, so getHandler() in actionPerformed returns this
   * dialog.
   */
  public LogonDialog()
  {
    setHandler(this);
  }

  
  /**
   * Any button press ends the forced focus on mField1, and with no dispatcher the press is
   * ignored.
   */
  public void actionPerformed(ActionEvent event)
  {
    mForceUsernameFocus = false;
    if (getDispatcher() == null) return;
    
    if (event.getSource() == mConnectButton)
	{
      // The dialog is closed before the message is sent, so the dispatcher gets the values only
      // after the dialog is gone.
      disposeDialog();
      // Connect sends ids 433, 434 and 435 carrying mField1, mField2 and mField3; onUpdate maps
      // the same ids back to the same fields.
      Message msg = new Message(getHandler(), 433, mField1.getText());
      msg.add(434, mField2.getText());
      msg.add(435, mField3.getText());
      getHandler().getDispatcher().onMessage(msg, 0);
    }
    else if (event.getSource() == mOKButton)
	{
      // The new password and its confirmation must match before the
      // change-password messages (439-441) are sent; otherwise alert the user.
      if (!mField2.getText().equals(mField3.getText()))
	  {
        MessageManager bundle = new MessageManager("oracle.forms.engine.RunformBundle");
        String msg = bundle.getMessage("PWDMISMATCH", ((Applet) getDispatcher().getApplet()).getLocale());
        DialogThread.showAlert(mDialog, getDispatcher(), bundle, ((Applet) getDispatcher().getApplet()).getLocale(), msg, null);
        // On a mismatch the dialog stays open, with both entries cleared and focus back on mField2
        // for re-entry.
        mField3.setText("");
        mField2.setText("");
        mField2.requestFocus();
        return;
      }
      disposeDialog();
      // OK sends ids 439, 440 and 441 for the three fields, the second id set that onUpdate
      // accepts for them.
      Message message = new Message(getHandler(), 439, mField1.getText());
      message.add(440, mField2.getText());
      message.add(441, mField3.getText());
      getHandler().getDispatcher().onMessage(message, 0);
    }
    else if (event.getSource() == mCancelButton)
	{
      // Cancel closes the dialog and reports a cancel event, with no field values sent.
      disposeDialog();
      sendCancelDialogEvent();
    }
  }

  
  /**
   * While forcing is on, focus landing on any other registered component is pulled back to
   * mField1.
   */
  public void focusGained(FocusEvent event)
  {
    if (mForceUsernameFocus)
	{
      if (event.getComponent() != mField1)
        mField1.requestFocus();
    }
	else
	{
      // Once forcing has ended, the first focus event detaches this listener from all six
      // components, so later focus changes cost nothing.
      mDialog.removeFocusListener(this);
      mField1.removeFocusListener(this);
      mField2.removeFocusListener(this);
      mField3.removeFocusListener(this);
      mButton.removeFocusListener(this);
      mCancelButton.removeFocusListener(this);
    }
  }
  
  public void focusLost(FocusEvent event)
  {
    if (mForceUsernameFocus)
	{
      // Only mField1 losing focus is handled: focus is reclaimed once and forcing is switched off,
      // so a second focus loss is let through.
      if (event.getComponent() == mField1)
	  {
        mField1.requestFocus();
        mForceUsernameFocus = false;
      }
    }
	else
	{
      mDialog.removeFocusListener(this);
      mField1.removeFocusListener(this);
      mField2.removeFocusListener(this);
      mField3.removeFocusListener(this);
      mButton.removeFocusListener(this);
      mCancelButton.removeFocusListener(this);
    }
  }
    
  // getHandlerClassId
  public int getHandlerClassId()
  {
    return sHandlerClassId;
  }
  
  // KeyListener
  public void keyPressedImpl(KeyEvent event)
  {
    mForceUsernameFocus = false;
    
    // Enter in a text field acts on the default button (OK or Connect); Enter on a push button is
    // left to that button, so Enter on Cancel still cancels.
    if (event.getKeyCode() == KeyEvent.VK_ENTER && !(event.getSource() instanceof PushButton))
	{
      retargetKeyEvent(mButton);    
    }
	else if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
	{
      // Escape behaves exactly like the Cancel button.
      disposeDialog();
      sendCancelDialogEvent();
    }
  }

  
  public void listProperties(java.io.PrintStream stream, String indent)
  {
    
  }
   
  
  public synchronized void onCreate(Runform formInstance, Message message)
  {
    GridBagLayout g = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    
    ButtonBar buttonBar = new ButtonBar();

    // The superclass must run first because createDialog, getContent and getDirection below rely
    // on its state.
    super.onCreate(formInstance, message);

    mDialog = createDialog(formInstance.getFrame(), true);
    setComponent(mDialog);  
    getContent().setLayout(g);

    c.fill = GridBagConstraints.HORIZONTAL;
    
    mLabel1 = new LWLabel();
    
    // The fields must exist before onUpdate(message) runs, since the ids 433 to 441 write into
    // them.
    mField1 = new VTextField();
    mField1.setText("");
    mField1.setColumns(LOGON_FIELD_LENGTH);
    mField1.addKeyListener(this);
    mLabel1.setLabelFor(mField1);

    mLabel2 = new LWLabel();
    
    mField2 = new VTextField();
    mField2.setText("");
    mField2.setColumns(LOGON_FIELD_LENGTH);
    mField2.addKeyListener(this);
    // mField2 always masks its text; mField1 and mField3 are masked only in OK mode (id 119).
    mField2.setTextSecure(true);
    mLabel2.setLabelFor(mField2);

    mLabel3 = new LWLabel();
    
    mField3 = new VTextField();
    mField3.setText("");
    mField3.setColumns(LOGON_FIELD_LENGTH);
    mField3.addKeyListener(this);
    mLabel3.setLabelFor(mField3);
    
    // One painter is picked by the applet's look and feel and shared by all three fields.
    AbstractBorderPainter borderPainter = formInstance.getApplet().hasOracleLF() ?
      (AbstractBorderPainter) new OracleBorderPainter() :
      (AbstractBorderPainter) new GenericBorderPainter();
      
    mField1.setBorderPainter( borderPainter);
    mField2.setBorderPainter( borderPainter);
    mField3.setBorderPainter( borderPainter);
    
    // Cancel is created before onUpdate so that id 106 can relabel it.
    mCancelButton = new PushButton("Cancel");

    mCancelButton.addActionListener(this);
    mCancelButton.addKeyListener(this);
    
    // Update the handler with the Message information (creates the OK/Connect button)
    //
    onUpdate(message);
    
    // Read after onUpdate, so a direction set by the creating message is already in effect.
    int direction = getDirection();

    // 2 = right-to-left reading direction
    if (direction == UI_DIRECTION_TOLEFT)
	{
      // Right-to-left: each field comes first in its row, and its label ends the row. Row one gets
      // a top inset of 10, and rows two and three get 0.
      c.insets = new Insets(LOGON_MARGIN, LOGON_MARGIN, LOGON_FIELD_SPACING, LOGON_FIELD_SPACING);

      g.setConstraints(mField1, c);
      c.insets.top = 0;
      g.setConstraints(mField2, c);
      g.setConstraints(mField3, c);

      c.insets.top = LOGON_MARGIN;
      c.insets.bottom = LOGON_FIELD_SPACING;
      c.insets.left = LOGON_MARGIN;
      c.insets.right = 0;
      
      // weightx 1.0 and REMAINDER make the last element of each row take the extra width and end
      // the row. Both values persist in c for the button bar.
      c.weightx = 1.00;
      c.gridwidth = GridBagConstraints.REMAINDER;

      g.setConstraints(mLabel1, c);
      c.insets.top = 0;
      g.setConstraints(mLabel2, c);
      g.setConstraints(mLabel3, c);

      mLabel1.setReadingDirection(LocaleUtils.DIRECTION_RIGHTTOLEFT);
      mLabel2.setReadingDirection(LocaleUtils.DIRECTION_RIGHTTOLEFT);
      mLabel3.setReadingDirection(LocaleUtils.DIRECTION_RIGHTTOLEFT);
      mButton.setReadingDirection(LocaleUtils.DIRECTION_RIGHTTOLEFT);
      mCancelButton.setReadingDirection(LocaleUtils.DIRECTION_RIGHTTOLEFT);
    }
	else
	{
      // Left-to-right mirrors the layout above: labels start the rows, with left inset 10 and
      // right 4, and fields end them with right inset 10.
      c.insets = new Insets(LOGON_MARGIN, LOGON_MARGIN, LOGON_FIELD_SPACING, LOGON_FIELD_SPACING);

      g.setConstraints(mLabel1, c);
      c.insets.top = 0;
      g.setConstraints(mLabel2, c);
      g.setConstraints(mLabel3, c);

      c.insets.top = LOGON_MARGIN;
      c.insets.bottom = LOGON_FIELD_SPACING;
      c.insets.left = 0; 
      c.insets.right = LOGON_MARGIN;
      
      c.weightx = 1.00;
      c.gridwidth = GridBagConstraints.REMAINDER;

      g.setConstraints(mField1, c);
      c.insets.top = 0;
      g.setConstraints(mField2, c);
      g.setConstraints(mField3, c);
    }
	
	// buttons at the bottom
    c.insets.top = LOGON_MARGIN;
    c.insets.bottom = LOGON_MARGIN;
    c.insets.left = LOGON_MARGIN;
    c.insets.right = LOGON_MARGIN;
    
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.HORIZONTAL;
    
    // The button bar keeps gridwidth REMAINDER from above, so it gets a full row of its own below
    // the fields, with margin 10 on all sides.
    g.setConstraints(buttonBar, c);
    
    c.insets.top = 0;
    c.insets.bottom = 0;
    c.insets.left = 0;
    c.insets.right = 0;

    c.fill = GridBagConstraints.NONE;
    c.gridwidth = 1;

    if (direction == UI_DIRECTION_TOLEFT)
    {
      // Button order is reversed so the action button sits at the reading end for right-to-left
      // users.
      buttonBar.add(mCancelButton);
      buttonBar.add(mButton);
      
      // The add order fixes the grid position: components fill each row in order until one marked
      // REMAINDER ends it.
      getContent().add(mField1);
      getContent().add(mLabel1);
      getContent().add(mField2);
      getContent().add(mLabel2);
      getContent().add(mField3);
      getContent().add(mLabel3);
      
      getContent().add(buttonBar);
    }
	else
	{
      buttonBar.add(mButton);
      buttonBar.add(mCancelButton);
      
      getContent().add(mLabel1);
      getContent().add(mField1);
      getContent().add(mLabel2);
      getContent().add(mField2);
      getContent().add(mLabel3);
      getContent().add(mField3);
      
      getContent().add(buttonBar);
    }

    // mButton must have been set by id 119 or 110 in the creating message before this point.
    mButton.setDefault(true);
    setCancelButton(mCancelButton);
    
    setResizable(false);
    
    // Keep focus on the username field until the user interacts with the dialog
    mDialog.addFocusListener(this);
    mField1.addFocusListener(this);
    mField2.addFocusListener(this);
    mField3.addFocusListener(this);
    
    mCancelButton.addFocusListener(this);
    mButton.addFocusListener(this);
    
    // Shown only after the focus listeners are attached, so forcing is active from the first focus
    // event.
    show();
  }

  
  public synchronized void onDestroy()
  {
    // References are dropped after the superclass teardown, so a destroyed dialog keeps no widgets
    // alive.
    super.onDestroy();
    mDialog = null;
    mLabel3 = null;
    mLabel2 = null;
    mLabel1 = null;
    mField3 = null;
    mField2 = null;
    mField1 = null;
    mButton = null;
    mOKButton = null;
    mConnectButton = null;
    mCancelButton = null;
  }
  
  public synchronized void onRegister(int handlerClassId)
  {
    // Stored statically, so the registered id applies to every LogonDialog.
    sHandlerClassId = handlerClassId;
  }
    
  public synchronized boolean onUpdate(int eventId, Object propertyValue)
  {
    // Returns false only when the superclass does not handle an id passed on by the default case.
    boolean handledEvent = true;
    
    switch(eventId)
	{
      // Each widget has two ids, one from the Connect set (430 to 435) and one from the OK set
      // (436 to 441).
      case 430:
      case 436:
        mLabel1.setText((String)propertyValue);
        break;

      case 431:
      case 437:
        mLabel2.setText((String)propertyValue);
        break;
      
      case 432:
      case 438:
        mLabel3.setText((String)propertyValue);
        break;

      case 433:
      case 439:
        mField1.setText((String)propertyValue);
        break;

      case 434:
      case 440:
        mField2.setText((String)propertyValue);
        break;
      
      case 435:
      case 441:
        mField3.setText((String)propertyValue);
        break;

      case 119:   // eUI_LOGON_OK
        // OK mode: a new OK button becomes mButton, and mField1 and mField3 are masked too, so all
        // three fields hide their text.
        mOKButton = new PushButton();
        mOKButton.addActionListener(this);
        mOKButton.addKeyListener(this);
        String label = processLabel((String)propertyValue, mOKButton );
        mOKButton.setLabel( label );
        mButton = mOKButton;
        //
        // Suppress text display in these fields.
        mField1.setTextSecure( true );
        mField3.setTextSecure( true );
        break;

      case 110:   // eUI_LOGON_CONNECT
        // Connect mode: mButton points at a new Connect button instead. If both 119 and 110
        // arrive, the later one wins.
        mConnectButton = new PushButton();
        mConnectButton.addActionListener(this);
        mConnectButton.addKeyListener(this);
        label = processLabel( (String)propertyValue, mConnectButton );
        mConnectButton.setLabel(label);
        mButton = mConnectButton;
        break;

      case 106:   // eUI_LOGON_CANCEL
        // Needs mCancelButton to exist, which onCreate ensures by creating it before calling
        // onUpdate.
        mCancelButton.setLabel( (String)propertyValue );
        break;
      
      case 129:   // eUI_LOGON_DIALOG_TITLE
        // mDialog must already exist; onCreate creates it before passing the message to onUpdate.
        mDialog.setTitle((String)propertyValue);
        if(getDispatcher().getRecordNames())
		{
          // record the dialog's name
          super.onUpdate(533, DEFAULT_LOGON_DLG_NAME);
        }
		break;
      
      default:
        // Any id not listed here goes to the superclass, whose result is returned.
        handledEvent = super.onUpdate(eventId, propertyValue);
        break;
    }
    return handledEvent;
  }
    
    /**
     * Starts true, so focus is forced onto mField1 from creation until the first key or button
     * press or focus reclaim.
     */
    private boolean mForceUsernameFocus = true;
    private VTextField mField1;
    private VTextField mField2;
    private VTextField mField3;
    private LWLabel mLabel1;
    private LWLabel mLabel2;
    private LWLabel mLabel3;
    private PushButton mCancelButton;
    private PushButton mConnectButton;
    private PushButton mOKButton;
    /**
     * Points at whichever of mOKButton or mConnectButton onUpdate created last; it is the default
     * button and the target for Enter.
     */
    private PushButton mButton;

    // Constants
    //
    private static final int LOGON_MARGIN           = 10;
    /**
     * Bottom and right inset between rows and between each label and its field, in pixels.
     */
    private static final int LOGON_FIELD_SPACING    = 4;
    /**
     * Visible width of each text field, in columns.
     */
    private static final int LOGON_FIELD_LENGTH     = 25;
    /**
     * Name recorded under id 533 when the dispatcher records names.
     */
    public static final String DEFAULT_LOGON_DLG_NAME = "Forms_Logon_Dialog";

}
