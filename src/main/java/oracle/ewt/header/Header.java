package oracle.ewt.header;

import java.awt.AWTEvent;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.PrintGraphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Dictionary;
import java.util.Enumeration;

import javax.accessibility.AccessibleContext;

import oracle.ewt.EwtComponent;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.dataSource.EmptyOneDDataSource;
import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.dataSource.OneDDataSourceEvent;
import oracle.ewt.dataSource.OneDDataSourceListener;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.graphics.Appearance;
import oracle.ewt.painter.AbstractPainter;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.PaintContextProxy;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.ComponentUI;
import oracle.ewt.plaf.TableHeaderUI;
import oracle.ewt.scrolling.ScrollableException;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.InputEventUtils;
import oracle.ewt.util.LocaleUtils;

/**
 A Header is a component that allows the user to move, resize,
 and select items independent of their current position on the
 component. This differs from a {@link oracle.ewt.table.Table}
 which does not allow the user to affect the order of the items
 in the data source.
 <p>
 Header may be used as the header for
 {@link oracle.ewt.tree.Tree Tree} or
 {@link oracle.ewt.table.Table Table}.  For example:
 <pre><code>
     Object dataArray[] = {"item 1","item 2","item 3",
                           "item 4","item 5"};

     Header header =
       new Header(new ArrayOneDDataSource(dataArray), true);

     Canvas canvas = new Canvas();
     canvas.setBehavior(new FixedLayoutBehavior());
     canvas.setLayoutData(header,
                          new FixedLayoutData(0,0,20,1));

     ScrollPane scrollPane = new ScrollPane();
     scrollPane.setHeaderAlignedCanvas(canvas);
 </code></pre>

 @see GeometryManager
 */
public class Header extends EwtComponent
{

    /**
     * PaintContext key for the item's appearance
     * @value
     */
    public static final Object KEY_APPEARANCE =
      "header.Appearance";
    
    /**
     * PaintContext key to see if the Header has depth.
     * @value
     */
    public static final Object KEY_DRAW_RAISED =
      "header.drawRaised";

    /**
     * Constructs a horizontal Header with no underlying
     * data source.
     */
    public Header()
    {
        this(null);
    }

    /**
     * Constructs a horizontal Header for viewing the supplied
     * data source.  If {@code dataSource} is null, an empty
     * data source will be used. Later, if necessary, a different
     * data source may be assigned with
     * {@link #setDataSource setDataSource}.
     */
    public Header(OneDDataSource dataSource)
    {
        this(dataSource,true);
    }

    /**
     * Constructs a new Header for viewing the supplied data source.
     * If {@code dataSource} is null, an empty
     * data source will be used. Later, if necessary, a different
     * data source may be assigned with
     * {@link #setDataSource setDataSource}.
     *
     * @param isHorizontal If true, then a horizontal Header is
     *                     created.  If false, a vertical header
     *                     is created.
     */
    public Header(OneDDataSource ds, boolean isHorizontal)
    {
        // A null source becomes the shared empty source, so _ds is never null and later code calls
        // it without checks.
        if (ds == null)
        {
            ds = EmptyOneDDataSource.getOneDDataSource();
        }

        _isHorizontal = isHorizontal;
        _ds = ds;
        _dsListener = new DSListen();
        // The same listener object is moved between sources in setDataSource, so it must stay the
        // one instance created here.
        _ds.addDataSourceListener(_dsListener);
        // The geometry manager starts sized to the source's current item count; later adds and
        // removes reach it only through DSListen.
        _gm = new GeometryManager(_ds.getItemCount());
        // Only a horizontal header follows the reading direction; a vertical one always lays out
        // top to bottom.
        if (isHorizontal)
          _gm.setReadingDirection(getActualReadingDirection());
        _canResize = true;
        _canMove = true;
        _drawSelected = true;
        _drawRaised = true;
        _scrollByItem = true;
        enableEvents(AWTEvent.MOUSE_EVENT_MASK |
                     AWTEvent.MOUSE_MOTION_EVENT_MASK |
                     AWTEvent.KEY_EVENT_MASK |
                     AWTEvent.FOCUS_EVENT_MASK);
        // This passes this class to updateUI(Class), which installs the UI only when handed
        // exactly this class.
        updateUI((headerClass == null) ? (headerClass = classForName("oracle.ewt.header.Header")) : headerClass);
    }

    /**
     * This returns the identifier for the default UI delegate.
     */
    public Object getUIClassID()
    {
        return "TableHeaderUI";
    }

    /**
     * Returns the border painter used to decorate each item
     * in the header.
     */
    public BorderPainter getHeaderItemBorderPainter()
    {
        // Cached from the UI on first use; setUI clears this cache, so a painter set explicitly is
        // also discarded when the UI changes.
        if (_borderPainter == null)
        {
            _borderPainter = ((TableHeaderUI)getUI()).getHeaderItemBorderPainter(this);
        }

        return _borderPainter;
    }

    /**
     * Sets the border painter used to decorate each item
     * in the header.
     *
     * @see oracle.ewt.table.Table#setTableItemBorderPainter
     * @see #getHeaderItemBorderPainter
     * @see #setFirstItemBorderPainter
     * @see #setLastItemBorderPainter
     * @see oracle.ewt.table.DefaultTableUI
     *
     * @beaninfo
     *      expert: true
     *     preferred: true
     */
    public void setHeaderItemBorderPainter(
      BorderPainter itemBorder)
    {
        // The setters compare by identity, so passing the same painter again neither invalidates
        // nor repaints.
        if (_borderPainter != itemBorder)
        {
            _borderPainter = itemBorder;
            invalidate();
            repaint();
        }
    }

    /**
     * Returns the border painter used to decorate the
     * first (or top) item in the header.
     * <p>
     * By default, this is provided by the UI Delegate.
     */
    public BorderPainter getFirstItemBorderPainter()
    {
        if (_firstBorderPainter == null)
        {
            _firstBorderPainter =
              ((TableHeaderUI)getUI()).getFirstItemBorderPainter(this);
        }

        return _firstBorderPainter;
    }

    /**
     * Sets the border painter used to decorate the
     * first (or top) item in the header.
     *
     * @see #getFirstItemBorderPainter
     * @see #setHeaderItemBorderPainter
     * @see #setLastItemBorderPainter
     * @see oracle.ewt.table.DefaultTableUI
     *
     * @beaninfo
     *      expert: true
     *     preferred: true
     */
    public void setFirstItemBorderPainter(
      BorderPainter firstBorder)
    {
        if (_firstBorderPainter != firstBorder)
        {
            _firstBorderPainter = firstBorder;
            invalidate();
            repaint();
        }
    }

    /**
     * Returns the border painter used to decorate the
     * last (or bottom) item in the header.
     * <p>
     * By default, this is provided by the UI Delegate.
     */
    public BorderPainter getLastItemBorderPainter()
    {
        if (_lastBorderPainter == null)
        {
            _lastBorderPainter =
              ((TableHeaderUI)getUI()).getLastItemBorderPainter(this);
        }

        return _lastBorderPainter;
    }

    /**
     * Sets the border painter used to decorate the
     * last (or bottom) item in the header.
     *
     * @see #getLastItemBorderPainter
     * @see #setHeaderItemBorderPainter
     * @see #setFirstItemBorderPainter
     * @see oracle.ewt.table.DefaultTableUI
     *
     * @beaninfo
     *      expert: true
     *     preferred: true
     */
    public void setLastItemBorderPainter(
      BorderPainter bottomBorder)
    {
        if (_lastBorderPainter != bottomBorder)
        {
            _lastBorderPainter = bottomBorder;
            invalidate();
            repaint();
        }
    }

    /**
     * Sets whether or not the header should decorate the
     * first (or top) edge. This is useful for decorating
     * the leading edge of vertical headers.
     *
     * @see #isFirstEdge
     * @beaninfo
     *      expert: true
     */
    public void setFirstEdge(boolean isFirstEdge)
    {
        if (isFirstEdge != _firstEdge)
        {
            _firstEdge = isFirstEdge;
            invalidate();
            repaint();
        }
    }

    /**
     * Whether or not the first (or top) edge should be decorated.
     * @see #setFirstEdge
     */
    public boolean isFirstEdge()
    {
        return _firstEdge;
    }


    /**
     * Sets whether or not the header should decorate the
     * last (or bottom) edge. This is useful for decorating
     * the trailing edge of vertical headers.
     *
     * @see #isLastEdge
     * @beaninfo
     *      expert: true
     */
    public void setLastEdge(boolean isLastEdge)
    {
        if (_lastEdge != isLastEdge)
        {
            _lastEdge = isLastEdge;
            invalidate();
            repaint();
        }
    }

    /**
     * Whether or not the last (or bottom) edge should be decorated.
     * @see #setLastEdge
     */
    public boolean isLastEdge()
    {
        return _lastEdge;
    }

    /**
     * Adds a {@code HeaderSelectListener}
     * to be notified when items in the Header are selected
     * or deselected.
     *
     * @param l the listener
     */
    public synchronized void addSelectListener(
      HeaderSelectListener l)
    {
        // Listener managers are created on the first add; removing a listener before any add is a
        // no-op.
        if (_selectListeners == null)
          _selectListeners = new ListenerManager();
        _selectListeners.addListener(l);
    }

    /**
     * Removes a {@code HeaderSelectListener}
     * from being notified when items in the Header are selected
     * or deselected.
     *
     * @param l the listener
     */
    public synchronized void removeSelectListener(
      HeaderSelectListener l)
    {
        if (_selectListeners != null)
          _selectListeners.removeListener(l);
    }

    /**
     * Adds a {@code HeaderResizeListener}
     * to be notified when items in the Header are resized.
     *
     * @param l the listener
     */
    public synchronized void addResizeListener(
      HeaderResizeListener l)
    {
        if (_resizeListeners == null)
          _resizeListeners = new ListenerManager();
        _resizeListeners.addListener(l);
    }

    /**
     * Removes a {@code HeaderResizeListener}
     * from being notified when items in the Header are resized.
     *
     * @param l the listener
     */
    public synchronized void removeResizeListener(
      HeaderResizeListener l)
    {
        if (_resizeListeners!= null)
          _resizeListeners.removeListener(l);
    }

    /**
     * Adds a {@code HeaderMoveListener} to be notified when items
     * in the {@code Header} are moved.
     */
    public synchronized void addMoveListener(
      HeaderMoveListener l)
    {
        if (_moveListeners == null)
          _moveListeners = new ListenerManager();
        _moveListeners.addListener(l);
    }

    /**
     * Removes a {@code HeaderMoveListener} from being notified when
     * items in the {@code Header} are moved.
     */
    public synchronized void removeMoveListener(
      HeaderMoveListener l)
    {
        if (_moveListeners != null)
          _moveListeners.removeListener(l);
    }

    /**
     * Adds a listener to be notified when a header item is
     * scrolled into view.
     */
    public synchronized void addScrollListener(
      HeaderScrollListener l)
    {
        if (_scrollListeners == null)
          _scrollListeners = new ListenerManager();
        _scrollListeners.addListener(l);
    }

    /**
     * Removes a listener that has been notified when a header
     * item is scrolled into view.
     */
    public synchronized void removeScrollListener(
      HeaderScrollListener l)
    {
        if (_scrollListeners != null)
          _scrollListeners.removeListener(l);
    }

    /**
     * Adds a listener to be notified when the focus item is about
     * to change, and when it has changed.
     */
    public synchronized void addFocusListener(
      HeaderFocusListener l)
    {
        if (_focusListeners == null)
          _focusListeners = new ListenerManager();
        _focusListeners.addListener(l);
    }

    /**
     * Removes a listener that has been notified when the
     * focus item is about to change, and when it has changed.
     */
    public synchronized void removeFocusListener(
      HeaderFocusListener l)
    {
        if (_focusListeners != null)
          _focusListeners.removeListener(l);
    }

    /**
     * For the HeaderItem at {@code index}, identify its position
     * in relation to the other visible items.  An item may only
     * move amongst the set of items that are visible.  Moving an
     * item does not affect the order in the data source.
     */
    public synchronized void setItemVisibleIndex(int index, int newVOrder)
    {
        // Moving an item to the position it already has returns without layout, repaint or
        // accessibility notice.
        if (getItemVisibleIndex(index) == newVOrder)
        {
            return;
        }

        // need to know where item is on screen currently
        int prevPos = _gm.getItemPosition(index);
        // The on-screen test and the position must both be taken before the geometry manager
        // reorders the item.
        boolean onscreen = isItemOnScreen(index);
        _gm.setItemVisibleIndex(index, newVOrder);
        // Reordering changes every later item's position, so the canvas is laid out again and
        // resized before the new on-screen test.
        Dimension preferredSize = layoutCanvas();

        setCanvasSize(preferredSize.width, preferredSize.height);
        boolean onScreenNow = isItemOnScreen(index);

        // If the item is off screen both before and after the move, nothing visible changed and no
        // repaint is queued.
        if (onscreen || onScreenNow)
        {
            if (onScreenNow && onscreen)
            {
                Dimension sz = getInnerSize();
                int mergedPosition = _gm.getItemPosition(index);

                // Everything from the smaller of the old and new positions onward has shifted. For
                // example, an item moved from 300 to 100 repaints from 100 to the end of the inner
                // area.
                if (prevPos < mergedPosition)
                  mergedPosition = prevPos;
                Point canvasOrigin = getCanvasOrigin();

                // The cross-axis start is the negated origin, which is the first visible row or
                // column of the canvas.
                if (isHorizontal())
                {
                    repaintCanvas(mergedPosition,
                                  -canvasOrigin.y,
                                  sz.width, sz.height);
                }
                else
                {
                    repaintCanvas(-canvasOrigin.x,
                                  mergedPosition,
                                  sz.width, sz.height);
                }
            }
            else
            {
                // if the canvas has moved areas of the canvas will need to
                // be repainted due to clipping from the inner bounds
                repaintCanvas();
            }
        }

        _fireVisibleDataChanged();
    }

    /*
     * For when a developer wants to get a particular item's
     * place in the order.
     */
    public int getItemVisibleIndex(int index)
    {
        // Takes a data-source index and returns that item's position in the visual order.
        return _gm.convertDSIndexToVIndex(index);
    }

    public int getItemCount()
    {
        return _ds.getItemCount();
    }

    /**
     * Returns whether the header is horizontal.
     * @return true if the header is a horizontal
     *         header and false if it's vertical.
     */
    public boolean isHorizontal()
    {
        return _isHorizontal;
    }

    /**
     * Items in the header can be selectable.  This value indicates
     * whether or not the painter references selection when it
     * paints the item.
     *
     * @value true
     * @readable
     * @writeable
     * @group drawing
     * @beaninfo
     *     attribute: visualUpdate true
     *   description: whether the header paints selected items
     *                differently than the others
     */
    public boolean getDrawSelected()
    {
        return _drawSelected;
    }

    /**
     * @see #getDrawSelected
     */
    public void setDrawSelected(boolean drawSel)
    {
        if (getDrawSelected() != drawSel)
        {
            _drawSelected = drawSel;
            repaintCanvas();
        }
    }

    /**
     * Paint data with the name header.drawRaised will have a Boolean value.
     * @value true
     * @readable
     * @writeable
     * @group drawing
     * @beaninfo
     *     expert: true
     *       bound: false
     *   description: whether the header paints three-dimensionally
     */
    public boolean getDrawRaised()
    {
        return _drawRaised;
    }

    /**
     * @see #getDrawRaised
     */
    public void setDrawRaised(boolean raised)
    {
        if (raised != getDrawRaised())
        {
            _drawRaised = raised;
            repaintCanvas();
        }
    }

    /**
     * Sets the HeaderSelection model that will be used to interpret
     * mouse events occurring on the Header.
     */
    public void setHeaderSelection(HeaderSelection selection)
    {
        if (_headerSelection != null)
          _headerSelection.setParent(null);

        _headerSelection = selection;

        _headerSelection.setParent(this);

        repaintCanvas();
    }

