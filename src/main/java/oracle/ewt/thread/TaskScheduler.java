package oracle.ewt.thread;

import java.util.ArrayList;

/**
 * Runs tasks after a delay, one at a time and in the order of their times, on a daemon
 * thread of its own named "TaskScheduler timer". Tasks due at the same time run in the
 * order they were scheduled. A task is scheduled at most once: scheduling it again moves
 * it to its new time.
 */
public class TaskScheduler
{
  public static TaskScheduler getDefaultTaskScheduler()
  {
    return _sDefault;
  }

  /**
   * Only the default instance exists.
   */
  private TaskScheduler()
  {
  }

  /**
   * Runs task once, delay milliseconds from now.
   */
  public synchronized void schedule(Task task, long delay)
  {
    if (task == null)
      throw new IllegalArgumentException("Null task");

    // Any earlier entry for this task goes first, so the list holds a task at most once.
    _remove(task);

    // Negative delays count as 0. Times are absolute milliseconds.
    long time = System.currentTimeMillis() + Math.max(delay, 0);
    int index = _entries.size();

    // After every entry due at the same time or earlier.
    while ((index > 0) && (_entries.get(index - 1).time > time))
      index--;

    _entries.add(index, new Entry(task, time));

    // The thread is created on the first schedule and then loops forever. It is a daemon, so it
    // does not keep the JVM alive.
    if (_thread == null)
    {
      _thread = new Thread(new Runner(), "TaskScheduler timer");
      _thread.setDaemon(true);
      _thread.start();
    }

    // Wakes _nextTask so it recomputes its wait, which may be too long for the new entry or may be
    // on an empty list.
    notifyAll();
  }

  /**
   * Keeps task from running, unless it has already started.
   */
  public synchronized void cancel(Task task)
  {
    // Waiters are woken only when an entry was actually removed.
    if (_remove(task))
      notifyAll();
  }

  /**
   * Callers hold this monitor. Tasks are matched by identity.
   */
  private boolean _remove(Task task)
  {
    for (int i = _entries.size() - 1; i >= 0; i--)
    {
      if (_entries.get(i).task == task)
      {
        _entries.remove(i);
        return true;
      }
    }

    return false;
  }

  // Waits for the first task to fall due and takes it off the list.
  private synchronized Task _nextTask() throws InterruptedException
  {
    while (true)
    {
      if (_entries.isEmpty())
      {
        // wait releases the monitor, so schedule can add an entry and notify.
        wait();
      }
      else
      {
        long wait = _entries.get(0).time - System.currentTimeMillis();

        if (wait <= 0)
          return _entries.remove(0).task;

        // A timed wait. A notify from schedule or cancel ends it early, and the loop re-reads the
        // first entry.
        wait(wait);
      }
    }
  }

  private class Runner implements Runnable
  {
    public void run()
    {
      TaskEvent event = new TaskEvent(TaskScheduler.this);

      while (true)
      {
        Task task;

        try
        {
          task = _nextTask();
        }
        catch (InterruptedException e)
        {
          // Woken without a task: look again.
          continue;
        }

        try
        {
          // The task runs outside the monitor, so it may schedule or cancel tasks, including
          // itself.
          task.runTask(event);
        }
        catch (RuntimeException e)
        {
          // A failing task must not stop the tasks after it.
          e.printStackTrace();
        }
      }
    }
  }

  private static class Entry
  {
    Entry(Task task, long time)
    {
      this.task = task;
      this.time = time;
    }

    final Task task;
    final long time;
  }

  private static final TaskScheduler _sDefault = new TaskScheduler();

  /**
   * Sorted by time, and entries with equal times keep their scheduling order. Guarded by this.
   */
  private final ArrayList<Entry> _entries = new ArrayList<Entry>();
  /**
   * Null until the first schedule. Guarded by this.
   */
  private Thread _thread;
}
