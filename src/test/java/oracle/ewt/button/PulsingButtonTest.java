/*
 * Presses and releases buttons through the event queue with sleeps between, checking that a
 * ContinuousButton runs its Runnable repeatedly only while held, and that a SpinButton steps
 * repeatedly while its increment arrow is held and once per quick click on its decrement arrow.
 */
package oracle.ewt.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicInteger;

import oracle.ewt.UIManager;
import oracle.ewt.laf.oracle.OracleLookAndFeel;

import org.junit.BeforeClass;
import org.junit.Test;

public class PulsingButtonTest
{
  @BeforeClass
  public static void installLookAndFeel()
  {
    UIManager.setLookAndFeel(new OracleLookAndFeel());
  }

  @Test
  public void continuousButtonRepeatsWhileHeldAndStopsOnRelease() throws Exception
  {
    final AtomicInteger pulses = new AtomicInteger();
    final ContinuousButton button = new ContinuousButton(new Runnable()
    {
      public void run()
      {
        pulses.incrementAndGet();
      }
    });
    button.setBounds(0, 0, 20, 20);
    button.setDelay(20);

    _mouse(button, MouseEvent.MOUSE_PRESSED);
    Thread.sleep(300);
    _mouse(button, MouseEvent.MOUSE_RELEASED);
    // The count is read at release and must be unchanged after a further 150 ms, so pulsing stops
    // with the release.
    int held = pulses.get();
    Thread.sleep(150);

    // Only four pulses are required in a 300 ms hold, leaving slack for timer start-up and thread
    // scheduling.
    assertTrue("pulses while held: " + held, held >= 4);
    assertEquals(held, pulses.get());
  }

  @Test
  public void spinButtonStepsItsValueUpWhileHeldAndDownOncePerClick() throws Exception
  {
    SpinButton spin = new SpinButton();
    final AtomicInteger value = new AtomicInteger(10);
    spin.addSpinButtonListener(new SpinButtonListener()
    {
      public void spinButtonSpinning(SpinButtonEvent event)
      {
        value.addAndGet((event.getSpinType() == 1) ? 1 : -1);
      }
    });
    spin.setBounds(0, 0, 16, 32);
    // Layout gives the two arrow children their bounds; the value checks rely on child 0 stepping
    // up and child 1 stepping down.
    spin.doLayout();
    final Component increment = spin.getComponent(0);
    final Component decrement = spin.getComponent(1);

    _mouse(increment, MouseEvent.MOUSE_PRESSED);
    Thread.sleep(400);
    _mouse(increment, MouseEvent.MOUSE_RELEASED);
    int up = value.get();
    assertTrue("value after holding: " + up, up >= 12);

    // A press and release in one go step exactly once.
    EventQueue.invokeAndWait(new Runnable()
    {
      public void run()
      {
        decrement.dispatchEvent(_event(decrement, MouseEvent.MOUSE_PRESSED));
        decrement.dispatchEvent(_event(decrement, MouseEvent.MOUSE_RELEASED));
      }
    });
    // The sleep gives any repeat started by the press time to fire, so a stray extra step would
    // show as more than one decrement.
    Thread.sleep(200);
    assertEquals(up - 1, value.get());
  }

  /**
   * invokeAndWait runs the dispatch on the event dispatch thread and returns only after it, so
   * each press is handled before the test starts sleeping.
   */
  private static void _mouse(final Component target, final int id) throws Exception
  {
    EventQueue.invokeAndWait(new Runnable()
    {
      public void run()
      {
        target.dispatchEvent(_event(target, id));
      }
    });
  }

  private static MouseEvent _event(Component target, int id)
  {
    return new MouseEvent(target, id, 0L, InputEvent.BUTTON1_MASK, 5, 5, 1, false);
  }
}
