package oracle.ewt.lwAWT.lwMenu;

import oracle.ewt.lwAWT.LWComponent;

/**
 * A window that shows menu items directly, outside a popup menu; the
 * items it holds report no accessible parent.
 */
public class LWMenuPopupWindow extends LWComponent
{
}
