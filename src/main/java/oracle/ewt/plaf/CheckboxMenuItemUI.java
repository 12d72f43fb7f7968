package oracle.ewt.plaf;

/**
 * The UI of a check box menu item.
 */
public interface CheckboxMenuItemUI extends MenuItemUI
{
}
