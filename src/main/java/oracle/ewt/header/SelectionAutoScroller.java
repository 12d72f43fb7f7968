package oracle.ewt.header;

import oracle.ewt.thread.TaskEvent;

/**
 * An {@link AutoScroller} for selecting by dragging past the end of a
 * header: each item scrolled into view joins the selection.
 */
class SelectionAutoScroller extends AutoScroller
{
  public static AutoScroller getSelectionAutoScroller()
  {
    // One shared instance, created on first use.
    if (_sScroller == null) _sScroller = new SelectionAutoScroller();
    return _sScroller;
  }

  public void runTask(TaskEvent e)
  {
    // The superclass step runs first, then the index it reports is read.
    super.runTask(e);

    int index = getNewIndex();
    // A cancelled scroll or an index of -1 leaves the selection as it is.
    if (!isCancelled() && (index != -1))
      getScrollee().growItemSelection(index);
  }

  private SelectionAutoScroller()
  {
  }

  private static SelectionAutoScroller _sScroller;
}
