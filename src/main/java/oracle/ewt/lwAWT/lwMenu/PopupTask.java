/*
 * A task that, when run, pops the given menu up through its __popup method.
 */
package oracle.ewt.lwAWT.lwMenu;

import oracle.ewt.thread.Task;
import oracle.ewt.thread.TaskEvent;

class PopupTask implements Task
{
  PopupTask(LWMenu menu)
  {
    this.menu = menu;
  }
  
  public void runTask(TaskEvent event)
  {
    menu.__popup();
  }
  
  private final LWMenu menu;
}
