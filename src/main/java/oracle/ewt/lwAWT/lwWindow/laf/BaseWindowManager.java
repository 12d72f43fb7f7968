package oracle.ewt.lwAWT.lwWindow.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Enumeration;
import java.util.Vector;

import oracle.ewt.event.tracking.MouseGrabProvider;
import oracle.ewt.event.tracking.TrackingUtils;
import oracle.ewt.graphics.GraphicUtils;
import oracle.ewt.lwAWT.KeyProcessor;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwWindow.Desktop;
import oracle.ewt.lwAWT.lwWindow.DesktopEvent;
import oracle.ewt.lwAWT.lwWindow.DesktopListener;
import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.ewt.lwAWT.lwWindow.WindowManager;
import oracle.ewt.lwAWT.lwWindow.WindowType;

/**
 * WindowManager implementation that essentially emulates the native windowing
 * behavior provided by AWT.
 */
public class BaseWindowManager
  implements WindowManager, DesktopListener, ComponentListener
{
  /**
   * Activate the desired window manager for the specified desktop.
   * @param desktop The Desktop we are managing windows on; may be <code>null</code>
   */
  public void setDesktop(Desktop desktop)
  {
    // Calling this again with the current desktop does nothing, so the listeners and grabs are
    // never registered twice.
    if (desktop != _desktop)
    {
      if (_desktop != null)
      {
        // remove mouse grab *before* null-ing out _desktop
        _activationList = null;
        _navigationList = null;
        _activeWindow = null;

        // Teardown runs only for a previous desktop. The grab is removed through the stored
        // _grabProvider, so it does not depend on _desktop.
        _desktop.removeDesktopListener(this);
        _removeMouseGrab();

        // unregister from receiving key events
        if (_desktop instanceof KeyProcessor)
        {
          ((KeyProcessor)_desktop).removePostKeyListener(
                                     KeyWindowActivater.getInstance());
        }
      }

      // Assign before _addMouseGrab below, which reads _desktop to find the grab provider.
      _desktop = desktop;

      if (desktop != null)
      {
        // set up the initial activation and navigation lists from this
        // desktop's set of windows
        Enumeration windows = desktop.getWindows();
        // Both lists start in the desktop's enumeration order. If several windows report active,
        // the last one enumerated becomes _activeWindow.
        _activationList = new Vector(1);
        _navigationList = new Vector(1);
        while (windows.hasMoreElements())
        {
          LWWindow win = (LWWindow)windows.nextElement();
          _activationList.addElement(win);
          _navigationList.addElement(win);

          if (win.isActive())
          {
            _activeWindow = win;
          }
        }

        // register to pick up mouse activation
        _addMouseGrab();

        // Listen for changes in the window hierarchy
        desktop.addDesktopListener(this);

        // register for key events
        if (desktop instanceof KeyProcessor)
        {
          ((KeyProcessor)desktop).addPostKeyListener(
                                    KeyWindowActivater.getInstance());
        }
      }
    }
  }

  /**
   * Indicate that the window is being resized, and draw the initial
   * resize border.
   * @param window the window being resized.
   */
  public void beginResizingWindow(LWWindow window)
  {
    // The border is drawn in XOR mode, so drawing the same rectangle twice erases it. Exactly one
    // outline is on screen from here until endResizingWindow, and _resizeRect always holds the
    // rectangle last drawn.
    window.setReshaping(true);

    _resizeRect = ((Component)window).getBounds();
    _drawResizeBorder(window,
                      _resizeRect.x, _resizeRect.y,
                      _resizeRect.width, _resizeRect.height);
  }

  /**
   * Try to size the window to the specified metrics.
   * If the metrics aren't valid, try correcting them to a reasonable value.
   * @param window the window being moved.
   * @param x the window's new x location.
   * @param y the window's new y location.
   * @param width the window's new width.
   * @param height the window's new height.
   */
  public void resizeWindow(LWWindow window, int x, int y, int width, int height)
  {
    // Erase the outline at the previously tracked bounds before clamping and drawing the new one.
    _drawResizeBorder(window,
                      _resizeRect.x, _resizeRect.y,
                      _resizeRect.width, _resizeRect.height);

    // The left and top edges are clamped to 0 only while they move outward past the desktop
    // origin; the shrink goes into width/height so the opposite edge stays put. Example: x = -30,
    // width = 200 gives x = 0, width = 170.
    Dimension size = window.getDesktop().getDesktopComponent().getSize();

    // Make sure the window is still partially visible by ensuring that at
    // least 2 pixels of padding remain on-screen.
    if ((x < _resizeRect.x) && (x < 0))
    {
      width += x;
      x = 0;
    }
    else if (x > (size.width - _RESIZE_BORDER_THICKNESS))
    {
      x = size.width - _RESIZE_BORDER_THICKNESS;
    }

    if ((y < _resizeRect.y) && (y < 0))
    {
      height += y;
      y = 0;
    }
    else if (y > (size.height - _RESIZE_BORDER_THICKNESS))
    {
      y = size.height - _RESIZE_BORDER_THICKNESS;
    }

  	// The right edge may grow past the desktop only if it was already beyond it. If it falls below
  	// 2 pixels, the width is raised to keep 2 pixels on screen. Example: x = -10, width = 5 gives
  	// width = 12, so the right edge is at 2.
  	int dx = x + width;
    if ((dx > (_resizeRect.x + _resizeRect.width)) && (dx > size.width))
      width = size.width - x;
    else if (dx < _RESIZE_BORDER_THICKNESS)
      width = _RESIZE_BORDER_THICKNESS - x;

  	int dy = y + height;
    if ((dy > (_resizeRect.y + _resizeRect.height)) && (dy > size.height))
      height = size.height - y;
    else if (dy < _RESIZE_BORDER_THICKNESS)
      height = _RESIZE_BORDER_THICKNESS - y;

    // Store the clamped values so that the next erase hits exactly the outline drawn below.
    _resizeRect.x = x;
    _resizeRect.y = y;
    _resizeRect.width = width;
    _resizeRect.height = height;
    _drawResizeBorder(window,
                      _resizeRect.x, _resizeRect.y,
                      _resizeRect.width, _resizeRect.height);
  }

  /**
   * Indicate that the window is no longer being resized.
   * @param window the window being resized.
   * @param commit whether the tracked bounds are applied to the window.
   */
  public void endResizingWindow(LWWindow window, boolean commit)
  {
    _drawResizeBorder(window,
                      _resizeRect.x, _resizeRect.y,
                      _resizeRect.width, _resizeRect.height);

    // Without commit, the outline is simply erased and the window keeps its old bounds. The
    // reshaping flag is cleared either way.
    if (commit)
    {
      ((Component)window).setBounds(_resizeRect.x, _resizeRect.y,
                                    _resizeRect.width, _resizeRect.height);
      ((java.awt.Container)window).validate();
    }

    window.setReshaping(false);
  }

  /**
   * Indicate that the window is being moved, and draw the initial
   * move border.
   * @param window the window being moved.
   */
  public void beginMovingWindow(LWWindow window)
  {
    // The move outline uses the window's current size. That size is read again on each call, so it
    // must not change during a move or the erase would miss.
    window.setReshaping(true);

    Dimension size = ((Component)window).getSize();
    _movePoint = ((Component)window).getLocation();
    _drawResizeBorder(window, _movePoint.x, _movePoint.y,
                      size.width, size.height);
  }

  /**
   * Move the window to the specified location.
   * @param window the window being moved.
   * @param newx the window's new x location.
   * @param newy the window's new y location.
   */
  public void moveWindow(LWWindow window, int newx, int newy)
  {
    Dimension size = ((Component)window).getSize();

    _drawResizeBorder(window, _movePoint.x, _movePoint.y,
                      size.width, size.height);

    // _movePoint is updated in place and applied by endMovingWindow only when committed.
    _movePoint.x = newx;
    _movePoint.y = newy;
    _drawResizeBorder(window, _movePoint.x, _movePoint.y,
                      size.width, size.height);
  }

  /**
   * Indicate that the window is no longer being moved.
   * @param window the window being moved.
   * @param commit whether the tracked location is applied to the window.
   */
  public void endMovingWindow(LWWindow window, boolean commit)
  {
    Dimension size = ((Component)window).getSize();
    _drawResizeBorder(window, _movePoint.x, _movePoint.y,
                      size.width, size.height);

    if (commit)
    {
      ((Component)window).setLocation(_movePoint.x, _movePoint.y);
    }

    window.setReshaping(false);
  }

  /**
   * Called when the desktop has been added; registers the mouse grab.
   * @see oracle.ewt.lwAWT.lwWindow.DesktopListener#desktopAdded
   */
  public void desktopAdded(DesktopEvent e)
  {
    _addMouseGrab();
  }

  /**
   * Called when the desktop has been removed; removes the mouse grab.
   * @see oracle.ewt.lwAWT.lwWindow.DesktopListener#desktopRemoved
   */
  public void desktopRemoved(DesktopEvent e)
  {
    _removeMouseGrab();
  }

  /**
   * Transfers activation to the next traversable window in the
   * navigation list.
   * @see oracle.ewt.lwAWT.lwWindow.WindowManager#transferActivationForward
   */
  public void transferActivationForward()
  {
    // Pushing the active window to the end lets the scan below find the next window first. It is
    // only picked again if it is the sole candidate.
    LWWindow modal = null;
    if (_activeWindow != null)
    {
      // move the current active window to the end of the list
      _navigationList.removeElement(_activeWindow);
      _navigationList.addElement(_activeWindow);

      // The nearest modal window in the leader chain, including the active window itself, confines
      // activation to the windows it leads.
      for (LWWindow w = _activeWindow; w != null; w = w.getLeader())
      {
        if (w.isModal())
        {
          modal = w;
          break;
        }
      }
    }
    else
    {
      // no active window: use the first visible modal window in
      // activation order
      int size = _activationList.size();
      // Relies on _activationList having been set by setDesktop.
      for (int i = 0; i < size; i++)
      {
        LWWindow w = (LWWindow)_activationList.elementAt(i);
        if (w.isModal() && ((Component) w).isVisible())
        {
          modal = w;
          break;
        }
      }
    }

    // now try to find the next suitable natural candidate in the
    // natural navigation list
    Enumeration windows = _navigationList.elements();
    // If no window qualifies, nothing is activated and no window stays active.
    if (modal == null)
    {
      while (windows.hasMoreElements())
      {
        LWWindow win = (LWWindow)windows.nextElement();
        if (_isTraversible(win))
        {
          win.setActive(true);
          break;
        }
      }
    }
    else
    {
      while (windows.hasMoreElements())
      {
        LWWindow win = (LWWindow)windows.nextElement();
        if (_isTraversible(win))
        {
          // only restrict to windows that are led by the modal window
          for (LWWindow w = win; w != null; w = w.getLeader())
          {
            if (w == modal)
            {
              win.setActive(true);
              return;
            }
          }
        }
      }
    }
  }

  /**
   * Transfers activation to the prior traversable window in the
   * navigation list.
   * @see oracle.ewt.lwAWT.lwWindow.WindowManager#transferActivationBackward
   */
  public void transferActivationBackward()
  {
    // Unlike the forward case, the active window is not moved, and the list is scanned from its
    // end.
    LWWindow modal = null;
    if (_activeWindow != null)
    {
      for (LWWindow w = _activeWindow; w != null; w = w.getLeader())
      {
        if (w.isModal())
        {
          modal = w;
          break;
        }
      }
    }

    // now try to find the next suitable natural candidate in the
    // natural navigation list
    int index = _navigationList.size() - 1;
    if (modal == null)
    {
      while (index >= 0)
      {
        LWWindow win = (LWWindow)_navigationList.elementAt(index);
        if (_isTraversible(win))
        {
          win.setActive(true);
          break;
        }
        index--;
      }
    }
    else
    {
      while (index >= 0)
      {
        LWWindow win = (LWWindow)_navigationList.elementAt(index);
        if (_isTraversible(win))
        {
          // only restrict to windows that are led by the modal window
          for (LWWindow w = win; w != null; w = w.getLeader())
          {
            if (w == modal)
            {
              win.setActive(true);
              return;
            }
          }
        }
        index--;
      }
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // Window Manager Event Handling Callbacks                               //
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Callback for when a window has been added to the desktop that this
   * WindowManager is installed on.
   */
  public void windowAdded(DesktopEvent e)
  {
    Component comp = e.getWindow();

    // New windows go to the end of both lists. The listener lets componentHidden hand activation
    // on when the active window is hidden.
    _activationList.addElement(comp);
    _navigationList.addElement(comp);
    comp.addComponentListener(this);
  }

  /**
   * Callback for when a window has been removed from the desktop that this
   * WindowManager is installed on.
   */
  public void windowRemoved(DesktopEvent e)
  {
    Component comp = e.getWindow();

    _activationList.removeElement(comp);
    _navigationList.removeElement(comp);
    // Activation is passed on only if no window is active once the removed window has left both
    // lists.
    if (_activeWindow == null)
    {
      transferActivationForward();
    }
    comp.removeComponentListener(this);
  }

  /**
   * Makes the specified window the active window, deactivating the
   * previously active one and moving the window to the front of the
   * activation and navigation lists.
   * Other classes outside the package should call <code>setActive</code>
   * on the window.
   * @param win the window to become the active window.
   * @return false if the previously active window refused to deactivate.
   */
  public boolean activateWindow(LWWindow win)
  {
    // Activating the window that is already active succeeds without changing either list.
    if (_activeWindow != win)
    {
      // The previous window may refuse to deactivate; then nothing changes and false is returned.
      if (_activeWindow == null || _activeWindow.setActive(false))
      {
        _activeWindow = win;

        // The activated window moves to index 0 of both lists. The activation list thus holds
        // most-recently-active first.
        _activationList.removeElement(win);
        _activationList.insertElementAt(win, 0);
        _navigationList.removeElement(win);
        _navigationList.insertElementAt(win, 0);
        return true;
      }

      return false;
    }

    return true;
  }

  /**
   * Deactivates the window. Note that this method does not cause another
   * window to become active; some other code must perform this function (if
   * desired).
   * <p>Other classes outside the package should call <code>setActive()</code>
   * on the window.
   * @param win the window that will become inactive.
   */
  public void deactivateWindow(LWWindow win)
  {
    // Clears the active window whichever window is passed.
    _activeWindow = null;
  }

  /**
   * Sizes a window to the visible area of the desktop, limited by the
   * window's maximum size, remembering its bounds for a later restore.
   * @param win the window to be maximized.
   */
  public void maximizeWindow(LWWindow win)
  {
    Component dt = win.getDesktop().getDesktopComponent();
    Dimension size = dt.getSize();
    // Bounds are saved only when none are stored, so maximizing a minimized window keeps its
    // earlier normal bounds, not the icon bounds.
    if (((LWComponent)win).getClientProperty(_CLIENTPROP_RESTORE_BOUNDS) == null)
    {
      ((LWComponent)win).putClientProperty(_CLIENTPROP_RESTORE_BOUNDS,
                                           ((Component)win).getBounds());
    }
    // Shows contents again in case the window was minimized.
    _setWindowContentsVisible(win, true);

    // Clipping to the parents limits the window to the visible part of the desktop.
    Rectangle r = new Rectangle(0, 0, size.width, size.height);
    if (dt instanceof LWComponent)
    {
      ((LWComponent)dt).clipToParents(r);
    }

    // Example: a 1024x768 visible area and a 640x2000 maximum size give 640x768.
    Dimension ws = ((java.awt.Container)win).getMaximumSize();

    // if the window doesn't resize itself automatically, we may
    // need to do it here
    if (r.width > ws.width)
    {
      r.width = ws.width;
    }
    if (r.height > ws.height)
    {
      r.height = ws.height;
    }

    ((Component)win).setBounds(r);
    ((java.awt.Container)win).validate();
  }

  /**
   * Minimizes the window. Windows that are neither minimizable nor frames
   * are just hidden; others have their contents hidden and are moved to
   * a free minimized position on the desktop.
   * @param win the window to be minimized.
   */
  public void minimizeWindow(LWWindow win)
  {
    // Windows that are not minimizable and not frames are only hidden; no restore bounds are saved
    // for them.
    if (!win.isMinimizable() && win.getType() != WindowType.FRAME)
    {
      win.setVisible(false);
      return;
    }
    // Activation moves away before the window shrinks. This also sends it to the end of the
    // navigation list.
    if (win.isActive())
    {
      transferActivationForward();
    }
    if (((LWComponent)win).getClientProperty(_CLIENTPROP_RESTORE_BOUNDS) == null)
    {
      ((LWComponent)win).putClientProperty(_CLIENTPROP_RESTORE_BOUNDS,
                                           ((Component)win).getBounds());
    }
    _setWindowContentsVisible(win, false);
    ((Component)win).setBounds(_getMinimizeBounds(win));
    ((java.awt.Container)win).validate();
  }

  /**
   * Restores a maximized window's original size and position.
   * @param win the window to restore.
   * @see WindowManager#maximizeWindow
   */
  public void restoreMaximizedWindow(LWWindow win)
  {
    // Expects bounds saved by maximizeWindow or minimizeWindow. They are cleared afterwards so the
    // next maximize records fresh bounds.
    Rectangle r = (Rectangle)((LWComponent)win).getClientProperty(_CLIENTPROP_RESTORE_BOUNDS);
    ((Component)win).setBounds(r);
    ((java.awt.Container)win).validate();
    ((LWComponent)win).putClientProperty(_CLIENTPROP_RESTORE_BOUNDS,
                                         null);
  }

  /**
   * Restores a minimized window.
   * @param win the window to restore.
   * @see WindowManager#restoreMaximizedWindow
   */
  public void restoreMinimizedWindow(LWWindow win)
  {
    ((LWComponent)win).putClientProperty(_CLIENTPROP_MINIMIZE_BOUNDS,
                                         ((Component)win).getBounds());
    // The icon bounds saved just above let the next minimize reuse the same slot. With no restore
    // bounds, the window is shown instead of resized.
    _setWindowContentsVisible(win, true);
    Rectangle r = (Rectangle)((LWComponent)win).getClientProperty(_CLIENTPROP_RESTORE_BOUNDS);
    if (r == null)
    {
      win.setVisible(true, false);
    }
    else
    {
      ((Component)win).setBounds(r);
      ((LWComponent)win).putClientProperty(_CLIENTPROP_RESTORE_BOUNDS,
                                           null);
    }
    ((java.awt.Container)win).validate();
  }

  ///////////////////////////////////////////////////////////////////////////
  // Event Handling Callbacks                                              //
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Listen for hidden windows and activate the next if necessary.
   * @see ComponentListener#componentHidden
   */
  public void componentHidden(ComponentEvent e)
  {
    // Only acts when the hidden window was active and has been deactivated by the time this
    // arrives.
    if (_activeWindow == null)
    {
      transferActivationForward();
    }
  }
  /**
   * Required by ComponentListener; moves, resizes and shows need no action.
   */
  public void componentMoved(ComponentEvent e)
  {}
  public void componentResized(ComponentEvent e)
  {}
  public void componentShown(ComponentEvent e)
  {}

  ///////////////////////////////////////////////////////////////////////////
  // Private Methods                                                       //
  ///////////////////////////////////////////////////////////////////////////

  private void _drawResizeBorder(LWWindow win, int x, int y, int w, int h)
  {
    // The rectangle is drawn black in XOR mode against the desktop background. A second identical
    // call restores the pixels.
    Component dt = win.getDesktop().getDesktopComponent();
    Graphics g = dt.getGraphics();
    Color c = dt.getBackground();
    if (c instanceof SystemColor)
    {
      // convert a system color to a plain color for XOR drawing
      c = new Color(c.getRGB());
    }

    g.setColor(Color.black);
    g.setXORMode(c);
    // Inset by one pixel so the outline lies inside the given bounds.
    GraphicUtils.drawRect(g, x+1, y+1, w-2, h-2,
                          _RESIZE_BORDER_THICKNESS);

    // flush the drawing to the screen
    ((Component)win).getToolkit().sync();
  }

  private void _addMouseGrab()
  {
    // Requires _desktop to be set. Without a provider, no mouse activation is registered.
    _grabProvider =
        TrackingUtils.getMouseGrabProvider(_desktop.getDesktopComponent());

    if (_grabProvider != null)
    {
      // register with MouseGrabProvider to pick up mouse events
      _grabProvider.addMouseGrab(MouseWindowActivater.getInstance());
      // The same singleton is added to both grabs, so removal must use getInstance() as well.
      _grabProvider.addMouseMotionGrab(MouseWindowActivater.getInstance());
    }
  }

  private void _removeMouseGrab()
  {
    if (_grabProvider != null)
    {
      // registered with MouseGrabProvider to pick up mouse events
      _grabProvider.removeMouseGrab(MouseWindowActivater.getInstance());
      _grabProvider.removeMouseMotionGrab(MouseWindowActivater.getInstance());
      // Cleared so a second removal, e.g. desktopRemoved then setDesktop, does nothing.
      _grabProvider = null;
    }
  }

  private int _getActualReadingDirection()
  {
    // desktops that are not LWComponents are treated as left-to-right (1)
    Component dt = _desktop.getDesktopComponent();
    return ((dt instanceof LWComponent)
            ? ((LWComponent)dt).getActualReadingDirection()
            : 1);
  }

  /**
   * Figure out where a minimized window should go.
   */
  private Rectangle _getMinimizeBounds(LWWindow win)
  {
    // The desktop component must be an LWComponent here because of the cast to call clipToParents.
    // gapY and gapX undo the desktop's offset within its parent.
    Component dt = _desktop.getDesktopComponent();
    Dimension dtd = new Dimension();
    Rectangle br = dt.getBounds();
    int gapY = -br.y;
    int gapX = -br.x;

    br.y = 0;
    ((LWComponent)dt).clipToParents(br);
    dtd.width = br.width;
    dtd.height = br.height;

    // The bounds of every other minimized window; a candidate slot must not overlap any of them.
    Rectangle occupied[] = _getMinimizedRects(win);

    // reuse the previous minimized position if it is still free and visible
    Rectangle saved = (Rectangle)((LWComponent)win).getClientProperty(_CLIENTPROP_MINIMIZE_BOUNDS);
    // The previous icon slot is reused only if it is free and both its corners lie in the visible
    // area.
    if (saved != null && !_rectIntersects(saved, occupied) &&
        br.contains(saved.x, saved.y) &&
        br.contains(saved.x + saved.width, saved.y + saved.height))
    {
      return saved;
    }

    // The minimum size is used as the icon size.
    Dimension ms = ((java.awt.Container)win).getMinimumSize();

    // fill rows from the bottom of the desktop upwards; within a row start
    // at the left, or at the right for right-to-left reading direction (2)
    int x = 0;
    // Rows go upward from the bottom in steps of the icon height. Example: visible height 400,
    // icon height 30 gives rows at 370, 340, ... down to 10. If no slot is free, a bottom-left
    // rectangle is returned even if it overlaps.
    for (int y = gapY + dtd.height - ms.height; y >= 0; y -= ms.height)
    {
      // A slot whose right edge would exactly meet the desktop edge is skipped. Example: width
      // 300, icon width 100 tries x = 0 and 100 only.
      for (; x + ms.width < dtd.width; x += ms.width)
      {
        Rectangle r;
        if (_getActualReadingDirection() == 2)
        {
          // Right-to-left mirrors the column: x = 0 maps to the rightmost slot.
          r = new Rectangle(dtd.width - x - ms.width + gapX, y,
                            ms.width, ms.height);
        }
        else
        {
          r = new Rectangle(x + gapX, y, ms.width, ms.height);
        }

        if (!_rectIntersects(r, occupied))
        {
          return r;
        }
      }
      // Each row starts again at the first column.
      x = 0;
    }

    // no free position found
    return new Rectangle(0, br.y + dtd.height - ms.height, ms.width, ms.height);
  }

  /**
   * Returns an empty array when no other window is minimized. The array grows by one element per
   * match.
   */
  private Rectangle[] _getMinimizedRects(LWWindow except)
  {
    Rectangle[] result = new Rectangle[0];
    Enumeration wins = _desktop.getWindows();
    while (wins.hasMoreElements())
    {
      LWWindow w = (LWWindow)wins.nextElement();
      if (w != except && w.isMinimized())
      {
        Rectangle rects[] = new Rectangle[result.length + 1];
        System.arraycopy(result, 0, rects, 0, result.length);
        result = rects;
        result[result.length - 1] = ((Component)w).getBounds();
      }
    }

    return result;
  }

  /**
   * Palette windows are never reached by activation traversal, even when visible and enabled.
   */
  private boolean _isTraversible(LWWindow win)
  {
    return (((Component)win).isVisible() && ((Component)win).isEnabled() &&
            win.getType() != WindowType.PALETTE);
  }

  /**
   * Convenience method for iterating over a list of
   * rectangles and returning true if a set of bounds
   * intersects the currently-specified rectangle.
   */
  private boolean _rectIntersects(Rectangle rect, Rectangle[] list)
  {
    for (int i = 0; i < list.length; i++)
    {
      if (rect.intersects(list[i]))
        return true;
    }

    return false;
  }

  /**
   * Only the content and menu bar change visibility; the window itself stays shown.
   */
  private void _setWindowContentsVisible(LWWindow win, boolean visible)
  {
    Component comp = win.getContent();
    if (comp != null)
      comp.setVisible(visible);

    // Sometimes the menubar is not a child of the window's content
    // component; therefore, we need to hide it separately.
    comp = win.getMenuBar();
    if (comp != null)
      comp.setVisible(visible);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Member Variables                                                      //
  ///////////////////////////////////////////////////////////////////////////

  private Desktop _desktop;

  // used by the resizing processing to track the resized border
  private Rectangle _resizeRect;

  // used by the moving processing to track the drag point
  private Point _movePoint;

  // the currently active window
  private LWWindow _activeWindow;

  // the desktop mouse grab provider
  private MouseGrabProvider _grabProvider;

  // window list for implementing temporal activation order
  private Vector _activationList;

  // window list for implementing spatial natural navigation order
  private Vector _navigationList;

  private Window _window;

  // thickness of the resize border
  private static final int _RESIZE_BORDER_THICKNESS = 2;

  /**
   * Client property keys; both values are Rectangles in desktop coordinates.
   */
  private static final String _CLIENTPROP_RESTORE_BOUNDS = "restoreBounds";
  private static final String _CLIENTPROP_MINIMIZE_BOUNDS = "minimizeBounds";
}
