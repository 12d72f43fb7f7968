package oracle.ewt.lwAWT.lwText;

import java.util.Locale;
import java.util.Vector;

import oracle.ewt.lwAWT.lwText.displayFilter.DisplayStringFilter;
import oracle.ewt.lwAWT.lwText.displayFilter.Range;
import oracle.ewt.util.BIDIText;

/**
 * Shows text that holds right-to-left characters in visual order, laid out
 * in the reading direction of its component (1 left to right, 2 right to
 * left), and maps indices between the logical value and the shown string.
 */
class BIDIFilter implements DisplayStringFilter
{
  BIDIFilter(int readingDirection, Locale locale)
  {
    _locale = locale;
    setReadingDirection(readingDirection);
  }

  void setReadingDirection(int readingDirection)
  {
    // Any direction other than 2 is treated as left to right.
    _direction = (readingDirection == 2) ? 2 : 1;
  }

  public String convertString(String s)
  {
    if (s == null)
      return null;
    // Only this method updates _lastDisplay, so __getFirstR2LChar reflects the last converted
    // string.
    _lastDisplay = _bidi(s).getVisualText();
    return _lastDisplay;
  }

  public int valueIndexToDisplayIndex(String value, int index)
  {
    int n = value.length();
    if (index < 0 || index >= n)
      return _outside(index, n);

    // A new BIDIText is built on every call, so each mapping analyses the whole value again.
    BIDIText text = _bidi(value);
    text.getVisualText();
    int[] order = text.getLogicalOrder();
    // With no order, or an index past it, the index maps to itself.
    return ((order == null) || (index >= order.length)) ? index : order[index];
  }

  public int displayIndexToValueIndex(String value, int index)
  {
    int n = value.length();
    if (index < 0 || index >= n)
      return _outside(index, n);

    BIDIText text = _bidi(value);
    text.getVisualText();
    int[] order = text.getVisualOrder();
    return ((order == null) || (index >= order.length)) ? index : order[index];
  }

  /**
   * A logical run may show as several visual runs; each is returned.
   */
  public Range[] getDisplaySelectionRanges(String value, int start, int end)
  {
    int n = value.length();
    // The extra slot stays false, so a run reaching the last shown index closes at d == n.
    boolean[] selected = new boolean[n + 1];
    // start and end are clamped to the text, and end is exclusive.
    for (int i = Math.max(0, start); i < Math.min(end, n); i++)
    {
      int d = valueIndexToDisplayIndex(value, i);
      if (d >= 0 && d < n)
        selected[d] = true;
    }

    Vector ranges = new Vector();
    int runStart = -1;
    for (int d = 0; d <= n; d++)
    {
      if (selected[d] && runStart < 0)
        runStart = d;
      else if (!selected[d] && runStart >= 0)
      {
        // Example: shown indices 0, 2 and 3 selected give Range(0, 1) and Range(2, 4).
        ranges.addElement(new Range(runStart, d));
        runStart = -1;
      }
    }

    Range[] result = new Range[ranges.size()];
    ranges.copyInto(result);
    return result;
  }

  /**
   * Returns the shown index of the first right-to-left character of the
   * string last converted, or -1 when it has none.
   */
  int __getFirstR2LChar()
  {
    String s = _lastDisplay;
    if (s != null)
    {
      for (int i = 0; i < s.length(); i++)
      {
        if (BIDIText.isRightToLeft(s.charAt(i)))
          return i;
      }
    }
    return -1;
  }

  private BIDIText _bidi(String s)
  {
    return new BIDIText(s, _direction, _locale);
  }

  // Before the start of the text is its left end when reading left to right
  // and its right end otherwise; past its end is the opposite side.
  private int _outside(int index, int n)
  {
    // With n 5: left to right maps -1 to 0 and 7 to 5, and right to left maps them the other way.
    boolean before = index < 0;
    if (_direction == 2)
      return before ? n : 0;
    return before ? 0 : n;
  }

  private final Locale _locale;
  private int          _direction;
  private String       _lastDisplay;
}
