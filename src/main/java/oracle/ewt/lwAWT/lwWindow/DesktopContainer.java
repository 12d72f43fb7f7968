package oracle.ewt.lwAWT.lwWindow;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

import oracle.ewt.access.AccessibleLWComponent;

import oracle.ewt.event.ListenerManager;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.plaf.DesktopUI;
import oracle.ewt.util.FocusUtils;
import oracle.ewt.util.WindowUtils;

/**
 * <b>UNSUPPORTED</b>
 * Implement desktop with a container.
 * This is the EWT implementation of Desktop.
 * A DesktopContainer contains a collection of LWWindow objects.
 *
 * @see Desktop
 */
public class DesktopContainer extends LWComponent implements Desktop
{
  public DesktopContainer()
  {
    setLayout(new DesktopLayout(this));
    if (FocusUtils.areNewFocusAPIsAvailable())
    {
      enableEvents(AWTEvent.FOCUS_EVENT_MASK);
      // The listener exists only with the new focus APIs, and every add or remove of it is guarded
      // by the same check.
      _activeListener = new ActiveListener();
    }
  }

  public void addDesktopListener(DesktopListener listener)
  {
    if (_listeners == null)
      _listeners = new ListenerManager();

    _listeners.addListener(listener);
  }

  public final void addWindow(LWWindow window)
  {
    addWindow(window, window.isVisible());
  }

  public void addWindow(LWWindow window, boolean shown)
  {
    // LWWindow already part of another desktop, call Desktop.removeWindow for you.
    Desktop desktop = window.getDesktop();
    if (desktop != null)
    {
      // Re-adding a window to this desktop does nothing: no event is fired and visibility is not
      // changed.
      if (desktop == this)
        return;
      // The other desktop fires its own window-removed event before this desktop fires its added
      // event.
      desktop.removeWindow(window);
    }

    window.setVisible(shown);

    synchronized(getTreeLock())
    {
      // Adding the child, linking the desktop and updating the count happen under one tree lock so
      // they stay consistent.
      add(window, _getLayeredPosition(window, 0));
      window.setDesktop(this);
      _windowCount++;
    }

    // window added
    processEvent(new DesktopEvent(this, 2002, window));

    if (FocusUtils.areNewFocusAPIsAvailable())
    {
      window.addPropertyChangeListener(_activeListener);
      _tryTransferFocus(window);
    } 
  }

  public Component getDesktopComponent()
  {
    return this;
  }

  public LWWindow getWindow(int window)
  {
    return (LWWindow)getComponent(window);
  }

  public LWWindow getWindowAtStackPosition(int stackPos)
  {
    return (LWWindow) getComponent(stackPos);
  }

  /**
   * Returns the number of LWWindow objects.
   */
  public int getWindowCount()
  {
    return _windowCount;
  }

  public WindowManager getWindowManager()
  {
    return ((DesktopUI)getUI()).getWindowManager(this);
  }

  /**
   * Returns the enumeration of windows that are part of this Desktop.
   */
  public Enumeration getWindows()
  {
    return new WindowEnum(getComponents());
  }

  public void removeDesktopListener(DesktopListener listener)
  {
    if (_listeners != null)
      _listeners.removeListener(listener);
  }

  public void removeWindow(LWWindow window)
  {
    if (window.getDesktop() != this)
      return;

    if (FocusUtils.areNewFocusAPIsAvailable())
    {
      window.removePropertyChangeListener(_activeListener);
    }

    synchronized(getTreeLock())
    {
      remove(window);
      window.setDesktop(null);
      _windowCount--;
    }
    // window removed
    processEvent(new DesktopEvent(this, 2003, window));
  }

  public void setWindowPosition(LWWindow window, int position)
  {
    Desktop desktop = window.getDesktop();
    if (desktop != this)
    {
      if (desktop == null)
        return;
      // Windows on no desktop are silently ignored, while windows on another desktop are rejected.
      throw new IllegalArgumentException();
    }

    // Keep the window within its layer.
    position = _getLayeredPosition(window, position);

    // Don't repaint while reparenting it.
    _ignoreRepaints = true;
    // Adding a window that is already a child moves it to the new index. Repaints caused by the
    // move are dropped, and only the window is repainted afterwards.
    add(window, position);
    _ignoreRepaints = false;

    // Repaint window to put it on top.
    window.repaint();
  }

