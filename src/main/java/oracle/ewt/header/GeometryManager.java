package oracle.ewt.header;

import oracle.ewt.util.LocaleUtils;

/**
 * Keeps the geometry of the items of a {@link Header} along its length: the
 * size of each item, whether it is shown, the order it is shown in (its
 * visible index, apart from its data source index) and the position that
 * order gives it. In right-to-left reading the first item stands at the end.
 */
public class GeometryManager
{
  /**
   * Every item starts shown, in data source order, and with size -1, meaning the default size.
   */
  GeometryManager(int itemCount)
  {
    _count = itemCount;
    _sizes = new int[itemCount];
    _hidden = new boolean[itemCount];
    _order = new int[itemCount];
    _positions = new int[itemCount];
    for (int i = 0; i < itemCount; i++)
    {
      _sizes[i] = -1;
      _order[i] = i;
    }
    // Marked dirty so that positions are computed on first use.
    _dirty = true;
  }

  public void setReadingDirection(int readingDirection)
  {
    if (readingDirection != _readingDirection)
    {
      _readingDirection = readingDirection;
      _dirty = true;
    }
  }

  public int getDefaultItemSize()
  {
    return _defaultSize;
  }

  public void setDefaultItemSize(int size)
  {
    if (size != _defaultSize)
    {
      _defaultSize = size;
      _dirty = true;
    }
  }

  /**
   * The item's own size, or the default size where it has none.
   */
  public int getItemSize(int index)
  {
    int size = _sizes[index];
    // Any negative size means the item has no size of its own, so setItemSize(i, -1) restores the
    // default.
    return (size < 0) ? _defaultSize : size;
  }

  public void setItemSize(int index, int size)
  {
    _sizes[index] = size;
    _dirty = true;
  }

  public boolean isItemVisible(int index)
  {
    return !_hidden[index];
  }

  public void setItemVisible(int index, boolean visible)
  {
    _hidden[index] = !visible;
    _dirty = true;
  }

  public int getVisibleItemCount()
  {
    int n = 0;
    for (int i = 0; i < _count; i++)
      if (!_hidden[i])
        n++;
    return n;
  }

  public int convertDSIndexToVIndex(int index)
  {
    // A linear search. It returns -1 when the index is not in the order.
    for (int v = 0; v < _count; v++)
      if (_order[v] == index)
        return v;
    return -1;
  }

  public int convertVIndexToDSIndex(int vIndex)
  {
    return _order[vIndex];
  }

  /**
   * Moves the item to <code>vIndex</code> of the visible order; the items
   * between close up behind it.
   */
  public void setItemVisibleIndex(int index, int vIndex)
  {
    // Example: with order [0,1,2,3], moving item 0 to vIndex 2 shifts items 1 and 2 down, giving
    // [1,2,0,3].
    int from = convertDSIndexToVIndex(index);
    if (from < vIndex)
      System.arraycopy(_order, from + 1, _order, from, vIndex - from);
    else if (from > vIndex)
      System.arraycopy(_order, vIndex, _order, vIndex + 1, from - vIndex);
    _order[vIndex] = index;
    _dirty = true;
  }

  /**
   * Where the item starts on the canvas.
   */
  public int getItemPosition(int index)
  {
    _validate();
    return _positions[index];
  }

  /**
   * The summed size of the shown items.
   */
  public int getTotalItemSize()
  {
    _validate();
    return _total;
  }

  /**
   * The shown item covering <code>offset</code>, or -1.
   */
  public int getItemAt(int offset)
  {
    _validate();
    // Scans by data source index. Hidden items cover no offset.
    for (int i = 0; i < _count; i++)
    {
      if (_hidden[i])
        continue;
      int pos = _positions[i];
      if ((offset >= pos) && (offset < pos + getItemSize(i)))
        return i;
    }
    return -1;
  }

  /**
   * Places the items and returns their total size.
   */
  public int doLayout()
  {
    // Forces a full recompute even when nothing is marked as changed.
    _dirty = true;
    _validate();
    return _total;
  }

  /**
   * <code>count</code> items were inserted at data source index
   * <code>start</code>; they take the visible place of the item that stood
   * there, or the end.
   */
  public void itemsAdded(int start, int count)
  {
    // Inserting at start == count puts the new items at the visible end.
    int vStart = (start < _count) ? convertDSIndexToVIndex(start) : _count;
    int n = _count + count;
    int[] sizes = new int[n];
    boolean[] hidden = new boolean[n];
    int[] order = new int[n];

    System.arraycopy(_sizes, 0, sizes, 0, start);
    System.arraycopy(_sizes, start, sizes, start + count, _count - start);
    System.arraycopy(_hidden, 0, hidden, 0, start);
    System.arraycopy(_hidden, start, hidden, start + count, _count - start);
    // New items get no size of their own and are shown.
    for (int i = start; i < start + count; i++)
      sizes[i] = -1;

    // Example: with order [2,0,1], adding one item at 1 gives vStart 2, and the order becomes
    // [3,0,1,2].
    for (int v = 0, w = 0; v < n; v++)
    {
      if ((v >= vStart) && (v < vStart + count))
        order[v] = start + (v - vStart);
      else
      {
        int ds = _order[w++];
        order[v] = (ds >= start) ? ds + count : ds;
      }
    }

    _count = n;
    _sizes = sizes;
    _hidden = hidden;
    _order = order;
    _positions = new int[n];
    _dirty = true;
  }

  /**
   * <code>count</code> items were removed from data source index
   * <code>start</code> on.
   */
  public void itemsRemoved(int start, int count)
  {
    int n = _count - count;
    int[] sizes = new int[n];
    boolean[] hidden = new boolean[n];
    int[] order = new int[n];

    System.arraycopy(_sizes, 0, sizes, 0, start);
    System.arraycopy(_sizes, start + count, sizes, start, n - start);
    System.arraycopy(_hidden, 0, hidden, 0, start);
    System.arraycopy(_hidden, start + count, hidden, start, n - start);

    // Removed items drop out of the order, and higher indices shift down by count.
    for (int v = 0, w = 0; v < _count; v++)
    {
      int ds = _order[v];
      if ((ds >= start) && (ds < start + count))
        continue;
      order[w++] = (ds >= start + count) ? ds - count : ds;
    }

    _count = n;
    _sizes = sizes;
    _hidden = hidden;
    _order = order;
    _positions = new int[n];
    _dirty = true;
  }

  private void _validate()
  {
    if (!_dirty)
      return;

    int pos = 0;
    for (int v = 0; v < _count; v++)
    {
      int i = _order[v];
      // A hidden item gets the position where it would start, but it adds no length.
      _positions[i] = pos;
      if (!_hidden[i])
        pos += getItemSize(i);
    }
    _total = pos;

    // Right to left, the order runs from the end.
    if (_readingDirection == LocaleUtils.DIRECTION_RIGHTTOLEFT)
      for (int i = 0; i < _count; i++)
        _positions[i] = _total - _positions[i] - (_hidden[i] ? 0 : getItemSize(i));

    _dirty = false;
  }

  private int _count;
  private int[] _sizes;
  private boolean[] _hidden;
  private int[] _order;
  private int[] _positions;
  private int _defaultSize;
  private int _total;
  private int _readingDirection;
  private boolean _dirty;
}
