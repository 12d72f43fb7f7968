package oracle.ewt.lwAWT;

import java.awt.AWTEvent;
import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

import oracle.ewt.ColorScheme;
import oracle.ewt.EwtComponent;
import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.access.AccessibleLWComponent;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.dataSource.EmptyOneDDataSource;
import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.dataSource.OneDDataSourceEvent;
import oracle.ewt.dataSource.OneDDataSourceListener;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.graphics.ImageSet;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.PaintContextProxy;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.ListUI;
import oracle.ewt.scrolling.ScrollableException;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.thread.Task;
import oracle.ewt.thread.TaskEvent;
import oracle.ewt.thread.TaskScheduler;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.InputEventUtils;
import oracle.ewt.util.LookAndFeelUtils;

public class LWDataSourceList extends LWContainer implements ItemSelectable {
    /**
     * Row count used by the constructors that take none, and in place of a zero visibleRows
     * argument.
     */
    private static final int _DEFAULT_VISIBLE_ROWS = 4;

    /**
     * Passed to convertInnerToOuterSize in Content.getMinimumSize.
     */
    static final    int     _MINIMUM_WIDTH = 8;
    /**
     * Used as the scroll bar width in getPreferredSize when the scroll box has at most two
     * children, and as the row height in Content.getMinimumSize when no font is set.
     */
    private static final    int     _SCROLLBAR_WIDTH = 15;

    /**
     * Never null once constructed: the constructor and setDataSource put the shared empty data
     * source in place of a null argument.
     */
    private OneDDataSource   _dataSource;
    private DSCheck          _dsListener;
    /**
     * The requested number of rows, used only for the preferred size; the number of rows that
     * actually fit is computed by _getRows from the viewport.
     */
    private int              _rows;
    private boolean          _multipleMode;
    /**
     * Selected indexes live in the first _selectCount slots, in the order they were added; slots
     * beyond that are stale. The array starts with one slot, is doubled by select in multiple mode
     * when full, and is replaced by an exactly sized array in _extendSelection. Single-selection
     * code only writes slot 0.
     */
    int[]                    _selection = new int[1];
    /**
     * Number of valid entries in _selection; zero means nothing is selected.
     */
    int                      _selectCount;
    /**
     * Last index passed to makeVisible, or -1 after _init.
     */
    private int              _visibleIndex;
    /**
     * Row drawn as the focus row, or -1 for none; it is shifted or cleared by DSCheck when rows
     * are inserted or removed.
     */
    int                      _focusItem;
    /**
     * Fixed end of a shift-extended range; -1 means no anchor, in which case _extendSelection
     * falls back to getSelectedIndex.
     */
    int                      _anchorItem;
    /**
     * Item and action listener managers are created on the first add, so both stay null while no
     * listener has been added and the process methods then return early.
     */
    private ListenerManager  _iListenerManager;
    private ListenerManager  _aListenerManager;

    private boolean          _focusTraversable = true;

    /**
     * The scrolled canvas that paints the rows and handles mouse input; it is wrapped by
     * _scrollBox.
     */
    private Content          _content;
    private ScrollBox        _scrollBox;

    /**
     * A no-arg constructor, gives an empty list,
     * equivalent to
     * <b>LWDataSourceList(EmptyOneDDataSource.getOneDDataSource(), 4,
     * false)</b>.
     */
    public LWDataSourceList () {
        // A null source is replaced by the empty data source in the main constructor.
        this(null, _DEFAULT_VISIBLE_ROWS, false);
    }

    /**
     *  A constructor which takes a OneDDataSource that defines the
     *  items that might be added in the list. <br>
     *  The two other parameters are defaulted to:<ul>
     *  <li>visibleRows as 4 and
     *  <li>multipleMode as false
     *  </ul>
     *  Equivalent to <b>LWDataSourceList(source, 4, false)</b>
     *
     *  @param source OneDDataSource instance to use
     */
    public LWDataSourceList (OneDDataSource source) {
        this(source, _DEFAULT_VISIBLE_ROWS, false);
    }

    /**
     * Creates an empty list with the specified number of rows visible.
     */
    public LWDataSourceList (int visibleRows) {
        this(null, visibleRows, false);
    }

    /**
     * A constructor which takes a dataSource that defines the entries
     * maintained by this component. The other parameters required are:
     *  <UL>
     *  <li>visibleRows - Number of rows to be visible at a given point of
     *                    time
     *  <li>multipleMode - Tells whether a single item can be selected or
     *                    mulitple items can be selected.
     */
    public LWDataSourceList(OneDDataSource source,
                            int visibleRows,
                            boolean multipleMode) {
        // Substituting the empty source keeps _dataSource non-null, so getItemCount and the
        // listener calls below need no null checks.
        if (source == null) {
            source = EmptyOneDDataSource.getOneDDataSource();
        }
        _dataSource = source;
        // Only zero is replaced by the default of 4; a negative value is stored as given.
        _rows = visibleRows != 0 ? visibleRows : _DEFAULT_VISIBLE_ROWS;
        _multipleMode = multipleMode;
        setLayout(new BorderLayout());
        // Content must exist before the ScrollBox that wraps it and before _init, which calls
        // _content._init.
        _content = new Content(this);
        _scrollBox = new ScrollBox(_content, 0, 0);
        _scrollBox.setBorderPainter(null);
        add(_scrollBox, BorderLayout.CENTER);
        _dsListener = new DSCheck();
        // From here on DSCheck keeps the stored indexes in step with insertions and removals in
        // the source.
        _dataSource.addDataSourceListener(_dsListener);
        // Key and focus events are handled by the list itself; mouse events are enabled separately
        // on Content.
        enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
        // Resets selection, focus, anchor and visible index, and sets the content fill from the
        // ListUI, so the UI must already be available at this point.
        _init();
    }

    /**
     * Returns the name of the L&F class that renders this component.
     *
     * @return "ListUI"
     * @see LookAndFeel
     */
    public Object getUIClassID() {
        return "ListUI";
    }

    /**
     *  returns the current dataSource associated with this List.
     */
    public OneDDataSource getDataSource() {
        return _dataSource;
    }

    /**
     * Resets the dataSource maintained by this List
     *
     * @param dataSource The dataSource to provide data for this List
     */
    public void setDataSource(OneDDataSource dataSource) {
        // Passing the current source again, or null while the empty source is in use, does
        // nothing.
        OneDDataSource existingDataSource = getDataSource();
        if (dataSource == null) {
            dataSource = EmptyOneDDataSource.getOneDDataSource();
        }
        if (dataSource != existingDataSource) {
            // The old source loses the listener first, so its later changes can no longer shift
            // the indexes kept for the new one.
            existingDataSource.removeDataSourceListener(_dsListener);
            _dataSource = dataSource;
            // Selection, focus and anchor are cleared because they indexed rows of the previous
            // source.
            _init();
            _scrollBox.setScrollPosition(0, 0);
            _dataSource.addDataSourceListener(_dsListener);
            // Resizes the canvas to the new item count before the list is repainted.
            reconfigureScrolling();
            _repaintList();
            accessibleDataChanged();
        }
    }

    /**
     * Gets the number of items in this list.
     * @return the number of items in this list.
     */
    public int getItemCount() {
        return getDataSource().getItemCount();
    }

    /**
     * Gets the label of the item at position <code>index</code>.
     * @param index the position of the item
     * @return the label of the selected item
     */
    public String getItem(int index) {
        // Out-of-range indexes throw IllegalArgumentException; a null data object yields a null
        // label rather than an exception.
        if (index < 0 || index >= getItemCount()) {
            throw new IllegalArgumentException("index " + index +
                                               " is not valid.");
        }
        Object obj = getDataSource().getData(index);
        return (obj != null) ? obj.toString() : null;
    }

    /**
     * Returns the items for this list.
     * @return the items for this list
     */
    public synchronized String[] getItems() {
        // Each label is read through getItem, so null data objects appear as null entries in the
        // returned array.
        int count = getItemCount();
        String items[] = new String[count];
        for (int i = 0; i < count; i++) {
            items [i] = getItem(i);
        }
        return items;
    }

    /**
     * Get the selected item index.
     * @return the selected item index
     */
    public synchronized int getSelectedIndex() {
        // Returns the most recently added entry, so in multiple mode a selection stored as [3, 7]
        // reports 7.
        if (_selectCount == 0) {
            return -1;
        }
        return _selection[_selectCount - 1];
    }

    /**
     * Returns the selected indexes.
     * @return the selected indexes
     */
    public synchronized int[] getSelectedIndexes() {
        // Returns a copy of the valid part of _selection, so callers can change the array without
        // affecting the list.
        int[] array = new int[_selectCount];
        if (_selectCount != 0) {
            System.arraycopy(_selection, 0, array, 0, _selectCount);
        }
        return array;
    }

    /**
     * Get the selected item.
     * @return the selected item
     */
    public synchronized String getSelectedItem() {
        // Yields null when nothing is selected instead of calling getItem with -1.
        int index = getSelectedIndex();
        return (index < 0) ? null : getItem(index);
    }