    /**
     * Returns the HeaderSelection model being used to interpret
     * mouse events occurring on the Header.
     * <p>
     * By default, this is a {@link SingleItemSelection}.
     */
    public HeaderSelection getHeaderSelection()
    {
        if (_headerSelection == null)
        {
            _headerSelection = new SingleItemSelection();
            _headerSelection.setParent(this);
        }

        return _headerSelection;
    }

    /**
     * Returns the number of items that are partially or completely
     * on screen; only items starting within the inner bounds are counted.
     */
    public int getOnScreenItemCount()
    {
        int retval = 0;
        int firstItemOnScreen = getFirstItemOnScreen();
        int items = getItemCount();

        // A first item of -1 means no item lies at the scrolled offset, so the count is zero.
        if (items == 0 || firstItemOnScreen == -1)
          return 0;

        // distance canvas has been scrolled
        Point p = getCanvasOrigin();
        // width/height of canvas area
        Dimension sz = getCanvasSize();
        // width/height of inner bounds
        Dimension innerSize = getInnerSize();
        p.x = -p.x; // repositive origin horizontally
        p.y = -p.y; // repositive origin vertically
        int edge = 0; // last edge of possibly visible region

        if (isHorizontal())
        {
            // The visible region ends at the scroll offset plus the inner size, clamped to the
            // canvas end. For example, origin -50 and inner width 200 give an edge at 250.
            edge = p.x + innerSize.width;

            if (edge > sz.width)
              edge = sz.width;
        }
        else
        {
            edge = p.y + innerSize.height;

            if (edge > sz.height)
              edge = sz.height;
        }

        // The walk runs in visual order from the first item on screen and stops at the first
        // visible item that starts at or past the edge. With items starting at 40, 120, 200 and
        // 260 and an edge of 250, it counts 3.
        int item = firstItemOnScreen;
        int vitem = _gm.convertDSIndexToVIndex(item);
        for (; vitem < items; vitem++)
        {
            item = _gm.convertVIndexToDSIndex(vitem);
            if (!_gm.isItemVisible(item))
              continue;

            // how far this item begins into the canvas
            int itemPos = _gm.getItemPosition(item);

            /* if the initial position of the item is on
             * screen, then the item is on screen
             */
            if (itemPos < edge)
            {
                retval++;
            }
            else
            {
                break;
            }
        }

        return retval;
    }

    /**
     * @see #getFirstItemOnScreen
     */
    public void setFirstItemOnScreen(int firstItemOnScreen)
    {
        // The index must be in range and the item must be visible; otherwise this throws
        // IllegalArgumentException.
        if (firstItemOnScreen < 0 ||
            firstItemOnScreen >= getItemCount() ||
            !_gm.isItemVisible(firstItemOnScreen))
        {
            throw new IllegalArgumentException();
        }

        if (isHorizontal())
        {
            // With no canvas size there is no geometry to scroll by, so the request is parked in
            // _firstItem and applied by _checkForFirstItem after layout.
            if (getCanvasWidth() == 0)
            {
                _firstItem = firstItemOnScreen;
                return;
            }
        }
        else
        {
            if (getCanvasHeight() == 0)
            {
                _firstItem = firstItemOnScreen;
                return;
            }
        }
        
        // The parked request is cleared first, so getFirstItemOnScreen is computed from the origin
        // set below.
        _firstItem = -1;

        Point pNow = getCanvasOrigin();
        int v = 0;

        // v counts the visible items with a lower data-source index; that count is the scroll
        // value passed to the offset conversion.
        for (int i = 0; i < firstItemOnScreen; i++)
        {
            if (isItemVisible(i))
              v++;
        }

        if (isHorizontal())
        {
            int hValue = getHOffsetOfValue(v);
            setCanvasOrigin(hValue, pNow.y);
        }
        else
        {
            int vValue = getVOffsetOfValue(v);
            // y value at top
            setCanvasOrigin(pNow.x, vValue);
        }
    }

    /**
     * The first item painted.  If any of the items in the
     * canvas is partially on screen, then the first item on
     * screen is the item that is partially on screen.
     *
     * @see #setFirstItemOnScreen
     * @readable
     * @writeable
     */
    public int getFirstItemOnScreen()
    {
        // A parked request from setFirstItemOnScreen overrides the computed answer until the
        // canvas has a size.
        if (_firstItem != -1)
        {
            return _firstItem;
        }

        Point p = getCanvasOrigin();

        // horizontal only cares about the x axis
        if (isHorizontal())
        {
            // The origin is zero or negative when scrolled, so its negation is the canvas offset
            // at the leading edge. The result is -1 when no item is there.
            int x = -p.x;

            return _gm.getItemAt(x);
        }
        else
        {
            // vertical doesn't care about x
            return _gm.getItemAt(-p.y);
        }
    }

    /**
     * Can the Header items be resized?
     *
     * @see #getCanMoveItems
     * @readable
     * @writeable
     */
    public boolean getCanResizeItems()
    {
        return _canResize;
    }

    /**
     * @see #getCanResizeItems
     */
    public void setCanResizeItems(boolean resizable)
    {
        _canResize = resizable;
    }

    /**
     * Can the Header items be moved?
     *
     * @see #getCanResizeItems
     * @readable
     * @writeable
     */
    public boolean getCanMoveItems()
    {
        return _canMove;
    }

    /**
     * @see #getCanMoveItems
     */
    public void setCanMoveItems(boolean canMove)
    {
        _canMove = canMove;
    }

    /**
     * @value true
     * @readable
     * @writeable
     */
    public boolean isItemMovable(int i)
    {
        // The header-wide switch overrides any per-item setting.
        if (!getCanMoveItems())
          return false;

        if (_notmovable == null)
        {
            return true;
        }

        // The store holds TRUE for items that may not move; a null or FALSE entry means movable.
        Object obj = _notmovable.getData(i);

        if (Boolean.TRUE.equals(obj))
        {
            return false;
        }

        return true;
    }

    /**
     *
     * @see #isItemMovable
     */
    public void setItemMovable(int i, boolean able)
    {
        if (_notmovable == null)
        {
            // The store is created lazily with the current item count and is kept aligned by the
            // add and remove handlers.
            _notmovable = new ArrayOneDDataSource(getItemCount());
        }
        // The sense is inverted because the store records "not movable".
        Boolean b = able ? Boolean.FALSE : Boolean.TRUE;

        _notmovable.setData(i, b);
    }

    /**
     * @value true
     * @readable
     * @writeable
     */
    public boolean isItemResizable(int i)
    {
        if (!getCanResizeItems())
          return false;

        if (_notresizable == null)
        {
            return true;
        }

        Object obj = _notresizable.getData(i);

        if (Boolean.TRUE.equals(obj))
        {
            return false;
        }

        return true;
    }

    /**
     *
     * @see #isItemResizable
     */
    public void setItemResizable(int i, boolean able)
    {
        if (_notresizable == null)
        {
            _notresizable = new ArrayOneDDataSource(getItemCount());
        }
        Boolean b = able ? Boolean.FALSE : Boolean.TRUE;

        _notresizable.setData(i, b);
    }

    /**
     * Sets the handler for keyboard events.
     * @param k The handler for keyboard events
     * @beaninfo
     *     expert: true
     */
    public void setHeaderKeyHandler(HeaderKeyHandler k)
    {
        _keyHandler = k;
    }

    /**
     * Query the HeaderKeyHandler.
     */
    public HeaderKeyHandler getHeaderKeyHandler()
    {
        if (_keyHandler == null)
        {
            _keyHandler =
              StandardHeaderKeyHandler.getHeaderKeyHandler();
        }

        return _keyHandler;
    }

    /**
     * Get the index of the item that has focus.
     */
    public int getFocusItem()
    {
        return _focusItem;
    }

    /**
     * Set the item that has focus, generating focus item
     * changing and changed events.
     *
     * @return false if the change was cancelled
     */
    public boolean setFocusItem(int i)
    {
        // Re-setting the current focus item succeeds without firing any event.
        if (i == _focusItem)
        {
            return true;
        }

        freezeRepaints();
        // Repaints are frozen while both items repaint; the finally block unfreezes them even on
        // the cancelled early return.
        try
        {
            // 2011: focus item changing
            if (fireCancelableEvent(2011, i))
            {
                // A listener cancelled the focus-changing event, so _focusItem is left as it was.
                return false;
            }
            else
            {
                int oldItem = _focusItem;
            
                if (oldItem != -1) paintItem(oldItem);

                // Both the old and the new focus item are repainted; -1 on either side means no
                // item and is skipped.
                _focusItem = i;

                if (_focusItem != -1) paintItem(_focusItem);

                /*
                 * When the focus changes, and a
                 * keyboard up event occurs, the
                 * item will not be unarmed.
                 */
                if (getArmedItem() != -1)
                {
                    setArmedItem(-1);
                }

                // 2012: focus item changed
                fireEvent(2012, i);
                // The accessibility notice follows the changed event, so listeners see the new
                // focus item first.
                _fireActiveEvent(oldItem, _focusItem);
            }
        }
        finally
        {
            unfreezeRepaints();
        }
        return true;
    }

    private void _fireActiveEvent(int oldItem, int newItem)
    {
        AccessibleContext ac = accessAccessibleContext();
        if (ac != null)
        {
            ac.firePropertyChange(AccessibleContext.ACCESSIBLE_ACTIVE_DESCENDANT_PROPERTY,
                                  ac.getAccessibleChild(oldItem),
                                  ac.getAccessibleChild(newItem));
        }
    }

    /*
     * In RTL, the canvas needs to be repositioned after the set.
     *
     * @see EwtComponent#setCanvasSize
     *
     * @implspec OVERRIDE
     */
    public void setCanvasSize(int w, int h)
    {
        if (isHorizontal() && getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT)
        {
            // The old width must be read before the superclass applies the new size, since the
            // origin is shifted by the difference.
            int oldWidth =  getCanvasSize().width;
            freezeRepaints();
            try
            {
                super.setCanvasSize(w, h);
                int innerWidth = getInnerSize().width;

                // An inner width of 0 means the component has no bounds yet, so the origin is left
                // alone.
                if (innerWidth != 0)
                {
                    Dimension canvasSize = getCanvasSize();
                    int width = canvasSize.width;
                    Point origin = getCanvasOrigin();
                    // On the first sizing, the canvas is right-aligned. For example, inner 300 and
                    // canvas 500 give origin -200, which shows the right end.
                    if (oldWidth == 0)
                    {
                        // no component yet, use inner bounds
                        // don't have to consider canvas > innerWidth
                        // because this just applies for the initial value.
                        origin.x = innerWidth - width;
                    }
                    else
                    {
                        // Shifting by the width change keeps the right edge fixed. For example, a
                        // canvas growing from 500 to 600 at origin -200 moves to -300.
                        origin.x += (oldWidth - width);
                        // A positive origin would leave a gap at the left. A canvas wider than the
                        // inner area is pinned at 0; a narrower one is right-aligned.
                        if (origin.x > 0)
                        {
                            if (width > innerWidth)
                            {
                                origin.x = 0;
                            }
                            else if (origin.x + width > innerWidth)
                            {
                               origin.x =  innerWidth - width;
                            }
                        }
                    }
                    // This goes through the overriding setCanvasOrigin, which applies its own
                    // right-to-left clamp.
                    setCanvasOrigin(origin.x, origin.y);
                }
            }
            finally
            {
                unfreezeRepaints();
            }
        }
        else
        {
            super.setCanvasSize(w, h);
        }
    }

    /*
     * In RTL, the canvas position needs to stay fixed for the last
     * item while the component grows.
     *
     * @see EwtComponent#setCanvasOrigin
     *
     * @implspec OVERRIDE
     */
    public void setCanvasOrigin(int x, int y)
    {
        if (isHorizontal() && (getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT))
        {
            int width = getCanvasSize().width;
            int innerWidth = getInnerSize().width;

            // In right-to-left, the canvas may not end short of the right inner edge. For example,
            // inner 300, canvas 500 and x -250 become -200.
            if (x + width < innerWidth)
              x = innerWidth - width;
        }
        super.setCanvasOrigin(x, y);
        // Every origin change, in either direction, is reported to accessibility as changed
        // visible data.
        _fireVisibleDataChanged();
    }

    /*
     * @see EwtComponent#attachVAdjustable
     * @throws ScrollableException
     */
    public void attachVAdjustable(Adjustable a)
      throws ScrollableException
    {
        // A horizontal header accepts only a horizontal adjustable, and a vertical one only a
        // vertical adjustable; the other kind throws ScrollableException.
        if (isHorizontal())
        {
            throw new ScrollableException();
        }
        // One slot serves either orientation, since a header scrolls along one axis only.
        _adjustable = a;
    }

    /*
     * @see EwtComponent#attachHAdjustable
     * @throws ScrollableException
     */
    public void attachHAdjustable(Adjustable a)
      throws ScrollableException
    {
        if (!isHorizontal())
        {
            throw new ScrollableException();
        }
        _adjustable = a;
    }

    /*
     * @see EwtComponent#detachAdjustable
     */
    public void detachAdjustable(Adjustable a)
      throws ScrollableException
    {
        // Only the adjustable held here is cleared; any other is left to the superclass.
        if (a == _adjustable)
        {
            _adjustable = null;
        }
        else
        {
            super.detachAdjustable(a);
        }
    }

    /*
     * Returns the attached Adjustable if the Header is horizontal.
     *
     * @see EwtComponent#getHAdjustable
     */
    public Adjustable getHAdjustable()
    {
        return isHorizontal() ?
          _adjustable :
          null;
    }

    /*
     * Returns the attached Adjustable if the Header is vertical.
     *
     * @see EwtComponent#getVAdjustable
     */
    public Adjustable getVAdjustable()
    {
        return !isHorizontal() ?
          _adjustable :
          null;
    }

    /*
     * A horizontal header scrolls horizontally only.
     *
     * @implspec OVERRIDE
     */
    public boolean isHScrollable()
    {
        return isHorizontal();
    }

    /*
     * @implspec OVERRIDE
     */
    public boolean isVScrollable()
    {
        return !isHorizontal();
    }

    /**
     * If true then the adjustable value is based on items and
     * their index rather than the contents of the canvas and
     * its size.
     * <p>
     * For example, if this is true then if the user clicks on
     * the stepper at the bottom of a vertical scrollbar that
     * scrolls this Header, then the scrollbar will move one
     * item's worth of height.  If the scroll by item is false,
     * then the scrollbar scrolls one autoscroll increment.
     * <p>
     * If the header is not inside of a scrollpane, then this
     * value has no effect on the behavior of the Header.
     *
     * @see #getScrollByItem
     * @readable
     * @beaninfo
     *       preferred: true
     */
    public void setScrollByItem(boolean yesno)
    {
        if (yesno != getScrollByItem())
        {
            // The current canvas size is applied again so the size-dependent scrolling state is
            // rebuilt under the new mode.
            _scrollByItem = yesno;
            Dimension canvasSize = getCanvasSize();
            setCanvasSize(canvasSize.width, canvasSize.height);
        }
    }

    /**
     *
     * @see #setScrollByItem
     * @writeable
     */
    public boolean getScrollByItem()
    {
        return _scrollByItem;
    }

    /**
     * An input handler can be installed to receive the semantic events
     * described by the {@link HeaderItemInputHandler} interface instead of
     * processing the raw mouse listeners. This allows the UI to delegate
     * processing of high level events to the installed object.
     *
     * @param h the new input handler
     * @see #getItemInputHandler
     * @see HeaderItemInputHandler
     */
    public void setItemInputHandler(HeaderItemInputHandler h)
    {
        _inputHandler = h;
    }

    /**
     * Returns the input handler used during event processing.
     * This returns the NullInputHandler by default.
     *
     * @see #setItemInputHandler
     * @see NullInputHandler
     */
    public HeaderItemInputHandler getItemInputHandler()
    {
        if (_inputHandler == null)
        {
            _inputHandler = NullInputHandler.getHeaderItemInputHandler();
        }

        return _inputHandler;
    }

