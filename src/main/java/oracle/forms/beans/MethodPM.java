package oracle.forms.beans;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import oracle.forms.ui.BeanManager;

public class MethodPM extends PropertyManager {

  private Method mMethod = null;	// Method to be invoked
  private Object[] mParams;			// Parameters passed to the Method
  private Object mReturn = null;	// Return Object
  private PropertyManager[] mArgPMs;

  /**
   * Creates a new PropertyManager for a Method.
   *
   * @param beanManager BeanManager instance for this Method
   * @param method Method object containing the API definition
   * @param argPMs PropertyManagers containing arguments to Method
   */
  public MethodPM(BeanManager beanManager, Method method, PropertyManager[] argPMs) {
    // The property type is the method's return type.
    super(beanManager, method.getReturnType());
    mArgPMs = argPMs;
    mMethod = method;
    // One parameter array is sized once and reused on every call.
    mParams = new Object[mArgPMs.length];
  }

  public Object getProperty() {
    return mReturn;
  }

  /**
   * The incoming value is ignored: setting invokes the method with the current argument values,
   * gathered in order. On failure the previous return value is kept.
   */
  public boolean setProperty(Object property) {
    try {
      getManager().log("    Invoking " + mMethod.getName());
      for (int i = 0; i < mArgPMs.length; i++)
        mParams[i] = mArgPMs[i].getProperty();
      mReturn = mMethod.invoke(getManager().getBean(), mParams);
      return true;
    }
    catch (Exception ex) {
      getManager().error("    Method invocation failed for " + mMethod.getName() + " " + ex);
      // Display the inner exception content
      if (ex instanceof InvocationTargetException) {
        // Also logs the exception thrown by the invoked method itself.
        getManager().error("    " + ((InvocationTargetException) ex).getTargetException());
      }
      return false;
    }
  }

}
