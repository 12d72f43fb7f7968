package oracle.ewt.lwAWT.lwMenu;

/**
 * A group of radio button menu items of which at most one is on.
 */
public class LWMenuItemGroup
{
  /**
   * Null when no item has been set, or after null was passed.
   */
  public LWRadioButtonMenuItem getSelectedMenuItem()
  {
    return _selected;
  }

  /**
   * Makes the item the one that is on, turning the previous one off.
   * Passing null only clears the group's selection.
   */
  public void setSelectedMenuItem(LWRadioButtonMenuItem item)
  {
    LWRadioButtonMenuItem old = _selected;
    if (old == item)
      return;

    // Stored before any setState call, so a call back into this method with the same item returns
    // at the identity check.
    _selected = item;

    if (item != null)
    {
      if (old != null)
        old.setState(false);
      item.setState(true);
    }
  }

  private LWRadioButtonMenuItem _selected;
}