    /**
     * Returns the default HeaderItemPainter installed for the Header
     * object.
     * This method is retained for compatibility.
     * For new applications, getPainter should be used instead.
     * 
     */
    public final HeaderItemPainter getDefaultItemPainter()
    {
        return _itemPainter;
    }

    /**
     * This method is provided for compatibility.
     * For new applications, setPainter should be used instead.
     */
    public final void setDefaultItemPainter(
      HeaderItemPainter p)
    {
        // The legacy painter is recorded only so getDefaultItemPainter can return it.
        if (p != getDefaultItemPainter())
        {
            _itemPainter = p;
        }

        // A new adapter is built on every call, so setDefaultPainter always sees a different
        // object and always repaints.
        setDefaultPainter(new PainterAdapter(p));
    }

    /**
     * Set the default painter for the Header.  The default painter is
     * used for each {@link #getPainter individual item} that does not
     * override the default value.  The Header will repaint if the
     * painter is changed.
     *
     * @readable
     * @writeable
     * @beaninfo
     *   expert: true
     *  attribute: visualUpdate true
     */
    public void setDefaultPainter(Painter p)
    {
        if (p != _defaultPainter)
        {
            _defaultPainter = p;
            repaintCanvas();
        }
    }

    /**
     * Query the default painter.
     * @see #setDefaultPainter
     */
    public Painter getDefaultPainter()
    {
        if (_defaultPainter == null)
        {
            _defaultPainter =
              ((TableHeaderUI)getUI()).getDefaultPainter(this);
        }

        return _defaultPainter;
    }

    /**
     * Sets the HeaderItemPainter for an individual item
     * in the Header.
     */
    public final void setItemPainter(int item,
                                     HeaderItemPainter p)
    {
        if (_itemPainters == null)
        {
            _itemPainters =
              new ArrayOneDDataSource(getItemCount());
        }

        // The legacy painter is kept for getItemPainter, while painting uses the adapted Painter
        // stored through setPainter.
        _itemPainters.setData(item, p);

        setPainter(item, new PainterAdapter(p));
    }

    /**
     * Returns the HeaderItemPainter for an individual item
     * in the Header.
     * If the item does not have a specifically installed painter,
     * then the default painter is returned
     * This method is retained for compatibility.
     * For new applications, getPainter should be used instead.
     *
     * @see #getDefaultItemPainter
     */
    public final HeaderItemPainter getItemPainter(int item)
    {
        if (_itemPainters != null)
        {
            Object o = _itemPainters.getData(item);

            if (o != null)
              return (HeaderItemPainter)o;
        }

        // default item painter
        return getDefaultItemPainter();
    }

    /**
     * Return the Painter for an individual item.  If the item does not
     * have a {@link #setPainter specific painter}, the Header returns the
     * same value returned by {@link #getDefaultPainter}.
     * @see #setPainter
     */
    public Painter getPainter(int row)
    {
        // A null entry, or no per-item store at all, falls back to the default painter.
        if (_painters != null)
        {
            Object o = _painters.getData(row);

            if (o != null)
              return (Painter)o;
        }

        return getDefaultPainter();
    }

    /**
     * Set the Painter for an individual item.
     * @readable
     * @writeable
     * @beaninfo
     *  attribute: visualUpdate true
     */
    public void setPainter(int index, Painter p)
    {
        if (_painters == null)
        {
            _painters = new ArrayOneDDataSource(getItemCount());
        }

        _painters.setData(index, p);
    }

    /**
     * Sets the Appearance attributes used by the Header
     * to paint the cells.  A copy of the given Appearance is kept.
     *
     * @readable
     * @beaninfo
     *       preferred: true
     */
    public void setAppearance(Appearance a)
    {
        // Only a copy is kept, so later changes to the caller's object have no effect on the
        // header.
        _appearanceObject = a.copy();
        repaintCanvas();
    }

    /**
     * Gets a copy of the Appearance attributes being used by the Header
     * to paint the cells.
     *
     * @writeable
     */
    public Appearance getAppearance()
    {
        // A copy is returned, so changing it does not change what the header paints.
        return _getAppearance().copy();
    }

    /**
     * Returns a copy of the appearance used to paint items
     * in the Header.
     */
    public Appearance getItemAppearance(int index)
    {
        return _getItemAppearance(index).copy();
    }

    /**
     * Sets the appearance used for a particular item.
     * @readable
     * @writeable
     * @beaninfo
     *   attribute: visualUpdate true
     */
    public void setItemAppearance(
      int index, Appearance g)
    {
        if (_itemGraphics == null)
        {
            _itemGraphics = new ArrayOneDDataSource(getItemCount());
        }

        // A copy is stored, as with setAppearance; no repaint is queued here.
        _itemGraphics.setData(index, g.copy());
    }

    /**
     * Sets the size of a specific item in the Header.
     */
    public void setItemSize(int i, int newSize)
    {
        freezeRepaints();
        try
        {
            // The finally block also unfreezes repaints on the unchanged-size early return.
            int oldSize = getItemSize(i);

            // An unchanged size causes no layout, repaint or accessibility notice.
            if (oldSize == newSize)
              return;

            _gm.setItemSize(i, newSize);
            Dimension preferredSize = layoutCanvas();

            // during a resize, we don't change the canvas size
            // if it isn't directly affected. Otherwise it works.
            if (_state == _RESIZE)
            {
                // During a mouse resize, the canvas only grows, except in right-to-left, where it
                // always takes the new size. The resized event later applies the full laid-out
                // size.
                if (isHorizontal())
                {
                    if ((preferredSize.width > getCanvasSize().width) ||
                        (getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT))
                    {
                        setCanvasSize(preferredSize.width, preferredSize.height);
                    }
                }
                else
                {
                    if (preferredSize.height > getCanvasSize().height)
                      setCanvasSize(preferredSize.width, preferredSize.height);
                }
            }
            else
            {
                // Outside a mouse resize, the canvas always takes the laid-out size, including
                // shrinking.
                setCanvasSize(preferredSize.width, preferredSize.height);
            }

            // Only an on-screen item in a layout that is not right-to-left gets the partial
            // repaint below.
            if (isItemOnScreen(i) && getActualReadingDirection() != LocaleUtils.DIRECTION_RIGHTTOLEFT)
            {
                Dimension sz = getInnerSize();
                Point p = getCanvasOrigin();
                int topOfRepaintRegion = _gm.getItemPosition(i);

                if (isHorizontal())
                {
                    // The repaint starts at the item or at the leading visible edge, whichever is
                    // later, and runs to the end of the inner area, because every later item has
                    // shifted. For example, origin -100 and an item at 60 start the repaint at
                    // 100.
                    if (topOfRepaintRegion < -p.x)
                      topOfRepaintRegion = -p.x;

                    repaintCanvas(topOfRepaintRegion,
                                  -p.y,
                                  sz.width,
                                  sz.height);
                }
                else
                {
                    if (topOfRepaintRegion < -p.y)
                      topOfRepaintRegion = -p.y;
                    repaintCanvas(-p.x, topOfRepaintRegion, sz.width, sz.height);
                }
            }
            _fireVisibleDataChanged();
        }
        finally
        {
            unfreezeRepaints();
        }
    }

    /**
     * Returns the size of an item in the Header.
     */
    public int getItemSize(int item)
    {
        return _gm.getItemSize(item);
    }

    /**
     * Sets the visibility of an item in the Header.
     * The focus item changes to the item if it is being made
     * visible, or to no item if the item is being made hidden.
     */
    public void setItemVisible(int index, boolean shouldBeVisible)
    {
        // Focus moves before the unchanged-visibility check, so even a call that changes nothing
        // moves focus, and hiding clears focus whichever item held it.
        if (shouldBeVisible)
        {
            setFocusItem(index);
        }
        else
        {
            setFocusItem(-1);
        }

        /*
         * Toggling an item's visibility doesn't
         * change the first item on the screen because
         * the index of all items stays the same.
         * Therefore, there's no need to check to see
         * if we need to reset the item to start from.
         */
        if (isItemVisible(index) == shouldBeVisible)
        {
            return;
        }
        // The repaint comes from invalidating the canvas, not from a region repaint.
        _gm.setItemVisible(index, shouldBeVisible);
        invalidateCanvas();
        if (!shouldBeVisible)
        {
          // remove selection from items being hidden
          HeaderSelection headerSel = getHeaderSelection();
          // A hidden item may not stay selected.
          headerSel.setItemSelected(index, false);
        }
        _fireVisibleDataChanged();
    }

    /**
     * @see #setItemVisible
     */
    public boolean isItemVisible(int index)
    {
        return _gm.isItemVisible(index);
    }

    /**
     * Returns whether or not the specified item is at all on
     * the screen.
     *
     * @param itemIndex The item whose presence is being checked.
     */
    public boolean isItemOnScreen(int itemIndex)
    {
        // distance canvas has been scrolled
        Point p = getCanvasOrigin();
        // width/height of inner bounds
        Dimension innerSize = getInnerSize();

        // how far this item begins and ends in the canvas
        int itemPos = _gm.getItemPosition(itemIndex);
        int itemSz = _gm.getItemSize(itemIndex);

        // if either end of the item is onscreen, then it is on screen
        p.x = -p.x; // repositive origin horizontally
        p.y = -p.y; // repositive origin vertically

        if (isHorizontal())
        {
            // Both bounds are tested; the end test is inclusive. For example, origin -100 and an
            // item at 40 of size 60 end exactly at 100 and count as on screen.
            if ((itemPos + itemSz >= p.x) &&
                (itemPos < p.x + innerSize.width))
            {
                return true;
            }
        }
        else
        {
            if ((itemPos + itemSz >= p.y) &&
                (itemPos < p.y + innerSize.height))
            {
                return true;
            }
        }

        // item is not on screen
        return false;
    }

    /**
     * Given a position, returns the index of the
     * item at that point if one is there, or
     * -1 if one is not at that location.
     *
     * @param x The horizontal offset position to begin
     *          searching from.
     * @param y The vertical offset position to begin
     *          searching from.
     */
    public int getItemAt(int x, int y)
    {
        // The coordinates are outer component coordinates; only the axis along the header is used
        // to find the item.
        Point p = convertOuterToCanvas(x, y);
        int offset = isHorizontal() ? p.x : p.y;

        return _gm.getItemAt(offset);
    }

    /**
     * Gets the item's start position.  This is in coordinates
     * relative to the canvas, not the outer edges.
     */
    public int getItemPosition(int i)
    {
        return _gm.getItemPosition(i);
    }

    /**
     * Sets the default size for items in the Header.
     * If an item's size is explicitly set in the Header, then
     * that value will be used instead of the default size.
     *
     * @see #getDefaultItemSize
     */
    public void setDefaultItemSize(int defaultSize)
    {
        // layoutCanvas pushes getDefaultItemSize into the geometry manager again on every layout.
        _gm.setDefaultItemSize(defaultSize);
        /* If the items shifted in size, then
         * we need to make sure and repaint the
         * canvas.  Otherwise, it hasn't changed.
         */
        invalidateCanvas();
        _fireVisibleDataChanged();
    }

    /**
     * Returns the default size for items in the Header.
     *
     * @readable
     * @writeable
     * @beaninfo
     *     preferred: true
     */
    public int getDefaultItemSize()
    {
        return _gm.getDefaultItemSize();
    }

    /** @implspec OVERRIDE */
    public void addNotify()
    {
        super.addNotify();

        FontMetrics fm = getFontMetrics(getFont());

        // A default size that is already set, including one set before the header was shown, is
        // never replaced here; only 0 counts as unset.
        if (getDefaultItemSize() != 0)
          return;

        if (isHorizontal())
        {
            // A horizontal default is the width of five 'e' characters in the current font; a
            // vertical default is the font height plus 4.
            setDefaultItemSize(fm.stringWidth("eeeee"));
        }
        else
        {
            setDefaultItemSize(fm.getHeight() + 4);
        }
    }

    /*
     * @implspec OVERRIDE
     */
    public void removeNotify()
    {
        // Scrollers scheduled for this header are cancelled before it leaves the hierarchy, so
        // none runs against a removed component.
        AutoScroller.getAutoScroller().cancel(this);
        SelectionAutoScroller.getSelectionAutoScroller().cancel(this);
        super.removeNotify();
    }

    /**
     * Paints the item immediately if it is visible.
     *
     * @param index The index of the item to repaint.
     */
    public void paintItem(int index)
    {
        // Indexes past the end and hidden items are ignored.
        if (index >= getItemCount())
          return;

        if (!isItemVisible(index))
          return;

        // The header is validated first so the item position and size come from the current
        // layout.
        validate();
        int topOfRepaintRegion = _gm.getItemPosition(index);
        int sz = _gm.getItemSize(index);
        Dimension p = getInnerSize();

        if (isHorizontal())
        {
            paintImmediateCanvas(topOfRepaintRegion,
                                 0, sz, p.height);
        }
        else
        {
            paintImmediateCanvas(0, topOfRepaintRegion, p.width, sz);
        }
    }

    /**
     * Can focus.
     *
     * @implspec OVERRIDE
     */
    public boolean isFocusTraversable()
    {
        return true;
    }

    /**
     * @implspec OVERRIDE
     */
    public Dimension getPreferredSize()
    {
        validate();

        int w = 0, h = 0;

        int visibleItems = _gm.getVisibleItemCount();
        int totalSize = 0;

        totalSize = _gm.getTotalItemSize();
        // With no sized items, the preferred length is one default item.
        if (totalSize == 0)
        {
            totalSize = getDefaultItemSize();
        }

        Font fnt = getFont();

        if (fnt != null)
        {
            FontMetrics fm = getFontMetrics(fnt);

            // The cross dimension comes from the font, using the same rule as addNotify; with no
            // font it is 0.
            if (isHorizontal())
              h = fm.getHeight() + 4;
            else
              w = fm.stringWidth("eeeee");
        }

        // Along the header, the preferred size is the sum of the item sizes. For example, items of
        // 80, 100 and 120 prefer 300.
        if (isHorizontal())
          w = totalSize;
        else
          h = totalSize;

        return convertInnerToOuterSize(w, h);
    }

    /**
     * @implspec OVERRIDE
     */
    public Dimension getMinimumSize()
    {
        validate();

        int w = 0, h = 0;
        int visibleItems = _gm.getVisibleItemCount();
        int totalSize = 0;

        totalSize = _gm.getTotalItemSize();
        /*
         * check for the case when default item size is used,
         * total item size will be zero.
         */
        if (visibleItems == 0)
        {
            // With no visible items, the minimum length is one default item.
            totalSize = getDefaultItemSize();
        }
        else
        {
            // Otherwise, the minimum length is the truncated average item size. For example, 301
            // over 3 items gives 100.
            totalSize = (totalSize / visibleItems);
        }

        Font fnt = getFont();

        if (fnt != null)
        {
            FontMetrics fm = getFontMetrics(fnt);

            if (isHorizontal())
              h = fm.getHeight() + 4;
            else
              w = fm.stringWidth("eeeee");
        }

        if (isHorizontal())
          w = totalSize;
        else
          h = totalSize;

        return convertInnerToOuterSize(w, h);
    }

    /**
     * Adds the flags of the changes that require the Header to repaint.
     */
    public int getRepaintFlags()
    {
        return super.getRepaintFlags() | 1 | 4 | 0x20 | 0x80 | 0x100 | 0x200 | 0x400;
    }

    public int getInvalidateFlags()
    {
        return super.getInvalidateFlags() |
          0x4000;
    }

    /**
     * Returns the data source of this header.
     */
    public OneDDataSource getDataSource()
    {
        return _ds;
    }

