package oracle.bali.share.sort;

/**
 * Orders two objects for Sort.
 */
public interface Comparator
{
  /**
   * Returns a negative number when a sorts before b, zero when they are equal, and a
   * positive number when a sorts after b.
   */
  public int compare(Object a, Object b);
}
