package oracle.ewt.lwAWT.lwText;

/**
 * A position in the text of a text component. Its index counts the
 * characters before it; subclasses may carry more, such as the row.
 */
public abstract class TextPosition implements Cloneable
{
  /**
   * Returns the number of characters before this position.
   */
  public abstract int getIndex();

  public boolean equals(Object o)
  {
    return (o instanceof TextPosition) &&
           (((TextPosition)o).getIndex() == getIndex());
  }

  public int hashCode()
  {
    // Agrees with equals: equal positions, subclasses included, share an index.
    return getIndex();
  }

  public Object clone()
  {
    try
    {
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      // Cannot happen, since this class implements Cloneable; callers need not catch a checked
      // exception.
      throw new InternalError(e.toString());
    }
  }
}
