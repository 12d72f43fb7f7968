package oracle.ewt.statusBar;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

import oracle.ewt.access.AccessibleLWComponent;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.ComponentUI;
import oracle.ewt.plaf.StatusBarUI;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.LocaleUtils;

/**
 * A component for displaying messages and other status-like information. A
 * status bar displays an area of information, such as a message or the progress
 * indicator for a task. In a status bar, information is divided across
 * <code>StatusBarItems</code>. The status bar component
 * automatically manages the layout of its child components so that each child
 * gets as much space as possible in the status bar. This component renders
 * itself in a single row of left-to-right or right-to-left reading order items.
 *
 * @see StatusBarItem
 */
public class StatusBar extends LWContainer
{
  /**
   * Constructs a status bar that can initially hold four children.
   */
  public StatusBar()
  {
    this(4);
  }

  /**
   * Constructs a status bar that can initially hold the specified
   * number of children.
   */
  public StatusBar(int curSize)
  {
    _items = new StatusBarItem[curSize];

    // Receive mouse and mouse motion events
    enableEvents(AWTEvent.MOUSE_EVENT_MASK |
                 AWTEvent.MOUSE_MOTION_EVENT_MASK);

    // We have an overriding tool tip handler
    setToolTipValue(new StatusBarToolTip(this));

    // Allow dynamic item resizing by default
    _canResize = true;
  }

  /**
   * Add an item to the end of this status bar's item list.
   */
  public final void addItem(StatusBarItem item)
  {
    addItem(item, null);
  }

  /**
   * Add an item at the given index in this status bar's item list.
   */
  public final void addItem(StatusBarItem item,
                            int         index)
  {
    StatusBarItem before = null;
    // -1 or an index at or past the count appends.
    if (index != -1 && index < _numItems)
      before = getItem(index);

    addItem(item, before);
  }

  /**
   * Add an item to this status bar's item list in the position before
   * the given item. If the before item is null, the new item is placed
   * at the end of the item list.
   */
  public void addItem(StatusBarItem item,
                      StatusBarItem before)
  {
    // Reparent the item if need be
    if (item.getParent() != null)
    {
      // Removal comes first, so an item moved within this bar is indexed after its own slot is
      // gone.
      item.getParent().removeItem(item);
    }

    // Calculate index for 'before' StatusBarItem
    int index = (before != null) ? getItemIndex(before) : -1;

    // Update the child's parent pointer and perform maintenance
    // of the child array if need be
    item.setParent(this);
    if (_numItems == _items.length)
    {
      // Capacity doubles when full. Example: 4 slots grow to 8.
      StatusBarItem[] tmp = new StatusBarItem[_numItems*2];
      System.arraycopy(_items, 0, tmp, 0, _numItems);
      _items = tmp;
    }

    if (index == -1)
    {
      // Just add it to the end of the array
      _items[_numItems] = item;
    }
    else
    {
      // Create space in the appropriate location for this item
      System.arraycopy(_items, index, _items, index+1, _numItems - index);
      // Place the item properly
      _items[index] = item;
    }
    _numItems++;

    // Invalidate and repaint if we're visible
    if (item.isVisible())
    {
      invalidate();
      repaint();
    }

    // If the item itself (rather than its component) is the
    // accessible child, report the new child
    if (__getItemAccessible(item) == item)
    {
      // No event is fired when no accessible context is available.
      AccessibleContext acc = accessAccessibleContext();
      if (acc != null)
        acc.firePropertyChange(AccessibleContext.ACCESSIBLE_CHILD_PROPERTY,
                               null,
                               item);
    }
  }

  /**
   * Return the number of items contained in this status bar.
   */
  public int getItemCount()
  {
    return _numItems;
  }

  /**
   * Get the item at the given index in this status bar's item list.
   */
  public StatusBarItem getItem(int index)
  {
    return _items[index];
  }

  /**
   * Get the index of the given item in this status bar's item array.
   */
  public int getItemIndex(StatusBarItem item)
  {
    // Linear search through the items
    for (int i = 0; i < _numItems; i++)
    {
      // Matches by identity, not equals().
      if (item == _items[i])
        return i;
    }

    // Throw an exception since we didn't find the item
    throw new IndexOutOfBoundsException();
  }

