package oracle.ewt.tabBar;

import java.awt.AWTEvent;

/**
 * An event of a {@link TabBar}: selection changing (2000), selection
 * changed (2001) or layout changed (2002).
 */
public class TabBarEvent extends AWTEvent
{
  public TabBarEvent(Object source, int id, TabBarItem item)
  {
    // AWTEvent stores the id without checking it. TabBarItem sends 2000 before a selection change
    // and 2001 after it.
    super(source, id);
    _item = item;
  }

  /**
   * The item selected, or being selected; null where the event is about no
   * item.
   */
  public TabBarItem getItem()
  {
    return _item;
  }

  private TabBarItem _item;
}
