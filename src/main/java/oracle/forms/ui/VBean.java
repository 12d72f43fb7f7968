/*
 * A Forms view that hosts any Java component named by the BEAN_NAME property. Setting that name
 * loads the class by reflection, adds an instance to a BorderLayout and hands it to a BeanManager,
 * which introspects it. getProperty and setProperty first handle the bean name, debug mode and
 * registered IDs, converting values to and from strings with the manager's Encoders; anything else
 * goes to a VBeanDelegate. Once the bean is displayable, a heavyweight bean gets a
 * HeavyBeanManager, and an Applet bean gets the handler as its stub and is started; destroy stops
 * an Applet bean.
 */
package oracle.forms.ui;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.util.EventListener;
import java.util.EventObject;

import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.util.FocusUtils;
import oracle.forms.beans.ArrayEncoder;
import oracle.forms.beans.Encoder;
import oracle.forms.beans.PropertyManager;
import oracle.forms.handler.HeavyBeanManager;
import oracle.forms.handler.IHandler;
import oracle.forms.properties.ID;
import oracle.forms.ui.delegates.VBeanDelegate;

public class VBean extends LWContainer implements IView {

  private IView mDelegate;
  private Component mBean;
  private IHandler mHandler;
  private String mBeanName;
  private boolean mHasPeer;
  private BeanManager mManager;

  // public properties
  public static final ID BEAN_NAME = ID.registerProperty("beanName");
  public static final ID DEBUG_MODE = ID.registerProperty("debugMode");

  public static final ID DELIVER_EVENT = ID.registerProperty("deliverEvent");
  public static final ID FOCUS_EVENT = ID.registerProperty("FOCUS_EVENT");
  public static final ID KEY_EVENT = ID.registerProperty("KEY_EVENT");

  public VBean() {
    super();

    setLayout(new BorderLayout());

    mManager = new BeanManager();
    mDelegate = new VBeanDelegate(this);
  }

  /**
   * The IView child methods do nothing; the bean is added with Container.add(Component) in
   * instantiateBean.
   */
  public void add(Object o, int i) {
  }

  public void addCustomListener(CustomListener l) {
    mManager.addCustomListener(l);
  }

  public void addListener(Class listenerType, EventListener listener) {
    mDelegate.addListener(listenerType, listener);
  }

  /**
   * Called from both instantiateBean and addNotify, because the bean may get a peer only after
   * this container's addNotify. Setting mHasPeer makes the body run at most once.
   */
  private void addManager() {
    // The assignment inside the condition records whether the bean is displayable, so a bean that
    // is not displayable yet leaves mHasPeer false and a later call retries.
    if ((!mHasPeer) && (getBean() != null) &&
        (mHasPeer = getBean().isDisplayable())) {

      if (!getBean().isLightweight()) {
        mManager.log("Heavyweight bean " + mBeanName);
        new HeavyBeanManager(getBean(), mManager);
      }

      if (getBean() instanceof Applet) {
        mManager.log("Applet bean " + mBeanName);

        Applet applet = (Applet)getBean();
        // The stub is set before init and start, following the Applet lifecycle order.
        applet.setStub(getHandler());
        applet.init();
        applet.start();
      }

    }
  }

  public void addNotify() {
    super.addNotify();
    addManager();
  }

  public void destroy() {

    if (getBean() instanceof Applet) {
      Applet applet = (Applet)getBean();

      applet.stop();
      applet.destroy();
    }
  }

  public void dispatchCustomEvent(CustomEvent e) {
    mManager.dispatchCustomEvent(e);
  }

  public final Component getBean() {
    return mBean;
  }

  /**
   * Returns the bean property as a String: non-String values are converted by the Encoder for the
   * property's type. Returns null when no PropertyManager exists for the id or no Encoder is
   * found; both cases are reported to the manager.
   */
  private Object getBeanProperty(ID id) {

    Object obj = null;
    if (mManager != null) {
      PropertyManager pm = mManager.get(id);
      if (pm != null) {
        obj = pm.getProperty();
        if (obj != null) {
          if (obj.getClass() != String.class) {
            Encoder enc = BeanManager.findEncoder(pm.getType());
            if (enc != null) {
              obj = enc.toString(obj);
            }
            else {
              mManager.error("null Encoder found for type = " + pm.getType());
              return null;
            }
          }
        }
      }
      else {
        mManager.warning("null PropertyManager for id = " + id);
      }
      mManager.log("Got " + id + " = " + obj);
    }

    return obj;
  }

  public final IHandler getHandler() {
    return mHandler;
  }

