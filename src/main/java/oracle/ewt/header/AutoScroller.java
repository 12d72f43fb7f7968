/*
 * A single shared task that, once scheduled with a header and a direction, waits 200 ms and then
 * scrolls one visible item beyond the leading or trailing edge into view. It reschedules itself
 * every 100 ms after that. It stops when cancelled or when no further visible item is found. Each
 * schedule call overwrites the shared fields, so the latest header and direction are the ones
 * used.
 */
package oracle.ewt.header;

import oracle.ewt.thread.Task;
import oracle.ewt.thread.TaskEvent;
import oracle.ewt.thread.TaskScheduler;

/**
 * Repeatedly scrolls the next or previous item of a header into view
 * until cancelled.
**/
class AutoScroller implements Task
{
  public static AutoScroller getAutoScroller()
  {
    // Created lazily without synchronization and shared by every caller.
    if (_sAutoScroller == null) _sAutoScroller = new AutoScroller();
    return _sAutoScroller;
  }

  public void schedule(Header scrollee, boolean decrease)
  {
    _scrollee = scrollee;
    _decrease = decrease;
    // Clearing the flag lets runTask work again after an earlier cancel.
    _cancel   = false;
    TaskScheduler.getDefaultTaskScheduler().
      schedule(this, _INITIAL_SCROLLING_DELAY);
  }

  public void runTask(TaskEvent e)
  {
    // Returning here also ends the repeat chain, since nothing is rescheduled.
    if (_cancel) return;
    if (_decrease)
    {
      // Scroll back by one more...
      if (_scrollee.isHorizontal())
      {
        // Get item at the leading edge.
        _newIndex = _scrollee.getItemAt(_scrollee.getInnerOrigin().x, 0);
      }
      else
      {
        _newIndex = _scrollee.getItemAt(0, _scrollee.getInnerOrigin().y);
      }
      // Steps from the item at the leading edge to the previous visible one; -1 means there is
      // nothing earlier, so scrolling stops.
      _newIndex = _scrollee.getPreviousVisibleItem(_newIndex);

      if (_newIndex == -1)
        return;
    }
    else
    {
      int last = _scrollee.getItemCount() - 1;

      if (_scrollee.isHorizontal())
      {
        // Get item at the trailing edge.
        int x = _scrollee.getInnerOrigin().x + _scrollee.getInnerSize().width;
        _newIndex = _scrollee.getItemAt(x, 0);
      }
      else
      {
        // Get item at the trailing edge.
        int y = _scrollee.getInnerOrigin().y + _scrollee.getInnerSize().height;
        _newIndex = _scrollee.getItemAt(0, y);
      }
      // The trailing-edge lookup may find no item, in which case no step is taken and scrolling
      // stops.
      if (_newIndex != -1)
        _newIndex = _scrollee.getNextVisibleItem(_newIndex);

      if (_newIndex == -1)
        return;
    }

    _scrollee.scrollItemIntoView(_newIndex);

    // Rescheduling only after a successful scroll repeats until an edge is reached or cancel is
    // called.
    TaskScheduler.getDefaultTaskScheduler().
      schedule(this, _REPEAT_SCROLLING_DELAY);
  }

  public void cancel()
  {
    _cancel = true;
    TaskScheduler.getDefaultTaskScheduler().cancel(this);
  }

  public void cancel(Header scrollee)
  {
    // Stops only if the given header is the one being scrolled, so another header cannot cancel
    // it.
    if (_scrollee == scrollee) cancel();
  }

  public Header getScrollee()
  {
    return _scrollee;
  }

  protected AutoScroller()
  {
  }

  protected int getNewIndex()
  {
    return _newIndex;
  }

  protected boolean isCancelled()
  {
    return _cancel;
  }

  private static final int _INITIAL_SCROLLING_DELAY = 200;
  private static final int _REPEAT_SCROLLING_DELAY  = 100;

  private static AutoScroller _sAutoScroller;
  private Header _scrollee;
  private boolean _decrease;
  private boolean _cancel;

  private int _newIndex;
}
