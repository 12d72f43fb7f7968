/*
 * Drives a ToolBar with synthetic mouse presses and releases and checks which action events reach
 * listeners on the item and on the bar. The look and feel is installed once before any bar is
 * built, and the bar is sized to its preferred size and laid out so that each item has a location
 * to click.
 */
package oracle.ewt.toolBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import oracle.ewt.UIManager;
import oracle.ewt.laf.oracle.OracleLookAndFeel;

import org.junit.BeforeClass;
import org.junit.Test;

public class ToolBarTest
{
  @BeforeClass
  public static void lookAndFeel()
  {
    UIManager.setLookAndFeel(new OracleLookAndFeel());
  }

  /**
   * Presses 2 pixels inside the item's top-left corner and releases dx pixels to the right; item
   * locations are in canvas coordinates, so they are converted to the bar's outer coordinates that
   * the mouse events carry.
   */
  private static void click(ToolBar bar, ToolBarItem item, int dx)
  {
    Point p = ((ToolBarBaseItem)item).getLocation();
    p = bar.convertCanvasToOuter(p.x + 2, p.y + 2);
    MouseEvent press = new MouseEvent(bar, MouseEvent.MOUSE_PRESSED, 0,
                                      MouseEvent.BUTTON1_DOWN_MASK, p.x, p.y,
                                      1, false, MouseEvent.BUTTON1);
    MouseEvent release = new MouseEvent(bar, MouseEvent.MOUSE_RELEASED, 0,
                                        0, p.x + dx, p.y, 1, false,
                                        MouseEvent.BUTTON1);
    bar.processMousePressed(press, press.getX(), press.getY());
    bar.processMouseReleased(release, release.getX(), release.getY());
  }

  @Test
  public void aToolBarButtonFiresItsAction()
  {
    ToolBar bar = new ToolBar();
    ToolBarButton save = new ToolBarButton(7, (Image)null, "Save");
    ToolBarCheck bold = new ToolBarCheck(8, null);
    bold.setLabel("Bold");
    bar.addItem(save);
    bar.addItem(new ToolBarSeparator(true));
    bar.addItem(bold);
    bar.setSize(bar.getPreferredSize());
    bar.layoutCanvas();

    final List<Integer> fromItem = new ArrayList<Integer>();
    final List<Integer> fromBar = new ArrayList<Integer>();
    save.addToolBarActionListener(e -> fromItem.add(e.getItem().getID()));
    bar.addToolBarActionListener(e -> fromBar.add(e.getItem().getID()));

    click(bar, save, 0);
    assertEquals(List.of(7), fromItem);
    assertEquals(List.of(7), fromBar);

    click(bar, save, 1000);
    assertEquals("released off the button: no action", 1, fromItem.size());

    save.setEnabled(false);
    click(bar, save, 0);
    assertEquals("a disabled button does nothing", 1, fromItem.size());

    // Each click on the check flips its state, and the bar's listener sees both clicks, giving 7,
    // 8, 8 after the one earlier save click.
    click(bar, bold, 0);
    assertTrue(bold.getState());
    click(bar, bold, 0);
    assertFalse(bold.getState());
    assertEquals(List.of(7, 8, 8), fromBar);
  }
}
