package oracle.forms.ui;

import java.util.EventObject;

/**
 * Sent to DropDownListeners when a list's drop-down is shown or hidden; which of the two is told
 * by the listener method called.
 */
public class DropDownEvent extends EventObject
{
  public DropDownEvent(Object source, boolean shown)
  {
    // EventObject rejects a null source with IllegalArgumentException.
    super(source);
  }
}