    /**
     * Sets the data source that is to be represented by this header.
     * @readable
     * @writeable
     */
    public void setDataSource(OneDDataSource theNuDS)
    {
        // As in the constructor, null means the shared empty source.
        if (theNuDS == null)
        {
            theNuDS = EmptyOneDDataSource.getOneDDataSource();
        }

        OneDDataSource oDS = getDataSource();

        if (theNuDS != oDS)
        {
            // The listener leaves the old source before it joins the new one, so events from the
            // old source no longer reach this header.
            oDS.removeDataSourceListener(_dsListener);
            theNuDS.addDataSourceListener(_dsListener);

            _ds = theNuDS;
            // if the default is set, it will be reset back in the doLayout
            int rowHeight = getDefaultItemSize();

            // The new geometry manager inherits the current default item size, so items keep their
            // length.
            _gm = new GeometryManager(_ds.getItemCount());
            _gm.setDefaultItemSize(rowHeight);
            // Per-item stores are indexed by the old source's items, so they are dropped rather
            // than carried over.
            _itemGraphics = null;
            _itemPainters = null;
            _painters = null;
            _notmovable = null;
            _notresizable = null;
            if (_headerSelection != null)
            {
                // throw out all the selections, re-register with the selection model
                _headerSelection.setParent(null);
                _headerSelection.setParent(this);
            }
            // Every cached item index refers to the old source and is reset.
            _mouseItem = -1;
            _moveItem = -1;
            setAnchorItem(-1);
            setArmedItem(-1);
            setFocusItem(-1);
            // A parked first item is clamped to the new last index. For example, 7 with a 5-item
            // source becomes 4; an empty source gives -1.
            _firstItem = Math.min(_firstItem, theNuDS.getItemCount() - 1);
        }
        // The canvas is invalidated even when the same source is set again.
        invalidateCanvas();
    }

    /**
     * Returns a PaintContext intended to reflect the paint of a specific
     * item in the column that is not yet on screen.
     *
     * @param item The index of the item to paint.
     */
    public PaintContext getItemPaintContext(int item)
    {
        return new ItemPaintContext(getPaintContext(), item);
    }

    /**
     * Prints the header into the given graphics.
     *
     * @param ctx The PaintContext to use when printing.
     * @param job The Dictionary containing information about the Job.
     * @param g The PrintGraphics to paint into.
     *
     * @beaninfo
     *     expert: true
     */
    public void printPage(final PaintContext ctx,
                          Dictionary job,
                          Graphics g)
    {
        _paintHeader(g, ctx);
    }

    /**
     * Scroll an item into view.
     * @param index The index of the item to bring into view.
     */
    public void scrollItemIntoView(int index)
    {
        int itemIndex = _scrollItemIntoView(index);
        // -1 means the item is already completely on screen; no events are fired.
        if (itemIndex == -1) return;
        
        // 2009: item scrolling
        if (fireCancelableEvent(2009, itemIndex))
        {
            return ;
        }
        // The scroll happens only if no listener cancelled the scrolling event; the scrolled event
        // follows it.
        setFirstItemOnScreen(itemIndex);

        // 2010: item scrolled
        fireEvent(2010, itemIndex);
    }

    public AccessibleHeader getAccessibleHeader()
    {
        return _accessibleHeader;
    }

    /**
     * Returns the previous visible column or -1 if there is none.
     * 
     * @param firstItem Index to start looking from.
     */
    public int getPreviousVisibleItem(int firstItem)
    {
        // An argument at or past the item count is treated as already being a visual position, so
        // passing getItemCount() finds the last visible item in visual order. The result is a
        // data-source index.
        if (firstItem < getItemCount())
        {
            firstItem = _gm.convertDSIndexToVIndex(firstItem);
        }

        // start the column before the current column.
        int i = firstItem - 1;

        // if the i isn't valid, no column is.
        if (i < 0) return -1;

        // count backwards until you hit a visible column
        for (; i >= 0; i--)
        {
            int dsIndex = _gm.convertVIndexToDSIndex(i);
            if (_gm.isItemVisible(dsIndex)) return dsIndex;
        }

        // no more visible columns
        return -1;
    }

    /**
     * Returns the next visible column or -1 if there is none.
     * 
     * @param firstItem Index to start looking from.
     */
    public int getNextVisibleItem(int firstItem)
    {

        // A negative argument is used as-is, so -1 starts the search at visual position 0. The
        // result is a data-source index.
        if (firstItem >= 0)
        {
            firstItem = _gm.convertDSIndexToVIndex(firstItem);
        }

        // start looking a column after the first column.
        int i = firstItem + 1;
        int last = getItemCount();

        for (; i < last; i++)
        {
            int dsIndex = _gm.convertVIndexToDSIndex(i);
            if (_gm.isItemVisible(dsIndex)) return dsIndex;
        }

        // no more visible columns
        return -1;
    }

    public final void fireEvent(int eventID, int index)
    {
        processEvent(new HeaderEvent(this, eventID, index));
    }
    
    // return true if cancelled
    public final boolean fireCancelableEvent(int eventID, int index)
    {
        HeaderValidateEvent event = new HeaderValidateEvent(this, eventID, index);
        processEvent(event);
        // Listeners run synchronously inside processEvent, so any cancellation is already recorded
        // when it is read here.
        return event.isCancelled();
    }

    protected final AccessibleContext createAccessibleContext()
    {
        // The context is created once and reused; attachAccessibleHeader refuses a second one.
        if (_accessibleHeader == null)
        {
            _accessibleHeader = createAccessibleHeader();
        }
        return _accessibleHeader;
    }

    // meant to be overridden
    protected AccessibleHeader createAccessibleHeader()
    {
        return new AccessibleHeader(this);
    }

    protected void paintFocusItem(PaintContext ctx, Graphics g)
    {
        if (getFocusItem() == -1) return;
        
        // The focus item is marked only while the header itself has keyboard focus and the item is
        // on screen.
        if (!hasFocus()) return; // don't paint without focus.
        
        Rectangle r = __getItemRect(ctx, getFocusItem());
        if (r == null) return;

        
        Painter p = ((TableHeaderUI)getUI()).getFocusItemPainter(this);
        if (p != null)
        {
            p.paint(ctx, g, r.x, r.y, r.width, r.height);
        }
    }

    /**
     * @implspec OVERRIDE
     */
    protected void updateReadingDirection(int readingDirection)
    {
        super.updateReadingDirection(readingDirection);

        if (isHorizontal())
        {
            GeometryManager gm = _gm;
            // _gm can still be null if this runs before the constructor has created it.
            if (gm != null)
            {
                /*
                 * There is the possibility that an item is not on screen
                 * after updating the geometry manager's reading direction.
                 * Keep track of the first item on screen which we expect
                 * to remain on screen.
                 */
                int firstItem = getFirstItemOnScreen();
                // Changing direction can move the first item off screen, so it is remembered first
                // and scrolled back into view afterwards.
                gm.setReadingDirection(readingDirection);
                
                if (firstItem != -1) scrollItemIntoView(firstItem);
            }
        }
    }
    
    /*
     * @implspec OVERRIDE
     */
    protected Object getPaintData(Object pt)
    {
        if (KEY_DRAW_RAISED.equals(pt))
        {
            return getDrawRaised() ? Boolean.TRUE : Boolean.FALSE;
        }
        else
        {
            return super.getPaintData(pt);
        }
    }

    /**
     * Allows a subclass to introspect the paint state passed
     * in to an item.
     */
    protected int getItemPaintState(int state, int item)
    {
        return state;
    }

    /**
     * Updates the UI only when called for this class.
     */
    protected void updateUI(Class current)
    {
        if (current == ((headerClass == null) ? (headerClass = classForName("oracle.ewt.header.Header")) : headerClass))
        {
            updateUI();
        }
    }
    
    /**
     * Resets the cached values relating to the UI.
     */
    protected void setUI(ComponentUI ui)
    {
         super.setUI(ui);

        // Clearing these caches makes the getters ask the new UI; values set explicitly through
        // the setters are discarded too.
        _borderPainter = null;
        _firstBorderPainter = null;
        _lastBorderPainter = null;
        _defaultPainter = null;
        _appearanceObject = null;
    }

    protected void processEventImpl(AWTEvent e)
    {
        if (e instanceof HeaderEvent)
        {
            // Header event IDs outside 2001 to 2012 match no case and are dropped without reaching
            // the superclass.
            switch (e.getID())
            {
                // selecting, selected, deselecting, deselected
                case 2001:
                case 2002:
                case 2003:
                case 2004:
                    processSelectEvent((HeaderEvent)e);
                    break;
                // resizing, resized
                case 2005:
                case 2006:
                    processResizeEvent((HeaderEvent)e);
                    break;
                // moving, moved
                case 2007:
                case 2008:
                    processMoveEvent((HeaderEvent)e);
                    break;
                // scrolling, scrolled
                case 2009:
                case 2010:
                    processScrollEvent((HeaderEvent)e);
                    break;
                // focus item changing, changed
                case 2011:
                case 2012:
                    processFocusItemEvent((HeaderEvent)e);
                    break;
            }
        }
        else
        {
            super.processEventImpl(e);
        }
    }

    protected void processSelectEvent(HeaderEvent e)
    {
        int id = e.getID();

        // With no select listeners, the method returns before the accessibility selection notice
        // below.
        if (_selectListeners == null)
          return;
        Enumeration listeners = _selectListeners.getListeners();
        if (listeners == null)
          return;
        switch (id)
        {
            case 2001:
                while (listeners.hasMoreElements())
                  ((HeaderSelectListener)listeners.nextElement()).itemSelecting(e);
                break;
            case 2002:
                while (listeners.hasMoreElements())
                  ((HeaderSelectListener)listeners.nextElement()).itemSelected(e);
                break;
            case 2003:
                while (listeners.hasMoreElements())
                  ((HeaderSelectListener)listeners.nextElement()).itemDeselecting(e);
                break;
            case 2004:
                while (listeners.hasMoreElements())
                  ((HeaderSelectListener)listeners.nextElement()).itemDeselected(e);
                break;

        }
        AccessibleContext ac = accessAccessibleContext();
        if (ac != null)
        {
            ac.firePropertyChange(AccessibleContext.ACCESSIBLE_SELECTION_PROPERTY,
                                  Boolean.FALSE, Boolean.TRUE);
        }
    }

    protected void processResizeEvent(HeaderEvent e)
    {
        // The layout and canvas resizing after a finished resize run only when at least one resize
        // listener is registered, because of the early returns.
        if (_resizeListeners == null)
          return;
        Enumeration listeners = _resizeListeners.getListeners();
        if (listeners == null)
          return;
        switch (e.getID())
        {
            case 2005:
                while (listeners.hasMoreElements())
                  ((HeaderResizeListener)listeners.nextElement()).itemResizing(e);
                break;
            case 2006:

                // after we resize, we'll have to fix the canvas if it is larger than the inner bounds
                // to do this, call setCanvasSize with the same values.
                Dimension preferredSize = layoutCanvas();
                setCanvasSize(preferredSize.width, preferredSize.height);

                while (listeners.hasMoreElements())
                  ((HeaderResizeListener)listeners.nextElement()).itemResized(e);
                break;

        }
    }

    protected void processMoveEvent(HeaderEvent e)
    {
        int id = e.getID();

        if (_moveListeners == null)
          return;
        Enumeration listeners = _moveListeners.getListeners();
        if (listeners == null)
          return;
        switch (e.getID())
        {
            case 2007:
                while (listeners.hasMoreElements())
                  ((HeaderMoveListener)listeners.nextElement()).itemMoving(e);
                break;
            case 2008:
                while (listeners.hasMoreElements())
                  ((HeaderMoveListener)listeners.nextElement()).itemMoved(e);
                break;
        }
    }

    protected void processScrollEvent(HeaderEvent e)
    {
        if (_scrollListeners == null)
          return;
        Enumeration listeners = _scrollListeners.getListeners();
        if (listeners == null)
          return;

        switch (e.getID())
        {
            case 2009:
                while (listeners.hasMoreElements())
                  ((HeaderScrollListener)listeners.nextElement()).itemScrolling(e);
                break;
            case 2010:
                while (listeners.hasMoreElements())
                  ((HeaderScrollListener)listeners.nextElement()).itemScrolled(e);
                break;
        }
    }

    protected void processFocusItemEvent(HeaderEvent e)
    {
        if (_focusListeners == null)
          return;
        Enumeration listeners = _focusListeners.getListeners();
        if (listeners == null)
          return;
        switch (e.getID())
        {
            case 2011:
                while (listeners.hasMoreElements())
                  ((HeaderFocusListener)listeners.nextElement()).focusItemChanging(e);
                break;
            case 2012:
                while (listeners.hasMoreElements())
                  ((HeaderFocusListener)listeners.nextElement()).focusItemChanged(e);
                break;
        }
    }

    /**
     * @implspec OVERRIDE
     */
    protected void processKeyEvent(KeyEvent e)
    {
        // Other key listeners run first; if one consumes the event, the header key handler never
        // sees it.
        super.processKeyEvent(e);
        if (e.isConsumed())
          return;
        if (!isEnabled())
          return;
        getHeaderKeyHandler().handleKeyEvent(this, e);
        int code = e.getKeyCode();

        int target = getFocusItem();

        // Moving and resizing by keyboard need a pressed key with Alt held and a focus item.
        if (e.isConsumed() ||
            !e.isAltDown() || e.getID() != KeyEvent.KEY_PRESSED ||
            target == -1)
          return;
        /*
         * Modify the mask based on whether the operating system
         * uses META for menu accelerators or CTRL.
         */
        Toolkit tk = Toolkit.getDefaultToolkit();
        // The menu shortcut modifier is Ctrl or Meta depending on the platform. With Alt, it moves
        // the item; Alt alone resizes it by one pixel.
        int mask = tk.getMenuShortcutKeyMask();

        if ((mask & InputEventUtils.getMods(e)) != 0)
        {
            // A non-movable item consumes nothing here and simply ignores the keys.
            if (!isItemMovable(target))
              return;
            int location = getItemVisibleIndex(target);

            if ((isHorizontal() && code == KeyEvent.VK_LEFT) ||
                (!isHorizontal() && code == KeyEvent.VK_UP))
            {
                // An item at visual position 0 cannot move further toward the start.
                if (location == 0)
                  return;
                if (fireCancelableEvent(2007, target))
                  return;
                setItemVisibleIndex(target, location - 1);
                fireEvent(2008, target);
                return;
            }

            if ((isHorizontal() && code == KeyEvent.VK_RIGHT) ||
                (!isHorizontal() && code == KeyEvent.VK_DOWN))
            {
                // An item at the last visual position cannot move further toward the end.
                if (location == getItemCount() - 1)
                  return;
                if (fireCancelableEvent(2007, target))
                  return;
                setItemVisibleIndex(target, location + 1);
                fireEvent(2008, target);
                return;
            }
        }
        else
        {
            if (!isItemResizable(target))
              return;

            int width = getItemSize(target);

            if ((isHorizontal() && code == KeyEvent.VK_LEFT) ||
                (!isHorizontal() && code == KeyEvent.VK_UP))
            {
                // The size never goes below 0 from the keyboard; growing has no upper limit here.
                if (width == 0)
                  return;
                if (fireCancelableEvent(2005, target))
                  return;
                setItemSize(target, width - 1);
                fireEvent(2006, target);
                return;
            }

            if ((isHorizontal() && code == KeyEvent.VK_RIGHT) ||
                (!isHorizontal() && code == KeyEvent.VK_DOWN))
            {
                // Each step fires the cancelable resizing event, then the resized event, one pixel
                // at a time.
                if (fireCancelableEvent(2005, target))
                  return;
                setItemSize(target, width + 1);
                fireEvent(2006, target);
                return;
            }
        }
    }


    /**
     * @implspec OVERRIDE
     */
    protected void processFocusEvent(FocusEvent e)
    {
        super.processFocusEvent(e);

        switch (e.getID())
        {
          case FocusEvent.FOCUS_GAINED:
            if (getFocusItem() == -1)
            {
                // Gaining focus with no focus item picks the first visible item in visual order;
                // with none visible this is -1, which leaves focus unchanged.
                int item = getNextVisibleItem(-1);

                setFocusItem(item);
            }
            else
            {
                // if focus is gained, this is active item
                _fireActiveEvent(-1, getFocusItem());

            }
            break;

          case FocusEvent.FOCUS_LOST:
            break;
        }
    }

