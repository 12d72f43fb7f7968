/*
 * Adapts a combo box to the generic property and listener calls of the pop-list delegate. Property
 * reads and writes arrive as numeric IDs through getProperty and setProperty, and listener
 * registrations arrive as a Class plus a listener through addListener and removeListener. Each
 * case handled here acts on the combo box or on its embedded text field, and every other ID is
 * forwarded to the superclass. The property and listener lists it reports are the superclass lists
 * with mNewProperties and mNewListeners appended. The case restriction is the only property value
 * stored in this class: setProperty writes it and getProperty returns it unchanged.
 */
package oracle.forms.ui.delegates;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.awt.event.TextListener;
import java.util.EventListener;

import oracle.ewt.comboBox.ComboBox;
import oracle.ewt.lwAWT.lwText.LWCommonText;
import oracle.ewt.lwAWT.lwText.LWTextComponent;
import oracle.ewt.lwAWT.lwText.SelectionListener;
import oracle.ewt.util.stringFilter.StringFilter;
import oracle.forms.properties.CaseRestriction;
import oracle.forms.properties.ID;
import oracle.forms.properties.PropertyInfo;
import oracle.forms.properties.PropertyMask;
import oracle.forms.ui.DropDownListener;
import oracle.forms.ui.VComboBox;

