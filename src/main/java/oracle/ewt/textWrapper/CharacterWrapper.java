package oracle.ewt.textWrapper;

import java.awt.FontMetrics;

/**
 * Breaks lines between any two characters: each line takes as many characters as fit
 * the wrap width. White space hangs at the end of a line, past the width, so no line
 * but the first starts with it. Every line holds at least one character, even when
 * that does not fit. The single instance is shared.
 */
public class CharacterWrapper implements TextWrapper
{
  public static TextWrapper getTextWrapper()
  {
    return _sInstance;
  }

  public void wrapParagraph(WrapInfo info, String paragraph)
  {
    FontMetrics metrics = info.getFontMetrics();
    int width = info.getWrapWidth();
    int length = paragraph.length();
    int start = 0;

    // A do-while, so an empty paragraph still hands info one empty line.
    do
    {
      // end is always past start, because findOverflow never returns start, so the loop always
      // advances.
      int end = findLineEnd(paragraph, start, metrics, width);

      // Stops as soon as info wants no more lines.
      if (!info.addLine(paragraph, start, end))
        return;

      start = end;
    }
    while (start < length);
  }

  /**
   * Protected so WordWrapper can extend it. Callers use the shared instance.
   */
  protected CharacterWrapper()
  {
  }

  /**
   * Returns where the line that starts at start ends.
   */
  protected int findLineEnd(String text, int start, FontMetrics metrics, int width)
  {
    int overflow = findOverflow(text, start, metrics, width);

    // -1 means the rest fits, so the line runs to the end of the text.
    return (overflow < 0) ? text.length() : overflow;
  }

  /**
   * Returns the index of the first character, after start, that no longer fits the
   * width on the line that starts at start, or -1 when the rest of text fits. Only
   * characters that are not white space overflow, and only after the line holds one
   * character.
   */
  protected static int findOverflow(String text, int start, FontMetrics metrics, int width)
  {
    int length = text.length();
    int lineWidth = 0;

    for (int i = start; i < length; i++)
    {
      char c = text.charAt(i);
      int charWidth = metrics.charWidth(c);

      // With width 10 and 4-pixel characters, "abc" gives a 4, b 8, then c 12 > 10, so c begins
      // the next line.
      if ((i > start) && !Character.isWhitespace(c) && (lineWidth + charWidth > width))
        return i;

      lineWidth += charWidth;
    }

    return -1;
  }

  private static final CharacterWrapper _sInstance = new CharacterWrapper();
}
