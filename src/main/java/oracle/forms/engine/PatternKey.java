package oracle.forms.engine;

/**
 * Key of the pattern image cache: a pattern index and its two colours.
 */
class PatternKey
{
  private int mIndex;
  private int mForeground;
  private int mBackground;

  PatternKey(int index, int foreground, int background)
  {
    mIndex = index;
    mForeground = foreground;
    mBackground = background;
  }

  public boolean equals(Object obj)
  {
    if (!(obj instanceof PatternKey))
      return false;
    PatternKey key = (PatternKey)obj;
    return (key.mIndex == mIndex) && (key.mForeground == mForeground) &&
           (key.mBackground == mBackground);
  }

  public int hashCode()
  {
    // Uses the same three fields as equals, so equal keys hash alike. (1, 2, 3) gives (1 * 31 + 2)
    // * 31 + 3 = 1026.
    return (mIndex * 31 + mForeground) * 31 + mBackground;
  }
}
