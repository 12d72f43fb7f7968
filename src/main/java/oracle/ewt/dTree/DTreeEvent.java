package oracle.ewt.dTree;

import java.awt.AWTEvent;

/**
 * The base of the events a {@link DTree} sends to its listeners. Ids run from
 * 2000 (expanding) to 2009 (edit cancelled).
 */
public abstract class DTreeEvent extends AWTEvent
{
  /**
   * The id tells listeners which of the tree's events this is.
   */
  public DTreeEvent(DTree source, int id)
  {
    super(source, id);
  }
}
