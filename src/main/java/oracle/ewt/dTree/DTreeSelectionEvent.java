package oracle.ewt.dTree;

/**
 * A change of the selection of a tree, with the ranges selected before and
 * after it.
 */
public class DTreeSelectionEvent extends DTreeEvent
{
  /**
   * Both sets are kept as given, not copied.
   */
  public DTreeSelectionEvent(DTree source, int id, DTreeRangeSet oldSel,
                             DTreeRangeSet newSel)
  {
    super(source, id);
    _oldSel = oldSel;
    _newSel = newSel;
  }

  public DTreeRangeSet getOldSelectionRanges()
  {
    return _oldSel;
  }

  /**
   * Returns the stored set itself.
   */
  public DTreeRangeSet getNewSelectionRanges()
  {
    return _newSel;
  }

  private DTreeRangeSet _oldSel;
  private DTreeRangeSet _newSel;
}
