package oracle.forms.beans;

import oracle.forms.ui.BeanManager;

/**
 * Holds one value of a bean: a property, a method argument or an index. This
 * base class simply keeps the last value set; subclasses reach the bean
 * through its BeanManager.
 */
public class PropertyManager {

  private BeanManager mManager;
  private Class mType;
  private Object mValue = null;

  /**
   * Creates a new PropertyManager.
   *
   * @param beanManager BeanManager instance of the bean
   * @param type Class of the Java type of the value
   */
  public PropertyManager(BeanManager beanManager, Class type) {
    mManager = beanManager;
    mType = type;
  }

  public final BeanManager getManager() {
    return mManager;
  }

  /**
   * This is null until setProperty is first called.
   */
  public Object getProperty() {
    return mValue;
  }

  public final Class getType() {
    return mType;
  }

  /**
   * The base class accepts every value and returns true. Subclasses return false when the bean
   * refuses a value.
   */
  public boolean setProperty(Object property) {
    mValue = property;
    return true;
  }

}
