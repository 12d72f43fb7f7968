package oracle.forms.beans;

import java.beans.IndexedPropertyDescriptor;
import java.lang.reflect.Method;

import oracle.forms.ui.BeanManager;

public class IndexedPropertyPM extends PropertyManager {

  private Method mRead;
  private Method mWrite;

  private PropertyManager mIndexPM;

  /**
   * Creates a new PropertyManager for an Indexed Property.
   *
   * @param beanManager BeanManager instance for this Indexed Property
   * @param pdesc descriptor providing the indexed read and write Methods
   * @param indexPM PropertyManager describing the index
   * @param type Class of the Java type of this property
   */
  public IndexedPropertyPM(BeanManager beanManager, IndexedPropertyDescriptor pdesc, PropertyManager indexPM, Class type) {
    super(beanManager, type);
    mIndexPM = indexPM;
    mRead = pdesc.getIndexedReadMethod();
    mWrite = pdesc.getIndexedWriteMethod();
  }

  public Object getProperty() {
    try {
      Object[] params = new Object[1];
      // The index manager acts as a cursor. Any failure, including a non-Integer index or a
      // throwing getter, returns null. A value that is read comes back wrapped in a one-element
      // array.
      params[0] = (Integer) mIndexPM.getProperty();
      Object[] property = new Object[1];
      property[0] = mRead.invoke(getManager().getBean(), params);
      return property;
    }
    catch (Exception ex) {
      return null;
    }
  }

  public boolean setProperty(Object property) {
    try {
      Integer index = (Integer) mIndexPM.getProperty();
      // An unset cursor starts at 0.
      if (index == null)
        index = new Integer(0);
      Object[] params = new Object[2];
      params[0] = index;
      params[1] = property;
      getManager().log("    Invoking " + mWrite.getName());
      mWrite.invoke(getManager().getBean(), params);
      // The cursor advances after every successful write, so consecutive sets fill 0, 1, 2 and so
      // on. A failed write leaves the cursor unchanged.
      mIndexPM.setProperty(new Integer(index.intValue() + 1));
      return true;
    }
    catch (Exception ex) {
      getManager().error("    Method invocation failed for " + mWrite.getName() + " " + ex);
      return false;
    }
  }

}
