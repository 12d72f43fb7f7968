package oracle.forms.handler;

/**
 * A handler whose item holds a contained component that keeps the item's value as text.
 */
public interface Contained
{
  /**
   * Returns the value the contained component currently holds, as text.
   */
  public String getItemValue();

  public void setItemValue(String value);
}
