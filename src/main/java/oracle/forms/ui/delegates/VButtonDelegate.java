/*
 * Adapts a VButton, used through its PushButton type, to the property and listener protocol of
 * VComponentDelegate. ActionListener registrations go to the push button, and the label, default
 * flag and image are read and written by numeric property id; the image is also kept in this
 * delegate so that it can be returned later. The advertised property and listener lists are the
 * superclass lists with this class's entries appended, and unknown ids and listener types go to
 * the superclass.
 */
package oracle.forms.ui.delegates;

import java.awt.Image;
import java.awt.event.ActionListener;
import java.util.EventListener;

import oracle.ewt.button.PushButton;
import oracle.forms.properties.ID;
import oracle.forms.properties.PropertyInfo;
import oracle.forms.properties.PropertyMask;
import oracle.forms.ui.OracleCenteredPainter;
import oracle.forms.ui.VButton;

public class VButtonDelegate extends VComponentDelegate
{
    static Class booleanClass;
    static Class imageClass;
    static Class stringClass;
    static Class actionListenerClass;

  public VButtonDelegate(VButton button)
  {
    super(button);
  }

  public void addListener(Class listenerClass, EventListener listener)
  {
    if (listenerClass == (actionListenerClass != null ? actionListenerClass : (actionListenerClass = classForName("java.awt.event.ActionListener"))))
      ((PushButton)this.getVButton()).addActionListener((ActionListener)listener);
    else
      super.addListener(listenerClass, listener);
  }

    /**
     * The same lazy-loading helper as in the bean and checkbox delegates: ClassNotFoundException
     * becomes NoClassDefFoundError.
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
    switch (id.toID())
    {
      case 116:
        return ((PushButton)this.getVButton()).getLabel();
      case 324:
        // Boxes the state as one of the two shared Boolean constants rather than as a new object.
        return ((PushButton)this.getVButton()).isDefault() ? Boolean.TRUE : Boolean.FALSE;
      case 326:
        return this.mImage;
      case 511:
        return concatenate((Object[])super.getProperty(ID.ALL_PROPERTIES), mNewProperties);
      case 512:
        return concatenate((Object[])super.getProperty(ID.ALL_LISTENERS), mNewListeners);
      default:
        return super.getProperty(id);
    }
  }

  public final VButton getVButton()
  {
    return (VButton)this.getComponent();
  }

  public void removeListener(Class listenerClass, EventListener listener)
  {
    if (listenerClass == (actionListenerClass != null ? actionListenerClass : (actionListenerClass = classForName("java.awt.event.ActionListener"))))
      ((PushButton)this.getVButton()).removeActionListener((ActionListener)listener);
    else
      super.removeListener(listenerClass, listener);
  }

  public boolean setProperty(ID id, Object value)
  {
    boolean handled = true;

    switch (id.toID())
    {
      case 116:
        // The value must be a String; the result of processLabel, not the raw value, is what
        // reaches the button.
        String label = this.processLabel((String)value);
        this.getVButton().setLabel(label);
        break;
      case 324:
        ((PushButton)this.getVButton()).setDefault(((Boolean)value).booleanValue());
        break;
      case 326:
        // Kept here because getProperty returns this field rather than asking the button; the
        // painter is then switched to the shared centred painter, which draws the image.
        this.mImage = (Image)value;
        ((PushButton)this.getVButton()).setImage((Image)value);
        ((PushButton)this.getVButton()).setPainter(OracleCenteredPainter.getInstance());
        break;
      default:
        // Ids this class does not list report the superclass's result rather than true.
        handled = super.setProperty(id, value);
    }

    return handled;
  }
  private Image mImage = (Image)null;
  /**
   * Each entry is marked both gettable and settable, matching the three ids handled in getProperty
   * and setProperty.
   */
  private static PropertyInfo[] mNewProperties = {new PropertyInfo("IS_DEFAULT", booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean")), PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)), new PropertyInfo("IMAGE", imageClass != null ? imageClass : (imageClass = classForName("java.awt.Image")), PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)), new PropertyInfo("LABEL", stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE))};
  private static String[] mNewListeners = {"java.awt.event.ActionListener"};
}
