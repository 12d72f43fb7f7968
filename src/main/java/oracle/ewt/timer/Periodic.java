package oracle.ewt.timer;

/**
 * A Timer that, once scheduled with an interval, runs its target every interval
 * milliseconds until it is cancelled or killed.
 */
public class Periodic extends Timer
{
  public Periodic(Runnable target)
  {
    super(target, "Periodic");
  }

  /**
   * Creates a periodic timer that runs target every interval milliseconds, starting one
   * interval from now.
   */
  public Periodic(Runnable target, int interval)
  {
    this(target);
    // This starts the timer thread. The interval also serves as the first delay.
    schedule(interval);
  }

  protected boolean isPeriodic()
  {
    // Makes Timer.run advance the due time by the interval instead of unscheduling after a run.
    return true;
  }
}
