package oracle.ewt.dataSource;

import java.util.Vector;

/**
 * A OneDDataSource that keeps its items in an array. Each insert, removal
 * and change is told to the listeners.
 */
public class ArrayOneDDataSource implements OneDDataSource
{
  /**
   * Creates a source holding the given items; null gives an empty source.
   */
  public ArrayOneDDataSource(Object[] data)
  {
    if (data == null)
    {
      _data = new Object[0];
    }
    else
    {
      _data = new Object[data.length];
      // A copy, so later writes to the caller's array do not reach this source.
      System.arraycopy(data, 0, _data, 0, data.length);
    }
    _count = _data.length;
  }

  /**
   * Creates a source of <code>count</code> null items.
   */
  public ArrayOneDDataSource(int count)
  {
    // A negative count throws NegativeArraySizeException.
    _data = new Object[count];
    _count = count;
  }

  public int getItemCount()
  {
    return _count;
  }

  public Object getData(int index)
  {
    _checkIndex(index, _count);
    return _data[index];
  }

  public void setData(int index, Object data)
  {
    _checkIndex(index, _count);
    _data[index] = data;
    // Only the one changed item is reported.
    _fire(OneDDataSourceEvent.INVALIDATE_ITEMS, index, 1);
  }

  /**
   * Inserts the items at <code>index</code>, moving the later ones back.
   */
  public void addItems(int index, Object[] items)
  {
    // A null array throws at items.length before anything changes.
    _insert(index, items.length);
    System.arraycopy(items, 0, _data, index, items.length);
    _fire(OneDDataSourceEvent.ITEMS_ADDED, index, items.length);
  }

  /**
   * Inserts <code>count</code> null items at <code>index</code>.
   */
  public void addItems(int index, int count)
  {
    _insert(index, count);
    _fire(OneDDataSourceEvent.ITEMS_ADDED, index, count);
  }

  public void removeItems(int index, int count)
  {
    if (count <= 0)
      return;
    // Both ends are checked before anything moves, so a run past the end throws and leaves the
    // source as it was. With 5 items, removeItems(3, 3) fails on index 5.
    _checkIndex(index, _count);
    _checkIndex(index + count - 1, _count);
    System.arraycopy(_data, index + count, _data, index, _count - index - count);
    _count -= count;
    // Releases the references left behind the last item.
    for (int i = _count; i < _count + count; i++)
      _data[i] = null;
    // Listeners are told after _count is updated. A count of zero or less returns early and tells
    // no one.
    _fire(OneDDataSourceEvent.ITEMS_REMOVED, index, count);
  }

  public void addDataSourceListener(OneDDataSourceListener listener)
  {
    // Duplicates, by equals, are ignored, so each listener is told once.
    if (!_listeners.contains(listener))
      _listeners.addElement(listener);
  }

  public void removeDataSourceListener(OneDDataSourceListener listener)
  {
    _listeners.removeElement(listener);
  }

  private void _insert(int index, int count)
  {
    // The limit is _count + 1, so index may equal _count and append at the end.
    _checkIndex(index, _count + 1);
    if (_count + count > _data.length)
    {
      // The array grows at least twofold. With length 4 and 4 items, inserting 1 gives 8 slots and
      // inserting 10 gives 14.
      Object[] grown = new Object[Math.max(_count + count, 2 * _data.length)];
      System.arraycopy(_data, 0, grown, 0, _count);
      _data = grown;
    }
    System.arraycopy(_data, index, _data, index + count, _count - index);
    // The shift leaves the old references in the gap. They are nulled so addItems(int, int) yields
    // null items.
    for (int i = index; i < index + count; i++)
      _data[i] = null;
    _count += count;
  }

  private void _fire(int id, int index, int count)
  {
    // No event is built when nobody listens.
    if (_listeners.isEmpty())
      return;

    OneDDataSourceEvent event = new OneDDataSourceEvent(this, id, index, count);
    // A copy, so that listeners may add or remove listeners while told.
    Object[] listeners = _listeners.toArray();
    for (int i = 0; i < listeners.length; i++)
    {
      OneDDataSourceListener listener = (OneDDataSourceListener)listeners[i];
      switch (id)
      {
      case OneDDataSourceEvent.ITEMS_ADDED:
        listener.itemsAdded(event);
        break;
      case OneDDataSourceEvent.ITEMS_REMOVED:
        listener.itemsRemoved(event);
        break;
      case OneDDataSourceEvent.INVALIDATE_ITEMS:
        listener.invalidateItems(event);
        break;
      }
    }
  }

  private static void _checkIndex(int index, int limit)
  {
    // The limit is exclusive.
    if (index < 0 || index >= limit)
      throw new ArrayIndexOutOfBoundsException(index);
  }

  private Object[] _data;
  private int      _count;
  private Vector   _listeners = new Vector();
}
