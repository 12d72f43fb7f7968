/*
 * Drives LWTextField and LWTextArea with synthetic key events sent through redispatchEvent, then
 * checks the resulting text, caret, selection and wrapped rows. Typed characters arrive as
 * KEY_TYPED events and editing or caret keys as KEY_PRESSED events, with one helper for each. The
 * tests cover insertion at the caret, replacing a selection, deleting in an empty field, a
 * character limit and an echo filter that masks only what is shown. They also cover caret moves
 * across wrapped rows and tab stops, and selection listeners.
 */
package oracle.ewt.lwAWT.lwText;

import static org.junit.Assert.assertEquals;

import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.accessibility.AccessibleText;

import oracle.ewt.UIManager;
import oracle.ewt.laf.oracle.OracleLookAndFeel;
import oracle.ewt.lwAWT.lwText.displayFilter.CharEchoFilter;
import oracle.ewt.textWrapper.WordWrapper;

import org.junit.BeforeClass;
import org.junit.Test;

public class TextEditingTest
{
  @BeforeClass
  public static void installLookAndFeel()
  {
    UIManager.setLookAndFeel(new OracleLookAndFeel());
  }

  @Test
  public void typingInsertsAtTheCaretReplacesTheSelectionAndDeletes()
  {
    LWTextField field = new LWTextField("ac");
    field.setCaretPosition(1);
    // Inserting at caret 1 of "ac" gives "abc" and moves the caret past the new character, to 2.
    _type(field, "b");
    assertEquals("abc", field.getText());
    assertEquals(2, field.getCaretPosition());

    field.select(0, 2);
    // With "ab" selected, the typed character replaces the selection instead of being inserted.
    _type(field, "X");
    assertEquals("Xc", field.getText());

    // Backspace after "X" removes it and leaves the caret at 0, so Delete then removes the "c"
    // after the caret.
    _press(field, KeyEvent.VK_BACK_SPACE);
    assertEquals("c", field.getText());
    _press(field, KeyEvent.VK_DELETE);
    assertEquals("", field.getText());
    // Nothing is left to delete.
    _press(field, KeyEvent.VK_BACK_SPACE);
    assertEquals("", field.getText());
  }

  @Test
  public void typingStopsAtTheMaximumLength()
  {
    LWTextField field = new LWTextField();
    field.setMaximumChars(3);
    // The fourth character is dropped because the field already holds the maximum of 3.
    _type(field, "abcd");
    assertEquals("abc", field.getText());
  }

  @Test
  public void anEchoCharacterHidesTheTextButKeepsTheValue()
  {
    LWTextField field = new LWTextField();
    field.setDisplayStringFilter(new CharEchoFilter('*'));
    _type(field, "pw1");
    assertEquals("pw1", field.getText());
    // The filter maps each character to the echo character while getText keeps the real value. The
    // accessible text at index 1 is expected to report the masked character too.
    assertEquals("***", field.getDisplayStringFilter().convertString(field.getText()));
    AccessibleText text = field.getAccessibleContext().getAccessibleText();
    assertEquals("*", text.getAtIndex(AccessibleText.CHARACTER, 1));
  }

  @Test
  public void theTextAreaWrapsLinesAndTheCaretMovesBetweenThem()
  {
    LWTextArea area = new LWTextArea("aaaa bbbb cccc");
    area.setFont(new Font("Monospaced", Font.PLAIN, 12));
    area.setTextWrapper(WordWrapper.getTextWrapper());
    // The width is exactly "aaaa bb" plus the inner margin on both sides and 4 pixels. "aaaa "
    // fits in that width but "aaaa bbbb" does not, so a break comes before each word.
    int width = area.getFontMetrics(area.getFont()).stringWidth("aaaa bb");
    area.setSize(width + area.getInnerOrigin().x * 2 + 4, 200);
    area.doLayout();

    // "aaaa " fills the first row, so "bbbb " and "cccc" come below it.
    ParagraphPosition b = (ParagraphPosition)area.getPosition(6);
    ParagraphPosition c = (ParagraphPosition)area.getPosition(11);
    // Offset 6 lies inside "bbbb" and offset 11 inside "cccc"; global rows count from 0 across the
    // whole text.
    assertEquals(1, b.globalRow);
    assertEquals(2, c.globalRow);

    area.setCaretPosition(1);
    // Down keeps the column. From offset 1 in row 0 it goes to offset 6, which is column 1 of row
    // 1 (starting at 5), and then to 11, column 1 of row 2 (starting at 10).
    _press(area, KeyEvent.VK_DOWN);
    assertEquals(6, area.getCaretPosition());
    _press(area, KeyEvent.VK_DOWN);
    assertEquals(11, area.getCaretPosition());
    _press(area, KeyEvent.VK_UP);
    assertEquals(6, area.getCaretPosition());
  }

  @Test
  public void selectionListenersHearEachChange()
  {
    LWTextField field = new LWTextField("hello");
    final List<Boolean> heard = new ArrayList<Boolean>();
    field.addSelectionListener(new SelectionListener()
    {
      public void selectionChanged(SelectionEvent event)
      {
        heard.add(Boolean.valueOf(event.isEmpty()));
      }
    });

    // The repeated identical selection is expected to fire nothing. The three entries come from
    // the first select (non-empty), the caret move (empty) and the typing (empty), and "x" is
    // inserted at 4 in "hello".
    field.select(1, 3);
    field.select(1, 3);
    field.setCaretPosition(4);
    _type(field, "x");

    assertEquals("[false, true, true]", heard.toString());
    assertEquals("hellxo", field.getText());
  }

  @Test
  public void theCaretMovesDownIntoTheTabItIsOver()
  {
    LWTextArea area = new LWTextArea("aaaaaaaaaaaaaaaaaaaa\n\t\tb");
    area.setFont(new Font("Monospaced", Font.PLAIN, 12));
    // With tab stops every 8 columns, the two tabs span columns 0 to 7 and 8 to 15. The second
    // line starts at offset 21, after 20 characters and the newline, so the position before the
    // second tab is 22.
    area.setTabStop(8);
    area.setSize(400, 200);
    area.doLayout();

    // Column 9 lies in the second tab, nearer its start, so the caret lands after the first tab.
    area.setCaretPosition(9);
    _press(area, KeyEvent.VK_DOWN);
    assertEquals(22, area.getCaretPosition());
  }

  /**
   * Sends one KEY_TYPED event per character, with an undefined key code and zero time and
   * modifiers.
   */
  private static void _type(LWTextComponent text, String s)
  {
    for (int i = 0; i < s.length(); i++)
      text.redispatchEvent(new KeyEvent(text, KeyEvent.KEY_TYPED, 0L, 0,
                                      KeyEvent.VK_UNDEFINED, s.charAt(i)));
  }

  /**
   * Sends a single KEY_PRESSED event with no character, which is how the caret and deletion keys
   * are delivered.
   */
  private static void _press(LWTextComponent text, int keyCode)
  {
    text.redispatchEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, 0L, 0,
                                    keyCode, KeyEvent.CHAR_UNDEFINED));
  }
}