    /**
     * Returns the selected items.
     * @return the selected items
     */
    public synchronized String[] getSelectedItems() {
        int[] indexes = getSelectedIndexes();
        String items[] = new String[indexes.length];
        for (int i = 0, n = indexes.length; i < n; i++) {
            items[i] = getItem(indexes[i]);
        }
        return items;
    }

    /**
     * Returns the selected objects.
     * <p>
     * Overriden from ItemSelectable
     * @return the selected items
     */
    public Object[] getSelectedObjects() {
        // Returns the labels, as a String array, rather than the source's data objects.
        return getSelectedItems();
    }

    /**
     *  Get the height (in pixels) of a "row" in the list.
     */
    public int getRowHeight() {
        // Font height plus two pixels, for example a font height of 15 gives 17. With no font the
        // result is zero, and callers that divide by the row height check for zero first.
        Font f = getFont();
        int   rowHeight;

        if (f == null) {
            rowHeight = 0;
        }
        else {
            rowHeight = getFontMetrics(f).getHeight() + 2;
        }

        return rowHeight;
    }

    /**
     *  Get the first visible index in the list.
     */
    public int getFirstVisibleIndex() {
        // The scroll position's y equals index times row height, set by _setFirstVisibleIndex;
        // getVValueOfOffset rounds up, so a partly scrolled-off top row is skipped. For example y
        // 40 with rows of 17 gives 40/17 = 2 with remainder 6, so the result is 3.
        return _content.getVValueOfOffset(
                                   -_scrollBox.getScrollPosition().y);
    }

    /**
     * Selects the item at the specified index.
     */
    public synchronized void select(int index) {
        if (index < 0 || index >= getItemCount()) {
            throw new IllegalArgumentException("index " + index +
                                               " is not valid.");
        }
        // Selecting an already selected row returns early, without repainting, scrolling or firing
        // an accessible event.
        if (isIndexSelected(index)) {
            return;
        }
        try {
            // The finally block keeps freezeRepaints and unfreezeRepaints paired even if
            // makeVisible or a repaint throws.
            freezeRepaints();

            // Single mode overwrites slot 0, repaints the previously selected row and moves the
            // focus row to the new one.
            if (!isMultipleMode()) {
                int oldIndex = -1;
                if (_selectCount != 0) {
                    oldIndex = _selection[0];
                }
                _selection[0] = index;
                _selectCount = 1;
                if (oldIndex != -1) {
                    _repaintItem(oldIndex);
                }
                _setFocusItem(index);
            }
            else {
                // When every slot is in use the capacity is doubled, for example 1 to 2 to 4,
                // keeping the existing entries in order.
                if (_selection.length == _selectCount) {
                    int[] array = new int[_selection.length * 2];
                    System.arraycopy(_selection, 0, array, 0, _selection.length);
                    _selection = array;
                }
                _selection[_selectCount] = index;
                _selectCount++;
            }
            // In multiple mode the focus row is moved only when there is none; single mode has
            // already set it above.
            if (_focusItem == -1) {
                _setFocusItemImpl(index);
            }
            if (_anchorItem == -1) {
                // The first selection also becomes the anchor when no anchor exists, so a later
                // shift-extend has a starting point.
                _anchorItem = index;
            }
            _repaintItem(index);
            makeVisible(index);
        } finally {
            unfreezeRepaints();
        }
        // select posts no ItemEvent; the key and mouse handlers post their own after calling it.
        accessibleSelectionChanged();
    }

    /**
     *  Deselects all the selected items in the list
     */
    public synchronized void deselectAll() {
        // Only the count and anchor are reset; the focus row stays, stale array slots remain, and
        // no ItemEvents are posted.
        _selectCount = 0;
        _anchorItem = -1;
        _content.repaintInterior();
        accessibleSelectionChanged();
    }


    /**
     * Deselect the item at the specified index.
     */
    public synchronized void deselect(int index) {
        if (index < 0 || index >= getItemCount()) {
            throw new IllegalArgumentException("index " + index +
                                               " is not valid.");
        }
        // The matching entry is removed by shifting later entries one slot left, keeping the
        // order: removing 5 from [2, 5, 9] gives [2, 9, 9] with the count then reduced to 2.
        if (isIndexSelected(index)) {
            for (int i = 0; i < _selectCount; i++) {
                if (_selection[i] == index) {
                    if (i != 0) {
                        System.arraycopy(_selection, 0, _selection, 0, i);
                    }
                    if (i != _selectCount - 1) {
                        System.arraycopy(_selection, i + 1, _selection,
                                         i, _selectCount - (i+1));
                    }
                }
            }
            _selectCount--;
            _repaintItem(index);
            accessibleSelectionChanged();
        }
    }

