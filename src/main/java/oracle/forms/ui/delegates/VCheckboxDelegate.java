/*
 * Adapts a VCheckbox to the VComponentDelegate protocol by acting on the LWCheckbox that the
 * VCheckbox exposes: item listeners, the label and the checked state all go to that inner
 * checkbox. Label and state are read and written by numeric property id. The advertised property
 * and listener lists are the superclass lists with LABEL, VALUE and ItemListener appended, and
 * everything else passes to the superclass.
 */
package oracle.forms.ui.delegates;

import java.awt.event.ItemListener;
import java.util.EventListener;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIManager;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.painter.Painter;
import oracle.forms.properties.ID;
import oracle.forms.properties.PropertyInfo;
import oracle.forms.properties.PropertyMask;
import oracle.forms.ui.VCheckbox;

public class VCheckboxDelegate extends VComponentDelegate
{
    static Class stringClass;
    static Class booleanClass;
    static Class itemListenerClass;

  public VCheckboxDelegate(VCheckbox checkbox)
  {
    super(checkbox);
  }

  public void addListener(Class listenerClass, EventListener listener)
  {
    // Item listeners are attached to the inner LWCheckbox, so item events come from that object
    // rather than from the VCheckbox itself.
    if (listenerClass == (itemListenerClass != null ? itemListenerClass : (itemListenerClass = classForName("java.awt.event.ItemListener"))))
      this.getLWCheckbox().addItemListener((ItemListener)listener);
    else
      super.addListener(listenerClass, listener);
  }

    static Class classForName(String className)
    {
      try {
        return Class.forName(className);
      } catch(ClassNotFoundException cnfe) {
        throw new NoClassDefFoundError(cnfe.getMessage());
      }
    }

  /**
   * Supplies the look-and-feel background painter as the gray fill.
   */
  protected Painter getGrayFill()
  {
    return UIManager.getPainter(LookAndFeel.BACKGROUND_PAINTER);
  }

  private LWCheckbox getLWCheckbox()
  {
    return this.getVCheckbox().getLWCheckBox();
  }

  public Object getProperty(ID id)
  {
    switch (id.toID())
    {
      case 116:
        return this.getLWCheckbox().getLabel();
      case 131:
        // The checked state is returned as a shared Boolean constant.
        return this.getLWCheckbox().getState() ? Boolean.TRUE:Boolean.FALSE;
      case 511:
        return concatenate((Object[])super.getProperty(ID.ALL_PROPERTIES), mNewProperties);
      case 512:
        return concatenate((Object[])super.getProperty(ID.ALL_LISTENERS), mNewListeners);
      default:
        return super.getProperty(id);
    }
  }

  public final VCheckbox getVCheckbox()
  {
    return (VCheckbox)this.getComponent();
  }

  public void removeListener(Class listenerClass, EventListener listener)
  {
    if (listenerClass == (itemListenerClass != null ? itemListenerClass : (itemListenerClass = classForName("java.awt.event.ItemListener"))))
      this.getLWCheckbox().removeItemListener((ItemListener)listener);
    else
      super.removeListener(listenerClass, listener);
  }

  public boolean setProperty(ID id, Object value)
  {
    boolean handled = true;

    switch (id.toID())
    {
      case 116:
        // As in the button delegate, the label goes through processLabel before it is set, and a
        // non-String value throws ClassCastException.
        String label = this.processLabel((String)value);
        this.getLWCheckbox().setLabel(label);
        break;
      case 131:
        // Throws ClassCastException for a non-Boolean value and NullPointerException for null.
        this.getLWCheckbox().setState(((Boolean)value).booleanValue());
        break;
      default:
        handled = super.setProperty(id, value);
    }

    return handled;
  }
  /**
   * Static initialisation resolves String and Boolean through classForName, because the
   * class-cache fields are still null when this array is built.
   */
  private static PropertyInfo[] mNewProperties = {new PropertyInfo("LABEL", stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)), new PropertyInfo("VALUE", booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean")), PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE))};
  private static String[] mNewListeners = {"java.awt.event.ItemListener"};
}
