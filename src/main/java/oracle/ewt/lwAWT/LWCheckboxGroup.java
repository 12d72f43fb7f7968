package oracle.ewt.lwAWT;

/**
 * Groups check boxes so that at most one of them is on: turning one on turns the one before it
 * off. Check boxes in a group are shown as radio buttons.
 *
 * @see LWCheckbox#setCheckboxGroup
 */
public class LWCheckboxGroup
{
  /**
   * The group starts with no check box on. A box joins it only through the box's own
   * setCheckboxGroup.
   */
  public LWCheckboxGroup()
  {
  }

  /**
   * Returns the check box of this group that is on, or null.
   */
  public LWCheckbox getSelectedCheckbox()
  {
    return _selected;
  }

  /**
   * Turns the given check box on and the others of the group off; null turns the one that is on
   * off. A check box of another group is ignored. No ItemEvent is sent.
   */
  public void setSelectedCheckbox(LWCheckbox box)
  {
    setSelectedCheckboxInternal(box, false);
  }

  /**
   * Turns the given check box on and the one that was on off; the newly selected box sends an
   * ItemEvent when sendItemEvent is true, as it does on user input.
   */
  void setSelectedCheckboxInternal(LWCheckbox box, boolean sendItemEvent)
  {
    if ((box != null) && (box.getCheckboxGroup() != this))
      return;

    LWCheckbox oldBox;
    // Only the swap of the selected box is locked. The boxes' state changes run after the lock is
    // released.
    synchronized (this)
    {
      oldBox = _selected;
      _selected = box;
    }

    // Reselecting the box that is already on skips turning it off, so it never flickers off and on
    // again.
    if ((oldBox != null) && (oldBox != box))
      oldBox.setStateInternal(false, false);
    if (box != null)
      box.setStateInternal(true, sendItemEvent);
  }

  public String toString()
  {
    return getClass().getName() + "[selectedCheckbox=" + _selected + "]";
  }

  private LWCheckbox _selected;
}