    /**
     * Tests if the item at the specified index is selected.
     */
    public boolean isIndexSelected(int index) {
        if (_selectCount == 0) {
            return false;
        }
        for (int i = 0 ; i < _selectCount ; i++ ) {
            if (_selection[i] == index) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the number of displayed rows.
     */
    public int getRows() {
        // Returns the requested row count, not the number of rows the viewport currently shows.
        return _rows;
    }

    /**
     * Returns the multi selection state of the list.
     */
    public boolean isMultipleMode() {
        return _multipleMode;
    }

    /**
     * Sets the multi selection state of the list.
     */
    public synchronized void setMultipleMode(boolean state) {
        // Setting the current mode again does nothing, so no accessible state change is fired.
        if (state == isMultipleMode()) {
            return;
        }
        _multipleMode = state;

        AccessibleContext context = accessAccessibleContext();
        if (context != null) {
            // The MULTISELECTABLE state is reported as the new value when turning the mode on and
            // as the old value when turning it off.
            context.firePropertyChange(
                        AccessibleContext.ACCESSIBLE_STATE_PROPERTY,
                        (state ? null : AccessibleState.MULTISELECTABLE),
                        (state ? AccessibleState.MULTISELECTABLE : null));
        }
        // Leaving multiple mode keeps only slot 0, the earliest stored entry: a selection [4, 1,
        // 6] becomes [4]. No DESELECTED ItemEvents are posted for the dropped rows.
        if (!state && _selectCount > 1) {
            _selectCount = 1;
            _repaintList();
            accessibleSelectionChanged();
        }
    }

    /**
     * Gets the index last passed to makeVisible().
     */
    public int getVisibleIndex() {
        return _visibleIndex;
    }

    /**
     * Makes the item at the specified index visible.
     */
    public synchronized void makeVisible(int index) {
        int count = getItemCount();
        if (index < 0 || index >= count) {
            throw new IllegalArgumentException("index " + index + " is not valid.");
        }
        // Recorded before the row-count check, so getVisibleIndex reports the index even when
        // nothing can scroll because there is no font or no viewport height.
        _visibleIndex = index;
        int value = -1;
        int rows = _getRows();
        if (rows == 0) {
            return;
        }
        // With 5 visible rows starting at 10: index 3 scrolls so 3 is first; index 17 scrolls to
        // 13 so 17 is last; with 12 items and index 11, the window 10..14 runs past the end, so it
        // is pulled back to 7, clamped at 0. Otherwise nothing scrolls.
        int firstIndex = getFirstVisibleIndex();
        if (index < firstIndex) {
            value = index;
        }
        else if (index >= firstIndex + rows) {
            value = index - rows + 1;
        }
        else if (firstIndex + rows > count) {
            value = count - rows;
            if (value < 0) {
                value = 0;
            }
        }
        if (value != -1) {
            _setFirstVisibleIndex(value);
        }
    }


    /**
     * Sets the colorScheme to be used by the list component
     * and also the contained scrolling area.
     */
    public void setColorScheme(ColorScheme scheme) {
        // The scheme is also applied to the whole scroll box tree, which the superclass call alone
        // does not reach.
        super.setColorScheme(scheme);
        LookAndFeelUtils.setComponentTreeColorScheme (_scrollBox, scheme);
    }

    /**
     *  For the passed in number of rows, obtain the preferred
     *  size of this component.
     */
    public Dimension getPreferredSize(int rows) {
        // Obtain the preferred size from the content ..
        Dimension  d = _content.getPreferredSize(rows);

        // .. factor in it the width of the scrollbar, if one exists ..
        int        scrollBarWidth = _SCROLLBAR_WIDTH;
        // When the scroll box has more than two children, the preferred width of its third child
        // is added instead of the fixed 15 pixels.
        Container  c = _scrollBox;

        if (c.getComponentCount() > 2) {
            scrollBarWidth = c.getComponent(2).getPreferredSize().width;
        }

        // Content's width comes from its widest measured item, so the added width keeps items from
        // being covered on the right.
        d.width += scrollBarWidth;

        // .. and finally convert the content preferred size to correspond to
        //    a list preferred size.
        return convertInnerToOuterSize(d);
    }

    /**
     * Get the preferred size of this component.
     */
    public Dimension getPreferredSize() {
        // Uses the requested row count, not the item count that Content.getPreferredSize() uses.
        return getPreferredSize(getRows());
    }

    /**
     * Get the minimum size of this component.
     */
    public Dimension getMinimumSize(int rows) {
        // The row count is ignored; the result is the same as getMinimumSize().
        return getMinimumSize();
    }

    /**
     *  Add the specified item listener to receive item events
     *  from this list. Item events are sent when an item is
     *  selected or deselected.
     */
    public synchronized void addItemListener(ItemListener listener) {
        if (_iListenerManager == null) {
            _iListenerManager = new ListenerManager();
        }
        _iListenerManager.addListener(listener);
    }

    /**
     * Removes the specified item listener so that the item listener
     * no longer receives item events from this list.
     */
    public synchronized void removeItemListener(ItemListener listener) {
        if (_iListenerManager != null) {
            _iListenerManager.removeListener(listener);
        }
    }

    /**
     * Adds the specified action listener to receive
     * action events from this list.
     */
    public synchronized void addActionListener(ActionListener listener) {
        if (_aListenerManager == null) {
            _aListenerManager = new ListenerManager();
        }
        _aListenerManager.addListener(listener);
    }

    /**
     * Removes the specified action listener so that it no longer
     * receives action events from this list.
     */
    public synchronized void removeActionListener(ActionListener listener) {
        if (_aListenerManager != null) {
            _aListenerManager.removeListener(listener);
        }
    }

    /**
     *  Get the index of the current focused item in the list.
     */
    public int getFocusedItem() {
        return _focusItem;
    }
    /**
     *  Set the focused Item in the the list.
     */
    public void setFocusedItem(int index) {
        // The index is neither range-checked nor scrolled into view; the old and new focus rows
        // are repainted.
        _setFocusItem(index);
    }
    /**
     *  Remove all the items from this list.
     */
    public synchronized void removeAll() {
        // The data source keeps its items; only selection, focus, anchor and scroll position are
        // reset, so getItemCount still reports the source's rows.
        _init();
        _scrollBox.setScrollPosition(0, 0);
        _repaintList();
    }
    /**
     *  Enables or disables this component, depending on the value of the
     *  parameter <b>enabled</b>. An enabled component can respond to user
     *  input and generate events. Components are enabled
     *  initially by default.
     */
    public void setEnabled(boolean enable) {
        // Content checks its own isEnabled before handling mouse input and when choosing text
        // colours, so the state is pushed down to it and to the scroll box.
        super.setEnabled(enable);
        _scrollBox.setEnabled(enable);
        _content.setEnabled(enable);
    }

    /**
     * Sets the content fill for this list and its content area.
     */
    public void setFill(Painter painter) {
        _content.setFill(painter);
        super.setFill(painter);
    }

    /**
     * see if the List can recieve the focus or not
     * that is whether the focus can traverse to this
     * list or not.
     */
    public boolean isFocusTraversable() {
        return _focusTraversable;
    }

    /**
     * Override of invalidate.
     * Makes sure to invalidate the content
     */
    public void invalidate() {
        // The constructor calls setLayout before _content is created, so an invalidate during that
        // call would find it null.
        super.invalidate();

        if (_content != null) {
            _content.invalidate();
        }
    }

    /**
     * Overridable method to return the image icons that are
     * supposed to be rendered for this item here.
     */
    protected ImageSet getImageSet(int index) {
        // Queried by ItemCtxt for each painted row under IMAGESET_KEY; subclasses return an
        // ImageSet to show images beside a row's label.
        return null;
    }

    /**
     * A convienence method to return the ui component. This is
     * casted to the correct type
     */
    protected final ListUI getListUI() {
        return (ListUI)getUI();
    }

    /**
     * Forwards to the PaintContext of the scroll box.
     */
    protected Object getPaintData(Object propertyKey) {
        // Paint properties are read from the scroll box's paint context rather than the list's
        // own.
        return _scrollBox.getPaintContext().getPaintData(propertyKey);
    }

    /**
     * Validates again if the border insets changed during validation.
     */
    protected void validateTree() {
        // Insets are captured before validating because validation can change the border; if they
        // differ afterwards the tree is invalidated and validated once more.
        ImmInsets insets = getBorderInsets();

        super.validateTree();

        if (!getBorderInsets().equals(insets)) {
            // Our extents have changed ... invalidate and
            // validate again.
            invalidate();
            super.validateTree();
        }
    }

    /**
     * ItemEvents and ActionEvents built by _postItemEvent and _postActionEvent arrive here via
     * processEvent and go straight to the listener managers; anything else goes to the superclass.
     */
    protected void processEventImpl(AWTEvent e) {
        if (e instanceof ItemEvent ) {
            processItemEvent((ItemEvent)e);
        } else if (e instanceof ActionEvent ) {
            processActionEvent((ActionEvent)e);
        } else {
            super.processEventImpl(e);
        }
    }

    /**
     * Listeners are called one after another on the calling thread, before the posting method
     * returns.
     */
    protected void processItemEvent(ItemEvent e) {
        if (_iListenerManager == null) {
            return;
        }
        Enumeration listeners = _iListenerManager.getListeners();
        if (listeners != null) {
            while (listeners.hasMoreElements()) {
                ((ItemListener)listeners.nextElement()).itemStateChanged(e);
            }
        }
    }

    /**
     * Only KEY_PRESSED is handled, and only when the event is unconsumed and the list is enabled.
     */
    protected void processKeyEvent(KeyEvent e) {
        super.processKeyEvent(e);

        if (e.isConsumed() || !isEnabled()) {
            return;
        }
        if (e.getID() == KeyEvent.KEY_PRESSED) {
            _processKeyPressed(e);
        }
    }

    /**
     * On any focus event, a list with items but no focus row gets row 0 as its focus row.
     * Otherwise, on FOCUS_GAINED, the active-descendant change is reported from -1 to the current
     * row. The focus row is repainted in both cases because its look depends on focus.
     */
    protected void processFocusEvent(FocusEvent e) {
        super.processFocusEvent(e);
        if (_focusItem == -1 &&
            getItemCount() != 0) {
            _setFocusItemImpl(0);
        }
        else if (e.getID() == FocusEvent.FOCUS_GAINED) {
            AccessibleContext context;
            context = accessAccessibleContext();
            if (context != null) {
                ((Access)context).fireActiveChanged(-1, _focusItem);
            }
        }
        _repaintItem(_focusItem);
    }

    protected void processActionEvent(ActionEvent e) {
        if (_aListenerManager == null) {
            return;
        }
        Enumeration listeners = _aListenerManager.getListeners();
        if (listeners != null)
            while ( listeners.hasMoreElements() ) {
                ((ActionListener)listeners.nextElement()).actionPerformed(e);
        }
    }

    /**
     *  Override to return the AccessibleContext for this component
     */
    protected AccessibleContext createAccessibleContext() {
        return new Access(this);
    }

    /**
     * Adds the list's repaint flags to those of the superclass.
     */
    protected int getRepaintFlags() {
        return (super.getRepaintFlags() |
                0x100 |
                0x200 |
                0x400 |
                0x800);
    }

    /**
     * Adds the list's invalidate flag to those of the superclass.
     */
    protected int getInvalidateFlags() {
        return (super.getInvalidateFlags() |
                0x100);
    }

    protected String paramString() {
        // getSelectedItem supplies the label of the last selected row, or null.
        return super.paramString() + ",selected=" + getSelectedItem();
    }

//--------------------private implementation--------------------------------

    /**
     * Sets whether the focus can traverse to this list.
     */
    void setFocusTraversable(boolean value) {
        _focusTraversable = value;
    }

    /**
     *  Get the item at the specified y coordinate
     */

    int getItemAt(int y) {
        // Delegates to Content, which clamps below the last row and returns -1 above the canvas.
        return _content.getContentItemAt(y);
    }

    /**
     *  Scroll so that the given index is at the top of the list
     */
    void _scrollToTop(int value) {
        _setFirstVisibleIndex(value);
    }

    /**
     *  Repaint the list area
     */
    void _repaintList() {
        // Paints the content's interior at once through paintImmediateInterior.
        _content.paintImmediateInterior();
    }

    /**
     *  How many rows in the list are visible
     */
    int _getRows() {
        // Counts whole rows only: a viewport 80 pixels high with rows of 17 gives 4. Zero when no
        // font is set.
        int rowHeight = getRowHeight();
        if (rowHeight == 0) {
            return 0;
        }
        Dimension d = _scrollBox.getViewPortSize();
        return (d.height / rowHeight);
    }

    /**
     *  Is the specified index onscreen
     */
    boolean _isIndexOnScreen(int index) {
        // The range includes firstIndex plus the row count, one row past the last whole row: with
        // first 3 and 4 rows, indexes 3 through 7 count as on screen.
        int firstIndex = getFirstVisibleIndex();
        if (index >= firstIndex &&
            index <= firstIndex + _getRows()) {
            return true;
        }
        return false;
    }

    // In right-to-left reading direction the horizontal position is kept
    // at the right edge of the content.
    void _setFirstVisibleIndex(int index) {
        // When the reading direction is 2, x is set to the content width minus the viewport width,
        // for example 300 - 200 = 100; y is always the index times the row height.
        int x = 0;
        if (getActualReadingDirection() == 2) {
            Dimension outerSize = _scrollBox.getContentSize();
            Dimension d = _scrollBox.getViewPortSize();
            x = outerSize.width - d.width;
        }
        _scrollBox.setScrollPosition(x, -_content.getVOffsetOfValue(index));
    }

    /**
     * Iterate through the _selection array removing any entry of -1
     * and updating the _selectCount accordingly.
     */
    void _updateSelection() {
        // Compacts in place: [4, -1, 7, -1] with count 4 becomes [4, 7] with count 2. The i--
        // re-examines the slot that just received a shifted value. The accessible event fires only
        // when something was removed.
        int count = _selectCount;
        int old = count;
        for (int i = 0; i < count; i++) {
            if (_selection[i] == -1) {
                 if (i != 0) {
                     System.arraycopy(_selection, 0, _selection, 0, i);
                 }
                 if (i != count - 1) {
                     System.arraycopy(_selection, i + 1, _selection,
                                      i, count - (i+1));
                 }
                count--;
                i--;
            }
        }
        _selectCount = count;
        if (old != count) {
            accessibleSelectionChanged();
        }
    }

    private void _processKeyPressed(KeyEvent e) {
        // On an empty list no key is handled and the event is left unconsumed.
        int itemCount = getItemCount();
        if (itemCount == 0) {
            return;
        }
        int index = _focusItem;
        int newIndex = -1;
        int visibleRows = _getRows();
        int lastIndex = itemCount - 1;
        // Alt-modified keys are ignored and not consumed.
        if (e.isAltDown()) {
            return;
        }
        // Each navigation case sets newIndex, or leaves it at -1 when the focus is already at the
        // limit; Right and Left behave like Down and Up.
        switch (e.getKeyCode()) {
        case KeyEvent.VK_RIGHT:
        case KeyEvent.VK_DOWN:
            if (index == -1) {
                newIndex = 0;
            } else {
                if (index != lastIndex) {
                    newIndex = index+1;
                }
            }
            break;
        case KeyEvent.VK_LEFT:
        case KeyEvent.VK_UP:
            if (index == -1) {
                newIndex = 0;
            } else {
                if (index != 0) {
                    newIndex = index-1;
                }
            }
            break;
        // Moves up by the number of whole visible rows, clamped at 0: index 6 with 4 rows goes to
        // 2, index 2 goes to 0.
        case KeyEvent.VK_PAGE_UP:
            if (index == -1) {
                newIndex = 0;
            } else {
                if (index != 0) {
                    newIndex = index - visibleRows;
                    if (newIndex < 0) {
                        newIndex = 0;
                    }
                }
            }
            break;
        // Moves down by the number of visible rows, clamped at the last index: with 10 items,
        // index 8 and 4 rows goes to 9.
        case KeyEvent.VK_PAGE_DOWN:
            if (index == -1) {
                newIndex = 0;
            } else {
                if (index != lastIndex) {
                    newIndex = index + visibleRows;
                    if (newIndex > lastIndex) {
                        newIndex = lastIndex;
                    }
                }
            }
            break;
        case KeyEvent.VK_HOME:
            // Home and End need no -1 test: from no focus row, Home moves to 0 and End to the last
            // row.
            if (index != 0) {
                newIndex = 0;
            }
            break;
        case KeyEvent.VK_END:
            if (index != lastIndex) {
                newIndex = lastIndex;
            }
            break;
        // Space toggles the focus row only in multiple mode and makes it the anchor; it returns
        // without consuming the event in every case.
        case KeyEvent.VK_SPACE:
            if (isMultipleMode() && _focusItem != -1) {
                if (!isIndexSelected(_focusItem)) {
                    select(_focusItem);
                    _postItemEvent(getItem(_focusItem),
                                   ItemEvent.SELECTED);
                    accessibleSelectionChanged();
                } else {
                    deselect(_focusItem);
                    _postItemEvent(getItem(_focusItem),
                                   ItemEvent.DESELECTED);
                    accessibleSelectionChanged();
                }
                _anchorItem = _focusItem;
            }
            return;
        default:
            return;
        }
        // A move scrolls first, then sets the focus row, then updates the selection according to
        // the mode and modifiers.
        if (newIndex != -1) {
            freezeRepaints();
            makeVisible(newIndex);
            _setFocusItem(newIndex);
            if (!isMultipleMode()) {
                // In single mode the new row becomes the only selection; _selectItem posts
                // DESELECTED for the old rows and SELECTED is posted here.
                if (!isIndexSelected(newIndex)) {
                    _selectItem(newIndex);
                    _postItemEvent(getItem(newIndex), ItemEvent.SELECTED);
                    accessibleSelectionChanged();
                }
            } else {
                int mods = InputEventUtils.getMods(e);
                boolean altMod = false;
                // The platform menu shortcut key, from Toolkit, means keep the current selection:
                // with Shift it adds the range, alone it only moves the focus row.
                if ((mods & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) != 0) {
                    altMod = true;
                }
                if ((mods & InputEvent.SHIFT_MASK) != 0) {
                    _extendSelection(newIndex, altMod);
                } else {
                    // Without the menu shortcut modifier the selection is replaced.
                    if (!altMod) {
                        // Selection state is read before _selectItem replaces the selection, so
                        // SELECTED is posted only if the row was not already selected.
                        boolean isSelected = isIndexSelected(newIndex);
                        _selectItem(newIndex);
                        if (!isSelected) {
                            _postItemEvent(getItem(newIndex), ItemEvent.SELECTED);
                            accessibleSelectionChanged();
                        }
                    }
                }
            }
            unfreezeRepaints();
        }
        // Reached for every navigation key, so the event is consumed even when the focus did not
        // move, such as Down on the last row.
        e.consume();
    }

    private void _repaintItem(int index) {
        // Off-screen rows are skipped, including -1 when the first visible index is at least 0.
        if (!_isIndexOnScreen(index)) {
            return;
        }
        int rowHeight = getRowHeight();
        int outset = getListUI().getItemOutset(this);
        // The painted band is widened by the UI's outset above and below: rows of 17 with outset 1
        // repaint index 3 at y 50 with height 19, in canvas coordinates.
        _content.paintImmediateCanvas(0, (rowHeight*index - outset),
                   _content.getCanvasSize().width,
                   rowHeight + 2*outset);
    }

    /**
     * Selects the range between the anchor and index inclusive. Example: anchor 5, index 2, no
     * altDown and selection [5] posts DESELECTED for 5, then SELECTED for 2, 3, 4 and 5.
     */
    void _extendSelection(int index, boolean altDown) {
        if (_anchorItem == -1) {
            // Without an anchor the last selected row is used, and with no selection at all
            // nothing happens.
            _anchorItem = getSelectedIndex();
        }
        if (_anchorItem == -1) {
            return;
        }
        int start = _anchorItem;
        int end = index;
        if (start > end) {
            end = _anchorItem;
            start = index;
        }

        if (!altDown) {
            // Without altDown every current row gets a DESELECTED event, last first, so rows
            // inside the new range are reported deselected and then selected again.
            for (int i = _selectCount - 1; i >= 0; i--) {
                _postItemEvent(getItem(_selection[i]), ItemEvent.DESELECTED);
                _selectCount--;
            }
        }
        int total = 0;
        int[] array = new int[end - start + 1];
        // Only rows not already selected are appended, so in additive mode no index is stored
        // twice.
        for (int i = start; i <= end; i++) {
            if (!isIndexSelected(i)) {
                array[total] = i;
                total++;
            }
        }
        // The new array has exactly the needed length, so the next multiple-mode select grows it
        // again by doubling.
        int[] newSelection = new int[_selectCount + total];
        System.arraycopy(_selection, 0, newSelection, 0, _selectCount);
        System.arraycopy(array, 0, newSelection, _selectCount, total);
        _selection = newSelection;
        _selectCount += total;
        for (int i = 0; i < total; i++) {
            _postItemEvent(getItem(array[i]), ItemEvent.SELECTED);
        }
        _repaintList();
        accessibleSelectionChanged();
    }

    void _selectItem(int newIndex) {
        // Labels of the old selection are read before slot 0 is overwritten, because the
        // DESELECTED events posted afterwards carry them. Every previously selected row is
        // reported, including newIndex if it was already selected; no SELECTED event is posted
        // here.
        int oldCount = _selectCount;
        String[] array = null;
        // The count can be -1 when a mouse press has decremented an empty selection, and the test
        // then leaves the array null and skips the loop below.
        if (oldCount >= 0) {
            array = new String[oldCount];
            for (int i = 0; i < oldCount; i++) {
                array[i] = getItem(_selection[i]);
            }
        }
        _anchorItem = newIndex;
        _selectCount = 1;
        _selection[0] = newIndex;
        _repaintList();
        for (int i = oldCount-1; i >= 0; i--) {
            _postItemEvent(array[i], ItemEvent.DESELECTED);
        }
    }

    void _postActionEvent(String content, MouseEvent e) {
        // The modifier mask is rebuilt from the mouse event's state queries, and the clicked
        // item's label becomes the action command.
        int mods = 0;
        if (e.isControlDown()) {
            mods |= InputEvent.CTRL_MASK;
        }
        if (e.isShiftDown()) {
            mods |= InputEvent.SHIFT_MASK;
        }
        if (e.isMetaDown()) {
            mods |= InputEvent.META_MASK;
        }
        if (e.isAltDown()) {
            mods |= InputEvent.ALT_MASK;
        }
        ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                          content, mods);
        processEvent(evt);
    }

    void _postItemEvent(String item, int state) {
        ItemEvent evt = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
                                      item, state);
        // Dispatched through processEvent, so item listeners run before this returns.
        processEvent(evt);
    }

