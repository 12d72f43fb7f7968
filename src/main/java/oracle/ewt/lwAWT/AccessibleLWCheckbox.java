package oracle.ewt.lwAWT;

import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

import oracle.ewt.access.AccessibleLWComponent;

/**
 * The accessible context of a check box: a check box, or a radio button while it is in a group,
 * named by its label, checked while it is on, and toggled by its one action.
 */
class AccessibleLWCheckbox extends AccessibleLWComponent
  implements AccessibleAction
{
  /**
   * @param role the role to report, or null for a check box or radio button as the group decides
   */
  public AccessibleLWCheckbox(LWCheckbox checkbox, AccessibleRole role)
  {
    super(checkbox);
    _checkbox = checkbox;
    _role = role;
  }

  public String getAccessibleName()
  {
    String name = super.getAccessibleName();
    // A name set on the context wins. The label is only the fallback.
    if (name == null)
      name = _checkbox.getLabel();
    return name;
  }

  public AccessibleRole getAccessibleRole()
  {
    // A role given at construction is always used. Otherwise the group is checked on every call,
    // so the role follows the box into or out of a group.
    if (_role != null)
      return _role;
    return (_checkbox.getCheckboxGroup() != null) ? AccessibleRole.RADIO_BUTTON
                                                  : AccessibleRole.CHECK_BOX;
  }

  public AccessibleStateSet getAccessibleStateSet()
  {
    AccessibleStateSet states = super.getAccessibleStateSet();
    // CHECKED is added only while the box is on. When off, the state is simply absent.
    if (_checkbox.getState())
      states.add(AccessibleState.CHECKED);
    return states;
  }

  public AccessibleAction getAccessibleAction()
  {
    return this;
  }

  public int getAccessibleActionCount()
  {
    return 1;
  }

  public String getAccessibleActionDescription(int i)
  {
    // Only index 0 has an action. Any other index gets null.
    return (i == 0) ? AccessibleAction.CLICK : null;
  }

  /**
   * Acts as a click: toggles a lone check box, selects one in a group.
   */
  public boolean doAccessibleAction(int i)
  {
    // Any other index, or a disabled box, does nothing and reports false.
    if ((i != 0) || !_checkbox.isEnabled())
      return false;
    _checkbox.activate(0);
    return true;
  }

  private LWCheckbox _checkbox;
  private AccessibleRole _role;
}
