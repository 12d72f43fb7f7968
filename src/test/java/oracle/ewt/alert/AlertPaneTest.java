/*
 * Drives AlertPane without showing it: presses reach its action listeners with the pressed button
 * as source, Enter and Escape press the default and cancel buttons, icon codes pick the look and
 * feel's icons, and painting shows the whole message.
 */
package oracle.ewt.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import oracle.ewt.button.PushButton;

import org.junit.Test;

public class AlertPaneTest
{
  @Test
  public void alertReportsTheButtonPressed()
  {
    // The third argument is a mask of buttons: 1 | 2 asks for buttons 1 and 2 only, so button 4
    // has no label.
    AlertPane alert = new AlertPane("Save changes?", 0, 1 | 2);
    alert.setButtonLabel(1, "Yes");
    alert.setButtonLabel(2, "No");
    assertNull("no cancel button was asked for", alert.getButtonLabel(4));

    // A one-element array lets the listener class write back the label, since it can capture only
    // effectively final locals.
    final String[] pressed = new String[1];
    alert.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        pressed[0] = ((PushButton)e.getSource()).getLabel();
      }
    });

    PushButton yes = (PushButton)alert.getDefaultComponent();
    yes.dispatchEvent(new ActionEvent(yes, ActionEvent.ACTION_PERFORMED, "Yes"));
    assertEquals(alert.getButtonLabel(1), pressed[0]);

    // With no button 4, getCancelComponent returns button 2, as the label check below shows.
    PushButton no = (PushButton)alert.getCancelComponent();
    no.dispatchEvent(new ActionEvent(no, ActionEvent.ACTION_PERFORMED, "No"));
    assertEquals(alert.getButtonLabel(2), pressed[0]);
    assertEquals("Save changes?", alert.getAccessibleContext().getAccessibleName());
  }

  @Test
  public void enterPressesTheDefaultButtonAndEscapeTheCancelButton()
  {
    // 7 is 1 | 2 | 4, so all three buttons exist and Escape reaches "Cancel" rather than "No".
    AlertPane alert = new AlertPane("Save changes?", 1, 7);
    final String[] pressed = new String[1];
    alert.addActionListener(e -> pressed[0] = ((PushButton)e.getSource()).getLabel());
    int[] keys = { KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE };
    String[] labels = { "Yes", "Cancel" };
    for (int i = 0; i < keys.length; i++)
    {
      // the key, unused by the focused button, reaches the pane
      KeyEvent key = new KeyEvent(alert, KeyEvent.KEY_PRESSED, 0, 0, keys[i], KeyEvent.CHAR_UNDEFINED);
      alert.postProcessKey(key);
      assertEquals(labels[i], pressed[0]);
      assertTrue(key.isConsumed());
    }
  }

  @Test
  public void theServersIconCodesPickTheLookAndFeelsIcons()
  {
    // AlertDialog hands the server's stop, caution and note as 0, 1 and 2.
    AlertPane caution = new AlertPane("", 1, 4);
    assertNotNull(caution.getIcon());
    assertSame(caution.getAlertUI().getCautionIcon(caution), caution.getIcon());
    assertSame(caution.getAlertUI().getStopIcon(caution), new AlertPane("", 0, 4).getIcon());
  }

  @Test
  public void theMessageShowsToItsLastCharacter()
  {
    // The two panes differ only in the final question mark; at one size and font their pixels must
    // differ, so the last character is painted rather than cut off.
    AlertPane question = new AlertPane("Save the changes?", 1, 7);
    question.setFont(_FONT);
    Dimension size = question.getPreferredSize();
    assertFalse(Arrays.equals(_paint(question, size),
                              _paint(new AlertPane("Save the changes", 1, 7), size)));
  }

  private static int[] _paint(AlertPane alert, Dimension size)
  {
    alert.setFont(_FONT);
    alert.setSize(size);
    // The pane paints into an RGB image of the given size, and getRGB returns its pixels row by
    // row, so both calls yield arrays of equal length to compare.
    BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    alert.paint(g);
    g.dispose();
    return image.getRGB(0, 0, size.width, size.height, null, 0, size.width);
  }

  private static final Font _FONT = new Font("Dialog", Font.PLAIN, 13);
}
