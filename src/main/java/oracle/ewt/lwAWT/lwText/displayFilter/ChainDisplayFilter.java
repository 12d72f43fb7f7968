/*
 * Lets two display filters act as one, the outer filter seeing only the string the inner one
 * shows. The inner filter's shown string is produced again from the value in each mapping and
 * selection call, rather than kept, so the chain relies on the inner filter giving the same string
 * for the same value.
 */
package oracle.ewt.lwAWT.lwText.displayFilter;

import java.util.Vector;

/**
 * Applies two filters in turn: the inner filter to the value, then the
 * outer filter to what the inner one shows.
 */
public class ChainDisplayFilter implements DisplayStringFilter
{
  public ChainDisplayFilter(DisplayStringFilter innerFilter,
                            DisplayStringFilter outerFilter)
  {
    _inner = innerFilter;
    _outer = outerFilter;
  }

  public DisplayStringFilter getInnerFilter()
  {
    return _inner;
  }

  public DisplayStringFilter getOuterFilter()
  {
    return _outer;
  }

  public String convertString(String s)
  {
    // The inner filter runs first, so the outer filter gets the inner filter's output, not the
    // value.
    return _outer.convertString(_inner.convertString(s));
  }

  public int valueIndexToDisplayIndex(String value, int index)
  {
    int innerIndex = _inner.valueIndexToDisplayIndex(value, index);
    // The value index becomes an index in the inner shown string, and the outer filter then maps
    // it within that string.
    return _outer.valueIndexToDisplayIndex(_inner.convertString(value), innerIndex);
  }

  public int displayIndexToValueIndex(String value, int index)
  {
    // The reverse mapping runs in reverse order: the outer filter first, then the inner filter.
    int innerIndex = _outer.displayIndexToValueIndex(_inner.convertString(value), index);
    return _inner.displayIndexToValueIndex(value, innerIndex);
  }

  public Range[] getDisplaySelectionRanges(String value, int start, int end)
  {
    String innerString = _inner.convertString(value);
    // These runs index the inner shown string, which is why the outer filter is given innerString
    // rather than the value.
    Range[] innerRanges = _inner.getDisplaySelectionRanges(value, start, end);

    Vector ranges = new Vector();
    for (int i = 0; i < innerRanges.length; i++)
    {
      // Each inner run is mapped on its own, and the outer filter may split it into several runs;
      // all of them are appended in the order of the inner runs, without merging or sorting.
      Range[] outerRanges = _outer.getDisplaySelectionRanges(
        innerString, innerRanges[i].start, innerRanges[i].end);
      for (int j = 0; j < outerRanges.length; j++)
        ranges.addElement(outerRanges[j]);
    }

    Range[] result = new Range[ranges.size()];
    ranges.copyInto(result);
    return result;
  }

  private final DisplayStringFilter _inner;
  private final DisplayStringFilter _outer;
}
