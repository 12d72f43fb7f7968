package oracle.ewt.lwAWT.lwWindow.laf;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import oracle.ewt.lwAWT.lwWindow.Desktop;
import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.ewt.lwAWT.lwWindow.WindowManager;
import oracle.ewt.util.InputEventUtils;

/**
 * Listens for the activation keys of a desktop: Ctrl+F6 activates the next
 * window, Ctrl+Shift+F6 the previous one.
 */
final class KeyWindowActivater extends KeyAdapter
{
  /**
   * One shared instance, so listeners added and removed by any manager
   * match.
   */
  public static KeyWindowActivater getInstance()
  {
    if (_sInstance == null)
    {
      _sInstance = new KeyWindowActivater();
    }

    return _sInstance;
  }

  public void keyPressed(KeyEvent e)
  {
    if (e.isConsumed() || e.getKeyCode() != KeyEvent.VK_F6)
      return;

    int mods = InputEventUtils.getMods(e);
    // Only exactly Ctrl goes forward and only exactly Ctrl+Shift goes backward. Any other
    // modifiers, such as Ctrl+Alt, leave the event alone.
    boolean forward = (mods == KeyEvent.CTRL_MASK);
    if (!forward && mods != (KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK))
      return;

    WindowManager manager = _getWindowManager(e.getComponent());
    if (manager != null)
    {
      if (forward)
        manager.transferActivationForward();
      else
        manager.transferActivationBackward();
      // Consumed only when a manager was found, so F6 outside any desktop still reaches other
      // listeners.
      e.consume();
    }
  }

  /**
   * Returns the manager of the desktop the component is on: the desktop of
   * its window, or the desktop it is itself.
   */
  private WindowManager _getWindowManager(Component comp)
  {
    // Stops at the first window or desktop found. A window on no desktop is passed over, and the
    // search goes on upward.
    for (Component c = comp; c != null; c = c.getParent())
    {
      Desktop desktop = null;
      if (c instanceof LWWindow)
        desktop = ((LWWindow)c).getDesktop();
      else if (c instanceof Desktop)
        desktop = (Desktop)c;

      if (desktop != null)
        return desktop.getWindowManager();
    }
    return null;
  }

  /**
   * Instances come only from getInstance.
   */
  private KeyWindowActivater()
  {
  }

  private static KeyWindowActivater _sInstance;
}