    void _setFocusItem(int index) {
        // Setting the current focus row again does nothing; otherwise both the old and the new row
        // are repainted.
        if (_focusItem == index) {
            return;
        }
        int oldIndex = _focusItem;
        _setFocusItemImpl(index);
        if (oldIndex != -1) {
            _repaintItem(oldIndex);
        }
        _repaintItem(_focusItem);
    }

    /**
     * Changes the index without repainting; the active-descendant event is fired only while the
     * list has focus.
     */
    private void _setFocusItemImpl(int index) {
        int oldIndex = _focusItem;
        if (oldIndex != index) {
            _focusItem = index;
            if (hasFocus()) {
                AccessibleContext context = accessAccessibleContext();
                if (context != null) {
                    ((Access)context).fireActiveChanged(oldIndex, index);
                }
            }
        }
    }
    private void _init() {
        _anchorItem = -1;
        _focusItem = -1;
        _visibleIndex = -1;
        _selectCount = 0;
        // The fill is fetched again from the ListUI on each reset, and Content's pending-deselect
        // row is cleared along with the list's indexes.
        setFill(getListUI().getContentFill (this));
        _content._init();
    }

    /**
     *  Used to update the scrollbars
     */
    void reconfigureScrolling() {
        _content.reconfigureScrolling();
    }

