package oracle.forms.handler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.PrintStream;

import javax.accessibility.AccessibleContext;

import oracle.ewt.alert.AlertPane;
import oracle.ewt.alert.BaseAlertPane;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.ewt.util.LocaleUtils;
import oracle.ewt.util.StringUtils;
import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;

/**
 * Modal alert built from a server create message. The properties are kept in fields, so the dialog
 * can be rebuilt whenever the owner frame changes.
 */
public class AlertDialog extends CommonDialog implements ActionListener
{
  /**
   * Shared by every alert instance and set by onRegister.
   */
  private static int sHandlerClassId = 0;

  private AlertPane mAlert;
  private String    mYesBtnLabel;
  private String    mNoBtnLabel;
  private String    mCancelBtnLabel;
  private String    mMessage;  
  private int       mIcon;  
  /**
   * -1 means the buttons property was not sent; onCreate then replaces it with all three buttons.
   */
  private byte      mButtons       = -1;
  /**
   * -1 leaves the AlertPane's own default button in place.
   */
  private byte      mDefaultButtonCode = -1;
  private String    mTitle         = null;
  private Color     mForeground    = null;
  private Color     mBackground    = null;
  private LWWindow  mOwner; 
  /**
   * 2 means right-to-left, and any other value lays out left-to-right.
   */
  private byte      mDirection = UI_DIRECTION_TORIGHT; //LEFT_RIGHT;
  private LWWindow  mAlertDialog; 
  private String    mName      = null;

  public static final String DEFAULT_ALERT_DLG_NAME = "Forms_Alert_Dialog";

  /**
   * Index used when a label has no upper case letter to serve as the mnemonic.
   */
  private static final byte MNEMONIC_INDEX_DEFAULT = 0; 

  //UI alert icon types as descibed by the message protocal
  public static final byte ALERT_ICON_STOP = 1;
  public static final byte ALERT_ICON_CAUTION = 2;
  public static final byte ALERT_ICON_NOTE = 3;

  //UI alert button codes as descibed by the message protocal
  public static final byte ALERT_BUTTON_NONE = 0;
  /**
   * Button codes are bit flags combined in mButtons, for example 3 = yes + no and 7 = yes + no +
   * cancel.
   */
  public static final byte ALERT_BUTTON_YES = 1;
  public static final byte ALERT_BUTTON_NO = 2;
  public static final byte ALERT_BUTTON_CANCEL = 4;

  /**
   */
  public AlertDialog()
  {
    this.setHandler(this);
  }
  
  public void actionPerformed(ActionEvent evt)
  {
    if (getDispatcher() == null) return;
  }

  /**
   * Creates all the widgets on the alert dialog.
   */
  private void createAlert()
  {
    Runform rf = getDispatcher();

    // A new pane and window are built on every call, using the current icon and button mask.
    mAlert = new oracle.ewt.alert.AlertPane("", mIcon, mButtons);
    mAlertDialog = DialogThread.createAlertDialog(rf, rf.getFrame(), mAlert);
    setComponent(mAlertDialog);

    //for internationalization, at least the yes, no, and cancel button labels 
    //will be passed in as strings from the server
    //
    if ((mYesBtnLabel != null) && (mButtons & ALERT_BUTTON_YES) > 0)
      setAlertButtonLabel(ALERT_BUTTON_YES, mYesBtnLabel);
    // A label is applied only when the server sent it and the button is in the mask.
    if ((mNoBtnLabel != null) && (mButtons & ALERT_BUTTON_NO) > 0)
      setAlertButtonLabel(ALERT_BUTTON_NO, mNoBtnLabel);
    if ((mCancelBtnLabel != null) && (mButtons & ALERT_BUTTON_CANCEL) > 0)
      setAlertButtonLabel(ALERT_BUTTON_CANCEL, mCancelBtnLabel);
    if (mTitle != null) mAlertDialog.setTitle(mTitle);

    if (mName != null)
    {
      // An empty name becomes the default name only when the dispatcher records names; otherwise
      // the empty name is set as is. A null name leaves the window unnamed.
      if ((mName.length() == 0) && (getDispatcher().getRecordNames()))
      {
        mName = DEFAULT_ALERT_DLG_NAME;
      }
      mAlertDialog.setName(mName);
    }

    if (mMessage != null) mAlert.setMessage(mMessage);
    if (mForeground != null) 
    {
      mAlert.setForeground(mForeground);
      // Children take the color as well. Push buttons and anything inside them keep their own
      // colors.
      propagateColor(mAlert, true);
    }

    if (mBackground != null) 
    {
      mAlert.setBackground(mBackground);
      propagateColor(mAlert, false);
    }

    if (-1 != mDefaultButtonCode) // -1 means keep the default
    {
      mAlert.setDefaultButton(mDefaultButtonCode); 
    }

    // 2 is right-to-left, anything else left-to-right
    if (mDirection == UI_DIRECTION_TOLEFT)
    {
      mAlert.setReadingDirection(LocaleUtils.DIRECTION_RIGHTTOLEFT);
      mAlertDialog.setReadingDirection(LocaleUtils.DIRECTION_RIGHTTOLEFT);
    }
    else
    {
      mAlert.setReadingDirection(LocaleUtils.DIRECTION_LEFTTORIGHT);
      mAlertDialog.setReadingDirection(LocaleUtils.DIRECTION_LEFTTORIGHT);
    }
  }