    /**
     * @implspec OVERRIDE
     */
    protected void processMouseEvent(MouseEvent e)
    {
        super.processMouseEvent(e);

        if (e.isConsumed())
        {
            // Even when a listener consumes the release, all drag state is torn down, so a
            // consumed release cannot leave a move or resize running.
            if (e.getID() == MouseEvent.MOUSE_RELEASED)
            {
                AutoScroller.getAutoScroller().cancel();
                SelectionAutoScroller.getSelectionAutoScroller().cancel();
                Mover.getMover().cancel(this);
                _resetFeedback();
                // The state must be reset before resetCursor, which keeps the drag cursor while
                // the state is still resize or move.
                _state = _NONE;
                resetCursor();
                if (getArmedItem() != -1)
                {
                    setArmedItem(-1);
                }
            }
            return;
        }
        if (!isEnabled())
          return;
        // An empty header handles no mouse events; _checkScroller divides by the item count and
        // relies on this.
        if (getItemCount() == 0)
          return;
        switch (e.getID())
        {
            case MouseEvent.MOUSE_CLICKED:
                _handleMouseClicked(e);
                break;
            case MouseEvent.MOUSE_PRESSED:
                _handleMousePressed(e);
                break;
            case MouseEvent.MOUSE_RELEASED:
                AutoScroller.getAutoScroller().cancel();
                SelectionAutoScroller.getSelectionAutoScroller().cancel();
                _handleMouseReleased(e);
                break;
            case MouseEvent.MOUSE_ENTERED:
                _handleMouseEntered(e);
                break;
            case MouseEvent.MOUSE_EXITED:
                _handleMouseExited(e);
                break;
        }

    }

    /**
     * @implspec OVERRIDE
     */
    protected void processMouseMotionEvent(MouseEvent e)
    {
        super.processMouseMotionEvent(e);
        // Any motion the header will not handle also cancels a pending move.
        if (e.isConsumed() || !isEnabled() || getItemCount() == 0)
        {
            Mover.getMover().cancel(this);
            return;
        }
        switch (e.getID())
        {
            case MouseEvent.MOUSE_MOVED:
                _handleMouseMoved(e);
                break;
            case MouseEvent.MOUSE_DRAGGED:
                _handleMouseDragged(e);
                break;
        }
    }

    /**
     * @implspec OVERRIDE
     */
    protected int getHMaximum()
    {
        if (isHorizontal())
        {
            // In scroll-by-item mode, the scroll range counts visible items rather than pixels.
            if (!getScrollByItem())
              return super.getHMaximum();
            else
              return _gm.getVisibleItemCount();
        }
        else
        {
            return 0;
        }
    }

    /**
     * @implspec OVERRIDE
     */
    protected int getHValueOfOffset(int offset)
    {
        if (!isHorizontal())
        {
            return 0;
        }
        else
        {
            if (!getScrollByItem())
              return super.getHValueOfOffset(offset);
            else
            {
                // The offset is an origin, so it is zero or negative; its negation is the canvas
                // position, and the value is the visual index of the item there.
                int visibleIndex = _gm.convertDSIndexToVIndex(_gm.getItemAt(-offset));
                return visibleIndex;
            }
        }
    }

    /**
     * @implspec OVERRIDE
     */
    protected int getHOffsetOfValue(int val)
    {
        if (!isHorizontal())
        {
            // shouldn't happen
            return 0;
        }
        else
        {
            if (!getScrollByItem())
              return super.getHOffsetOfValue(val);
            else
            {
                // The value is taken as the ordinal among visible items and mapped to a visual
                // position before its pixel position is looked up.
                val = _convertVisibleIndexToIndex(val);
                int topOfRepaintRegion = _gm.convertVIndexToDSIndex(val);
                topOfRepaintRegion = _gm.getItemPosition(topOfRepaintRegion);
                int width = getCanvasSize().width;
                int innerSizeWidth = getInnerSize().width;
                int minOrigin = 0;

                // minOrigin is the most negative origin allowed, so the canvas end is never scrolled
                // past the inner edge. For example, canvas 800 and inner 300 give -500.
                if (width > innerSizeWidth && width != 0 && innerSizeWidth != 0)
                {
                    minOrigin = innerSizeWidth - width;
                }
                // An item at 700 would need origin -700; it is clamped to -500 and -500 is
                // returned.
                if (-topOfRepaintRegion < minOrigin)
                  topOfRepaintRegion = -minOrigin;
                return -topOfRepaintRegion;
            }
        }
    }

    /**
     * @implspec OVERRIDE
     */
    protected int getVMaximum()
    {
        if (!isHorizontal())
        {
            if (!getScrollByItem())
            {
                return super.getVMaximum();
            }
            else
            {
                return _gm.getVisibleItemCount();
            }
        }
        else
        {
            return 0;
        }
    }

    /**
     * @implspec OVERRIDE
     */
    protected int getVValueOfOffset(int offset)
    {
        if (!isHorizontal())
        {
            if (!getScrollByItem())
              return super.getVValueOfOffset(offset);
            else
            {
                int itemAt = _gm.getItemAt(-offset);
                int visibleIndex = _gm.convertDSIndexToVIndex(itemAt);
                return visibleIndex;
            }
        }
        else
        {
            return 0;
        }
    }

    /**
     * @implspec OVERRIDE
     */
    protected int getVOffsetOfValue(int val)
    {
        if (!isHorizontal())
        {
            if (!getScrollByItem())
              return super.getVOffsetOfValue(val);
            else
            {
                val = _convertVisibleIndexToIndex(val);
                int topOfRepaintRegion = _gm.convertVIndexToDSIndex(val);
                topOfRepaintRegion = _gm.getItemPosition(topOfRepaintRegion);
                int height = getCanvasSize().height;
                int innerSizeHeight = getInnerSize().height;
                int minOrigin = 0;

                if (height > innerSizeHeight && height != 0 && innerSizeHeight != 0)
                {
                    minOrigin = innerSizeHeight - height;
                }
                if (-topOfRepaintRegion < minOrigin)
                  topOfRepaintRegion = -minOrigin;
                return -topOfRepaintRegion;
            }
        }
        else
        {
            // this is impossible
            return 0;
        }
    }    

    /**
     * @implspec OVERRIDE
     */
    protected Dimension layoutCanvas()
    {
        Dimension retval = new Dimension();

        // set the size in case it changed
        _gm.setDefaultItemSize(getDefaultItemSize());

        // The cross dimension always follows the inner size, so only the length along the header
        // comes from the layout.
        if (isHorizontal())
        {
            retval.width = _gm.doLayout();
            retval.height = getInnerSize().height;
        }
        else
        {
            retval.width = getInnerSize().width;
            retval.height = _gm.doLayout();
        }
        // During a mouse resize, the first item is not re-applied, so the header does not scroll
        // under the pointer while dragging.
        if (_state != _RESIZE)
        {
            _checkForFirstItem(retval);
        }
        return retval;
    }

    /**
     * @implspec OVERRIDE
     */
    protected void paintExtraCanvas(Graphics g, PaintContext ctx,
                                    int x, int y, int width, int height)
    {
        /*
         * Clear the area outside of the header first.
         */
        g.setColor(getAppearance().getBackground());
        // The background is filled before the UI's extra-canvas painter draws, so that painter
        // need not fill.
        g.fillRect(x, y, width, height);
        g.setColor(Color.black);
        TableHeaderUI ui = (TableHeaderUI)getUI();

        Painter p = ui.getExtraCanvasPainter(this);

        p.paint(ctx, g, x, y, width, height);
    }

    protected void paintCanvasInterior(Graphics g)
    {
        _paintHeader(g, getPaintContext());
    }

    protected void setMoveCursor()
    {
        // Moving is not shown while a resize is under way.
        if (!getCanMoveItems() || _state == _RESIZE)
        {
            return;
        }
        Cursor stored = getCursor();
        Cursor move = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);

