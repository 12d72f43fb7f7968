package oracle.ewt.textWrapper;

import java.awt.FontMetrics;

/**
 * Breaks lines before words: each line takes as many whole words as fit the wrap
 * width, with the white space after them. A word longer than the width is broken
 * between characters, as CharacterWrapper does. The single instance is shared.
 */
public class WordWrapper extends CharacterWrapper
{
  public static TextWrapper getTextWrapper()
  {
    return _sInstance;
  }

  protected WordWrapper()
  {
  }

  protected int findLineEnd(String text, int start, FontMetrics metrics, int width)
  {
    int overflow = findOverflow(text, start, metrics, width);

    if (overflow < 0)
      return text.length();

    // Back up to the start of the word that overflows. When that word starts the line,
    // it is longer than the width and is broken where it overflows.
    int wordStart = overflow;

    // For "ab cd" overflowing at 'd' (index 4), this backs up to 3, so "ab " is the line and "cd"
    // starts the next.
    while ((wordStart > start) && !Character.isWhitespace(text.charAt(wordStart - 1)))
      wordStart--;

    // wordStart equal to start means no white space precedes the overflow on this line.
    return (wordStart > start) ? wordStart : overflow;
  }

  private static final WordWrapper _sInstance = new WordWrapper();
}