  public void doShowComponent(boolean visible)
  {
    if (visible)
    {
      LWWindow currentOwner = getDispatcher().getFrame();
      // A different owner frame needs a new window, so the alert is rebuilt from the stored
      // properties.
      if (currentOwner != mOwner)   //check if owner window changed
      {
        mOwner = currentOwner;
        createAlert();              //re-create the alert dialog using this owner window
      }

      //Lay the alert out against the applet frame size, then shrink it to its minimum size
      Dimension frameSize = getDispatcher().getApplet().getFrame().getSize();
      mAlert.setSize(frameSize);
      mAlert.validate();
    
      // The minimum size depends on the layout done against the frame size just above.
      Dimension minSize = mAlert.getMinimumSize();
      mAlert.setSize(minSize);
      mAlertDialog.setSize(minSize);
      mAlertDialog.validate();

      // A pending scrollbar mouse release is sent on before the alert opens. It is cleared even
      // when its source is not an LWComponent, so it is never sent twice.
      MouseEvent evt = UICommon.getNeedScrollbarMouseReleasedEvent();
      if (evt != null)
      {
        Object source = evt.getSource();
        if (source instanceof LWComponent)
          ((LWComponent)source).redispatchEvent(evt);

        UICommon.setNeedScrollbarMouseReleasedEvent(null);
      }
      DialogThread.showUserAlert(mAlertDialog, mAlert, mButtons, this, getDispatcher());
    }
    else
    {
      // Only the pane is hidden; the window is kept until onDestroy.
      mAlert.setVisible(false);
    }
  }

  /**
   * Return the handler class Id
   * @return the class Id
   */
  public int getHandlerClassId()
  {
    return(sHandlerClassId);
  }

  /**
   * Return the owner window; not the window that pushed this item.  
   * @return a LWWindow whose value could be null
   */
  public LWWindow getOwner()
  {
    return(mOwner);
  }

  /**
   * Check if the client's user interface language is CJK (Chinese, Japanese, or Korean) or not.
   * @return true if client's user interface language is CJK
   */
  private boolean isClientLanguageCJK()
  {
    boolean isCJK = false;
    String clientLangStr = mAlert.getLocale().getLanguage();
    // If the Client's language is "zh" or "ja" or "ko", return true.
    if (clientLangStr == "zh" || clientLangStr == "ja" || clientLangStr== "ko")
    {
      isCJK = true;
    }
    return (isCJK);
  }

  /**
   * List the properties; nothing is listed.
   * @param out the PrintStream
   * @param indent the indentation String
   */
  public void listProperties(PrintStream out, String indent)
  {
  }

  /**
   * Handle a create message from the server.
   * @param dispatcher the dispatcher of this alert
   * @param createMsg the create message from the server
   */
  public synchronized void onCreate(Runform dispatcher, Message createMsg)
  {
    int propertyId  = 0;
    Object value   = null;
    int nbrProperties = 0;

    // The superclass runs first, because the loop below calls getDispatcher for color lookups.
    super.onCreate(dispatcher, createMsg);

    // The owner is recorded now, so the first show rebuilds only if the frame has changed since
    // creation.
    mOwner = dispatcher.getFrame();

    nbrProperties = createMsg.size();
    for (int i = 0; i < nbrProperties; i++)
    {
      // Property ids not handled below are ignored.
      propertyId = createMsg.getPropertyAt(i);
      value = createMsg.getValueAt(i);


      switch (propertyId)
      {
      case 106: // cancel button label
        mCancelBtnLabel = (String) value;
        break;
      case 118: // no button label
        mNoBtnLabel = (String) value;
        break;
      case 119: // yes button label
        mYesBtnLabel = (String) value;
        break;
      case 129: // title
        mTitle = (String) value;
        break;
      case 146: // foreground color
        // Colors arrive as Integer indexes into the dispatcher's color table.
        mForeground = getDispatcher().getColorEntry(((Integer) value).intValue());
        break;
      case 147: // background color
        mBackground = getDispatcher().getColorEntry(((Integer) value).intValue());
        break;
      case 165: // reading direction
        mDirection = ((Byte) value).byteValue();
        break;
      case 172: // message text
        mMessage = (String) value;
        break;
      case 294: // icon
        // Protocol icon codes 1..3 map to pane icons 0..2. Any other code leaves mIcon unchanged,
        // and its initial 0 is the same as the stop icon.
        switch (((Byte) value).byteValue())
        {
        case ALERT_ICON_STOP:
          mIcon = 0;
          break;
        case ALERT_ICON_CAUTION:
          mIcon = 1;
          break;
        case ALERT_ICON_NOTE:
          mIcon = 2;
          break;
        }
        break;
      case 295: // buttons
        mButtons = ((Byte) value).byteValue();
        break;
      case 296: // default button
        mDefaultButtonCode = ((Byte) value).byteValue();
        break;
      case 533: // name
        mName = (String) value;
        break;
      }
    }

    // Only a missing buttons property gets all three buttons; an explicit 0 (none) is kept.
    if (mButtons == -1) mButtons = ALERT_BUTTON_YES|ALERT_BUTTON_NO|ALERT_BUTTON_CANCEL;

    // The dialog is built only after every property is read.
    createAlert();

    //accessibility support
    AccessibleContext accContxt = mAlertDialog.getAccessibleContext();
    StringBuffer alertDialogDesc = new StringBuffer();
    // StringBuffer appends a null title or message as the text "null".
    alertDialogDesc.append(mTitle).append(' ').append(mMessage);
    accContxt.setAccessibleDescription(alertDialogDesc.toString());
    accContxt.setAccessibleName(alertDialogDesc.toString());
  }

