package oracle.ewt.popup;

import java.awt.Component;

/**
 * A container, usually the root of a window, that shows popups such as menus, lists and tool
 * tips above its other components. It must be a Component.
 */
public interface PopupOwner
{
  /**
   * The PopupLayout used by the owners here ignores adding a popup already held and removing one
   * not held.
   */
  public void addPopup(Component popup);

  public void removePopup(Component popup);

  /**
   * Bounds are in this owner's coordinates.
   */
  public void setPopupBounds(Component popup, int x, int y, int width, int height);

  /**
   * x and y are in this owner's coordinates, as for setPopupBounds.
   */
  public void showPopup(Component popup, int x, int y);
}
