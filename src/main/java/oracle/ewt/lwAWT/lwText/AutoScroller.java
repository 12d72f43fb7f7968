package oracle.ewt.lwAWT.lwText;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.timer.Timer;

/**
 * AutoScroller: an auto scroller for mouses during dragging
 */
final class AutoScroller implements Runnable
{
  // initial scrolling delay
  private static final int _INITIAL_SCROLLING_DELAY = 100;
  // second scrolling delay
  private static final int _REPEAT_SCROLLING_DELAY = 50;
  /**
   * One scroller is shared by every text field, and each schedule call replaces the previous
   * target.
   */
  public static AutoScroller getAutoScroller()
  {
    if (_sAutoScroller == null)
      _sAutoScroller = new AutoScroller();
    return (_sAutoScroller);
  }

  public void run()
  {
    // direction of the scrolling
    TextPosition newTextPos = null;
    // A negative amount steps back from the index at the left edge, clamped at 0. For example, an
    // index of 10 and an amount of -3 give 7. Once the left edge is index 0, it stops without
    // rescheduling.
    if (_scrollAmount < 0)
    {
      int selEnd = _scrollee.canvasPixelToSelectionIndex(0);
      if (selEnd <= 0)
        return; // scrolling is no longer possible
      int charIdx = selEnd;
      charIdx += _scrollAmount;
      if (charIdx < 0)
        charIdx = 0;
      newTextPos = _scrollee.getPosition(charIdx);
    }
    else
    { // scrolling to the right
      String text = _scrollee.getText();
      int maxSelEnd = text.length();
      int selEnd =
        _scrollee.canvasPixelToSelectionIndex(((LWComponent)_scrollee).getInnerSize().width);
      // This stops at the end of the text. For example, a right-edge index of 40, an amount of 5
      // and a length of 42 clamp to 42.
      if (selEnd >= maxSelEnd)
        return; // scrolling is no longer possible
      int charIdx = selEnd;
      charIdx += _scrollAmount;
      if (charIdx > maxSelEnd)
        charIdx = maxSelEnd;
      newTextPos = _scrollee.getPosition(charIdx);
    }
    _scrollee.scrollSelectionIntoView(newTextPos);
    ((LWCommonText)_scrollee).growSelection(newTextPos);
    // It repeats every _REPEAT_SCROLLING_DELAY until an edge is reached or it is cancelled.
    _getTimer().schedule(_REPEAT_SCROLLING_DELAY);
  }

  public void schedule(LWTextField textField, int scrollAmount)
  {
    // keep the information for scrolling
    _scrollee = textField;
    _scrollAmount = scrollAmount;
    // start the timer for auto scrolling
    _getTimer().schedule(_INITIAL_SCROLLING_DELAY);
    return;
  }

  public void cancel()
  {
    // cancel the timer of auto scrolling
    if (_timer != null)
      _timer.cancel();
    return;
  }

  /**
   * This cancels only when the caller is the current target, so a field cannot stop scrolling that
   * belongs to another field.
   */
  public void cancel(LWTextComponent textFieldToBeCanceled)
  {
    // cancel only when requested by a textField witnessing auto scrolling
    if (_scrollee == textFieldToBeCanceled)
      cancel();
  }

  private Timer _getTimer()
  {
    if (_timer == null)
      _timer = new Timer(this, "AutoScroller");
    return _timer;
  }

  // no one (except for the factory method) is supposed to create an
  // instance of this class
  private AutoScroller() {}

  private Timer _timer;
  private LWTextField _scrollee;
  private static AutoScroller _sAutoScroller;
  private int _scrollAmount;
}
