package oracle.ewt.button;

import java.util.EventListener;

/**
 * Listens to a ContinuousButton starting and ending its pulses.
 */
public interface PulsingButtonListener extends EventListener
{
  /**
   * Called when the user presses the button, before its first pulse.
   */
  public void pulseStartPulsing(PulsingButtonEvent event);

  /**
   * Called when the user lets go of the button, after its last pulse.
   */
  public void pulseEndPulsing(PulsingButtonEvent event);
}
