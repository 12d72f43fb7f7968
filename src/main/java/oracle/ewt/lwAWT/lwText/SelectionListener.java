package oracle.ewt.lwAWT.lwText;

import java.util.EventListener;

/**
 * Listens to the changes of the selection, or of the caret, of a text
 * component.
 */
public interface SelectionListener extends EventListener
{
  /**
   * Called on each change of selection or caret; the event tells whether it is empty.
   */
  public void selectionChanged(SelectionEvent event);
}
