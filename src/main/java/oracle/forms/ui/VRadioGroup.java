/*
 * A checkbox group that also keeps its member radio buttons in a Vector in the order they were
 * added, for index lookup, wrap-around navigation to the next or previous enabled button, and
 * clearing the other members' values. Its IView side holds no properties or listeners: getProperty
 * returns null, setProperty returns false, and paint and repaint draw nothing.
 */
package oracle.forms.ui;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Vector;

import oracle.ewt.lwAWT.LWCheckboxGroup;
import oracle.forms.handler.IHandler;
import oracle.forms.properties.ID;

public class VRadioGroup extends LWCheckboxGroup implements IView
{
  private static int sInstanceCounter = 0;

  private IView mDelegate;

  private IHandler mHandler;

  private Vector mVector;

  private int mInstance;

  public VRadioGroup()
  {
    super();
    mVector = new Vector();
    mInstance = VRadioGroup.sInstanceCounter++;
  }

  // implementation IView
  public void add(Object pProperty, int pPos)
  {
    mVector.addElement(pProperty);
  }

  public void addListener(Class pClass, EventListener pListener)
  {

  }

  public boolean contains(int pX, int pY)
  {
    return false;
  }

  public void destroy()
  {
    mVector = null;
  }

  protected String getDefaultName()
  {
    // Uses the fully qualified class name, so the first group is named
    // oracle.forms.ui.VRadioGroup0.
    return getClass().getName() + mInstance;
  }

  public int getGroupSize()
  {
    return mVector.size();
  }

  public int getIndexOf(Object pObject)
  {
    // -1 when the object is not a member.
    int ltRet = -1;
    if (mVector.contains(pObject))
    {
      ltRet = mVector.indexOf(pObject);
    }
    return ltRet;
  }

  public VRadioButton getNextRadioButton(VRadioButton pRadioButton)
  {
    // Steps forward from the given button, wrapping to index 0 after the last, until an enabled
    // one is found; with [A, B, C] and B disabled, starting at A yields C. A button not in the
    // group gives index -1, so the search starts at index 0.
    int ltIdx = mVector.indexOf(pRadioButton);
    VRadioButton ltRadio = null;
    boolean ltEnabled = false;
    while (!ltEnabled)
    {
      ltRadio = null;
      if (ltIdx < mVector.size() - 1)
      {
        ltRadio = (VRadioButton)mVector.elementAt(++ltIdx);
      }
      else
      {
        ltRadio = (VRadioButton)mVector.elementAt(ltIdx = 0);
      }
      if (ltRadio.isEnabled())
      {
        ltEnabled = true;
      }
    }
    return ltRadio;
  }

  public VRadioButton getPreviousRadioButton(VRadioButton pRadioButton)
  {
    // Mirror of getNextRadioButton, stepping backwards and wrapping to the last element; a button
    // not in the group also starts the search at the last element.
    int ltIdx = mVector.indexOf(pRadioButton);
    VRadioButton ltRadio = null;
    boolean ltEnabled = false;
    while (!ltEnabled)
    {
      ltRadio = null;
      if (ltIdx > 0)
      {
        ltRadio = (VRadioButton)mVector.elementAt(--ltIdx);
      }
      else
      {
        ltRadio = (VRadioButton)mVector.elementAt(ltIdx = mVector.size() - 1);
      }
      if (ltRadio.isEnabled())
      {
        ltEnabled = true;
      }
    }
    return ltRadio;
  }

  public Object getProperty(ID pProperty)
  {
    return null;
  }

  public void init(IHandler pHandler)
  {
    // save reference to handler
    mHandler = pHandler;
  }

  public void paint(Graphics g)
  {
  }

  public void remove(Object pProperty)
  {
    mVector.removeElement(pProperty);
  }

  public void removeAll()
  {
    mVector.removeAllElements();
  }

  public void removeListener(Class pClass, EventListener pListener)
  {
  }

  public void repaint(Rectangle rectangle)
  {
  }

  public void resetLocalState(VRadioButton pRadioButton)
  {
    Enumeration ltEnum = mVector.elements();
    while (ltEnum.hasMoreElements())
    {
      VRadioButton ltRadio = (VRadioButton)ltEnum.nextElement();
      // Every other member gets VALUE false; the given button keeps its value.
      if (ltRadio != pRadioButton)
      {
        ltRadio.setProperty(ID.VALUE, Boolean.FALSE);
      }
    }
  }

  public boolean setProperty(ID pProperty, Object pNewValue)
  {
    return false;
  }
}
