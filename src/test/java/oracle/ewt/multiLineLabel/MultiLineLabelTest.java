/*
 * Checks how MultiLineLabel splits text into lines. LabelGeometry is driven directly with
 * fixed-width metrics, so line text, widths and paragraph flags can be predicted exactly. A
 * label's preferred size is checked with a word-wrapping wrapper and with a non-wrapping one. A
 * test look and feel is installed before the class runs and removed after it.
 */
package oracle.ewt.multiLineLabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Panel;
import java.util.Locale;

import oracle.ewt.TestLookAndFeel;
import oracle.ewt.textWrapper.NoWrapper;
import oracle.ewt.textWrapper.WordWrapper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MultiLineLabelTest
{
  @BeforeClass
  public static void setUp()
  {
    TestLookAndFeel.install();
  }

  @AfterClass
  public static void tearDown()
  {
    TestLookAndFeel.uninstall();
  }

  // Every character is 10 pixels wide and a line is 12 pixels high.
  private static final FontMetrics _METRICS = new FontMetrics(new Font("Dialog", Font.PLAIN, 12))
  {
    public int charWidth(char c)
    {
      return 10;
    }

    public int charsWidth(char[] data, int offset, int length)
    {
      return 10 * length;
    }
  };

  // Lines are laid out in the locale the label inherits from its parent.
  private static MultiLineLabel _inPanel(MultiLineLabel label)
  {
    // The panel itself is not returned; the label reaches it only as its parent.
    Panel panel = new Panel();
    panel.setLocale(Locale.US);
    panel.add(label);
    return label;
  }

  @Test
  public void linesBreakAtWordsAndNewlinesAndKnowTheirParagraphs()
  {
    MultiLineLabel label = _inPanel(new MultiLineLabel());
    // A wrap width of 45 holds four 10-pixel characters, so "ab cd ef" breaks after each space.
    // The empty line between the two newlines becomes a line of its own, giving five lines.
    LabelGeometry geometry = new LabelGeometry(label, WordWrapper.getTextWrapper(),
                                               "ab cd ef\n\ngh", _METRICS, 45, false);

    assertEquals(5, geometry.getLineCount());
    // The widest lines are "ab " and "cd " at 3 × 10 = 30, so trailing spaces count in the width.
    assertEquals(30, geometry.getMaxPixelWidth());
    // The empty paragraph line has null text and width 0, and the first line of each paragraph is
    // flagged as a new paragraph.
    String[] texts = { "ab ", "cd ", "ef", null, "gh" };
    int[] widths = { 30, 30, 20, 0, 20 };
    boolean[] starts = { true, false, false, true, true };
    LineInfo info = new LineInfo();
    for (int i = 0; i < texts.length; i++)
    {
      // getLineInfo fills and returns the same LineInfo object it is given.
      assertEquals(info, geometry.getLineInfo(i, info));
      assertEquals(texts[i], info.text);
      assertEquals(widths[i], info.pixelWidth);
      assertEquals(starts[i], info.isNewParagraph);
    }
    assertFalse(geometry.getLineInfo(1, info).isNotWrapped);
    assertTrue(geometry.getLineInfo(2, info).isNotWrapped);

    // A new text is only wrapped again once asked for, and an invalid geometry answers no line.
    geometry._setText("abcdef");
    assertNull(geometry.getLineInfo(0, info));
    // getLineCount then gives 2: "abcd" and "ef", at four characters a line.
    assertEquals(2, geometry.getLineCount());
    assertEquals("abcd", geometry.getLineInfo(0, info).text);
  }

  @Test
  public void preferredSizeWrapsToTheAspectRatioOrKeepsParagraphsWhole()
  {
    String text = "aaaa bbbb cccc dddd eeee ffff gggg hhhh";
    MultiLineLabel words = _inPanel(new MultiLineLabel(WordWrapper.getTextWrapper(), text));
    FontMetrics metrics = words.getFontMetrics(TestLookAndFeel.FONT);
    int lineHeight = metrics.getHeight();

    Dimension size = words.getPreferredSize();
    // The expected width makes the text four times as wide as it is high. With w = sqrt(T × h × 4)
    // for total width T and line height h, the height is T × h / w, so w divided by the height is
    // 4, and 1 is added.
    int wrapWidth = (int)Math.sqrt((float)metrics.stringWidth(text) * lineHeight * 4) + 1;
    // The white space that ends a wrapped line hangs past the wrap width.
    assertTrue(size.width <= wrapWidth + metrics.charWidth(' '));
    // The height must be a whole number of lines, and more than one line because the text was
    // wrapped.
    assertEquals(0, size.height % lineHeight);
    assertTrue(size.height / lineHeight > 1);

    MultiLineLabel whole = _inPanel(new MultiLineLabel(NoWrapper.getTextWrapper(), "a\n" + text));
    // NoWrapper keeps each paragraph on one line, so the size is the longer paragraph's width by
    // two lines.
    assertEquals(new Dimension(metrics.stringWidth(text), 2 * lineHeight),
                 whole.getPreferredSize());
  }
}
