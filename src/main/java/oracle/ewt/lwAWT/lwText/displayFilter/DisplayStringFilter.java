package oracle.ewt.lwAWT.lwText.displayFilter;

import oracle.ewt.util.stringFilter.StringFilter;

/**
 * Turns the value of a text component into the string it shows, and maps
 * character indices between the two. A password field, for one, shows echo
 * characters, and right-to-left text is shown in visual order.
 */
public interface DisplayStringFilter extends StringFilter
{
  /**
   * Returns the index in the shown string of the character at
   * <code>index</code> of the value.
   */
  public int valueIndexToDisplayIndex(String value, int index);

  /**
   * Returns the index in the value of the character shown at
   * <code>index</code>.
   */
  public int displayIndexToValueIndex(String value, int index);

  /**
   * Returns the runs of the shown string that show the value's characters
   * from <code>start</code> up to <code>end</code>.
   */
  public Range[] getDisplaySelectionRanges(String value, int start, int end);
}
