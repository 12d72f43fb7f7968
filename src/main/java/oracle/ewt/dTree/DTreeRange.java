/*
 * Holds a span of a parent's children as three final values; DTreeRangeSet never edits one but
 * builds new ranges whenever it merges, splits or shifts them.
 */
package oracle.ewt.dTree;

/**
 * <code>count</code> children of <code>parent</code>, from
 * <code>startIndex</code> on. Immutable.
 * @see DTreeRangeSet
 */
public class DTreeRange
{
  public DTreeRange(DTreeItem parent, int startIndex, int count)
  {
    _parent = parent;
    _start = startIndex;
    _count = count;
  }

  public DTreeItem getParent()
  {
    return _parent;
  }

  public int getStartIndex()
  {
    return _start;
  }

  public int getCount()
  {
    return _count;
  }

  private final DTreeItem _parent;
  private final int _start;
  private final int _count;
}
