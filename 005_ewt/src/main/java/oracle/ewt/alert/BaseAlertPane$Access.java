package oracle.ewt.alert;

import javax.accessibility.AccessibleRole;

import oracle.ewt.access.AccessibleLWComponent;

// -----------------------------------------------------------------------------
/**
 * Inner class for accessibility support.
 */
class Access extends AccessibleLWComponent
{

  // ---   Access(BaseAlertPane)  ----------------------------------------------
  /**
   * Constructs an object to support accessibility in the alert pane.
   */
  public Access (BaseAlertPane alert)
  {
    super(alert);
    // Kept so that the name and description read the alert's current message on every call rather
    // than a copy taken at construction.
    _alert = alert;
  }

  // ---------------------------------------------
  // ---   AccessibleContext implementation   ---
  // ---------------------------------------------

  // ---   getAccessibleName()   -----------------------------------------------
  /**
   * Returns the accessible name of this component.  
   * @return the name of the alert, or the message if the name has not been set
   */
  
  public String
  getAccessibleName ()
  {
    // compute an accessible name if not provided
    if (accessibleName != null)
    {
      return accessibleName;
    }
    // An explicitly set name always wins. Otherwise the alert's message is used, and the
    // superclass default applies only when there is no message.
    if (_alert.getMessage() == null)
    {
      return super.getAccessibleName();
    }
    return _alert.getMessage();
  }

  // ---   getAccessibleDescription()   ----------------------------------------
  /**
   * Returns the accessible description of this component.  
   * @return the description of the alert, or the message if the description 
   *         has not been set
   */
  
  public String
  getAccessibleDescription ()
  {
    // compute an accessible description if not provided
    if (accessibleDescription != null)
    {
      return accessibleDescription;
    }
    // Same precedence as the name. With neither set, the name and the description both report the
    // message.
    if (_alert.getMessage() == null)
    {
      return super.getAccessibleDescription();
    }
    return _alert.getMessage();
  }

  // ---   getAccessibleRole()   --------------------------------------------
  /**
   * Returns the accessible role of this component.  
   * @return AccessibleRole.OPTION_PANE
   */
  
  public AccessibleRole getAccessibleRole()
  {
    return AccessibleRole.OPTION_PANE;
  }

  // ---------------------------
  // ---   Private Members   ---
  // ---------------------------

  private final BaseAlertPane _alert;
}
