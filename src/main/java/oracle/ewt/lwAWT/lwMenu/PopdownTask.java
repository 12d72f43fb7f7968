/*
 * A task that, when run, pops the given menu down through its __popdown method.
 */
package oracle.ewt.lwAWT.lwMenu;

import oracle.ewt.thread.Task;
import oracle.ewt.thread.TaskEvent;

class PopdownTask implements Task
{
  PopdownTask(LWMenu menu)
  {
    this.menu = menu;
  }
  
  public void runTask(TaskEvent event)
  {
    menu.__popdown();
  }
  
  private final LWMenu menu;
}
