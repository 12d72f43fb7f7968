package oracle.ewt.popup;

import java.awt.Panel;
import java.awt.Component;
import java.awt.LayoutManager;

/**
 * A panel that shows popups, such as menus, lists and tool tips, above its other children.
 */
public class PopupPanel extends Panel implements PopupOwner
{
  public PopupPanel()
  {
    super();
  }

  public void addPopup(Component popup)
  {
    // The PopupLayout keeps the list of popups; every popup call goes to it.
    _getPopupLayout().addPopup(popup);
  }

  public void removePopup(Component popup)
  {
    _getPopupLayout().removePopup(popup);
  }

  public void setPopupBounds(Component popup, int x, int y, int width,
    int height)
  {
    _getPopupLayout().setPopupBounds(popup, x, y, width, height);
  }

  public void showPopup(Component popup, int x, int y)
  {
    _getPopupLayout().showPopup(popup, x, y);
  }

  /**
   * Returns whether the component is one of this container's popups.
   */
  public boolean isPopup(Component popup)
  {
    return _getPopupLayout().isPopup(popup);
  }

  /**
   * The layout lays out the children other than the popups.
   */
  public void setLayout(LayoutManager layout)
  {
    // Wrapped so popups stay out of the given layout; getLayout unwraps it to give back the layout
    // passed in.
    super.setLayout(_getPopupLayout().wrap(layout));
  }

  public LayoutManager getLayout()
  {
    // unwrap passes through a layout that is not a PopupLayout.
    return PopupLayout.unwrap(super.getLayout());
  }

  // Also called while the superclass constructor sets the first layout.
  private PopupLayout _getPopupLayout()
  {
    if (_popupLayout == null)
      _popupLayout = new PopupLayout(this);
    return _popupLayout;
  }

  // No initializer, so the instance made during the superclass constructor stays.
  private PopupLayout _popupLayout;
}
