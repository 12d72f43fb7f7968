package oracle.forms.ui.mdi;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import oracle.ewt.EwtComponent;
import oracle.ewt.imageCanvas.ImageCanvas;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwWindow.Desktop;
import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.ewt.lwAWT.lwWindow.WindowType;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.util.LocaleUtils;

/**
 * Lays out the desktop's scroll box in the center. The image pane (menu bar plus image) and the
 * horizontal tool bars go north, the vertical tool bars west and the status bar south. Each bar
 * comes from a client property on the active window or its leaders, else from the default.
 */
public class MDIContainer
  extends    LWComponent
  implements ComponentListener
           , PropertyChangeListener
{
  private     Desktop     _desktop;             // Desktop we're containing
  private        LWWindow     _activeWindow;         // Our active window

  // The panes of our border layout
  private     LWComponent _northPane;           // North side panel
  private     LWComponent _imagePane;           // Image and menu bar pane
  private     LWComponent _westPane;            // West side panel
  /**
   * _box is the only child of this pane, so invalidating _box re-lays out just the desktop area.
   */
  private     EwtComponent   _borderComp;        // The center component holding the desktop
  private     ScrollBox       _box;

  /**
   * This container's size at the previous resize event, used to compute the width change. It stays
   * null until the first event.
   */
  private     Dimension   _size;
  // Default content for our border layout
  private     Component   _defaultVerticalClientToolBar;
  private     Component   _defaultHorizontalClientToolBar;

  private     Component   _defaultMenuBar;
  private     Component   _defaultHorizontalToolBar;
  private     Component   _defaultVerticalToolBar;
  private     Component   _defaultStatusBar;

  // Components currently attached to our panes - we need to remember these
  // in order to correctly update when our container has new client properties
  private     Component     _addedVerticalClientToolBar;
  /**
   * Each bar is compared by identity with these fields, so the same component is never removed and
   * added back.
   */
  private     Component     _addedHorizontalClientToolBar;

  private     Component     _addedMenuBar;
  private     Component     _addedHorizontalToolBar;
  private     Component     _addedVerticalToolBar;
  private     Component     _addedStatusBar;

  private     Dimension     _canvasSize = new Dimension(0, 0);

  /**
   * Nesting depth of suspendPainting. While it is non-zero, every validate in this class is
   * skipped. Calls must be paired with resumePainting.
   */
  private    int     _freezeCount;


    /**
     * Constructor
     *
     *
     * @param   desktop       the desktop to this MDIContactiner is bound
     * @param   image         the image shown on the east side of the image pane
     */
  public MDIContainer(
    Desktop desktop,
    Image   image)
  {
    _borderComp = new EwtComponent();

    // Create the pane for the center area with the "content" (the Desktop)
    _borderComp.setLayout(new BorderLayout());
    // Wrap the Desktop in a ScrollBox container
    _box = new ScrollBox(desktop.getDesktopComponent(), ScrollBox.DISPLAY_AS_NEEDED, ScrollBox.DISPLAY_AS_NEEDED);
    // No border painter on the ScrollBox
    _box.setBorderPainter(null);
    _borderComp.add(BorderLayout.CENTER, _box);

    // Create the top area, in order to attach image and menu bar
    // to a BorderLayout.
    _northPane = new LWComponent();
    _northPane.setLayout(new BorderLayout());

    _imagePane = new LWComponent();
    _imagePane.setLayout(new BorderLayout());

    _northPane.add(BorderLayout.NORTH, _imagePane);

    // The image is added as the eastern component of the image pane
    if (image != null)
      _imagePane.add(BorderLayout.EAST, new ImageCanvas(image));

    // Create the panel for the vertical tool bars.
    _westPane = new LWComponent();
    _westPane.setLayout(new BorderLayout());

    // Now create the MDI container and add all panes in a border layout
    setLayout(new BorderLayout());
    add(BorderLayout.NORTH,  _northPane);
    add(BorderLayout.CENTER, _borderComp);
    add(BorderLayout.WEST,   _westPane);

    // Add a property tracker
    new ActivationTracker(desktop).addPropertyChangeListener(this);
    // And finally add ourself as component listener to catch size changes
    desktop.getDesktopComponent().addComponentListener(this);

    _desktop = desktop;
  }

  /*------------------------------------------------------------------------
   * Private and package methods only
   *------------------------------------------------------------------------*/
  /** Set the active window */
  void __setActiveWindow(LWWindow activeWindow)
  { _activeWindow = activeWindow; }

  /** Updates the top attached horizontal client tool bar component */
  void __updateHorizontalClientToolBar(LWWindow newWindow)
  {
    // Determine which horizontal cient tool bar shall be used
    Component newToolBar = (Component) _getWindowProperty(newWindow,
                                                          "mdiHorizontalClientToolBar");

    // A null result, meaning no window property and no default, empties that slot.
    if (newToolBar == null)
      // So get the default horizontal client toolbar and use that
      newToolBar = getDefaultHorizontalClientToolBar();

    // Check whether both components are different
    if (newToolBar != _addedHorizontalClientToolBar)
    {
      // Differ? Then remove the old one and make the new one visible
      if (_addedHorizontalClientToolBar != null)
      {
        _northPane.remove(_addedHorizontalClientToolBar);
        // Remove ourself as listener from the old component
        _addedHorizontalClientToolBar.removeComponentListener(this);
      }

      // Add the new component, too
      if (newToolBar != null)
      {
        _northPane.add(BorderLayout.SOUTH, newToolBar);
        // Add ourself as component listener to catch size changes
        newToolBar.addComponentListener(this);
      }
      // Store newly added component, to remember and use it next time
      _addedHorizontalClientToolBar = newToolBar;
    }
  }

  /** Updates the attached horizontal tool bar component */
  void __updateHorizontalToolBar(LWWindow newWindow)
  {

    // Determine which horizontal tool bar shall be used
    Component newToolBar = (Component) _getWindowProperty(newWindow,
                                                          "mdiHorizontalToolBar");

    // This bar sits at CENTER of the north pane, under the image pane and above the horizontal
    // client tool bar (SOUTH).
    if (newToolBar == null)
      // So get the default horizontal toolbar and use that
      newToolBar = getDefaultHorizontalToolBar();

    // Check whether both components are different
    if (newToolBar != _addedHorizontalToolBar)
    {
      // Differ? Then remove the old one and make the new one visible
      if (_addedHorizontalToolBar != null)
      {
        _northPane.remove(_addedHorizontalToolBar);
        // Remove ourself as listener from the old component
        _addedHorizontalToolBar.removeComponentListener(this);
      }

      // Add the new component, too
      if (newToolBar != null)
      {
        _northPane.add(BorderLayout.CENTER, newToolBar);
        // Add ourself as component listener to catch size changes
        newToolBar.addComponentListener(this);
      }

      // Store newly added component, to remember and use it next time
      _addedHorizontalToolBar = newToolBar;
    }
  }

  /** Updates the attached menu bar component */
  void __updateMenuBar(LWWindow newWindow)
  {
    // Determine which menu bar shall be used
    Component newMenuBar = (Component) _getWindowProperty(newWindow, "mdiMenuBar");

    if (newMenuBar == null)
      // So get the default menu bar and use that
      newMenuBar = getDefaultMenuBar();

    // Check whether both components are different
    if (newMenuBar != _addedMenuBar)
    {
      // Differ? Then remove the old one and make the new one visible
      if (_addedMenuBar != null)
      {
        _imagePane.remove(_addedMenuBar);
      }

      // The menu bar takes CENTER of the image pane; the image, if any, stays EAST of it.
      if (newMenuBar != null)
      {
        _imagePane.add(BorderLayout.CENTER, newMenuBar);
      }

      // Store newly added component, to remember and use it next time
      _addedMenuBar = newMenuBar;
    }
  }

  /** Updates the attached status bar component */
  void __updateStatusBar(LWWindow newWindow)
  {
    // Determine which status bar shall be used
    Component newStatusBar = (Component) _getWindowProperty(newWindow, "mdiStatusBar");

    // The status bar goes directly into this container's SOUTH slot, not into a pane.
    if (newStatusBar == null)
      // So get the default status bar and use that
      newStatusBar = getDefaultStatusBar();

    // Check whether both components are different
    if (newStatusBar != _addedStatusBar)
    {
      // Differ? Then remove the old one and make the new one visible
      if (_addedStatusBar != null)
      {
        remove(_addedStatusBar);
      }

      // Add the new component, too
      if (newStatusBar != null)
      {
        add(BorderLayout.SOUTH, newStatusBar);
      }
      // Store newly added component, to remember and use it next time
      _addedStatusBar = newStatusBar;
    }
  }

  /** Updates the attached vertical client tool bar component */
  void __updateVerticalClientToolBar(LWWindow newWindow)
  {

    // Determine which vertical cient tool bar shall be used
    Component newToolBar = (Component) _getWindowProperty(newWindow,
                                                          "mdiVerticalClientToolBar");

    if (newToolBar == null)
      // So get the default vertical client toolbar and use that
      newToolBar = getDefaultVerticalClientToolBar();

    // Check whether both components are different
    if (newToolBar != _addedVerticalClientToolBar)
    {
      // Differ? Then remove the old one and make the new one visible
      if (_addedVerticalClientToolBar != null)
      {
        _westPane.remove(_addedVerticalClientToolBar);

        // Remove ourself as listener from the old component
        _addedVerticalClientToolBar.removeComponentListener(this);
      }

      // Add the new component, too
      if (newToolBar != null)
      {
        _westPane.add(BorderLayout.EAST, newToolBar);

        // Add ourself as component listener to catch size changes
        newToolBar.addComponentListener(this);
      }

      // Store newly added component, to remember and use it next time
      _addedVerticalClientToolBar = newToolBar;
    }
  }

  /** Updates the attached vertical tool bar component  */
  void __updateVerticalToolBar(LWWindow newWindow)
  {

    // Determine which vertical tool bar shall be used
    Component newToolBar = (Component) _getWindowProperty(newWindow,
                                                          "mdiVerticalToolBar");

    // In the west pane the vertical tool bar goes WEST and the vertical client tool bar EAST.
    if (newToolBar == null)
      // So get the default vertical toolbar and use that
      newToolBar = getDefaultVerticalToolBar();

    // Check whether both components are different
    if (newToolBar != _addedVerticalToolBar)
    {
      // Differ? Then remove the old one and make the new one visible
      if (_addedVerticalToolBar != null)
      {
        _westPane.remove(_addedVerticalToolBar);
        // Remove ourself as listener from the old component
        _addedVerticalToolBar.removeComponentListener(this);
      }

      // Add the new component, too
      if (newToolBar != null)
      {
        _westPane.add(BorderLayout.WEST, newToolBar);
        // Add ourself as component listener to catch size changes
        newToolBar.addComponentListener(this);
      }
      // Store newly added component, to remember and use it next time
      _addedVerticalToolBar = newToolBar;
    }
  }

  /*------------------------------------------------------------------------
   * Private helper methods
   *------------------------------------------------------------------------*/
  /** Get back the currently active window */
  private LWWindow _getActiveWindow()
  { return (_activeWindow); }

  /** Get back the center component that holds the desktop scroll box */
  public LWComponent _getContent()
  { return (_borderComp); }

  /** Checks for a client property on the given window */
  private Object _getWindowProperty(LWWindow window, String name)
  {
    // Walks the leader chain; the nearest window with a non-null value wins. A dialog with no menu
    // bar of its own, led by a frame that has "mdiMenuBar", shows the frame's menu bar. A null
    // window returns null, so callers fall back to the defaults.
    while (window != null)
    {
      // Get the property
      Object value = window.getClientProperty(name);

      // Return if we found one
      if (value != null)
        return (value);

      // Get the leading window and repeat
      window = window.getLeader();
    }

    // Didn't find one
    return (null);
  }

  /*------------------------------------------------------------------------
   * ComponentListener implementation
   *------------------------------------------------------------------------*/
  public void componentHidden(ComponentEvent e)
  { if (_freezeCount == 0) validate(); }

  public void componentMoved(ComponentEvent e)
  { if (_freezeCount == 0) validate(); }

  /**
   * Called for the desktop component and for every listened tool bar. The width compared is always
   * this container's, whichever component fired.
   */
  public void componentResized(ComponentEvent event)
  {

    Enumeration enumer = _desktop.getWindows();
    boolean     move = false;
    // Get the size after resize
    Dimension  size = getSize();
    // Init the first time to the size of container
    if (_size == null)
    {
      // On the first event the stored size equals the current one, so the difference is 0 and no
      // window moves.
      _size = getSize();
    }
    // Calulate the difference
    int difference = size.width - _size.width;
    // Set the new size
    _size = size;
    while (enumer.hasMoreElements())
    {
      LWWindow window = ((LWWindow) enumer.nextElement());
      // Right-to-left windows keep their distance from the right edge. If the width goes from 800
      // to 900, a window at x=50 moves to x=150.
      int      style  = window.getActualReadingDirection();
      // 2 is the right-to-left reading direction
      if (style == LocaleUtils.DIRECTION_RIGHTTOLEFT)
      {
        // RL style, add difference to the x position of the window
        Point oldLoc = window.getLocation();
        window.setLocation(oldLoc.x + difference, oldLoc.y);
        move = true;
      }
    }

    // If we have windows with RL layout , and if he Container has been resized,
    // we may be out of sync and we must invalidate to make sure we re-layout
    if (move)
    {
      // Only the scroll box is invalidated, and only if a window really moved and the width
      // changed.
      if (difference != 0)
      {
        _box.invalidate();
      }
    }
    // Revalidate the container
    if (_freezeCount == 0)
      validate();
  }

  public void componentShown(ComponentEvent e)
  { if (_freezeCount == 0) validate(); }

  /*------------------------------------------------------------------------
   * MDI default component access methods
   *------------------------------------------------------------------------*/
  /** Get back the currently used default horizontal client toolbar for our windows */
  public Component getDefaultHorizontalClientToolBar()
  { return (_defaultHorizontalClientToolBar); }

  /** Get back the currently used default horizontal tool bar for our windows */
  public Component getDefaultHorizontalToolBar()
  { return (_defaultHorizontalToolBar); }

  public Component getDefaultMenuBar()
  { return (_defaultMenuBar); }

  /** Get back the currently used default status bar for our windows */
  public Component getDefaultStatusBar()
  { return (_defaultStatusBar); }

  /** Get back the currently used default vertical client toolbar for our windows */
  public Component getDefaultVerticalClientToolBar()
  { return (_defaultVerticalClientToolBar); }

  /** Get back the currently used default vertical tool bar for our windows */
  public Component getDefaultVerticalToolBar()
  { return (_defaultVerticalToolBar); }

  public ScrollBox getMDIScrollBox()
  { return _box; }

  public boolean isPaintingSuspended()
  { return _freezeCount != 0; }

  /*------------------------------------------------------------------------
   * PropertyChangeListener implementation
   *------------------------------------------------------------------------*/
  /** This is the central place where the MDIContainer logic takes place.
   *  Depending on the client properties for the given toplevel window
   *  given the property change event the main components of the
   *  MDI container will be adjusted
   */
  public void propertyChange(PropertyChangeEvent event)
  {

    // Catch the activeWindow changed event.
    if (event.getPropertyName().equals("activeWindow"))
    {

      // Get the new active window
      LWWindow  newWindow  = (LWWindow) event.getNewValue();

      // No new active window? Then skip the update while a
      // visible frame window is still there
      if (newWindow == null) {

        // With no new active window, the bars stay as they are while any visible frame remains. In
        // that case _activeWindow also keeps the old window. Only when no visible frame is left do
        // the bars revert to the defaults.
        boolean frameHasFocus = false;
        Enumeration windows = _desktop.getWindows();
        while (windows.hasMoreElements()) {

          LWWindow window = (LWWindow)windows.nextElement();
          if ((window.getType() == WindowType.FRAME) &&
            window.isVisible()) {

            // Found a frame window? Then stop here
            frameHasFocus = true;

            break;
          }
        }

        // Cancel if a visible frame window was found
        if (frameHasFocus)
          return;
      }
      // Handle possible attached menu bar component
      __updateMenuBar(newWindow);
       // Handle possible attached horizontal tool bar component
      __updateHorizontalToolBar(newWindow);
      // Handle possible attached vertical tool bar component
      __updateVerticalToolBar(newWindow);
      // Handle possible attached horizontal client tool bar component
      __updateHorizontalClientToolBar(newWindow);
      // Handle possible attached vertical client tool bar component
      __updateVerticalClientToolBar(newWindow);
      // Handle possible attached status bar component
      __updateStatusBar(newWindow);
      // Revalidate unless painting is suspended
      if (_freezeCount == 0)
        validate();
      // Store new active window
      __setActiveWindow(newWindow);
    }
  }

  /**
   * A resume at depth 0 does not go negative; it thaws and validates again. Thawing and the
   * validate after it happen only when the desktop is an LWComponent.
   */
  public void resumePainting()
  {
    // if not frozen, or unfrozen one level at a time
    if (_freezeCount == 0 || (--_freezeCount == 0))
    {
      // and when completely unfrozen then -- if possible -- unfreeze
      // all children down the hierarchy
      if (_desktop instanceof LWComponent)
      {
        ((LWComponent) _desktop).unfreezeRepaints();
        _northPane.unfreezeRepaints();
        _westPane.unfreezeRepaints();
        validate();
      }
    }
  }

  /*------------------------------------------------------------------------
   * Methods to control defaults and internal tasks
   *------------------------------------------------------------------------*/
  /** Set the given component as the default horizontal client toolbar */
  public void setDefaultHorizontalClientToolBar(Component component)
  {
    // Set the default horizontal client tool bar for any window, render it visible
    // before if needed
    if (component != _defaultHorizontalClientToolBar)
    {
      // With an active window, the new default shows only at the next activation change or
      // updateWindowProperties call. Without one, the slot is refreshed now, but nothing is
      // validated here.
      Component oldComponent =_defaultHorizontalClientToolBar;
      _defaultHorizontalClientToolBar = component;
      // Check whether there is an active window
      if (_getActiveWindow() == null)
      {
        // If not yet do early enabling
        __updateHorizontalClientToolBar(null);
      }
    }
  }

  /** Set the given component as the default horizontal tool bar */
  public void setDefaultHorizontalToolBar(Component component)
  {
    // Set the default horizontal tool bar for any window, render it visible
    // before if needed
    if (component != _defaultHorizontalToolBar)
    {
      Component oldComponent =_defaultHorizontalToolBar;

      _defaultHorizontalToolBar = component;

      if (_getActiveWindow() == null)
      {

        // If not yet do early enabling
        __updateHorizontalToolBar(null);
      }
    }
  }

  /** Set the given component as the default menu bar */
  public void setDefaultMenuBar(Component component)
  {
    // Set the default menu bar for any window, render it visible
    // before if needed
    if (component != _defaultMenuBar)
    {
      Component oldComponent =_defaultMenuBar;

      _defaultMenuBar = component;

      if (_getActiveWindow() == null)
      {

        // If not yet do early enabling
        __updateMenuBar(null);
      }
    }
  }

  /** Set the given component as the default status bar */
  public void setDefaultStatusBar(Component component)
  {
    // Set the default status bar for any window, render it visible
    // before if needed
    if (component != _defaultStatusBar)
    {
      Component oldComponent =_defaultStatusBar;

      _defaultStatusBar = component;

      if (_getActiveWindow() == null)
        // If not yet do early enabling

        __updateStatusBar(null);
    }
  }

  /** Set the given component as the default vertical client toolbar */
  public void setDefaultVerticalClientToolBar(Component component)
  {
  // Set the default vertical client tool bar for any window, render it visible
    // before if needed
    if (component != _defaultVerticalClientToolBar)
    {
      Component oldComponent =_defaultVerticalClientToolBar;

      _defaultVerticalClientToolBar = component;

      // Check whether there is an active window
      if (_getActiveWindow() == null)
      {

        // If not yet do early enabling
        __updateVerticalClientToolBar(null);
      }
    }
  }

  /** Set the given component as the default vertical tool bar */
  public void setDefaultVerticalToolBar(Component component)
  {
  // Set the default vertical tool bar for any window, render it visible
    // before if needed
    if (component != _defaultVerticalToolBar)
    {
      Component oldComponent =_defaultVerticalToolBar;

      _defaultVerticalToolBar = component;

      // Check whether there is an active window
      if (_getActiveWindow() == null)
      {
        // If not yet do early enabling
        __updateVerticalToolBar(null);
      }
    }
  }

  /**
   * Only the step from 0 to 1 freezes the children. Suspend, suspend, resume leaves the depth at 1
   * and still frozen; the second resume thaws.
   */
  public void suspendPainting()
  {
    // only when going from level 0 to level 1, cascade the
    // "freeze" down the hierarchy
    if (_freezeCount++ == 0)
    {
      // if (possible) cascade the "freeze" down to our children
      if (_desktop instanceof LWComponent)
      {
        ((LWComponent) _desktop).freezeRepaints();
        _northPane.freezeRepaints();
        _westPane.freezeRepaints();
      }
    }
  }

  /**
   * Has an effect only for the current active window. Call it after changing that window's client
   * properties. A change on one of its leaders needs a call with the active window itself.
   */
  public void updateWindowProperties(LWWindow window)
  {
    // check if we are currently working in context to the window
    // to be update, only in this case changes are relevant
    if (_getActiveWindow() == window)
    {
      // Every bar is updated before a single validate, so the layout is computed once rather than
      // per bar.
      __updateMenuBar(window);
      __updateHorizontalToolBar(window);
      __updateHorizontalClientToolBar(window);

      __updateVerticalToolBar(window);
      __updateVerticalClientToolBar(window);

      __updateStatusBar(window);

      // Revalidate unless painting is suspended
      if (_freezeCount == 0)
        validate();
    }
  }
 }
