package oracle.ewt;

/**
 * UIDefaults read through several tables: a key is looked up in each table of the list in turn,
 * then in the parent. Values put go into the first table of the list.
 */
public class MultiUIDefaults extends UIDefaults
{
  public MultiUIDefaults(UIDefaults[] defaults, UIDefaults parent)
  {
    // The array is cloned, so later changes to the caller's array do not alter the lookup order.
    // The tables themselves are shared, not copied.
    _defaults = defaults.clone();
    _parent = parent;
  }

  public Object put(Object key, Object value)
  {
    // Writes go only to the first table. An empty array throws ArrayIndexOutOfBoundsException
    // here.
    return _defaults[0].put(key, value);
  }

  protected Object getValue(Object key)
  {
    for (int i = 0; i < _defaults.length; i++)
    {
      Object value = _defaults[i].getValue(key);
      // A null stored value cannot be told apart from a missing one, so the lookup moves on to the
      // next table.
      if (value != null)
        return value;
    }
    return (_parent != null) ? _parent.getValue(key) : null;
  }

  private UIDefaults[] _defaults;
  private UIDefaults _parent;
}