    /**
     * Convienence method to obtain the inner content for the list.
     */
    EwtComponent getContent() {
        return _content;
    }

//-------------------------------Accessibility support-----------------------

    /**
     *  The data source changed
     */
    void accessibleDataChanged() {
        // Besides firing the event, the cached row contexts are dropped because their indexes may
        // now refer to other rows.
        AccessibleContext context = accessAccessibleContext();
        if (context != null) {
            Access access = (Access)context;
            access.fireDataChanged();
            access.clearCache();
        }
    }
    /**
     *  The selection changed
     */

    void accessibleSelectionChanged() {
        AccessibleContext context = accessAccessibleContext();
        if (context != null) {
            ((Access)context).fireSelectionChanged();
        }
    }

    /*
     * Implementation of accessibility for lists.
     */
    private class Access extends AccessibleLWComponent
                         implements AccessibleSelection {

        /**
         * Accessible context for the whole list; it also serves as the AccessibleSelection,
         * mapping each call onto the list's selection methods.
         */
        public Access(LWDataSourceList list) {
            super(list);
        }

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.LIST;
        }

        public AccessibleStateSet getAccessibleStateSet() {
            AccessibleStateSet set = super.getAccessibleStateSet();
            // MULTISELECTABLE is added on each query, so the set follows setMultipleMode without
            // being stored.
            if (isMultipleMode()) {
                set.add(AccessibleState.MULTISELECTABLE);
            }
            return set;
        }

        // The items are the children, one context per row, made on first use.
        public int getAccessibleChildrenCount() {
            return getItemCount();
        }

        /**
         * Out-of-range indexes, such as -1 from fireActiveChanged, give null. The Child cache is
         * rebuilt whenever the item count differs from its length, and each Child is made on first
         * request.
         */
        public Accessible getAccessibleChild(int i) {
            if (i < 0 || i >= getItemCount()) {
                return null;
            }
            if (_children == null || _children.length != getItemCount()) {
                _children = new Child[getItemCount()];
            }
            if (_children[i] == null) {
                _children[i] = new Child(i);
            }
            return _children[i];
        }

        public AccessibleSelection getAccessibleSelection() {
            return this;
        }

        public int getAccessibleSelectionCount() {
            // Both selection queries copy the selected indexes on each call;
            // getAccessibleSelection(i) maps the i-th stored entry to its row context.
            return getSelectedIndexes().length;
        }

        public Accessible getAccessibleSelection(int i) {
            int[] selected = getSelectedIndexes();
            return (i >= 0 && i < selected.length) ?
                getAccessibleChild(selected[i]) : null;
        }

        public boolean isAccessibleChildSelected(int i) {
            return isIndexSelected(i);
        }

        public void addAccessibleSelection(int i) {
            // Forwarded to select and deselect, which throw IllegalArgumentException for indexes
            // outside the list.
            select(i);
        }

        public void removeAccessibleSelection(int i) {
            deselect(i);
        }

        public void clearAccessibleSelection() {
            deselectAll();
        }

        // Only a multiple-selection list can have every row selected.
        public void selectAllAccessibleSelection() {
            // Each select call fires its own selection-change event; a single-selection list is
            // left unchanged.
            if (isMultipleMode()) {
                for (int i = 0; i < getItemCount(); i++) {
                    select(i);
                }
            }
        }

        void fireActiveChanged(int oldIndex, int newIndex) {
            firePropertyChange(ACCESSIBLE_ACTIVE_DESCENDANT_PROPERTY,
                               getAccessibleChild(oldIndex),
                               getAccessibleChild(newIndex));
        }

        void fireDataChanged() {
            firePropertyChange(ACCESSIBLE_VISIBLE_DATA_PROPERTY,
                               Boolean.FALSE, Boolean.TRUE);
        }

        void fireSelectionChanged() {
            firePropertyChange(ACCESSIBLE_SELECTION_PROPERTY,
                               Boolean.FALSE, Boolean.TRUE);
        }

        // Rows are added or removed, so the children are made again.
        void clearCache() {
            // Dropping the array makes getAccessibleChild build fresh Child objects on next use.
            _children = null;
        }

