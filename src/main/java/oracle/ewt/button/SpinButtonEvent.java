package oracle.ewt.button;

import java.awt.AWTEvent;

/**
 * One step of a SpinButton: its spin type is 1 for an increment, 2 for a
 * decrement.
 */
public class SpinButtonEvent extends AWTEvent
{
  /**
   * id becomes the AWTEvent ID; SpinButton always passes 2000.
   */
  public SpinButtonEvent(SpinButton source, int id, int spinType)
  {
    super(source, id);
    _spinType = spinType;
  }

  public int getSpinType()
  {
    return _spinType;
  }

  private int _spinType;
}
