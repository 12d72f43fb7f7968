package oracle.ewt.dTree;

/**
 * A one-dimensional array of which only some slots hold elements. Inserting
 * or removing slots moves the elements behind them.
 */
class OneDSparseArray
{
  /**
   * The element at <code>index</code>, or null for an empty slot.
   */
  public Object getElement(int index)
  {
    int i = _find(index);
    return (i < 0) ? null : _elements[i];
  }

  public void setElement(Object element, int index)
  {
    int i = _find(index);
    if (i >= 0)
    {
      _elements[i] = element;
      return;
    }

    // _find gave -(slot + 1). This turns it back into the slot that keeps _indexes sorted.
    i = -i - 1;
    if (_count == _indexes.length)
    {
      // Doubling plus one also grows an empty array. A full array of 4 grows to 9.
      int[] indexes = new int[_count * 2 + 1];
      Object[] elements = new Object[_count * 2 + 1];
      System.arraycopy(_indexes, 0, indexes, 0, _count);
      System.arraycopy(_elements, 0, elements, 0, _count);
      _indexes = indexes;
      _elements = elements;
    }
    System.arraycopy(_indexes, i, _indexes, i + 1, _count - i);
    System.arraycopy(_elements, i, _elements, i + 1, _count - i);
    _indexes[i] = index;
    _elements[i] = element;
    _count++;
  }

  /**
   * The lowest index holding an element, or -1 when there is none.
   */
  public int getFirstIndex()
  {
    return (_count == 0) ? -1 : _indexes[0];
  }

  /**
   * The lowest index above <code>index</code> holding an element, or -1.
   */
  public int getNextIndex(int index)
  {
    int i = _find(index);
    // A missing index starts at its insertion point, a present one just past it. With indexes {2,
    // 5}, both 2 and 3 give 5, and 5 gives -1.
    i = (i < 0) ? -i - 1 : i + 1;
    return (i < _count) ? _indexes[i] : -1;
  }

  /**
   * Inserts <code>count</code> empty slots at <code>index</code>.
   */
  public void insertElements(int index, int count)
  {
    // Every index at or past the gap moves by the same amount, so the order holds and no element
    // moves.
    for (int i = 0; i < _count; i++)
      if (_indexes[i] >= index)
        _indexes[i] += count;
  }

  /**
   * Removes the <code>count</code> slots from <code>index</code> on.
   */
  public void removeElements(int index, int count)
  {
    int j = 0;
    for (int i = 0; i < _count; i++)
    {
      int at = _indexes[i];
      if (at >= index && at < index + count)
        continue;
      // Slots past the removed run move down by count. Removing 2 slots from 3 turns index 7 into
      // 5.
      _indexes[j] = (at >= index + count) ? at - count : at;
      _elements[j] = _elements[i];
      j++;
    }
    // Clears the slots left behind so they hold no stale references.
    for (int i = j; i < _count; i++)
      _elements[i] = null;
    _count = j;
  }

  /**
   * Binary search of _indexes, which stays ascending with no duplicates. Returns the slot, or
   * -(insertion point + 1) when the index is absent.
   */
  private int _find(int index)
  {
    int lo = 0;
    int hi = _count - 1;
    while (lo <= hi)
    {
      // The unsigned shift keeps the midpoint right even if lo + hi overflows.
      int mid = (lo + hi) >>> 1;
      if (_indexes[mid] < index)
        lo = mid + 1;
      else if (_indexes[mid] > index)
        hi = mid - 1;
      else
        return mid;
    }
    return -(lo + 1);
  }

  private int[] _indexes = new int[4];
  private Object[] _elements = new Object[4];
  private int _count;
}