  /**
   * Get the list of items contained in this status bar. The returned array
   * is a copy of the internal array of status bar items, so the caller
   * can change the contents of the array freely.
   * @return the items in the status bar
   */
  public synchronized StatusBarItem[] getItems()
  {
    // Make a copy of the existing list of items and return it
    StatusBarItem[] tmp = new StatusBarItem[_numItems];
    // A copy, so callers cannot change the bar's list through it.
    System.arraycopy(_items, 0, tmp, 0, _numItems);
    return tmp;
  }

  /**
   * Return the StatusBarItem which contains the given point.
   * This method will return null if there is no item currently
   * containing the point.
   */
  public StatusBarItem getItemAt(int x,
                                 int y)
  {
    // Convert the point to our local coordinates
    Point p = convertOuterToInterior(x, y);
    // Items are positioned in interior coordinates.
    x = p.x;
    y = p.y;

    // Run through our items looking for one that contains the point
    for (int i = 0; i < _numItems; i++)
      if (_items[i].contains(x, y))
        return _items[i];

    // It's possible that none of the items contains the point so return null
    return null;
  }

  /**
   * Remove the given item from this status bar.
   */
  public void removeItem(StatusBarItem item)
  {
    synchronized(this)
    {
      // Unparent the given item
      item.setParent(null);

      // Remove it from our list of children
      int i = getItemIndex(item);
      _items[i] = null;
      _numItems--;

      // Shift all of the elements after the removed item down by one
      if (i < _numItems)
        System.arraycopy(_items, i+1, _items, i, _numItems - i);

      // Clears the slot left duplicated by the shift. Example: removing index 0 of 3 copies 1..2
      // to 0..1 and clears slot 2.
      _items[_numItems] = null;
    }

    // Invalidate and repaint if applicable
    if (item.isVisible())
    {
      invalidate();
      repaint();
    }

    // If the item itself (rather than its component) is the
    // accessible child, report its removal
    if (__getItemAccessible(item) == item)
    {
      AccessibleContext acc = accessAccessibleContext();
      if (acc != null)
        acc.firePropertyChange(AccessibleContext.ACCESSIBLE_CHILD_PROPERTY,
                               item,
                               null);
    }
  }

  /**
   * Remove all items from this status bar.
   */
  public synchronized void removeAll()
  {
    // Go through and clear each child
    for (int i = 0; i < _numItems; i++)
    {
      _items[i].setParent(null);
      _items[i] = null;
    }

    // Reset our count of children
    _numItems = 0;

    // Invalidate and repaint ourself
    invalidate();
    repaint();
  }

  public Object getUIClassID()
  {
    return "StatusBarUI";
  }

  /**
   * Allow or disallow the user to change the size of items in the status bar
   * using a hot-tracking splitter that appears between the item.
   * By default, item resizing is allowed.
   */
  public void setItemResizeAllowed(boolean b)
  {
    // See if we're actually changing the mode
    if (b != _canResize)
    {
      // Change the splitter width that we factor into our item spacing
      if (b)
        _itemSplitWidth = _getSplitterWidth();
      else
        _itemSplitWidth = 0;

      // Remember the new resize mode and invalidate/repaint ourself
      _canResize = b;
      invalidate();
      repaint();
    }
  }

  /**
   * Return whether or not the user is allowed to resize items
   * in the status bar using a hot-tracking splitter that appears
   * between them.
   */
  public boolean isItemResizeAllowed()
  {
    return _canResize;
  }

  public void setEnabled(boolean b)
  {
    super.setEnabled(b);
    repaint();
  }

  /**
   * Invalidation Algorithm.
   * @see LWComponent#getInvalidateFlags
   */
  protected int getInvalidateFlags()
  {
    return super.getInvalidateFlags() |
           0x800 |
           0x4000;
  }

  /**
   * Repaint Algorithm.
   * @see LWComponent#getRepaintFlags
   */
  protected int getRepaintFlags()
  {
    return super.getRepaintFlags() |
           0x800 |
           0x4000;
  }

  /**
   * Mouse motion event handler.
   */
  protected void processMouseMotionEvent(MouseEvent ev)
  {
    super.processMouseMotionEvent(ev);

    // Don't process the event if disabled
    if (!ev.isConsumed() && isEnabled() && getItemCount() != 0)
    {
      // Only allow resizing if it is requested...
      if (!isItemResizeAllowed())
        return;

      switch (ev.getID())
      {
        case MouseEvent.MOUSE_MOVED  :  _handleMouseMoved(ev);   break;
        case MouseEvent.MOUSE_DRAGGED:  _handleMouseDragged(ev); break;
      }
    }
  }