        private Child[] _children;
    }

    /**
     * Accessible context for one row, identified only by its index. Labels, state and geometry are
     * read from the list on every call, so after rows shift the same object describes whatever row
     * now sits at that index. Setters are ignored, and the location is computed from the row
     * height relative to the first visible row.
     */
    private class Child extends AccessibleContext
                        implements Accessible, AccessibleComponent {

        private int      _index;

        // Constructor
        public Child(int index) {
            _index = index;

            // getAccessibleContext returns this object, so the list is set as its own parent.
            AccessibleContext context = getAccessibleContext();
            context.setAccessibleParent(LWDataSourceList.this);
         }

        // Methods for Accessible
        public AccessibleContext getAccessibleContext() {
            return this;
        }

        // Methods for AccessibleContext
        // Title and Description
        public String getAccessibleName() {
            // getItem throws if rows were removed and the index is now out of range.
            return getItem(_index);
        }
        public void   setAccessibleName(String name) {
        }

        public String getAccessibleDescription() {
            return null;
        }
        public void   setAccessibleDescription(String desc) {
        }

        // Hierarchy
        public int           getAccessibleIndexInParent() {
            return _index;
        }
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.LABEL;
        }

        public AccessibleStateSet getAccessibleStateSet() {
            AccessibleStateSet set = new AccessibleStateSet();

            set.add(AccessibleState.SELECTABLE);
            if (LWDataSourceList.this.isEnabled()) {
                set.add(AccessibleState.ENABLED);
            }
            set.add(AccessibleState.FOCUSABLE);
            // FOCUSED is reported only for the focus row and only while the list has focus.
            if (hasFocus() && (_index == _focusItem)) {
                set.add(AccessibleState.FOCUSED);
            }
            set.add(AccessibleState.SELECTABLE);
            if (isIndexSelected(_index)) {
                set.add(AccessibleState.SELECTED);
            }
            if (isShowing()) {
                set.add(AccessibleState.SHOWING);
            }
            if (isVisible()) {
                set.add(AccessibleState.VISIBLE);
            }
            set.add(AccessibleState.TRANSIENT);
            return set;
        }
        public int getAccessibleChildrenCount() {
            return 0;
        }
        public Accessible getAccessibleChild(int i) {
            return null;
        }

        public java.util.Locale getLocale() {
            return LWDataSourceList.this.getLocale();
        }
        //Component
        public AccessibleComponent getAccessibleComponent() {
            return this;
        }
        public Color getBackground() {
            return LWDataSourceList.this.getBackground();
        }
        public void  setBackground(Color c) {
        }
        public Color getForeground() {
            return LWDataSourceList.this.getForeground();
        }
        public void  setForeground(Color c) {
        }
        public Cursor getCursor() {
            return Cursor.getDefaultCursor();
        }
        public void   setCursor(Cursor c) {
        }
        public Font getFont() {
            return LWDataSourceList.this.getFont();
        }
        public void setFont(Font f) {
        }
        public FontMetrics getFontMetrics(Font f) {
            return LWDataSourceList.this.getFontMetrics(f);
        }
        public boolean isEnabled() {
            return LWDataSourceList.this.isEnabled();
        }
        public void    setEnabled(boolean b) {
        }

        public boolean isVisible() {
            // Counts only whole visible rows: with first 3 and 4 rows, indexes 3 to 6 are visible.
            int first = getFirstVisibleIndex();
            int last = first + _getRows();
            return (_index >= first) && (_index < last);
        }
        public void setVisible(boolean b) {
        }

        public boolean isShowing() {
            return LWDataSourceList.this.isShowing() && isVisible();
        }

        public boolean contains(Point p) {
            // A point's y divided by the row height is compared with the row's offset from the
            // first visible row: with rows of 17, y 40 gives 2 and matches index first + 2.
            int rowHeight = getRowHeight();
            if (rowHeight == 0) {
                return false;
            }
            int y = p.y;
            int val = y/rowHeight;
            return (val == _index - getFirstVisibleIndex());
        }

        public Point getLocationOnScreen() {
            // The list's screen location is moved down by the row's offset from the first visible
            // row; x is left unchanged.
            Point loc = LWDataSourceList.this.getLocationOnScreen();
            loc.y += getRowHeight() *
                        (_index - getFirstVisibleIndex());
            return loc;
        }

        public Point getLocation() {
            return new Point(0,
                   getRowHeight() *
                        (_index - getFirstVisibleIndex()));
        }

        public void setLocation(Point p) {
            // The point is ignored; the row is only scrolled into view.
            LWDataSourceList.this.makeVisible(_index);
        }

        public Rectangle getBounds() {
            return new Rectangle(getLocation(), getSize());
        }
        public void setBounds(Rectangle r) {
        }
        public Dimension getSize() {
            // Width of the whole list, height of one row.
            return new Dimension(LWDataSourceList.this.getSize().width,
                                 getRowHeight());
        }
        public void setSize(Dimension d) {
        }
        public Accessible getAccessibleAt(Point p) {
            return null;
        }
        public boolean isFocusTraversable() {
            return true;
        }
        /**
         * The focus row is assigned directly, so no active-descendant event fires; the whole
         * interior is repainted instead of the two affected rows.
         */
        public void requestFocus() {
            LWDataSourceList.this.requestFocus();
            LWDataSourceList.this._focusItem = _index;
            LWDataSourceList.this.makeVisible(_index);
            LWDataSourceList.this.repaintInterior();
        }
        public void addFocusListener(FocusListener l) {
        }
        public void removeFocusListener(FocusListener l) {
        }
    }

    /**
     * Where the items within the list reside.
     */
    private static class Content extends EwtComponent {

        /**
         * The row that was selected when a plain click began, compared on release to decide which
         * ItemEvents to post; -1 for none. It is shifted by itemsAdded and itemsRemoved so it
         * keeps naming the same row.
         */
        private int             _toBeDeselectedItem;
        /**
         * Set by shift or control presses, which post their events at once; the release then posts
         * nothing and drags leave the selection alone.
         */
        private boolean         _ignoreMouseReleased;
        private Adjustable      _hAdjustable;
        private Adjustable      _vAdjustable;
        /**
         * Content is a static nested class, so it keeps an explicit reference to the list it
         * draws.
         */
        private final LWDataSourceList list;

        public Content(LWDataSourceList list) {
            this.list = list;
            enableEvents(AWTEvent.MOUSE_EVENT_MASK |
                         AWTEvent.MOUSE_MOTION_EVENT_MASK);
        }

        protected void updateReadingDirection(int readingDirection) {
            // Mirrors the canvas origin horizontally: inner width 200, canvas width 300 and x 0
            // gives x -100, while x -100 gives 0.
            super.updateReadingDirection(readingDirection);

            Dimension insets = getInnerSize();
            Rectangle canvasBounds = getCanvasBounds();
            setCanvasOrigin(insets.width - canvasBounds.width -
                            canvasBounds.x, canvasBounds.y);
        }
        /**
         * Resizes the canvas area to its laid out size. In right-to-left
         * reading direction the existing horizontal offset is honored
         * where possible.
         */
        public void reconfigureScrolling() {
            // When the reading direction is 2, the distance from the viewport's right edge to the
            // canvas's right edge is measured before relayout and kept afterwards. The value held
            // in y is the horizontal origin. Example: canvas 300 at x -100 in 200 gives offset 0;
            // a new width of 400 then gives origin -200.
            if (getActualReadingDirection() == 2) {
                Rectangle canvasBounds = getCanvasBounds();
                Dimension parentInnerSize = getInnerSize();
                int currentCanvasOffsetX = 0;
                if (canvasBounds.width > parentInnerSize.width) {
                    currentCanvasOffsetX = canvasBounds.width +
                        canvasBounds.x -
                        parentInnerSize.width;
                }
                Dimension canvasSize = layoutCanvas();
                int y = 0;
                if (canvasSize.width > parentInnerSize.width) {
                    y = currentCanvasOffsetX - canvasSize.width +
                        parentInnerSize.width;
                }
                setCanvasSize(canvasSize.width, canvasSize.height);
                setCanvasOrigin(y, canvasBounds.y);
            } else {
                Dimension canvasSize = layoutCanvas();
                setCanvasSize(canvasSize.width, canvasSize.height);
            }

        }

        /**
         * Applies the same shifting as DSCheck.itemsRemoved: a pending row after the removed range
         * moves up by count, one inside it is dropped.
         */
        public void itemsRemoved(OneDDataSourceEvent e) {
            int index = e.getStartIndex();
            int count = e.getItemCount();
            int end = index + count - 1;
            if (_toBeDeselectedItem > end) {
                _toBeDeselectedItem -= count;
            } else if ((_toBeDeselectedItem >= index) && (_toBeDeselectedItem <= end)) {
                _toBeDeselectedItem = -1;
            }
        }
        public void itemsAdded(OneDDataSourceEvent e) {
            int index = e.getStartIndex();
            int count = e.getItemCount();
            // A pending row at or after the insertion point moves down by the number of inserted
            // rows.
            if (_toBeDeselectedItem >= index) {
                _toBeDeselectedItem += count;
            }
        }

        /**
         * Overriden to return true
         */
        public boolean isHScrollable() {
            return true;
        }

        /**
         * Overriden to return true
         */
        public boolean isVScrollable() {
            return true;
        }

        /**
         * Called by a parent of this component when it
         * is giving control of the horizontal adjustable.
         */
        public void attachHAdjustable(Adjustable hAdjustable)
        {
            _hAdjustable = hAdjustable;
        }

        /**
         * Called by a parent of this component when it
         * is giving control of the vertical adjustable.
         */
        public void attachVAdjustable(Adjustable vAdjustable)
        {
            _vAdjustable = vAdjustable;
        }

        /**
         * Called by a parent of this component when it
         * is taking control of an adjustable.
         */
        public void detachAdjustable(Adjustable adjustable)
            throws ScrollableException
        {
            // An adjustable that is neither attached one is passed to the superclass, which may
            // throw ScrollableException.
            if (_hAdjustable == adjustable)
            {
                _hAdjustable = null;
            }
            else if (_vAdjustable == adjustable) {
                _vAdjustable = null;
            } else{
                super.detachAdjustable(adjustable);
            }
        }

        /**
         * Returns the attached horizontal adjustable
         */
        public Adjustable getHAdjustable() {
            return _hAdjustable;
        }

        /**
         * Returns the attached vertical adjustable
         */
        public Adjustable getVAdjustable() {
            return _vAdjustable;
        }

        /**
         *  For the passed in number of rows, obtain the preferred
         *  size of this component.
         */
        public Dimension getPreferredSize(int rows) {
            // Width of the widest measured item by rows times row height, converted to the outer
            // size.
            return convertInnerToOuterSize(
                _computeCanvasWidth(), list.getRowHeight() *
                 rows);
        }

        /**
         * Returns the preferred size of list
         */
        public Dimension getPreferredSize() {
            // Sized for every item, so the canvas's preferred height covers the whole list, unlike
            // the outer list's preferred size.
            return getPreferredSize(list.getItemCount());
        }

        public Dimension getMinimumSize() {
            int     rowHeight = list.getRowHeight();

            // Without a font the row height is zero, and 15 pixels is used instead.
            if (rowHeight == 0) {
                // If a row height is 0, use something reasonable. This way
                // the list does not disappear from associated layouts if the
                // height is not yet specified.
                rowHeight = _SCROLLBAR_WIDTH;
            }
            return convertInnerToOuterSize(rowHeight,
                                           _MINIMUM_WIDTH);
        }
        /**
         * Tells the ScrollBox the size of the scrolling region.
         */
        protected Dimension layoutCanvas() {
            // The canvas is at least as wide as the viewport and exactly item count times row
            // height tall: 20 rows of 17 give 340.
            int width = Math.max(_computeCanvasWidth(), getInnerSize().width);
            return new Dimension(width,
                                 list.getRowHeight() *
                                        list.getItemCount());
        }

        /**
         * Paint the canvasses interior.
         */
        protected void paintCanvasInterior(Graphics g) {
            final Dimension d = getCanvasSize();
            final LWDataSourceList list = this.list;
            final int maxIndex = list.getItemCount() - 1;
            final int rowHeight = list.getRowHeight();
            FontMetrics fm = g.getFontMetrics();
            list.getActualAlignment();
            int baseY = fm.getLeading() + fm.getAscent();
            UIDefaults defaults = getUIDefaults();
            Color inactiveColor;
            if (isEnabled()) {
                inactiveColor = g.getColor();
            }
            else {
                inactiveColor = defaults.getColor(
                            LookAndFeel.TEXT_INACTIVE_TEXT);
            }
            ListUI   listUI = list.getListUI();
            Painter  itemPainter = listUI.getItemPainter(this);
            int outset = listUI.getItemOutset(this);

            // Determine the rows covered by the clip bounds
            Rectangle clipBounds = g.getClipBounds();
            // Rows touched by the clip, widened by the outset: clip y 50 and height 34 with rows
            // of 17 and outset 1 give rows 49/17 = 2 through 85/17 = 5, the end clamped to the
            // last item.
            int startIndex = (clipBounds.y - outset) / rowHeight;
            if (startIndex < 0) {
                startIndex = 0;
            }
            // The focus row is drawn specially only while the list has global focus; when it falls
            // outside the clipped rows it is set to -1, so no row is skipped in the loops below.
            int browseIndex = list.hasGlobalFocus() ? list._focusItem : -1;

            // Set browseIndex to -1 to force painting if the focus item does
            // not lie within the vertial bounds of the clipBounds
            if (browseIndex < startIndex) {
                browseIndex = -1;
            }
            int endIndex = (clipBounds.y + clipBounds.height + outset) / rowHeight;
            if (browseIndex > endIndex) {
                browseIndex = -1;
            }
            int end = Math.min(endIndex, list.getItemCount()-1);
            // Optimize and avoid garbage collection by simply resetting the
            // contents of the paint data via a proxy.
            ItemCtxt   ctxt = list.new ItemCtxt();

            // Paint list rows
            for (int i = startIndex; i <= end; i++) {
                if (i == browseIndex) {
                    continue;
                }
                if (!list.isIndexSelected(i)) {
                    ctxt.setIndex(i);
                    itemPainter.paint(ctxt, g, 0, (i * rowHeight - outset),
                                      d.width, (rowHeight + 2* outset) );
                }
            }
            // Explicitly paint selection.
            for (int i = startIndex; i <= end; i++) {
                if (i == browseIndex) {
                    continue;
                }
                if (list.isIndexSelected(i)) {
                    ctxt.setIndex(i);
                    itemPainter.paint(ctxt, g, 0, (i * rowHeight - outset),
                                      d.width, (rowHeight + 2* outset) );
                }
            }

            // Finally, paint the browse part of the list.
            // An unselected browse item gets its background filled first.
            if (browseIndex != -1) {
                ctxt.setIndex(browseIndex);
                // An unselected focus row has its band filled with the context's background first,
                // and the graphics colour is restored before the item painter runs.
                if (!list.isIndexSelected(browseIndex)) {

                    Color c = g.getColor();

                    g.setColor(ctxt.getPaintBackground());
                    g.fillRect(0, browseIndex*rowHeight - outset,
                                d.width,
                                rowHeight + 2*outset);

                    g.setColor(c);
                }
                itemPainter.paint(ctxt, g, 0, (browseIndex * rowHeight - outset),
                                 d.width, (rowHeight + 2*outset));
            }
        }

        /**
         * Overriden to handle canvas size, return the rows in the list.
         */
        protected int getVMaximum() {
            // Rows covering the canvas, rounded up: a height of 340 with rows of 17 gives 20,
            // while 345 gives 21. Zero when no font is set.
            int rowHeight = list.getRowHeight();
            if (rowHeight == 0) {
                return 0;
            }

            Dimension canvasSize = getCanvasSize();
            int visibleRows = canvasSize.height / rowHeight;
            if ((canvasSize.height % rowHeight) != 0) {
                visibleRows++;
            }
            return visibleRows;
        }


        protected int getVOffsetOfValue(int v) {
            // Row v starts v row heights above the origin: row 3 with rows of 17 gives -51.
            return -(v * list.getRowHeight());
        }

        /**
         * Reverses getVOffsetOfValue and rounds partial rows up: -51 gives 3 and -52 gives 4. Zero
         * when no font is set.
         */
        protected int getVValueOfOffset(int y) {
            int value = 0;
            int rowHeight = list.getRowHeight();
            if (rowHeight != 0) {
                value = -y / rowHeight;
                if ((-y % rowHeight) != 0) {
                    value++;
                }
            }
            return value;
        }


        protected int getPaintState() {
            // Bit 0x20 is added while the list has global focus; ItemCtxt clears it again for
            // every row other than the focus row.
            int retVal = super.getPaintState();

            if (list.hasGlobalFocus()) {
                retVal |= 0x20;
            }
            return retVal;
        }

    //----------------------listener model-------------------------------

        /**
         * Stay notified of interesting mouse events.
         */
        protected void processMouseEvent(MouseEvent e) {
            // Only left-button presses and releases on an enabled, non-empty list are handled;
            // other events only reach the superclass.
            super.processMouseEvent(e);

            if (e.isConsumed() || !isEnabled()) {
                return;
            }

            if (list.getItemCount() == 0) {
                return;
            }
            if (!InputEventUtils.isLeftMouseButton(e)) {
                return;
            }
            int id = e.getID();

            if (id == MouseEvent.MOUSE_PRESSED) {
                _processMousePressed(e);
            } else if (id == MouseEvent.MOUSE_RELEASED) {
                _processMouseReleased(e);
            }

        }

        protected void processMouseMotionEvent(MouseEvent e) {
            super.processMouseMotionEvent(e);

            if (e.isConsumed() || !isEnabled()) {
                return;
            }
            // Drags with the meta modifier are ignored.
            if ((InputEventUtils.getMods(e) & InputEvent.META_MASK) != 0) {
                return;
            }
            if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
                _processMouseDragged(e);
            }
        }

        /**
         * The outer y is converted to canvas coordinates. Rows of 17 map canvas y 40 to row 2, and
         * a y below the last row maps to the last row. Integer division truncates toward zero, so
         * y from -16 to -1 still gives row 0; only y of -17 or less gives -1.
         */
        int getContentItemAt(int y) {
            y = convertOuterToCanvas(0, y).y;
            int rowHeight = list.getRowHeight();
            int count = list.getItemCount();
            int index = y/rowHeight;
            if (index < 0) {
                index = -1;
            } else if (index >= count) {
                index = count-1;
            }
            return index;
        }

        void _init() {
            _toBeDeselectedItem = -1;
        }

        private void _processMousePressed(MouseEvent e) {
            // Focus is requested before the hit test, so a press above the first row still focuses
            // the list.
            if (list.isFocusTraversable()) {
                list.requestFocus();
            }
            int index = getContentItemAt(e.getY());
            if (index == -1) {
                return;
            }
            e.consume();

            String item = list.getItem(index);

            int clickCount = e.getClickCount();
            freezeRepaints();

            // Shift extends only in multiple mode and when an anchor exists; control toggles only
            // in multiple mode.
            boolean extend = list.isMultipleMode() && (list._anchorItem != -1) &&
                             e.isShiftDown();
            boolean altDown = list.isMultipleMode() && e.isControlDown();
            // Extend and toggle post their events here, so the release handler is told to skip
            // them.
            _ignoreMouseReleased = true;
            if (extend) {
                list._extendSelection(index, altDown);
            } else if (altDown) {
                if (list.isIndexSelected(index)) {
                    // A selected row is deselected only on the first press of a click run, so the
                    // second press of a double-click does not undo the selection.
                    if (clickCount == 1) {
                        list.deselect(index);
                        list._postItemEvent(list.getItem(index),
                                             ItemEvent.DESELECTED);
                        list.accessibleSelectionChanged();
                    }
                } else {
                    list.select(index);
                    list._postItemEvent(list.getItem(index),
                                         ItemEvent.SELECTED);
                    list.accessibleSelectionChanged();
                    list._anchorItem = index;
                }
            } else {
                // A plain click records the current selection for the release handler. With
                // several rows selected, _selectItem collapses to the clicked row and posts the
                // DESELECTED events itself, so nothing is left for the release.
                _ignoreMouseReleased = false;
                _toBeDeselectedItem = list.getSelectedIndex();
                if (list._selectCount > 1) {
                    list._selectItem(index);
                    _toBeDeselectedItem = -1;
                } else {
                    if (!list.isIndexSelected(index)) {
                        // Decrementing the count first makes _selectItem post no DESELECTED event
                        // for the previous row, leaving that to the release. With no selection the
                        // count becomes -1, which _selectItem tolerates.
                        if (_toBeDeselectedItem != index) {
                            list._selectCount--;
                        }
                        list._selectItem(index);
                    }
                }
            }
            list._setFocusItem(index);

            // Every even click count from 2 on posts an action event with the label read at press
            // time; 3 does not.
            if ((clickCount > 1) && (clickCount %2 == 0)) {
                // double-click
                list._postActionEvent(item, e);
            }

            unfreezeRepaints();
        }

        /**
         * Drags scroll and move the focus row. After a plain click the selection also follows the
         * pointer, with no ItemEvents until the release compares rows.
         */
        private void _processMouseDragged(MouseEvent e) {
            int index = getContentItemAt(e.getY());
            if (index == -1) {
                return;
            }
            freezeRepaints();
            list.makeVisible(index);
            list._setFocusItem(index);
            if (!_ignoreMouseReleased) {
                list.deselectAll();
                list.select(index);
            }
            unfreezeRepaints();

            e.consume();
        }

        /**
         * Release posts only the net change since the press: row 5 selected, press on 2, drag to 4
         * and release gives DESELECTED for 5 and SELECTED for 4, and nothing when the selection
         * ends where it started.
         */
        private void _processMouseReleased(MouseEvent e) {
           if (_ignoreMouseReleased) {
                return;
            }
            int newIndex = list.getSelectedIndex();
            if ((_toBeDeselectedItem == -1) && (newIndex == -1)) {
                return;
            }
            if (newIndex != _toBeDeselectedItem) {
                if (_toBeDeselectedItem != -1) {
                    list._postItemEvent(list.getItem(_toBeDeselectedItem),
                                         ItemEvent.DESELECTED);
                }
                if (newIndex != -1) {
                    list._postItemEvent(list.getItem(newIndex),
                                         ItemEvent.SELECTED);
                }
                list.accessibleSelectionChanged();
            }
            _toBeDeselectedItem = -1;
            e.consume();
        }

