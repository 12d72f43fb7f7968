package oracle.forms.beans;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import oracle.forms.ui.BeanManager;

/**
 * Property of a bean, read and written through the methods its descriptor
 * names.
 */
public class PropertyPM extends PropertyManager {

  private Method mRead;
  private Method mWrite;

  /**
   * Creates a new PropertyManager for a Property.
   *
   * @param beanManager BeanManager instance for this Property
   * @param pdesc descriptor providing the read and write Methods
   */
  public PropertyPM(BeanManager beanManager, PropertyDescriptor pdesc) {
    // Either method may be null for a write-only or read-only property. getProperty and
    // setProperty handle each case.
    super(beanManager, pdesc.getPropertyType());
    mRead = pdesc.getReadMethod();
    mWrite = pdesc.getWriteMethod();
  }

  /**
   * A property with no read method, or a failing one, gives null.
   */
  public Object getProperty() {
    if (mRead == null)
      return null;
    try {
      // The bean is fetched from the manager on every call, not kept here.
      return mRead.invoke(getManager().getBean(), new Object[0]);
    }
    catch (Exception ex) {
      // Failures are reported through the manager, not thrown, so callers see only null.
      getManager().error("    Method invocation failed for " + mRead.getName() + " " + ex);
      return null;
    }
  }

  public boolean setProperty(Object property) {
    if (mWrite == null) {
      getManager().warning("    Property is not settable");
      return false;
    }
    try {
      getManager().log("    Invoking " + mWrite.getName());
      // A value of the wrong type makes invoke throw. That is reported and returns false.
      mWrite.invoke(getManager().getBean(), new Object[] { property });
      return true;
    }
    catch (Exception ex) {
      getManager().error("    Method invocation failed for " + mWrite.getName() + " " + ex);
      return false;
    }
  }

}