  /**
   * Mouse event handler.
   */
  protected void processMouseEvent(MouseEvent ev)
  {
    super.processMouseEvent(ev);

    // Don't process the event if disabled
    if (!ev.isConsumed() && isEnabled() && getItemCount() != 0)
    {
      // Only allow resizing if it is requested...
      if (!isItemResizeAllowed())
        return;

      switch (ev.getID())
      {
        case MouseEvent.MOUSE_PRESSED:    
          _handleMousePressed(ev);
          break;
        case MouseEvent.MOUSE_RELEASED:
          _handleMouseReleased(ev);
          // falls through to restore the cursor
        case MouseEvent.MOUSE_EXITED:   
          _handleMouseExited(ev);
          break;
      }
    }
  }

  protected void setUI(ComponentUI ui)
  {
    super.setUI(ui);

    if (ui != null)
    {
      // Needs super.setUI first, since both values come from the new UI.
      _itemSplitWidth = _getSplitterWidth();
      _itemSpacing = getStatusBarUI().getItemSpacing(this);
    }
  }

  /**
   * Return paint data for the given key as supported by this component.
   */
  protected Object getPaintData(Object key)
  {
    Object data = null;

    // Provide splitter information if they ask for it
    if (key == StatusBarUI.RESIZABLE_SPLITTERS_KEY)
      data = _getSplitters(true);
    // Provide non-resizable splitter information
    else if (key == StatusBarUI.NONRESIZABLE_SPLITTERS_KEY)
      data = _getSplitters(false);

    // _getSplitters never returns null, so super is consulted only for other keys.
    if (data == null)
      data = super.getPaintData(key);

    return data;
  }

  /**
   * Return the minimum size at which the item can be painted and still
   * be useable.
   * 
   * @return A <code>Dimension</code> representing the minimum size
   */
  public Dimension getMinimumSize()
  {
    int w = 0;
    int h = 0;
    int expandCount = 0;
    int nItems = _numItems;
    boolean haveSplitters = getStatusBarUI().getStaticSplitterPainter(this) != null;

    // Go through each of our children
    for (int i = 0; i < nItems; i++)
    {
      StatusBarItem item = _items[i];

      if (item.isVisible())
      {
        // Get the minimum size of the item
        Dimension dim = item.getMinimumSize();

        // Accumulate the child's minimum widths and maximum heights
        w += dim.width;

        if (dim.height > h)
          h = dim.height;

        // See if this child is expanding
        if (item.isExpanding() || haveSplitters)
          expandCount++;
      }
    }

    // Now that we've factored in the minimum widths of our children,
    // account for spacing between items and for a splitter on
    // expanding non-last items
    if (nItems > 0)
    {
      // The last item gets no splitter, so it is dropped from the splitter count.
      if (expandCount > 0 && isItemResizeAllowed())
      {
        // Don't count final expanding item when adding splitter width
        if (_items[nItems-1].isExpanding() || haveSplitters)
          expandCount--;

        // Example: visible minima 50, 30 and 20, splitters on, width 4, spacing 2: 100 + 2*(4+2) +
        // 2*2 = 116.
        w += (expandCount * (_itemSplitWidth + _itemSpacing));
      }

      // Spacing is counted for every item, visible or not.
      w += (nItems - 1) * _itemSpacing;
    }

    // Now ask ourselves to convert the inner size to an outer one and return it
    return convertInnerToOuterSize(w, h);
  }

  /**
   * Return the preferred size at which the status bar should
   * be displayed. The preferred size of a status bar is just
   * the minimum status bar size.
   *
   * @return The preferred size.
   */
  public Dimension getPreferredSize()
  {
    // Preferred size == minimum size
    return getMinimumSize();
  }

