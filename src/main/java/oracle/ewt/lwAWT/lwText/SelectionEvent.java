package oracle.ewt.lwAWT.lwText;

import java.awt.AWTEvent;

/**
 * Tells that the selection of a text component changed, and whether it is
 * now empty, a bare caret.
 */
public class SelectionEvent extends AWTEvent
{
  public SelectionEvent(Object source, int id, boolean empty)
  {
    super(source, id);
    // True when no characters are selected, only the caret.
    _empty = empty;
  }

  public boolean isEmpty()
  {
    return _empty;
  }

  private boolean _empty;
}
