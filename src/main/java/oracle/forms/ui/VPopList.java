/*
 * A pop-up list view on LWChoice that keeps its Forms properties in a VPopListDelegate and passes
 * property, listener and repaint calls to it. Items are added as strings, appended or inserted by
 * position, and removed by Integer index. Registered drop-down listeners hear when the list opens
 * and, if it was open, when it closes.
 */
package oracle.forms.ui;

import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.util.Enumeration;
import java.util.EventListener;

import oracle.ewt.event.ListenerManager;
import oracle.ewt.lwAWT.LWChoice;
import oracle.forms.handler.IHandler;
import oracle.forms.properties.ID;
import oracle.forms.ui.delegates.VPopListDelegate;

public class VPopList extends LWChoice implements IView
{

  private static int sInstanceCounter = 0;

  private IView mDelegate;                  // the delegate object

  private IHandler mHandler;

  private int mInstance;

  private boolean mItemEventOccured = false;

  private boolean mDropDownShown = false;

  private ListenerManager mDDListenerManager;

  public VPopList()
  {
    super();
    mDelegate = new VPopListDelegate(this);
    // Each instance takes the next counter value, starting at 0, for its default name.
    mInstance = VPopList.sInstanceCounter++;
  }

  // implementation IView
  public void add(Object pProperty, int pPos)
  {
    // -1 appends; any other position inserts there, with no case conversion.
    if (pPos == -1)
    {
      super.add((String)pProperty);
    }
    else
    {
      super.insert((String)pProperty, pPos);
    }
  }

  public synchronized void addDropDownListener(DropDownListener pListener)
  {
    // Created lazily on first registration.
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

  public void destroy()
  {
  }

  protected String getDefaultName()
  {
    return getBaseClassName() + mInstance;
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
    // remember that an item event occurred
    mItemEventOccured = true;
    super.processItemEvent(e);
  }

  public void remove(Object pProperty)
  {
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
    // Without listeners only the visibility is recorded, so a later hide still knows whether the
    // list was shown.
    if (mDDListenerManager == null)
    {
      mDropDownShown = pSet;
      return;
    }
    Enumeration ltList = mDDListenerManager.getListeners();
    if (ltList != null)
    {
      DropDownEvent ltEvent = new DropDownEvent(this, pSet);
      // A show always notifies; a hide notifies only when the previous call recorded the list as
      // shown, so two hides in a row fire dropDownHidden once.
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
    // Stored after notification so the next call compares against this state.
    mDropDownShown = pSet;
  }

  public boolean setProperty(ID pId, Object pNewValue)
  {
    return mDelegate.setProperty(pId, pNewValue);
  }
}
