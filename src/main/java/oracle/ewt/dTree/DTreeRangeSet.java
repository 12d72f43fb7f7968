package oracle.ewt.dTree;

import java.util.Vector;

/**
 * A set of items of a tree, kept as ranges of children. The ranges of one
 * parent stand next to each other, sorted, and never overlap or touch.
 * @see DTreeSelection
 */
public class DTreeRangeSet
{
  public DTreeRangeSet()
  {
    _ranges = new Vector<DTreeRange>();
  }

  public int getCount()
  {
    // The number of ranges, not of items.
    return _ranges.size();
  }

  public DTreeRange getRange(int index)
  {
    return _ranges.elementAt(index);
  }

  /**
   * Adds the items of the range, merging it with the ranges of its parent.
   */
  public void addRange(DTreeRange range)
  {
    // Without this return, an empty range would be stored as a zero-count entry.
    if (range.getCount() <= 0)
      return;

    DTreeItem parent = range.getParent();
    int start = range.getStartIndex();
    int end = start + range.getCount();
    // The parent's ranges are taken out and put back at the same place, so each parent's ranges
    // stay together.
    int at = _removeParent(parent);
    Vector<DTreeRange> own = _taken;
    Vector<DTreeRange> merged = new Vector<DTreeRange>();
    boolean placed = false;

    for (int i = 0; i < own.size(); i++)
    {
      DTreeRange r = own.elementAt(i);
      int rs = r.getStartIndex();
      int re = rs + r.getCount();
      // Ranges that touch the new one merge too: adding (4, 2) to (2, 2) and (6, 2) gives the
      // single range (2, 6).
      if (re < start)
        merged.addElement(r);
      else if (rs > end)
      {
        // The new range goes before the first range wholly after it, keeping the order.
        if (!placed)
        {
          merged.addElement(new DTreeRange(parent, start, end - start));
          placed = true;
        }
        merged.addElement(r);
      }
      else
      {
        start = Math.min(start, rs);
        end = Math.max(end, re);
      }
    }
    if (!placed)
      merged.addElement(new DTreeRange(parent, start, end - start));

    _insertAt(at, merged);
  }

  /**
   * Removes the items of the range, splitting ranges of its parent as needed.
   */
  public void removeRange(DTreeRange range)
  {
    DTreeItem parent = range.getParent();
    int start = range.getStartIndex();
    int end = start + range.getCount();
    // Each range keeps its parts before start and after end: removing (3, 2) from (1, 6) leaves
    // (1, 2) and (5, 2).
    int at = _removeParent(parent);
    Vector<DTreeRange> own = _taken;
    Vector<DTreeRange> kept = new Vector<DTreeRange>();

    for (int i = 0; i < own.size(); i++)
    {
      DTreeRange r = own.elementAt(i);
      int rs = r.getStartIndex();
      int re = rs + r.getCount();
      if (rs < start)
        kept.addElement(new DTreeRange(parent, rs, Math.min(re, start) - rs));
      if (re > end)
      {
        int from = Math.max(rs, end);
        kept.addElement(new DTreeRange(parent, from, re - from));
      }
    }

    _insertAt(at, kept);
  }

  /**
   * Whether child <code>index</code> of <code>parent</code> is in the set.
   */
  public boolean contains(DTreeItem parent, int index)
  {
    // Linear in the number of ranges.
    for (int i = 0; i < _ranges.size(); i++)
    {
      DTreeRange r = _ranges.elementAt(i);
      if ((r.getParent() == parent) && (index >= r.getStartIndex()) &&
          (index < r.getStartIndex() + r.getCount()))
        return true;
    }
    return false;
  }

  /**
   * Drops every range whose parent is <code>ancestor</code> or below it.
   * Returns whether any was dropped.
   */
  public boolean removeDescendents(DTreeItem ancestor)
  {
    boolean removed = false;
    // Walks backward so removing an element does not skip the next one.
    for (int i = _ranges.size() - 1; i >= 0; i--)
    {
      if (DTree.isItemDescendent(_ranges.elementAt(i).getParent(), ancestor))
      {
        _ranges.removeElementAt(i);
        removed = true;
      }
    }
    return removed;
  }

  /**
   * DTreeRange has only final fields, so copies share the range objects themselves.
   */
  public Object clone()
  {
    DTreeRangeSet copy = new DTreeRangeSet();
    copy._ranges.addAll(_ranges);
    return copy;
  }

  /**
   * <code>cnt</code> children were inserted at <code>index</code> of
   * <code>item</code>: the ranges behind them move up.
   */
  void __itemsAdded(DTreeItem item, int index, int cnt)
  {
    // A range spanning index splits around the new children: inserting 2 at 3 turns (1, 4) into
    // (1, 2) and (5, 2).
    int at = _removeParent(item);
    Vector<DTreeRange> own = _taken;
    Vector<DTreeRange> moved = new Vector<DTreeRange>();

    for (int i = 0; i < own.size(); i++)
    {
      DTreeRange r = own.elementAt(i);
      int rs = r.getStartIndex();
      int re = rs + r.getCount();
      // A range starting at index moves up whole, so the new children are not selected.
      if (rs >= index)
        moved.addElement(new DTreeRange(item, rs + cnt, r.getCount()));
      else if (re > index)
      {
        moved.addElement(new DTreeRange(item, rs, index - rs));
        moved.addElement(new DTreeRange(item, index + cnt, re - index));
      }
      else
        moved.addElement(r);
    }

    _insertAt(at, moved);
  }

  /**
   * <code>cnt</code> children were removed at <code>index</code> of
   * <code>item</code>: they leave the set, so do ranges under items no longer
   * in a tree, and the ranges behind them move down.
   */
  void __itemsRemoved(DTreeItem item, int index, int cnt)
  {
    // The removed children leave first, so the ranges still behind them start at index + cnt or
    // later.
    removeRange(new DTreeRange(item, index, cnt));

    for (int i = _ranges.size() - 1; i >= 0; i--)
    {
      DTreeRange r = _ranges.elementAt(i);
      // Ranges whose parent reports no tree are dropped; the others of this parent shift down:
      // removing 2 at 3 moves (7, 2) to (5, 2).
      if (r.getParent().getTree() == null)
        _ranges.removeElementAt(i);
      else if ((r.getParent() == item) && (r.getStartIndex() >= index + cnt))
        _ranges.setElementAt(new DTreeRange(item, r.getStartIndex() - cnt,
                                            r.getCount()), i);
    }
  }

  /**
   * Takes the ranges of parent out into _taken and returns where they stood
   * (the end when there were none).
   */
  private int _removeParent(DTreeItem parent)
  {
    // Hands the taken ranges back through _taken; each call replaces it and _insertAt clears it.
    _taken = new Vector<DTreeRange>();
    int at = -1;
    for (int i = 0; i < _ranges.size(); )
    {
      // Only the parent's own ranges are taken; those of its children stay where they are.
      DTreeRange r = _ranges.elementAt(i);
      if (r.getParent() == parent)
      {
        if (at < 0)
          at = i;
        _taken.addElement(r);
        _ranges.removeElementAt(i);
      }
      else
        i++;
    }
    return (at < 0) ? _ranges.size() : at;
  }

  private void _insertAt(int at, Vector<DTreeRange> ranges)
  {
    // Later ranges shift up, so the parent's ranges land back where they stood.
    _ranges.addAll(at, ranges);
    _taken = null;
  }

  private Vector<DTreeRange> _ranges;
  private transient Vector<DTreeRange> _taken;
}
