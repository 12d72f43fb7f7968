package oracle.forms.ui;

import java.awt.EventQueue;

import oracle.ewt.thread.Task;
import oracle.ewt.thread.TaskEvent;
import oracle.forms.engine.Runform;
import oracle.forms.handler.ComponentItem;
import oracle.forms.handler.FormStatusBar;

/**
 * Shows, once the user has paused, the accessibility text that an item has left in the status
 * bar (the position of a radio button in its group, the selected entry of a list), so that
 * assistive technology reads it. ComponentItem schedules it 500 ms after each change and cancels
 * the one still pending.
 */
public class AccessibilityUpdater implements Task, Runnable
{
  private ComponentItem mItem;

  public AccessibilityUpdater(ComponentItem item)
  {
    mItem = item;
  }

  /**
   * Runs on the scheduler's thread; the status bar is updated on the event thread.
   */
  public void runTask(TaskEvent event)
  {
    // invokeLater returns at once, so the scheduler's thread never waits for the event thread.
    EventQueue.invokeLater(this);
  }

  public void run()
  {
    Runform dispatcher = mItem.getDispatcher();
    StatusBarInterface statusBar =
      (dispatcher == null) ? null : dispatcher.getCurrentStatusBar();
    // With no dispatcher, or a status bar of another kind, nothing is updated.
    if (statusBar instanceof FormStatusBar)
      ((FormStatusBar)statusBar).updateMessage();
  }
}