  /**
   * Layout the StatusBarItems so that they are "good citizens".
   */
  public void doLayout()
  {
    Dimension dim = getInnerSize();
    int nItems = _numItems;
    boolean haveSplitters = getStatusBarUI().getStaticSplitterPainter(this) != null;
    int rd = getActualReadingDirection();
    int x = (rd == LocaleUtils.DIRECTION_LEFTTORIGHT) ? 0 : dim.width;

    int totalW = 0;
    int h = 0;

    int numExpandingItems = 0;
    int numSplitters = 0;

    // Figure out how much space is available for items
    for (int i = 0; i < nItems; i++)
    {
      StatusBarItem item = _items[i];

      if (item.isVisible())
      {
        Dimension d = item.getMinimumSize();
        totalW += d.width;

        if (d.height > h)
          h = d.height;

        // Only non-last items are followed by a splitter.
        if ((item.isExpanding() || haveSplitters) &&
            isItemResizeAllowed() &&
            i < nItems - 1)
        {
          numSplitters++;
        }

        if (item.isExpanding())
          numExpandingItems++;
      }
    }

    // Calculate free space based on the total minimum size of children
    totalW += ((numSplitters * (_itemSplitWidth + _itemSpacing)) + ((nItems - 1) * _itemSpacing));
    // Free space is clamped at 0, so an undersized bar lays items out at their minimum widths.
    int free = (dim.width - totalW > 0) ? dim.width - totalW : 0;
    int localFree = free;
    int localExp = numExpandingItems;

    if (_lastFillWidth <= 0)
    {
      // we don't know what the previous fill width was
      _lastFillWidth = (dim.width - totalW  > 1) ? dim.width - totalW : 1;
    }

    for (int i = 0; i < nItems; i++)
    {
      StatusBarItem item = _items[i];

      if (item.isVisible())
      {
        Dimension d = item.getSize();

        if (d.width <= 0 || d.height <= 0)
          d = item.getMinimumSize();

        // The last item takes part even when it is not expanding, so it always absorbs whatever
        // free space is left.
        if (item.isExpanding() || i == nItems - 1)
        {
          // decrement loops
          localExp--;

          int cAdd = 0;

          // The final participating item gets all remaining free space, so the row always reaches
          // the full inner width.
          if (localExp <= 0)
          {
            // no more so, fill it up
            cAdd = localFree;
          }
          else
          {
            // hypothetical add the general fill
            if (_firstLayout)
            {
              // The first time, divide the free space evenly
              cAdd = free/numExpandingItems;
            }
            else
            {
              //calc % width of current item to old fill * free
              cAdd = ((int)((float)(d.width - item.getMinimumWidth())/
                        _lastFillWidth * free));

              //ugly clip
              if (cAdd > localFree)
              {
                cAdd = localFree;
              }
            }
          }

          // add to minimum width
          d.width = item.getMinimumWidth() + cAdd;
          //remove from free
          localFree = localFree - cAdd;
        }

        // Every item gets the bar's full inner height, not its own preferred height.
        item.setSize(d.width, dim.height);

        if (rd == LocaleUtils.DIRECTION_RIGHTTOLEFT)
        {
          x -= d.width;
          item.setLocation(x, 0);

          if (haveSplitters || item.isExpanding())
          {
            if (i < nItems - 1)
              x -= _itemSplitWidth + 2 * _itemSpacing;
          }
        }
        else
        {
          item.setLocation(x, 0);
          x += d.width + _itemSpacing;
          if (haveSplitters || item.isExpanding())
          {
            if (i < nItems - 1)
              x += _itemSplitWidth + _itemSpacing;
          }
        }
      }
    }

    // Remember this pass's free space as the reference for the next proportional split.
    _lastFillWidth = free;
    _firstLayout = false;
  }

  /**
   * Paint each of the separate items.
   */
  public void paintInterior(Graphics g)
  {
    int nItems = _numItems;

    // If we have no items, return
    if (nItems == 0)
      return;

    if (_firstLayout)
    {
      // Painting before any layout would use unset item bounds.
      doLayout();
    }

    // Retrieve some UI defaults
    StatusBarUI ui = getStatusBarUI();
    ui.getUIDefaults(getPaintContext());

    // Find out extra information about ourself
    Dimension dim = getInnerSize();
    int rd = getActualReadingDirection();
    Rectangle clip = g.getClipBounds();
    boolean resizeAllowed = isItemResizeAllowed();

    // Calculate x-location offset for item splitters
    int x0 = (rd == LocaleUtils.DIRECTION_RIGHTTOLEFT ? -_itemSpacing - _itemSplitWidth : _itemSpacing);

    StatusBarItem item = _items[0];
    // The first item only counts as expanding when another item follows, so a lone item never gets
    // a resizable splitter.
    boolean isExpanding =
      resizeAllowed && item.isExpanding() && (nItems > 1);
    int i = 0;
    Painter curSplPainter;

    // pairwise traverse the items ending with item == null
    while (item != null)
    {
      StatusBarItem nextItem = item;
      boolean nextIsExpanding = isExpanding;
      i++;
      if (i < nItems)
      {
        item = _items[i];
        isExpanding =
          resizeAllowed && item.isExpanding();
      }
      else
      {
        // this ends the traversal after the current item
        item = null;
        // After the last item, the next item counts as non-expanding.
        isExpanding = false;
      }

      // Get the bounds of the item being painted
      Rectangle bounds = nextItem.getBounds();

      // See if it needs to be painted
      if (bounds.intersects(clip))
      {
        // Paint the item
        nextItem.paint(g);

        // Choose the appropriate static/dynamic splitter
        if (nextIsExpanding)
        {
          if (isExpanding)
          {
            curSplPainter = ui.getCenterSplitterPainter(this);
          }
          else
          {
            if (rd == LocaleUtils.DIRECTION_RIGHTTOLEFT)
              curSplPainter = ui.getRightSplitterPainter(this);
            else
              curSplPainter = ui.getLeftSplitterPainter(this);
          }
        }
        else
        {
          curSplPainter = ui.getStaticSplitterPainter(this);
        }

        if (curSplPainter != null)
        {
          // Calculate the x position of painting
          int x = (bounds.x +
                   (rd == LocaleUtils.DIRECTION_RIGHTTOLEFT ?
                    x0 :  // RD=RTOL; offset from left is fixed
                    bounds.width + x0)); // RD=LTOR; offset from right
          // Do the actual painting
          curSplPainter.paint(nextItem,
                              g,
                              x,
                              0,
                              _itemSplitWidth,
                              dim.height);
        }
      }
    }
  }

