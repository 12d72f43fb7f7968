/*
 * Unit tests of the text and input helpers: mnemonic ampersands, right-to-left detection and
 * visual reordering, the case filters, and how mouse and key events report their modifiers. Each
 * test builds its input in place and checks the helper's answer directly.
 */
package oracle.ewt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Locale;

import oracle.ewt.util.stringFilter.IdentityStringFilter;
import oracle.ewt.util.stringFilter.LowerCaseFilter;
import oracle.ewt.util.stringFilter.UpperCaseFilter;

import org.junit.Test;

public class StringUtilsTest
{
  @Test
  public void ampersandMarksTheMnemonicAndDoubledAmpersandIsLiteral()
  {
    assertEquals(0, StringUtils.getMnemonicIndex("&File"));
    assertEquals("File", StringUtils.stripMnemonic("&File"));
    assertEquals(5, StringUtils.getMnemonicIndex("Save &As"));
    // A doubled ampersand stands for one literal ampersand, so R&&D has no mnemonic and strips to
    // R&D.
    assertEquals(-1, StringUtils.getMnemonicIndex("R&&D"));
    assertEquals("R&D", StringUtils.stripMnemonic("R&&D"));
    // In R&&&D the first pair is literal and the third ampersand marks D; the expected index 2 is
    // where D sits in the stripped text R&D, just as Save &As gives 5, the index of A in Save As.
    assertEquals(2, StringUtils.getMnemonicIndex("R&&&D"));
    assertEquals("R&D", StringUtils.stripMnemonic("R&&&D"));
    assertEquals(-1, StringUtils.getMnemonicIndex("OK"));
    assertEquals("OK", StringUtils.stripMnemonic("OK"));
    assertEquals(-1, StringUtils.getMnemonicIndex(null));
    assertNull(StringUtils.stripMnemonic(null));
  }

  @Test
  public void onlyRightToLeftTextIsReordered()
  {
    assertFalse(StringUtils.containsRightToLeft("abc 123"));
    assertTrue(StringUtils.containsRightToLeft("ab\u05d0"));
    String plain = "abc";
    // Compared by identity: text with no right-to-left characters is expected back as the very
    // same String object, not reordered.
    assertTrue(plain == StringUtils.getDisplayString(plain, null, 0));
  }

  @Test
  public void eachBidiTextKeepsTheLocaleItWasMadeFor()
  {
    BIDIText first = new BIDIText("abc", LocaleUtils.DIRECTION_LEFTTORIGHT, new Locale(""));
    // The visual text is taken once, before a second BIDIText with another locale is built.
    String alone = first.getVisualText();
    new BIDIText("abc", LocaleUtils.DIRECTION_LEFTTORIGHT, Locale.ENGLISH);
    // Building the second instance must leave the first one's visual text as it was, so no locale
    // state may be shared between instances.
    assertEquals(alone, first.getVisualText());
  }

  @Test
  public void outermostIndicesNeedNoVisualTextFirst()
  {
    // Three left-to-right characters give a rightmost logical index of 2, and two right-to-left
    // ones give a leftmost of 1; both are asked of fresh objects that have never produced their
    // visual text.
    assertEquals(2, new BIDIText("abc", LocaleUtils.DIRECTION_LEFTTORIGHT, Locale.ENGLISH)
      .getRightmostIndex());
    assertEquals(1, new BIDIText("\u05d0\u05d1", LocaleUtils.DIRECTION_RIGHTTOLEFT, Locale.ENGLISH)
      .getLeftmostIndex());
  }

  @Test
  public void caseFiltersConvertValues()
  {
    assertEquals("AbC", IdentityStringFilter.getStringFilter().convertString("AbC"));
    assertEquals("ABC", UpperCaseFilter.getStringFilter().convertString("AbC"));
    assertEquals("abc", LowerCaseFilter.getStringFilter().convertString("AbC"));
    // A null value passes through the filter as null rather than failing.
    assertNull(UpperCaseFilter.getStringFilter().convertString(null));
  }

  @Test
  public void modifiersLeaveOutMouseButtons()
  {
    Container source = new Container();
    MouseEvent middle = new MouseEvent(source, MouseEvent.MOUSE_PRESSED, 0,
      InputEvent.BUTTON2_DOWN_MASK, 1, 1, 1, false, MouseEvent.BUTTON2);
    // The middle button's down mask is set on the event, yet getMods reports 0, so mouse button
    // bits are left out of the modifiers.
    assertEquals(0, InputEventUtils.getMods(middle));
    assertTrue(InputEventUtils.isMiddleMouseButton(middle));
    assertFalse(InputEventUtils.isLeftMouseButton(middle));

    MouseEvent left = new MouseEvent(source, MouseEvent.MOUSE_RELEASED, 0,
      InputEvent.SHIFT_DOWN_MASK | InputEvent.ALT_DOWN_MASK, 1, 1, 1, false, MouseEvent.BUTTON1);
    // The event is built with the extended SHIFT_DOWN and ALT_DOWN masks, and getMods is expected
    // to return the older SHIFT_MASK and ALT_MASK values.
    assertEquals(InputEvent.SHIFT_MASK | InputEvent.ALT_MASK, InputEventUtils.getMods(left));
    assertTrue(InputEventUtils.isLeftMouseButton(left));

    KeyEvent ctrlF1 = new KeyEvent(source, KeyEvent.KEY_RELEASED, 0,
      InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED);
    // Control held alone on a key release counts as only control down.
    assertTrue(InputEventUtils.isOnlyControlDown(ctrlF1));
  }
}
