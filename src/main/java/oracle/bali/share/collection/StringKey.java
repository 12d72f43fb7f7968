package oracle.bali.share.collection;

/**
 * A key for tables such as the look and feel defaults. Two keys are equal when they
 * were made from equal strings, so a key built again from the same name finds the same
 * entry.
 */
public final class StringKey
{
  public StringKey(String name)
  {
    // Rejecting null here lets equals and hashCode use _name without a check.
    if (name == null)
      throw new IllegalArgumentException("Null name");

    _name = name;
  }

  public boolean equals(Object other)
  {
    if (other == this)
      return true;

    // instanceof is false for null, so equals(null) returns false.
    return (other instanceof StringKey) && _name.equals(((StringKey)other)._name);
  }

  public int hashCode()
  {
    return _name.hashCode();
  }

  public String toString()
  {
    return _name;
  }

  private final String _name;
}
