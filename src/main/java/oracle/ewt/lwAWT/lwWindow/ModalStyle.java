package oracle.ewt.lwAWT.lwWindow;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Decides which input a modal window keeps from the rest of the program
 * while it is shown.
 */
public interface ModalStyle
{
  /**
   * Returns true if the mouse event must not reach its component because
   * the modal window target is shown.
   */
  public boolean grabMouseEvent(LWWindow target, MouseEvent e);

  /**
   * Returns true if the key event, left unconsumed by the modal window
   * target, must go no further.
   */
  public boolean grabKeyEvent(LWWindow target, KeyEvent e);
}
