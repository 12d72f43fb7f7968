package oracle.ewt.scrolling.scrollBox;

import java.awt.AWTEvent;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;

import oracle.ewt.lwAWT.LWScrollbar;
import oracle.ewt.scrolling.Scrollable;
import oracle.ewt.scrolling.ScrollableException;
import oracle.ewt.thread.Task;
import oracle.ewt.thread.TaskEvent;
import oracle.ewt.thread.TaskScheduler;

class EwtLWScrollbar extends LWScrollbar
{
  // ---------------------------------------------------------------------------
  // ---   INSTANCE DATA

  Scrollable _scrollee;
  boolean    _alwaysdisplay;
  Updater    _updater;

  // ---------------------------------------------------------------------------
  /**
   * Public constructor.
   */
  public EwtLWScrollbar()
  {
    this(Scrollbar.VERTICAL);
  }

  // ---------------------------------------------------------------------------
  /**
   * Public constructor.
   * @param orientation
   */
  public EwtLWScrollbar(
    int orientation)
  {
    this(orientation, true);
  }

  // ---------------------------------------------------------------------------
  /**
   * Public constructor.
   * @param orientation
   */
  public EwtLWScrollbar(
    int   orientation,
    boolean alwaysDisplay)
  {
    super(orientation);
    _alwaysdisplay = alwaysDisplay;
    if(alwaysDisplay && !this.isVisible()) this.setVisible(true);
    // Needed so processAdjustmentEvent runs even with no adjustment listeners.
    enableEvents(AWTEvent.ADJUSTMENT_EVENT_MASK);
  }


  // ---------------------------------------------------------------------------
  // ---   PUBLIC METHODS

  // ---------------------------------------------------------------------------
  /**
   * Gets the component controlled by this scrollbar.
   * @return the component corresponding to this scrollbar.
   */
  public Scrollable getScrollee()
  {
    return _scrollee;
  }

  // ---------------------------------------------------------------------------
  /**
   * Is this scrollbar always displayed?
   */
  public boolean isDisplayedAlways()
  {
    return _alwaysdisplay;
  }

  // ---------------------------------------------------------------------------
  /**
   * Sets if to display this scrollbar always.
   */
  public void setDisplayedAlways(boolean alwaysDisplay)
  {
    // Visibility is not changed here; it follows at the next setValues.
    _alwaysdisplay = alwaysDisplay;
  }

  // ---------------------------------------------------------------------------
  /**
   * Sets the component that this scrollbar is tied to.
   * @param scrollable component repsonsible for scrolling.
   */
  public void setScrollee(Scrollable scrollable) throws ScrollableException
  {
    // The old scrollee is detached only when it is replaced by a different one.
    if(_scrollee != null && _scrollee != scrollable)
      _scrollee.detachAdjustable(this);

    _scrollee = scrollable;

    if(scrollable != null) {
      // Any orientation other than HORIZONTAL attaches as vertical.
      if(getOrientation() == Scrollbar.HORIZONTAL)
        scrollable.attachHAdjustable(this);
      else
        scrollable.attachVAdjustable(this);
    }
  }

  // ---------------------------------------------------------------------------
  /**
   * Sets values for all the properties of the scrollbar.
   * Override of super, to update its visible state if needed.
   *
   * @param value          value for the scrollbar
   * @param visibleAmount  amount visible
   * @param minimum        minimum value
   * @param maximum        maximum value
   */
  public void setValues(int value, int visibleAmount, int minimum, int maximum)
  {
    super.setValues(value, visibleAmount, minimum, maximum);
    // Hidden scrollbars show only when maximum - minimum - visibleAmount > 0, e.g. 0..100 with 40
    // visible gives 60 and shows; 100 visible gives 0 and hides. Always-displayed bars are never
    // touched here.
    if ((_alwaysdisplay == false) &&
        ((((maximum - minimum) - visibleAmount) > 0) != isVisible()))
    {
      // Do this part asynchronously.
      synchronized( this )
      {
        // Only one Updater is pending at a time, so a burst of setValues calls schedules a single
        // visibility update.
        if (_updater == null)
        {
          _updater = new Updater();
          _updater.scheduleSelf();
        }
      }
    }
  }

  // ---------------------------------------------------------------------------
  /**
   * Sets the value of this scrollbar to new value and posts a track
   * adjustment event if the value changed.
   * @param newValue the new value
   */

  public void setScrollValue(
    int   newValue)
  {
    int value = getValue();
    super.setValue(newValue);

    // Compared after setting because the new value may be adjusted; no event is posted when
    // nothing changed.
    if (getValue() !=value)
      postAdjustmentEvent(AdjustmentEvent.TRACK);

  }

  // ---------------------------------------------------------------------------
  /**
   * Makes the scrollbar process adjustment events.
   *
   * @param event the adjustment event
   */
  public void processAdjustmentEvent(AdjustmentEvent event)
  {
    // Listeners get the event first; with no scrollee nothing is forwarded.
    super.processAdjustmentEvent(event);
    if(_scrollee == null) return;
    int value  = event.getValue();
    int action = _getAction(event.getAdjustmentType());
    if(getOrientation() == Scrollbar.HORIZONTAL)
      _scrollee.handleHScroll(value, action);
    else
      _scrollee.handleVScroll(value, action);
  }

  // ---------------------------------------------------------------------------
  /**
   * Sets the visiblity of the scrollbar based on whether the scrollbar
   * should always be displayed.
   * @return true/false - whether the visiblity was changed.
   */
  boolean _hideOrShowSelf()
  {
    // Returns true only when visibility actually flipped.
    if (_alwaysdisplay == false)
    {
      boolean curValue = this.isVisible();
      // Same rule as setValues, applied to the values held now.
      boolean newValue = getMaximum() - getMinimum() - getVisibleAmount()> 0;
      if (newValue != curValue)
      {
        this.setVisible(newValue);
        return true;
      }
    }
    return false;
  }

  // ----------------------------------------------------
  /**
   * Maps an adjustment event type to a scroll action code.
   */
  private int _getAction(int type)
  {
    // Types not listed map to 4, the same code as TRACK.
    int action = 4;
    switch(type)
    {
      case AdjustmentEvent.BLOCK_INCREMENT:
        action = 2;
        break;
      case AdjustmentEvent.BLOCK_DECREMENT:
        action = 3;
        break;
      case AdjustmentEvent.TRACK:
        action = 4;
        break;
      case AdjustmentEvent.UNIT_INCREMENT:
        action = 0;
        break;
      case AdjustmentEvent.UNIT_DECREMENT:
        action = 1;
        break;
    }
    return action;
  }

  private class Updater implements Task
  {
    /**
     *   Schedules this task with the default task scheduler.
     */
    public void scheduleSelf()
    {
      TaskScheduler.getDefaultTaskScheduler().schedule(this, 0);
    }


    /**
     *   Clears the pending updater and updates the scrollbar visibility.
     *
     *   @param e <code>TaskEvent</code> being delivered
     *
     */
    public void runTask(TaskEvent e)
    {
      // Cleared first so a later setValues can schedule again; the check below reads the current
      // values, not those that scheduled it.
      _updater = null;
      EwtLWScrollbar.this._hideOrShowSelf();
    }


  }
}
