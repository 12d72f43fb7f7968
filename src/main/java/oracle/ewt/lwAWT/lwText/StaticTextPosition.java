package oracle.ewt.lwAWT.lwText;

/**
 * A position in single-line text, which its index alone places.
 */
class StaticTextPosition extends TextPosition
{
  /**
   * Returns the shared position at the start of the text.
   */
  static TextPosition getZeroPosition()
  {
    return _sZero;
  }

  StaticTextPosition(int index)
  {
    _index = index;
  }

  public int getIndex()
  {
    return _index;
  }

  private final int _index;

  /**
   * The index is final, so one shared instance can serve every caller.
   */
  private static final TextPosition _sZero = new StaticTextPosition(0);
}
