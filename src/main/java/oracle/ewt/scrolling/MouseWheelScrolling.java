package oracle.ewt.scrolling;

import java.awt.Component;

/**
 * A component that scrolls with the mouse wheel, through the listener
 * MouseWheelUtils.addMouseWheelListener installs on it.
 */
public interface MouseWheelScrolling
{
  /**
   * Scrolls for one wheel event.
   * @param type 0 to scroll by units, 1 by a block
   * @param amount the number of units
   * @param direction negative to scroll up or left, positive otherwise
   * @return true if it scrolled; false leaves the event unconsumed
   */
  public boolean handleWheelScrolling(int type, int amount, int direction);

  /**
   * Returns the component whose wheel events drive the scrolling.
   */
  public Component getMouseWheelScrollingComponent();
}