        // Predefined cursors are shared instances, so an identity test avoids setting the same
        // cursor again.
        if (stored != move)
          setCursor(move);
    }

    protected void setResizeCursor()
    {
        if (!getCanResizeItems() || _state == _MOVE)
        {
            return;
        }
        Cursor stored = getCursor();
        Cursor resize = null;

        if (isHorizontal())
        {
            resize = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
        }
        else
        {
            resize = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
        }

        if (stored != resize)
          setCursor(resize);
    }

    protected void resetCursor()
    {
        // keep the cursor while resizing or moving
        if (_state == _RESIZE || _state == _MOVE)
        {
            return;
        }
        Cursor stored = getCursor();
        Cursor def = Cursor.getDefaultCursor();

        if (stored != def)
          setCursor(def);
    }

    /*
     * Only 1 AccessibleHeader may be created per Header.
     */
    void attachAccessibleHeader(AccessibleHeader ah)
    {
        // A second AccessibleHeader for the same header throws IllegalStateException.
        if (_accessibleHeader != null)
          throw new IllegalStateException("Only one AccessibleHeader per Header");
        _accessibleHeader = ah;
    }

    int getAnchorItem()
    {
        return _anchorItem;
    }

    void setAnchorItem(int newAnchor)
    {
        _anchorItem = newAnchor;
    }

    int getArmedItem()
    {
        return _armedItem;
    }

    void setArmedItem(int armed)
    {
        // Setting the current armed item again does nothing.
        if (_armedItem != armed)
        {
            this.freezeRepaints();
            try
            {
                int oldItem = _armedItem;
                
                _armedItem = armed;

                // The old and new armed items repaint only when their border painter depends on
                // paint state.
                if (oldItem != -1) repaintIfNeeded(oldItem);

                if (_armedItem != -1) repaintIfNeeded(_armedItem);
            }
            finally
            {
                this.unfreezeRepaints();
            }
        }
    }

    /*
     * The new item is added to the geometry manager, and the
     * canvas is expanded.
     */
    void internalItemsAdded(OneDDataSourceEvent e)
    {
        int startIndex = e.getStartIndex();
        int items = e.getItemCount();

        // selection must be done before adds
        HeaderSelection headerSelection = getHeaderSelection();

        // Selection indexes shift first, then geometry, then every per-item store, so all indexes
        // stay aligned with the source.
        headerSelection.itemsAdded(startIndex, items);
        _gm.itemsAdded(startIndex, items);
        if (_itemGraphics != null)
        {
            _itemGraphics.addItems(startIndex, items);
        }
        if (_itemPainters != null)
        {
            _itemPainters.addItems(startIndex, items);
        }
        if (_painters != null)
        {
            _painters.addItems(startIndex, items);
        }
        if (_notmovable != null)
        {
            _notmovable.addItems(startIndex, items);
        }
        if (_notresizable != null)
        {
            _notresizable.addItems(startIndex, items);
        }
        // The canvas is laid out and resized before the visibility test below, so the positions of
        // the added items are already known.
        Dimension canvasSize = layoutCanvas();

        setCanvasSize(canvasSize.width, canvasSize.height);

        // canvas has changed, how badly do we redraw?
        boolean ltr = (getActualReadingDirection() == LocaleUtils.DIRECTION_LEFTTORIGHT);
        boolean needsRepaint = false;
        int border;

        // border is the far edge of the visible region in canvas coordinates. For example, origin
        // -100 and inner width 300 give 400.
        if (isHorizontal())
        {
            border = -getCanvasOriginX() + getInnerWidth();
        }
        else
        {
            border = -getCanvasOriginY() + getInnerHeight();
        }

        // leftMost is the canvas offset at the left inner edge; in right-to-left, an added item
        // matters if it ends at or to the right of it.
        int leftMost = -getCanvasOriginX();
        int endItem = startIndex + items;

        // The scan stops at the first added visible item that reaches the visible region; hidden
        // items never trigger a repaint.
        for (int i = startIndex; !needsRepaint && i < endItem; i++)
        {
            if (isItemVisible(i))
            {
                if (isHorizontal() && !ltr)
                {
                    needsRepaint = getItemPosition(i) + getItemSize(i) >= leftMost;
                }
                else
                {
                    // repaint if the new item came before the last item on screen
                    needsRepaint = getItemPosition(i) < border;
                }
            }
        }
        if (needsRepaint)
        {
            repaintCanvas();
        }

        _fireVisibleDataChanged();
    }

    /*
     * When items are removed, the selection model is changed
     * if its state changes.
     * <p>
     * The canvas is compressed by the appropriate amount.
     */
    void internalItemsRemoved(OneDDataSourceEvent e)
    {
        int startIndex = e.getStartIndex();
        int items = e.getItemCount();
        boolean ltr = (getActualReadingDirection() == LocaleUtils.DIRECTION_LEFTTORIGHT);

        // The visibility scan must run before the geometry manager drops the items, while their
        // positions are still known.
        boolean needsRepaint = false;
        int border;

        if (isHorizontal())
        {
            border = -getCanvasOriginX() + getInnerWidth();
        }
        else
        {
            border = -getCanvasOriginY() + getInnerHeight();
        }
        int leftMost = -getCanvasOriginX();
        int endItem = startIndex + items;

        for (int i = startIndex; !needsRepaint && i < endItem; i++)
        {
            if (isItemVisible(i))
            {
                if (isHorizontal() && !ltr)
                {
                    needsRepaint = getItemPosition(i) + getItemSize(i) >= leftMost;
                }
                else
                {
                    // repaint if the removed item came before the last item on screen
                    needsRepaint = getItemPosition(i) < border;
                }
            }
        }
        // Selection and geometry drop the removed indexes before the per-item stores, keeping
        // everything aligned.
        HeaderSelection headerSelection = getHeaderSelection();

        headerSelection.itemsRemoved(startIndex, items);
        _gm.itemsRemoved(startIndex, items);

        // reset all item references
        _moveItem = -1;
        // Later items shift down, so every cached item index is reset rather than adjusted.
        _mouseItem = -1;
        setArmedItem(-1);
        setAnchorItem(-1);
        setFocusItem(-1);

        if (_itemGraphics != null)
        {
            _itemGraphics.removeItems(startIndex, items);
        }
        if (_itemPainters != null)
        {
            _itemPainters.removeItems(startIndex, items);
        }
        if (_painters != null)
        {
            _painters.removeItems(startIndex, items);
        }
        if (_notmovable != null)
        {
            _notmovable.removeItems(startIndex, items);
        }
        if (_notresizable != null)
        {
            _notresizable.removeItems(startIndex, items);
        }
        Dimension canvasSize = layoutCanvas();

        setCanvasSize(canvasSize.width, canvasSize.height);

        if (needsRepaint)
        {
            repaintCanvas();
        }

        _fireVisibleDataChanged();
    }


    /*
     * When the data is invalidated, the area covered by the
     * invalidated items is repainted.
     */
    void internalInvalidateItems(OneDDataSourceEvent e)
    {
        int startIndex = e.getStartIndex();
        int items = e.getItemCount();
        // lastItem is inclusive. For example, start 2 and count 3 give 4.
        int lastItem = startIndex + items - 1;

        int sx = 0;
        int sy = 0;
        int sw = 0;
        int sh = 0;
        Dimension canvasSize = getInnerSize();

        if (isHorizontal())
        {
            sx = _gm.getItemPosition(startIndex);
            sy = 0;
            sw = _gm.getItemPosition(lastItem) + _gm.getItemSize(lastItem);
            sh = canvasSize.height;
        }
        else
        {
            sx = 0;
            sy = _gm.getItemPosition(startIndex);
            sw = canvasSize.width;
            sh = _gm.getItemPosition(lastItem) + _gm.getItemSize(lastItem);
        }

        // this is all, as changing the pixels can cause no layout changes.
        repaintCanvas(sx, sy, sw, sh);

        _fireVisibleDataChanged();
    }

    final void growItemSelection(int item)
    {
        // A range can only grow from an item the mouse was pressed on.
        if (_mouseItem == -1)
          return;
        freezeRepaints();
        HeaderSelection sel = getHeaderSelection();
        sel.selectItemRange(_mouseItem, item);
        unfreezeRepaints();
    }

    void startMoving(int item, int pos)
    {
        // Nothing starts for a non-movable item or when a listener cancels the moving event.
        if (!isItemMovable(item))
          return;

        if (fireCancelableEvent(2007, item))
          return;
        _state = _MOVE;

        // this is necessary, as the item may not start at 0.
        int itemBase = _gm.getItemPosition(item);
        // The grab offset inside the item keeps the outline at the same relative spot under the
        // pointer. For example, an item at 200 pressed at 230 gives offset 30, so at 400 the
        // outline starts at 370.
        _outlineOffset = pos - itemBase;
        _outlinePosition = pos;

        paintImmediate();
        setMoveCursor();
    }

    Rectangle __getItemRect(PaintContext ctx, int index)
    {
        // skip item if not on the screen
        if (!isItemOnScreen(index))
          return null;

        // Off-screen items give null. The rectangle is shrunk by one pixel on every side, so an
        // item 100 wide gives 98.
        Rectangle r = new Rectangle();

        if (isHorizontal())
        {
            r.x = getItemPosition(index);
            r.y = 0;
            r.width = getItemSize(index);
            r.height = getInnerHeight();
        }
        else
        {
            r.x = 0;
            r.y = getItemPosition(index);
            r.width = getInnerWidth();
            r.height = getItemSize(index);
        }
        // shrink by 1 all around.
        r.x += 1;
        r.y += 1;
        r.width -= 2;
        r.height -= 2;

        return r;
    }

    private int _getLastItemOnScreen()
    {

        Point origin = getCanvasOrigin();
        Dimension inner = getInnerSize();

        if (isHorizontal())
        {
            // This is the last visible pixel. For example, origin -100 and inner 300 look up
            // offset 399.
            return _gm.getItemAt((-origin.x + inner.width) - 1);
        }
        else
        {
            return _gm.getItemAt((-origin.y + inner.height) - 1);
        }
    }

    private void _resetFeedback()
    {
        // A repaint is queued only if a drop bar was drawn.
        if (_redrawInfo != -1)
          repaint();
        _redrawInfo = -1;
        _outlineOffset = -1;
        _outlinePosition = -1;
    }

    private int _scrollItemIntoView(int index)
    {
        // -1 tells the caller no scrolling is needed.
        if (_isItemCompletelyOnScreen(index))
          return -1;

        int firstItem = getFirstItemOnScreen();
        // compare the items in the visual order
        int vIndex = _gm.convertDSIndexToVIndex(index);

        // An item at or before the first on-screen item is scrolled to the leading edge.
        if (vIndex <= _gm.convertDSIndexToVIndex(firstItem))
        {
            return index;
        }
        Dimension sz = getInnerSize();
        // Otherwise, the target is the leading offset that puts the item's end at the trailing
        // edge. For example, an item at 500 of size 100 with inner 300 gives 599 - 300 = 299.
        int itemEnd = _gm.getItemPosition(index) + _gm.getItemSize(index);
        // the size of the canvas remains the same, unscrolled
        int scrolled = itemEnd - 1;

        if (isHorizontal())
          scrolled -= sz.width;
        else
          scrolled -= sz.height;
        // now it is left edge of canvas
        int retval = _gm.getItemAt(scrolled);
        // a partially visible item ?
        if (_gm.getItemPosition(retval) != scrolled)
        {
            // If no item starts exactly at that offset, the item there is only partly visible, so
            // the next visible item leads instead.
            retval = getNextVisibleItem(retval);
        }
        return retval;
    }

    private void _paintHeader(Graphics g, PaintContext ctx)
    {
        // With no items, the whole inner area is painted as extra canvas.
        if (getItemCount() == 0)
        {
            Dimension p = getInnerSize();
            paintExtraCanvas(g, ctx, 0, 0, p.width, p.height);
            return;
        }
        if (isHorizontal())
        {
            _paintHorizontalHeader(g, ctx);
        }
        else
        {
            _paintVerticalHeader(g, ctx);
        }
        // The focus mark, the drop bar and the drag outline are painted in that order, on top of
        // the items.
        paintFocusItem(ctx, g);
        _drawFeedback(g);
        _drawOutline(g);
    }

    private void _handleMousePressed(MouseEvent e)
    {
        // request focus
        requestFocus();

        // return if the mouse position is not in inner bounds
        if (!getInnerBounds().contains(e.getX(), e.getY()))
        {
            return;
        }

        // Focus is requested even when the press falls outside the inner bounds.
        Point p = convertOuterToCanvas(e.getX(), e.getY());
        int retval = isHorizontal() ? p.x : p.y;

        // set old mouse item
        _mouseItem = _gm.getItemAt(retval);

        // don't start moving or resizing if not pointing at
        // a header item.
        if (_mouseItem == -1)
        {
            return;
        }

        // check for multiple buttons.
        boolean left = InputEventUtils.isLeftMouseButton(e);

        /*
         * Careful with this as it always resets
         * _mouseItem to be the resize item.
         */
        int resizeItem = isResizing(_mouseItem, retval);
        
        // Only the left button starts a resize, and only on a resize edge of a resizable item.
        if (left && (resizeItem != -1))
        {
            _mouseItem = resizeItem;

            /*
             * Fire an event here so that developers
             * have a chance to see if this event is
             * occurring before it happens.
             */
            if (!fireCancelableEvent(2005, _mouseItem))
            {
                _state = _RESIZE;
                setResizeCursor();
            }
            else
            {
                // A vetoed resize enters the cancel state, which blocks moving, resizing and drag
                // selection until release.
                _state = _CANCEL;
                resetCursor();
            }
            return;
        }

        // scoot the mouse event so it refers to the proper item
        Point canvasBase = getCanvasOrigin();
        // The event is translated into the pressed item's own coordinates before it goes to the
        // input handler. For example, origin -100 and an item at 250 give flipper -150, so x 180
        // becomes 30.
        int flipper = 0;
        if (isHorizontal())
        {
            flipper = -canvasBase.x;
            flipper -= getItemPosition(_mouseItem);
            e.translatePoint(flipper, 0);
        }
        else
        {
            flipper = -canvasBase.y;
            flipper -= getItemPosition(_mouseItem);
            e.translatePoint(0, flipper);
        }
        /*
         * Set the focus item before handling an
         * event.  Listeners can then naturally
         * tell that this particular item has
         * focus when such an event comes.
         */
        setFocusItem(_mouseItem);

        // forward the event to the item input handler
        getItemInputHandler().mousePressed(e, this, _mouseItem);

        // restore the event to the canvas context
        if (isHorizontal())
        {
            // The event is shifted back because the same object continues through the rest of this
            // method.
            e.translatePoint(-flipper, 0);
        }
        else
        {
            e.translatePoint(0, -flipper);
        }
        // If the input handler consumed the press, there is no arming, move scheduling or
        // selection change.
        if (!e.isConsumed() && left)
        {
            // The item is armed, and a drag that starts here may turn into a move.
            setArmedItem(_mouseItem);
            // a drag from here may start moving the item
            Mover.getMover().schedule(this, _mouseItem, retval);

            freezeRepaints();
            HeaderSelection sel = getHeaderSelection();

            // Shift selects a range from the anchor; with no anchor, the pressed item becomes the
            // anchor.
            if (e.isShiftDown())
            {
                if (getAnchorItem() == -1)
                {
                    setAnchorItem(_mouseItem);
                }
                sel.selectItemRange(_mouseItem, getAnchorItem());
            }
            else
            {
                // Ctrl toggles the pressed item in the selection.
                if (e.isControlDown())
                {
                    if (!sel.isItemSelected(_mouseItem))
                    {
                        sel.addItemToSelection(_mouseItem);
                    }
                    else
                    {
                        sel.removeItemFromSelection(_mouseItem);
                    }
                }
                else
                {
                    sel.selectItemRange(_mouseItem, _mouseItem);
                }
                // The anchor moves to the pressed item except when extending with Shift.
                setAnchorItem(_mouseItem);
            }
            unfreezeRepaints();
        }
        else
        {
            resetCursor();
        }
    }

    private void _handleMouseReleased(MouseEvent e)
    {
        // A pending move is cancelled first, so a release cannot start a move.
        Mover.getMover().cancel(this);

        _resetFeedback();

        // where mouse is on canvas
        Point p = convertOuterToCanvas(e.getX(), e.getY());
        int offset = isHorizontal() ? p.x : p.y;

        if (_state == _RESIZE)
        {
            // The final size comes from the release point, then the resized event is fired.
            _resizeItemByMouse(e);
            fireEvent(2006, _mouseItem);
        }
        else if (_state == _MOVE)
        {
            int index = _gm.getItemAt(offset);

            /*
             * setItemVisibleIndex expects to have this index
             * in relation to its friends, meaning that for
             * any item we don't see, we don't care about its
             * location.
             */
            int newOrder = 0;

            // A drop outside every item goes to position 0 if before the canvas start, else to the
            // last position.
            if (index == -1)
            {
                if (offset < 0)
                  newOrder = 0;
                else
                  newOrder = getItemCount() - 1;
            }
            else
            {
                newOrder = _gm.convertDSIndexToVIndex(index);
            }

            // now redraw/layout things
            setItemVisibleIndex(_mouseItem, newOrder);

            fireEvent(2008, _mouseItem);
        }
        // scoot the mouse event so it refers to the proper item
        if (_mouseItem != -1)
        {
            Point canvasBase = getCanvasOrigin();
            int flipper = 0;

            if (isHorizontal())
            {
                flipper = -canvasBase.x;
                flipper -= getItemPosition(_mouseItem);
                e.translatePoint(flipper, 0);
            }
            else
            {
                flipper = -canvasBase.y;
                flipper -= getItemPosition(_mouseItem);
                e.translatePoint(0, flipper);
            }
            getItemInputHandler().mouseReleased(e, this, _mouseItem);

            // restore the event to the canvas context
            if (isHorizontal())
            {
                e.translatePoint(-flipper, 0);
            }
            else
            {
                e.translatePoint(0, -flipper);
            }

            // The armed item is cleared even if the input handler consumed the release.
            if (getArmedItem() != -1)
            {
                setArmedItem(-1);
            }
            _mouseItem = -1;
        }
        // restore default cursor
        _state = _NONE;
        // The state is set to none just before this call, so the default cursor can come back.
        resetCursor();
    }

    private void _handleMouseClicked(MouseEvent e)
    {
        Point p = convertOuterToCanvas(e.getX(), e.getY());
        int retval = isHorizontal() ? p.x : p.y;
        int item = _gm.getItemAt(retval);

        if (item != -1)
        {
            Point canvasBase = getCanvasOrigin();
            int flipper = 0;

            if (isHorizontal())
            {
                flipper = -canvasBase.x;
                flipper -= getItemPosition(item);
                e.translatePoint(flipper, 0);
            }
            else
            {
                flipper = -canvasBase.y;
                flipper -= getItemPosition(item);
                e.translatePoint(0, flipper);
            }
            // Clicks go to the input handler in item coordinates; selection is handled only on
            // press.
            getItemInputHandler().mouseClicked(e, this, item);

            // restore the event to the canvas context
            if (isHorizontal())
            {
                e.translatePoint(-flipper, 0);
            }
            else
            {
                e.translatePoint(0, -flipper);
            }

        }
    }

    private void _handleMouseMoved(MouseEvent e)
    {
        Point p = convertOuterToCanvas(e.getX(), e.getY());
        int retval = isHorizontal() ? p.x : p.y;
        int index = _gm.getItemAt(retval);
        // The input handler gets synthetic exit and enter events whenever the pointer crosses from
        // one item to another.
        HeaderItemInputHandler inputHandler = getItemInputHandler();

        Point canvasBase = getCanvasOrigin();

        // check for enter and exit events
        if (index != _moveItem)
        {
            // check for exited event
            if (_moveItem != -1)
            {
                Point itemPoint;

                if (isHorizontal())
                {
                    itemPoint = new Point((p.x - canvasBase.x -
                                           getItemPosition(_moveItem)), p.y);
                }
                else
                {
                    itemPoint = new Point(p.x,
                                          (p.y - canvasBase.y -
                                           getItemPosition(_moveItem)));
                }

                inputHandler.mouseExited(new MouseEvent(this,
                                                        MouseEvent.MOUSE_EXITED,
                                                        e.getWhen(),
                                                        e.getModifiers(),
                                                        itemPoint.x, itemPoint.y,
                                                        e.getClickCount(),
                                                        e.isPopupTrigger()),
                                         this, _moveItem);
            }
            // only send an entered event when entering an item
            if (index != -1)
            {
                Point itemPoint;

                if (isHorizontal())
                {
                    itemPoint = new Point((p.x - canvasBase.x -
                                           getItemPosition(index)), p.y);
                }
                else
                {
                    itemPoint = new Point(p.x,
                                          (p.y - canvasBase.y -
                                           getItemPosition(index)));
                }

                inputHandler.mouseEntered(new MouseEvent(this,
                                                         MouseEvent.MOUSE_ENTERED,
                                                         e.getWhen(),
                                                         e.getModifiers(),
                                                         itemPoint.x, itemPoint.y,
                                                         e.getClickCount(),
                                                         e.isPopupTrigger()),
                                          this, index);
            }
            // _moveItem tracks the item under the pointer for exit and enter events; -1 means
            // none.
            _moveItem = index;
        }
        // move ?
        if (_moveItem != -1)
        {
            int flipper = 0;

            if (isHorizontal())
            {
                flipper = -canvasBase.x;
                flipper -= getItemPosition(_moveItem);
                e.translatePoint(flipper, 0);
            }
            else
            {
                flipper = -canvasBase.y;
                flipper -= getItemPosition(_moveItem);
                e.translatePoint(0, flipper);
            }

            // After the move reaches the handler, the cursor shows the resize form only over a
            // resize edge of a resizable item.
            inputHandler.mouseMoved(e, this, _moveItem);

            // restore the event to the canvas context
            if (isHorizontal())
            {
                e.translatePoint(-flipper, 0);
            }
            else
            {
                e.translatePoint(0, -flipper);
            }

        }
        // cursor
        if (isResizing(_moveItem, retval) != -1)
          setResizeCursor();
        else
          resetCursor();
    }

    private void _handleMouseDragged(MouseEvent e)
    {
        // Drags with no pressed item are ignored entirely.
        if (_mouseItem == -1)
          return;

        Point p = convertOuterToCanvas(e.getX(), e.getY());
        int retval = isHorizontal() ? p.x : p.y;
        // For example, a press at 120 loses its pending move once the drag leaves the range 117 to
        // 123.
        int move = Mover.getMover().getPoint();

        // cancel a pending move once the mouse leaves its start region
        if (retval < move - 3 ||
            retval > move + 3)
        {
            Mover.getMover().cancel(this);
        }
        int nextItem = getItemAt(e.getX(), e.getY());
        boolean left = InputEventUtils.isLeftMouseButton(e);

        // Each drag step resizes the item directly, so the canvas updates live.
        if (_state == _RESIZE)
        {
            _resizeItemByMouse(e);
        }
        // feedback
        else if (_state == _MOVE)
        {
            int outOffset = 0;

            if (nextItem != -1)
            {
                // The drop bar sits at the start of the target item, or at its end when the target
                // lies after the dragged item in visual order.
                outOffset = _gm.getItemPosition(nextItem);
                if (_gm.convertDSIndexToVIndex(nextItem) >
                    _gm.convertDSIndexToVIndex(_mouseItem))
                {
                    outOffset += _gm.getItemSize(nextItem);
                }
            }
            else
            {
                /*
                 * Set the item 1 pixel beyond the end
                 * of the last visible item.
                 */
                int lastItem = getPreviousVisibleItem(getItemCount());

                outOffset = _gm.getItemPosition(lastItem) +
                  _gm.getItemSize(lastItem) + 1;
            }
            // The outline follows the pointer, and the header scrolls when the pointer nears
            // either end.
            if (_redrawInfo != outOffset)
            {
                _redrawInfo = outOffset;
            }
            _outlinePosition = retval;
            paintImmediate();
            _checkScroller(AutoScroller.getAutoScroller(), e);
        }
        else if (left)
        {
            // only arm the item if the mouse is exactly on it.
            if (nextItem == _mouseItem &
                this.contains(e.getX(), e.getY()))
            {
                // The item is armed only while the pointer is over the pressed item inside the
                // component.
                if (getArmedItem() == -1)
                {
                    setArmedItem(_mouseItem);
                }
            }
            else
            {
                setArmedItem(-1);
            }
        }
        Point canvasBase = getCanvasOrigin();
        int flipper = 0;

        if (isHorizontal())
        {
            flipper = -canvasBase.x;
            flipper -= getItemPosition(_mouseItem);
            e.translatePoint(flipper, 0);
        }
        else
        {
            flipper = -canvasBase.y;
            flipper -= getItemPosition(_mouseItem);
            e.translatePoint(0, flipper);
        }
        getItemInputHandler().mouseDragged(e, this, _mouseItem);

        // restore the event to the canvas context
        if (isHorizontal())
        {
            e.translatePoint(-flipper, 0);
        }
        else
        {
            e.translatePoint(0, -flipper);
        }

        // if event is not consumed and there are no modifier, make a selecion
        if (_state == _NONE && nextItem != -1 &&
            !e.isConsumed() && !e.isControlDown() && !e.isShiftDown() &&
            !e.isMetaDown())
        {
            // A plain drag with no modifier, not consumed, selects from the pressed item to the
            // one under the pointer.
            HeaderSelection sel = getHeaderSelection();

            sel.selectItemRange(_mouseItem, nextItem);
            // scroll too ?
            int[] selected = sel.getSelectedItems();

            // Auto scrolling during a drag selection happens only when something ended up
            // selected.
            if (selected == null ||
                selected.length < 1)
              return;
            _checkScroller(SelectionAutoScroller.getSelectionAutoScroller(), e);
        }
    }

    private void repaintIfNeeded(int item)
    {
        BorderPainter bp = getHeaderItemBorderPainter();
        PaintContext ctx = 
          new ItemPaintContext(getPaintContext(), item);

        // repaint only if the border depends on the paint state
        if ((bp.getRepaintFlags(ctx) & 2) != 0)
        {
            paintItem(item);
        }
    }

    private void _checkScroller(AutoScroller a, MouseEvent e)
    {
        // scroll when the mouse is near either end of the inner bounds
        int pos, maxSize;

        if (isHorizontal())
        {
            // pos is an outer coordinate compared with the inner length.
            pos = e.getX();
            maxSize = getInnerSize().width;
        }
        else
        {
            pos = e.getY();
            maxSize = getInnerSize().height;
        }
        //add half an item threshhold for auto scoll to start
        int threshHoldValue = (_gm.getTotalItemSize() / getItemCount()) / 2;

        // The threshold is half the average item size. For example, 600 over 6 items gives 50, so
        // the last 50 pixels at each end start scrolling; true scrolls toward the start.
        if (pos < threshHoldValue)
        {
            a.schedule(this, true);
        }
        else if (pos > maxSize - threshHoldValue)
        {
            a.schedule(this, false);
        }
        else
        {
            a.cancel();
        }
    }

    private void _resizeItemByMouse(MouseEvent e)
    {
        int resizeItem = _mouseItem;
        Point p = convertOuterToCanvas(e.getX(), e.getY());
        int offset = isHorizontal() ? p.x : p.y;
        Dimension inner = getInnerSize();

        // length is the inner extent along the header, used for the cap below.
        int length = isHorizontal() ? inner.width : inner.height;
        int itemPos = _gm.getItemPosition(resizeItem);
        int itemSize = _gm.getItemSize(resizeItem);
        int newSize;

        // localized value, not logical
        if (isHorizontal() && getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT)
        {
            // In right-to-left, the size runs from the pointer to the item's right edge. For
            // example, an item at 200 of size 100 with the pointer at 220 gets 80; past the right
            // edge it gets 2.
            if (offset > itemPos + itemSize)
              newSize = 2;
            else
              newSize = itemSize + itemPos - offset;
        }
        else
        {
            // Otherwise, the size runs from the item start to the pointer. For example, an item at
            // 200 with the pointer at 290 gets 90; before the start it gets 2.
            if (offset < itemPos)
              newSize = 2;
            else
              newSize = offset - itemPos;
        }
        /*
         * If the item is trying to get larger than what can be
         * displayed, make it fill up all of the display.
         *
         * The check comparing the item's size to the
         * inner width/height is made because this isn't an
         * issue if the item is already larger than
         * what can be contained.
         */
        if (getScrollByItem() &&
            (newSize > length) &&
            (itemSize <= length) &&
            (_gm.getVisibleItemCount() > 1))
        {
            // The cap applies only in scroll-by-item mode with more than one visible item, and
            // only to an item that was not already longer than the inner area.
            newSize = length;
        }
        setItemSize(resizeItem, newSize);
    }

    private void _handleMouseEntered(MouseEvent e)
    {
        /*
         * The entered event comes on the canvas, and so
         * we still need to test to make sure it occurs
         * on a cell.
         */
        _moveItem = getItemAt(e.getX(), e.getY());

        // MOUSE_ENTERED arrives for the whole component, so it is forwarded only when the pointer
        // is over an item.
        if (_moveItem != -1)
        {
            Point canvasBase = getCanvasOrigin();
            int flipper = 0;

            if (isHorizontal())
            {
                flipper = -canvasBase.x;
                flipper -= getItemPosition(_moveItem);
                e.translatePoint(flipper, 0);
            }
            else
            {
                flipper = -canvasBase.y;
                flipper -= getItemPosition(_moveItem);
                e.translatePoint(0, flipper);
            }

            getItemInputHandler().mouseEntered(e, this, _moveItem);

            // restore the event to the canvas context
            if (isHorizontal())
            {
                e.translatePoint(-flipper, 0);
            }
            else
            {
                e.translatePoint(0, -flipper);
            }

        }
    }

    private void _handleMouseExited(MouseEvent e)
    {
        // The cursor is reset on exit, except during a drag, where resetCursor keeps it.
        resetCursor();

        if (_moveItem != -1)
        {
            Point canvasBase = getCanvasOrigin();
            int flipper = 0;

            if (isHorizontal())
            {
                flipper = -canvasBase.x;
                flipper -= getItemPosition(_moveItem);
                e.translatePoint(flipper, 0);
            }
            else
            {
                flipper = -canvasBase.y;
                flipper -= getItemPosition(_moveItem);
                e.translatePoint(0, flipper);
            }

            getItemInputHandler().mouseExited(e, this, _moveItem);

            // restore the event to the canvas context
            if (isHorizontal())
            {
                e.translatePoint(-flipper, 0);
            }
            else
            {
                e.translatePoint(0, -flipper);
            }

        }
    }

    private int _convertVisibleIndexToIndex(int val)
    {
        // With every item visible, the ordinal among visible items equals the visual position.
        if (_gm.getVisibleItemCount() == getItemCount())
          return val;
        else
        {
            // find out the visible column numbers
            int i = 0;
            int index = -1;
            // The loop walks visual positions until it has counted val + 1 visible ones and
            // returns the last position seen. For example, with position 1 hidden, val 2 returns
            // 3.
            while (index < val)
            {
                int realIndex = _gm.convertVIndexToDSIndex(i);
                if (_gm.isItemVisible(realIndex))
                  index++;
                i++;
            }
            i = i - 1;
            return i;
        }
    }


    private void _drawOutline(Graphics g)
    {
        if (_outlinePosition == -1)
          return;

        int firstItem = _mouseItem;

        if (firstItem == -1)
          return;

        Dimension canvasSize = getInnerSize();
        // The outline is two pixels narrower than the dragged item and inset from the cross edges.
        int width = _gm.getItemSize(firstItem) - 2;

        g.setColor(Color.black);

        if (isHorizontal())
        {
            int paintPos = _outlinePosition - _outlineOffset;
            // The outline moves with the pointer minus the grab offset taken in startMoving.
            g.drawRect(paintPos, 2, width, canvasSize.height - 5);
        }
        else
        {
            int paintPos = _outlinePosition - _outlineOffset;
            g.drawRect(2, paintPos, canvasSize.width - 5, width);
        }
    }

    private void _drawFeedback(Graphics g)
    {
        int redrawInfo = _redrawInfo;

        if (redrawInfo == -1)
          return;

        Dimension canvasSize = getInnerSize();

        g.setColor(Color.black);

        if (isHorizontal())
        {
            // The drop bar is four pixels thick and spans the full cross extent.
            g.fillRect(redrawInfo, 0, 4, canvasSize.height);
        }
        else
        {
            g.fillRect(0, redrawInfo, canvasSize.width, 4);
        }
    }

    private void _paintVerticalHeader(Graphics g, PaintContext ctx)
    {
        Rectangle clip = g.getClipBounds();
        // The clip is in canvas coordinates; if no item lies at its start, only the leftover area
        // is painted.
        int start = _gm.getItemAt(clip.y);

        if (start == -1)
        {
            _finishVerticalHeader(g, ctx, getInnerSize());
            return;
        }
        start = _gm.convertDSIndexToVIndex(start);

        int end = _gm.getItemAt(clip.y + clip.height);

        // If the clip extends past the last item, painting stops at the last visible item in
        // visual order.
        if (end == -1)
        {
            end = getPreviousVisibleItem(getItemCount());
        }
        end = _gm.convertDSIndexToVIndex(end);

        // paint how big the inner bounds are
        Dimension paintRegion = getInnerSize();

        int itemOffset = 0;

        if (!(g instanceof PrintGraphics))
        {
            itemOffset = -(getCanvasOrigin().y);
        }

        Shape oldClip = g.getClip();

        // y offset of bottom of cells
        int limit = clip.y + clip.height;

        // One context is reused for every item via setItem, rather than allocated per item.
        ItemPaintContext itemCtx = new ItemPaintContext(ctx, 0);

        // initialise painters for header item border
        BorderPainter headerItemBorderPainter = getHeaderItemBorderPainter();
        BorderPainter firstItemBorderPainter = getFirstItemBorderPainter();
        BorderPainter lastItemBorderPainter = getLastItemBorderPainter();

        // used to determine when a first or last item border painter should be used
        int firstItem = getFirstItemOnScreen();
        // These choose the first and last border painters; if one item is both first and last, the
        // first painter wins.
        int lastItem = _getLastItemOnScreen();

        // The loop runs in visual order, and hidden items are skipped.
        for (int i = start; i <= end; i++)
        {
            int index = _gm.convertVIndexToDSIndex(i);

            if (!_gm.isItemVisible(index))
              continue;

            BorderPainter headerBorder;

            if (index == firstItem)
              headerBorder = firstItemBorderPainter;
            else if (index == lastItem)
              headerBorder = lastItemBorderPainter;
            else
              headerBorder = headerItemBorderPainter;

            ImmInsets ii = headerBorder.getInsets(ctx);
            int pos = _gm.getItemPosition(index);
            int size = _gm.getItemSize(index);

            Object data = _ds.getData(index);

            // clip for the entire cell
            g.setClip(oldClip);
            // The clip is restored to the original before narrowing, so clips do not accumulate
            // from one item to the next.
            g.clipRect(0, pos, paintRegion.width,
                       size);

            itemCtx.setItem(index);

            Painter painter = getPainter(index);

            // fill the interior here, the painter should not fill its
            // own interior
            g.setColor(itemCtx.getPaintBackground());

            g.fillRect(0, pos, paintRegion.width,
                       size);

            headerBorder.paint(itemCtx, g, 0, pos, paintRegion.width,
                               size);

            g.setColor(itemCtx.getPaintForeground());
            g.setFont(itemCtx.getPaintFont());

            ImmInsets iiBorder = itemCtx.getAppearance().getInsets();

            // The painter gets the cell minus both the border insets and the appearance insets.
            // For example, a 20-pixel cell with border 1/1 and appearance 2/2 gives 14.
            painter.paint(itemCtx, g,
                          iiBorder.left + ii.left,
                          pos
                            + iiBorder.top + ii.top,
                          paintRegion.width - ii.left - ii.right -
                            (iiBorder.left + iiBorder.right),
                          size - ii.top - ii.bottom -
                            (iiBorder.top + iiBorder.bottom));
        }
        _finishVerticalHeader(g, ctx, paintRegion);
        // all done, return clip to its true origin
        g.setClip(oldClip);
    }

    private void _finishVerticalHeader(Graphics g, PaintContext ctx, Dimension paintRegion)
    {
        Shape oldClip = g.getClip();
        Dimension canvasSize = getCanvasSize();

        /*
         * Paint the area not covered by the canvas.
         */
        if (canvasSize.height < paintRegion.height)
        {
            // A canvas shorter than the inner area leaves a strip below it, which is painted as
            // extra canvas.
            g.setClip(oldClip);
            g.clipRect(0, canvasSize.height,
                       paintRegion.width,
                       paintRegion.height -
                       canvasSize.height);
            paintExtraCanvas(g, ctx, 0, canvasSize.height, paintRegion.width,
                             paintRegion.height - canvasSize.height);
        }
        else
        {
            Point p = getCanvasOrigin();
            int bottom = canvasSize.height + p.y;
            // Otherwise, h is the part of the inner area below the canvas end after scrolling;
            // nothing is painted when it is 0 or less.
            int h = paintRegion.height - bottom;

            if (h > 0)
            {
                g.setClip(oldClip);
                g.clipRect(0, canvasSize.height,
                           canvasSize.width, h);
                paintExtraCanvas(g, ctx, 0, canvasSize.height, canvasSize.width, h);
            }
        }
        g.setClip(oldClip);
    }

    private void _paintHorizontalHeader(Graphics g, PaintContext ctx)
    {
        Rectangle clip = g.getClipBounds();
        int start = _gm.getItemAt(clip.x);

        if (start == -1)
        {
            _finishHorizontalHeader(g, ctx, getInnerSize());
            return;
        }
        start = _gm.convertDSIndexToVIndex(start);

        int end = _gm.getItemAt(clip.x + clip.width);

        if (end == -1)
        {
            end = getPreviousVisibleItem(getItemCount());
        }
        end = _gm.convertDSIndexToVIndex(end);

        int itemOffset = 0;

        if (!(g instanceof PrintGraphics))
        {
            itemOffset = -(getCanvasOrigin().x);
        }
        // paint how big the inner bounds are
        Dimension paintRegion = getInnerSize();

        Shape oldClip = g.getClip();

        // limit of cells on right
        int limit = clip.x + clip.width;
        ItemPaintContext itemCtx = new ItemPaintContext(ctx, 0);

        // initialise painters for header item border
        BorderPainter headerItemBorderPainter = getHeaderItemBorderPainter();
        BorderPainter firstItemBorderPainter = getFirstItemBorderPainter();
        BorderPainter lastItemBorderPainter = getLastItemBorderPainter();

        // used to determine when a first or last item border painter should be used
        int firstItem = getFirstItemOnScreen();
        int lastItem = _getLastItemOnScreen();

        for (int i = start; i <= end; i++)
        {
            int index = _gm.convertVIndexToDSIndex(i);

            if (!_gm.isItemVisible(index))
              continue;

            BorderPainter headerBorder;

            if (index == firstItem)
              headerBorder = firstItemBorderPainter;
            else if (index == lastItem)
              headerBorder = lastItemBorderPainter;
            else
              headerBorder = headerItemBorderPainter;

            ImmInsets ii = headerBorder.getInsets(ctx);
            int pos = _gm.getItemPosition(index);
            int size = _gm.getItemSize(index);

            // clip for the entire cell
            g.setClip(oldClip);
            g.clipRect(pos, 0, size,
                       paintRegion.height);
            itemCtx.setItem(index);

            Painter painter = getPainter(index);

            // fill the interior here, the painter should not fill its
            // own interior
            g.setColor(itemCtx.getPaintBackground());

            g.fillRect(pos, 0, size,
                       paintRegion.height);

            // paint border first, as the interior painter may want to change
            // the border.
            headerBorder.paint(itemCtx, g, pos, 0, size,
                               paintRegion.height);

            g.setColor(itemCtx.getPaintForeground());
            g.setFont(itemCtx.getPaintFont());

            ImmInsets iiBorder = itemCtx.getAppearance().getInsets();

            painter.paint(itemCtx, g,
                          iiBorder.left + ii.left
                            + pos,
                          iiBorder.top + ii.top,
                          size - (ii.left + ii.right) -
                            (iiBorder.left + iiBorder.right),
                          paintRegion.height - (ii.top + ii.bottom) -
                            (iiBorder.top + iiBorder.bottom));

        }
        // paint the area not covered by items
        _finishHorizontalHeader(g, ctx, paintRegion);
        // all done, return clip to its true origin
        g.setClip(oldClip);
    }

    private void _finishHorizontalHeader(Graphics g, PaintContext ctx, Dimension paintRegion)
    {
        Shape oldClip = g.getClip();

        // now clean up the end of the canvas
        Dimension canvasSize = getCanvasSize();
        int width = canvasSize.width;
        int height = paintRegion.height;
        boolean ltr = getActualReadingDirection() == LocaleUtils.DIRECTION_LEFTTORIGHT;

        if (width < paintRegion.width)
        {
            g.setClip(oldClip);

            // In right-to-left, the gap lies left of the canvas. For example, canvas 200 and inner
            // 300 give clipX -100.
            int clipX = ltr ? width : (width - paintRegion.width);

            g.clipRect(clipX, 0, paintRegion.width - width, height);
            paintExtraCanvas(g, ctx, clipX, 0,
                             paintRegion.width - width, height);
        }
        else
        {
            // A canvas at least as wide as the inner area leaves a gap only when scrolled past its
            // end; w is that gap's width.
            Point p = getCanvasOrigin();
            int right = canvasSize.width + p.x;
            int w = paintRegion.width - right;

            if (w > 0)
            {
                int clipX = ltr ? width : 0;

                g.setClip(oldClip);
                g.clipRect(clipX, 0, w, height);
                paintExtraCanvas(g, ctx, clipX, 0, w, height);
            }
        }
        g.setClip(oldClip);
    }

    private Appearance _createAppearance()
    {
        TableHeaderUI ui = (TableHeaderUI)getUI();

        return ui.getDefaultAppearance(this);
    }

    private Appearance _getAppearance()
    {
        if (_appearanceObject == null)
        {
            _appearanceObject = _createAppearance();
        }
        return _appearanceObject;
    }

    Appearance _getItemAppearance(int index)
    {
        // The returned object is the one stored, not a copy; the public getItemAppearance copies
        // it.
        if (_itemGraphics != null)
        {
            Object o = _itemGraphics.getData(index);

            if (o != null)
              return (Appearance)o;
        }
        return _getAppearance();
    }

    private int isResizing(int item, int offset)
    {
        int i = pointInResize(item, offset);

        // A point on a resize edge still yields -1 when the item that edge would resize is not
        // resizable.
        if (i == -1)
          return -1;

        if (isItemResizable(i))
          return i;
        else
          return -1;
    }

    /*
     * Returns the item resized by dragging at the given point,
     * or -1 if the point is not on a resize edge.
     *
     * @param offset A point expressed in the canvas' space.
     */
    private int pointInResize(int item, int offset)
    {
        if (item == -1)
          return -1;

        // Each item has 5-pixel grab zones at both ends. For example, an item at 100 of size 80
        // has 175 onward on the right and 100 to 105 on the left.
        int itemPos = _gm.getItemPosition(item);
        // mouse is inside the lip of right margin
        boolean inRight = (offset >= ((itemPos + _gm.getItemSize(item)) - 5));
        // point is inside the left margin
        boolean inLeft = (offset >= itemPos && offset <= itemPos + 5);

        // Outside both zones, this point does not resize anything.
        if (!inRight && !inLeft)
        {
            return -1;
        }
        boolean normal =
          !isHorizontal() || getActualReadingDirection() == LocaleUtils.DIRECTION_LEFTTORIGHT;

        // In left-to-right or vertical layout, the trailing edge resizes this item; the right-edge
        // check comes first, so a narrow item inside both zones resolves on the right.
        if (inRight)
        {
            if (normal)
            {
                return item;
            }
            else
            {
                // In right-to-left, the right edge belongs to the next item in visual order; the
                // last item's right edge resizes nothing.
                int index = _gm.convertDSIndexToVIndex(item) + 1;
                if (index <= _gm.getVisibleItemCount() - 1)
                {
                    return _gm.convertVIndexToDSIndex(index);
                }
            }
        }
        if (inLeft)
        {
            if (!normal)
            {
                return item;
            }
            else
            {
                // In left-to-right or vertical layout, the leading edge resizes the previous item
                // in visual order; the first item's leading edge resizes nothing.
                int index = _gm.convertDSIndexToVIndex(item) - 1;
                if (index >= 0)
                {
                    return _gm.convertVIndexToDSIndex(index);
                }
            }
        }
        return -1;
    }

    // similar to the canvas method, only works for the header.
    private boolean _isItemCompletelyOnScreen(int index)
    {
        // distance canvas has been scrolled
        Point p = getCanvasOrigin();
        // width/height of inner bounds
        Dimension innerSize = getInnerSize();

        // how far this item begins and ends in the canvas
        int itemPos = _gm.getItemPosition(index);
        int itemSz = _gm.getItemSize(index);
        // repositive origin horizontally
        // repositive origin vertically
        p.x = -p.x;
        p.y = -p.y;

        if (isHorizontal())
        {
            // An item longer than the inner area counts as complete once its start is on screen,
            // so scrolling it into view is not repeated.
            return (itemPos >= p.x &&
                    (itemPos + itemSz <= p.x + innerSize.width ||
                     itemSz > innerSize.width));
        }
        else
        {
            return (itemPos >= p.y &&
                    (itemPos + itemSz <= p.y + innerSize.height ||
                     itemSz > innerSize.height));
        }
    }

    // if the canvas dimension is zero, then we can't ask where the data is.
    private void _checkForFirstItem(Dimension canvasSize)
    {
        Dimension innerSize = getInnerSize();

        // A parked request waits until the canvas has a length, then is applied.
        if (_firstItem != -1)
        {
            // wait until the canvas has a size
            if ((isHorizontal() && canvasSize.width != 0) ||
                (!isHorizontal() && canvasSize.height != 0))
              setFirstItemOnScreen(_firstItem);
        }
        else if ((isHorizontal() && innerSize.width >= canvasSize.width &&
                  canvasSize.width != 0) ||
                 (!isHorizontal() && innerSize.height >= canvasSize.height &&
                  canvasSize.height != 0))
        {
            // the whole canvas fits, so start from the first visible item
            int item = getNextVisibleItem(-1);

            // When the whole canvas fits, the header is scrolled to the first visible item, so no
            // offset is left over from an earlier scroll.
            if (item != -1)
              setFirstItemOnScreen(item);
        }
    }

    private void _fireVisibleDataChanged()
    {
        AccessibleContext ac = accessAccessibleContext();
        if (ac != null)
        {
            ac.firePropertyChange(AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY,
                                  Boolean.FALSE, Boolean.TRUE);
        }
    }

    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            // The checked exception becomes an unchecked error, so the caller needs no try block.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /*
     * static locals
     */
    private static final char _NONE = 0;
    private static final char _RESIZE = 1;
    private static final char _MOVE = 2;
    /**
     * Set when a resize was vetoed; it blocks moving, resizing and drag selection until release
     * resets it to none.
     */
    private static final char _CANCEL = 3;

    /*
     * instance locals
     */
    private boolean _firstEdge;
    private boolean _lastEdge;
    private HeaderItemPainter _itemPainter;
    private Painter _defaultPainter;
    private BorderPainter _borderPainter;
    private BorderPainter _firstBorderPainter;
    private BorderPainter _lastBorderPainter;
    private HeaderItemInputHandler _inputHandler;

    /**
     * These per-item stores are created lazily and are null until first used; every reader falls
     * back when they are null.
     */
    private ArrayOneDDataSource _itemGraphics;
    private ArrayOneDDataSource _itemPainters;
    private ArrayOneDDataSource _painters;
    private ArrayOneDDataSource _notmovable;
    private ArrayOneDDataSource _notresizable;

    private OneDDataSource _ds;
    private DSListen _dsListener;
    private GeometryManager _gm;
    private Appearance _appearanceObject ;

    private HeaderKeyHandler _keyHandler;

    /**
     * _mouseItem is the item pressed, or the item being resized; -1 means no press in progress.
     */
    private int _mouseItem = -1;
    private int _moveItem = -1;
    private int _anchorItem = -1;
    private int _focusItem = -1;
    private int _armedItem = -1;
        
    private char _state = _NONE;

    private boolean _isHorizontal;
    private boolean _drawSelected;
    private boolean _drawRaised;
    private boolean _canMove;
    private boolean _canResize;

    // where to draw the bar cursor to hint
    private int _redrawInfo = -1;
        
    // outlinePosition and outlineOffset should default to -1, not 0.
    // where we are
    private int _outlinePosition = -1;

    // where the user first pressed the mouse, relative to the item
    private int _outlineOffset = -1;

    private HeaderSelection _headerSelection;

    private boolean _scrollByItem;

    private Adjustable _adjustable;

    private ListenerManager _selectListeners;
    private ListenerManager _resizeListeners;
    private ListenerManager _moveListeners;
    private ListenerManager _scrollListeners;
    private ListenerManager _focusListeners;

    /*
     * For setFirstItemOnScreen when it is called before layout.
     * When first shown, we can reduce the number of times that the
     * canvas is changed.
     */
    private int _firstItem = -1;

    private AccessibleHeader _accessibleHeader;

    static Class headerClass;

    /**
     * Forwards the current source's changes; it is registered only with _ds.
     */
    private class DSListen implements OneDDataSourceListener
    {

        public void itemsAdded(OneDDataSourceEvent ode)
        {
            internalItemsAdded(ode);
        }

        public void itemsRemoved(OneDDataSourceEvent ode)
        {
            internalItemsRemoved(ode);
        }

        public void invalidateItems(OneDDataSourceEvent ode)
        {
            internalInvalidateItems(ode);
        }
    }


    /**
     * Adapts a HeaderItemPainter to the Painter interface.
     */
    private class PainterAdapter extends AbstractPainter
    {
        private final Dimension _minSize = new Dimension(0, 0);

        private HeaderItemPainter _toAdapt;

        public PainterAdapter(HeaderItemPainter painter)
        {
            _toAdapt = painter;
        }

        public void paint(PaintContext ctx, Graphics g,
                          int x, int y, int w, int h)
        {

            // Nothing is painted when the context supplies no appearance.
            Appearance app = (Appearance)ctx.getPaintData(KEY_APPEARANCE);

            if (app == null)
              return;
            // Item contexts answer any unrecognised key, including null, with the item's
            // data-source value.
            Object value = ctx.getPaintData(null);
            // 0x80: selected
            boolean selected = (ctx.getPaintState() & 0x80) != 0;
            // 2: armed
            boolean notArmed = (ctx.getPaintState() & 2) == 0;

            // The focus flag is always false, so an adapted painter never draws focus itself.
            _toAdapt.paint(g, x, y, w, h,
                                 value, app,
                                 selected, /*_hasFocus*/ false);
        }

        public Dimension getMinimumSize(PaintContext ctx)
        {
            // The adapter reports a zero minimum size and no repaint flags, so paint-state changes
            // never force a repaint through it.
            return _minSize;
        }

        public int getRepaintFlags(PaintContext ctx)
        {
            return 0;
        }
    } // PainterAdapter


    /**
     * Offers data about individual items.
     */
    private class ItemPaintContext 
      extends PaintContextProxy
    {
        private int _item;
        private PaintContext _context;

        public ItemPaintContext(PaintContext context, int item)
        {
            _context = context;
            setItem(item);
        }

        public void setItem(int item)
        {
            _item = item;
        }

        protected PaintContext getPaintContext()
        {
            return _context;
        }

        public int getPaintState()
        {
            // The selected bit is added only when drawSelected is on, so turning it off paints
            // selected items as plain.
            int paintState = super.getPaintState();

            int item = _item;

            // 0x80: selected
            if (Header.this.getHeaderSelection().isItemSelected(item) &
                Header.this.getDrawSelected())
            {
                paintState |= 0x80;
            }

            // 2: armed
            if (Header.this.getArmedItem() == item)
            {
                paintState |= 2;
            }

            // A subclass gets the final say on the state through getItemPaintState.
            return Header.this.getItemPaintState(paintState, item);
        }

        public Color getPaintForeground()
        {
            if ((getPaintState() & 0x80) == 0)
            {
                return getAppearance().getForeground();
            }
            else
            {
                return getAppearance().getSelectForeground();
            }
        }

        public Color getPaintBackground()
        {
            if ((getPaintState() & 0x80) == 0)
            {
                return getAppearance().getBackground();
            }
            else
            {
                return getAppearance().getSelectBackground();
            }
        }

        public Font getPaintFont()
        {
            int state = getPaintState();
            Font fnt = null;

            if ((state & 0x80) != 0)
            {
                fnt = getAppearance().getSelectFont();
            }

            // The font falls back from the selected font to the appearance font, then to the
            // context's font.
            if (fnt == null)
            {
                fnt = getAppearance().getFont();
            }

            if (fnt == null)
            {
                fnt = super.getPaintFont();
            }
            return fnt;
        }

        public float getInteriorAlignmentX()
        {
            Appearance app = getAppearance();
            int hJ = app.getHorizontalJustify();

            // 0: justification follows the reading direction
            if (hJ == 0)
            {
                int dir = app.getReadingDirection();

                switch (dir)
                {
                    // Justification 0 with reading direction 0 defers to the wrapped context; any
                    // other direction picks its alignment from LocaleUtils.
                    case LocaleUtils.DIRECTION_DEFAULT:
                        return super.getInteriorAlignmentX();
                    default:
                        {
                            hJ = LocaleUtils.getAlignmentForReadingDirection(dir);
                        }
                }
            }
            // 2 maps to 1.0 and 3 to 0.5; every other value, including 1, maps to 0.
            switch (hJ)
            {
                case 2:
                    {
                        return 1.0f;
                    }
                case 3:
                    {
                        return 0.5f;
                    }
                default:
                    {
                        return 0;
                    }
            }
        }

        public float getInteriorAlignmentY()
        {
            int vJ = getAppearance().getVerticalJustify();

            switch (vJ)
            {
                case 0:
                    {
                        return 0f;
                    }
                case 1:
                    {
                        return 0.5f;
                    }
                case 2:
                    {
                        return 1.0f;
                    }
                default:
                    {
                        return 0f;
                    }
            }
        }

        public int getReadingDirection()
        {
            int dir = getAppearance().getReadingDirection();
            // A reading direction of 0 in the appearance defers to the wrapped context.
            if (dir == LocaleUtils.DIRECTION_DEFAULT) dir = super.getReadingDirection();
            return dir;
        }

        public Object getPaintData(Object key)
        {
            // The mnemonic index is never offered for header items.
            if (key == ComponentUI.MNEMONIC_INDEX_KEY)
              return null;
            else if (KEY_APPEARANCE.equals(key))
              return getAppearance();
            else if (KEY_DRAW_RAISED.equals(key))
              return new Boolean(Header.this.getDrawRaised());

            // Every other key returns the item's data-source value, which is how PainterAdapter
            // gets its value.
            return Header.this.getDataSource().getData(_item);
        }

        public Appearance getAppearance()
        {
            // The per-item appearance is returned if set, otherwise the header-wide one, uncopied.
            return Header.this._getItemAppearance(_item);
        }
    } // ItemPaintContext
}
