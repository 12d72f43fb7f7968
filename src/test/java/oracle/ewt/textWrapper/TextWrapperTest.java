/*
 * Tests the three text wrappers through wrapParagraph. The lines they report are collected through
 * a WrapInfo callback with 10-pixel characters, a wrap width of 45 and the US locale. The helper
 * also checks that the lines follow each other with no gap and end at the text's last character.
 */
package oracle.ewt.textWrapper;

import static org.junit.Assert.assertEquals;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class TextWrapperTest
{
  // Every character is 10 pixels wide; the width of 45 holds 4 characters.
  private static List<String> wrap(TextWrapper wrapper, String text)
  {
    final FontMetrics metrics = new FontMetrics(new Font("Dialog", Font.PLAIN, 12))
    {
      public int charWidth(char c)
      {
        return 10;
      }
    };
    final List<String> lines = new ArrayList<String>();
    final int[] next = { 0 };

    wrapper.wrapParagraph(new WrapInfo()
    {
      public boolean addLine(String s, int begin, int end)
      {
        // Lines follow each other with no gap.
        assertEquals(next[0], begin);
        // Storing end lets the next line check its begin, and lets the final check compare it with
        // the text length.
        next[0] = end;
        lines.add(s.substring(begin, end));
        return true;
      }

      public int getWrapWidth() { return 45; }

      public FontMetrics getFontMetrics() { return metrics; }

      public Locale getLocale() { return Locale.US; }
    }, text);

    assertEquals(text.length(), next[0]);
    return lines;
  }

  @Test
  public void wordWrapperBreaksBeforeWordsAndSplitsWordsLongerThanTheWidth()
  {
    assertEquals(List.of("ab ", "cd ", "ef"), wrap(WordWrapper.getTextWrapper(), "ab cd ef"));
    // "ab  " keeps both spaces. "abcdefg" is longer than four characters, so it is split into
    // "abcd" and "efg ", followed by "h".
    assertEquals(List.of("ab  ", "abcd", "efg ", "h"),
                 wrap(WordWrapper.getTextWrapper(), "ab  abcdefg h"));
    // The trailing newline stays on the last line.
    assertEquals(List.of("abc ", "d\n"), wrap(WordWrapper.getTextWrapper(), "abc d\n"));
  }

  @Test
  public void characterWrapperFillsEachLineAndHangsWhiteSpace()
  {
    // Four characters fill each line whatever the word boundaries, so "ab c" breaks inside "cd".
    assertEquals(List.of("ab c", "d ef"), wrap(CharacterWrapper.getTextWrapper(), "ab cd ef"));
    // The run of spaces after "abcd" hangs on that line past the width instead of starting a new
    // line.
    assertEquals(List.of("abcd    ", "e"), wrap(CharacterWrapper.getTextWrapper(), "abcd    e"));
  }

  @Test
  public void noWrapperKeepsTheParagraphOnOneLine()
  {
    assertEquals(List.of("ab cd ef gh"), wrap(NoWrapper.getTextWrapper(), "ab cd ef gh"));
  }
}
