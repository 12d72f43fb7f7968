/*
 * Builds and drives a forms status area with two rows. The top row is a message bar holding one
 * visible text item and a hidden accessibility item. The bottom row is a container that places a
 * lamp bar and a busy indicator side by side. onCreate builds the widgets and then applies the
 * creation message through onUpdate. doAddParent attaches the area to the parent canvas and
 * applies its reading direction, which re-lays out the bottom row, so it needs onCreate to have
 * run first. Message, hint and accessibility text are kept in fields, and updateMessage copies
 * them to the bar's items.
 */
package oracle.forms.handler;

import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.io.PrintStream;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.SeparatorBorderPainter;
import oracle.ewt.plaf.StatusBarUI;
import oracle.ewt.statusBar.StatusBar;
import oracle.ewt.statusBar.StatusBarTextItem;
import oracle.forms.engine.Main;
import oracle.forms.engine.MainRT;
import oracle.forms.engine.Message;
import oracle.forms.engine.MessageHandler;
import oracle.forms.engine.Runform;
import oracle.forms.test.Test;
import oracle.forms.ui.FormStatusArea;
import oracle.forms.ui.StatsIndicator;
import oracle.forms.ui.StatusBarInterface;

public class FormStatusBar
  extends UICommon
  implements Test, StatusBarInterface
{
  /**
   * Shared by every instance and set by onRegister; getHandlerClassId reports this one value.
   */
  private static int sHandlerClassId = 0;

  private EwtContainer mStatusArea;

  private StatusBar mMessageBar;

  private StatusBar mLampBar;

  private StatsIndicator mBusyBar;

  private String mRoundTrips;

  private String mBytesTotal;

  private String mMessage;

  private String mHint;

  /**
   * Static counter shared across instances, so the recorded names stay unique: the first instance
   * names its bars StatusBar_0 and StatusBar_1, the next one StatusBar_2 and StatusBar_3.
   */
  private static int mCount = 0;

  private static final String mSBarName = "StatusBar_";

  private StatusBarTextItem mAccessibilityText;

  private String mAccessibilityTextVal;

  /**
   * Index of the lamp that the next lamp-text message writes to; it starts at the first lamp
   * added.
   */
  private int mCurrentLamp = 0;

  private static final int STATUS_DELAY = 30;

  public FormStatusBar() {
    setHandler(this);
  }

  /**
   * Puts the lamp bar and busy indicator in one GridBag row; weights 8 and 2 give the lamp bar 80%
   * of any extra width. Left-to-right puts the lamp bar first, any other direction puts the busy
   * bar first. Removing the two first lets this run again on a container that already holds them.
   */
  private void arrangeStatusItems(Container pLayoutPanel, byte pDirection, boolean pRemoveStatusItems) {
    if(pRemoveStatusItems) {
      pLayoutPanel.remove(mLampBar);
      pLayoutPanel.remove(mBusyBar);
    }
    pLayoutPanel.setLayout(new GridBagLayout());
    GridBagConstraints grid = new GridBagConstraints();
    grid.fill = GridBagConstraints.BOTH;
    if(pDirection == UI_DIRECTION_TORIGHT) {
      grid.weightx = 8;
      pLayoutPanel.add(mLampBar,grid);
      grid.weightx = 2;
      pLayoutPanel.add(mBusyBar,grid);
    }
    else {
      grid.weightx = 2;
      pLayoutPanel.add(mBusyBar,grid);
      grid.weightx = 8;
      pLayoutPanel.add(mLampBar,grid);
    }
  }

  public void doAddParent(int pParentID) {
    MessageHandler mh = (getDispatcher().getHandler(pParentID));
    ((Container)((FormCanvas)mh).getPanel()).add(mStatusArea);
    // Reuses setDirection, which rebuilds the bottom row to match the canvas direction.
    setDirection(((FormCanvas)mh).getDirection());
  }

  public int getHandlerClassId() {
    return sHandlerClassId;
  }

  public Object getStatusBarProperty(int pProp) {
    return null;
  }

  public void listProperties(PrintStream pStream, String pAttr) {
  }

  public synchronized void onCreate(Runform pDispatcher, Message pArg) {
    super.onCreate(pDispatcher, pArg);
    // The two-row GridLayout stacks the message bar above the container that holds the lamp bar
    // and busy indicator.
    mStatusArea = new FormStatusArea(getDispatcher().getApplet().hasOracleLF());
    mStatusArea.setEnabled(false);
    mStatusArea.setFont(new Font("SansSerif", Font.PLAIN, 12));
    mStatusArea.setLayout(new GridLayout(2,1));
    mMessageBar = new StatusBar();
    mLampBar = new StatusBar();
    if (getDispatcher().getRecordNames()) {
      mMessageBar.setName(new StringBuffer(mSBarName).append(Integer.toString(mCount++)).toString());
      mLampBar.setName(new StringBuffer(mSBarName).append(Integer.toString(mCount++)).toString());
    }

    // The area takes the message bar's background, so the gaps between rows match the bars.
    mStatusArea.setBackground(mMessageBar.getBackground());

   mStatusArea.add(mMessageBar);
    // The visible text item is added first because updateMessage reads item 0. The accessibility
    // item comes second and stays hidden.
    StatusBarTextItem statusItem =
      new StatusBarTextItem("", -1, true);

    mAccessibilityText=new StatusBarTextItem("");
    mMessageBar.addItem(statusItem);
    mMessageBar.addItem(mAccessibilityText);
    mAccessibilityText.setVisible(false);

    LWContainer busyContainer=new LWContainer();
    BorderPainter borderPainter=new SeparatorBorderPainter(1,true,0);
    busyContainer.setBorderPainter(borderPainter);
    mBusyBar = new StatsIndicator(pDispatcher, STATUS_DELAY, " ");
    StatusBarUI statusBarUI=(StatusBarUI)mMessageBar.getUI();
    mBusyBar.setBorderPainter(statusBarUI.getItemBorderPainter(mMessageBar));
    mBusyBar.setBackground(mMessageBar.getBackground());

    // Moves the lamp bar's border onto the whole area and removes the borders of both bars, so one
    // border frames the area.
    mStatusArea.setBorderPainter(mLampBar.getBorderPainter());
    mLampBar.setBorderPainter(null);
    mMessageBar.setBorderPainter(null);

    byte direction=getDirection();
    // On this first layout nothing has been added yet, so nothing is removed.
    arrangeStatusItems(busyContainer, direction, false);
    mStatusArea.add(busyContainer);

    setComponent(mStatusArea);
    // Applies the properties carried by the creation message through the same path as later
    // updates.
    onUpdate(pArg);
  }

  public synchronized void onDestroy()
  {
    Runform dform=getDispatcher();
    if(dform!=null)
    {
      // Clears the dispatcher's current status bar only when it still points at this instance.
      if(dform.getCurrentStatusBar()==this)
      {
        dform.setCurrentStatusBar(null);
      }
    }

    super.onDestroy();
    if(mStatusArea!=null)
    {
      mStatusArea.removeAll();
    }
    if(mMessageBar!=null)
    {
      mMessageBar.removeAll();
    }
    if(mLampBar!=null)
    {
      mLampBar.removeAll();
    }
    if(mBusyBar!=null)
    {
      mBusyBar.kill();
    }

    // Nulling the widgets turns later updateMessage calls into no-ops.
    mAccessibilityText=null;
    mMessageBar=null;
    mLampBar=null;
    mBusyBar=null;
    mStatusArea=null;
  }

  public synchronized void onRegister(int pClassIndex) {
    sHandlerClassId = pClassIndex;
  }

  public synchronized boolean onUpdate(int pMessage, Object pArg) {
    // Messages the superclass handles are not handled here again.
    if(super.onUpdate(pMessage, pArg)) {
      return true;
    }
    switch(pMessage) {
      case 352:
      mMessage = null; // Clear Status Message
      updateMessage();
      return true;
      case 348:
      mMessage = (String)pArg;
      updateMessage();
      return true;
      case 351:
      mMessage = getDispatcher().getWorkingMsg(); // Keep some message in window
      updateMessage();
      return true;
      case 347:
      // Each lamp is a new text item appended to the lamp bar, so lamps are indexed in the order
      // they arrive.
      mLampBar.addItem(new StatusBarTextItem("" , (String)pArg,false));
      return true;
      case 349:
      mCurrentLamp = ((Integer)pArg).intValue();
      return true;
      case 350:
      // When the index is at or past the lamp count, no text is written, but the message still
      // counts as handled.
      if(mCurrentLamp < mLampBar.getItemCount())
      {
        StatusBarTextItem sti = (StatusBarTextItem)mLampBar.getItem(mCurrentLamp);
        sti.setText((String)pArg);
      }
      return true;
      case 522:
      if (mLampBar != null) {
        mLampBar.removeAll();
      }
      return true;
    }
    return false;
  }

  /**
   * Depends on onCreate having placed the lamp bar inside its container, because that container is
   * found through getParent.
   */
  protected void setDirection(byte pDirection)
  {
    super.setDirection(pDirection);
    int orientation = getLWDirection(pDirection);
    mMessageBar.setReadingDirection(orientation);
    mLampBar.setReadingDirection(orientation);
    Container cmp = mLampBar.getParent();
    arrangeStatusItems(cmp,pDirection,true);
  }

  /**
   * Property 6 sets the byte total and 7 the round trips. Both rebuild the same busy text: a total
   * of 1200 with 5 trips shows "1200 : 5".
   */
  public void setStatusBarProperty(int pProp, Object pVal) {
    switch(pProp) {
    case 6:
      mBytesTotal = ((Integer)pVal).toString();
      mBusyBar.setBusyText(new StringBuffer(String.valueOf(mBytesTotal)).append(" : ").append(mRoundTrips).toString());
      break;
    case 7:
      mRoundTrips = ((Integer)pVal).toString();
      mBusyBar.setBusyText(new StringBuffer(String.valueOf(mBytesTotal)).append(" : ").append(mRoundTrips).toString());
      break;
    case 8:
    {
      Main applet=getDispatcher().getApplet();
      // Start and stop are skipped when the applet is a MainRT.
      if( (Boolean)pVal == Boolean.TRUE ) {
        if(!( applet instanceof MainRT))
        {
          mBusyBar.start();
        }
      } else {
        if(!( applet instanceof MainRT))
        {
          mBusyBar.stop();
        }
      }
      break;
    }
    case 9:
      mMessage = (pVal == null) ? null : pVal.toString();
      updateMessage();
      break;
    case 10:
      mHint = (pVal == null) ? null : pVal.toString();
      updateMessage();
      break;
      case 11:
      {
        // Only a null value refreshes right away. A non-null value waits for the next
        // updateMessage, which shows it once.
        mAccessibilityTextVal=(String)pVal;
        if(mAccessibilityTextVal==null){
          updateMessage();
        }
      }
      break;
    case 12:
      // Replaces the busy text outright; the next property 6 or 7 overwrites it with the byte and
      // trip counts.
      mBusyBar.setBusyText((String)pVal);
      break;
    default:
      break;
    }
  }

  /**
   * Shows the hint when one is set, otherwise the message, otherwise clears the item. The
   * accessibility item gets the pending accessibility value, or empty text when there is none.
   */
  public void updateMessage() {
    if (mMessageBar != null) {
      StatusBarTextItem statusItem =
        (StatusBarTextItem)mMessageBar.getItem(0);
      if (statusItem != null) {
        if (mHint != null) {
          statusItem.setText(mHint);
        } else if (mMessage != null) {
          statusItem.setText(mMessage);
        } else {
          statusItem.setText(null);
        }
      }
      if(mAccessibilityTextVal==null){
        mAccessibilityText.setText("");
      }
      else{
        mAccessibilityText.setText(mAccessibilityTextVal);
      }
      // Clearing the pending value means the next call without a new value blanks the
      // accessibility item.
      mAccessibilityTextVal=null;
    }
  }
}