  /**
   * Return the StatusBar's StatusBarUI.
   */
  protected final StatusBarUI getStatusBarUI()
  {
    return (StatusBarUI) getUI();
  }

  /**
   * Return the accessible context for a status bar.
   */
  protected AccessibleContext createAccessibleContext()
  {
    return new Access(this);
  }

  
  /**
   * Method for performing when we have a good candidate
   * for a split
   */
  private void _recalculateSlides(int leftC, int rightC)
  {
    int rd = getActualReadingDirection();
    
    // attempt to find left candidate
    if (leftC > -1)
    {
      _resizeLeft = 0;
      _leftCandidate = -1;
      
      // Search toward the leading edge for the nearest expanding item that is wider than its
      // minimum. Its spare width becomes the left slack.
      for (int i = leftC; i >= 0; i--)
      {
        StatusBarItem item = _items[i];
        if (item.isExpanding())
        {
          int resize = item.getSize().width - item.getMinimumWidth();
          
          // If we can reduce this child, done
          if (resize > 0)
          {
            _resizeLeft = resize;
            _leftCandidate = i;
            break;
          }
        }
      }

      // Failing to find an expanding child, use the original splitter item
      if (_leftCandidate < 0)
        _leftCandidate = _resizer;
    }
    
    // do right
    if (rightC > -1)
    {
      _resizeRight = 0;
      _rightCandidate = -1;
      
      // The right search starts after rightC, so the item at rightC itself is never chosen.
      for (int i = rightC + 1; i < _numItems; i++)
      {
        StatusBarItem item = _items[i];
        if (item.isExpanding())
        {
          int resize = item.getSize().width - item.getMinimumWidth();
          
          // If we can reduce this child, done
          if (resize > 0)
          {
            _resizeRight = resize;
            _rightCandidate = i;
            break;
          }
        }
      }
      
      // Failing to find an expanding child, use the rightmost
      if (_rightCandidate == -1)
      {
        StatusBarItem item = _items[_numItems - 1];
        
        // Right-to-left uses the last item's spare width. Left-to-right uses the gap between its
        // minimum right edge and the inner width.
        if (rd == LocaleUtils.DIRECTION_RIGHTTOLEFT)
          _resizeRight = item.getSize().width - item.getMinimumWidth();
        else
          _resizeRight = (getInnerBounds().width - 
                          (item.getLocation().x + item.getMinimumWidth()));
        
        _rightCandidate = _numItems - 1;
      }
    }
  }

  /**
   * Start the process of moving the splitter under the mouse, if any.
   */
  private void _handleMousePressed(MouseEvent e)
  {
    // Translate the point of the event into our local coordinates
    Point p = convertOuterToInterior(e.getX(), e.getY());
    _resizer = _getResizeCandidate(p.x);
    
    // With no splitter under the press, _resizer is -1, this call changes nothing, and later drags
    // return early.
    _recalculateSlides(_resizer, _resizer);
    
    // Start dragging
    _dragX = p.x;
    // Treating the press as a trailing move makes the first leading drag pick its right item.
    _direction = true;
  }
  
  /**
   * Stop drags and reset the drag state.
   */
  private void _handleMouseReleased(MouseEvent e)
  {
    _rightCandidate = -1;
    _leftCandidate = -1;
    _resizer = -1;
    _dragX = 0;
    _resizeRight = 0;
    _resizeLeft = 0;
  }
  
