/*
 * Receives callbacks when a drop-down is shown and when it is hidden.
 */
package oracle.forms.ui;

import java.util.EventListener;

public abstract interface DropDownListener extends EventListener
{
  public abstract void dropDownHidden(DropDownEvent event);

  public abstract void dropDownShown(DropDownEvent event);
}
