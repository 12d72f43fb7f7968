package oracle.ewt.util;

import java.awt.Component;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.accessibility.AccessibleRole;

import oracle.ewt.lwAWT.lwWindow.WindowType;

/**
 * Finds the windows that hold components, and keeps track of which of the registered
 * windows, and of the frames of the registered applets, is active.
 */
public final class WindowUtils
{
  /**
   * The name of the bound property through which a lightweight window reports that it
   * became active or inactive; the same as LWWindow.PROPERTY_ACTIVE.
   */
  public static final String ACTIVE_PROPERTY = "active";

  /**
   * Returns the window that holds comp, comp itself when it is one, or null when comp
   * is in no window.
   */
  public static Window getWindow(Component comp)
  {
    // This stops at the nearest enclosing window, so a component inside a dialog gives the dialog.
    while ((comp != null) && !(comp instanceof Window))
      comp = comp.getParent();

    return (Window)comp;
  }

  /**
   * Returns the nearest frame that holds comp, comp itself when it is one, or null.
   */
  public static Frame parentFrame(Component comp)
  {
    // Windows that are not frames are passed over on the way up.
    while ((comp != null) && !(comp instanceof Frame))
      comp = comp.getParent();

    return (Frame)comp;
  }

  /**
   * Returns the component of window that has the focus, or null when window is null or
   * has no focus.
   */
  public static Component getFocusOwner(Window window)
  {
    return (window == null) ? null : window.getFocusOwner();
  }

  /**
   * Returns the active window: the registered window that was activated last and not
   * deactivated since, or else the one that the keyboard focus manager knows.
   */
  public static Window getActiveWindow()
  {
    // The volatile field is read once, so the null check and the return see the same value even if
    // the event thread changes it in between.
    Window active = _sActiveWindow;

    if (active != null)
      return active;

    // This fallback covers windows that were never registered and the gap after a registered
    // window is deactivated.
    return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
  }

  public static void registerWindow(Window window)
  {
    // One shared tracker listens to every registered window.
    window.addWindowListener(_sTracker);

    // A window that is already active when registered sends no activation event, so it is taken as
    // active here.
    if (window.isActive())
      _sActiveWindow = window;
  }

  public static void unregisterWindow(Window window)
  {
    window.removeWindowListener(_sTracker);

    // The field is cleared only for this window, so unregistering an inactive window keeps the
    // current active one.
    if (_sActiveWindow == window)
      _sActiveWindow = null;
  }

  /**
   * Tracks the frame that holds applet, if there is one.
   */
  public static void registerApplet(Component applet)
  {
    // An applet with no enclosing frame is not tracked. unregisterApplet finds the frame the same
    // way, so the applet must still be inside it then.
    Frame frame = parentFrame(applet);

    if (frame != null)
      registerWindow(frame);
  }

  public static void unregisterApplet(Component applet)
  {
    Frame frame = parentFrame(applet);

    if (frame != null)
      unregisterWindow(frame);
  }

  /**
   * Returns the accessible role of a lightweight window of the given type: a dialog
   * for dialogs, an internal frame for all others.
   */
  public static AccessibleRole getAccessibleWindowRole(WindowType type)
  {
    return (type == WindowType.DIALOG) ? AccessibleRole.DIALOG
                                       : AccessibleRole.INTERNAL_FRAME;
  }

  private WindowUtils()
  {
  }

  private static class Tracker extends WindowAdapter
  {
    public void windowActivated(WindowEvent e)
    {
      // An activation always replaces the tracked window, whichever one it was.
      _sActiveWindow = e.getWindow();
    }

    public void windowDeactivated(WindowEvent e)
    {
      // The field is cleared only if it still holds this window, in case another window's
      // activation has already replaced it.
      if (_sActiveWindow == e.getWindow())
        _sActiveWindow = null;
    }
  }

  /**
   * This field is written by the tracker on the event thread and read from any thread.
   */
  private static volatile Window _sActiveWindow;

  private static final Tracker _sTracker = new Tracker();
}
