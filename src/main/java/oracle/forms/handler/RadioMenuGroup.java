/*
 * Keeps a single current RadioMenuItem. setCurrent clears the old item's state and turns the new
 * one on only if it is not already on.
 */
package oracle.forms.handler;

import oracle.ewt.lwAWT.lwMenu.LWMenuItem;
import oracle.ewt.lwAWT.lwMenu.LWRadioButtonMenuItem;
import oracle.forms.ui.RadioMenuItem;

public class RadioMenuGroup
{
  private RadioMenuItem mCurrentSelection = null;

  public RadioMenuItem getCurrent()
  {
    return this.mCurrentSelection;
  }

  /**
   * Passing null clears the previous item and leaves no selection. Passing the current item again
   * changes nothing.
   */
  public synchronized void setCurrent(RadioMenuItem selection)
  {
    RadioMenuItem previous = this.mCurrentSelection;
    this.mCurrentSelection = selection;
    if ((previous != null) && (previous != this.mCurrentSelection))
      previous.setStateInternal(false);
    if ((this.mCurrentSelection != null) && (previous != this.mCurrentSelection) && (!((LWRadioButtonMenuItem)this.mCurrentSelection).getState()))
      this.mCurrentSelection.setStateInternal(true);
  }

  public String toString()
  {
    // With no selection, the text shows null instead of a label.
    if (this.mCurrentSelection == null)
      return getClass().getName() + "[current=" + this.mCurrentSelection + "]";
    return getClass().getName() + "[current=" + ((LWMenuItem)this.mCurrentSelection).getLabel() + "]";
  }
}