  /**
   * Handle a destory-item message from the server.  The implementation should
   * clean up after itslef.
   */
  public synchronized void onDestroy()
  {
    super.onDestroy();

    if (mAlertDialog != null)
    {
      // The window is disposed and dropped, so a later onCreate builds a fresh one.
      mAlertDialog.dispose();
      mAlertDialog = null;
    }

    mAlert = null;
    mOwner = null;
  }

  /**
   * Handle a get-itemproperty message from the server.
   * @param getMessage the get-item message from the server
   */
  public synchronized void onGet(Message getMessage)
  {
  }

  /**
   * Handle handler class registration.
   * @param handlerClassId the handler class Id
   */
  public synchronized void onRegister(int handlerClassId)
  {
    // Static, so the last registration applies to every alert.
    AlertDialog.sHandlerClassId = handlerClassId;
  }

  /**
   * Apply the foreground or background color to all children of the
   * container except push buttons, recursively.
   * @param container the container whose children are colored
   * @param forColor true for the foreground, false for the background
   */
  private void propagateColor(Container container, boolean forColor)
  {
    // Holds every child component, not just buttons.
    Component[] button = container.getComponents();

    if (button != null) 
    {
      for (int i = 0; i < button.length; i++)
      {
        if (!(button[i] instanceof PushButton))
        {
          if (forColor)
            button[i].setForeground(mForeground);
          else
            button[i].setBackground(mBackground);
          
          if (button[i] instanceof Container)
            propagateColor((Container)button[i], forColor);
        }
      }
    }
  }


  private void setAlertButtonLabel( int buttonType, String mChkLabel)
  {   
    boolean isMnemonicAlreadySet = false;
    String label;
    // A label that carries its own mnemonic marker has the marker stripped and uses that index.
    int mnemonicIndex = StringUtils.getMnemonicIndex( mChkLabel );
    if (mnemonicIndex != -1) 
    {
      label = StringUtils.stripMnemonic( mChkLabel );  
      mAlert.setButtonLabel(buttonType, label);  
      mAlert.setButtonMnemonicIndex(buttonType, mnemonicIndex);   
    }
    else     
    {
      mAlert.setButtonLabel(buttonType, mChkLabel);          
      // Without a marker, the first upper case letter becomes the mnemonic, for example "Yes"
      // gives index 0 and "do Not" gives 3. This applies only when the server charset is single
      // byte or the client language is not CJK.
      if (getDispatcher().isServerCharsetSinglebyte() ||
        (!isClientLanguageCJK()))
      {
        //Use the first upper case letter as mnemonic
        char[] labelArray = mChkLabel.toCharArray();
        char cLabel;  
        int labelLen = labelArray.length; 

        for (int i = 0 ; i < labelLen ; i++)
        {
          cLabel = labelArray[ i ];
          if (Character.isUpperCase(cLabel)) 
          {            
            mAlert.setButtonMnemonicIndex(buttonType, i);   
            isMnemonicAlreadySet = true;    
            break;
          }
        }   
        if (!isMnemonicAlreadySet)   
        { 
          mAlert.setButtonMnemonicIndex(buttonType, MNEMONIC_INDEX_DEFAULT); 
        }
      }  
      else
      {
         // With a multibyte server charset and a CJK client language, the button gets no mnemonic.
         mAlert.setButtonMnemonicIndex(buttonType, -1); 
      }
    }  
  }  

}
