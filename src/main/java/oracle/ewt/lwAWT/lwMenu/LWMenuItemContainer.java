package oracle.ewt.lwAWT.lwMenu;

import java.awt.Container;

/**
 * A container of menu items that tracks which of them is selected: a
 * menu bar or a popup menu.
 */
public interface LWMenuItemContainer
{
  /**
   * Returns the container the menu items are added to.
   */
  public Container getContent();

  /**
   * Returns the invoker that opened this container, or null.
   */
  public LWMenuInvoker getMenuInvoker();

  /**
   * Returns 1 for a horizontal container, 0 for a vertical one.
   */
  public int getOrientation();

  /**
   * The selected item, or null. LWMenuItem.isSelected compares it with the item by identity.
   */
  public LWMenuItem getSelectedItem();

  /**
   * Called by an item when it becomes selected or deselected.
   */
  public void itemSelectionChange(LWMenuItem item, boolean selected);
}
