package oracle.ewt.util;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * Reads modifier keys and mouse buttons from input events. The old modifier masks use
 * the same bits for Alt and the middle button, and for Meta and the right button; these
 * methods keep them apart.
 */
public final class InputEventUtils
{
  /**
   * Returns the modifier keys held down during event as a sum of the old masks
   * InputEvent.SHIFT_MASK (1), CTRL_MASK (2), META_MASK (4) and ALT_MASK (8), with no
   * mouse button bits: a plain left click gives 0, and Control-Shift gives 3.
   */
  public static int getMods(InputEvent event)
  {
    // The extended mask keeps Alt and Meta apart from buttons 2 and 3, whose bits the old
    // getModifiers shares.
    int ex = event.getModifiersEx();
    int mods = 0;

    if ((ex & InputEvent.SHIFT_DOWN_MASK) != 0)
      mods |= InputEvent.SHIFT_MASK;

    if ((ex & InputEvent.CTRL_DOWN_MASK) != 0)
      mods |= InputEvent.CTRL_MASK;

    if ((ex & InputEvent.META_DOWN_MASK) != 0)
      mods |= InputEvent.META_MASK;

    if ((ex & InputEvent.ALT_DOWN_MASK) != 0)
      mods |= InputEvent.ALT_MASK;

    return mods;
  }

  /**
   * True when Control is the only modifier key held down.
   */
  public static boolean isOnlyControlDown(InputEvent event)
  {
    // Mouse buttons are not counted, so a Control-click is true, while Control-Shift (3) is false.
    return getMods(event) == InputEvent.CTRL_MASK;
  }

  /**
   * True when the left button changed state in event, or is held down during it.
   */
  public static boolean isLeftMouseButton(MouseEvent event)
  {
    return _isButton(event, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK);
  }

  /**
   * True when the middle button changed state in event, or is held down during it.
   */
  public static boolean isMiddleMouseButton(MouseEvent event)
  {
    return _isButton(event, MouseEvent.BUTTON2, InputEvent.BUTTON2_DOWN_MASK);
  }

  private static boolean _isButton(MouseEvent event, int button, int downMask)
  {
    // getButton covers press, release and click of this button; on release the down mask is
    // already clear. The mask covers drags and other events where the button is held.
    return (event.getButton() == button) || ((event.getModifiersEx() & downMask) != 0);
  }

  private InputEventUtils()
  {
  }
}
