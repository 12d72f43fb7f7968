/*
 * A combo box view that keeps its Forms properties in a VComboBoxDelegate and passes property,
 * listener and repaint calls to it, while list editing and the text field go to the ComboBox
 * superclass. Items are case-converted on the way in by the delegate's CASE_FOLD setting.
 * Drop-down listeners are told when the list opens or closes, except when the change follows an
 * item event.
 */
package oracle.forms.ui;

import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.util.Enumeration;
import java.util.EventListener;

import oracle.ewt.comboBox.ComboBox;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.lwAWT.lwText.LWCommonText;
import oracle.ewt.painter.Painter;
import oracle.forms.handler.IHandler;
import oracle.forms.properties.CaseRestriction;
import oracle.forms.properties.ID;
import oracle.forms.properties.Property;
import oracle.forms.ui.delegates.VComboBoxDelegate;
import oracle.forms.ui.delegates.VComponentDelegate;

public class VComboBox extends ComboBox implements IView
{

  private static int sInstanceCounter = 0;

  private IView mDelegate;                  // the delegate object

  private IHandler mHandler;                // handler proxy

  private int mInstance;

  private ListenerManager mDDListenerManager;

  /**
   * Set by processItemEvent and cleared by the next setDropDownVisible, which then skips listener
   * notification.
   */
  private boolean mItemEventOccured = false;

  /**
   * Last visibility passed to setDropDownVisible; dropDownHidden is fired only when this was true,
   * so a hide without a prior show notifies nobody.
   */
  private boolean mDropDownShown = false;

  public VComboBox()
  {
    super();
    mDelegate = new VComboBoxDelegate(this);
    // Post-increment: this instance takes the counter's old value, so the first VComboBox is
    // numbered 0 and getDefaultName yields the base class name plus 0.
    mInstance = VComboBox.sInstanceCounter++;
  }

  // implementation IView
  public void add(Object pProperty, int pPos)
  {
    String ltStr = (String)pProperty;
    // Case folding comes from the delegate; when it holds no CASE_FOLD value the string is added
    // unchanged, otherwise toID() picks the filter from the array.
    Property ltCasing = (CaseRestriction)mDelegate.getProperty(ID.CASE_FOLD);
    if (ltCasing != null) {
      // apply the case restriction before the item is added
      ltStr = VComponentDelegate.getCaseFilters()[ltCasing.toID()].convertString(ltStr);
    }

    // -1 means append at the end; any other value is an insert position.
    if (pPos == -1)
    {
      super.add(ltStr);
    }
    else
    {
      super.insert(ltStr, pPos);
    }
  }

  public synchronized void addDropDownListener(DropDownListener pListener)
  {
    // The listener manager is created on first registration; until then setDropDownVisible
    // notifies nobody.
    if (mDDListenerManager == null)
    {
      mDDListenerManager = new ListenerManager();
    }
    mDDListenerManager.addListener(pListener);
  }

  public void addListener(Class pClass, EventListener pListener)
  {
    mDelegate.addListener(pClass, pListener);
  }

  protected boolean allowDropDown()
  {
    // An empty list reports false, so no drop-down is allowed with zero items.
    return (getItemCount() > 0);
  }

  public void destroy()
  {
  }

  protected String getDefaultName()
  {
    return getBaseClassName() + mInstance;
  }

  public int getMaxLength()
  {
    // The text field is cast to LWCommonText to reach its character limit; setMaxLength writes the
    // same limit.
    return ((LWCommonText)super.getLWTextField()).getMaximumChars();
  }

  public Object getProperty(ID pId)
  {
    return mDelegate.getProperty(pId);
  }

  public void init(IHandler pHandler)
  {
    // save reference to handler
    mHandler = pHandler;
    mDelegate.init(pHandler);
  }

  protected void processItemEvent(ItemEvent e)
  {
    // remember the item event so the next drop-down change notifies no listeners
    mItemEventOccured = true;
    super.processItemEvent(e);
  }

  public void remove(Object pProperty)
  {
    // The argument must be an Integer index; any other type fails the cast with a
    // ClassCastException.
    super.remove(((Integer)pProperty).intValue());
  }

  public void removeAll()
  {
    super.removeAll();
  }

  public synchronized void removeDropDownListener(DropDownListener pListener)
  {
    if (mDDListenerManager != null)
    {
      mDDListenerManager.removeListener(pListener);
    }
  }

  public void removeListener(Class pClass, EventListener pListener)
  {
    mDelegate.removeListener(pClass, pListener);
  }

  public void repaint(Rectangle pRect)
  {
    mDelegate.repaint(pRect);
  }

  protected void setDropDownVisible(boolean pSet)
  {
    super.setDropDownVisible(pSet);
    // Example: an item event sets the flag, and the following call with false clears it, records
    // the list as hidden and fires no dropDownHidden.
    if (mItemEventOccured)
    {
      mItemEventOccured = false;
      mDropDownShown = pSet;
    }
    else
    {
      if (mDDListenerManager != null)
      {
        Enumeration ltList = mDDListenerManager.getListeners();
        DropDownEvent ltEvent = new DropDownEvent(this, pSet);
        // A show always notifies; a hide notifies only if the list was recorded as shown.
        if (pSet)
        {
          while (ltList.hasMoreElements())
          {
            DropDownListener ltListener = (DropDownListener)ltList.nextElement();
            ltListener.dropDownShown(ltEvent);
          }
        }
        else if (mDropDownShown)
        {
          while (ltList.hasMoreElements())
          {
            DropDownListener ltListener = (DropDownListener)ltList.nextElement();
            ltListener.dropDownHidden(ltEvent);
          }

        }
      }
      mDropDownShown = pSet;
    }
  }

  public void setFill(Painter pPainter)
  {
    super.getLWTextField().setFill(pPainter);
  }

  public void setMaxLength(int pLength)
  {
    ((LWCommonText)super.getLWTextField()).setMaximumChars(pLength);
  }

  public boolean setProperty(ID pId, Object pNewValue)
  {
    return mDelegate.setProperty(pId, pNewValue);
  }
}
