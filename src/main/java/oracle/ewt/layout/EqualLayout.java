package oracle.ewt.layout;

/**
 * A layout manager that gives each of its children a cell of the same size:
 * the size of the largest child.
 */
public interface EqualLayout
{
  /**
   * Sets where the cells sit along the row: 0 at the start of the reading
   * direction, 1 left, 2 right, 3 centred.
   */
  public void setLayoutAlignment(int alignment);

  /**
   * Sets the space between two cells.
   */
  public void setInteriorGap(int gap);
}
