/*
 * Checkbox that, inside a VRadioGroup, lets left and right arrow presses move to the previous or
 * next radio button by focusing and activating that button's checkbox.
 */
package oracle.forms.ui;

import java.awt.event.KeyEvent;

import oracle.ewt.lwAWT.AbstractButton;
import oracle.ewt.lwAWT.LWCheckbox;

public class ExtendedCheckbox extends LWCheckbox
{
  protected void processKeyEvent(KeyEvent event)
  {
    super.processKeyEvent(event);

    // Keys already consumed by the inherited processing are left alone.
    if (event.isConsumed())
      return;
    // The casts assume any group is a VRadioGroup and the parent is a VRadioButton.
    VRadioGroup group = 
      (VRadioGroup)getCheckboxGroup();
    VRadioButton button = null;

    // left/right arrows move to the previous/next radio button of the group
    if ((group != null) && 
      (event.getID() == KeyEvent.KEY_PRESSED) && 
      ((event.getModifiers() & 8) == 0))
    {
      int keyCode = event.getKeyCode();

      if (keyCode == KeyEvent.VK_LEFT)
      {
        button = group.getPreviousRadioButton((VRadioButton)getParent());
      }
      else if (keyCode == KeyEvent.VK_RIGHT)
      {
        button = group.getNextRadioButton((VRadioButton)getParent());
      }

      // With no neighbouring button, the event is left unconsumed.
      if (button != null)
      {
        ((AbstractButton)button.getCheckBox()).requestFocus();

        button.getCheckBox().activate(0);

        event.consume();
      }
    }
  }
}
