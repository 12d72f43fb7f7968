/*
 * A Forms push button view: all IView property, listener and repaint calls go to a
 * VButtonDelegate, and each instance takes the next value of a static counter to build its default
 * name.
 */
package oracle.forms.ui;

import java.awt.Rectangle;
import java.util.EventListener;

import oracle.ewt.button.PushButton;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.forms.handler.IHandler;
import oracle.forms.properties.ID;
import oracle.forms.ui.delegates.VButtonDelegate;

public class VButton extends PushButton implements IView {
  
  private static int sInstanceCounter = 0;
  private IView mDelegate;
  private IHandler mHandler;
  private int mInstance;
  private boolean mFBPSet = false;
  
  public VButton() {
    super();
    
    mDelegate = new VButtonDelegate(this);
    // Default names are the base class name plus this number, e.g. the first button created ends
    // in 0.
    mInstance = sInstanceCounter++;
  }
  
  public void add(Object o, int i) {
  }
  
  public void addListener(Class listenerType, EventListener listener) {
    mDelegate.addListener(listenerType, listener);
  }
  
  public void destroy() {
  }
  
  protected String getDefaultName() {
    return getBaseClassName() + mInstance;
  }
  
  public Object getProperty(ID id) {
    return mDelegate.getProperty(id);
  }
  
  public void init(IHandler handler) {
    mHandler = handler;
    mDelegate.init(handler); 
  }
  
  public void remove(Object o) {
  }
  
  public void removeAll() {
  }
  
  public void removeListener(Class listenerType, EventListener listener) {
    mDelegate.removeListener(listenerType, listener);
  }
  
  public void repaint(Rectangle rect) {
    mDelegate.repaint(rect);
  }
  
  public void setLabel(String value) {
    if (!mFBPSet) {
      // The first label wraps the current painter in a FixedBorderPainter with insets -3, -1, -3,
      // -1; mFBPSet keeps later labels from wrapping it again.
      setPainter(new FixedBorderPainter(getPainter(), -3, -1, -3, -1));
      mFBPSet = true;
    }
    super.setLabel(value);
  }

  public boolean setProperty(ID id, Object value) {
    return mDelegate.setProperty(id, value);
  }
 
}
