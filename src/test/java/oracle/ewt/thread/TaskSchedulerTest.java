/*
 * Schedules four tasks on the default scheduler with different delays, moves one by scheduling it
 * again and cancels another, then checks the run order. A latch counts the three runs expected.
 * The extra wait afterwards gives a cancelled or duplicated task time to show up in the list.
 */
package oracle.ewt.thread;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TaskSchedulerTest
{
  @Test
  public void runsTasksInTimeOrderAndSkipsCancelledOnes() throws Exception
  {
    final List<String> order = new ArrayList<String>();
    final CountDownLatch done = new CountDownLatch(3);
    TaskScheduler scheduler = TaskScheduler.getDefaultTaskScheduler();

    class Named implements Task
    {
      Named(String name) { this.name = name; }

      public void runTask(TaskEvent event)
      {
        // The list is locked because tasks may run on another thread while the test reads it.
        synchronized (order) { order.add(name); }
        done.countDown();
      }

      final String name;
    }

    Named late = new Named("late");
    Named cancelled = new Named("cancelled");
    Named moved = new Named("moved");
    scheduler.schedule(late, 300);
    scheduler.schedule(cancelled, 100);
    scheduler.schedule(new Named("early"), 50);
    scheduler.schedule(moved, 20);
    // Scheduling again moves the task rather than adding it twice.
    scheduler.schedule(moved, 150);
    // The remaining delays are 50 for "early", 150 for "moved" after rescheduling and 300 for
    // "late", which gives the expected order.
    scheduler.cancel(cancelled);

    // await returns false if three tasks have not run within 5 seconds.
    assertEquals(true, done.await(5, TimeUnit.SECONDS));
    Thread.sleep(200);
    synchronized (order)
    {
      assertEquals(List.of("early", "moved", "late"), order);
    }
  }
}
