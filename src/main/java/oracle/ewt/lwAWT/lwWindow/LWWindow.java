package oracle.ewt.lwAWT.lwWindow;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

import oracle.ewt.access.AccessibleLWComponent;
import oracle.ewt.event.tracking.KeyFilterProvider;
import oracle.ewt.event.tracking.KeyFilterSupport;
import oracle.ewt.event.tracking.MouseGrabProvider;
import oracle.ewt.event.tracking.TrackingUtils;
import oracle.ewt.lwAWT.FocusRoot;
import oracle.ewt.lwAWT.ImmediatePainter;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwMenu.LWMenuBar;
import oracle.ewt.painter.Painter;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.WindowUtils;

public class LWWindow extends LWComponent
  implements KeyFilterProvider, FocusRoot
{

  /**
   * Property change event for the active state.
   * @see #isActive
   * @see #setActive
   */
  public static final String PROPERTY_ACTIVE = "active";

  /**
   * Property change event for the closable state.
   * @see #isClosable
   * @see #setClosable
   */
  public static final String PROPERTY_CLOSABLE = "closable";

  /**
   * Property change event fired when the window is closed.
   * @see #close
   */
  public static final String PROPERTY_CLOSED = "closed";

  /**
   * Property change event for the content.
   * @see #getContent
   * @see #setContent
   */
  public static final String PROPERTY_CONTENT = "content";

  /**
   * Property change event for the desktop.
   * @see #setDesktop
   * @see #getDesktop
   */
  public static final String PROPERTY_DESKTOP = "desktop";

  /**
   * Property change event for the icon image.
   * @see #getFrameIcon
   * @see #setFrameIcon
   */
  public static final String PROPERTY_FRAME_ICON = "frameIcon";

  /** 
   * Property change event for the leader.
   * @see #getLeader
   * @see #setLeader
   */
  public static final String PROPERTY_LEADER = "leader";

  /**
   * Property change event for the maximizable state.
   * @see #isMaximizable
   * @see #setMaximizable
   */
  public static final String PROPERTY_MAXIMIZABLE = "maximizable";
  
  /**
   * Property change event for the maximized state.
   * @see #isMaximized
   * @see #setMaximized
   */
  public static final String PROPERTY_MAXIMIZED = "maximized";

  /** 
   * Property change event for the menu bar.
   * @see #getMenuBar
   * @see #setMenuBar
   */
  public static final String PROPERTY_MENUBAR = "menubar";

  /**
   * Property change event for the minimizable state.
   * @see #isMinimizable
   * @see #setMinimizable
   */
  public static final String PROPERTY_MINIMIZABLE = "minimizable";

  /**
   * Property change event for the minimized state.
   * @see #isMinimized
   * @see #setMinimized
   */
  public static final String PROPERTY_MINIMIZED = "minimized";

  /**
   * Property change event for whether the window is modal.
   * @see #isModal
   * @see #setModal
   */
  public static final String PROPERTY_MODAL = "modal";

  /**
   * Property change event for the modality style.
   * @see #getModalStyle
   * @see #setModalStyle
   */
  public static final String PROPERTY_MODAL_STYLE = "modalStyle";

  /**
   * Property change event for the movable state.
   * @see #isMovable
   * @see #setMovable
   */
  public static final String PROPERTY_MOVABLE = "movable";

  /**
   * Property change event for whether the window is being dragged or
   * resized.
   * @see #isReshaping
   * @see #setReshaping
   */
  public static final String PROPERTY_RESHAPING = "reshaping";

  /**
   * Property change event for the resizable state.
   * @see #isResizable
   * @see #setResizable
   */
  public static final String PROPERTY_RESIZABLE = "resizable";

  /**
   * Property change event for the window title.
   * @see #getTitle
   * @see #setTitle
   */
  public static final String PROPERTY_TITLE = "title";
  
  /**
   * Property change event for the window type.
   * @see #getType
   * @see #setType
   */
  public static final String PROPERTY_TYPE = "type";

  /**
   * Property change event for the enabled state.
   * @see #isEnabled
   * @see #setEnabled
   */
  public static final String PROPERTY_ENABLED = "enabled";


  /**
   * Default constructor.  Equivalent to <code>new LWWindow(WindowType.FRAME)</code>.
   */
  public LWWindow()
  {
    this(WindowType.FRAME);
  }


  /** Create a window with no leader or parent window.
   * 
   * The window will be of a given type.  The LWWindow has an initial modality 
   * value of false.
   * @param type The window type.
   * @see WindowType
   */
  public LWWindow(WindowType type)
  {
    this(type, null, false);
  }


  /** Create a window with the given type and leader.
   * 
   * The window will be modal or modeless as specified.
   * @param leader The leader frame.
   * @param type The window type.
   * @param modal True if the window should be modal.
   * @see WindowType
   */
  public LWWindow(WindowType type, LWWindow leader, boolean modal)
  {
    // The type is set first so its defaults apply before leader and modality are set. During
    // construction no listeners exist and there is no desktop, so the events go nowhere and
    // moveToFront does nothing.
    setType(type);
    setLeader(leader);
    // Written directly, bypassing setModal's event and moveToFront.
    _modal = modal;
    _modalStyle = SystemModalStyle.getSystemModalStyle();
    _addFocusProxyComponents();
    // The LWWindow class object is looked up once and cached in the static field.
    updateUI(lwWindowClass == null ? ( lwWindowClass = classForName("oracle.ewt.lwAWT.lwWindow.LWWindow"))
          : lwWindowClass);
  }


  /** Adds a key listener that may be used to filter key events to be
    * sent to a Window and its children
    * @param listener The KeyListener to be added to the filter list
    */
  public void addKeyFilter(KeyListener listener)
  {
    if (_filterSupport == null)
    {
      _filterSupport = new KeyFilterSupport();
      _filterSupport.setComponent(this);
    }
    _filterSupport.addKeyFilter(listener);
  }


  /**
   * Add a property change listener to listen for property events.
   */
  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    if (_propSupport == null)
      _propSupport = new PropertyChangeSupport(this);
    _propSupport.addPropertyChangeListener(listener);
  }


  /**
   * Add a vetoable change listener to listen for vetoable events.
   */
  public void addVetoableChangeListener(VetoableChangeListener listener)
  {
    if (_vetoSupport == null)
      _vetoSupport = new VetoableChangeSupport(this);
    _vetoSupport.addVetoableChangeListener(listener);
  }


  /**
   * Closes this window.  Fires a vetoable event first and returns false
   * if the close is vetoed.  This method recursively closes all
   * children; if any child close is vetoed, this method stops and
   * returns false (children already closed stay closed).  Otherwise
   * the window is removed from the desktop, a property event is fired
   * and true is returned.
   */
  public boolean close()
  {
    // A window with no desktop counts as closed: true is returned with no veto check and no event.
    Desktop desktop = getDesktop();
    if (desktop != null)
    {
      try
      {
        fireBooleanVetoableChanged(LWWindow.PROPERTY_CLOSED, true);
      }
      catch (PropertyVetoException exc)
      {
        // Vetoed
        return false;
      }

      if (_children != null)
      {
        // Iterates a copy so changes to _children during the child calls cannot disturb the
        // enumeration. A child that is vetoed stops the close, and earlier children stay closed.
        Enumeration e = ((Vector)_children.clone()).elements();

        while (e.hasMoreElements())
        {
          LWWindow child = (LWWindow)e.nextElement();
          if (child.getDesktop() != null)
          {
            if (!child.close())
              // Vetoed
              return false;
          }
        }
      }

      // Deactivate
      if (isActive())
      {
        if (!setActive(false))
          // Vetoed
          return false;
      }
      boolean modal = isModal();
      if (modal)
      {
        // Leaves the modal stack and drops the mouse grab under the tree lock. The finally in
        // setVisible repeats both later, which is harmless: removing an absent window does
        // nothing, and _removeMouseGrab with no provider does nothing.
        synchronized(this.getTreeLock())
        {
          _removeModalWindow(desktop);
          _removeMouseGrab();
        }
      }
      desktop.removeWindow(this);

      if (modal)
        synchronized(this.getTreeLock())
        {
          // Wakes the thread blocked in setVisible(true) for this modal window so it re-checks
          // getDesktop() and isVisible().
          this.getTreeLock().notifyAll();
        }

      fireBooleanPropertyChanged(LWWindow.PROPERTY_CLOSED, true);
    }
    return true;
  }


  /**
   * Release all of the window's resources.
   * Same as <code>close</code>.
   */
  public final void dispose()
  {
    close();
  }


  /** 
   * Get the content component.
   */
  public Component getContent()
  {
    return _content;
  }


  /**
   * Get the desktop.  Returns null if the component has not been added
   * to the window manager.
   */
  public Desktop getDesktop()
  {
    return _desktop;
  }


  /**
   * Get the component with the current focus.
   */
  public Component getFocusOwner()
  {
    // Returns null unless this window is active and the focus owner lies in its component tree.
    if (!isActive())
      return null;

    Window parentWindow = WindowUtils.getWindow(this);
    if (parentWindow == null)
      return null;
    Component focusOwner = WindowUtils.getFocusOwner(parentWindow);

    // Need to make sure focus owner is part of the Window hierarchy
    for (Component comp = focusOwner; comp != null; comp = comp.getParent())
    {
      if (comp == this)
      {
        return focusOwner;
      }
    }
    return null;
  }


  /**
   * Get the icon associated with the frame.
   */
  public Image getFrameIcon()
  {
    return _frameIcon;
  }


  /**
   * Get the leader of the window or null if there is no leader. The
   * leader is moved to the front together with its dependent windows.
   */
  public LWWindow getLeader() 
  {
    return _leader;
  }


  /**
   * Get the menu bar.
   */
  public LWMenuBar getMenuBar()
  {
    return _menuBar;
  }


  /**
   * Get the modal style describing how mouse and keyboard events
   * are captured/released when the window becomes modal/modeless.
   */
  public ModalStyle getModalStyle()
  {
    return _modalStyle;
  }


  /** Returns the window title. */
  public String getTitle()
  {
    return _title;
  }


  /**
   * Get the frame type.
   */
  public WindowType getType()
  {
    return _type;
  }


  /**
   * Is this the currently active window on the desktop?
   */
  public boolean isActive()
  {
    // Palette windows report true regardless of _active.
    if (getType() == WindowType.PALETTE)
      return true;
    else
      return _active;
  }


  /**
   * Can this window be closed?
   */
  public boolean isClosable()
  {
    return _closable;
  }


  /**
   * Can this window be maximized?
   */
  public boolean isMaximizable()
  {
    return _maximizable;
  }


  /**
   * Is the window maximized?
   */
  public boolean isMaximized()
  {
    return _maximized;
  }


  /**
   * Can this window be minimized?
   */
  public boolean isMinimizable()
  {
    return _minimizable;
  }


  /**
   * Is the window minimized?
   */
  public boolean isMinimized()
  {
    return _minimized;
  }


  /**
   * Is the window modal or modeless?
   */
  public boolean isModal()
  {
    return _modal;
  }


  /** 
   * Can this window be moved?
   */
  public boolean isMovable()
  {
    return _movable;
  }


  /**
   * Is the window currently being dragged or resized?
   */
  public boolean isReshaping()
  {
    return _reshaping;
  }


  /**
   * Can this window be resized?
   */
  public boolean isResizable()
  {
    return _resizable;
  }


  /**
   * Sizes the window to its preferred size and validates it.  Has no
   * effect if the window has no peer.
   */
  public void pack()
  {
    if (isDisplayable())
    {
        setSize(getPreferredSize());
        validate();
    }
  }


  /**
   * Removes a key listener previously installed as a filter
   * @param listener The filter KeyListener to remove
   */
  public void removeKeyFilter(KeyListener listener)
  {
    if (_filterSupport != null)
      _filterSupport.removeKeyFilter(listener);
  }


  /**
   * Remove a property change listener.
   */
  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    if (_propSupport != null)
      _propSupport.removePropertyChangeListener(listener);
  }


  /**
   * Remove a vetoable change listener.
   */
  public void removeVetoableChangeListener(VetoableChangeListener listener)
  {
    if (_vetoSupport != null)
      _vetoSupport.removeVetoableChangeListener(listener);
  }


  /**
   * Set the active state of the window.  This change cannot occur if
   * the change is vetoed or if the window manager cancels it.
   */
  public boolean setActive(boolean active)
  {
    // A palette always reports itself active, so any request is accepted without effect.
    if (getType() == WindowType.PALETTE)
      return true;

    // Transient window set active must be modal descendent
    if (active != isActive())
    {
      // Activation needs the window visible, enabled and not blocked by a modal window;
      // deactivation has no such checks.
      if (active && 
          (!isVisible() || !isEnabled() || !_isModalDescendent()))
        return false;

      try
      {
        fireBooleanVetoableChanged(LWWindow.PROPERTY_ACTIVE, active);
      }
      catch (PropertyVetoException exc)
      {
        // Vetoed
        return false;
      }
      
      // If I don't have a Desktop, just set the flag
      Desktop desktop = getDesktop();
      // Without a desktop only the flag changes. The veto listeners were already consulted, but no
      // manager call, property event, accessibility event or focus change happens.
      if (desktop == null)
      {
        _active = active;
        return true;
      }

      // Repaints are frozen on the painter chosen by _getImmediatePainter. The finally always
      // unfreezes them, including on the early return when the manager refuses activation.
      ImmediatePainter painter = _getImmediatePainter();
      painter.freezeRepaints();
      try
      {
        WindowManager manager = desktop.getWindowManager();

        // Activate
        if (active)
        {
          if (manager.activateWindow(this))
          {
            _fireAccessibleActiveEvent(active);
            // Passes false because this method paints once at its end through _paintImmediate.
            _moveToFront(false);
          }
          else
          {
            return false;
          }
        }
        // Deactivate
        else
        {
          manager.deactivateWindow(this);
          _fireAccessibleActiveEvent(active);

          // Save focus
          _setFocusOwner(getFocusOwner());

          // change focus owner to desktop
          _transferFocusToDesktop(desktop);
        }

        _active = active;
        fireBooleanPropertyChanged(LWWindow.PROPERTY_ACTIVE, active);

        // Restore focus to this window
        if (active)
        {
          // Runs after _active is set, so getFocusOwner can see an owner already inside this
          // window and leave it alone.
          _restoreFocus();
        }

        _paintImmediate();
      }
      finally
      {
        painter.unfreezeRepaints();
      }
    }
    return true;
  }


  /**
   * Fire a change to the closable property.
   */
  public void setClosable(boolean closable)
  {
    if (closable != _closable)
    {
      _closable = closable;
      fireBooleanPropertyChanged(LWWindow.PROPERTY_CLOSABLE, closable);
    }
  }


  /**
   * Set the content of a window.
   */
  public void setContent(Component content)
  {
    if (content != _content)
    {
      Component oldContent = _content;

      AccessibleContext ac = accessAccessibleContext();
      // Links and child events change only when an accessible context exists. The old child is
      // unlinked before the property event and the new one linked after it.
      if (ac != null && oldContent instanceof Accessible)
      {
        ((Accessible)oldContent).getAccessibleContext().setAccessibleParent(null);
        ac.firePropertyChange(
                              AccessibleContext.ACCESSIBLE_CHILD_PROPERTY, oldContent, null);
      }

      _content = content;
      firePropertyChange(LWWindow.PROPERTY_CONTENT, oldContent, content);

      if (ac != null && content instanceof Accessible)
      {
        ((Accessible)content).getAccessibleContext().setAccessibleParent(this);
        ac.firePropertyChange(
                              AccessibleContext.ACCESSIBLE_CHILD_PROPERTY, null, content);
      }
    }
  }

  /**
   * Set the icon associated with the frame.
   */
  public void setFrameIcon(Image frameIcon)
  {
    if (_frameIcon != frameIcon)
    {
      Image oldFrameIcon = _frameIcon;
      _frameIcon = frameIcon;
      firePropertyChange(LWWindow.PROPERTY_FRAME_ICON, oldFrameIcon, frameIcon);
    }
  }


  /**
   * Set the leader of this window.  Spawns a property change event.
   */
  public void setLeader(LWWindow leader)
  {
    if (leader != _leader)
    {
      LWWindow oldLeader = _leader;
      if (oldLeader != null)
        oldLeader._removeChildWindow(this);

      _leader = leader;

      if (leader != null)
        leader._addChildWindow(this);
      
      // The event fires after both leaders' child lists are updated. The window is moved to the
      // front only when gaining a first leader or losing its leader, not when switching leaders.
      firePropertyChange(LWWindow.PROPERTY_LEADER, oldLeader, leader);
      // Move to front
      if (oldLeader == null || leader == null)
        moveToFront();
    }
  }


  /**
   * Fire a change to the maximizable property.
   */
  public void setMaximizable(boolean maximizable)
  {
    if (maximizable != _maximizable)
    {
      _maximizable = maximizable;
      fireBooleanPropertyChanged(LWWindow.PROPERTY_MAXIMIZABLE, maximizable);
    }
  }


  /**
   * Fire a change to the maximized property.  No change will be made if
   * the window is not maximizable.
   */
  public void setMaximized(boolean maximized)
  {
    if (isMaximizable() && maximized != _maximized)
    {
      // Requires the window to be on a desktop; getDesktop() is dereferenced before anything
      // changes.
      WindowManager wm = getDesktop().getWindowManager();
      // Maximize and minimize exclude each other. Each setter clears the other first, and the
      // value checks in both stop the mutual recursion. Example: maximizing a minimized window
      // calls setMinimized(false), whose setMaximized(false) sees _maximized still false and
      // returns.
      setMinimized(false);
      _maximized = maximized;

      // Tell the window manager
      if (maximized)
      {
        wm.maximizeWindow(this);
      }
      else
      {
        // Restore window
        wm.restoreMaximizedWindow(this);
      }

      fireBooleanPropertyChanged(LWWindow.PROPERTY_MAXIMIZED, maximized);

      // Propagate change
      if (_maximized && _children != null)
      {
        Enumeration e = ((Vector)_children.clone()).elements();

        while (e.hasMoreElements())
        {
          LWWindow child = (LWWindow)e.nextElement();
          // Maximizing restores any minimized child windows that are on a desktop; un-maximizing
          // leaves children as they are.
          if (child.getDesktop() != null && child.isMinimized())
            child.setMinimized(false);
        }
      }
    }
  }


  /**
   * Set the menu bar.  Spawns a property event.
   */
  public void setMenuBar(LWMenuBar menuBar) 
  {
    if (_menuBar != menuBar)
    {
      AccessibleContext ac = accessAccessibleContext();
      LWMenuBar oldMenuBar = _menuBar;

      if (ac != null && oldMenuBar != null)
      {
        oldMenuBar.getAccessibleContext().setAccessibleParent(null);
        ac.firePropertyChange(
                              AccessibleContext.ACCESSIBLE_CHILD_PROPERTY, oldMenuBar, null);
      }

      _menuBar = menuBar;
      firePropertyChange(LWWindow.PROPERTY_MENUBAR, oldMenuBar, menuBar);

      if (ac != null && menuBar != null)
      {
        menuBar.getAccessibleContext().setAccessibleParent(this);
        ac.firePropertyChange(
                              AccessibleContext.ACCESSIBLE_CHILD_PROPERTY, null, menuBar);
      }
    }
  }


  /**
   * Fire a change to the minimizable property.
   */
  public void setMinimizable(boolean minimizable)
  {
    if (minimizable != _minimizable)
    {
      _minimizable = minimizable;
      fireBooleanPropertyChanged(LWWindow.PROPERTY_MINIMIZABLE, minimizable);
    }
  }


  /**
   * Fire a change to the minimized property and propagate it to the
   * child windows.
   */
  public void setMinimized(boolean minimized)
  {
    // A maximized window is restored first. setMaximized calls back into setMinimized(false),
    // which does nothing because _minimized has not changed yet.
    if (minimized != _minimized)
    {
      Desktop desktop = getDesktop();
      // Requires the window to be on a desktop.
      WindowManager wm = desktop.getWindowManager();

      boolean wasActive = isActive();

      // Restore
      setMaximized(false);     

      if(isActive() )
      {
        if(minimized)
        {
          // Focus is saved and moved to the desktop only when a component inside this window holds
          // it. Otherwise the earlier saved owner is kept.
          Component focusOwner = getFocusOwner();
          if(focusOwner != null)
          {
            // Save focus
            _setFocusOwner(focusOwner);

            // change focus owner to desktop
            _transferFocusToDesktop(desktop);
          }
        }
      
        _minimized = minimized; 

        // Focus is restored only after _minimized has been cleared.
        if(!minimized) 
          _restoreFocus();
      }   
      else        
        _minimized = minimized;

      // Tell the window manager
      if (minimized)
      {
        wm.minimizeWindow(this);
      }
      else
      {
        wm.restoreMinimizedWindow(this);
      }

      fireBooleanPropertyChanged(LWWindow.PROPERTY_MINIMIZED, minimized);

      // Propagate change
      if (_children != null)
      {
        Enumeration e = ((Vector)_children.clone()).elements();

        while (e.hasMoreElements())
        {
          LWWindow child = (LWWindow)e.nextElement();
          // Minimizing cascades only to visible children; restoring cascades to every child on a
          // desktop, hidden ones included.
          if (child.getDesktop() != null && (!minimized || child.isVisible()))
            child.setMinimized(minimized);
        }
      }

      // Propagate accessible events
      AccessibleContext ac = accessAccessibleContext();
      if (ac != null)
      {
        if (minimized)
        {
          ac.firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY, null, AccessibleState.ICONIFIED);
        }
        else
        {
          ac.firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY, AccessibleState.ICONIFIED, null);
        }
      }
    }
  }


  /**
   * Set the modal state of this window.
   * @exception IllegalStateException If the window is on a desktop and visible.
   */
  public void setModal(boolean modal) 
  {
    // Only change type before showing the component
    if (getDesktop() != null && isVisible()) 
      throw new IllegalStateException();

    // Reached only when the window is off a desktop or hidden. Modal registration happens in
    // setVisible, so a change here takes effect at the next show.
    if (modal != _modal)
    {
      _modal = modal;
      fireBooleanPropertyChanged(LWWindow.PROPERTY_MODAL, modal);
      // Move to front
      moveToFront();
    }
  }


  /**
   * Set the modal style which determines how mouse and keyboard events
   * are captured/released when the window becomes modal/modeless.
   */
  public void setModalStyle(ModalStyle modalStyle) 
  {
    if (modalStyle != _modalStyle)
    {
      ModalStyle oldStyle = _modalStyle;

      _modalStyle = modalStyle;

      firePropertyChange(LWWindow.PROPERTY_MODAL_STYLE,
                         oldStyle, modalStyle);
    }
  }


  /**
   * Fire a change to the movable property.
   */
  public void setMovable(boolean movable)
  {
    if (movable != _movable)
    {
      _movable = movable;
      fireBooleanPropertyChanged(LWWindow.PROPERTY_MOVABLE, movable);
    }
  }


  /**
   * Fire a change to the reshaping property.
   */
  public void setReshaping(boolean reshaping)
  {
    if (reshaping != _reshaping)
    {
      _reshaping = reshaping;
      fireBooleanPropertyChanged(LWWindow.PROPERTY_RESHAPING, reshaping);
    }
  }


  /**
   * Fire a change to the resizable property.
   */
  public void setResizable(boolean resizable)
  {
    if (resizable != _resizable)
    {
      _resizable = resizable;
      fireBooleanPropertyChanged(LWWindow.PROPERTY_RESIZABLE, resizable);
      AccessibleContext ac = accessAccessibleContext();
      if (ac != null)
      {
        if (resizable)
        {
          ac.firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY, null, AccessibleState.RESIZABLE);
        }
        else
        {
          ac.firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY, AccessibleState.RESIZABLE, null);
        }
      }
    }
  }


  /** Set the frame title. */
  public void setTitle(String title)
  {
    if (_title != title)
    {
      AccessibleContext ac = accessAccessibleContext();
      // The accessible name is read before and after the title change; the name event fires only
      // when the two differ.
      String oldAccessibleName = ac==null?null:ac.getAccessibleName();

      String oldTitle = _title;
      _title = title;

      firePropertyChange(LWWindow.PROPERTY_TITLE, oldTitle, title);

      if (ac != null)
      {
        ac.firePropertyChange(
                              AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY, oldTitle, title);

        String newAccessibleName = ac.getAccessibleName();
        if (newAccessibleName != oldAccessibleName)
        {
          ac.firePropertyChange(AccessibleContext.ACCESSIBLE_NAME_PROPERTY, oldAccessibleName, newAccessibleName);
        }
      }
    }
  }



  /**
   * Set the type of the frame.  Applies the type's defaults and fires
   * a property change event.
   * @see WindowType
   */
  public void setType(WindowType type)
  {
    if (type != _type)
    {
      WindowType oldType = _type;
      _type = type;
      // setDefaults runs with _type already updated and before listeners are told.
      _type.setDefaults(this);
      firePropertyChange(LWWindow.PROPERTY_TYPE, oldType, type);

      // Move to front
      moveToFront();
    }
  }


  /**
   * Set the visible state of the window.  Showing the window also
   * activates it.
   */
  public final void setVisible(boolean visible)
  {
    setVisible(visible, true);
  }


  /** 
   * Show/hide the window. Same as <code>setVisible</code> but allows you
   * to show the window without the window manager immediately making
   * it active.
   * @see #setVisible
   */
  public void setVisible(boolean visible, boolean performActivation)
  {
    if (isVisible() != visible)
    {
      Desktop desktop = getDesktop();
      // Freeze repaints until we are out of trouble
      freezeRepaints();
      try
      {
        // Deactivation happens while the window is still visible, before super.setVisible hides
        // it.
        if (isActive() && !visible)
        {
          // Deactivate window (assumes we are visible)
          setActive(false);

          // Move focus to parent window
          if ((desktop != null) && getFocusOwner() != null)
            _transferFocusToDesktop(desktop);

          paintImmediate();
        }
        
        // Show/hide the Window first before attempting activation to
        // get the initial bounding box right
        super.setVisible(visible);

        // Showing dialog
        if (visible)
        {
          // Make sure contents are layedout correctly
          this.validate();

          // Get us on top
          if (performActivation && desktop != null)
          {
            // On show, activation runs before a modal window is pushed on the modal stack below.
            // _isModalDescendent allows this because a modal window not yet on the stack may
            // activate.
            setActive(true);
          }
          paintImmediate();
        }
      }
      finally
      {
        // Restore repaints
        unfreezeRepaints();
      }

      // Special case for modal windows: showing blocks until the window
      // is hidden or removed from the desktop
      synchronized(this.getTreeLock())
      {
        // The whole modal branch holds the tree lock. Pushing onto the modal stack and starting
        // the wait therefore cannot interleave with close(), which takes the same lock to
        // unregister and notify.
        if (isModal() && desktop != null)
        {        
          if (!visible)
          {
            // This lock is already held here, and Java monitors are reentrant, so the inner block
            // adds no blocking.
            synchronized (this.getTreeLock())
            {
              this.getTreeLock().notifyAll();
            }
          }
          else
          {
            // Push modal window
            _addModalWindow(desktop);
        
            // Store mouse grab provider and add mouse grab
            _addMouseGrab();
            try
            {
              // Wait for deactivation
              while ((getDesktop() != null) && isVisible())
              {
                // Blocks the showing thread until the window is hidden or loses its desktop. The
                // wait releases the tree lock. close() and setVisible(false) call notifyAll on the
                // same lock, so this loop re-checks both conditions. The finally block unregisters
                // the window even when the wait ends by interrupt.
                this.getTreeLock().wait();
              }
            }
            catch (InterruptedException exc)
            {
            }
            finally
            {
              // Remove mouse grab
              _removeMouseGrab();

              // Pop modal window
              _removeModalWindow(getDesktop());
            }
          }
        }
      }
    }
  }


  /**
   * Set the desktop.  Called by the Window Manager.
   * @param desktop The desktop.
   */
  public void setDesktop(Desktop desktop)
  {
    if (_desktop != desktop)
    {
      // If I'm disconnecting from the desktop, deactivate myself.
      if ((desktop == null) && (isActive()))
      {
        // Deactivates while _desktop still refers to the old desktop so its window manager is
        // told; once the field is cleared, setActive would only flip the flag.
        setActive(false);
      }

      // Update field
      Desktop oldDesktop = _desktop;
      _desktop = desktop;

      firePropertyChange(LWWindow.PROPERTY_DESKTOP, oldDesktop, desktop);
    }
  }


  /**
   * Move the window to the back of the Window Manager's list.
   */
  public void moveToBack()
  {
    Desktop desktop = getDesktop();
    // Requires a desktop; the last position is the back of the list.
    desktop.setWindowPosition(this, desktop.getWindowCount() - 1);
  }


  /**
   * Move the window to the front of the Window Manager's list.
   * The leader is moved to the front first, and visible child windows
   * are moved in front of this window.
   */
  public final void moveToFront()
  {
    _moveToFront(true);
  }


  /**
   * Sets the desktop component to recieve initial focus when a window
   * is brought forward (i.e. activated) from the deactivated state.
   * @param component The component to recieve the focus
   */
  public void setRootFocusOwner(Component component)
  {
    _focusOwner = component;
  }


  /**
   * Retrieves the desktop related focus owner component for this window.
   * Note, the actual focus owner may be available via
   * <code>getFocusOwner</code>
   * @return The desired focus owner component
   * @see #getFocusOwner
   */
  public Component getRootFocusOwner()
  {
    return _focusOwner;
  }


  /**
   * Creates the peer unless the window is being raised, and marks the
   * visible regions for recompute.
   */
  public void addNotify()
  {
    // While the window is being raised the peer is neither created nor removed, but visible
    // regions are still marked for recompute.
    if (!_raising)
    {
      super.addNotify();
    }

    if (isVisible())
    {
      _clearVisibleRegions();
    }
  }

  /**
   * Disables this window.
   */
  public void disable()
  {
    if (isEnabled())
    {
      // Deactivated before being disabled; setActive refuses to reactivate a disabled window.
      setActive(false);
      super.disable();
      fireBooleanPropertyChanged(LWWindow.PROPERTY_ENABLED, false);
    }
  }

  /**
   * Enables this window.
   */
  public void enable()
  {
    if (!isEnabled())
    {
      super.enable();
      fireBooleanPropertyChanged(LWWindow.PROPERTY_ENABLED, true);
    }
  }


  /**
   * Hide the window.
   */
  public void hide()
  {
    if (isVisible())
    {
      // Clear store area that we're hiding
      _clearVisibleRegions();

      super.hide();
    }
  }


  /**
   * We must prevent the showing status of a window from flowing
   * through to its components during bulk updates to a desktop
   * or a window.  To do this, we need to override <code>isShowing</code>
   * to always return false if the ignoreRepaints flag was set.
   */
  public boolean isShowing()
  {
    if (_ignoreRepaints)
    {
      return false;
    }
    else
    {
      return super.isShowing();
    }
  }


  /**
   * Paint the window.  Painting only happens if the window has a
   * visible region that intersects the clip area.
   */
  public void paint(Graphics g)
  {
    Region region = _getVisibleRegion();
    Rectangle bounds = g.getClipBounds();
    // Without a desktop the region is null and nothing is painted; a null clip paints whenever a
    // region exists.
    if ((region != null) && ((bounds == null) ||
        (region.intersects(bounds.x, bounds.y, bounds.width, bounds.height))))
    {
      super.paint(g);
    }
  }


  /** If the <code>event</code> is not consumed and the window is modal,
   *  lets the modal style grab the <code>event</code>.
   *  @param event The Input Event to process.
   */
  public void postProcessKey(KeyEvent event)
  {
    super.postProcessKey(event);

    if (!event.isConsumed())
    {
      if (isModal())
      {
        ModalStyle style = getModalStyle();
        // Only modal windows offer unconsumed keys to their modal style; a key the style grabs is
        // consumed.
        if ((style != null) && (style.grabKeyEvent(this, event)))
        {
          event.consume();
        }
      }
    }
  }


  /** Marks the visible regions for recompute and removes the peer
   *  unless the window is being raised. */
  public void removeNotify()
  {
    if (isVisible())
    {
      // Clear store area that we're hiding
      _clearVisibleRegions();
    }

    if (!_raising)
    {
      super.removeNotify();
    }
  }


  /**
   * Repaints this window, unless it is being raised or repaints are
   * ignored.
   */
  public void repaint(long tm, int x, int y, int width, int height)
  {
    // Paint requests are dropped while raising and during the optimized reshape.
    if (!_raising && !_ignoreRepaints)
    {
      super.repaint(tm, x, y, width, height);
    }
  }


  /**
   * Moves and resizes the window, repainting the uncovered areas of
   * the parent immediately where possible.
   */
  public void reshape(int x, int y, int width, int height)
  {
    // Get our parent
    Component parent = getParent();

    // Get the bounding box
    Rectangle bounds = getBounds();

    // Early return if no change
    if ((x == bounds.x) && (y == bounds.y) &&
        (width == bounds.width) && (height == bounds.height))
    {
      return;
    }

    // If we're showing, we can optimize the reshape
    boolean isShowing = isShowing();
    if (isShowing)
    {
      // Moving this window changes what every other window can see, so all visible regions are
      // marked for recompute.
      _clearVisibleRegions();
    }

    // Obtain the areas of the old bounds not covered by the new bounds
    Rectangle rects[] = _rectangleDifference(bounds, new Rectangle(x, y, width, height));

    // Optimized code path
    if (isShowing && (parent instanceof LWComponent) && (rects.length <= 2))
    {
      // Freeze updates
      _ignoreRepaints = true;

      // Reshape the frame
      super.reshape(x, y, width, height);

      // Do layout
      this.validate();

      // Unfreeze updates
      _ignoreRepaints = false;

      // Check whether window is clipped by sibling
      boolean clipped = _isClippedBySibling();

      // Draw border
      if (!clipped)
      {
        // The border is drawn straight onto the parent only when no sibling overlaps; the
        // overlapped case is covered by the full paint below.
        _paintImmediateBorder();
      }

      // Fill in the areas
      for (int i = 0;i < rects.length;i++)
      {
        Rectangle rect = rects[i];
        ((LWComponent)parent).paintImmediate(
          rect.x, rect.y, rect.width, rect.height);
      }

      // Fill in the frame
      if (!clipped)
      {
        paintImmediateInterior();
      }
      else
      {
        // A sibling overlaps this window, so a full paintImmediate replaces the separate interior
        // paint.
        paintImmediate();
      }
    }
    else
    {
      // Reshape the frame
      super.reshape(x, y, width, height);

      // Clear the area
      if (isShowing && parent != null)
      {
        // On the fallback path the whole old rectangle is repainted on the parent, not just the
        // uncovered bands.
        parent.repaint(bounds.x, bounds.y, bounds.width, bounds.height);
      }
    }
  }


  /**
   * Show the window.
   */
  public void show()
  {
    if (!isVisible())
    {
      _clearVisibleRegions();
      super.show();
    }
  }


  /**
   * Returns the UI class ID.
   */
  public Object getUIClassID()
  {
    return "WindowUI";
  }


  /**
   * Used by <code>UIManager.updateUI</code> to update the lookAndFeel.  This
   * override limits the class level that updateUI has an effect on.
   */
  protected void updateUI(Class objClass)
  {
    // Acts only when given exactly LWWindow's class object, so the constructor's call reaches
    // updateUI() while a call naming a subclass does nothing here.
    if (objClass == (lwWindowClass == null ? ( lwWindowClass = classForName("oracle.ewt.lwAWT.lwWindow.LWWindow")) : lwWindowClass))
    {
      updateUI();
    }
  }

  ///////////////////////////////////////////////////////////////////
  // Internal
  ///////////////////////////////////////////////////////////////////

  /**
   * Post a boolean property change event.  This is a convenience method
   * that handles posting boolean property change events.  It is the
   * equivalent of calling <code>firePropertyChange</code> with instances
   * of <code>java.lang.Boolean</code> in place of the specified <i>true</i>
   * and <i>false</i> values.
   * @param property The property of the event.
   * @param enabled The new state of the property.
   */
  protected final void fireBooleanPropertyChanged(String property,
                                                  boolean enabled)
  {
    // Nothing is fired unless a listener was added; the old value is always the opposite of the
    // new one.
    if (_propSupport != null)
    {
      if (enabled)
      {
        _propSupport.firePropertyChange(property, Boolean.FALSE, Boolean.TRUE);
      }
      else
      {
        _propSupport.firePropertyChange(property, Boolean.TRUE, Boolean.FALSE);
      }
    }
  }


  /**
   * Post a property change event.
   * @param property The property being changed.
   * @param oldValue The old value of the property.
   * @param newValue The new value of the property.
   */
  protected final void firePropertyChange(String property,
                                          Object oldValue,
                                          Object newValue)
  {
    if (_propSupport != null)
    {
      _propSupport.firePropertyChange(property, oldValue, newValue);
    }
  }


  /**
   * Post a boolean vetoable change event.  This is a convenience method
   * that handles posting boolean vetoable change events.  It is the
   * equivalent of calling <code>fireVetoableChange</code> with instances
   * of <code>java.lang.Boolean</code> in place of the specified <i>true</i>
   * and <i>false</i> values.
   * @param property The property of the event.
   * @param enabled The new state of the property.
   */
  protected final void fireBooleanVetoableChanged(String property,
                                                  boolean enabled)
    throws PropertyVetoException
  {
    // With no vetoable listener ever added, a change can never be vetoed.
    if (_vetoSupport != null)
    {
      if (enabled)
      {
        _vetoSupport.fireVetoableChange(property, Boolean.FALSE, Boolean.TRUE);
      }
      else
      {
        _vetoSupport.fireVetoableChange(property, Boolean.TRUE, Boolean.FALSE);
      }
    }
  }


  /**
   * Post a vetoable change event.
   * @param property The property being changed.
   * @param oldValue The old value of the property.
   * @param newValue The new value of the property.
   */
  protected void fireVetoableChange(String property,
                                    Object oldValue,
                                    Object newValue)
    throws PropertyVetoException
  {
    if (_vetoSupport != null)
    {
      _vetoSupport.fireVetoableChange(property, oldValue, newValue);
    }
  }



  /**
   * Overrides Container.addImpl() to ensure that added components are
   * placed between the first and last proxy components.
   */
  protected void addImpl(Component comp, Object constraints, int index)
  {
    // Add after the leading proxy component
    if (index == 0)
    {
      // Slot 0 and the last slot hold the focus proxies, so insertions are remapped to stay
      // between them. Example: with both proxies and three children the count is 5. Index 0
      // becomes 1, and -1 or any index of 5 or more becomes 4, just before the trailing proxy.
      // Indices 1 to 4 pass through unchanged.
      index = 1;
    }
    else if ((index == -1) || (index >= getComponentCount()))
    {
      // Add before the trailing proxy component
      index = getComponentCount() - 1;
    }

    super.addImpl(comp, constraints, index);
  }


  /**
   * Creates the AccessibleContext associated with
   * this window.
   */
  protected AccessibleContext createAccessibleContext()
  {
    // Content and menu bar get this window as their accessible parent when the context is created,
    // as setContent and setMenuBar do later.
    Component content = getContent();
    if (content instanceof Accessible)
    {
      ((Accessible)content).getAccessibleContext().setAccessibleParent(this);
    }

    // add menubar
    LWMenuBar menuBar = getMenuBar();
    if (menuBar != null)
    {
      menuBar.getAccessibleContext().setAccessibleParent(this);
    }

    return new Access(this);
  }


  void _addChildWindow(LWWindow child)
  {
    if (_children == null)
    {
      _children = new Vector(1, 1);
    }

    _children.addElement(child);
  }



  Vector __getModalStack(Desktop desktop)
  {
    if (desktop == null)
    {
      return null;
    }
    else
    {
      // Each desktop has its own modal stack in a static table shared by all windows; a missing
      // entry means no modal windows on that desktop.
      return (Vector)_sModalStackTable.get(desktop);
    }
  }


  void _removeChildWindow(LWWindow child)
  {
    // Only called for a window earlier passed to _addChildWindow, so _children is non-null here.
    _children.removeElement(child);
  }

  /**
   * Initialize the set of proxy focus components.  One proxy component
   * is placed at the beginning of the window container and one at the
   * end.  They exist only to transfer the focus elsewhere when they
   * receive it.
   */
  private void _addFocusProxyComponents()
  {
    Component comp = new FocusTransferComp(this, false);
    // Bounds of (-1,-1,0,0) give the proxies no visible area.
    comp.setBounds(-1, -1, 0, 0);
    // Calls super.addImpl directly to bypass the remapping in addImpl. With an empty container the
    // override would turn index 0 into 1, past the end, and would put the second proxy at index 0,
    // ahead of the first.
    super.addImpl(comp, null, 0);

    comp = new FocusTransferComp(this, true);
    comp.setBounds(-1, -1, 0, 0);
    super.addImpl(comp, null, -1);
  }


  private void _addModalWindow(Desktop desktop)
  {
    // Get modal stack
    Vector stack = __getModalStack(desktop);

    // Create stack if necessary
    if (stack == null)
    {
      stack = new Vector(5);
      _setModalStack(desktop, stack);
    }

    // Add this window
    stack.addElement(this);
  }


  private void _addMouseGrab()
  {
    // When no grab provider is found, no grab is installed and _removeMouseGrab later does
    // nothing.
    _mouseGrabProvider = TrackingUtils.getMouseGrabProvider(this);
    if (_mouseGrabProvider != null)
    {
      _mouseGrab = new MouseGrab(this);
      _mouseGrabProvider.addMouseGrab(_mouseGrab);
      _mouseGrabProvider.addMouseMotionGrab(_mouseGrab);
    }
  }


  /**
   * Intersects bounds, given in parent coordinates, with the inner area of each ancestor until the
   * next ancestor is a Window, then returns the result in parent coordinates. Example:
   * (10,10,50,50) in a 40x40 parent at (100,100) with no insets becomes (110,110,50,50), is
   * clipped to (110,110,30,30), and returns as (10,10,30,30).
   */
  private Rectangle _clipToParentsInner(
    Rectangle bounds,
    Component parent)
  {
    // Clone bounds
    Rectangle rect = new Rectangle(bounds);

    // Get to our height and width and starting point
    Rectangle parentRect;
    int xPos = 0;
    int yPos = 0;

    // Clip to total of parent's actual bounds and inset bounds
    do
    {

      // Get parent's bounds
      parentRect = parent.getBounds();

      // Increment x and y position by amount parent's rectangle moved
      rect.x += parentRect.x;
      rect.y += parentRect.y;
      xPos += parentRect.x;
      yPos += parentRect.y;

      // Get the bounds inside parent for its children
      if (parent instanceof Container)
      {
        Insets insets = ((Container)parent).getInsets();
        parentRect.x += insets.left;
        parentRect.y += insets.top;
        parentRect.width -= insets.left + insets.right;
        parentRect.height -= insets.top + insets.bottom;
      }

      // Clip our rectangle against the parent
      rect = rect.intersection(parentRect);

      // Look at parent of parent
      parent = parent.getParent();

    }
    while ((parent != null) && !(parent instanceof Window));

    // Restore location of rectangle
    rect.x -= xPos;
    rect.y -= yPos;

    // Return the clipped rectangle
    return rect;
  }



  private ImmediatePainter _getImmediatePainter()
  {
    ImmediatePainter painter = null;
    // A window with a leader or visible child windows affects other windows' stacking. Repaints
    // are then frozen on the nearest ImmediatePainter at or above the desktop component, which
    // needs a desktop. A standalone window freezes only itself.
    if ((getLeader() != null) || _hasVisibleChildren())
    {
      for(Component comp = getDesktop().getDesktopComponent(); comp != null; comp = comp.getParent())
      {
        if (comp instanceof ImmediatePainter)
        {
          painter = (ImmediatePainter)comp;
          break;
        }
      }
    }
    else
    {
      painter = this;
    }
    return painter;
  }

  Component __getFirstFocusableComponent(Component c)
  {
    // Traverse tree to find focusable component
    if (c instanceof Container)
    {
      Container cont = (Container)c;
      int count = cont.getComponentCount();
      for (int i = 0; i < count; i++)
      {
        Component component = __getFirstFocusableComponent(cont.getComponent(i));
        if (component != null)
        {
          return component;
        }
      }
    }
    // Depth first, with descendants before the container itself, so a focusable container is
    // chosen only when none of its children qualify.
    return ((_isFullyFocusable(c) && c.isFocusTraversable())
            ? c : null);
  }


  private Component _getFocusOwner()
  {
    return _focusOwner;
  }


  Component _getLastFocusableComponent(Component c)
  {
    // Shortcut
    if (_isFullyFocusable(c) && c.isFocusTraversable())
    {
      return c;
    }
    // Traverse tree to find focusable component
    else if (c instanceof Container)
    {
      Container cont = (Container)c;
      for (int i = cont.getComponentCount()-1; i >= 0; --i)
      {
        Component component =
          _getLastFocusableComponent(cont.getComponent(i));
        if (component != null)
        {
          return component;
        }
      }
      // No focusable components, return null
      return null;
    }
    else
    {
      return null;
    }
  }


  private LWWindow _getTopModalWindow(Vector stack)
  {
    if ((stack == null) ||
        stack.isEmpty())
    {
      return null;
    }
    else
    {
      // From the top of the stack down look for next visible window.
      int size = stack.size();
      // Scans a copy from the top down, so the most recently pushed visible modal window wins and
      // hidden entries are skipped.
      Object modal[] = new Object[size];
      stack.copyInto(modal);
      for (int i = size-1; i >= 0; --i)
      {
        LWWindow top = (LWWindow)modal[i];
        if ((top != null) && (top.isVisible()))
        {
          return top;
        }
      }
      return null;
    }
  }


  /**
   * Returns true if window has any visible, parented children.
   */
  private boolean _hasVisibleChildren()
  {
    if (_children != null)
    {
      Enumeration e = ((Vector)_children.clone()).elements();

      while (e.hasMoreElements())
      {
        LWWindow child = (LWWindow)e.nextElement();
        if (child.isVisible() && child.getDesktop() != null)
        {
          return true;
        }
      }
    }
    return false;
  }


  /**
   * Returns true if this window is being clipped by a sibling.
   */
  private boolean _isClippedBySibling()
  {
    Container parent = getParent();
    if (parent instanceof ImmediatePainter)
    {
      return ((ImmediatePainter)parent).isChildClipped(this);
    }
    else
    {
      return false;
    }
  }


  private boolean _isFullyFocusable(Component c)
  {
    // The input focus model requires that a component be showing in
    // order to accept the focus.  For example, the top layer in a
    // layered panel could be visible (i.e. visible == true), but if its
    // parent is not visible then the top layer is not showing.
    return (c.isVisible() && c.isEnabled() && c.isShowing());
  }


  /**
   * Unlike _isFullyFocusable, this does not require the component to be showing; it decides
   * whether a saved focus owner can be reused.
   */
  private boolean _isFocusable(Component c)
  {
    return (c.isVisible() && c.isEnabled());
  }


  private boolean _isModalDescendent()
  {
    Vector modalWindows = __getModalStack(getDesktop());

    // None modal, can be raised
    if (modalWindows == null)
    {
      return true;
    }
    // No active modal, can be raised
    else
    {
      LWWindow top = _getTopModalWindow(modalWindows);
      if (top == null)
      {
        return true;
      }
      // Window is descendant of top, can be raised
      else
      {
        // Activation is allowed when the top visible modal window is this window or any leader up
        // its leader chain.
        for (LWWindow window = this; window != null; window = window.getLeader())
        {
          if (window == top)
          {
            return true;
          }
        }
        // Modal but not on the stack, can be raised
        return (isModal() && (modalWindows.indexOf(this) == -1));
      }
    }
  }


  // The raise parameter controls whether the window is repainted
  // immediately after being moved to the front
  private void _moveToFront(boolean raise)
  {
    Desktop desktop = getDesktop();
    // _raising stops re-entry. The leader's moveToFront raises its visible children, including
    // this window, and that nested call returns here at once. While the flag is set, addNotify and
    // removeNotify also skip the peer and repaint does nothing.
    if (!_raising && (desktop != null))
    {
      _raising = true;

      ImmediatePainter painter = _getImmediatePainter();
      painter.freezeRepaints();
      try
      {
        // Move leader/client to front
        LWWindow leader = getLeader();
        // The leader goes first so that putting this window at position 0 afterwards stacks it
        // above the leader. Visible children are then raised above this window.
        if (leader != null)
          leader.moveToFront();

        // Moves window up to top of window list
        desktop.setWindowPosition(this, 0);

        // Moves clients up to top in the windows list, we already
        // know that we are the leader so this client will stack properly.
        if (_children != null)
        {
          Enumeration e = ((Vector)_children.clone()).elements();

          while (e.hasMoreElements())
          {
            LWWindow child = (LWWindow)e.nextElement();
            if ((child.getDesktop() != null) && child.isVisible())
              child.moveToFront();
          }
        }

        // Reclip and paint all windows
        if (raise)
        {
          paintImmediate();
        }
      }
      finally
      {
        painter.unfreezeRepaints();
      }
      _raising = false;
    }
  }


  private void _paintImmediate()
  {
    // A transparent border is painted separately from the interior when no sibling overlaps;
    // otherwise one full paintImmediate covers both.
    if (isBorderTransparent() && !_isClippedBySibling())
    {
      paintImmediateInterior();

      _paintImmediateBorder();
    }
    else
    {
      paintImmediate();
    }
  }


  private void _paintImmediateBorder()
  {
    // Nothing is drawn while the window is not showing, which includes the time _ignoreRepaints is
    // set.
    if (!isShowing())
      return;

    Component parent = getParent();
    Painter borderPainter = getBorderPainter();
    if ((parent != null) && (borderPainter != null))
    {
      Graphics graphics = parent.getGraphics();
      if (graphics != null)
      {
        Rectangle bounds = getBounds();

        // Clipping keeps the border from being drawn over any ancestor's insets or outside its
        // bounds.
        Rectangle clipBounds = _clipToParentsInner(bounds, parent);
        graphics.clipRect(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height);

        // Paint the border
        borderPainter.paint(getBorderContext(), graphics, bounds.x, bounds.y, bounds.width, bounds.height);
        // Dispose graphics
        graphics.dispose();
      }
    }
  }


  /**
   * Returns the parts of r1 not covered by r2 as up to four bands. Top and bottom bands take r1's
   * full width; left and right bands cover only the rows where both overlap. Example:
   * r1=(0,0,100,100) and r2=(30,20,100,100) give top (0,0,100,20) and left (0,20,30,80). If they
   * do not intersect, r1 is returned whole; if r2 covers r1, the array is empty.
   */
  private Rectangle[] _rectangleDifference(
    Rectangle r1,
    Rectangle r2)
  {
    // Early exit
    if (r1.intersects(r2) == false)
    {
      Rectangle rectangles[] = new Rectangle[1];
      rectangles[0] = new Rectangle(r1);
      return rectangles;
    }

    // Get out rectangles
    int count = 0;
    Rectangle top = null;
    Rectangle bottom = null;
    Rectangle left = null;
    Rectangle right = null;

    // Max points
    int maxX1 = r1.x + r1.width;
    int maxX2 = r2.x + r2.width;
    int maxY1 = r1.y + r1.height;
    int maxY2 = r2.y + r2.height;

    // Find bands that must be invalidated
    if (r2.y > r1.y)
    {
      // Compute top band
      top = new Rectangle(r1.x, r1.y, r1.width, (r2.y-r1.y));
      ++count;
    }
    if (maxY2 < maxY1)
    {
      // Compute bottom band
      bottom = new Rectangle(r1.x, maxY2, r1.width, (maxY1-maxY2));
      ++count;
    }

    // Recompute starting Y and ending Y for side bands
    int beginY = Math.max(r1.y, r2.y);
    int endingY = Math.min(maxY1, maxY2);

    // Find left and right bands
    if (r2.x > r1.x)
    {
      left = new Rectangle(r1.x, beginY, (r2.x-r1.x), (endingY-beginY));
      ++count;
    }
    if (maxX2 < maxX1)
    {
      right = new Rectangle(maxX2, beginY, (maxX1-maxX2), (endingY-beginY));
      ++count;
    }

    // Allocate rectangle
    Rectangle rectangles[] = new Rectangle[count];

    // Setup rectangles
    int i = 0;
    if (top != null)
    {
      rectangles[i++] = top;
    }
    if (bottom != null)
    {
      rectangles[i++] = bottom;
    }
    if (left != null)
    {
      rectangles[i++] = left;
    }
    if (right != null)
    {
      rectangles[i++] = right;
    }

    // Return rectangles
    return rectangles;
  }


  /**
   * Null is ignored so the last known owner is kept.
   */
  private void _setFocusOwner(Component focusOwner)
  {
    if (focusOwner != null)
    {
      _focusOwner = focusOwner;
    }
  }


  private void _removeModalWindow(Desktop desktop)
  {
    // Handle null desktop
    if (desktop == null)
    {
      return;
    }

    // Get modal stack
    Vector stack = __getModalStack(desktop);
    // Remove this window from stack
    if (stack != null)
    {
      stack.removeElement(this);
      if (stack.isEmpty())
      {
        // An emptied stack is dropped from the table so later lookups return null, which
        // _isModalDescendent treats as having no modal windows.
        _setModalStack(desktop, null);
      }
    }
  }


  private void _removeMouseGrab()
  {
    if (_mouseGrabProvider != null)
    {
      _mouseGrabProvider.removeMouseGrab(_mouseGrab);
      _mouseGrabProvider.removeMouseMotionGrab(_mouseGrab);
      _mouseGrab = null;
      _mouseGrabProvider = null;
    }
  }


  private void _transferFocusToDesktop(Desktop desktop)
  {
    // change focus owner to desktop
    desktop.getDesktopComponent().requestFocus();
  }


  private void _restoreFocus()
  {
    if (getType() == WindowType.PALETTE)
      return;

    Component owner = getFocusOwner();
    // Leaves focus alone when a component inside this window already holds it; an owner equal to
    // the window itself is still replaced.
    if((owner != null) && (owner != this))
      return;

    // Use saved focus if it is currently focusable
    Component savedFocus = _getFocusOwner();
    // Fallback order: the saved owner, then the first focusable component of the content, then the
    // window itself.
    if (savedFocus == null || !_isFocusable(savedFocus))
    {
      if (getContent() != null)
      {
        savedFocus = __getFirstFocusableComponent(getContent());
      }
    }

    // Fall back to the window itself
    if(savedFocus == null)
      savedFocus = this;

    savedFocus.requestFocus();
  }


  private void _setModalStack(Desktop desktop, Vector modalStack)
  {
    if (modalStack == null)
    {
      _sModalStackTable.remove(desktop);
    }
    else
    {
      _sModalStackTable.put(desktop, modalStack);
    }
  }


  /**
   * The visible region of this window can change when it is shown or
   * hidden, and when any other window is shown or hidden.  Anytime we
   * show or hide a window, and also if anyone calls setVisible(),
   * we must recompute all visible regions.  This method lazily marks
   * any cached visible regions as needing recompute, which it does by
   * putting something into a client property.  When _getVisibleRegion()
   * later gets called, we will recompute all visible regions and clear
   * its client property.
   */
  private void _clearVisibleRegions()
  {
    Desktop desktop = getDesktop();
    // Sets a flag on the desktop component instead of recomputing. The next _getVisibleRegion call
    // by any window on that desktop recomputes them all. Without a desktop, or when its component
    // is not an LWComponent, nothing is marked.
    if ((desktop != null) &&
        (desktop.getDesktopComponent() instanceof LWComponent))
    {
      LWComponent desktopComp = (LWComponent)desktop.getDesktopComponent();
      desktopComp.putClientProperty("_lwWindowRecompute", Boolean.TRUE);
    }
  }


  /** 
   * Returns the visible region of this window, including taking into
   * account siblings that overlap in front of us.  May recompute all
   * visible regions if necessary.
   *
   * The visible region is needed to paint the contents of the window.
   */
  private Region _getVisibleRegion()
  {
    Region region = null;
    Desktop desktop = getDesktop();
    if ((desktop != null) &&
        (desktop.getDesktopComponent() instanceof LWComponent))
    {
      LWComponent desktopComp = (LWComponent)desktop.getDesktopComponent();

      // Only use stored region if one exists
      region = (Region)getClientProperty("_lwWindowVisibleRegion");
      // Recomputes when this window has no stored region yet or the desktop flag is set. The flag
      // is then cleared, so one recompute serves every window until the next change.
      if ((region == null) || 
          (desktopComp.getClientProperty("_lwWindowRecompute") != null))
      {
        // Recompute all visible region
        _computeVisibleRegions();

        // Reset this property so that we can recompute on next iteration
        desktopComp.putClientProperty("_lwWindowRecompute", null);

        // Get revised visible region for me
        region = (Region)getClientProperty("_lwWindowVisibleRegion");
      }
    }
    return region;
  }


  /**
   * Re-compute the visible region for every visible window on the
   * Desktop.  The visible region is the area of that window that is
   * currently not covered by another window in front of it.  The
   * visible region of a window is stored in the "_lwWindowVisibleRegion"
   * client property of that window, translated relative to the
   * window's location.
   *
   * Windows with a transparent border only hide the area inside their
   * border for the windows behind them.
   */
  private void _computeVisibleRegions()
  {
    Rectangle bounds;

    Desktop desktop = getDesktop();
    if ((desktop != null) && 
        (desktop.getDesktopComponent() instanceof LWComponent))
    {
      // Initialize variables to reasonable sizes
      Enumeration windows = desktop.getWindows();
      Region hiddenRegion = new Region();

      // Process each window from top to bottom
      while (windows.hasMoreElements())
      {
        // Obtain window bounds(translated to parent's coordinates)
        LWWindow window = (LWWindow)windows.nextElement();
        
        // Hidden windows neither get a new region nor hide anything behind them.
        if (!window.isVisible())
          continue;

        bounds = window.getBounds();
        
        // Start with the whole window area
        Region region = new Region(bounds.x, bounds.y,
          bounds.width, bounds.height);

        // Remove the area hidden by windows in front; what remains
        // is the visible region of this window
        region.subtract(hiddenRegion);

        // Add the visible area as part of the hidden region
        if (!window.isBorderTransparent())
        {
          // An opaque window's visible area is hidden from every window further back.
          hiddenRegion.add(region);
        }
        else
        {
          // If we have a transparent border, just take out that portion
          // from the bounds and add it to the hidden regions
          ImmInsets borderInset = window.getBorderInsets();
          // Example: bounds (10,10,200,100) with insets of 5 on each side add (15,15,190,90) to
          // the hidden region, so windows behind stay visible through the border.
          bounds.x += borderInset.left;
          bounds.y += borderInset.top;
          bounds.width -= (borderInset.left + borderInset.right);
          bounds.height -= (borderInset.top + borderInset.bottom);

          hiddenRegion.add(new Region(bounds.x, bounds.y,
            bounds.width, bounds.height));
        }

        // Translate region before storing into client property
        region.translate(-window.getX(), -window.getY());

        // Store the visible region region against the component
        window.putClientProperty("_lwWindowVisibleRegion", region);
      }
    }
  }


  private void _fireAccessibleActiveEvent(boolean active)
  {
    AccessibleContext ac = accessAccessibleContext();
    if (ac != null)
    {
      if (active)
      {
        ac.firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY, null, AccessibleState.ACTIVE);
      }
      else
      {
        ac.firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY, AccessibleState.ACTIVE, null);
      }
    }
  }


  ///////////////////////////////////////////////////////////////////
  // Internal class
  ///////////////////////////////////////////////////////////////////

  /**
   * Accessibility implementation for LWWindow.
   */
  protected static class Access extends AccessibleLWComponent
    implements AccessibleAction
  {
    private final LWWindow window;

    protected Access(LWWindow window)
    {
      super(window);
      this.window = window;
    }

    /**
     * The window is its own action provider; which actions exist depends on whether it allows
     * close, maximize and minimize.
     */
    public AccessibleAction getAccessibleAction() {
      return this;
    }

    public String getAccessibleName()
    {
      String name = super.getAccessibleName();

      // An empty name counts as missing, so the window title is used.
      if (name == null || "".equals(name))
      {
        name = window.getTitle();
      }
      return name;
    }

    public AccessibleRole getAccessibleRole()
    {
      return WindowUtils.getAccessibleWindowRole(window.getType());
    }

    public Accessible getAccessibleParent()
    {
      if (accessibleParent != null)
      {
        return accessibleParent;
      }

      // A window with a leader reports the leader as its parent, matching DesktopContainer,
      // which leaves such windows out of its children.
      LWWindow leader = window.getLeader();
      if (leader != null)
      {
        return leader;
      }

      return super.getAccessibleParent();
    }

    public AccessibleStateSet getAccessibleStateSet()
    {
      AccessibleStateSet set = super.getAccessibleStateSet();
      if (window.isActive())
        set.add(AccessibleState.ACTIVE);
      if (window.isMinimized())
        set.add(AccessibleState.ICONIFIED);
      if (window.isModal())
        set.add(AccessibleState.MODAL);
      if (window.isResizable())
        set.add(AccessibleState.RESIZABLE);
      return set;
    }

    public int getAccessibleChildrenCount()
    {
      // Children come in the order content (if Accessible), menu bar, then the child windows;
      // getAccessibleChild must follow the same order and count.
      int count = 0;
      if (window.getContent() instanceof Accessible)
        count++;
      if (window.getMenuBar() != null)
        count++;
      // The child windows this window leads.
      if (window._children != null)
        count += window._children.size();

      return count;
    }

    public Accessible getAccessibleChild(int index)
    {
      if (index < 0)
        return null;

      // Each slot present consumes index 0 and shifts the rest down: with Accessible content and
      // a menu bar, index 2 becomes child window 0.
      Component content = window.getContent();
      if (content instanceof Accessible)
      {
        if (index == 0)
          return (Accessible)content;
        index--;
      }

      LWMenuBar menuBar = window.getMenuBar();
      if (menuBar != null)
      {
        if (index == 0)
          return menuBar;
        index--;
      }

      Vector views = window._children;
      if (views != null && index < views.size())
      {
        return (Accessible)views.elementAt(index);
      }

      return null;
    }

    public int getAccessibleActionCount()
    {
      int count = 0;
      if (window.isClosable()) 
        count++;
      if (window.isMaximizable())  
        count++;
      if (window.isMinimizable())  
        count++;
      return count;
    }

    public String getAccessibleActionDescription(int i)
    {
      // Actions are numbered in the fixed order close, maximize, minimize, skipping those not
      // allowed; doAccessibleAction uses the same order. With only maximize and minimize
      // allowed, index 0 is TOGGLE_MAXIMIZED.
      String key = null;

      if (window.isClosable()) 
      {
        if (i == 0)
          key = "CLOSE_WINDOW";
        // Once the match is passed, i goes negative, so a key already found is never
        // overwritten.
        i--;
      }
      if (window.isMaximizable())  
      {
        if (i == 0)
          key = "TOGGLE_MAXIMIZED";
        i--;
      }
      if (window.isMinimizable())  
      {
        if (i == 0)
          key = "TOGGLE_MINIMIZED";
        i--;
      }

      if (key != null)
      {
        // Descriptions are looked up by key in the resource bundle for this component's
        // locale.
        ResourceBundle bundle = ResourceBundle.getBundle(_ACCESSIBILITY_BUNDLE, getLocale());
        return bundle.getString(key);
      }
      return null;
    }

    public boolean doAccessibleAction(int i)
    {
      if (window.isClosable()) 
      {
        if (i == 0)
        {
          window.close();
          return true;
        }
        i--;
      }
      if (window.isMaximizable())  
      {
        if (i == 0)
        {
          // Maximize and minimize toggle the current state rather than set it.
          window.setMaximized(!window.isMaximized());
          return true;
        }
        i--;
      }
      if (window.isMinimizable())  
      {
        if (i == 0)
        {
          window.setMinimized(!window.isMinimized());
          return true;
        }
        i--;
      }
      return false;
    }
  }

  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // Rethrown as an unchecked error so the inline lookups need no throws clause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }


  ///////////////////////////////////////////////////////////////////
  // Private data
  ///////////////////////////////////////////////////////////////////
  private WindowType _type;
  private Desktop _desktop;

  private Component _content;
  private LWWindow _leader;
  private Vector _children;
  private Image _frameIcon;
  private LWMenuBar _menuBar;

  private Component _focusOwner;

  private String _title;
  private boolean _modal;
  private boolean _active;
  private boolean _closable;
  private boolean _maximizable;
  private boolean _maximized;
  private boolean _minimizable;
  private boolean _minimized;
  private boolean _movable;
  private boolean _reshaping;
  private boolean _resizable;
  private boolean _raising;
  private boolean _ignoreRepaints;

  private PropertyChangeSupport _propSupport;

  private VetoableChangeSupport _vetoSupport;

  // Provides properties for KeyFilterProvider implementation
  private KeyFilterSupport _filterSupport;

  private MouseGrab _mouseGrab;
  private MouseGrabProvider _mouseGrabProvider;

  private ModalStyle _modalStyle;

  private Component _component;


  /**
   * Keyed by desktop; entries exist only while that desktop's stack is non-empty.
   */
  private static Hashtable _sModalStackTable = new Hashtable(5);
  private static final String _RECOMPUTE_VISIBLE_REGIONS = "_lwWindowRecompute";
  private static final String _VISIBLE_REGION = "_lwWindowVisibleRegion";

  final static String _ACCESSIBILITY_BUNDLE = "oracle.ewt.access.resource.AccessibilityBundle";
  static Class lwWindowClass;
}
