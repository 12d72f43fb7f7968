package oracle.forms.ui;

import oracle.ewt.lwAWT.lwMenu.LWRadioButtonMenuItem;
import oracle.forms.handler.RadioMenuGroup;

/**
 *
 * The RadioMenuItem is a menu item which creates a logic binding
 * to other RadioMenuItems and implements all necessary logic to
 * ensure that no two radio buttons within the same logical group
 * may be selected at the same time.
 *
 */
public class RadioMenuItem extends LWRadioButtonMenuItem
{
  private RadioMenuGroup mMenuGroup;

  /**
   * Creates a radio menu item with the the specified text.
   *
   * @param   text the text of the Radio Menu Item.
   */
  public RadioMenuItem(String text)
  {
    // A null group makes the full constructor create a group for this item alone.
    this(null, text, false);
  }

  /**
   * Creates a radio button menu item.
   *
   * @param   menuGroup the menu group.
   * @param   text the text of the Radio Menu Item.
   * @param   selected the selected state of the Radio Menu Item.
   */
  public RadioMenuItem(RadioMenuGroup menuGroup, String text,
    boolean selected)
  {
    super(text, selected);

    // A private group still applies the rule in setState, so the item cannot be cleared while it
    // is the group's current item.
    if (menuGroup == null)
    {
      // if not specified create local menugroup
      // for local logic binding
      mMenuGroup = new RadioMenuGroup();
    }
    else
    {
      mMenuGroup = menuGroup;
    }

    // a selected item becomes the group's current one
    if (selected)
    {
      mMenuGroup.setCurrent(this);
    }
  }

  /**
   * Returns the menu group of the menu item.
   *
   * @return The menu group of the menu item.
   */
  public RadioMenuGroup getRadioMenuGroup()
  {
    return mMenuGroup;
  }

  public String paramString()
  {
    return super.paramString() + ",menugroup=" + mMenuGroup;
  }

  /**
   * Sets the state of the radio button.
   *
   * @param     b The state of the radio button.
   */
  public void setState(boolean b)
  {
    // Selecting an item makes it the group's current one.
    if (b)
    {
      mMenuGroup.setCurrent(this);
    }
    else if (mMenuGroup.getCurrent() == this)
    {
      // the current item of the menugroup stays selected
      b = true;
    }
    setStateInternal(b);
  }

  /**
    * Sets the state of the radio button.
    *
    * @param     b The state of the radio button.
    */
  public void setStateInternal(boolean b)
  {
    // Sets the checked state without consulting the group, so it can clear an item that is still
    // the group's current one.
    super.setState(b);
  }
}
