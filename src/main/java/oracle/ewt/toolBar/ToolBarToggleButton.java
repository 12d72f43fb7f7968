package oracle.ewt.toolBar;

import java.awt.Image;

/**
 * A toolbar button that stays in or out: a click turns it over.
 */
public class ToolBarToggleButton extends ToolBarButton
{
  public ToolBarToggleButton(int id, Image img)
  {
    super(id, img);
  }

  public boolean getState()
  {
    return _state;
  }

  public void setState(boolean state)
  {
    storeState(state);
  }

  protected void activate()
  {
    // The state flips before the listeners are told, so they see the new state.
    setState(!getState());
    super.activate();
  }

  /**
   * Sets the state and repaints, with nothing else.
   */
  protected void storeState(boolean state)
  {
    // Setting the same state again does not repaint.
    if (_state != state)
    {
      _state = state;
      paintItem();
    }
  }

  /**
   * Adds bit 8 while the button is in.
   */
  protected int getPaintState()
  {
    return super.getPaintState() | (_state ? 8 : 0);
  }

  private boolean _state;
}
