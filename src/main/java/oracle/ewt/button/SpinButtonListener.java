package oracle.ewt.button;

import java.util.EventListener;

/**
 * Listens to the steps of a SpinButton.
 */
public interface SpinButtonListener extends EventListener
{
  /**
   * Called once for every step the spin button takes.
   */
  public void spinButtonSpinning(SpinButtonEvent event);
}
