/*
 * Checks a Timer and a Periodic against real time: each wraps a Runnable that bumps a counter, and
 * the tests sleep for margins well above the delays before reading the count, then kill the
 * worker.
 */
package oracle.ewt.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class TimerTest
{
  @Test
  public void timerRunsOnceAtTheLastScheduledTimeAndNotAfterCancel() throws Exception
  {
    final AtomicInteger runs = new AtomicInteger();
    Timer timer = new Timer(new Runnable()
    {
      public void run() { runs.incrementAndGet(); }
    });

    // The later 50 ms schedule is expected to replace the 2000 ms one, so exactly one run lands
    // within the 400 ms sleep.
    timer.schedule(2000);
    timer.schedule(50);
    assertTrue(timer.isScheduled());
    Thread.sleep(400);
    assertEquals(1, runs.get());
    assertFalse(timer.isScheduled());

    timer.schedule(100);
    timer.cancel();
    Thread.sleep(300);
    assertEquals(1, runs.get());

    timer.kill();
    assertTrue(timer.isKilled());
    timer.join(1000);
    assertFalse(timer.isAlive());
  }

  @Test
  public void periodicRepeatsUntilCancelled() throws Exception
  {
    final AtomicInteger runs = new AtomicInteger();
    Periodic periodic = new Periodic(new Runnable()
    {
      public void run() { runs.incrementAndGet(); }
    }, 40);

    Thread.sleep(500);
    periodic.cancel();
    Thread.sleep(100);
    int counted = runs.get();
    assertTrue("ran " + counted, counted >= 4);
    Thread.sleep(200);
    assertEquals(counted, runs.get());
    periodic.kill();
  }
}