  // --- LWComponent methods ---

  public Dimension preferredSize()
  {
    // A copy is returned so callers can modify it freely.
    return new Dimension(super.preferredSize());
  }

  public void addNotify()
  {
    super.addNotify();
    // desktop added
    processEvent(new DesktopEvent(this, 2000, null));
  }

  public void removeNotify()
  {
    super.removeNotify();
    // desktop removed
    processEvent(new DesktopEvent(this, 2001, null));
  }

  public void repaint(long tm, int x, int y, int width, int height)
  {
    // Suppressed while a window is being repositioned.
    if (_ignoreRepaints)
      return;

    super.repaint(tm, x, y, width, height);
  }    

  public boolean isFocusTraversable() 
  {
    return FocusUtils.areNewFocusAPIsAvailable();
  }

  protected void processFocusEvent(java.awt.event.FocusEvent e)
  {
    super.processFocusEvent(e);

    if (e.getID() == FocusEvent.FOCUS_GAINED)
    {
      if (FocusUtils.areNewFocusAPIsAvailable() && isAutoFocusTransfer())
      {
        // The first active window in child order receives focus, and only one transfer is made.
        for (int i = 0; i < getWindowCount(); i++)
        {
          LWWindow window = getWindow(i);
          if (window.isActive())
          {
            _tryTransferFocus(window);
            return;
          }
        }
      }
    }
  }

  // LWComponent method
  public Object getUIClassID()
  {
    return "DesktopUI";
  }

  protected void processEventImpl(AWTEvent e)
  {
    // Desktop listeners are notified before the superclass processes the event.
    if (e instanceof DesktopEvent)
      processDesktopEvent((DesktopEvent) e);

    super.processEventImpl(e);
  }

  protected void processDesktopEvent(DesktopEvent e)
  {
    if (_listeners == null)
      return;

    Enumeration enumObj = _listeners.getListeners();
    if (enumObj == null)
      return;

    int evtId = e.getID();

    while (enumObj.hasMoreElements())
    {
      DesktopListener listener = (DesktopListener) enumObj.nextElement();

      // Only ids 2000 to 2003 reach a listener; any other id is ignored.
      switch (evtId)
      {
      case 2000:
        listener.desktopAdded(e);
        break;

      case 2001:
        listener.desktopRemoved(e);
        break;

      case 2002:
        listener.windowAdded(e);
        break;

      case 2003:
        listener.windowRemoved(e);
        break;
      }
    }
  }

  protected AccessibleContext createAccessibleContext()
  {
    return new Access(this);
  }

  protected boolean isAutoFocusTransfer()
  {
    return FocusUtils.areNewFocusAPIsAvailable();
  }

  // --- private methods ---

  /**
   * Compute the layer for the specified window.
   */
  private int _getLayer(LWWindow window)
  {
    // Modal windows
    if (window.isModal())
      return _MODAL_LAYER;

    // Modality outranks type, and a dialog with a leader falls into the default layer.
    WindowType type = window.getType();

    // Palettes
    if (type == WindowType.PALETTE)
      return _PALETTE_LAYER;

    // Non palette dialogs that have no leader.
    if (type == WindowType.DIALOG && window.getLeader() == null)
      return _FLOATING_DIALOG_LAYER;

    return _DEFAULT_LAYER;
  }

  /**
   * Compute the position of the window among the windows in the
   * specified layer.  This avoids placing windows that are
   * in a upper layer behind a window in a lower layer.
   */
  private int _getLayeredPosition(LWWindow window, int position)
  {
    // Windows are kept front to back in descending layer order, and the result is clamped into the
    // range of the window's own layer. For example, with children [modal, palette, default,
    // default], a default window asked for position 0 gets 2, so it can never go in front of the
    // modal or palette window.
    int windowLayer = _getLayer(window);
    Enumeration windows = getWindows();
    int insertPosition  = 0;

    while (windows.hasMoreElements())
    {
      LWWindow w = (LWWindow) windows.nextElement();
      // The window itself is skipped, so moving it within its own layer does not count its old
      // slot.
      if (w == window)
        continue;

      int layer = _getLayer(w);
      // A lower layer starts here, so the window goes in front of it at the latest.
      if (windowLayer > layer)
      {
        // This is a new layer so we have passed the layer and
        // can stop right here.
        return insertPosition;
      }

      // Within the same layer, the requested position is honoured once enough windows of that
      // layer have been passed.
      if (windowLayer == layer && position <= insertPosition)
      {
        // This window is in the same layer so check position.
        return insertPosition;
      }

      insertPosition++;
    }

    return insertPosition;
  }

