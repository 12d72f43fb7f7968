/*
 * Adapts a VTextArea, treated as a scroll box around text content, to the delegate interface. Text
 * and selection listeners go straight to the component. Two added properties, wrap style and
 * vertical scrollbar policy, are applied to the component when set. They are also cached in
 * fields, so gets return the last value set rather than querying the component.
 */
package oracle.forms.ui.delegates;

import java.awt.event.TextListener;
import java.util.EventListener;

import oracle.ewt.lwAWT.lwText.LWCommonText;
import oracle.ewt.lwAWT.lwText.SelectionListener;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.textWrapper.CharacterWrapper;
import oracle.ewt.textWrapper.NoWrapper;
import oracle.ewt.textWrapper.TextWrapper;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.forms.properties.ID;
import oracle.forms.properties.PropertyInfo;
import oracle.forms.properties.PropertyMask;
import oracle.forms.properties.WrapStyle;
import oracle.forms.ui.VTextArea;

public class VTextAreaDelegate extends VCommonTextDelegate
{
    /**
     * getProperty case 511 appends these to the superclass's property list.
     */
    private static PropertyInfo mNewProperties[] =
    {
        new PropertyInfo ("WRAP_STYLE", WrapStyle.class,
          PropertyMask.addMasks (PropertyMask.GETTABLE, PropertyMask.SETTABLE)),
        new PropertyInfo ("VSBARPOLICY", Boolean.class,
          PropertyMask.addMasks (PropertyMask.GETTABLE, PropertyMask.SETTABLE)),
    };

    /**
     * Empty, so case 512 returns the inherited listener names unchanged.
     */
    private static String mNewListeners[] = new String[0];

  /**
   * Returned by getProperty until the first set, whatever wrapper the component actually has.
   */
  private WrapStyle mWrapStyle = WrapStyle.NONE;

  private boolean   mVScrollBarPolicy = false;

  public VTextAreaDelegate (VTextArea textAreaElement)
  {
    super (textAreaElement);
  }


  // our custom TextWrappers for the PropertyInfo WrapStyles
  //
  private final static TextWrapper sWrapper[] =
  {
    NoWrapper.getTextWrapper(),
    NoWrapper.getTextWrapper(),
    CharacterWrapper.getTextWrapper(),
    WordWrapper.getTextWrapper()
  };

  public void addListener (Class listenerClass, EventListener listener)
  {
    // Listener classes are resolved lazily and cached in the static fields, as in the list
    // delegate.
    if (listenerClass == ((textListenerClass != null) ? textListenerClass :
    (textListenerClass = classForName ("java.awt.event.TextListener"))) )
    {
      getVTextArea().addTextListener ((TextListener)listener);
    }
    else if (listenerClass == ((selectionListenerClass != null) ? selectionListenerClass :
    (selectionListenerClass = classForName ("oracle.ewt.lwAWT.lwText.SelectionListener"))) )
    {
      getVTextArea().addSelectionListener ((SelectionListener)listener);
    }
    else
    {
      super.addListener (listenerClass, listener);
    }
  }

  static Class textListenerClass;

  static Class classForName (String className)
  {
    try
    {
      return Class.forName (className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError (e.getMessage());
    }
  }          
            
  static Class selectionListenerClass;

    public final LWCommonText getLWCommonText ()
    {
      // Requires the component to be a ScrollBox whose content is an LWCommonText; otherwise the
      // casts throw.
      return (LWCommonText)((ScrollBox)getComponent()).getContent ();
    }

    public Object getProperty (ID propertyID)
    {
      getVTextArea ();
      switch (propertyID.toID ())
      {
          case 208: 
            return mWrapStyle;
          case 209:
            // Maps the cached primitive to the shared Boolean constants instead of allocating.
            return (mVScrollBarPolicy ? Boolean.TRUE : Boolean.FALSE);
          case 511: return concatenate ((Object [])super.getProperty (ID.ALL_PROPERTIES), mNewProperties);
          case 512: return concatenate ((Object [])super.getProperty (ID.ALL_LISTENERS), mNewListeners);
          default: 
            return super.getProperty (propertyID);
      }
    }

    public final VTextArea getVTextArea ()
    {
      return (VTextArea)getComponent ();
    }

    public void removeListener (Class listenerClass, EventListener listener)
    {
      if (listenerClass == ((textListenerClass != null) ? textListenerClass :
      (textListenerClass = classForName ("java.awt.event.TextListener"))) )
      {
        getVTextArea().removeTextListener ((TextListener)listener);
      }
      else if (listenerClass == ((selectionListenerClass != null) ? selectionListenerClass :
      (selectionListenerClass = classForName ("oracle.ewt.lwAWT.lwText.SelectionListener"))) )
      {
        getVTextArea().removeSelectionListener ((SelectionListener)listener);
      }
      else
      {
        super.removeListener (listenerClass, listener);
      }
    }

    /**
     * Handled cases return true. Other IDs return whatever the superclass reports.
     */
    public boolean setProperty (ID propertyID, Object value)
    {
        boolean rc = true;
        VTextArea vta = getVTextArea ();
        switch (propertyID.toID ())
        {
          case 208:
            // The field is stored before the wrapper lookup, so an out-of-range ID still changes
            // the cached value before the array access throws.
            mWrapStyle = (WrapStyle)value;
            vta.setTextWrapper (sWrapper [((WrapStyle)value).toID ()]);
            break;
          case 209:
            // true passes 0 and false passes 2 to setVDisplayPolicy. The cached flag is what
            // getProperty case 209 later returns.
            mVScrollBarPolicy = toBoolean (value);
            ((ScrollBox)vta).setVDisplayPolicy (toBoolean (value) ? 0 : 2);
            break;

          default:
            rc = super.setProperty (propertyID, value);
        }
        return rc;
    }
}
