package oracle.ewt.thread;

import java.util.EventObject;

/**
 * Handed to a Task when it runs; its source is the TaskScheduler that runs it.
 */
public class TaskEvent extends EventObject
{
  /**
   * Carries only its source. Runner makes one and hands it to every task it runs.
   */
  public TaskEvent(TaskScheduler source)
  {
    super(source);
  }
}
