package oracle.ewt.lwAWT.lwText.displayFilter;

/**
 * Shows the value as it is. Subclasses that change characters without
 * moving them, one for one, keep the index mapping of this class.
 */
public class IdentityDisplayFilter implements DisplayStringFilter
{
  /**
   * Returns the shared instance.
   */
  public static DisplayStringFilter getDisplayStringFilter()
  {
    return _sInstance;
  }

  protected IdentityDisplayFilter()
  {
  }

  public String convertString(String s)
  {
    return s;
  }

  public int valueIndexToDisplayIndex(String value, int index)
  {
    return index;
  }

  public int displayIndexToValueIndex(String value, int index)
  {
    return index;
  }

  public Range[] getDisplaySelectionRanges(String value, int start, int end)
  {
    // One run over the same indices, since shown and value positions are the same here.
    return new Range[] { new Range(start, end) };
  }

  /**
   * Created when the class loads, and getDisplayStringFilter always hands out this one instance.
   */
  private static final DisplayStringFilter _sInstance = new IdentityDisplayFilter();
}
