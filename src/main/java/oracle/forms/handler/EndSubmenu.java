package oracle.forms.handler;

/**
 * Marks, in the item list of a MenuInfo, the end of the submenu opened by the last submenu item
 * before it.
 */
public class EndSubmenu
{
}
