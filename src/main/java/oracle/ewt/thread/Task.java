package oracle.ewt.thread;

/**
 * Work that a TaskScheduler runs when its time comes.
 */
public interface Task
{
  /**
   * Runs the task, on the scheduler's thread.
   */
  public void runTask(TaskEvent event);
}
