/*
 * Checks LWLabel's paint data, how its mnemonic moves focus to the component it labels, and the
 * accessible link between the two. Target stands for the labelled component and counts
 * requestFocus calls instead of moving focus, so the tests can see each focus request. The test
 * look and feel supplies the foreground and font the painter falls back to.
 */
package oracle.ewt.lwAWT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Event;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRelation;

import oracle.ewt.TestLookAndFeel;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.plaf.ComponentUI;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class LWLabelTest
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

  static class Target extends LWComponent
  {
    /**
     * Incremented on each requestFocus call.
     */
    int focusRequests;

    public void requestFocus()
    {
      focusRequests++;
    }
  }

  @Test
  public void painterSeesTheTextOnlyWhenThereIsSomeAndTheMnemonicIndex()
  {
    LWLabel label = new LWLabel("Open");
    PaintContext context = label.getPaintContext();
    assertEquals("Open", context.getPaintData(PaintContext.LABEL_KEY));
    // A null key yields the same text as LABEL_KEY.
    assertEquals("Open", context.getPaintData(null));

    label.setMnemonicChar('p');
    // 'p' is at index 1 of "Open".
    assertEquals(1, label.getMnemonicIndex());
    assertEquals(Integer.valueOf(1), context.getPaintData(ComponentUI.MNEMONIC_INDEX_KEY));
    // The character is searched case-sensitively in the text.
    label.setMnemonicChar('o');
    // Only an upper case O is in the text, so lower case 'o' gives -1.
    assertEquals(-1, label.getMnemonicIndex());

    label.setText("");
    // With empty text the label gives the painter no text at all, while the foreground and font
    // still come from the installed look.
    assertNull(context.getPaintData(PaintContext.LABEL_KEY));
    assertEquals(Color.black, context.getPaintForeground());
    assertEquals(TestLookAndFeel.FONT, context.getPaintFont());
  }

  @Test
  public void mnemonicFocusesTheLabelledComponentAndSwallowsItsKeys()
  {
    LWLabel label = new LWLabel("File");
    Target target = new Target();
    label.setLabelFor(target);
    label.setMnemonicChar('F');

    // Control is the mnemonic modifier where the menu shortcut key is Meta, Alt elsewhere.
    boolean ctrl = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() == Event.META_MASK;
    // mods is added to the keys that should trigger the mnemonic, and modKey is the key whose lone
    // release is checked below.
    int mods = ctrl ? KeyEvent.CTRL_DOWN_MASK : KeyEvent.ALT_DOWN_MASK;
    int modKey = ctrl ? KeyEvent.VK_CONTROL : KeyEvent.VK_ALT;

    // F without a modifier is ordinary typing, so the label leaves it unconsumed and asks for no
    // focus.
    KeyEvent plain = new KeyEvent(label, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F, 'f');
    label.postProcessKey(plain);
    assertFalse(plain.isConsumed());
    assertEquals(0, target.focusRequests);

    KeyEvent press = new KeyEvent(label, KeyEvent.KEY_PRESSED, 0, mods, KeyEvent.VK_F, 'f');
    label.postProcessKey(press);
    assertTrue(press.isConsumed());
    assertEquals(1, target.focusRequests);

    // The matching release is consumed as well as the press.
    KeyEvent release = new KeyEvent(label, KeyEvent.KEY_RELEASED, 0, mods, KeyEvent.VK_F, 'f');
    label.postProcessKey(release);
    assertTrue(release.isConsumed());
    // Only when Alt is the modifier must the label also consume the lone release of that key.
    if (!ctrl)
    {
      KeyEvent alt = new KeyEvent(label, KeyEvent.KEY_RELEASED, 0, 0, modKey, KeyEvent.CHAR_UNDEFINED);
      label.postProcessKey(alt);
      assertTrue(alt.isConsumed());
    }

    // A disabled target leaves the key to others.
    target.setEnabled(false);
    KeyEvent again = new KeyEvent(label, KeyEvent.KEY_PRESSED, 0, mods, KeyEvent.VK_F, 'f');
    label.postProcessKey(again);
    assertFalse(again.isConsumed());
    // The count stays at the 1 from the earlier press.
    assertEquals(1, target.focusRequests);
  }

  @Test
  public void labelNamesTheComponentItIsFor()
  {
    LWLabel label = new LWLabel("Name");
    Target target = new Target();
    label.setLabelFor(target);

    AccessibleContext context = target.getAccessibleContext();
    // The target's accessible name is read from the label's text, and the last assertion shows it
    // follows later text changes.
    assertEquals("Name", context.getAccessibleName());
    assertTrue(context.getAccessibleRelationSet().contains(AccessibleRelation.LABELED_BY));
    assertTrue(label.getAccessibleContext().getAccessibleRelationSet()
               .contains(AccessibleRelation.LABEL_FOR));

    label.setText("Surname");
    assertEquals("Surname", context.getAccessibleName());

    label.setLabelFor(null);
    // Clearing the link removes both the name and the LABELED_BY relation.
    assertNull(context.getAccessibleName());
    assertFalse(context.getAccessibleRelationSet().contains(AccessibleRelation.LABELED_BY));
  }
}
