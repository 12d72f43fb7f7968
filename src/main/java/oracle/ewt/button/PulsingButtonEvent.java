package oracle.ewt.button;

import java.util.EventObject;

/**
 * Tells that a ContinuousButton, the source, started or ended pulsing.
 */
public class PulsingButtonEvent extends EventObject
{
  /**
   * getSource() returns this button, which SpinButton casts back to ContinuousButton.
   */
  public PulsingButtonEvent(ContinuousButton source)
  {
    super(source);
  }
}
