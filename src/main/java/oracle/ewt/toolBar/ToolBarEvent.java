package oracle.ewt.toolBar;

import java.awt.AWTEvent;

/**
 * Sent by a toolbar when one of its items is activated (2000), or when
 * the mouse enters (2001) or leaves (2002) an item.
 */
public class ToolBarEvent extends AWTEvent
{
  /**
   * The toolbar is the source; id is 2000, 2001 or 2002, as listed above.
   */
  public ToolBarEvent(ToolBar source, int id, ToolBarItem item)
  {
    super(source, id);
    _item = item;
  }

  public ToolBarItem getItem()
  {
    return _item;
  }

  private ToolBarItem _item;
}
