package oracle.ewt.header;

import oracle.ewt.thread.Task;
import oracle.ewt.thread.TaskEvent;
import oracle.ewt.thread.TaskScheduler;

/**
 * Starts moving a pressed item of a header once the press has been held for
 * a moment, unless it is cancelled first by a release or a drag away from
 * the point pressed.
 */
class Mover implements Task
{
  /**
   * One shared instance; only one header can be pressed at a time.
   */
  public static Mover getMover()
  {
    // Created on first use and kept from then on.
    if (_sMover == null) _sMover = new Mover();
    return _sMover;
  }

  public void schedule(Header header, int item, int point)
  {
    // Drops any pending move first, so only the latest press can start one.
    cancel();
    _header = header;
    _item = item;
    _point = point;
    // Cleared only after the new press is recorded.
    _cancel = false;
    TaskScheduler.getDefaultTaskScheduler().schedule(this, _MOVE_DELAY);
  }

  public void runTask(TaskEvent e)
  {
    // The flag is set before startMoving, so each schedule starts at most one move.
    if (_cancel || (_header == null)) return;
    _cancel = true;
    _header.startMoving(_item, _point);
  }

  /**
   * The canvas offset along the header where the item was pressed.
   */
  public int getPoint()
  {
    return _point;
  }

  public void cancel()
  {
    _cancel = true;
    TaskScheduler.getDefaultTaskScheduler().cancel(this);
  }

  public void cancel(Header header)
  {
    // Only cancels if this header is the one pressed.
    if (_header == header) cancel();
  }

  private Mover()
  {
  }

  /**
   * The delay passed to the scheduler before a held press turns into a move.
   */
  private static final int _MOVE_DELAY = 300;

  private static Mover _sMover;
  private Header _header;
  private int _item;
  private int _point;
  /**
   * Starts true, so a run before any schedule does nothing.
   */
  private boolean _cancel = true;
}
