package oracle.ewt.toolBar;

import java.awt.Image;

/**
 * A toolbar radio button: turning it on turns off the other radio of its
 * group.
 */
public class ToolBarRadio extends ToolBarToggleButton
{
  /**
   * The group may be null. The radio is then only switched on by clicks and never off by another
   * radio.
   */
  public ToolBarRadio(int id, Image img, ToolBarRadioGroup group)
  {
    super(id, img);
    _group = group;
  }

  public ToolBarRadioGroup getGroup()
  {
    return _group;
  }

  public void setState(boolean state)
  {
    // The radio is switched on before the group is told, so the group never turns it off again.
    // Turning it off leaves the group unchanged.
    storeState(state);
    if (state && _group != null)
      _group.setCurrentRadio(this);
  }

  /**
   * A click turns the radio on. Its listeners are told while the group
   * still holds the radio that was on before, which they may need; the
   * group changes after.
   */
  protected void activate()
  {
    // This does not toggle, unlike the toggle button. Clicking a radio that is already on keeps it
    // on, and its listeners are still told.
    storeState(true);
    fireActionPerformed();
    if (_group != null)
      _group.setCurrentRadio(this);
  }

  private ToolBarRadioGroup _group;
}
