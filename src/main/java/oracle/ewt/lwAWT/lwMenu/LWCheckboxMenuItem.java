package oracle.ewt.lwAWT.lwMenu;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;

public class LWCheckboxMenuItem extends LWMenuItem
{
  /**
   * A string constant naming the state property.
   */
  public static String PROPERTY_STATE = "state";

  /**
   * Creates a checkbox menu item with the empty label and
   * the state set to false.
   */
  public LWCheckboxMenuItem() 
  { 
    // Empty label, unchecked.
    this("", false); 
  }

  /**
   * Creates a checkbox menu item with the specified label and
   * the state set to false.
   * @param label the label of the menu item.
   */
  public LWCheckboxMenuItem(String label) 
  { 
    this(label, false); 
  }

  /**
   * Creates a checkbox menu item with the specified label and
   * the specified state.
   * @param label the label of the menu item.
   * @param state the state of the checkbox menu item.
   */
  public LWCheckboxMenuItem(String label, 
                            boolean  state)
  {
    super(label);
    _state = state;
  }

  /**
   * <p>
   * {@inheritDoc}
   * </p>
   * <p>
   * Also toggles the state of the menu item.
   * </p>
   */
  public void activate()
  {
    // The state is toggled before super.activate, so anything run from there sees the new state.
    setState(!getState());
    super.activate();
  }

  /**
   * Returns the state of the menu item.
   * @return the state of the checkbox.
   */
  public boolean getState() 
  { 
    return _state; 
  }

  /**
   * Sets the state of the menu item.
   * @param state The state to set.
   */
  public void setState(boolean state)
  {
    // Setting an unchanged state does nothing: no repaint and no property or accessible events.
    if (_state != state)
    {
      _state = state;
      repaint();
      fireBooleanPropertyChange(PROPERTY_STATE, state);
      // When no accessible context exists, no accessible event is fired.
      AccessibleContext ac = accessAccessibleContext();
      if (ac != null)
      {
        final AccessibleState as = AccessibleState.CHECKED;
        // CHECKED is the new value when checked and the old value when unchecked; the other value
        // is null.
        AccessibleState ao = state? null: as;
        AccessibleState an = state? as: null;
        ac.firePropertyChange(
            AccessibleContext.ACCESSIBLE_STATE_PROPERTY, ao, an);
      }
    }
  }

  //------------------------------------------------------------------------
  //----------------------  ACCESSIBILITY -----------------------------------
  //------------------------------------------------------------------------

  /**
   * Returns the component's accessibility context.  This method is
   * not intended to be called directly from clients.  Normally, clients
   * call the {@link javax.accessibility.Accessible#getAccessibleContext} or
   * {@link java.awt.Component#getAccessibleContext} method on a
   * Component.
   * @return the accessibility context.
   * @see javax.accessibility.Accessible
   * @see java.awt.Component#getAccessibleContext
   */
  protected AccessibleContext createAccessibleContext()
  {
    return new CheckAccess(); 
  }

  /**
   * {@inheritDoc}
   * @return "CheckboxMenuItemUI".
   */
  public Object getUIClassID()
  {
    return "CheckboxMenuItemUI";
  }

  /**
   * {@inheritDoc}
   * @return {@inheritDoc}
   * and also the selected paint state bit
   * when the set state is true.
   */
  protected int getPaintState()
  {
    // Adds bit 8 when checked. For example, base state 1 becomes 9.
    return super.getPaintState() |
        (getState()? 8: 0);
  }

  // ----

  private class CheckAccess extends LWMenuItem.MyAccess
  {
    public AccessibleRole getAccessibleRole()
    {
      // Reported as a check box, not as a plain menu item.
      return AccessibleRole.CHECK_BOX;
    }

    protected String getAccessibleSelectionStateString()
    {
      String retval;

      retval = getState() ? "checkBoxSelected" : "checkBoxUnselected"; //i18n
      
      return retval;
    } // getAccessibleSelectionStateString
    
  } // inner class CheckAccess

  private boolean _state;
  
} // class LWCheckboxMenuItem
