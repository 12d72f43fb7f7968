package oracle.ewt.popup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Keeps the popups of a PopupFrame, PopupApplet or PopupPanel, and stands as that container's
 * layout manager in front of the one it was given: the popups, which lie above the other children,
 * are kept out of the given layout and keep the bounds they were shown at.
 */
class PopupLayout implements LayoutManager2
{
  public PopupLayout(Container owner)
  {
    _owner = owner;
  }

  /**
   * Takes the layout manager the owner was given and returns what the owner must use instead.
   */
  public LayoutManager wrap(LayoutManager layout)
  {
    // Never holds itself, which would make every call recurse forever; wrap(this) keeps the layout
    // already held.
    if (layout != this)
      _layout = layout;
    return this;
  }

  /**
   * The layout manager the owner was given.
   */
  public LayoutManager getLayout()
  {
    return _layout;
  }

  /**
   * Returns the layout manager a container was given, when the container uses a PopupLayout.
   */
  public static LayoutManager unwrap(LayoutManager layout)
  {
    return (layout instanceof PopupLayout) ? ((PopupLayout)layout).getLayout()
                                           : layout;
  }

  public boolean isPopup(Component popup)
  {
    return _popups.contains(popup);
  }

  /**
   * Adds the popup, hidden, above the owner's other children.
   */
  public void addPopup(Component popup)
  {
    if (isPopup(popup))
      return;

    // Registered before it is added, so the layout ignores it from the start.
    _popups.addElement(popup);
    // Hidden until showPopup places it.
    popup.setVisible(false);
    // Added again rather than reordered, so an owner that tracks its children through add and
    // remove sees the move.
    if (popup.getParent() == _owner)
      _owner.remove(popup);
    // Index 0 is the top of the AWT z-order, above the owner's other children.
    _owner.add(popup, 0);
  }

  public void removePopup(Component popup)
  {
    if (!isPopup(popup))
      return;

    // Removed from the owner while still registered, so removeLayoutComponent skips it. A popup
    // that was moved elsewhere is only dropped from the list.
    if (popup.getParent() == _owner)
      _owner.remove(popup);
    _popups.removeElement(popup);
  }

  public void setPopupBounds(Component popup, int x, int y, int width,
    int height)
  {
    // Popups bypass the given layout, so their bounds are set here directly and layoutContainer
    // restores them.
    popup.setBounds(x, y, width, height);
  }

  /**
   * Shows the popup with its top left corner at x, y of the owner, at its preferred size unless
   * it was given bounds.
   */
  public void showPopup(Component popup, int x, int y)
  {
    // addPopup returns at once for a popup already held, so showing it again does not re-add it.
    addPopup(popup);
    popup.setLocation(x, y);
    // A zero or negative width or height means no bounds were given.
    if ((popup.getWidth() <= 0) || (popup.getHeight() <= 0))
      popup.setSize(popup.getPreferredSize());
    // Validated before it appears, so its children are laid out by its first paint.
    popup.validate();
    popup.setVisible(true);
  }

  public void addLayoutComponent(String name, Component comp)
  {
    if ((_layout != null) && !isPopup(comp))
      _layout.addLayoutComponent(name, comp);
  }

  public void addLayoutComponent(Component comp, Object constraints)
  {
    if ((_layout == null) || isPopup(comp))
      return;
    // A plain LayoutManager only takes String or null constraints; with others the component is
    // never passed to it.
    if (_layout instanceof LayoutManager2)
      ((LayoutManager2)_layout).addLayoutComponent(comp, constraints);
    else if ((constraints == null) || (constraints instanceof String))
      _layout.addLayoutComponent((String)constraints, comp);
  }

  public void removeLayoutComponent(Component comp)
  {
    if ((_layout != null) && !isPopup(comp))
      _layout.removeLayoutComponent(comp);
  }

  public Dimension preferredLayoutSize(Container parent)
  {
    // With no given layout, the owner's current size stands as preferred and minimum size.
    return (_layout != null) ? _layout.preferredLayoutSize(parent)
                             : parent.getSize();
  }

  public Dimension minimumLayoutSize(Container parent)
  {
    return (_layout != null) ? _layout.minimumLayoutSize(parent)
                             : parent.getSize();
  }

  public Dimension maximumLayoutSize(Container parent)
  {
    if (_layout instanceof LayoutManager2)
      return ((LayoutManager2)_layout).maximumLayoutSize(parent);
    // Unbounded when the given layout cannot say.
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public float getLayoutAlignmentX(Container parent)
  {
    if (_layout instanceof LayoutManager2)
      return ((LayoutManager2)_layout).getLayoutAlignmentX(parent);
    // 0.5 is centered, the same as Component.CENTER_ALIGNMENT.
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container parent)
  {
    if (_layout instanceof LayoutManager2)
      return ((LayoutManager2)_layout).getLayoutAlignmentY(parent);
    return 0.5f;
  }

  public void invalidateLayout(Container parent)
  {
    if (_layout instanceof LayoutManager2)
      ((LayoutManager2)_layout).invalidateLayout(parent);
  }

  /**
   * Lays out the other children with the given layout; the popups keep their bounds.
   */
  public void layoutContainer(Container parent)
  {
    // With no given layout nothing is moved, popups included.
    if (_layout == null)
      return;

    // Popup bounds are saved first and set back afterwards, because the given layout may move
    // every child, popups included.
    Component[] popups = new Component[_popups.size()];
    _popups.copyInto(popups);
    Rectangle[] bounds = new Rectangle[popups.length];
    for (int i = 0; i < popups.length; i++)
      bounds[i] = popups[i].getBounds();

    _layout.layoutContainer(parent);

    for (int i = 0; i < popups.length; i++)
      popups[i].setBounds(bounds[i]);
  }

  private Container _owner;
  private LayoutManager _layout;
  /**
   * Popups in the order they were added; isPopup searches it linearly.
   */
  private Vector _popups = new Vector();
}