  /**
   * This handles changing the cursor for resize
   * from resize to default.
   */
  private void _handleMouseExited(MouseEvent e)
  {
    _restoreCursor();
  }
  
  /**
   * Handle a mouse dragged event by determining which item,
   * if any, we should resize.
   */
  private void _handleMouseDragged(MouseEvent e)
  {
    if (((_leftCandidate < 0) && (_rightCandidate < 0)) ||
        _resizer < 0)
    {
      // If either side candidate is invalid, we can't
      // do anything useful...
      return;
    }

    int delta;
    int rd = getActualReadingDirection();
    int dir;

    // Setup local copies
    int leftC = _leftCandidate;
    int rightC = _rightCandidate;

    Point p = convertOuterToInterior(e.getX(), e.getY());
    
    StatusBarItem leftItem = (leftC >= 0) ?
                                    _items[leftC] :
                                    null;

    StatusBarItem rightItem = (rightC >= 0) ?
                                     _items[rightC] :
                                     null;
                                     
    StatusBarItem resize = _items[_resizer];

    // Keep track if we get outside our left/right candidate
    // values
    int leftE = -1;
    int rightE = -1;
    
    // Positive dir means movement toward the trailing edge in reading order. Example:
    // left-to-right, _dragX 100, mouse at 95 gives dir -5.
    dir = (rd == LocaleUtils.DIRECTION_RIGHTTOLEFT) ? (_dragX - p.x) : (p.x - _dragX);
    delta = dir;

    if (dir <= 0)
    {
      // When reversing from a trailing drag, or on the first drag after a press, pick the right
      // item again: the first expanding item after the resizer, else the last item.
      if (_direction == true)
      {
        int rightBand = _numItems - 1;
        for (int i = _resizer + 1; i < _numItems - 1; i++)
        {
          if (_items[i].isExpanding())
          {
            rightBand = i;
            break;
          }
        }

        rightItem = _items[rightBand];
        Dimension rightSize = rightItem.getSize();
        _resizeRight = rightSize.width - rightItem.getMinimumWidth();
        _rightCandidate = rightBand;
        rightC = rightBand;
      }

      // Moving left, check for a left candidate with enough space
      if (_resizeLeft < -dir)
      {
        // There isn't enough available space, so resize as much
        // as that child will allow
        delta = -_resizeLeft;
        // Go left one
        leftE = leftC - 1;
      }
      else
        delta = dir;

      if (delta != 0)
      {
        // Resize the dragged child and reset the location of the
        // affected children
        Dimension size = leftItem.getSize();
        // A negative delta shrinks the left item, and the items up to the right candidate shift by
        // the same amount.
        leftItem.setSize(size.width + delta, size.height);

        if (rd == LocaleUtils.DIRECTION_RIGHTTOLEFT)
        {
          for (int i = leftC; i < rightC; i++)
          {
             Point point = _items[i].getLocation();
             _items[i].setLocation(point.x - delta, point.y);
          }
        }
        else
        {
          for (int i = rightC; i > leftC; i--)
          {
             Point point = _items[i].getLocation();
             _items[i].setLocation(point.x + delta, point.y);
          }
        }
      }
    }
    else if (dir > 0)
    {
      if (_direction == false)
      {
        leftE = _resizer;
      }

      // Moving right, check for a right candidate with enough space
      if (_resizeRight < dir)
      {
        delta = _resizeRight;
        // Go right one
        rightE = rightC + 1;
      }
      else
      {
        delta = dir;
      }

      Dimension d = resize.getSize();
      resize.setSize(d.width + delta, d.height);

      if (rd == LocaleUtils.DIRECTION_RIGHTTOLEFT)
      {
        for (int i = rightC - 1; i >= _resizer; i--)
        {
           Point point = _items[i].getLocation();
           _items[i].setLocation(point.x - delta, point.y);
        }
      }
      else
      {
        for (int i = _resizer + 1; i <= rightC; i++)
        {
           Point point = _items[i].getLocation();
           _items[i].setLocation(point.x + delta, point.y);
        }
      }
    }

    // The right item takes the opposite change, so the combined width of the slid items stays
    // constant.
    Dimension s = rightItem.getSize();
    rightItem.setSize(s.width - delta, s.height);

    // Always update our left and right size pairs...
    _resizeLeft += delta;
    _resizeRight -= delta;

    // Determine the left and right X locations to repaint
    int left = 0;
    int right = 0;
    Point innerRect;

    if (rd == LocaleUtils.DIRECTION_RIGHTTOLEFT)
    {
      left = _items[rightC].getLocation().x;
      innerRect = _items[leftC].getLocation();
      Dimension dim = _items[leftC].getSize();
      right = innerRect.x + dim.width;
    }
    else
    {
      left = _items[leftC].getLocation().x;
      innerRect = _items[rightC].getLocation();
      Dimension dim = _items[rightC].getSize();
      right = innerRect.x + dim.width;
    }

    Dimension dim = getSize();
    s = dim;
    
    // Add the internal border insets to get it in the right coords
    ImmInsets bInsets = getBorderInsets();
    // Item locations are interior coordinates, so shift by the left border inset before
    // repainting.
    left += bInsets.left;
    right += bInsets.left;
    
    paintImmediate(left, 0, right, s.height);
    
    // Recalculate if left/right edges are bad
    if (leftE > -1 || rightE > -1)
      _recalculateSlides(leftE, rightE);

    // Remember the old x orientation for the next drag...
    if (delta != 0)
      _dragX += (rd == LocaleUtils.DIRECTION_RIGHTTOLEFT) ? -delta : delta;

    // Remember which way we resized; some cases have precedence
    _direction = dir > 0 ? true : false;
  }

