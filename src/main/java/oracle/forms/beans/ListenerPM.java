/*
 * Property manager with a Boolean value that starts or stops a bean listener. Setting it invokes
 * the given add or remove Method on the bean, passing the bean manager as the argument. Reading it
 * returns whether the listener was last started.
 */
package oracle.forms.beans;

import java.lang.reflect.Method;

import oracle.forms.ui.BeanManager;

public class ListenerPM extends PropertyManager {

  /**
   * Holds the last value that was applied successfully; it starts as FALSE, meaning not started.
   */
  private Boolean mIsRunning = Boolean.FALSE;

  private java.lang.reflect.Method mAdd;
  private java.lang.reflect.Method mRemove;

  static Class BooleanClass;

  /**
   * Creates a new PropertyManager for a Listener.
   *
   * @param beanManager BeanManager instance for this Listener
   * @param add add Listener Method
   * @param remove remove Listener Method
   */
  public ListenerPM(BeanManager beanManager, Method add, Method remove) {
    // Caches the Boolean Class in a static field on first construction and reports it as the
    // property type.
    super(beanManager, BooleanClass != null ? BooleanClass : (BooleanClass = classForName("java.lang.Boolean")));
    mAdd = add;
    mRemove = remove;
  }

  static Class classForName(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  public Object getProperty() {
    return mIsRunning;
  }

  public boolean setProperty(Object property) {
    try {
      Object[] params = new Object[1];
      // The bean manager object itself is what gets registered or unregistered on the bean.
      params[0] = getManager();
      // Identity comparison: only the Boolean.TRUE instance starts the listener; any other value,
      // including FALSE, null or another Boolean holding true, takes the stop path.
      if (property == Boolean.TRUE) {
        /*
         * Start the listener.
         */
        getManager().log("    " + mAdd.getName() + " " + getManager().getBean().getClass().getName());
        mAdd.invoke(getManager().getBean(), params);
      }
      else {
        /*
         * Stop the listener.
         */
        getManager().log("    " + mRemove.getName());
        mRemove.invoke(getManager().getBean(), params);
      }
      // Updated only after the invocation returns, so a failed add or remove leaves the previous
      // state readable.
      mIsRunning = (Boolean) property;
      return true;
    }
    catch (Exception ex) {
      // The message names the Method for the path that was attempted, and false tells the caller
      // the state did not change.
      if (property == Boolean.TRUE)
        getManager().error("    Failed to start listener " + mAdd.getName() + " " + ex);
      else
        getManager().error("    Failed to stop listener " + mRemove.getName() + " " + ex);
      return false;
    }
  }

}
