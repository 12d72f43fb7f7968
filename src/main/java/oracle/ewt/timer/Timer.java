package oracle.ewt.timer;

/**
 * A thread that runs a Runnable once, a given delay after it is scheduled. Scheduling
 * again before it runs replaces the earlier time. The thread starts with the first
 * schedule, so that it can still be made a daemon or renamed before, and ends when the
 * timer is killed. The target runs on this thread.
 */
public class Timer extends Thread
{
  public Timer(Runnable target)
  {
    this(target, "Timer");
  }

  public Timer(Runnable target, String name)
  {
    super(name);

    if (target == null)
      throw new IllegalArgumentException("Null target");

    _target = target;
    // A daemon by default, so an idle timer does not keep the JVM alive.
    setDaemon(true);
  }

  /**
   * Runs the target delay milliseconds from now, in place of any time scheduled before.
   * A killed timer runs nothing.
   */
  public void schedule(long delay)
  {
    synchronized (_lock)
    {
      if (_killed)
        return;

      _time = System.currentTimeMillis() + Math.max(delay, 0);
      // The raw delay is kept. A periodic run advances by at least 1 ms, so a zero or negative
      // interval cannot spin at one time.
      _interval = delay;
      _scheduled = true;

      // A Thread may be started only once, hence the flag.
      if (!_started)
      {
        _started = true;
        start();
      }

      // Wakes run so it recomputes its wait for the new time.
      _lock.notifyAll();
    }
  }

  /**
   * Keeps the target from running until the timer is scheduled again. A run that has
   * already started is not stopped.
   */
  public void cancel()
  {
    synchronized (_lock)
    {
      _scheduled = false;
      _lock.notifyAll();
    }
  }

  /**
   * Cancels the timer for good and lets its thread end.
   */
  public void kill()
  {
    synchronized (_lock)
    {
      _killed = true;
      _scheduled = false;
      _lock.notifyAll();
    }
  }

  public boolean isScheduled()
  {
    synchronized (_lock)
    {
      return _scheduled;
    }
  }

  public boolean isKilled()
  {
    synchronized (_lock)
    {
      return _killed;
    }
  }

  public void run()
  {
    // Only the timer's own start() may run the loop.
    if (Thread.currentThread() != this)
      return;

    while (true)
    {
      synchronized (_lock)
      {
        try
        {
          // Waits until the timer is killed or the due time arrives. schedule, cancel and kill
          // wake it to recheck.
          while (!_killed)
          {
            if (!_scheduled)
            {
              _lock.wait();
            }
            else
            {
              long wait = _time - System.currentTimeMillis();

              if (wait <= 0)
                break;

              _lock.wait(wait);
            }
          }
        }
        catch (InterruptedException e)
        {
          // An interrupt just goes back to waiting.
          continue;
        }

        if (_killed)
          return;

        // The next time counts from the due time, not from when the run ends. With interval 100
        // and due time 1000, the next run is at 1100.
        if (isPeriodic())
          _time += Math.max(_interval, 1);
        else
          _scheduled = false;
      }

      // The target runs without the lock, so it may call schedule, cancel or kill on this timer.
      try
      {
        _target.run();
      }
      catch (RuntimeException e)
      {
        // A failing run must not end the timer.
        e.printStackTrace();
      }

      synchronized (_lock)
      {
        // A periodic timer that fell behind while its target ran does not catch up with
        // a burst of runs.
        long now = System.currentTimeMillis();

        // If a run due at 1100 ends at 1350, the next run is at 1350, not at 1100, 1200 and 1300
        // in a row.
        if (_scheduled && (_time < now))
          _time = now;
      }
    }
  }

  /**
   * True when the target is run again every interval after it runs, instead of once.
   */
  protected boolean isPeriodic()
  {
    // Periodic overrides this.
    return false;
  }

  private final Runnable _target;
  private final Object _lock = new Object();

  /**
   * Absolute due time in milliseconds. It and the flags below are guarded by _lock.
   */
  private long    _time;
  private long    _interval;
  private boolean _scheduled;
  private boolean _killed;
  private boolean _started;
}