  /**
   * Go through to determine if we need to show a change to the resize
   * cursor, dependent upon the state of the point. This method gets
   * called regardless of dragging or not.
   */
  private void _handleMouseMoved(MouseEvent e)
  {
    // Translate the point of the event into our local coordinates
    Point p = convertOuterToInterior(e.getX(), e.getY());

    if (_getResizeCandidate(p.x) < 0)
    {
      _restoreCursor();
      return;
    }

    int rd = getActualReadingDirection();
    Rectangle bounds = getInnerBounds();
    bounds.x = bounds.y = 0;

    // If the splitter is outside of the pair...
    if (rd == LocaleUtils.DIRECTION_RIGHTTOLEFT)
    {
      // Get the location of the last child
      int lc = _items[_numItems-1].getLocation().x;
      // Right-to-left keeps the resize cursor only between the last item's left edge and the
      // trailing end of the bar.
      if (!bounds.contains(p.x, p.y) || p.x < lc)
        return;
    }
    else
    {
      int loc = _items[_numItems-1].getLocation().x;
      int r = loc + _items[_numItems-1].getSize().width;
      // Left-to-right keeps the resize cursor only inside the bar and left of the last item's
      // right edge.
      if (!bounds.contains(p.x, p.y) || p.x >= r)
        return;
    }

    _showResizeCursor();
  }

  private int _getResizeCandidate(int x)
  {
    int fudge = 0;
    
    // Bail out for components with less than two items
    if (_numItems < 2)
      return -1;

    // Retrieve the bounds of the status bar
    Rectangle bounds = getInnerBounds();
    bounds.x = bounds.y = 0;
    int centerY = (bounds.y + bounds.height) / 2;
    int rd = getActualReadingDirection();

    if (rd == LocaleUtils.DIRECTION_RIGHTTOLEFT)
    {
      // Find the two items that the event lies between
      for (int i = 1; i < _numItems; i++)
      {
        // If the right side of this child is smaller than the point,
        // we may have a splitter candidate here
        if (_items[i].getLocation().x + _items[i].getSize().width < x)
        {
          // Get at the accepting child
          StatusBarItem item = _items[i-1];

          // If the dragging point is contained within the bounds of
          // the splitter candidate, or the item is not
          // resizable, then we don't engage
          if (item.contains(x, centerY) || !item.isExpanding())
            return -1;

          // Success!  This is a valid resize candidate
          return i-1;
        }
      }
    }
    else
    {
      // Find the two items that the event lies between
      for (int i = 1; i < _numItems; i++)
      {
        // If the point we're checking is smaller than the left side
        // of this potential, we may have a splitter candidate here
        if (_items[i].getLocation().x > x)
        {
          // Get at the potential splitter
          StatusBarItem item = _items[i-1];

          // If the dragging point is contained within the bounds
          // of the splitter candidate, then we don't engage
          if (item.contains(x, centerY) || !item.isExpanding())
            return -1;

          // Success!  This is a valid resize candidate
          return i-1;
        }
      }
    }

    // No candidate is also returned for a point past the last item.
    return -1;
  }

