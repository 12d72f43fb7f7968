/*
 * Checks LWScrollbar's value range rules and how clicks on its arrows and track change the value,
 * under the widget test look in which arrows are 16 pixels square and the track and thumb paint
 * nothing. Values are set with setValues in the order value, visible amount, minimum, maximum, as
 * the assertions show. The click test also counts the adjustment events and their types.
 */
package oracle.ewt.lwAWT;

import static org.junit.Assert.assertEquals;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import oracle.ewt.TestLookAndFeel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class LWScrollbarTest
{
  @BeforeClass
  public static void setUp()
  {
    WidgetLookAndFeel.install();
  }

  @AfterClass
  public static void tearDown()
  {
    TestLookAndFeel.uninstall();
  }

  @Test
  public void valueStaysBetweenMinimumAndMaximumLessVisible()
  {
    LWScrollbar bar = new LWScrollbar(LWScrollbar.HORIZONTAL);
    bar.setValues(50, 10, 0, 100);
    bar.setValue(500);
    // The largest value is maximum less visible, 100 - 10 = 90, so 500 is clamped to 90 and -5 to
    // the minimum 0.
    assertEquals(90, bar.getValue());
    bar.setValue(-5);
    assertEquals(0, bar.getValue());

    // A visible amount larger than the range shrinks to it, and the value follows.
    bar.setValues(30, 200, 0, 100);
    // A visible amount of 200 is cut to the range of 100, leaving 100 - 100 = 0 as the only value,
    // so 30 falls to 0.
    assertEquals(100, bar.getVisibleAmount());
    assertEquals(0, bar.getValue());

    // A maximum not above the minimum becomes minimum + 1.
    bar.setValues(0, 1, 20, 10);
    assertEquals(21, bar.getMaximum());
    // The maximum 10 is below the minimum 20, so it becomes 21, and the value 0 is raised to the
    // minimum 20.
    assertEquals(20, bar.getValue());
  }

  @Test
  public void arrowStepsByUnitAndTrackByBlockWithinRange()
  {
    LWScrollbar bar = new LWScrollbar(LWScrollbar.HORIZONTAL);
    bar.setValues(0, 10, 0, 100);
    bar.setUnitIncrement(3);
    bar.setBlockIncrement(20);
    final List<Integer> types = new ArrayList<Integer>();
    bar.addAdjustmentListener(new AdjustmentListener()
    {
      public void adjustmentValueChanged(AdjustmentEvent e)
      {
        types.add(e.getAdjustmentType());
      }
    });
    // The layout runs here so the arrows are in place before the clicks.
    bar.setBounds(0, 0, 216, 16);
    bar.doLayout();

    // The increment arrow is the 16 pixels at the far end.
    LWComponent arrow = (LWComponent)bar.getComponentAt(208, 8);
    _click(arrow, 8, 8);
    assertEquals(3, bar.getValue());

    // A press on the track past the thumb steps one block.
    _click(bar, 150, 8);
    assertEquals(23, bar.getValue());
    // Before the thumb it steps one block back.
    _click(bar, 20, 8);
    assertEquals(3, bar.getValue());

    bar.setValue(85);
    _click(bar, 197, 8);
    // 85 + 20 = 105 passes the largest value 90, so the step is clamped.
    assertEquals(90, bar.getValue());

    // Four clicks give four events; only the first three types are checked.
    assertEquals(4, types.size());
    assertEquals(Integer.valueOf(AdjustmentEvent.UNIT_INCREMENT), types.get(0));
    assertEquals(Integer.valueOf(AdjustmentEvent.BLOCK_INCREMENT), types.get(1));
    assertEquals(Integer.valueOf(AdjustmentEvent.BLOCK_DECREMENT), types.get(2));
  }

  /**
   * A press with button 1 held and then its release, both at the same point and with a click count
   * of 1.
   */
  private static void _click(LWComponent target, int x, int y)
  {
    target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_PRESSED, 0,
                                        InputEvent.BUTTON1_DOWN_MASK, x, y, 1,
                                        false, MouseEvent.BUTTON1));
    target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_RELEASED, 0,
                                        0, x, y, 1, false,
                                        MouseEvent.BUTTON1));
  }
}
