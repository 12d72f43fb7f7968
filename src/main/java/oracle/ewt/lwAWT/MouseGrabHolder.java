package oracle.ewt.lwAWT;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import oracle.ewt.event.tracking.GlassMouseGrabProvider;
import oracle.ewt.event.tracking.MouseGrabProvider;
import oracle.ewt.popup.PopupOwner;

/**
 * The mouse grab provider of a BufferedApplet or BufferedFrame. The mouse grabs of the
 * components inside go to the provider set here; without one there are none.
 */
class MouseGrabHolder implements MouseGrabProvider
{
  /**
   * The owner is the container whose components grab the mouse; it shows the glass.
   */
  public MouseGrabHolder(Container owner)
  {
    _owner = owner;
  }

  public MouseGrabProvider getMouseGrabProvider()
  {
    return _mouseGrabProvider;
  }

  /**
   * The glass of a GlassMouseGrabProvider is shown as a popup over the whole inside of the
   * owner, above the other children, so the mouse events reach it first; it follows the
   * owner's size.
   */
  public void setMouseGrabProvider(MouseGrabProvider provider)
  {
    // The owner must be a PopupOwner: this cast runs on every call, even when neither the old nor
    // the new provider is a glass.
    PopupOwner popups = (PopupOwner)_owner;
    // The old glass is taken off before the provider is replaced, so switching providers leaves at
    // most one glass among the popups.
    if (_mouseGrabProvider instanceof GlassMouseGrabProvider)
      popups.removePopup(((GlassMouseGrabProvider)_mouseGrabProvider).getProxyComponent());

    _mouseGrabProvider = provider;

    if (provider instanceof GlassMouseGrabProvider)
    {
      // The resize listener is added once and kept. When the provider later stops being a glass,
      // _fitMouseGrabGlass does nothing.
      if (_glassFitter == null)
      {
        _glassFitter = new ComponentAdapter()
        {
          public void componentResized(ComponentEvent e)
          {
            _fitMouseGrabGlass();
          }
        };
        _owner.addComponentListener(_glassFitter);
      }
      Component glass = ((GlassMouseGrabProvider)provider).getProxyComponent();
      popups.addPopup(glass);
      // The glass is fitted before it is shown, so showPopup gets the inner position just set.
      _fitMouseGrabGlass();
      popups.showPopup(glass, glass.getX(), glass.getY());
    }
  }

  public void addMouseGrab(MouseListener listener)
  {
    // Without a provider, grabs are dropped and not remembered for a later provider.
    if (_mouseGrabProvider != null)
      _mouseGrabProvider.addMouseGrab(listener);
  }

  public void removeMouseGrab(MouseListener listener)
  {
    if (_mouseGrabProvider != null)
      _mouseGrabProvider.removeMouseGrab(listener);
  }

  public void addMouseMotionGrab(MouseMotionListener listener)
  {
    if (_mouseGrabProvider != null)
      _mouseGrabProvider.addMouseMotionGrab(listener);
  }

  public void removeMouseMotionGrab(MouseMotionListener listener)
  {
    if (_mouseGrabProvider != null)
      _mouseGrabProvider.removeMouseMotionGrab(listener);
  }

  public void processMouseGrabs(MouseEvent event)
  {
    if (_mouseGrabProvider != null)
      _mouseGrabProvider.processMouseGrabs(event);
  }

  private void _fitMouseGrabGlass()
  {
    if (_mouseGrabProvider instanceof GlassMouseGrabProvider)
    {
      // Owner 200x100 with insets of 5 on each side: the glass gets bounds (5, 5, 190, 90).
      Insets insets = _owner.getInsets();
      ((PopupOwner)_owner).setPopupBounds(
        ((GlassMouseGrabProvider)_mouseGrabProvider).getProxyComponent(),
        insets.left, insets.top,
        _owner.getWidth() - insets.left - insets.right,
        _owner.getHeight() - insets.top - insets.bottom);
    }
  }

  private final Container   _owner;
  private MouseGrabProvider _mouseGrabProvider;
  private ComponentAdapter  _glassFitter;
}
