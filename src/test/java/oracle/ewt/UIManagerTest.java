/*
 * Checks that a group box painter can be made before any look and feel is installed, that it is
 * recognised as one, and that it keeps the title it was given.
 */
package oracle.ewt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import oracle.ewt.painter.BorderPainter;

import org.junit.Test;

public class UIManagerTest
{
  @Test
  public void aGroupBoxPainterIsMadeBeforeAnyLookAndFeelIsSet()
  {
    BorderPainter painter = UIManager.createGroupBoxPainter("Title");
    assertTrue(UIManager.isGroupBoxPainter(painter));
    assertEquals("Title", UIManager.getGroupBoxTitle(painter));
  }
}
