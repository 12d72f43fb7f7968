package oracle.ewt;

import java.util.Hashtable;

/**
 * UIDefaults kept in a hash table. Putting null under a key removes the key.
 */
public class HashTableDefaults extends UIDefaults
{
  public HashTableDefaults(int initialCapacity)
  {
    _table = new Hashtable(initialCapacity);
  }

  public Object put(Object key, Object value)
  {
    // Hashtable throws on null values, so null becomes a removal; either way the previous value is
    // returned.
    if (value == null)
      return _table.remove(key);
    return _table.put(key, value);
  }

  protected Object getValue(Object key)
  {
    return _table.get(key);
  }

  private Hashtable _table;
}
