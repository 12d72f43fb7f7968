package oracle.ewt.lwAWT;

import java.awt.AWTEvent;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleValue;

import oracle.bali.share.util.IntegerUtils;
import oracle.ewt.LookAndFeel;
import oracle.ewt.access.AccessibleLWComponent;
import oracle.ewt.button.ContinuousButton;
import oracle.ewt.button.PulsingButtonEvent;
import oracle.ewt.button.PulsingButtonListener;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.plaf.ComponentUI;
import oracle.ewt.plaf.ScrollBarUI;
import oracle.ewt.thread.Task;
import oracle.ewt.thread.TaskEvent;
import oracle.ewt.thread.TaskScheduler;
import oracle.ewt.util.InputEventUtils;

/**
 * A light-weight scroll bar.
 */
public class LWScrollbar
  extends LWComponent
  implements Adjustable
{
  /**
   * Constant indicating a horizontal scroll bar.
   */
  static public final int HORIZONTAL = Adjustable.HORIZONTAL;
  /**
   * Constant indicating a vertical scroll bar.
   */
  static public final int VERTICAL = Adjustable.VERTICAL;


  /**
   * Creates a vertical scroll bar with a value of zero (0), a
   * visible amount of 10, and a maximum value of 100.
   * In order to insure that the scroll bar receives events properly, be
   * sure that the scroll bar's parent supports dispatching to light
   * weight components.
   */
  public LWScrollbar()
  {
    this(VERTICAL, 0, 10, 0, 100);
  }

  /**
   * Creates a scroll bar with the specified orientation and a
   * value of zero (0), a visible amount of 10, and a maximum value
   * of 100.  The acceptable values for the orientation argument
   * are the static integers <CODE>HORIZONTAL</CODE> and <CODE>VERTICAL</CODE>.
   * <P>
   * In order to insure that the scroll bar receives events properly, be
   * sure that the scroll bar's parent supports dispatching to light
   * weight components.
   *
   * @param orientation an int value indicating the orientation
   */
  public LWScrollbar(int orientation)
  {
    this(orientation, 0, 10, 0, 100);
  }

  /**
   * Creates a scroll bar with the specified orientation,
   * value, visible amount, and minimum and maximum values.
   * The acceptable values for the orientation argument
   * are the static integers <CODE>HORIZONTAL</CODE> and <CODE>VERTICAL</CODE>.
   * <P>
   * In order to insure that the scroll bar receives events properly, be
   * sure that the scroll bar's parent supports dispatching to light
   * weight components.
   *
   * @param orientation an int value indicating the orientation
   * @param value an int value specifying the value ofthe scrollbar
   * @param visibleAmount an int specifying the visible amount of the scroll
   * @param minimum an int specifying the minimum value of the scroll bar
   * @param maximum an int specifying the maximum value of the scroll bar
   */
  public LWScrollbar(
                     int orientation,
                     int value,
                     int visibleAmount,
                     int minimum,
                     int maximum)
  {
    super();
    // super is called directly because this class's setLayout ignores every layout. The arrows and
    // track are placed by doLayout.
    super.setLayout(null);
    enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    // Set to a bad value to force change with
    // setOrientation() call below
    _orientation = (HORIZONTAL + VERTICAL) + 1;
    setOrientation(orientation);
    setValues(value, visibleAmount, minimum, maximum);
  }

  /**
   * Return the UI Class ID used by the look and feel.
   * For LWScrollbar, this value is <CODE>"ScrollBarUI"</CODE>.
   */
  public Object getUIClassID()
  {
    return "ScrollBarUI";
  }

  /**
   * Returns the orientation of the scroll bar.
   *
   * @return <CODE>VERTICAL</CODE> or <CODE>HORIZONTAL</CODE>
   */
  public int getOrientation()
  {
    return _orientation;
  }

  /**
   * Sets the orientation for the scroll bar. Must be either <CODE>HORIZONTAL</CODE>
   * or <CODE>VERTICAL</CODE>.
   *
   * @param orientation the orientation of the scroll bar
   */
  public void setOrientation(int orientation)
  {
    switch (orientation)
    {
      case HORIZONTAL:
      case VERTICAL:
          break;
      default:
        throw new IllegalArgumentException("Illegal scrollbar orientation");
    }

    boolean invalidParent = false;

    synchronized (this)
    {
      // The arrow painters depend on the orientation, so they are swapped along with it. The
      // invalidate happens outside the lock.
      if (!(orientation == _orientation))
      {
        _orientation = orientation;
        if (_incArrow != null)
        {
          ScrollBarUI ui = getScrollBarUI();
          _incArrow.setPainter(ui.getIncrementPainter(this));
          _decArrow.setPainter(ui.getDecrementPainter(this));
        }
        invalidParent = true;
      }
    }

    if (invalidParent)
    {
      invalidate();
    }
  }

  /**
   * Returns the current value of the scroll bar.
   *
   * @return an int specifying the current value of the scroll bar
   */
  public int getValue()
  {
    return _value;
  }

  /**
   * Sets the value of the scroll bar.
   * If the value value specified is
   * greater than the maximum minus the visible amount, the
   * value will be set to this maximum minus the visible amount
   * supported.  If the value value specified is less than the
   * minimum, the value will be set to the minimum.
   *
   * @param value an int specifying the scroll bar value
   * @see #setValues
   */
  final public void setValue(int value)
  {
    int minimum;
    int maximum;
    int visibleAmount;

    synchronized (this)
    {
      minimum = _minimum;
      visibleAmount = _visible;
      maximum = _maximum;
    }

    setValues(value, visibleAmount, minimum, maximum);
  }

  /**
   * Returns the minimum value of the scroll bar.
   *
   * @return an int specifying the minimum value of the scroll bar
   */
  public int getMinimum()
  {
    return _minimum;
  }

  /**
   * Sets the minimum value of the scroll bar.
   *
   * @param minimum an int specifying the minimum value with the bar
   */
  final public void setMinimum(int minimum)
  {
    int value;
    int visibleAmount;
    int maximum;

    synchronized (this)
    {
      value = _value;
      visibleAmount = _visible;
      maximum = _maximum;
    }

    setValues(value, visibleAmount, minimum, maximum);
  }

  /**
   * Returns the maximum value of the scroll bar.
   *
   * @return the maximum value of the scroll bar
   */
  public int getMaximum()
  {
    return _maximum;
  }

  /**
   * Sets the maximum value for the scrollbar.
   *
   * @param maximum an int specifying the maximum value for the scroll bar
   */
  final public void setMaximum(int maximum)
  {
    int value;
    int visibleAmount;
    int minimum;

    synchronized (this)
    {
      value = _value;
      visibleAmount = _visible;
      minimum = _minimum;
    }

    setValues(value, visibleAmount, minimum, maximum);
  }

  /**
   * Returns the visible amount property of this scroll bar. This
   * value is also known as the thumb, or little scroll "button",
   * size.  The visible amount, when compared to the logical extent
   * as set by {@link #setMinimum} and {@link #setMaximum} indicates
   * what portion of that extent is visible to the user.  This value
   * defaults to 10.
   *
   * @return an int indicating the visible amount property of this scrollbar
   */
  public int getVisibleAmount()
  {
    return _visible;
  }

  /**
   * Sets the visible amount property of this scroll bar.
   * The visible amount, when compared to the logical extent
   * as set by {@link #setMaximum} and {@link #setMinimum} indicates
   * the portion of scrolling area that is visible to the user.
   * If the visibleAmount is greater than the maximum minus the minimum,
   * it will be reduced to that range; it is never less than 1.
   *
   * @param value an int indicating the desired visible amount
   */
  public void setVisibleAmount(int value)
  {
    int maximum;
    int minimum;
    int visibleAmount;
    int intValue;

    synchronized (this)
    {
      intValue = _value;
      visibleAmount = value;
      minimum = _minimum;
      maximum = _maximum;
    }

    setValues(intValue, visibleAmount, minimum, maximum);
  }

  /**
   * Sets the unit increment for the scrollbar.
   * The default value is 1.
   * The unit increment is the value that is added or subtracted
   * when the user clicks an arrow button that adjusts the scroll bar.
   *
   * @param value the unit increment for this scroll bar
   */
  public synchronized void setUnitIncrement(int value)
  {
    _unitIncrement = value;
  }

  /**
   * Returns the unit increment of the scroll bar.
   *
   * @return the unit increment
   * @see LWScrollbar#setUnitIncrement
   */
  public int getUnitIncrement()
  {
    return _unitIncrement;
  }

  /**
   * Sets the block increment for the scrollbar.
   * The default value is 10.
   * The block increment is the value that is added or subtracted when the user
   * adjusts the scroll bar by clicking in the scroll bar track area,
   * but not on the scroll bar thumb.
   *
   * @param value the block increment for this scroll bar
   */
  public synchronized void setBlockIncrement(int value)
  {
    _blockIncrement = value;
  }

  /**
   * Returns the block increment of the scrollbar.
   *
   * @return the block increment of the scroll bar
   * @see LWScrollbar#setBlockIncrement
   */
  public int getBlockIncrement()
  {
    return _blockIncrement;
  }


  /**
   * Updates min, max, value, and visibleAmount.
   * If maximum <= minimum, maximum is set to minimum + 1.
   * If visibleAmount > maximum - minimum, then visibleAmount is
   * set to maximum - minimum. If value < minimum, value is set to
   * minimum. If value > maximum - visibleAmount, value is
   * set to maximum - visibleAmount.
   *
   * @param value an int
   * @param visibleAmount an int
   * @param minimum an int
   * @param maximum an int
   */
  public void setValues(int value, int visibleAmount,
                        int minimum, int maximum)
  {
    // Listeners for the accessible value and the repaint are called outside the lock, so their
    // callbacks can call back into the scroll bar.
    int oldValue = _value;;

    synchronized (this)
    {
      // quick exit if nothing is different
      if (value == _value &&
           visibleAmount == _visible &&
           minimum == _minimum &&
           maximum == _maximum)
      {
        return;
      }

      _setValuesInternal(value, visibleAmount, minimum, maximum);
    }

    if (oldValue != value)
    {
      _fireAccessValue(oldValue, value);
    }

    _repaintChangedThumb();
  }

  /**
   * Adds an adjustment listener.
   * This listener will receive adjustment events
   * when the scroll bar's value changes.
   *
   * @param l the adjustment listener
   * @see #removeAdjustmentListener
   */
  public synchronized void addAdjustmentListener(AdjustmentListener l)
  {
    if (_listeners == null)
    {
      _listeners = new ListenerManager();
    }

    _listeners.addListener(l);
  }

  /**
   * Removes an adjustment listener.
   * This listener will no longer receive adjustment events
   * when the scroll bar's value changes.
   *
   * @param l the adjustment listener
   * @see #addAdjustmentListener
   */
  public synchronized void removeAdjustmentListener(AdjustmentListener l)
  {
    _listeners.removeListener(l);
  }

  //---------------------------------------------------------
  //------------ LWComponent/Component Methods --------------
  //---------------------------------------------------------

  /**
   * Ignored - the scroll bar lays out its own arrow buttons.
   * @param l layout - ignored!
   */
  public void setLayout(LayoutManager l)
  {
    // nothing
  }

  /**
   * Returns the default preferred dimension: the arrow buttons
   * plus a track of 50 along the scrolling direction.
   *
   * @return the default preferred size
   */
  public Dimension getPreferredSize()
  {
    return _getPreferredSize(_PREFERRED_ALLEY_SIZE);
  }

  /**
   * Returns the default minimum size.
   *
   * @return the default minimum size
   */
  public Dimension getMinimumSize()
  {
    // The track is given only the minimum thumb size, just enough to show a thumb.
    return _getPreferredSize(_getMinimumThumbSize());
  }

  /**
   * Enables the scroll bar and its arrow buttons.
   */
  public void enable()
  {
    if (_incArrow != null)
    {
      _incArrow.setEnabled(true);
      _decArrow.setEnabled(true);
    }

    super.enable();
  }

  /**
   * Disables the scroll bar and its arrow buttons.
   */
  public void disable()
  {
    if (_incArrow != null)
    {
      _incArrow.setEnabled(false);
      _decArrow.setEnabled(false);
    }

    super.disable();
  }

  /**
   * Sets the correct size and positions for the component.
   */
  public void doLayout()
  {
    // Layout may run before any size query, so the arrows are created here if needed.
    _ensureArrowsCreated();

    Dimension dim = getSize();
    Dimension incArrowSize = _incArrow.getMaximumSize();
    Dimension decArrowSize = _decArrow.getMaximumSize();

    //
    // Size up the arrows and bar based on orientation and total size
    //
    if (_orientation == HORIZONTAL)
    {
      // An arrow is never thicker than the scroll bar itself. The clamped thickness is also used
      // for the track and for the arrow placed at the origin.
      if (incArrowSize.height > dim.height)
      {
        incArrowSize.height = dim.height;
      }

      _incArrow.setBounds(dim.width - decArrowSize.width, 0,
                          decArrowSize.width, incArrowSize.height);

      _barX = incArrowSize.width;
      _barY = 0;
      _barWidth = dim.width - incArrowSize.width - decArrowSize.width;
      _barHeight = incArrowSize.height;
    }
    else // vertical
    {
      if (incArrowSize.width > dim.width)
      {
        incArrowSize.width = dim.width;
      }

      _incArrow.setBounds(0, dim.height - decArrowSize.height,
                          incArrowSize.width, decArrowSize.height);
      _barX = 0;
      _barY = incArrowSize.height;
      _barWidth = incArrowSize.width;
      _barHeight = dim.height - incArrowSize.height - decArrowSize.height;
    }

    // This arrow always sits at the origin. The track starts right after it along the scrolling
    // direction.
    _decArrow.setBounds(0, 0, incArrowSize.width, incArrowSize.height);
  }

  /**
   * Set the color used to paint the components background.
   * @param color Color to fill the background with
   */
  public void setBackground(Color color)
  {
    if (_incArrow != null)
    {
      _incArrow.setBackground(color);
      _decArrow.setBackground(color);
    }

    super.setBackground(color);
  }



  //---------------------------------------------------------
  //---------------------- Job: Painting --------------------
  //---------------------------------------------------------

  /**
   * Returns whether the children are clipped; this is the case
   * whenever the scroll bar itself is clipped by a sibling.
   */
  public boolean isChildClipped(Component c)
  {
    return isClippedBySibling();
  }

  /**
   * Determine if the component can be made invisible via painters in the UI.
   * @return True if component can be made invisible
   */
  public boolean isInteriorTransparent()
  {
    if (super.isInteriorTransparent() && (_incArrow != null))
    {
      return (_incArrow.isTransparent() || _decArrow.isTransparent());
    }

    return false;
  }

  /**
   * Paints the scroll bar in it current state.
   */
  public void paint(Graphics g)
  {
    super.paint(g);

    // Paints done while unfreezing neither re-allow pulses nor start block pulsing. Only a real
    // repaint shows the user the new state.
    if (!SharedPainter.__isUnfreezing())
    {
      _allowRerun();
    }

    // Start block pulsing once the pressed state has been painted
    if (_startPulsing && !SharedPainter.__isUnfreezing())
    {
      _startPulsing = false;

      if (_pulser != null)
      {
	_scheduler.schedule(_pulser, _FIRST_PULSE_DELAY);
      }
    }
  }

  /**
   * Paints the track, the thumb and, while block tracking, the part of
   * the track being scrolled over.
   */
  public void paintInterior(Graphics g)
  {
    ScrollBarUI ui = getScrollBarUI();
    PaintContext context = getPaintContext();

    ui.getTrackPainter(this).paint(context, g, _barX, _barY,
                                   _barWidth, _barHeight);

    Rectangle thumbBounds = _getThumbBounds();

    if (thumbBounds != null)
    {
      g.setColor(getBackground());
      ui.getThumbPainter(this).paint(getPaintContext(), g,
                                     thumbBounds.x, thumbBounds.y,
                                     thumbBounds.width, thumbBounds.height);

      if (_blockTracking && isEnabled())
      {
        g.setColor(getForeground());

        int x = _barX;
        int y = _barY;
        int width = _barWidth;
        int height = _barHeight;

        // only the track between the thumb and the pressed end is marked
        if (_blockGoingDown)
        {
          if (_orientation == HORIZONTAL)
          {
            width = thumbBounds.x - x;
          }
          else
          {
            height = thumbBounds.y - y;
          }
        }
        else if (_orientation == HORIZONTAL)
        {
          // For example, with _barX 16, _barWidth 100 and a thumb at x 40 with width 20, this
          // marks x 60 to 116, a width of 56.
          x = thumbBounds.x + thumbBounds.width;
          width -= x - _barX;
        }
        else
        {
          y = thumbBounds.y + thumbBounds.height;
          height -= y - _barY;
        }

        ui.getBlockTrackPainter(this).paint(context, g, x, y, width, height);
      }
    }
  }

  protected void setUI(ComponentUI ui)
  {
    super.setUI(ui);

    // A new UI brings new arrow painters. Before the arrows exist there is nothing to update.
    if ((ui != null) && (_incArrow != null))
    {
      ScrollBarUI scrollUI = getScrollBarUI();
      _incArrow.setPainter(scrollUI.getIncrementPainter(this));
      _decArrow.setPainter(scrollUI.getDecrementPainter(this));
    }
  }

  protected int getRepaintFlags()
  {
    ScrollBarUI ui = getScrollBarUI();
    PaintContext context = getPaintContext();

    return super.getRepaintFlags() |
           ui.getThumbPainter(this).getRepaintFlags(context) |
           ui.getTrackPainter(this).getRepaintFlags(context);
  }

  protected final ScrollBarUI getScrollBarUI()
  {
    return (ScrollBarUI)getUI();
  }

  //---------------------------------------------------------
  //--------------- Job: Keyboard/Mouse Handling ------------
  //---------------------------------------------------------

  /**
   * Returns true if the specified x,y location is contained
   * within the scrollbar's interior: the track area or one of
   * the arrow buttons.
   *
   * @param x the x coordinate of the point to test for containment
   * @param y the y value to test for containment
   */
  protected boolean interiorContains(int x, int y, int width, int height)
  {
    if (x >= _barX &&
        y >= _barY &&
        x < _barX + _barWidth &&
        y < _barY + _barHeight)
    {
      return true;
    }

    // The arrow buttons are children, so a point on either of them also counts as interior.
    return pointIsInChild(x, y);
  }

  /**
   * Handle dispatching events to special scroll bar methods.
   * Adjust events are delegated to processAdjustmentEvent.
   */
  protected void processEventImpl(AWTEvent e)
  {
    if (e instanceof AdjustmentEvent)
    {
      processAdjustmentEvent((AdjustmentEvent)e);
    }
    else
    {
      super.processEventImpl(e);
    }
  }

  /**
   * Handles Adjustment events by passing them to the registered
   * adjustment listeners, if any.
   */
  protected void processAdjustmentEvent(AdjustmentEvent e)
  {
    // The field is read once, so the null check and the iteration use the same manager.
    ListenerManager manager = _listeners;

    if (manager != null)
    {
      Enumeration listeners = manager.getListeners();

      if (listeners != null)
      {
        while (listeners.hasMoreElements())
        {
          ((AdjustmentListener)listeners.nextElement()).
                                         adjustmentValueChanged(e);
        }

        return;
      }
    }
  }


  /**
   * Handle mouse events. Presses and releases are only processed if none
   * of the listeners set the consumed bit; events handled by the scroll
   * bar are consumed.
   */
  protected void processMouseEvent(MouseEvent e)
  {
    _allowRerun();

    super.processMouseEvent(e);

    if (!e.isConsumed())
    {
      boolean process = false; // assume the event is to be ignored
      int x = e.getX();
      int y = e.getY();

      switch (e.getID())
      {
        case MouseEvent.MOUSE_PRESSED:
          if (contains(x, y))
          {
            process = processMousePressed(e, x, y);
          }
          break;

        case MouseEvent.MOUSE_RELEASED:
          process = processMouseReleased(e, x, y);
          break;
      }

      if (process)
      {
        e.consume();
      }
    }
  }

  /**
   * Handle mouse motion events. Drags are only processed if none of the
   * listeners set the consumed bit; drags handled by the scroll bar
   * are consumed.
   * @param e the mouse motion event
   */
  protected void processMouseMotionEvent(MouseEvent e)
  {
    _allowRerun();

    super.processMouseMotionEvent(e);

    if (!e.isConsumed())
    {
      boolean process = false; // assume the event is to be ignored
      int x = e.getX();
      int y = e.getY();

      switch (e.getID())
      {
        case MouseEvent.MOUSE_DRAGGED:
          process = processMouseDragged(e, x, y);
          break;
      }

      if (process)
      {
        e.consume();
      }
    }
  }

  protected boolean processMousePressed(MouseEvent e, int x, int y)
  {
    // A second press during a drag or block track is ignored and left unconsumed.
    if (_draggingThumb || _blockTracking)
    {
      return false;
    }

    if (isEnabled() && InputEventUtils.isLeftMouseButton(e))
    {
      Rectangle thumbBounds = _getThumbBounds();

      if (thumbBounds == null)
      {
        // must be tiny - not allowing "usable" thumb
        return false;
      }

      int orientation  = _orientation;

      if (thumbBounds.contains(x, y))
      {
        _draggingThumb = true;

        if (orientation == HORIZONTAL)
        {
          // _dragDelta is the distance from the pointer back to the thumb's leading edge. Adding
          // it makes _dragPos the position of the leading edge within the track, not the pointer,
          // so grabbing the thumb mid-way does not make it jump.
          _dragDelta = (thumbBounds.x - x);
          _dragPos = x - _barX;
        }
        else
        {
          _dragDelta = (thumbBounds.y - y);
          _dragPos = y - _barY;
        }

        _dragPos += _dragDelta;
        _dragStartPos = _dragPos;
        _dragStartValue = _value;
        _repaintChangedThumb();
      }
      else
      {
        _blockTracking = true;
        _dragPos = (orientation == HORIZONTAL) ? x : y;
        _blockGoingDown = _belowThumb(_dragPos, thumbBounds);

        _doPulse();

        _startPulsing = true;

        // This requests a paint so that paint() runs and starts the pulsing that was flagged just
        // above.
        repaint(_barX, _barY, 1, 1);
      }
    }

    // Any press that reaches here is consumed, even if the scroll bar is disabled or the button
    // was not the left one.
    return true;
  }

  protected boolean processMouseReleased(MouseEvent e, int x, int y)
  {
    if (_draggingThumb)
    {
      // The release is run through the drag logic. Its MOUSE_RELEASED id ends the drag and applies
      // the final position.
      processMouseDragged(e, x, y);
    }
    else if (_blockTracking)
    {
      // The pending pulse is cancelled before the flags are cleared, so no scheduled step runs
      // after the release.
      _scheduler.cancel(_pulser);
      _startPulsing = false;
      _blockTracking = false;
      _repaintChangedThumb();
    }
    else
    {
      return false;
    }

    return true;
  }

  protected boolean processMouseDragged(MouseEvent e, int x, int y)
  {
    if (_draggingThumb)
    {
      // A disabled scroll bar ends the drag on the first event it sees. An enabled one ends it
      // only on a release.
      boolean finishDrag = isEnabled() ?
          (e.getID() == MouseEvent.MOUSE_RELEASED) : true;
      int pos;

      if (_orientation == HORIZONTAL)
      {
        pos = x - _barX + _dragDelta;

        if (pos > _barWidth)
        {
          pos = _barWidth;
        }
      }
      else
      {
        pos = y - _barY + _dragDelta;

        if (pos > _barHeight)
        {
          pos = _barHeight;
        }
      }

      if (pos < 0)
      {
        pos = 0;
      }

      // Always process a mouse release event, in case pos didn't
      // change - we may be stopping the drag!
      if (pos != _dragPos || finishDrag)
      {
        int newValue;

        // When dragging back to the origin, return directly to the
        // original value; this avoids round-off errors from compressing
        // to thumb bounds then uncompressing back to values
        if (pos == _dragStartPos)
        {
          newValue = _dragStartValue;
        }
        else
        {
          int scrollLength  = (_orientation == HORIZONTAL)
            ? _barWidth : _barHeight;
          // This maps a pixel position back to a value, rounded to the nearest value. For example,
          // pos 37 on a 200 pixel track with range 0..100 gives (3700 + 100) / 200 = 19. The long
          // cast keeps pos * range from overflowing.
          newValue = _minimum + (int)(((long)pos * (_maximum - _minimum) +
                          scrollLength / 2) / scrollLength);
        }

        int oldValue = _value;

        if (newValue != oldValue)
        {
          _setValuesInternal(newValue, _visible, _minimum, _maximum);
          _fireAccessValue(oldValue, newValue);

          if (oldValue != _value)
          {
            postAdjustmentEvent(AdjustmentEvent.TRACK);
          }
        }

        _dragPos = pos;

        if (finishDrag)
        {
          _draggingThumb = false;
        }

        _repaintChangedThumb();
      }

      return true;
    }
    else if (_blockTracking)
    {
      // We're tracking in the dead zone;  just update
      // tracking position

      _dragPos = (_orientation == HORIZONTAL) ? x : y;
      return true;
    }
    else
    {
      return false;
    }
  }

  //---------------------------------------------------------
  //--------------- Job: Accessibility ----------------------
  //---------------------------------------------------------

  protected AccessibleContext createAccessibleContext()
  {
    return new Access(this);
  }

  //---------------------------------------------------------
  //--------------- Job: Event Handling ---------------------
  //---------------------------------------------------------
  protected void postAdjustmentEvent(int updateType)
  {
    // The event is delivered synchronously on the calling thread and carries the value as stored
    // now.
    processEvent(new AdjustmentEvent(this,
                                        AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                                        updateType, _value));
  }

  //---------------------------------------------------------
  //-------------- Job: Misc Overrides from Component  ------
  //---------------------------------------------------------
  /**
   * Returns a string parameter representation of the scroll bar, for
   * debugging only. Identifies scroll bar as <CODE>vert</CODE> or <CODE>horz</CODE>, and
   * retreives values for the thumb value, visible amount, minimum and maximum
   */
  protected String paramString()
  {
    StringBuffer buff = new StringBuffer(super.paramString());

    buff.append(",val=").append(_value);
    buff.append(",vis=").append(_visible);
    buff.append(",min=").append(_minimum);
    buff.append(",max=").append(_maximum);
    buff.append(_orientation == VERTICAL ? ",vert" : ",horz");

    return buff.toString();
  }


  protected int getPaintState()
  {
    int state = super.getPaintState();

    if (_draggingThumb)
    {
      state |= 2;
    }

    return state;
  }

  //---------------------------------------------------------
  //----------------- Job: Pulsing Implementation -----------
  //---------------------------------------------------------

  void _doPulse()
  {
    // A pulse that arrives before the previous step has been painted is dropped.
    if (_stopRerun())
    {
      return;
    }

    int interval = 0;
    int type = 0;

    // Block steps continue only while the pointer is still on the pressed side of the thumb. When
    // the thumb reaches the pointer, repeated pulses stop changing the value.
    if (_blockTracking)
    {
      if (!isEnabled())
      {
        return;
      }

      Rectangle thumbBounds = _getThumbBounds();
      boolean doIt = false;

      if (_blockGoingDown)
      {
        if (_belowThumb(_dragPos, thumbBounds))
        {
          doIt = true;
        }
      }
      else
      {
        if (_aboveThumb(_dragPos, thumbBounds))
        {
          doIt = true;
        }
      }

      if (doIt)
      {
        interval = _blockIncrement;

        // A press before the thumb (smaller coordinate) moves the value toward the minimum.
        if (_blockGoingDown)
        {
          type = AdjustmentEvent.BLOCK_DECREMENT;
          interval = -interval;
        }
        else
        {
          type = AdjustmentEvent.BLOCK_INCREMENT;
        }
      }
    }

    else
    {
      if (_currentButton == null)
      {
        return;
      }

      interval = getUnitIncrement();

      if (_currentButton == _decArrow)
      {
        interval = -interval;
        type = AdjustmentEvent.UNIT_DECREMENT;
      }
      else
      {
        type = AdjustmentEvent.UNIT_INCREMENT;
      }

      // The first repeat of a held arrow waits longer than the ones after it.
      _currentButton.setDelay(
        (_pulseCount++ > 0) ? _PULSE_DELAY : _FIRST_PULSE_DELAY);
    }

    int oldValue = getValue();
    int value = oldValue + interval;

    // The value is clamped here so that the "changed" test below sees the real result. At the
    // limits no event is posted.
    if (value < _minimum)
    {
      value = _minimum;
    }
    else if (value > _maximum - _visible)
    {
      value = _maximum - _visible;
    }

    if (value != oldValue)
    {
      // setValue clamps again and repaints. The event carries the value stored after that clamp.
      setValue(value);
      postAdjustmentEvent(type);
    }
  }

  /**
   * Returns true while an arrow button is pulsing, the thumb is being
   * dragged, or the track is being block tracked.
   */
  boolean __isBusy()
  {
    return (_currentButton != null) || _draggingThumb || _blockTracking;
  }


//---------------------------------------------------------
  //---------------- Pulser (Runnable) Class ----------------
  //---------------------------------------------------------

  /**
   * Class responsible for executing pulser actions.
   */
  class Pulser
    implements PulsingButtonListener, Task, Runnable
  {
    // Implement Runnable so that the dispatch thread can invoke if necessary
    public void run()
    {
      _doPulse();
    }

    // Implement Task - used on starting to deal with second and later
    // pulses

    public void runTask(TaskEvent e)
    {
      // The task keeps rescheduling itself only while block tracking. Once the release clears
      // _blockTracking, the chain stops even if cancel came too late.
      if (_blockTracking)
      {
        _doPulse();
        _scheduler.schedule(this, _PULSE_DELAY);
      }
    }

    /**
     * Each press of an arrow restarts the count, so its first repeat again uses the long delay.
     */
    public void pulseStartPulsing(PulsingButtonEvent pbe)
    {
      _currentButton = (ContinuousButton)pbe.getSource();
      _pulseCount = 0;
      _currentButton.setDelay(_FIRST_PULSE_DELAY);
    }

    public synchronized void pulseEndPulsing(PulsingButtonEvent pbe)
    {
      _currentButton = null;
    }
  }


  //---------------------------------------------------------
  //---------------------- Internal Methods -----------------
  //---------------------------------------------------------

  private int _getMinimumThumbSize()
  {
    // This is the painter's minimum thumb extent along the scrolling direction only.
    Dimension dim = getScrollBarUI().
                    getThumbPainter(this).
                    getMinimumSize(getPaintContext());

    if (getOrientation() == LWScrollbar.HORIZONTAL)
    {
      return dim.width;
    }

    return dim.height;
  }


  /**
   * Returns the bounds for the thumb
   * @return a Rectangle specifying the scroll bar thumb bounds
   */
  private Rectangle _getThumbBounds()
  {
    int orientation  = _orientation;
    long scrollLength  = (orientation == HORIZONTAL) ? _barWidth : _barHeight;

    // Tracks shorter than this have no thumb. Callers treat null as "no thumb": presses are not
    // consumed and the thumb is not painted.
    if (scrollLength < _MINIMUM_USABLE_THUMB_SIZE)
    {
      return null;
    }

    int totalLength  = _maximum - _minimum;
    int offset  = 0;

    if (_value < _maximum - _visible)
    {
      // While the value is below its largest allowed value, the usable length is one pixel short.
      // Because of this, the rounded-up offset reaches the far end of the track only when the
      // value is at max - visible.
      scrollLength = Math.max(0L, scrollLength - 1);
    }

    // While dragging, the thumb follows the pointer exactly instead of the value. This way,
    // rounding in the value conversion never makes the thumb jitter under the mouse.
    if (_draggingThumb)
    {
      offset = _dragPos;
    }
    else
    {
      // The thumb offset rounds up: offset = ceil(scrollLength * (value - min) / (max - min)),
      // computed in long so large ranges cannot overflow. For example, a 100 pixel track (99 after
      // the step above) with value 25 in 0..100 gives (99*25 + 99) / 100 = 25.
      offset =
        (int)(
          ((scrollLength * (_value - _minimum)) + (totalLength - 1)) /
            totalLength);
    }

    if (offset < 0)
    {
      offset = 0;
    }

    // The thumb length also rounds up. With a 100 pixel track, visible 10 and range 100, it is
    // (1000 + 99) / 100 = 10. It is then raised to the painter's minimum thumb size.
    int size =
      (int)(
        (scrollLength * _visible + (totalLength - 1)) /
        totalLength);

    int minThumbSize = _getMinimumThumbSize();
    if (size < minThumbSize)
    {
      size = minThumbSize;
    }

    // Raising the thumb to its minimum size, or a drag position near the end, could push the thumb
    // past the track. Pulling the offset back keeps the whole thumb inside it.
    if (offset + size > scrollLength)
    {
      offset = (int)(scrollLength - size);
    }

    if (orientation == HORIZONTAL)
    {
      return new Rectangle(_barX + offset, 0, size, _barHeight);
    }
    else
    {
      return new Rectangle(0, _barY + offset, _barWidth, size);
    }
  }

  /**
   * Repaint the scrollbar. This is called when a changing in
   * thumb positioning occurs.
   */
  private void _repaintChangedThumb()
  {
    // During user interaction the track is painted synchronously so the thumb keeps up with the
    // pointer. Otherwise the repaint is queued.
    if (_blockTracking || _draggingThumb || _currentButton != null)
    {
      paintImmediate(_barX, _barY, _barWidth, _barHeight);
    }
    else
    {
      repaint(_barX, _barY, _barWidth, _barHeight);
    }
  }

  /**
   * Handle set values
   */
  private synchronized void _setValuesInternal(int value, int visibleAmount,
                                               int minimum, int maximum)
  {
    // make sure that maximum is greater than minimum
    if (maximum <= minimum)
    {
      maximum = minimum + 1;
    }

    // make sure that the visibleAmount in in range
    if (visibleAmount > (maximum - minimum))
    {
      visibleAmount = maximum - minimum;
    }

    // make sure visibleAmount is >= 1
    // used while in tracking mode
    if (visibleAmount < 1)
    {
      visibleAmount = 1;
    }

    // make sure that the value is in legal range
    if (value < minimum)
    {
      value = minimum;
    }

    // This check comes after the minimum check, and max - visible is never below min. So the
    // stored value always lies in min..max - visible.
    if (value > (maximum - visibleAmount))
    {
      value = maximum - visibleAmount;
    }

    _value = value;
    _visible = visibleAmount;
    _minimum = minimum;
    _maximum = maximum;
  }

  /**
   * The cross-axis size comes from the increment arrow. Along the scrolling direction the
   * decrement arrow and alleySize are added.
   */
  private Dimension _getPreferredSize(int alleySize)
  {
    _ensureArrowsCreated();

    Dimension dim = _incArrow.getPreferredSize();
    Dimension dim2 = _decArrow.getPreferredSize();

    if (_orientation == HORIZONTAL)
    {
      dim.width += (dim2.width + alleySize);
    }
    else
    {
      dim.height += (dim2.height + alleySize);
    }

    return dim;
  }

  /**
   * This is a test-and-set. It returns true if a pulse has already run since the last paint or
   * mouse event, which allows at most one value step per paint. The 1x1 repaint makes sure a paint
   * happens, and paint then calls _allowRerun.
   */
  private boolean _stopRerun()
  {
    boolean busy;

    synchronized (_executionLock)
    {
      busy = _blockRerun;
      _blockRerun = true;
    }

    if (!busy)
    {
      repaint(_barX, _barY, 1, 1);
    }

    return busy;
  }

  private void _allowRerun()
  {
    synchronized (_executionLock)
    {
      _blockRerun = false;
    }
  }

  /**
   * The argument is the coordinate along the scrolling direction, so for vertical bars it is a y
   * value.
   */
  private boolean _belowThumb(int x, Rectangle thumbBounds)
  {
    if (_orientation == HORIZONTAL)
    {
      return (x < thumbBounds.x);
    }

    return (x < thumbBounds.y);
  }

  /**
   * The comparison is strict, so a point exactly on the thumb's far edge counts as neither above
   * nor below.
   */
  private boolean _aboveThumb(int x, Rectangle thumbBounds)
  {
    if (_orientation == HORIZONTAL)
    {
      return (x > thumbBounds.x + thumbBounds.width);
    }

    return (x > thumbBounds.y + thumbBounds.height);
  }

  /**
   * Double-checked creation. The unlocked test keeps the usual path cheap, and the locked test
   * stops two threads from both building the arrows.
   */
  private void _ensureArrowsCreated()
  {
    if (_incArrow != null)
    {
      return;
    }

    synchronized (this)
    {
      if (_incArrow != null)
      {
        return;
      }

      LookAndFeel laf;

      _pulser = new Pulser();
      laf = getLookAndFeel();

      // make the components
      ContinuousButton but = new ContinuousButton(_pulser);
      but.setLookAndFeel(laf);
      but.addPulsingButtonListener(_pulser);
      but.setFocusable(false);
      but.setEnabled(isEnabled());
      but.setBackground(getBackground());
      _incArrow = but;

      but = new ContinuousButton(_pulser);
      but.setLookAndFeel(laf);
      but.addPulsingButtonListener(_pulser);
      but.setFocusable(false);
      but.setEnabled(isEnabled());
      but.setBackground(getBackground());
      _decArrow = but;

      // The sentinel orientation forces setOrientation to treat the orientation as changed. It
      // then gives the new arrows their painters.
      int orientation = _orientation;
      _orientation = (HORIZONTAL + VERTICAL) + 1;
      setOrientation(orientation);
    }

    // once everything is fully formed, add them
    add(_incArrow);
    add(_decArrow);
  }

  /**
   * Accessibility support: a scroll bar whose value is the scroll bar's value.
   */
  private static class Access extends AccessibleLWComponent
    implements AccessibleValue
  {
    public Access(LWScrollbar scrollbar)
    {
      super(scrollbar);
      _scrollbar = scrollbar;
    }

    public AccessibleRole getAccessibleRole()
    {
      return AccessibleRole.SCROLL_BAR;
    }

    public AccessibleStateSet getAccessibleStateSet()
    {
      AccessibleStateSet states = super.getAccessibleStateSet();
      states.add((_scrollbar.getOrientation() == HORIZONTAL)
                 ? AccessibleState.HORIZONTAL : AccessibleState.VERTICAL);
      return states;
    }

    public AccessibleValue getAccessibleValue()
    {
      return this;
    }

    public Number getCurrentAccessibleValue()
    {
      return IntegerUtils.getInteger(_scrollbar.getValue());
    }

    public boolean setCurrentAccessibleValue(Number n)
    {
      if (n == null)
        return false;
      _scrollbar.setValue(n.intValue());
      return true;
    }

    public Number getMinimumAccessibleValue()
    {
      return IntegerUtils.getInteger(_scrollbar.getMinimum());
    }

    // The value never goes past the maximum less the visible amount.
    public Number getMaximumAccessibleValue()
    {
      return IntegerUtils.getInteger(_scrollbar.getMaximum() -
                                     _scrollbar.getVisibleAmount());
    }

    private final LWScrollbar _scrollbar;
  }

  private void _fireAccessValue(int oldValue, int newValue)
  {
    AccessibleContext ac = accessAccessibleContext();

    if (ac != null)
    {
      ac.firePropertyChange(
        AccessibleContext.ACCESSIBLE_VALUE_PROPERTY,
        IntegerUtils.getInteger(oldValue),
        IntegerUtils.getInteger(newValue));
    }
  }

  //---------------------------------------------------------
  //----------------- Class Variables -----------------------
  //---------------------------------------------------------

  private int _value;
  private int _maximum;
  private int _minimum;
  private int _orientation;
  private int _unitIncrement = 1;
  private int _blockIncrement = 10;
  private int _visible;
  private ListenerManager _listeners;


  private ContinuousButton _incArrow;
  private ContinuousButton _decArrow;

  private Pulser _pulser;
  private int _barX;
  private int _barY;
  private int _barWidth;
  private int _barHeight;

  ContinuousButton _currentButton;
  int _pulseCount;

  private int _dragPos;
  private boolean _draggingThumb;
  private int _dragDelta;
  private int _dragStartPos;
  private int _dragStartValue;

  boolean _blockTracking;
  private boolean _blockGoingDown;

  private boolean _startPulsing;

  /**
   * A separate lock keeps the pulse gate independent of the scroll bar's own monitor.
   */
  private Object _executionLock = new Object();
  private boolean _blockRerun;


  TaskScheduler _scheduler = TaskScheduler.getDefaultTaskScheduler();

  // constants

  private static final int _MINIMUM_USABLE_THUMB_SIZE = 4;
  private static final int _PREFERRED_ALLEY_SIZE = 50;

  static final int _FIRST_PULSE_DELAY = 200;
  static final int _PULSE_DELAY = 15;
}
