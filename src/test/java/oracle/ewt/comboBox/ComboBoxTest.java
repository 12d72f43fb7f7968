/*
 * Checks that a ComboBox built with true takes both list items and free text, reporting text that
 * matches no item as USER_TEXT, and that an arrow key in an empty box is left alone.
 */
package oracle.ewt.comboBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;

import oracle.ewt.lwAWT.lwText.LWTextField;

import org.junit.Test;

public class ComboBoxTest
{
  @Test
  public void comboBoxTakesAValuePickedOrTyped()
  {
    ComboBox box = new ComboBox(true);
    box.add("red");
    box.add("green");

    box.select(1);
    assertEquals(1, box.getSelectedIndex());
    assertEquals("green", box.getSelectedItem());

    box.select("blue");
    assertEquals(ComboBox.USER_TEXT, box.getSelectedIndex());
    assertEquals("blue", box.getSelectedItem());

    LWTextField field = box.getLWTextField();
    field.setText("red");
    // The text event is dispatched by hand so the box handles the field's new text as it would
    // typing; matching "red" reselects item 0.
    field.dispatchEvent(new TextEvent(field, TextEvent.TEXT_VALUE_CHANGED));
    assertEquals("typing an item's text picks it", 0, box.getSelectedIndex());
    field.setText("purple");
    field.dispatchEvent(new TextEvent(field, TextEvent.TEXT_VALUE_CHANGED));
    assertEquals("purple", box.getSelectedItem());
  }

  @Test
  public void arrowKeyInAnEmptyComboBoxDoesNothing()
  {
    ComboBox box = new ComboBox(true);
    KeyEvent down = new KeyEvent(box.getLWTextField(), KeyEvent.KEY_PRESSED, 0, 0,
                                 KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
    box._processArrow(down, false);
    // An unconsumed key stays free for other handlers, and the selection stays at USER_TEXT.
    assertFalse(down.isConsumed());
    assertEquals(ComboBox.USER_TEXT, box.getSelectedIndex());
  }
}
