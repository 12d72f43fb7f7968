package oracle.ewt.header;

import java.awt.AWTEvent;

/**
 * An event about one item of a {@link Header}: selection 2001-2004, resize
 * 2005-2006, move 2007-2008, scroll 2009-2010 and focus 2011-2012.
 */
public class HeaderEvent extends AWTEvent
{
  /**
   * Item is the index of the item the event concerns; id is passed on unchecked.
   */
  public HeaderEvent(Header source, int id, int item)
  {
    super(source, id);
    _item = item;
  }

  /**
   * The data source index of the item.
   */
  public int getItem()
  {
    return _item;
  }

  private int _item;
}