  private void _tryTransferFocus(LWWindow window)
  {
    if (isAutoFocusTransfer())
    {
      // Only pass focus to an active window while the desktop itself has focus.
      if (window.isActive() && (LWComponent.getFocusedComponent() == this))
      {
        // The window's own focus owner is preferred, then the first focusable component of its
        // content. If neither exists, focus stays on the desktop.
        Component focusOwner = window.getRootFocusOwner();
        if (focusOwner == null)
        {
          focusOwner = window.__getFirstFocusableComponent(window.getContent());
        }

        if (focusOwner != null)
        {
          focusOwner.requestFocus();
        }
      }
    }
  }

  // Transfers focus to a window whose active state changed, once it is active.
  void _swap(LWWindow window)
  {
    if (window.isActive())
      _tryTransferFocus(window);
  }

  /**
   * Accessibility implementation for DesktopContainer.
   */
  private static class Access extends AccessibleLWComponent
  {
    private final DesktopContainer container;

    public Access(DesktopContainer container)
    {
      super(container);
      this.container = container;
    }

    public AccessibleRole getAccessibleRole() {
      return AccessibleRole.DESKTOP_PANE;
    }

    /**
     * Dialogs (windows with a leader) are left out; LWWindow.Access reports the leader as their
     * parent instead. Components that are not Accessible are left out too.
     */
    public int getAccessibleChildrenCount()
    {
      Component[] components = container.getComponents();
      // Start with total number of components.
      int count = components.length;
      // Subtract components that are dialogs (LWWindows that
      // have a leader set), or that don't implement Accessible.
      for (int i = 0; i < components.length; i++)
      {
        Component c = components[i];
        if ((c instanceof LWWindow && ((LWWindow)c).getLeader() != null) ||
            !(c instanceof Accessible))
          count--;
      }
      return count;
    }

    public Accessible getAccessibleChild(int childIndex)
    {
      if (childIndex < 0)
        return null;

      Component[] components = container.getComponents();
      int numComponents = components.length;
      // The raw component count bounds any accessible index, so larger indices can never match.
      if (childIndex >= numComponents)
        return null;

      // Each skipped component raises childIndex by one, turning the accessible index into a raw
      // component index: with [dialog, W1, W2], index 1 becomes 2 and returns W2.
      for (int i = 0; i < numComponents; i++)
      {
        Component c = components[i];
        if ((c instanceof LWWindow && ((LWWindow)c).getLeader() != null) ||
            !(c instanceof Accessible))
        {
          // When we find a dialog or other non-Accessible component,
          // increment our desired index.
          childIndex++;
        }
        else if (childIndex == i)
        {
          return (Accessible)c;
        }
      }
      return null;
    }   
  }

  // Transfers focus to a window when it becomes active.
  private class ActiveListener implements PropertyChangeListener
  {
    public void propertyChange(PropertyChangeEvent evt)
    {
      String propName = evt.getPropertyName();

      if (WindowUtils.ACTIVE_PROPERTY.equals(propName))
      {
        LWWindow win = (LWWindow)evt.getSource();

        // Only a change to active passes focus on; deactivation is ignored.
        if (win.isActive())
          _tryTransferFocus(win);
      }
    }
  }

  // --- Instance data ----

  private ListenerManager         _listeners;
  private boolean                 _ignoreRepaints;

  /**
   * This counts only windows added through addWindow. getWindow(i) for i below this count assumes
   * every child is an LWWindow.
   */
  private int                     _windowCount;

  // Window layers.
  private static int              _DEFAULT_LAYER = 0;
  /**
   * A higher value means nearer the front.
   */
  private static int              _FLOATING_DIALOG_LAYER = 100;
  private static int              _PALETTE_LAYER = 200;
  private static int              _MODAL_LAYER = 300;

  private ActiveListener         _activeListener;
}
