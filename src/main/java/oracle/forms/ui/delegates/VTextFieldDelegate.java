/*
 * Adapts a VTextField to the delegate interface. It adds one gettable and settable property for
 * secure text, read from and written to the field directly. All listener handling is passed
 * unchanged to the superclass.
 */
package oracle.forms.ui.delegates;

import java.util.EventListener;

import oracle.forms.properties.ID;
import oracle.forms.properties.PropertyInfo;
import oracle.forms.properties.PropertyMask;
import oracle.forms.ui.VTextField;

public class VTextFieldDelegate extends VCommonTextDelegate
{
    private static PropertyInfo mNewProperties[] =
    {
        new PropertyInfo ("SECURE", Boolean.class,
          PropertyMask.addMasks (PropertyMask.GETTABLE, PropertyMask.SETTABLE))
    };

    /**
     * Empty, so the listener query returns only inherited names.
     */
    private static String mNewListeners[] = new String[0];

  public VTextFieldDelegate (VTextField textFieldElement)
  {
    super (textFieldElement);
  }

  public void addListener (Class listenerClass, EventListener listener)
  {
    super.addListener (listenerClass, listener);

  }

  public Object getProperty (ID ID)
  {
    VTextField vtf = getVTextField ();

    switch (ID.toID())
    {
      case 197:
        // Reads the live flag from the field and passes it through toBoolean. Nothing is cached in
        // the delegate.
        return toBoolean (vtf.isTextSecure ());
      case 511: return concatenate ((Object [])super.getProperty (ID.ALL_PROPERTIES), mNewProperties);
      case 512: return concatenate ((Object [])super.getProperty (ID.ALL_LISTENERS), mNewListeners);

      default: return super.getProperty (ID);
    }
  }

  public final VTextField getVTextField ()
  {
    return (VTextField)getComponent ();
  }

  public void removeListener (Class listenerClass, EventListener listener)
  {
    super.removeListener (listenerClass, listener);
}

  public boolean setProperty (ID ID, Object value)
  {
    boolean rc = true;
    VTextField vtf = getVTextField ();

    switch (ID.toID ())
    {
      case 197:
        // Handled here with rc left true. Other IDs fall through to the superclass result.
        vtf.setTextSecure (toBoolean (value));
        break;

      default:
        rc = super.setProperty (ID, value);
    }
    return rc;
}
}
