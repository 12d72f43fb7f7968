/*
 * Shows a cancel-query dialog built on CommonDialog: a message label above a single default Cancel
 * push button. onCreate reads text, button label, title, colours and visibility from the creation
 * message, lays the dialog out, and only then applies any requested visibility through
 * doShowComponent. Showing focuses the Cancel button and redispatches a scrollbar release saved by
 * BlockScroller.mousePressed. Pressing Cancel disposes the dialog and sends the cancel event. A
 * later visibility update shows or hides the dialog, and hiding also disposes it.
 */
package oracle.forms.handler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.PrintStream;

import oracle.ewt.button.ButtonBar;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.AbstractButton;
import oracle.ewt.lwAWT.AbstractPainterComponent;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWLabel;
import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;

public class  CancelQueryDialog
    extends CommonDialog
    implements ActionListener

{
//--------------------------------------------------------------------------
    public CancelQueryDialog()
    {
       super();
       setHandler(this);
    }

//--------------------------------------------------------------------------
// #### Interface ActionListener
//--------------------------------------------------------------------------
  public void actionPerformed(ActionEvent e)
  {
    // Without a handler the press is ignored: nothing is disposed or sent.
    if (this.getHandler() == null)
    {
      return;
    }

    super.disposeDialog();
    super.sendCancelDialogEvent();
  }


//-------------------------------------------------------------------------
    public void doShowComponent(boolean visible)
    {

        if (visible)
        {
        
            super.show();
            ((AbstractButton)mCancelBtn).requestFocus();	
            // deliver a scrollbar release that the modal dialog would otherwise swallow
            MouseEvent mouseRelEvent = UICommon.getNeedScrollbarMouseReleasedEvent();
	        // The saved event is redispatched only when its source is an LWComponent, but it is
	        // cleared either way so a later show cannot send it again.
	        if (mouseRelEvent != null)
	        {
	        	Object source = mouseRelEvent.getSource();
	        	if(source instanceof LWComponent)
	        	   ((LWComponent)source).redispatchEvent(mouseRelEvent);
	        	UICommon.setNeedScrollbarMouseReleasedEvent(null);
	        }
        }
        else
        {
            // Hiding only changes visibility; onUpdate disposes the dialog separately when
            // visibility is turned off.
            super.mDialog.setVisible(visible);
        }

    }

 //--------------------------------------------------------------------------
// #### <u>Class Name Methods</u>
//--------------------------------------------------------------------------
  public int getHandlerClassId()
  {
    return sHandlerClassId;
  }

//--------------------------------------------------------------------------
// #### <u>Debug Methods</u>
//--------------------------------------------------------------------------
  public void listProperties(PrintStream ps, String prefix)
  {
      
  }
  

//--------------------------------------------------------------------------
// #### <u>Interface Handler</u>
//--------------------------------------------------------------------------
  public synchronized void onCreate(Runform runform, Message msg)
  {
    
      String  strValue    = null;
      Integer intValue    = null;
      Color   colorValue  = null;
      Boolean boolValue   = null;
      
      super.onCreate(runform, msg);
    
      
      // The dialog is created on the Runform's frame and becomes this handler's component, so it
      // exists before any message property is applied to it.
      super.mDialog = createDialog(runform.getFrame(), true);
      setComponent(super.mDialog);

      mMessage = new LWLabel();
        
      int no = msg.size();

      int index = 0;
      // Walks the creation message as property/value pairs; getValueAt advances index, and
      // property ids not listed below are ignored.
      while (index < no)
      {
      
          int curType = msg.getPropertyAt(index);
          Object item = msg.getValueAt(index++);

          switch (curType)
          {
              case 172:

                mMessage.setText((String)item);
                break;

              case 106:

                mCancelBtnLabel = (String)item;
                break;

              case 173:
                 // Visibility is applied after the button is built.
                 boolValue = (Boolean) item;
                 break;

              case 129:
                
                 strValue = (String)item; 
                 super.mDialog.setTitle(strValue);
                 strValue = null;
                 break;

              // Colours arrive as packed RGB integers and are turned into Color objects for the
              // dialog.
              case 146:

                intValue = (Integer) item;
                colorValue = new Color(intValue.intValue());
                ((LWComponent)super.mDialog).setForeground(colorValue);
                intValue = null;
                colorValue = null;
                break;

              case 147:

                 intValue = (Integer) item;
                 colorValue = new Color(intValue.intValue());
                 ((LWComponent)super.mDialog).setBackground(colorValue);
                
                 break;
          }
      }
      
      
      // The dialog is named only when the dispatcher reports that names are recorded.
      if (getDispatcher().getRecordNames() == true)
      {
         ((Component)super.mDialog).setName(DEFAULT_CANCEL_QUERY_DLG_NAME);
      }

      getContent().setLayout(new BorderLayout());
      ((LWComponent)mMessage).setAlignment(3);
      getContent().add("Center", mMessage);
      mButtonPanel = new ButtonBar();
      getContent().add("South", mButtonPanel);
      
      // mCancelBtnLabel is either the default "Cancel" or the label read from property 106 above.
      mCancelBtn =new PushButton(mCancelBtnLabel);
      mCancelBtn.addActionListener(this);
      ((Component)mCancelBtn).addKeyListener(this);
	  // With a preferred width of 60 the button is sized 60 + (60 >> 1) = 90 wide, at its
	  // preferred height.
	  int widthCB = ((AbstractPainterComponent)mCancelBtn).getPreferredSize().width;
      // widen the button by half of its preferred width
      ((Component)mCancelBtn).setSize(widthCB+(widthCB>>1), ((AbstractPainterComponent)mCancelBtn).getPreferredSize().height);
      mCancelBtn.setDefault(true);
      ((Container)mButtonPanel).add(mCancelBtn);
      ((LWComponent)super.mDialog).doLayout();
      // The dialog is packed only after the button is added and laid out, and is then made
      // non-resizable.
      super.mDialog.pack();
      super.setResizable(false);
      // doShowComponent dereferences mCancelBtn, so the visibility from the message is applied
      // only now that the button exists; with no visibility in the message the dialog is left as
      // created.
      if (boolValue != null)
      {
         doShowComponent(boolValue.booleanValue());
      }
      
  }

//--------------------------------------------------------------------------
  public synchronized void onDestroy()
  {
    super.onDestroy();
    // Only the button reference is dropped here, after the superclass teardown has run.
    mCancelBtn = null;
  }

//--------------------------------------------------------------------------
  public synchronized void onRegister(int classId)
  {
    // Static id, shared by every instance and replaced on each registration.
    sHandlerClassId = classId;
  }

//--------------------------------------------------------------------------
  public synchronized boolean onUpdate(int property, Object value)
  {

    boolean    rc          = true;

    switch (property)
    {

//----- visible
      case 173:
        {
            // Showing here also redispatches any pending scrollbar release, as in onCreate.
            doShowComponent(((Boolean)value).booleanValue());
            if(!(Boolean)value)
                disposeDialog();
            
        }
        break;

//----- other
      default:
      {
        rc = super.onUpdate(property, value);
      }
      break;
    }

    return rc;
  }


  
//--------------------------------------------------------------------------
// #### Local Fields
//--------------------------------------------------------------------------

    private LWLabel                 mMessage;
    private ButtonBar              mButtonPanel;
    private PushButton                mCancelBtn;
    private String                  mCancelBtnLabel = "Cancel";
    /**
     * Name given to the dialog component when the dispatcher records names.
     */
    public static final String DEFAULT_CANCEL_QUERY_DLG_NAME   = "Forms_Cancel_Query_Dialog";
  private static int sHandlerClassId = 0;


}