public class VComboBoxDelegate extends VPopListDelegate
{
   /**
    * Class objects cached on first use: each starts null and the ternary in the initializer below
    * fills it, so booleanClass, used by both EDITABLE and OK_TO_PASTE, is looked up only once.
    */
   static Class caseRestrictionClass;
   static Class booleanClass;
   static Class integerClass;
   static Class pointClass;
   static Class stringClass;
   /**
    * Properties this class adds, each with its value type and whether it can be read, written or
    * both; OK_TO_PASTE and USERTEXT are read-only.
    */
   private static PropertyInfo[] mNewProperties =
      {
      new PropertyInfo("CASE_FOLD",
         (caseRestrictionClass != null) ? caseRestrictionClass : (caseRestrictionClass = loadClass("oracle.forms.properties.CaseRestriction")),
         PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)),
      new PropertyInfo("EDITABLE",
         (booleanClass != null) ? booleanClass : (booleanClass = loadClass("java.lang.Boolean")),
         PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)),
      new PropertyInfo("MAX_LENGTH",
         (integerClass != null) ? integerClass : (integerClass = loadClass("java.lang.Integer")),
         PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)),
      new PropertyInfo("OK_TO_PASTE",
         (booleanClass != null) ? booleanClass : (booleanClass = loadClass("java.lang.Boolean")),
         PropertyMask.GETTABLE),
      new PropertyInfo("SELECTION",
         (pointClass != null) ? pointClass : (pointClass = loadClass("java.awt.Point")),
         PropertyMask.addMasks(PropertyMask.GETTABLE, PropertyMask.SETTABLE)),
      new PropertyInfo("USERTEXT",
         (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")),
         PropertyMask.GETTABLE)
      };
   /**
    * Listener interface names appended to the superclass names when the full listener list is
    * requested.
    */
   private static String[] mNewListeners =
      {"java.awt.event.TextListener",
       "oracle.ewt.lwAWT.lwText.SelectionListener"};

   public VComboBoxDelegate(VComboBox component)
   {
      super(component);
   }

   /**
    * Matches the listener type by Class identity, so a subinterface does not match. Text,
    * drop-down and selection listeners are attached here and return early. A mouse listener is
    * attached to the text field and then also reaches the superclass, as does any other type.
    */
   public void addListener(Class listenerClass, EventListener listener)
   {
      if (listenerClass == ((textListenerClass != null) ? textListenerClass : (textListenerClass = loadClass("java.awt.event.TextListener"))))
      {
         ((ComboBox)getVComboBox()).addTextListener((TextListener)listener);
         return;
      }
      else if (listenerClass == ((dropDownListenerClass != null) ? dropDownListenerClass : (dropDownListenerClass = loadClass("oracle.forms.ui.DropDownListener"))))
      {
         getVComboBox().addDropDownListener((DropDownListener)listener);
         return;
      }
      else if (listenerClass == ((selectionListenerClass != null) ? selectionListenerClass : (selectionListenerClass = loadClass("oracle.ewt.lwAWT.lwText.SelectionListener"))))
      {
         ((LWTextComponent)((ComboBox)getVComboBox()).getLWTextField()).addSelectionListener((SelectionListener)listener);
         return;
      }
      else if (listenerClass == ((mouseListenerClass != null) ? mouseListenerClass : (mouseListenerClass = loadClass("java.awt.event.MouseListener"))))
      {
         ((Component) ((ComboBox)getVComboBox()).getLWTextField()).addMouseListener((MouseListener)listener);
      }
      super.addListener(listenerClass, listener);
   }

   private String           mUserItem;
   static Class textListenerClass;
   static Class dropDownListenerClass;
   static Class selectionListenerClass;
   static Class mouseListenerClass;

   /**
    * Rethrows ClassNotFoundException as NoClassDefFoundError, an unchecked error, so it can be
    * called from static field initializers, where checked exceptions cannot be thrown.
    */
   static Class loadClass(String name)
   {
      try
      {
         return Class.forName(name);
      }
      catch (ClassNotFoundException cnfe)
      {
         throw new NoClassDefFoundError(cnfe.getMessage());
      }
   }

   public Object getProperty(ID propID)
   {
      switch (propID.toID())
      {
         // Both list cases concatenate the superclass list with this class's additions, so a
         // subclass doing the same keeps all levels.
         case 512: return VComponentDelegate.concatenate((Object[]) super.getProperty(ID.ALL_LISTENERS), mNewListeners);
         case 511: return VComponentDelegate.concatenate((Object[]) super.getProperty(ID.ALL_PROPERTIES), mNewProperties);
         // Returns whatever setProperty last stored, or null if no case restriction has been set
         // yet.
         case 199: return mCaseRestriction;
         case 194: return VComponentDelegate.toBoolean(((LWTextComponent)((ComboBox)getVComboBox()).getLWTextField()).isEditable());
         case 117: return new Integer(getVComboBox().getMaxLength());
         case 528: return handleOKToPaste(((ComboBox)getVComboBox()).getLWTextField());
         case 195:
         {
             LWTextComponent lwText = ((ComboBox)getVComboBox()).getLWTextField();

             // Selection is a Point with x as the start offset and y as the end offset in the text
             // field; for example, "Blue" with "lu" selected gives (1,3).
             return new Point(lwText.getSelectionStart(), lwText.getSelectionEnd());
         } // end case SELECTION
         case 339: return ((ComboBox)getVComboBox()).getItem(-1);
      }
      return super.getProperty(propID);
   }
   private CaseRestriction     mCaseRestriction;

   /**
    * The cast holds for the VComboBox the constructor receives; every case in this class reaches
    * the combo box through this method.
    */
   public final VComboBox getVComboBox()
   {
      return  (VComboBox)getComponent();
   }

   /**
    * A mouse listener is removed from the text field and then also passed to the superclass. All
    * other unmatched types go only to the superclass.
    */
   public void removeListener(Class listenerClass, EventListener listener)
   {
      if (listenerClass == ((textListenerClass != null) ? textListenerClass : (textListenerClass = loadClass("java.awt.event.TextListener"))))
      {
         ((ComboBox)getVComboBox()).removeTextListener((TextListener)listener);
      }
      else if (listenerClass == ((dropDownListenerClass != null) ? dropDownListenerClass : (dropDownListenerClass = loadClass("oracle.forms.ui.DropDownListener"))))
      {
         getVComboBox().removeDropDownListener((DropDownListener)listener);
      }
      else if (listenerClass == ((selectionListenerClass != null) ? selectionListenerClass : (selectionListenerClass = loadClass("oracle.ewt.lwAWT.lwText.SelectionListener"))))
      {
         ((LWTextComponent)((ComboBox)getVComboBox()).getLWTextField()).removeSelectionListener((SelectionListener)listener);
      }
      else if (listenerClass == ((mouseListenerClass != null) ? mouseListenerClass : (mouseListenerClass = loadClass("java.awt.event.MouseListener"))))
      {
         ((Component) ((ComboBox)getVComboBox()).getLWTextField()).removeMouseListener((MouseListener)listener);
         super.removeListener(listenerClass, listener);
      }
      else super.removeListener(listenerClass, listener);
   }

   /**
    * Handles case restriction, maximum length and item selection, and forwards other IDs to the
    * superclass.
    */
   public boolean setProperty(ID propID, Object propValue)
   {
      switch (propID.toID())
      {
         case 199:
         {                          
            // propValue must be a non-null CaseRestriction, because its toID() indexes
            // VComponentDelegate.sFilter to pick the filter.
            mCaseRestriction = (CaseRestriction) propValue;
            LWCommonText lwText = ((ComboBox)getVComboBox()).getLWTextField();
            StringFilter filter = VComponentDelegate.sFilter[mCaseRestriction.toID()];
            lwText.setValueStringFilter(filter);
            // Existing items are passed through the same filter and written back, so the list
            // agrees with what the text field now accepts. Items added later are not converted by
            // this case.
            String[] items = ((ComboBox)getVComboBox()).getItems();
            String[] nitems = new String[items.length];
            for (int i = 0; i < items.length; i++)
            nitems[i] = filter.convertString(items[i]);
            ((ComboBox)getVComboBox()).setItems(nitems);
            return true;
         }
         case 117:
            // propValue must be an Integer; any other type throws ClassCastException.
            getVComboBox().setMaxLength(((Integer)propValue).intValue());
            return true;
         case 335:
            // select an item by its text (caret to the end) or by its index
            if(propValue instanceof String)
            {
                ComboBox propText = ((ComboBox)getVComboBox());
                propText.select((String)propValue);
                LWTextComponent lwText = ((LWTextComponent)((ComboBox)getVComboBox()).getLWTextField());
                // Collapses the selection to the end of the chosen text; for example, "Blue"
                // leaves the caret at offset 4 with nothing selected.
                lwText.select(((String)propValue).length(), ((String)propValue).length());
            }
            else if(propValue instanceof Integer)
                ((ComboBox)getVComboBox()).select(((Integer)propValue).intValue());
            // Returns true even when propValue is neither a String nor an Integer, in which case
            // nothing changes.
            return true;
      }

      return super.setProperty(propID, propValue);
   }
}
