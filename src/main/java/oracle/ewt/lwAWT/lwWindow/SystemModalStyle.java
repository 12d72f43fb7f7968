package oracle.ewt.lwAWT.lwWindow;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import oracle.ewt.lwAWT.lwMenu.LWMenuInvoker;
import oracle.ewt.lwAWT.lwMenu.LWMenuItemContainer;

/**
 * The default modal style: while a modal window is shown, the mouse
 * reaches only that window, the windows it leads, the menus opened from
 * them and the modal windows shown on top of it; no key it leaves
 * unconsumed goes further.
 */
public class SystemModalStyle implements ModalStyle
{
  protected SystemModalStyle()
  {
  }

  public static SystemModalStyle getSystemModalStyle()
  {
    if (_sStyle == null)
      _sStyle = new SystemModalStyle();

    return _sStyle;
  }

  public boolean grabMouseEvent(LWWindow target, MouseEvent e)
  {
    // The event is claimed unless its component belongs to a window the modal target lets through.
    return !isModalInput(target, e.getComponent());
  }

  public boolean grabKeyEvent(LWWindow target, KeyEvent e)
  {
    // Every key the modal window leaves unconsumed is kept from the rest of the program.
    return true;
  }

  /**
   * Returns true if input on comp is allowed while target is the modal
   * window.
   */
  protected boolean isModalInput(LWWindow target, Component comp)
  {
    // the nearest window, going from a popup menu to what it was opened from
    LWWindow window = null;
    Component c = comp;
    while (c != null && window == null)
    {
      if (c instanceof LWWindow)
        window = (LWWindow)c;

      LWMenuInvoker invoker = (c instanceof LWMenuItemContainer)
        ? ((LWMenuItemContainer)c).getMenuInvoker() : null;
      // From a menu item container the walk jumps to the invoker component instead of the parent.
      // A popup menu then counts as part of the window it was opened from.
      c = (invoker != null) ? invoker.getInvokerComponent() : c.getParent();
    }

    // A component in no window gets no input.
    if (window == null)
      return false;

    if (window == target)
      return true;

    // the windows it leads
    for (LWWindow w = window.getLeader(); w != null; w = w.getLeader())
    {
      if (w == target)
        return true;
    }

    // modal windows shown after it, which it must not block
    Vector stack = target.__getModalStack(target.getDesktop());
    if (stack != null)
    {
      int index = stack.indexOf(target);
      int other = stack.indexOf(window);
      // Allowed only when both windows are on the stack and the component's window sits above
      // target. A window not on the stack gets -1 and is refused.
      if (index >= 0 && other > index)
        return true;
    }

    return false;
  }

  private static SystemModalStyle _sStyle;
}
