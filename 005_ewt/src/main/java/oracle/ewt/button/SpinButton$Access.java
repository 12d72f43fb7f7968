package oracle.ewt.button;

import java.util.ResourceBundle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleRole;

import oracle.ewt.access.AccessibleLWComponent;
import oracle.ewt.util.LocaleUtils;

// -----------------------------------------------------------------------------
/**
 * the accessibility object for spin buttons.  Provides basic AccessibleAction
 * functionality, allowing the user to increment/decrement the value associated
 * with this LWComponent.
 */
class Access extends AccessibleLWComponent
  implements AccessibleAction
{
  // The button use by the accessibility object
  private final SpinButton _button;

  /**
   * This context is also the button's AccessibleAction. Action indices here must agree between the
   * description and doAccessibleAction.
   */
  public Access(SpinButton button)
  {
    super(button);
    _button = button;
  }

  // ---------------------------
  // ---   Public Methods   ----
  // ---------------------------

  // ---   getAccessibleAction()   ---------------------------------
  /**
   * Get the AccessibleAction associated with this object.  In the case of
   * SpinButtons, the object returned is always this. 
   * @return the accessible action of a spin button.  In this case, this.
   */
  public AccessibleAction getAccessibleAction()
  {
    // Always this object, so callers reach the two spin actions through the same context that
    // reports the role.
    return this;
  }

  
  // ---   getAccessibleRole()   -------------------------------------
  /**
    * Get the role of this object.
    * @return         an instance of AccessibleRole describing the role of
    *         the object.
    */
  public AccessibleRole getAccessibleRole()
  {
    return AccessibleRole.AWT_COMPONENT;
  }

    
  // ---   getAccessibleChildrenCount()   ------------------------------
  /**
    * Return the number of accessible children of the object.  Spin buttons
    * do not have children.
    *
    * @return     the number of accessible children of the object.
    */
  public int getAccessibleChildrenCount()
  {
       return 0; // Spin button has no children
  }

  // ---   getAccessibleChild()   --------------------------------------
  /**
    * Return the nth Accessible child of the object. 
    *
    * @param i         zero-based index of child
    * @return      the nth Accessible child of the object
    */
  public Accessible getAccessibleChild(int i)
  {
    // Always null for every index, matching the child count of zero.
    return null;
  }


  // ---   getAccessibleActionCount()   ------------------------------
  /**
    * Returns the number of accessible actions that can be
    * performed on the object. This is available through the Access
    * implementation of the AccessibleAction interface.
    *
    * @return     the number of accessible actions that can be
    *     performed on the object.
    */
  public int getAccessibleActionCount()
  {
    // The count must stay equal to the number of cases handled in getAccessibleActionDescription
    // and doAccessibleAction.
    return 2; // 0=INCREMENT, 1 = DECREMENT
  }


  // ---   getAccessibleActionDescription()   ------------------------
  /**
    * Return a description of the specified action of the object. This is
    * available through the Access implementation of the
    * AccessibleAction interface.
    *
    * @param i         zero-based index of the actions
    * @return      a description of the action. For SpinButton objects, this
    *         is either increment or decrement, depending on the value passed
    *         in to i.  If the value of i is invalid, null is returned.
    */
  public String getAccessibleActionDescription(int i)
  {
    String description = null; // invalid value of i
    // The bundle is fetched on every call with the button's defaultable locale, so a locale change
    // shows on the next lookup. A key missing from the bundle throws MissingResourceException
    // instead of returning null.
    ResourceBundle bundle = ResourceBundle.getBundle(
                                             "oracle.ewt.access.resource.AccessibilityBundle",
                                             LocaleUtils.
                                             getDefaultableLocale(_button));
    // Look up the description of the action
    switch (i)
    {
    // Indices 0 and 1 map to the same actions as in doAccessibleAction. Any other index leaves the
    // description null.
    case 0:
      description = bundle.getString("INCREMENT");
      break;
    case 1:
      description = bundle.getString("DECREMENT");
      break;
    }

    return description;
  }


  // ---   doAccessibleAction()   ------------------------------------
  /**
    * Perform the specified action on the object. This is available
    * through the Access implementation of the AccessibleAction
    * interface.
    *
    * @param i         zero-based index of actions
    * @return         true if the the action was performed; otherwise false
    */
  public boolean doAccessibleAction(int i)
  {
    // The direction is assigned only on the enabled paths. Every other path returns false before
    // an event is fired.
    int direction;

    // Perform the action
    switch (i)
    {
    case 0:
      // A disabled direction reports false and fires nothing, so the accessible action never
      // bypasses the button's own enablement.
      if (_button.isIncrementEnabled())
        direction = 1; // increment
      else
         return false;

      break;
    case 1:
		
      if (_button.isDecrementEnabled())
        direction = 2; // decrement
      else
      return false;
      break;
    default:
        return false; // invalid value of i
    }

    // generate a spin button click event
    _button.__fireSpinButtonEvent(direction);
    // Reached only for index 0 with increment enabled (direction 1) or index 1 with decrement
    // enabled (direction 2).
    return true;
  }
}
