/*
 * Extends the generic component delegate with what a VBean adds: CustomListener registrations are
 * routed to the bean, and a BORDER_BEVEL property is stored here and applied as the container's
 * border painter. Queries for the full property or listener lists receive the superclass arrays
 * with these additions appended, and all other ids and listener types fall through to
 * VComponentDelegate.
 */
package oracle.forms.ui.delegates;

import java.util.EventListener;

import oracle.ewt.lwAWT.LWContainer;
import oracle.forms.properties.BorderBevel;
import oracle.forms.properties.ID;
import oracle.forms.properties.PropertyInfo;
import oracle.forms.properties.PropertyMask;
import oracle.forms.ui.CustomListener;
import oracle.forms.ui.VBean;

public class VBeanDelegate extends VComponentDelegate
{
    static Class borderBevelClass;
    static Class customListenerClass;

  public VBeanDelegate(VBean bean)
  {
    super(bean);
  }

  public void addListener(Class listenerClass, EventListener listener)
  {
    // The Class object is loaded lazily and cached in a static field, and the match is by
    // identity, so a subinterface of CustomListener goes to the superclass instead.
    if (listenerClass == (customListenerClass != null ? customListenerClass : (customListenerClass = classForName("oracle.forms.ui.CustomListener"))))
      this.getVBean().addCustomListener((CustomListener)listener);
    else
      super.addListener(listenerClass, listener);
  }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so the lazy lookups
     * inside field initialisers and conditions need no try block.
     */
    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

  public Object getProperty(ID id)
  {
    this.getVBean();
    Object result = null;

    switch (id.toID())
    {
      case 152:
        // Returns the bevel last set through setBorderBevel, or null before any was set.
        return this.mBorderBevel;
      case 511:
        result = concatenate((Object[])super.getProperty(ID.ALL_PROPERTIES), mNewProperties);
        break;
      case 512:
        result = concatenate((Object[])super.getProperty(ID.ALL_LISTENERS), mNewListeners);
        break;
      default:
        return super.getProperty(id);
    }

    return result;
  }

  public final VBean getVBean()
  {
    return (VBean)this.getComponent();
  }

  public void removeListener(Class listenerClass, EventListener listener)
  {
    if (listenerClass == (customListenerClass != null ? customListenerClass : (customListenerClass = classForName("oracle.forms.ui.CustomListener"))))
      this.getVBean().removeCustomListener((CustomListener)listener);
    else
      super.removeListener(listenerClass, listener);
  }

  public void setBorderBevel(LWContainer container, Object bevel)
  {
    this.mBorderBevel = (BorderBevel)bevel;
    // The bevel's toID value is used as an index into sBorder, so it must fall within that array's
    // range; a non-BorderBevel value throws ClassCastException.
    container.setBorderPainter(sBorder[this.mBorderBevel.toID()]);
  }

  public boolean setProperty(ID id, Object value)
  {
    VBean bean = this.getVBean();
    boolean handled = true;

    switch (id.toID())
    {
      case 152:
        this.setBorderBevel(bean, value);
        break;
      default:
        return super.setProperty(id, value);
    }

    return handled;
  }
  private static PropertyInfo[] mNewProperties = {new PropertyInfo("BORDER_BEVEL", borderBevelClass != null ? borderBevelClass : (borderBevelClass = classForName("oracle.forms.properties.BorderBevel")), PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE))};
  private static String[] mNewListeners = {"oracle.forms.ui.CustomListener"};
  private BorderBevel mBorderBevel;
}
