package oracle.ewt.util;

import java.awt.AWTKeyStroke;
import java.awt.Component;
import java.awt.Container;
import java.awt.DefaultFocusTraversalPolicy;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keyboard focus traversal through the keyboard focus manager: Tab and Control-Tab move
 * the focus forward, Shift-Tab and Control-Shift-Tab backward.
 */
public final class FocusUtils
{
  /**
   * True when the focus subsystem of keyboard focus managers, traversal keys and
   * traversal policies is there, as it is on every Java since 1.4.
   */
  public static boolean areNewFocusAPIsAvailable()
  {
    return true;
  }

  /**
   * Makes Tab and Control-Tab, with and without Shift, the traversal keys of every
   * component that sets none of its own.
   */
  public static void installDefaultKeyboardNavigation()
  {
    _setDefaultTraversalKeys(_FORWARD_KEYS, _BACKWARD_KEYS);
  }

  /**
   * Takes the traversal keys away from every component that sets none of its own, so
   * that Tab reaches the components' key listeners.
   */
  public static void disableDefaultKeyboardNavigation()
  {
    // Empty sets, not null, because the manager rejects null. With no keys, no keystroke moves the
    // focus.
    Set<AWTKeyStroke> none = Collections.emptySet();
    _setDefaultTraversalKeys(none, none);
  }

  /**
   * Gives comp and the components in it the usual traversal keys, whatever the global
   * ones are.
   */
  public static void setDefaultFocusTraversalKeys(Component comp)
  {
    // Components inside comp that set no keys of their own take these from it, not from the
    // manager's defaults.
    comp.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, _FORWARD_KEYS);
    comp.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, _BACKWARD_KEYS);
  }

  /**
   * Makes container a focus cycle root that traverses its components in their order,
   * taking those that are showing, enabled and focusable.
   */
  public static void setDefaultFocusTraversalPolicy(Container container)
  {
    if (container == null)
      return;

    // The policy is used only while container is a focus cycle root, so both must be set.
    container.setFocusCycleRoot(true);
    container.setFocusTraversalPolicy(new DefaultFocusTraversalPolicy());
  }

  public static void setFocusTraversalKeysEnabled(Component comp, boolean enabled)
  {
    comp.setFocusTraversalKeysEnabled(enabled);
  }

  /**
   * Moves the focus from comp to the next component, or to the previous one when
   * forward is false.
   */
  public static void transferFocus(Component comp, boolean forward)
  {
    if (forward)
      comp.transferFocus();
    else
      comp.transferFocusBackward();
  }

  private static void _setDefaultTraversalKeys(
    Set<AWTKeyStroke> forward,
    Set<AWTKeyStroke> backward)
  {
    // Changes the defaults of the current manager, which apply to every component that sets no
    // keys of its own.
    KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();

    // A keystroke may serve only one traversal direction, or the manager throws. These sets never
    // share one, since every backward key carries Shift.
    manager.setDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forward);
    manager.setDefaultFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backward);
  }

  private static Set<AWTKeyStroke> _keys(int modifiers)
  {
    Set<AWTKeyStroke> keys = new HashSet<AWTKeyStroke>();

    keys.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, modifiers));
    // Control-Tab also traverses, the usual way out of components that take plain Tab as input.
    keys.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB,
                                          modifiers | InputEvent.CTRL_DOWN_MASK));

    // Unmodifiable because the same two sets are handed to the manager and to many components.
    return Collections.unmodifiableSet(keys);
  }

  private FocusUtils()
  {
  }

  private static final Set<AWTKeyStroke> _FORWARD_KEYS  = _keys(0);
  private static final Set<AWTKeyStroke> _BACKWARD_KEYS = _keys(InputEvent.SHIFT_DOWN_MASK);
}
