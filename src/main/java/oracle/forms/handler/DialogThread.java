/*
 * Shows Forms dialogs and alerts and prints a component, each on its own named thread so the
 * calling thread can continue. Each static entry point builds an instance with one of four usage
 * codes, and run() dispatches on that code. For dialogs and alerts, startThread polls until the
 * window is visible or dismissed before it returns. Button presses and window closes come back
 * through actionPerformed and vetoableChange, which record the chosen button in mResult and mark
 * the instance dismissed. The alert methods read mResult once setVisible(true) returns.
 */
package oracle.forms.handler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Properties;

import javax.accessibility.AccessibleContext;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIManager;
import oracle.ewt.alert.AlertPane;
import oracle.ewt.alert.BaseAlertPane;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.ewt.lwAWT.lwWindow.WindowType;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.util.FocusUtils;
import oracle.ewt.util.StringUtils;
import oracle.forms.engine.Message;
import oracle.forms.engine.MessageHandler;
import oracle.forms.engine.Runform;
import oracle.forms.registry.MessageManager;
import oracle.forms.ui.ExtendedFrame;
import oracle.forms.ui.FWindow;

public class DialogThread
  implements Runnable, ActionListener, VetoableChangeListener
{
  private static final int USAGE_DIALOG = 0;
  private static final int USAGE_PRINT = 1;
  private static final int USAGE_ALERT = 2;
  private static final int USAGE_USER_ALERT = 3;
  /**
   * Chooses the branch taken in run(); it is -1 until a constructor sets it, and a value matching
   * no case makes run() do nothing.
   */
  private int                      mUsage = -1;
  /**
   * Both counters start at 1 and only feed thread names; they are incremented under the class lock
   * by the synchronized getters below.
   */
  private static int             mPrintThreadCount = 1;
  private static int             mDialogThreadCount = 1;
  private LWWindow               mOwner;
  private LWWindow               mDialog;
  private AlertPane              mAlert;
  /**
   * Bit mask of the buttons the alert actually has, as in 4 | 2 for OK plus details;
   * actionPerformed matches a label only against buttons whose bit is set here.
   */
  private int                    mButtons = -1;
  /**
   * Starts at 4, the OK bit, so the result is OK unless a press or close sets something else.
   */
  private int                    mResult = 4;
  /**
   * True only while doUserAlert has its dialog up; it decides whether button presses and close
   * vetoes hand their result to an ExtendedFrame owner.
   */
  private boolean                mUserAlert = false;
  /**
   * Set by a button press or a close veto so startThread's wait loop can stop even if the window
   * never became visible; startThread clears it again.
   */
  private boolean                mDismissed = false;
  private String                 mMsgLine;  // Text line.
  private String                 mDetails;  // Details line.
  private MessageManager         mMsgMgr;
  private Locale                 mLocale;
  private MessageHandler         mHandler;
  private Runform                mDispatcher;
  private Frame                  mPrintFrame;
  private LWComponent            mPrintComponent;
  private String                 mPrintTitle;
  /**
   * PRINT_MARGIN is the per-side margin subtracted from the page size when scaling, and
   * TITLE_OFFSET is the x and y at which the image is drawn on the page.
   */
  private static int             PRINT_MARGIN = 25;
  private static int             TITLE_OFFSET = 15;
  /**
   * Cached Class objects for the reflective print call, filled lazily the first time doPrint needs
   * them.
   */
  static Class                   imageClass;
  static Class                   stringClass;

  /**
   * Plain dialog usage: the thread only makes the caller-built window visible.
   */
  private DialogThread(LWWindow dialog)
  {
    mUsage = USAGE_DIALOG;
    mDialog = dialog;
  }

  /**
   * User-alert usage: the caller supplies the window and alert pane, and the handler must be an
   * AlertDialog because doUserAlert and the listeners cast it to get the owner.
   */
  private DialogThread(LWWindow dialog, AlertPane alert,
                       int buttons, MessageHandler handler,
                       Runform dispatcher)
  {
    mDialog = dialog;
    mAlert = alert;
    mButtons = buttons;
    mHandler = handler;
    mDispatcher = dispatcher;
    mUsage = USAGE_USER_ALERT;
  }

  /**
   * Alert usage: the pane and dialog are built here on the calling thread, before the thread
   * starts, so showAlert can pass mDialog to startThread's visibility wait.
   */
  private DialogThread(LWWindow owner,Runform dispatcher,
		       MessageManager msgMgr,Locale locale,
                       String msgLine, String details)
  {
    mUsage = USAGE_ALERT;
    mOwner = owner;
    mMsgLine = msgLine;
    mDetails = details;
    mLocale = locale;
    mMsgMgr = msgMgr;
    mDispatcher = dispatcher;
    // OK button, plus the details button when there are details to show.
    mButtons = 4 | (mDetails == null ? 0 : 2);
    mAlert = new AlertPane(mMsgLine,0,mButtons);
    mDialog = createAlertDialog(mDispatcher,mOwner,mAlert);
    AccessibleContext cont = ((LWComponent)mDialog).getAccessibleContext();
    cont.setAccessibleDescription(mMsgLine);
    cont.setAccessibleName(mMsgLine);
  }

  /**
   * Print usage: the applet frame serves both as the factory for the offscreen image and as the
   * parent of the print job.
   */
  private DialogThread(Runform dispatcher, LWComponent printComponent,
                       String printTitle)
  {
    mUsage = USAGE_PRINT;
    mPrintFrame = dispatcher.getApplet().getFrame();
    mPrintComponent = printComponent;
    mPrintTitle = printTitle;
    mDispatcher = dispatcher;
  }

  /**
   * Finds which button was pressed by comparing its label with each enabled button's label in the
   * order 4, 2, 1; for example mButtons 6 and the details label give mResult 2, and a label that
   * matches no enabled button gives 0.
   */
  public void actionPerformed(ActionEvent e)
  {
    PushButton button = (PushButton) e.getSource();
    String     label = button.getLabel();

    // Map the pressed button's label back to its button bit.
    if ( (mButtons & 4) != 0
         && label.equals(mAlert.getButtonLabel(4)) )
      mResult = 4;
    else if ( (mButtons & 2) != 0
         && label.equals(mAlert.getButtonLabel(2)) )
      mResult = 2;
    else if ( (mButtons & 1) != 0
         && label.equals(mAlert.getButtonLabel(1)) )
      mResult = 1;
    else
      mResult = 0;

    // For an ExtendedFrame owner the result is delivered here as message 476 carrying the result
    // byte; for any other owner, doUserAlert sends it after the dialog closes.
    if (mUserAlert)
    {
      LWWindow winOwner = ((AlertDialog)mHandler).getOwner();

      if (winOwner instanceof ExtendedFrame)
      {
        Message msg = new Message(mHandler, 476,
                                  new Byte((byte)mResult));
        ((ExtendedFrame)winOwner).setDialogResult(msg);
      }
    }

    // Hiding the window lets the showing thread continue past setVisible(true), and the dismissed
    // flag releases startThread's wait if it is still polling.
    mDialog.setVisible(false);
    setDismissed(true);
  }

  /**
   * Centers the window in the visible area, using the enclosing ScrollBox's size when the desktop
   * sits inside one, and subtracts the desktop origin so a scrolled desktop still centers on
   * screen. For example, an 800x600 view, a 300x200 window and origin (0,-100) give x 250 and y
   * 300. An axis where the window is larger than the view is set to 0.
   */
  public static void centerWindow(Runform runform, LWWindow theWindow)
  {
    if (runform == null || theWindow == null)
      return;
    
    Dimension paneSize = runform.getApplet().getDesktop().getSize();
    Dimension dialogSize = theWindow.getSize();
    Component desktop = runform.getApplet().getDesktop();
    Dimension scroller = null;
    Point     desktopOrigin = new Point(0,0);
    int       x,y;
    if (desktop != null)
    {
      desktopOrigin = desktop.getLocation();
       
      Component parent;
      // Walks up the parent chain to the first ScrollBox; the loop body is empty on purpose.
      for (parent = desktop.getParent(); 
           parent != null && !(parent instanceof ScrollBox); 
           parent = parent.getParent() );
      
      if (parent != null)
        scroller = parent.getSize();
    }
    
    if (scroller != null)
      paneSize = scroller;
     
    if (paneSize.width < dialogSize.width)
      x = 0;
    else
      x = (paneSize.width - dialogSize.width)/2 - desktopOrigin.x;

    if (paneSize.height < dialogSize.height)
      y = 0;
    else
      y = (paneSize.height - dialogSize.height)/2 - desktopOrigin.y;

    theWindow.setLocation(x, y);
  }

  /**
   * Turns the checked ClassNotFoundException into a NoClassDefFoundError so it can be used inside
   * field initialising expressions.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    } catch(ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Builds a modal FWindow holding the alert pane, styled against the MDI scroll box and
   * registered with the desktop. Packing after setContent sizes the window to the alert.
   */
  public static LWWindow createAlertDialog(Runform runform,
                         LWWindow owner,
                         AlertPane alert)
  {
	  LWWindow dialog = new FWindow(WindowType.DIALOG,owner,true);
	  dialog.setModalStyle(AppsModalStyle.getAppsModalStyle(runform.getApplet().getMDIContainer().getMDIScrollBox()));
	  alert.setFill(UIManager.getPainter(LookAndFeel.BACKGROUND_PAINTER));
	  dialog.setContent(alert);
	  runform.getApplet().getDesktop().addWindow(dialog, false);
	  dialog.pack();
	  FocusUtils.setDefaultFocusTraversalKeys(dialog);
	  return dialog;
  }

  /**
   * Runs on the alert thread. It labels the buttons from the message manager in the given locale,
   * shows the alert, and, if details was pressed, shows a second OK-only alert that joins the
   * message, the details label and the details text. The cursor is taken out of busy state before
   * showing, and focus goes to the default button, or failing that the cancel button.
   */
  private void doAlert()
  {
    String okLabel = null;
    String detailsLabel = null;

    ((BaseAlertPane)mAlert).setMessage(mMsgLine);

    // Init dlg.
    okLabel = mMsgMgr.getMessage("OK",mLocale);
    mAlert.setButtonLabel(4,okLabel);
    setAlertButtonMnemonic(mAlert, 4, okLabel);
    
    if (mDetails != null)
    {
      detailsLabel = mMsgMgr.getMessage("DETAILS",mLocale);
      mAlert.setButtonLabel(2,detailsLabel);
      setAlertButtonMnemonic(mAlert, 2, detailsLabel);
    }

    // Listen for button presses.
    mAlert.addActionListener(this);

    // Display dlg.
    centerWindow(mDispatcher,mDialog);

    mDialog.setTitle("Forms");
   
    mDispatcher.getApplet().getCursorGrabProvider().setBusy(false);
    ((Component)mAlert).requestFocus();

    if (((BaseAlertPane)mAlert).getDefaultComponent() != null)
      ((BaseAlertPane)mAlert).getDefaultComponent().requestFocus();
    else if (((BaseAlertPane)mAlert).getCancelComponent() != null)
      ((BaseAlertPane)mAlert).getCancelComponent().requestFocus();

    mDialog.setResizable(false);
    mDialog.setVisible(true);
    // Disposing here happens after the modal show has ended, so mResult already holds the pressed
    // button.
    mDialog.dispose();

    // The details button was pressed: show a second alert with the details.
    if (mResult == 2)
    {
      mAlert = new AlertPane(mDetails,0,
                4);

      ((BaseAlertPane)mAlert).setMessage(
         (new StringBuffer(String.valueOf(mMsgLine))).append("\n\n").append
         (detailsLabel).append("\n").append(mDetails).toString());

      mAlert.setButtonLabel(4,okLabel);
      setAlertButtonMnemonic(mAlert, 4, okLabel);
      mDialog = createAlertDialog(mDispatcher,mOwner,mAlert);

      AccessibleContext cont = ((LWComponent)mDialog).getAccessibleContext();
      cont.setAccessibleDescription((new StringBuffer(String.valueOf(mMsgLine))).append("\n\n").append(detailsLabel).append("\n").append(mDetails).toString());
      cont.setAccessibleName((new StringBuffer(String.valueOf(mMsgLine))).append("\n\n").append(detailsLabel).append("\n").append(mDetails).toString());
      mDialog.setTitle("Forms");

      // Listen for button presses.
      mAlert.addActionListener(this);

      // Only OK exists on the second alert, so actionPerformed must match against just that bit.
      mButtons = 4;

      // Display dlg.
      centerWindow(mDispatcher,mDialog);
      ((Component)mAlert).requestFocus();

       if (((BaseAlertPane)mAlert).getDefaultComponent() != null)
         ((BaseAlertPane)mAlert).getDefaultComponent().requestFocus();
      else if (((BaseAlertPane)mAlert).getCancelComponent() != null)
        ((BaseAlertPane)mAlert).getCancelComponent().requestFocus();

      mDialog.setVisible(true);
      mDialog.dispose();
    }

    // A pending runform error is resolved and the runform shut down only after the user has closed
    // every alert.
    if (mDispatcher.hasErrorOccured())
    {
      mDispatcher.errorResolved();
      mDispatcher.shutdownRunform();
    }
  }

  private void doDialog()
  {
    mDialog.setVisible(true);
  }

  /**
   * Renders the component into an offscreen image from the print frame, then prints it. On a 1.1
   * JVM this goes through an AWT PrintJob; otherwise it goes through FormPrintableImpl, loaded and
   * called by reflection. Both paths flush the images and dispose the graphics at the end.
   */
  private void doPrint()
  {
    if (mPrintFrame.getBackground() == null)
      mPrintFrame.setBackground(Color.white);

    Image image = null;
    Image img = null;
    Graphics     g = null;
    Dimension d;

    d = ((Component)mPrintComponent).getSize();

    image = mPrintFrame.createImage(d.width, d.height);
    // img is a toolkit image built from the offscreen image's producer, and it is img, not image,
    // that is drawn to the page or handed to the printable.
    img = Toolkit.getDefaultToolkit().createImage(image.getSource());
    g = image.getGraphics();
    // If any of the three could not be made, the method beeps, releases whatever was created and
    // prints nothing.
    if (image == null || img == null ||  g == null)
    {
      Toolkit.getDefaultToolkit().beep();

      if (image != null)
      {
        image.flush();
        image = null;
      }

      if (img != null)
      {
        img.flush();
        img = null;
      }

      if (g != null)
        g.dispose();

      return;
    }

    if (System.getProperty("java.version").startsWith("1.1"))
    {
      PrintJob pj = Toolkit.getDefaultToolkit().getPrintJob(mPrintFrame,
                                                            mPrintTitle,
                                                            (Properties)null);

      // getPrintJob returns null when the user cancels the print dialog, so nothing is printed.
      if (pj == null)
        return;

      Graphics pg = pj.getGraphics();
      Dimension pd = pj.getPageDimension();

      if (pg == null)
      {
        Toolkit.getDefaultToolkit().beep();
        pj.end();
        return;
      }

      g.setClip(0,0,d.width,d.height);

      mPrintComponent.printAll(g);

      // default to scale the image to fit onto the page

      int paintHeight = d.height, paintWidth = d.width;
      boolean scaleImage = true;

      // Scaling is on by default and is overridden by the applet setting whenever a dispatcher
      // exists.
      if(mDispatcher != null)
      	scaleImage = mDispatcher.getApplet().getScalePrintedImage();
      
      // Scales only when scaling is enabled and the image is wider or taller than the page less a
      // 25-point margin on each side. The side that overshoots the page by the larger fraction of
      // its own size is the one fitted. For example, a 612-wide page and a 1000x500 image give
      // paintWidth 562 and paintHeight 562*500/1000 = 281.
      if (scaleImage && (d.width > pd.width - PRINT_MARGIN*2 || d.height > pd.height - PRINT_MARGIN*2))
      {
          float ratioX = (float)(d.width - pd.width);
          float ratioY = (float)(d.height - pd.height);

          if (ratioX/d.width > ratioY/d.height)
          {
            // width is the constraining factor
            paintWidth = pd.width - PRINT_MARGIN*2;
            paintHeight = (paintWidth*d.height)/d.width;
          }
          else
          {
            // height is the constraining factor
            paintHeight = pd.height - PRINT_MARGIN*2;
            paintWidth = (paintHeight*d.width)/d.height;
          }
      }

      pg.drawImage(img, TITLE_OFFSET, TITLE_OFFSET,paintWidth, paintHeight,null);

      pg.dispose();
      pj.end();
    }
    else
    {
      g.setClip(0,0,d.width,d.height);

      mPrintComponent.printAll(g);
      try
      {
         // Each exception from loading, looking up or invoking the printable is caught and
         // ignored, so a failure in this path ends silently.
         Class clazz = Class.forName("oracle.forms.handler.FormPrintableImpl");
         Class pars1[] = { imageClass != null ? imageClass : (imageClass = classForName("java.awt.Image")), Integer.TYPE, Integer.TYPE };
         Class pars2[] = { (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))) };
         Method setImage = clazz.getMethod("setImage",pars1);
         Method setJobName = clazz.getMethod("setJobName",pars2);
         Method doPrint = clazz.getMethod("doPrint",null);
         Object printable=clazz.newInstance();
         if (printable != null)
         {
           Object args1[] = {img,new Integer(d.width),new Integer(d.height)};
           setImage.invoke(printable,args1);
           Object args2[] = {mPrintTitle};
           setJobName.invoke(printable,args2);
           doPrint.invoke(printable,null);
         }
      }
      catch (Exception exception){}
    }

    if (image != null)
    {
      image.flush();
      image = null;
    }

    if (img != null)
    {
      img.flush();
      img = null;
    }

    if (g != null)
      g.dispose();
  }

  /**
   * Shows a caller-built alert with mUserAlert set so presses and close vetoes know to report to
   * an ExtendedFrame owner. After the modal show returns, other owners get message 476 with the
   * result byte through the dispatcher.
   */
  private void doUserAlert()
  {
    LWWindow dialog = mDialog;
    LWWindow winOwner = ((AlertDialog)mHandler).getOwner();

    mUserAlert = true;
    mAlert.addActionListener(this);
    mDialog.addVetoableChangeListener(this);
    ((LWComponent)mAlert).setVisible(true);
    mDialog.pack();

    centerWindow(mDispatcher,mDialog);
    mDialog.setResizable(false);
    mDialog.setVisible(true);
    mUserAlert = false;

    if (!(winOwner instanceof ExtendedFrame))
    {
      Message msg = new Message(mHandler, 476,
                                new Byte((byte)mResult));
      mDispatcher.onMessage(msg, 0);
    }
  }

  private synchronized static int getNextDialogThreadNum()
  {
    return mDialogThreadCount++;
  }

  private synchronized static int getNextPrintThreadNum()
  {
    return mPrintThreadCount++;
  }

  private boolean isDismissed()
  {
    return mDismissed;
  }

  /**
   * Starts the print thread and returns at once, without the visibility wait used for dialogs.
   */
  public static Thread print(Runform runform, LWComponent printComponent,
                             String printTitle)
  {
    Thread printThread = new Thread(new DialogThread(runform,printComponent,
                                    printTitle),"Forms-PrintThread" +
                                    getNextPrintThreadNum());
    printThread.start();

    return printThread;
  }

  /**
   * Both alert usages beep before showing; dialogs and printing do not.
   */
  public void run()
  {
    switch (mUsage)
    {
      case USAGE_DIALOG:
          doDialog();
          break;
      case USAGE_PRINT:
          doPrint();
          break;
      case USAGE_USER_ALERT:
          Toolkit.getDefaultToolkit().beep();
          doUserAlert();
          break;
      case USAGE_ALERT:
          Toolkit.getDefaultToolkit().beep();
          doAlert();
          break;
    }
  }

  /**
   * Uses the mnemonic index StringUtils finds in the label; without one it falls back to the first
   * upper-case character, so "ok" gets no mnemonic at all.
   */
  private void setAlertButtonMnemonic(AlertPane alert, int button, String txt)
  {
    int idx = StringUtils.getMnemonicIndex(txt);
    if (idx == -1)
    {
      // No explicit mnemonic: use the first upper-case character.
      char[] chars= txt.toCharArray();
      for (int i = 0, cslen = chars.length; i < cslen; i++)
      {
        char ch = chars[i];
        if (Character.isUpperCase(ch))
        {
          alert.setButtonMnemonicIndex(button, i);
          break;
        }
      }
    }
    else
    {
      alert.setButtonMnemonicIndex(button, idx);
    }
    
  }

  private void setDismissed(boolean dismissed)
  {
    mDismissed = dismissed;
  }

  /**
   * The alert window already exists when this returns, and it is visible unless it was dismissed
   * first.
   */
  public static Thread showAlert(LWWindow owner,Runform dispatcher,
				 MessageManager msgMgr,Locale locale,
				 String msgLine,String details)
  {
    DialogThread dt = new DialogThread(owner,dispatcher,msgMgr,
				       locale,msgLine,details);
    return startThread(dt, dt.mDialog);
  }

  public static Thread showDialog(LWWindow dialog)
  {
    return startThread(new DialogThread(dialog), dialog);
  }

  public static Thread showUserAlert(LWWindow dialog, AlertPane alert,
                                     int buttons, MessageHandler handler,
                                     Runform dispatcher)
  {
    return startThread(new DialogThread(dialog,alert,buttons,
                       handler,dispatcher), dialog);
  }
  
  /**
   * Starts the thread, then blocks the caller, yielding and sleeping 200 ms per turn, until the
   * window is visible or a dismissal was seen. An interrupt is only printed and the wait goes on.
   * mDismissed is reset afterwards so it reflects only later closes.
   */
  private static Thread startThread(DialogThread dt, Component dialog)
  {
    Thread thread = null;

    // Create dlg process.
    thread = new Thread(dt,"Forms-DialogThread" + getNextDialogThreadNum());
    thread.start();

    while (!dialog.isVisible() && !dt.isDismissed())
    {
      try
      {
        // Allow dlg to display.
        Thread.yield();
        Thread.sleep(200L);
      }
      catch(InterruptedException e)
      {
        System.out.println((new StringBuffer("-- DialogThread.showDialog(): "))
	            .append("Interrupted Exception.").toString());
      }
    }

    dt.setDismissed(false);

    return thread;
  }

  /**
   * A "closed" change to TRUE while a user alert is up counts as OK: mResult becomes 4, an
   * ExtendedFrame owner receives it, and the instance is marked dismissed. No veto is thrown, so
   * the close goes ahead.
   */
  public void vetoableChange(PropertyChangeEvent evt)
  {
    if (evt.getPropertyName() == "closed")
    {
      Object vetoBool = evt.getNewValue();
      if (vetoBool == Boolean.TRUE && mUserAlert)
      {
        LWWindow winOwner = null;

        mResult = 4;
        winOwner = ((AlertDialog)mHandler).getOwner();

        if (winOwner instanceof ExtendedFrame)
        {
          Message msg = new Message(mHandler, 476,
                                    new Byte((byte)mResult));
          ((ExtendedFrame)winOwner).setDialogResult(msg);
        }
        setDismissed(true);
      }
    }
  }
}
