package oracle.ewt.plaf;

/**
 * The UI of a radio button menu item.
 */
public interface RadioButtonMenuItemUI extends MenuItemUI
{
}
