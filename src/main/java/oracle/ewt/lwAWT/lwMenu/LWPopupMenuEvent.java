package oracle.ewt.lwAWT.lwMenu;

import java.awt.AWTEvent;

/**
 * Sent by a popup menu when it is shown (2000), hidden (2001) or about to
 * be shown (2002), with the invoker it was shown for.
 */
public class LWPopupMenuEvent extends AWTEvent
{
  public LWPopupMenuEvent(LWPopupMenu source, int id, LWMenuInvoker invoker)
  {
    // The popup menu becomes the AWTEvent source; id is one of the three values listed above.
    super(source, id);
    _invoker = invoker;
  }

  /**
   * Returns the invoker the menu was shown for.
   */
  public LWMenuInvoker getMenuInvoker()
  {
    return _invoker;
  }

  private LWMenuInvoker _invoker;
}
