/*
 * A lightweight list that meets the IView contract: add and remove cast their Object arguments to
 * the String and Integer types LWList expects, while property access, listener registration and
 * repaint requests all pass to a VTListDelegate built with this list.
 */
package oracle.forms.ui;

import java.awt.Rectangle;
import java.util.EventListener;

import oracle.ewt.lwAWT.LWList;
import oracle.forms.handler.IHandler;
import oracle.forms.properties.ID;
import oracle.forms.ui.delegates.VTListDelegate;

public class VTList extends LWList implements IView
{
  /**
   * Every construction takes the current value and increments it, so the first list is numbered 0
   * and the next 1.
   */
  private static int sInstanceCounter = 0;
    private IView mDelegate = new VTListDelegate(this);
    private IHandler mHandler;
  private int mInstance = sInstanceCounter++;

  /**
   * Throws ClassCastException unless item is a String.
   */
  public void add(Object item, int index)
  {
    super.add((String)item, index);
  }

  public void addListener(Class listenerClass, EventListener listener)
  {
    this.mDelegate.addListener(listenerClass, listener);
  }

  public void destroy()
  {
  }

  protected String getDefaultName()
  {
    return this.getBaseClassName() + this.mInstance;
  }

  public Object getProperty(ID id)
  {
    return this.mDelegate.getProperty(id);
  }

  public void init(IHandler handler)
  {
    this.mHandler = handler;
    this.mDelegate.init(handler);
  }

  public void remove(Object index)
  {
    super.remove(((Integer)index).intValue());
  }

  public void removeAll()
  {
    super.removeAll();
  }

  public void removeListener(Class listenerClass, EventListener listener)
  {
    this.mDelegate.removeListener(listenerClass, listener);
  }

  public void repaint(Rectangle rectangle)
  {
    this.mDelegate.repaint(rectangle);
  }

  public boolean setProperty(ID id, Object value)
  {
    return this.mDelegate.setProperty(id, value);
  }
}
