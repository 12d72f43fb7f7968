package oracle.forms.handler;

import java.awt.Container;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIManager;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.ewt.lwAWT.lwWindow.WindowType;
import oracle.ewt.util.FocusUtils;
import oracle.ewt.util.StringUtils;
import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;
import oracle.forms.ui.FWindow;

/**
 * Base of the dialog handlers. It owns the modal dialog window and its content panel, shows the
 * dialog on a dialog thread, and turns Escape and the close box into the cancel event (105).
 */
public class CommonDialog extends UICommon
  implements MouseListener, VetoableChangeListener
{
  protected LWWindow mDialog;

  private Container  mContent;
  private PushButton mCancelButton;
  private boolean    mAutoSize = true;
  private boolean    mAutoCenter = true;

  /**
   * Builds the dialog window on the desktop, with an empty content panel that the subclass lays
   * out through getContent().
   */
  protected LWWindow createDialog(LWWindow owner, boolean modal)
  {
    Runform rf = getDispatcher();
    LWWindow dialog = new FWindow(WindowType.DIALOG, owner, modal);
    dialog.setModalStyle(AppsModalStyle.getAppsModalStyle(rf.getApplet().getMDIContainer().getMDIScrollBox()));
    mContent = new LWContainer();
    ((LWComponent)mContent).setFill(UIManager.getPainter(LookAndFeel.BACKGROUND_PAINTER));
    dialog.setContent(mContent);
    // This listener turns the close box into a cancel through vetoableChange.
    dialog.addVetoableChangeListener(this);
    rf.getApplet().getDesktop().addWindow(dialog, false);
    FocusUtils.setDefaultFocusTraversalKeys(dialog);
    return dialog;
  }

  /**
   * Hides the dialog and takes it off the desktop; the close is not reported as a cancel.
   */
  protected void disposeDialog()
  {
    // Removing the listener first keeps the hide and dispose below from reaching vetoableChange as
    // a cancel.
    if (mDialog != null && mDialog.getDesktop() != null)
    {
      mDialog.removeVetoableChangeListener(this);
      mDialog.setVisible(false);
      mDialog.dispose();
    }
  }

  protected void doCancelDialog()
  {
    // The dialog is disposed before the event is sent, as CancelQueryDialog.actionPerformed also
    // does.
    disposeDialog();
    sendCancelDialogEvent();
  }

  public void doShowComponent(boolean show)
  {
    if (show)
      show();
    else if (mDialog != null)
      mDialog.setVisible(false);
  }

  public Container getContent()
  {
    return mContent;
  }

  /**
   * Enter that the dialog retargets to a button, its default one, presses that button.
   */
  public void keyPressed(KeyEvent event)
  {
    super.keyPressed(event);
    if (getKeyEventTarget() instanceof PushButton)
    {
      // Consumed so the Enter key is not handled again after the push.
      event.consume();
      ((PushButton)getKeyEventTarget()).simulatePush();
    }
  }

  /**
   * Escape presses the cancel button.
   */
  public void keyPressedImpl(KeyEvent event)
  {
    // Escape passes through unless a cancel button was set and is enabled.
    if (event.getKeyCode() == KeyEvent.VK_ESCAPE && mCancelButton != null &&
        mCancelButton.isEnabled())
    {
      event.consume();
      mCancelButton.simulatePush();
    }
  }

  public void mouseClicked(MouseEvent event)
  { }

  public void mouseEntered(MouseEvent event)
  { }

  public void mouseExited(MouseEvent event)
  { }

  public void mousePressed(MouseEvent event)
  { }

  public void mouseReleased(MouseEvent event)
  { }

  public synchronized void onDestroy()
  {
    // The dialog is disposed before the fields are cleared, since disposeDialog needs mDialog.
    disposeDialog();
    super.onDestroy();
    mDialog = null;
    mContent = null;
    mCancelButton = null;
  }

  public synchronized boolean onUpdate(int id, Object value)
  {
    // Before the dialog exists, 533 goes to the superclass instead.
    if (id == 533 && mDialog != null)
    {
      mDialog.setName((String)value);
      return true;
    }
    return super.onUpdate(id, value);
  }

  /**
   * Makes the marked character of a label the button's mnemonic and returns the label without
   * its markers: "&Find" gives "Find" with F as mnemonic.
   */
  protected String processLabel(String label, PushButton button)
  {
    button.setMnemonicIndex(StringUtils.getMnemonicIndex(label));
    return StringUtils.stripMnemonic(label);
  }

  protected void sendCancelDialogEvent()
  {
    // 105 carries no payload.
    Message cancel = new Message(getHandler(), 105, null);
    getDispatcher().onMessage(cancel, 0);
  }

  protected void setAutoCenter(boolean center)
  {
    mAutoCenter = center;
  }

  protected void setAutoSize(boolean size)
  {
    mAutoSize = size;
  }

  protected void setCancelButton(PushButton button)
  {
    mCancelButton = button;
  }

  protected void setIcon(Image icon)
  {
    mDialog.setFrameIcon(icon);
  }

  protected void setResizable(boolean resizable)
  {
    mDialog.setResizable(resizable);
  }

  /**
   * Sizes and places the dialog, then shows it on a dialog thread, since showing a modal window
   * blocks until it is hidden. A dialog that is not auto-sized keeps the size the server gave it,
   * or packs when it has none.
   */
  protected void show()
  {
    if (mDialog == null || mDialog.isVisible())
      return;
    // A width of 0 means no size has been given yet.
    if (mAutoSize || mDialog.getSize().width == 0)
      mDialog.pack();
    if (mAutoCenter)
      DialogThread.centerWindow(getDispatcher(), mDialog);
    DialogThread.showDialog(mDialog);
  }

  /**
   * The close box acts as cancel: the dialog is disposed here, the cancel event sent, and the
   * window's own close vetoed since the dialog is already gone.
   */
  public void vetoableChange(PropertyChangeEvent event) throws PropertyVetoException
  {
    // With no dispatcher the close is not vetoed and goes ahead as usual.
    if (getDispatcher() == null)
      return;
    // The name is compared by reference, so the event must carry the LWWindow.PROPERTY_CLOSED
    // constant itself. Only a change to true counts.
    if (event.getPropertyName() == LWWindow.PROPERTY_CLOSED && event.getSource() == mDialog &&
        ((Boolean)event.getNewValue()).booleanValue())
    {
      doCancelDialog();
      // The veto comes after the cancel, so the cancel is sent even though the close is refused.
      throw new PropertyVetoException(LWWindow.PROPERTY_CLOSED, event);
    }
  }
}
