package oracle.ewt.toolBar;

/**
 * A group of toolbar radio buttons of which one at a time is on.
 */
public class ToolBarRadioGroup
{
  /**
   * Returns the radio that is on, or null.
   */
  public ToolBarRadio getCurrentRadio()
  {
    return _current;
  }

  /**
   * Makes the radio the one that is on, turning the previous one off.
   */
  void setCurrentRadio(ToolBarRadio radio)
  {
    // Only radios call this. The previous radio is switched off after _current has changed. A
    // radio that is selected again is left on.
    ToolBarRadio old = _current;
    _current = radio;
    if (old != null && old != radio)
      old.setState(false);
  }

  private ToolBarRadio _current;
}
