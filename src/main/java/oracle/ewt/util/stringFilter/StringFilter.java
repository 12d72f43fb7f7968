package oracle.ewt.util.stringFilter;

/**
 * Turns a string into another, such as the upper-case form of the text typed into a
 * field.
 */
public interface StringFilter
{
  /**
   * Returns the converted form of s; null gives null.
   */
  public String convertString(String s);
}