//
// PRIVATE
//
        private int _computeCanvasWidth ()
        {
            // Width of the widest item's preferred size, but never less than the width of "abcde";
            // zero when no font is set. Beyond 50 items only the first 50 are measured, unless the
            // source is an ArrayOneDDataSource.
            int    retVal = 0;
            Font font = getFont();
            if (font != null)
            {
                FontMetrics fm = getFontMetrics(font);

                int count = list.getItemCount();
                if (count > 50) {
                    // If the data source is not an ArrayOneDDataSource
                    // then just look at the first 50 items, otherwise look
                    // at every item.
                    //
                    OneDDataSource ds = list.getDataSource();
                    if (!(ds instanceof ArrayOneDDataSource))
                        count = 50;
                }

                // Start from the width of the string "abcde".
                retVal = fm.stringWidth("abcde");

                if (count > 0) {
                    Painter itemPainter = list.getListUI().getItemPainter(this);
                    ItemCtxt ctxt = list.new ItemCtxt();
                    for (int i = 0; i < count; i++) {
                        ctxt.setIndex(i);
                        int width = itemPainter.getPreferredSize(ctxt).width;
                        // Take the maximum item.
                        if (retVal < width) {
                            retVal = width;
                            }
                        }
                    }
                }
            return retVal;
        }
    }

    /**
     * Paint context for a single item of the list.
     */
    private class ItemCtxt extends PaintContextProxy {
        /**
         * Index of the row being painted or measured, set before each painter call.
         */
        private int _index;

        public void setIndex(int index) {
            _index = index;
        }
        public Object getPaintData(Object propertyKey) {
            // Labels and image sets come from the list, everything else
            // from the superclass.
            if (PaintContext.LABEL_KEY.equals(propertyKey)) {
                // The label is read on every request, so it reflects the data source at paint
                // time.
                return LWDataSourceList.this.getItem(_index);
            } else if (PaintContext.IMAGESET_KEY.equals(propertyKey)) {
                return LWDataSourceList.this.getImageSet(_index);
            }
            return super.getPaintData(propertyKey);
        }
        public int getPaintState()
        {
            // Selected rows add bit 0x80; while the list has global focus, bit 0x20 is removed
            // from every row other than the focus row.
            int retVal = super.getPaintState();

            if (LWDataSourceList.this.isIndexSelected(_index))
              retVal |= 0x80;
            if (LWDataSourceList.this.hasGlobalFocus() && (_index != _focusItem))
            {
                retVal &= ~0x20;
            }
            return retVal;
        }
        /**
         * The proxy's other paint data and state come from the list's own paint context.
         */
        protected PaintContext getPaintContext()
        {
            return LWDataSourceList.this.getPaintContext();
        }
    }

    /**
     * Listen for and handle changes to the data source.
     * Updates the selection state accordingly
     */
    private class   DSCheck implements OneDDataSourceListener, Task {

        /**
         * Indexes at or after the insertion point move down by the count: inserting 2 rows at 3
         * turns a selection [1, 4] into [1, 6]. Focus, anchor and Content's pending row shift the
         * same way, then the list repaints and a scroll update is scheduled.
         */
        public  void    itemsAdded(OneDDataSourceEvent e) {
            // fix up the active rows
            int index = e.getStartIndex();
            int count = e.getItemCount();
            for (int i = 0; i < _selectCount; i++) {
                int j = _selection[i];
                if (j >= index) {
                    _selection[i] = j + count;
                }
            }
            if (_focusItem >= index) {
                _focusItem += count;
            }
            if (_anchorItem >= index) {
                _anchorItem += count;
            }
            _content.itemsAdded(e);
            _repaintList();
            _configureScrollingLater();
            accessibleDataChanged();
        }

        /**
         * Removing 2 rows at 3 covers indexes 3 and 4: [1, 4, 7] becomes [1, -1, 5] and is then
         * compacted to [1, 5]. No ItemEvents are posted for selected rows that were removed.
         */
        public  void    itemsRemoved(OneDDataSourceEvent e) {
            int index = e.getStartIndex();
            int count = e.getItemCount();
            int end = index + count - 1;
            for (int i = 0; i < _selectCount; i++) {
                int j = _selection[i];
                if (j > end) {
                    _selection[i] = j - count;
                } else if (j >= index && j <= end) {
                    _selection[i] = -1;
                }
            }
            _updateSelection();

            // Focus and anchor inside the removed range become -1; those after it move up by the
            // count.
            if (_focusItem > end) {
                _focusItem -= count;
            } else if (_focusItem >= index && _focusItem <= end) {
                _focusItem = -1;
            }

            if (_anchorItem > end) {
                _anchorItem -= count;
            } else if (_anchorItem >= index && _anchorItem <= end) {
                _anchorItem = -1;
            }

            int firstIndex = getFirstVisibleIndex();
            // A first visible row after the range moves up by the count, clamped at 0; one inside
            // the range scrolls back to the top.
            if (firstIndex > end) {
                _setFirstVisibleIndex(Math.max(0, firstIndex - count));
            } else if (firstIndex >= index && firstIndex <= end) {
                _setFirstVisibleIndex(0);
            }
            _content.itemsRemoved(e);
            _repaintList();
            _configureScrollingLater();
            accessibleDataChanged();
        }

        public  void    invalidateItems(OneDDataSourceEvent e) {
            int index = e.getStartIndex();
            // end is one past the last changed row; the whole list is repainted when that span
            // overlaps the visible window, or when it contains the window.
            int end = index + e.getItemCount();
            int visibleRows = _getRows();
            int firstIndex = getFirstVisibleIndex();
            int lastIndex = firstIndex + visibleRows;

            if ((index >= firstIndex && index <= lastIndex)
               || (end >= firstIndex && end <= lastIndex)
               || (index <= firstIndex && end >= lastIndex)) {
                LWDataSourceList.this.repaint();
            }
            accessibleDataChanged();
        }
        /**
         *  At the end of coalescing the events, update the scrollbars
         */
        public void  runTask(TaskEvent e) {
            // Run by the task scheduler after a data change, so the canvas is resized to the new
            // item count.
            reconfigureScrolling();
        }

        private void    _configureScrollingLater() {
            // Scheduled only while the list is showing.
            if (isShowing()) {
                TaskScheduler.getDefaultTaskScheduler().schedule(this, 10);
            }
        }
    }

    /**
     * Adjustment listener that scrolls so the adjustment value becomes the first visible row,
     * moving focus to the content first when the list already has global focus and accepts focus.
     */
    private class Adjust implements AdjustmentListener {
        public void adjustmentValueChanged(AdjustmentEvent e) {
            if (hasGlobalFocus() && isFocusTraversable()) {
                _content.requestFocus();
            }
            _scrollToTop(e.getValue());
        }
    }
}