  public Object getProperty(ID id) {
    Object idReturn = null;
    // The fixed IDs are checked before the general registered-ID branch, so they never reach
    // getBeanProperty.
    if (id == BEAN_NAME) {
      idReturn = mBeanName;
    }
    else if (id == DEBUG_MODE) {
      idReturn = mManager.getDebugMode();
    }
    else if (id == ID.ALL_PROPERTIES) {
      idReturn = mManager.getAllProperties();
    }
    else if (id == ID.ALL_LISTENERS) {
      idReturn = mManager.getAllListeners();
    }
    else if (ID.isRegistered(id.toString())) {
      idReturn = getBeanProperty(id);
    }
    else {
      // Let the Delegate instance try to handle the property.
      idReturn = mDelegate.getProperty(id);
    }
    return idReturn;
  }

  public void init(IHandler handler) {
    mDelegate.init(handler);
    // mHandler must be set before instantiateBean, because addManager passes it to an Applet bean
    // as its stub.
    mHandler = handler;
    instantiateBean();
  }

  protected void initializeBean() {
  }

  /**
   * Does nothing when no bean name is set. Any failure, such as a missing class, no usable
   * no-argument constructor or a class that is not a Component, is only logged, and debug caching
   * is stopped in either case.
   */
  private void instantiateBean() {
    String localBeanName = (String)getProperty(BEAN_NAME);

    if (localBeanName != null) {
      Class clazz;
      try {
        clazz = Class.forName(localBeanName);
        mBean = (Component)clazz.newInstance();
        mManager.setBean(mBean, localBeanName);
        mManager.introspectBean(clazz);
        add(mBean);

        // Covers a bean that is already displayable; otherwise addNotify finishes the setup later.
        addManager();
        initializeBean();
      }
      catch (Exception e) {
        mManager.error("Failed to instantiate class: " + localBeanName + " " +
                       e);
      }

      mManager.stopDebugCaching();
    }
  }

  public boolean isFocusTraversable() {
    // Reports true when the bean is visible, active and the newer focus APIs are available;
    // otherwise it defers to the superclass.
    return (isVisible() && isActive() && FocusUtils.areNewFocusAPIsAvailable()) ? true : super.isFocusTraversable();
  }

  public void remove(Object o) {
  }

  public void removeAll() {
  }

  public void removeCustomListener(CustomListener l) {
    mManager.removeCustomListener(l);
  }

  public void removeListener(Class listenerType, EventListener listener) {
    mDelegate.removeListener(listenerType, listener);
  }

  public void repaint(Rectangle rect) {
    mDelegate.repaint(rect);
  }

  /**
   * A String value for a property of another type is decoded by that type's Encoder. An
   * ArrayEncoder yields an array whose elements are set one by one, and only the last result is
   * returned, so three elements mean three setProperty calls and an empty array returns false.
   * Null values and non-String values are passed on unchanged, and a missing Encoder returns
   * false.
   */
  private boolean setBeanProperty(ID id, Object value) {

    boolean success = false;
    Object obj = value;

    if (mManager != null) {
      PropertyManager pm = mManager.get(id);
      if (pm != null) {
        mManager.log("Setting " + id + " to " + value);
        if ((value != null)) {
          if (value.getClass() == String.class) {

            if (value.getClass() != pm.getType()) {
              Encoder enc = BeanManager.findEncoder(pm.getType());

              if (enc != null) {
                mManager.log("    found " + enc.getClass().getName() +
                             " for " + mManager.printType(pm.getType()));
                obj = enc.fromString((String)value);
                if (enc instanceof ArrayEncoder) {
                  Object ox[] = (Object[])obj;
                  for (int i = 0; i < ox.length; ++i) {
                    success = pm.setProperty(ox[i]);
                  }
                  return success;
                }
              }
              else {
                mManager.error("null Encoder found for type = " + pm.getType());
                return success;
              }
            }
          }
        }
        success = pm.setProperty(obj);
      }
    }
    return success;
  };

  public boolean setProperty(ID id, Object value) {
    boolean handled = false;
    // BEAN_NAME is accepted only while no bean exists; a later attempt returns false without
    // consulting the delegate.
    if (id == BEAN_NAME) {
      if (getBean() != null) {
        // Can't set BEAN_NAME more than once
        return handled;
      }
      mBeanName = (String)value;
      mManager.log("Setting beanName to " + value);
      handled = true;
      instantiateBean();
    }
    else if (id == DEBUG_MODE) {
      handled = true;
      mManager.setDebugMode((String)value);
    }
    else if (ID.isRegistered(id.toString())) {
      if (id == DELIVER_EVENT) {
        // The value must be an EventObject; it is handed to the manager for dispatch to the bean.
        mManager.dispatchEvent((EventObject)value);
        handled = true;
        mManager.log("Setting deliverEvent to " + ( (EventObject) value).toString());
      }
      else {
        handled = setBeanProperty(id, value);
      }
    }
    // Anything not handled here, including a bean property that failed to set, is offered to the
    // delegate.
    if (handled) {
      return handled;
    }
    else {
      return mDelegate.setProperty(id, value);
    }
  }

}
