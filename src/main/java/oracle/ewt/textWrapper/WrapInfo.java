package oracle.ewt.textWrapper;

import java.awt.FontMetrics;
import java.util.Locale;

/**
 * What a TextWrapper wraps a paragraph for, and where it puts the lines.
 */
public interface WrapInfo
{
  /**
   * Takes the next line: the characters of text from beginOffset up to endOffset. The
   * lines of a paragraph follow each other without gaps, the first beginning at 0 and
   * the last ending at the length of text. Returns false when no more lines are wanted.
   */
  public boolean addLine(String text, int beginOffset, int endOffset);

  /**
   * Returns the width in pixels that a line may take.
   */
  public int getWrapWidth();

  /**
   * The metrics that the wrappers use to measure each character's width.
   */
  public FontMetrics getFontMetrics();

  /**
   * The locale the text is wrapped for. The wrappers in this package do not read it.
   */
  public Locale getLocale();
}
