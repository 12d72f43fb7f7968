/*
 * One shared listener turns a drag that begins on one menu item into synthetic entered, exited and
 * released events on the menu item under the pointer in the same menu tree. A press, or a drag
 * with no recorded press, stores the pressed component, its root menu container, the mouse grab
 * provider and the pressed component's offset in that provider. Drags compare the item under the
 * pointer with the last one, and the matching release fires on the target and clears the stored
 * state. Because that state sits in the single instance, only one drag is tracked at a time.
 */
package oracle.ewt.lwAWT.lwMenu;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import oracle.ewt.event.tracking.MouseGrabProvider;
import oracle.ewt.event.tracking.TrackingUtils;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.util.ComponentUtils;

/**
 * Class to handle redispatching mouse drags to underlying menu components.
 */
final class DragRedispatcher extends MouseAdapter implements MouseMotionListener
{
  private DragRedispatcher()
  {
  }

  public static DragRedispatcher getInstance()
  {
    // Created on the first call; later calls return the same instance.
    if (_sInstance == null)
    {
      _sInstance = new DragRedispatcher();
    }
    return _sInstance;
  }

  // ---------------- MouseListener ------------------

  public void mousePressed(MouseEvent evt)
  {
    // A press while a drag is already tracked is ignored, so the first press keeps its stored
    // state.
    if (_pressedComponent != null)
      return;

    _startDrag(evt);
    evt.consume();
  }

  public void mouseReleased(MouseEvent evt)
  {
    // Releases from any component other than the pressed one leave the stored drag state
    // untouched.
    if (_pressedComponent == null || _pressedComponent != evt.getSource())
      return;

    LWMenuItem item = _getMenuItemAt(evt);
    // The pressed item gets no synthetic release, since it receives the real one.
    if (item != null && item != _pressedComponent)
      _fireEvent(MouseEvent.MOUSE_RELEASED, item, evt);
    _pressedComponent = null;
    _rootComponent = null;
    _overItem = null;
    _mouseGrabProvider = null;
    _pressedComponentOffset = null;
    evt.consume();
  }

  // ---------------- MouseMotionListener ------------------

  public void mouseDragged(MouseEvent evt)
  {
    if (_pressedComponent == null)
      _startDrag(evt);

    LWMenuItem item = _getMenuItemAt(evt);
    // The pressed component never counts as entered, so moving back onto it fires only an exit for
    // the previous item.
    boolean wasEntered = _overItem != null && _overItem != _pressedComponent;
    boolean isEntered = item != null && item != _pressedComponent;
    if (item != _overItem)
    {
      if (wasEntered)
        _fireEvent(MouseEvent.MOUSE_EXITED, _overItem, evt);
      if (isEntered)
        _fireEvent(MouseEvent.MOUSE_ENTERED, item, evt);
      _overItem = item;
    }
    evt.consume();
  }

  public void mouseMoved(MouseEvent evt)
  {
  }

  private void _fireEvent(int id, LWMenuItem item, MouseEvent evt)
  {
    Point offset = null;
    synchronized ((item).getTreeLock())
    {
      // An item no longer inside the grab provider gets no event.
      if (!_isDescendent(item, (Component)_mouseGrabProvider))
        return;
      offset = ComponentUtils.translatePoint(
        item, (Component)_mouseGrabProvider, 0, 0);
    }
    // The event point is relative to the pressed component, so adding its offset gives provider
    // coordinates, and subtracting the item's offset makes it item-local. For example, offset
    // (10,40), item at (10,80) and event (5,50) give (5,10).
    MouseEvent e = new MouseEvent(
      item,
      id,
      evt.getWhen(),
      evt.getModifiers(),
      evt.getX() + _pressedComponentOffset.x - offset.x,
      evt.getY() + _pressedComponentOffset.y - offset.y,
      evt.getClickCount(),
      evt.isPopupTrigger());

    // Grab listeners see the event first, then the item handles it.
    _mouseGrabProvider.processMouseGrabs(e);
    ((LWComponent)item).redispatchEvent(e);
  }

  private LWMenuItem _getMenuItemAt(MouseEvent evt)
  {
    // Hit-test in provider coordinates, accepting only menu items inside the same root menu tree.
    Component comp = ComponentUtils.getTargetComponent(
      (Component)_mouseGrabProvider,
      new Point(
        evt.getX() + _pressedComponentOffset.x,
        evt.getY() + _pressedComponentOffset.y));
    if ( comp != null && comp instanceof LWMenuItem &&
        MenuUtils.isMenuDescendent(comp, _rootComponent))
      return (LWMenuItem)comp;
    return null;
  }

  private boolean _isDescendent(Component element, Component test)
  {
    while (element != null)
    {
      if (element == test)
        return true;
      element = element.getParent();
    }
    return false;
  }

  private void _startDrag(MouseEvent evt)
  {
    _pressedComponent = (Component) evt.getSource();

    LWMenuItemContainer rootContainer =
      MenuUtils.getRootMenuItemContainer(_pressedComponent);
    _rootComponent = (Component)rootContainer;
    // A component outside any menu item container acts as its own root.
    if (_rootComponent == null)
      _rootComponent = _pressedComponent;

    _overItem = null;
    _mouseGrabProvider = TrackingUtils.getMouseGrabProvider(
      _pressedComponent);
    _pressedComponentOffset = ComponentUtils.translatePoint(
      _pressedComponent, (Component)_mouseGrabProvider, 0, 0);
  }

  private Component _pressedComponent;
  private LWMenuItem _overItem;
  private Component _rootComponent;
  private MouseGrabProvider _mouseGrabProvider;
  private Point _pressedComponentOffset;

  private static DragRedispatcher _sInstance;
}
