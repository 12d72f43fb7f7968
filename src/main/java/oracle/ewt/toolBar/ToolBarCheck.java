package oracle.ewt.toolBar;

import java.awt.Image;

/**
 * A toolbar check button: each click turns it on or off.
 */
public class ToolBarCheck extends ToolBarToggleButton
{
  /**
   * Turning on and off on each click comes from ToolBarToggleButton.
   */
  public ToolBarCheck(int id, Image img)
  {
    super(id, img);
  }
}