  /**
   * Make the resize splitter cursor appear.
   */
  private void _showResizeCursor()
  {
    setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
  }

  /**
   * Restore the default cursor
   */
  private void _restoreCursor()
  {
    setCursor(Cursor.getDefaultCursor());
  }

  /**
   * Determine the width of the standard splitter item
   */
  private int _getSplitterWidth()
  {
    Painter p = getStatusBarUI().getCenterSplitterPainter(this);
    // Splitter width is the centre painter's minimum width, or 0 without one.
    return (p == null) ?
      0 :
      p.getMinimumSize(getPaintContext()).width;
  }

  /**
   * Return an array of integer values for the splitter point markers
   * in the status bar
   */
  private int[] _getSplitters(boolean resizable)
  {
    // Without resizing, no splitter positions of either kind are reported.
    if (!isItemResizeAllowed())
      return new int[0];

    int rd = getActualReadingDirection();

    // Calculate x-location offset for splitters
    int x0 = (rd == LocaleUtils.DIRECTION_RIGHTTOLEFT ? -_itemSpacing - _itemSplitWidth : _itemSpacing);
    // Unlike paintInterior, these positions include the left border inset.
    int dX = getBorderInsets().left;
    int index = 0;

    // Create an int array of maximum size
    int[] ar = new int[_numItems];

    // Iterate through each of our child items (except the last)
    // collecting the splitter positions of the requested kind
    for (int i = 0; i < _numItems - 1; i++)
    {
      StatusBarItem item = _items[i];

      if (resizable == item.isExpanding())
      {
        // Calculate the x position of painting
        Rectangle bounds = item.getBounds();
        int x = (bounds.x +
                 dX +
                 (rd == LocaleUtils.DIRECTION_RIGHTTOLEFT ?
                  x0 :  // RD=RTOL; offset from left is fixed
                  bounds.width + x0)); // RD=LTOR; offset from right
        ar[index] = x;
        index++;
      }
    }

    // Copy the information into a smaller array
    int[] out = new int[index];
    System.arraycopy(ar, 0, out, 0, index);
    return out;
  }

  /**
   * Utility - return the Accessible to use for the given item: its
   * component if that is Accessible, otherwise the item itself.
   */
  Accessible __getItemAccessible(StatusBarItem item)
  {
    // If this is a component-backed item, try to use the
    // component directly
    if (item instanceof StatusBarComponentItem)
    {
      Component c = ((StatusBarComponentItem) item).__getComponent();
      if (c instanceof Accessible)
        return (Accessible) c;
    }
    
    // All other items (and components that are not Accessible)
    // just use the item directly
    return item;
  }

  /**
   * Set until the first layout, so that doLayout can divide
   * the free space evenly the first time.
   */
  private boolean _firstLayout = true;
  
  // Minimum width for a status bar item
  private static final int _MINIMUM_WIDTH = 10;

  // List of StatusBarItem objects contained by this status bar
  private StatusBarItem[] _items;
  // Count of the children of this status bar
  private int             _numItems;

  // the amount we filled last time to keep percentages
  private int _lastFillWidth;
  // Width of a resizing splitter item (0 if dragging is disallowed)
  private transient int _itemSplitWidth;
  // Spacing between items
  private transient int _itemSpacing;

  // Number of pixels available to shrink a current non final
  // dynamic item
  private int _resizeLeft;
  // Number of pixels available to shrink a current final
  // dynamic item
  private int _resizeRight;
  // Source (i.e. the splitter) for the dragging operation
  private int _resizer;
  // The location of the source of dragging, to determine
  // how much the splitter has moved
  private int     _dragX;

  // Direction of the last drag: toward the trailing edge (true)
  // or toward the leading edge (false)
  private boolean _direction;

  // Values to determine the left and right items that we're sliding
  private int _leftCandidate;
  private int _rightCandidate;

  // Flag that we use to determine if item resizing is allowed
  private boolean _canResize;

  /**
   * Accessibility support: the items are the children.
   */
  private static class Access extends AccessibleLWComponent
  {
    public Access(StatusBar bar)
    {
      super(bar);
      _bar = bar;
    }

    public AccessibleRole getAccessibleRole()
    {
      return AccessibleRole.STATUS_BAR;
    }

    public int getAccessibleChildrenCount()
    {
      return _bar.getItemCount();
    }

    public Accessible getAccessibleChild(int index)
    {
      if (index < 0 || index >= _bar.getItemCount())
        return null;
      return _bar.getItem(index);
    }

    private final StatusBar _bar;
  }
}
