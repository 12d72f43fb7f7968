package oracle.ewt.lwAWT.lwText;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Locale;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

import oracle.ewt.EwtComponent;
import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.graphics.FontUtils;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwText.displayFilter.ChainDisplayFilter;
import oracle.ewt.lwAWT.lwText.displayFilter.DisplayStringFilter;
import oracle.ewt.lwAWT.lwText.displayFilter.IdentityDisplayFilter;
import oracle.ewt.lwAWT.lwText.displayFilter.Range;
import oracle.ewt.util.FocusUtils;
import oracle.ewt.util.InputEventUtils;
import oracle.ewt.util.LocaleUtils;
import oracle.ewt.util.StringUtils;
import oracle.ewt.util.stringFilter.StringFilter;

/**
 * LWTextField is a lightweight text input field.
 *
 */
public class LWTextField extends LWCommonText
{
    /** Same orientation of contained text (default) */
    public static final int ALIGNMENT_DEFAULT =  0;

    /** Align text to the left */
    public static final int ALIGNMENT_LEFT    =  1;

    /** Align text to the right */
    public static final int ALIGNMENT_RIGHT   =  2;

    /** Align text to the center */
    public static final int ALIGNMENT_CENTER  =  3;

    /**
     * Constructs a new LWTextField.
     */
    public LWTextField()
    {
        this("");
    }

    /**
     * Constructs a new LWTextField.
     */
    public LWTextField(String text)
    {
        _init(text);
    }

    /**
     * Constructs a new LWTextField with the specified number of columns.
     */
    public LWTextField(int columns)
    {
        this("", columns);
    }

    /**
     * Constructs a new LWTextField.
     *
     * @param text the initial text of the LWTextField.
     * @param columns the number of columns to make the LWTextField
     */
    public LWTextField(String text, int columns)
    {
        super(columns);
        _init(text);
    }


    //
    // L&F methods
    //

    /**
     * Get the UI ID used to locate the TextField UI in the DefaultsManager.
     */
    public Object getUIClassID()
    {
        return "TextFieldUI";
    }


    //
    // Public methods
    //

    /**
     * Sets the DisplayStringFilter used to transform the text
     * before being displayed.  This is useful if you want to
     * change the text from lower case to upper case, or some
     * other operation.  Passing <b>null</b> will
     * remove the filter.
     * @param filter The DisplayStringFilter to use with this
     * LWTextField.
     *
     * @see oracle.ewt.lwAWT.lwText.displayFilter.DisplayStringFilter
     *
     */
    public void setDisplayStringFilter(DisplayStringFilter filter)
    {
        // After this line the field never holds a null filter. canvasPixelToSelectionIndex,
        // findWordBoundary and the painting code call the filter without a null check.
        if ( filter == null )
            filter = IdentityDisplayFilter.getDisplayStringFilter();

        if ( _bidiEnabled )
        {
            // Don't drop a custom filter when setting a new character
            // substitution filter

            ChainDisplayFilter chainFilter = (ChainDisplayFilter) _displayFilter;
            // With BIDI on, _displayFilter is always the chain built by _updateBIDI, so the cast
            // holds. Its outer filter is the BIDIFilter. The new filter becomes the inner part and
            // that outer filter is kept, so the chain shape that _getFirstFocusPosition and
            // _updateBIDI cast to survives. A fresh chain is built every time, so the check below
            // always repaints in this case.
            DisplayStringFilter customFilter =
                                    chainFilter.getOuterFilter();
            filter = new ChainDisplayFilter(filter, customFilter);
        }

        if ( _displayFilter != filter )
        {
            _displayFilter = filter;
            repaint(10);
        }
    }

    /**
     * Returns the DisplayStringFilter used to transform the text
     * before being displayed.
     *
     * @see oracle.ewt.lwAWT.lwText.displayFilter.DisplayStringFilter
     *
     */
    public DisplayStringFilter getDisplayStringFilter()
    {
        return _displayFilter;
    }

    /**
     * Adds an action listener to this field, fired when the user hits
     * the <Enter> key within the field.
     */
    public void addActionListener(ActionListener listener)
    {
        _actionListener =
            (ActionListener) AWTEventMulticaster.add(_actionListener, listener);
    }

    /**
     * Removes an action listener from this field.
     *
     * @see #addActionListener
     */
    public void removeActionListener(ActionListener listener)
    {
        _actionListener =
            (ActionListener) AWTEventMulticaster.remove(_actionListener, listener);
    }

    /**
     * Sets the text of this field to the specified text.
     */
    public void setText(String text)
    {
        super.setText(text);
        _scrollPos = _getFirstFocusPosition();
        _checkScroll();
    }

    /**
     * Returns the text that this LWTextField shows.
     */
    public String getText()
    {
        return _text;
    }

    /**
     * Determine the preferred size of the LWTextField.
     */
    public Dimension getPreferredSize()
    {
        return _columnsToSize(getColumns());
    }

    /**
     * Determine the minimum size.
     */
    public Dimension getMinimumSize()
    {
        int columns = getColumns();
        // The minimum width uses at most 10 columns. A 25-column field reports 10, a 4-column
        // field reports 4.
        return _columnsToSize(columns <= _MINSIZE_COLUMNS ? columns
                                                          : _MINSIZE_COLUMNS);
    }

    /**
     * Stop any pending autoscroll work when this component is removed.
     */
    public void removeNotify()
    {
        // Autoscroll scheduled for this field is dropped so it does not run after removal.
        AutoScroller.getAutoScroller().cancel(this);
        super.removeNotify();
    }

    /**
     * Sets the scrollable size of the text field.
     */
    public void setCanvasSize(int newWidth, int newHeight)
    {
        super.setCanvasSize(newWidth, newHeight);
        _checkScroll();
    }

    /**
     * Sets the alignment of the text and scrolls the initial position
     * into view.
     */
    public void setAlignment(int align)
    {
        super.setAlignment(align);
        _scrollPos = _getFirstFocusPosition();
        _checkScroll();
    }


    //
    // protected methods
    //

    protected void updateLocale(Locale locale, Locale oldLocale)
    {
        super.updateLocale( locale, oldLocale );
        _updateBIDI(false);
    }

    protected void updateReadingDirection(int newDirection)
    {
        super.updateReadingDirection(newDirection);
        // 2 is the right-to-left reading direction
        _updateBIDI(newDirection == LocaleUtils.DIRECTION_RIGHTTOLEFT);
    }

    protected void processActionEvent(ActionEvent e)
    {
        if (_actionListener != null)
        {
            _actionListener.actionPerformed(e);
        }
    }

    protected void processFocusEvent(FocusEvent e)
    {
        // The paired unfreeze in finally also runs on the early return below, so repaints are
        // never left frozen.
        freezeRepaints();
        try
        {
            // Assume we want to make the cursor position visible
            // anytime focus changes, because the focus just jumped
            // into the window containing the cursor
            super.processFocusEvent(e);

            if (!hasWindowFocus())
            {
                Point canvasScroll =
                    scrollSelectionIntoView(getPosition(_getFirstFocusPosition()));
                if (canvasScroll != null)
                    setCanvasOrigin(canvasScroll.x, canvasScroll.y);
            }
            
            if (!FocusUtils.areNewFocusAPIsAvailable())
            {
                return;
            }

            // Every focus gain clears the flag, so the selection is kept at most once, after a
            // temporary loss or a click that gave focus.
            if (e.getID() == FocusEvent.FOCUS_GAINED )
            {
                if (!_noSelectionOnNextFocus)
                    selectAll();
                _noSelectionOnNextFocus = false;
            }
            //
            // Don't select all text when focus is temporarily lost
            //       
            else if ((e.getID() == FocusEvent.FOCUS_LOST) && e.isTemporary())
            {
                _noSelectionOnNextFocus = true;
            }
        }
        finally
        {
            unfreezeRepaints();
        }
    }

    protected void processEventImpl(AWTEvent e)
    {
        if (e instanceof ActionEvent)
        {
            processActionEvent((ActionEvent) e);
        }
        else
        {
            super.processEventImpl(e);
        }
    }

    protected void processMouseEvent(MouseEvent me)
    {
        super.processMouseEvent(me);
        if (me.isConsumed() || !InputEventUtils.isLeftMouseButton(me))
        {
            return;
        }

        int mouseX = me.getX() - getInnerOrigin().x;
        switch (me.getID())
        {
        case MouseEvent.MOUSE_CLICKED :
            {
                int clickCount = me.getClickCount();
                // Double click selects a word, triple or more selects everything. Either ends a
                // pending drag.
                if ( clickCount > 1 )
                {
                    if ( clickCount == 2 )
                        _selectWord(canvasPixelToSelectionIndex(mouseX));
                    else
                        selectAll();

                    // No more drag
                    _mightDrag = false;
                }
            }
            break;

        case MouseEvent.MOUSE_PRESSED :
            if (getInnerBounds().contains(me.getX(), me.getY())
                && me.getClickCount() == 1 )
            {
                // Pressing inside an existing selection on a field with a drop target only marks a
                // possible drag. The caret move is deferred to MOUSE_RELEASED so a drag can still
                // take the selection. _mouseDown stays false then, so motion events do not extend
                // the selection meanwhile.
                TextPosition textPos =
                    getPosition(canvasPixelToSelectionIndex(mouseX));
                if (getEWTDropTarget() != null)
                {
                    // may want to do a drag here, don't do the
                    // selection because we might clear the
                    // selection and re-do it in
                    // MouseEvent.MOUSE_RELEASED
                    //
                    int selStart = getSelectionStart();
                    int selEnd   = getSelectionEnd();
                    if (selStart != selEnd && (
                        textPos.getIndex() >= selStart &&
                        textPos.getIndex() <= selEnd))
                    {
                        _mightDrag = true;
                    }
                }

                if (!_mightDrag)
                {
                    if (me.isShiftDown())
                    {
                        growSelection(textPos);
                    }
                    else
                    {
                        setCaretPosition(textPos);
                    }
                    _mouseDown = true;
                }
                // Set before requesting focus so the FOCUS_GAINED this click causes keeps the
                // caret just placed instead of selecting all.
                if (!hasWindowFocus() && FocusUtils.areNewFocusAPIsAvailable())
                    _noSelectionOnNextFocus = true;
                requestFocus();
            }

            break;

        case MouseEvent.MOUSE_RELEASED:
            // kill autoscrolling
            AutoScroller as = AutoScroller.getAutoScroller();
            // Cancels autoscroll for any component, since only one drag can be active.
            as.cancel();
            _mouseDown = false;
            if (_mightDrag)
            {
                // drag didn't materialize, clear previous selection
                // and move caret position to mouse click
                TextPosition textPos =
                    getPosition(canvasPixelToSelectionIndex(mouseX));

                if (me.isShiftDown())
                {
                    growSelection(textPos);
                }
                else
                {
                    setCaretPosition(textPos);
                }
                _mightDrag = false;
            }
            break;
        }
    }

    // dragging methods
    protected void processMouseMotionEvent(MouseEvent e)
    {
        super.processMouseMotionEvent(e);
        if (!e.isConsumed() && _mouseDown &&
            e.getID() == MouseEvent.MOUSE_DRAGGED &&
            getDropPosition() == null)
        {
            // drag motion

            AutoScroller as = AutoScroller.getAutoScroller();
            // draggging
            int averageWidth =
                FontUtils.getAverageWidth(getFont());

            // we want auto scrolling
            int mouseX = e.getX() - getInnerOrigin().x;
            if (mouseX < averageWidth ||
                mouseX > getInnerWidth() - averageWidth)
            {
                // we need to scroll one column averageWidth
                // at a time
                int edgeWidth = 2 * averageWidth - 1;
                int scrollPixels;
                if (mouseX < averageWidth)
                    scrollPixels = -edgeWidth;
                else
                    scrollPixels = edgeWidth - getInnerWidth();
                // re-map the scroll amount to 0 at the edge
                // averageWidth away from the actual edge, and
                // 1 column per averageWidth outside that region

                as.schedule(this, (mouseX + scrollPixels)/averageWidth);
            }
            else
            {
                as.cancel();
            }


            int pixel = canvasPixelToSelectionIndex(mouseX);
            TextPosition textPos = getPosition(pixel);
            growSelection(textPos);
        }
    }

    /**
     * Key event handling.
     */
    protected void processKeyEvent(KeyEvent ke)
    {
        super.processKeyEvent(ke);

        // Leave Alt key combinations alone
        if ( ke.isAltDown() )
            return;

        if (!ke.isConsumed())
        {
            boolean keyPressedKeyCode =
                (ke.getID() == KeyEvent.KEY_PRESSED);
            boolean keyPressedChar =
                (ke.getID() == KeyEvent.KEY_TYPED);
            // default case we eat key event
            boolean shouldConsume = true;
            int code = ke.getKeyCode();

            switch (code)
            {
            case KeyEvent.VK_END :
            case KeyEvent.VK_HOME :
                {
                    // HOME and END move only on KEY_PRESSED but are consumed for every event ID,
                    // so other handlers never see them.
                    if (keyPressedKeyCode)
                        _moveCursorAbsolute(
                            getPosition((code == KeyEvent.VK_HOME) ? 0
                                : getTextLength()),
                            ke.isShiftDown());
                }
                break;
            case KeyEvent.VK_ENTER :
                {
                    if (keyPressedKeyCode)
                        processEvent(
                            new ActionEvent(this,
                                            ActionEvent.ACTION_PERFORMED,
                                            ""));
                    // Enter fires this field's ActionEvent but is left unconsumed, so enclosing
                    // components still receive it.
                    shouldConsume = false;
                    break;
                }

            default:
                shouldConsume = false;
            }

            // A typed tab means focus arrived by keyboard. It selects all and is consumed.
            // translateKeyChar keeps it from being inserted.
            if (keyPressedChar && ke.getKeyChar() == '\t' && isEditable())
            {
                // presumably we were transfered to via keyboard
                selectAll();
                shouldConsume = true;
            }

            if (shouldConsume)
            {
                ke.consume();
            }
        }
    }


    /**
     * Maps from a mouse location in canvas coordinates to a
     * Position in the document.
     * @param canvasX the X position in canvas coordinates
     * @param canvasY the Y position in canvas coordinates
     *
     */
    TextPosition canvasToPosition(int canvasX, int canvasY)
    {
        return getPosition(canvasPixelToSelectionIndex(canvasX));
    }

    /*
     * Get the default component name based on the baseclass of the
     * component.
     */
    protected String getDefaultName()
    {
        // The counter is static, so names are numbered across all instances in call order,
        // starting at 0.
        return getBaseClassName() + (_sInstanceCounter++);
    }

    /**
     * Lays out the canvas. Determines the size of the inner canvas.
     */
    protected Dimension layoutCanvas()
    {
        return new Dimension(_calculateCanvasWidth(), getInnerHeight());
    }

    /**
     * Paints the canvas of this TextField.
     */
    protected void paintCanvasInterior(Graphics g)
    {
        boolean showSelection = _isOKToDrawSelection;

        Font f = getFont();
        if (f != null)
        {
            FontMetrics fm = getFontMetrics(f);
            int origx = _getDrawingAdjustment();
            // Centres the text vertically. Inner height 20 and font height 14 put the top at 3.
            int origy = (getInnerHeight() - fm.getHeight()) / 2;
            String text = _getDisplayString();
            Color oldColor = null;
            if (!isEnabled())
            {
                oldColor = g.getColor();
                g.setColor(__getDisabledTextColor());
            }
            TextPosition dpos = getDropPosition();
            // A pending drop position is drawn as a caret before the text, using focus styling
            // regardless of real focus.
            if (dpos != null)
            {
                _paintSelection(g, origx, origy, dpos.getIndex(), dpos.getIndex(), 
                                true /*hasFocus*/);
            }
            if (text != null)
            {
                boolean imPainted = false;

                //
                // Allow input methods to override text rendering and paint
                //

                imPainted =
                    getInputMethodManager().paintText(g, origx, origy + fm.getAscent());

                if (!imPainted)
                    g.drawString(text, origx, origy + fm.getAscent());

                // No selection painting needed when we aren't supposed
                // to draw it
                if ( showSelection && hasWindowFocus() )
                {
                    _paintSelection(g, origx, origy, 
                                    getSelectionStart(), 
                                    getSelectionEnd(),
                                    hasGlobalFocus());
                }
            }
            if (oldColor != null)
                g.setColor(oldColor);
        }
    }

    protected AccessibleContext createAccessibleContext()
    {
        return new Access(this);
    }

    /**
     * Returns a parameter string to identify this component.
     * Overriden to also include the current display filter.
     */
    protected String paramString()
    {
        String superStr = super.paramString();
        DisplayStringFilter filter = getDisplayStringFilter();
        // The identity filter is the default, so it is left out of the string.
        if (filter != null && filter != this &&
            filter != IdentityDisplayFilter.getDisplayStringFilter())
        {
            superStr = new StringBuffer(superStr).append(", ").
                append(filter.toString()).toString();
        }
        return superStr;
    }

    /**
     * Determine if the paste is valid, and return the valid paste string.
     * Returns only the first line of the paste.
     * @param transferable the data to paste
     * @return the string representing the paste data, null if it can 
     *         not be constructed
     * @exception IOException if there's trouble reading a transfer stream
     *                        (the likely cause is an IOException thrown from 
     *                        a transfer handler)
     * @exception UnsupportedFlavorException if there's trouble reading a 
     * transfer stream (the likely cause is that the data pasted from another 
     * Java application is in a flavor that we do not understand). 
     * Subclasses would only catch any exceptions thrown here to generate 
     * a sensible error message.
     */
    String getPasteString(Transferable t)
        throws UnsupportedFlavorException, IOException
    {
        String result = super.getPasteString(t);

        // for single-line fields, only copy the first line
        if (result != null)
        {
            // Example: "ab\ncd" pastes as "ab".
            int i = result.indexOf('\n');
            if (i != -1)
                result = result.substring(0, i);
        }
        return result;
    }

    //
    // package protected methods
    //


    /**
     * Get BIDI status
     *
     *@return true if enabled, otherwise false.
     */
    boolean _isBIDIEnabled()
    {
        return _bidiEnabled;
    }

    /**
     * Find the appropriate index into the selection model
     * for a given canvas pixel location.  This is really
     * only needed when doing mouse-based selection.
     */
    int canvasPixelToSelectionIndex(int canvasX)
    {
        // Hit testing measures the filtered display string, because that is what is drawn. The
        // result is mapped back to an index into the real text.
        String realString = getText();
        DisplayStringFilter filter = getDisplayStringFilter();
        String displayString = filter.convertString(realString);

        FontMetrics fm = getFontMetrics(getFont());
        int index = _pixelToIndex(displayString, fm, _canvasPixelToStringPixel(canvasX));

        if (_bidiEnabled && 
            _canvasPixelToStringPixel(canvasX) <= 0)
        {
            index = -1; // Before the start of the string
        }

        int selIndex =
            filter.displayIndexToValueIndex(realString, index);
        return selIndex;
    }


    /**
     * Find the real index of a word boundary.
     * @param loc the index
     * @param isEndOfWord set range to end of the word, otherwise will set
     *                    it to the beginning of the word.
     */
    int findWordBoundary(int loc, boolean isEndOfWord)
    {
        DisplayStringFilter filter = getDisplayStringFilter();
        String text = getText();
        String displayString = filter.convertString(text);
        loc = filter.valueIndexToDisplayIndex(text, loc);
        char[] c = displayString.toCharArray();

        // When loc is already at a word start or end, the search restarts one position further.
        // This lets repeated calls move past the current boundary. Positions go through display
        // coordinates because the filter may change length or order.
        if (!isEndOfWord)
        {
            int start = findWordStart(c, loc);
            if (start == loc && loc > 0)
            {
                start = findWordStart(c, loc-1);
            }
            loc = start;
        }
        else
        {
            int end = findWordEnd(c, loc);
            if (end == loc && loc < c.length-1)
            {
                end = findWordEnd(c, loc+1);
            }

            loc = end;
        }

        loc = filter.displayIndexToValueIndex(text, loc);
        return loc;
    }

    /**
     * Deletes text from the component.  If the text is currently
     * selected it will be deleted else the character before or
     * after the cursor will be deleted depending on the <b>before</b>
     * argument.
     *                                                                          
     * @param before whether to delete the character before the cursor,
     * if deleting non-selected text.
     */
    boolean deleteText(boolean before)
    {
        TextPosition scrollPos = null;
        boolean retval = false;
        if (super.deleteText(before))
        {
            // The new caret index is computed under the lock, but scrolling happens outside it. A
            // caret that would fall past either end is not scrolled to, yet the delete still
            // reports success.
            synchronized (this)
            {
                int textLen = getTextLength();
                int caretPos = getSelectionStart();
                boolean posSet = true;
                if (before)
                    caretPos--;
                else
                    caretPos++;
                if (before ? (caretPos < 0) : (caretPos > textLen))
                {
                    // we still need to return success
                    // for a text delete, but shouldn't
                    // attempt a position update in
                    // these cases
                    posSet = false;
                }
                retval = true;

                if (posSet)
                {
                    scrollPos = getPosition(caretPos);
                }
            }
        }
        if (scrollPos != null)
        {
            Point canvasOrigin = scrollSelectionIntoView(scrollPos);
            if (canvasOrigin != null)
                setCanvasOrigin(canvasOrigin.x, canvasOrigin.y);
        }
        return retval;
    }

    char translateKeyChar(char c)
    {
        switch(c)
        {
        // These keys are mapped to CHAR_UNDEFINED so they never insert text in a single-line
        // field.
        case '\n':
        case '\r':
        case '\t':
            // we don't want to process these as text-changing
            // operations, since they mean something else
            // in a LWTextField
            c = StringUtils.CHAR_UNDEFINED;
            break;
        default:
            c = super.translateKeyChar(c);
        }
        return c;
    }
    
    TextPosition getPosition(int pos)
    {
        // Index 0 reuses the shared zero position, other indexes get a new object.
        return ((pos == 0) ? StaticTextPosition.getZeroPosition()
                : new StaticTextPosition(pos));
    }

    /**
     * Figure out the new origin of a canvas if it's just been modified
     * due to a selection change.  The caller has not made the
     * modification to the selection yet.
     * @return The new canvas origin to use, or <b>null</b>
     *    if no scroll is needed.
     */
    Point scrollSelectionIntoView(TextPosition pos)
    {
        int loc = pos.getIndex();
        // cheat and keep track of where the visible cursor position
        // is within the text
        Font f = getFont();
        if (f == null)
        {
            // we don't even have a font, don't bother
            // doing any calculations
            return null;
        }

        String text = getText();

        DisplayStringFilter filter = getDisplayStringFilter();
        String restOfText = filter.convertString(text);
        // map the position into our filtered coordinate system
        loc = filter.valueIndexToDisplayIndex(text, loc);
        // Logical text may not be right aligned
        if (loc <= restOfText.length()-1 &&
            getActualAlignment() == ALIGNMENT_RIGHT &&
            loc > 1)
        {
            loc++; // move one char to the right
        }

        FontMetrics fm = getFontMetrics(f);
        // Caret position in canvas pixels, one pixel left of the character boundary. A negative
        // value means it is left of the view.
        int pixel =
            _stringPixelToCanvasPixel(loc != 0 ?
                                      fm.stringWidth(restOfText.substring(0, loc)) : 0)
            - 1;
        // Nothing can be scrolled into a field with no usable width yet. _checkScroll retries once
        // sizes are known.
        int visibleWidth = getInnerWidth() - 1 - _MARGIN_RIGHT;
        if (visibleWidth <= 0)
            return null;

        // compare with min and max of the value area we're displaying
        // and modify the canvas origin as needed (remember, negative
        // value area locations have increasing X values, and canvas
        // locations have decreasing X values)
        int canvasX = getCanvasOriginX();
        boolean scrollNeeded = (pixel < 0);
        if (!scrollNeeded)
        {
            // see if we're off to the right
            pixel -= visibleWidth;
            scrollNeeded = (pixel > 0);
            if (!scrollNeeded && canvasX != 0)
            {
                // we might be off if the representation is too big
                // We know we're within our maximum scroll, so the
                // most we need to pad in order to ensure that the
                // entire remaining string is left justified (in the
                // case when it is smaller than the visible width).
                // This check ensures that the background is properly
                // painted after deletes.
                // (We could calculate actual canvas size instead, but
                // that isn't nearly as fault-tolerant and isn't known
                // by us anyway).
                pixel += fm.stringWidth(restOfText.substring(loc));
                // again adjustment check for drastic reduction in size
                scrollNeeded = (pixel < 0);
            }
        }
        else
        {
            // see if we've shrunk to the point where we need to pad to
            // maintain enough screen real estate for the text
            //
            int resultWidth = visibleWidth - fm.stringWidth(restOfText.substring(loc));
            if (resultWidth > 0)
                pixel -= resultWidth;
        }
        if (scrollNeeded)
        {
            // move origin by the delta, where pixel is new origin
            int newX = canvasX - pixel;
            // Clamp so the start of the text never moves right of the left margin.
            if (newX > 0)
                newX = 0; // have >1 chars, be sure we are not off-left
            return new Point(newX, 0);
        }

        return null;
    }

    Rectangle replaceRangeValue(String newValue, int valueStart, int valueEnd)
    {
        // The first right-to-left text entered switches the field into BIDI mode for good.
        if (!_bidiEnabled && StringUtils.containsRightToLeft(newValue))
            _updateBIDI(true);

        String oldString = _text;
        int     l;
        int     nl;

        l = oldString.length();

        if ((valueStart == 0) && (valueEnd == l)) // Complete replacement
        {
            _text = newValue;
        }
        else
        {
            nl = newValue.length();

            // Capacity is the final length: old length minus the replaced span plus the new text.
            // Replacing 1..3 of "hello" with "XYZ" gives "h" + "XYZ" + "lo" = "hXYZlo", capacity 5
            // - 3 + 1 + 3 = 6. Callers must pass 0 <= valueStart <= valueEnd <= length.
            StringBuffer sb = new StringBuffer(l - valueEnd + valueStart + nl);

            if (valueStart != 0)
                sb.append(oldString.substring(0, valueStart));

            if (nl != 0)
                sb.append(newValue);

            if (valueEnd != l)
                sb.append(oldString.substring(valueEnd));

            _text = sb.toString();
        }

        int w = _calculateCanvasWidth();

        int h = getInnerHeight();
        setCanvasSize(w, h);

        // The whole canvas is returned as the damaged area, since any edit can shift every
        // character after it.
        return new Rectangle(0, 0, w, h);
    }


    Rectangle getSelectionBounds(TextPosition fromPos, TextPosition toPos)
    {
        return new Rectangle(0, 0, getCanvasWidth(), getCanvasHeight());
    }


    //
    // private methods
    //

    /*
     * If _scrollPos is not -1 then it is our initial need to scroll
     * the initial text to either the beginning or end dependending
     * on our settings.  This method attempts to scroll the caret into
     * view and on return initial scrolling needs is always done.
     */
    private void _checkScroll()
    {
        // If _scrollPos is not -1 then it is our initial need to scroll
        // the initial text to either the beginning or end dependending
        // on our settings.
        if ( getFont() == null || 
             getInnerWidth() <= 0 ||
             getCanvasWidth() <= 0  ||
             _scrollPos == -1 )
            return;

        Point canvasOrigin = scrollSelectionIntoView(getPosition(_scrollPos));

        if (canvasOrigin != null)
            setCanvasOrigin(canvasOrigin.x, canvasOrigin.y);

        _scrollPos = -1;
    }


    /**
     * Picks the index to scroll into view first. Right-aligned left-to-right text uses the last
     * character so the end is visible. Otherwise it uses 0.
     */
    private int _getFirstFocusPosition()
    {
        if ( _bidiEnabled )
        {
            // run the text through the filters before asking the BIDI filter
            _getDisplayString();
            BIDIFilter f = (BIDIFilter) ((ChainDisplayFilter)_displayFilter).getOuterFilter();
            int firstStrong = f.__getFirstR2LChar();
            if ( firstStrong < 0 ) // No RTL so leave ZeroPosition
                    return 0;
            return firstStrong-2; // -1 would also work
        }

        // For LTR case force scroll to end so last letter will be
        // visible.
        if ( getActualAlignment() == ALIGNMENT_RIGHT && 
             getText() != null )
        {
            int p = getText().length();
            if ( p > 0 )
                return p-1;
        }
        return 0;
    }


    /*
     * Returns an offset into the field to accommodate any alignment or
     * margin offsets that may be needed to get the text into position.
     */

    private int _getAlignmentOffset()
    {
        // Default offset
        int xoff = 0;

        // Left alignment needs no offset. Example: inner width 200, right margin 1, text 100 wide.
        // Right alignment gives 200 - 1 - 100 = 99 and centring gives 49. Text wider than the
        // field clamps to 0 and relies on scrolling.
        int align = getActualAlignment();
        if ( align != ALIGNMENT_LEFT )
        {
            String text = _getDisplayString();

            int textpx = 0;
            if (text != null)
            {
                Font f = getFont();
                FontMetrics fm = getFontMetrics(f);
                textpx = fm.stringWidth(text);
            }

            xoff = getInnerWidth() - 1 - _MARGIN_RIGHT - textpx;

            if ( align == ALIGNMENT_CENTER )
                xoff = xoff >> 1;

            if ( xoff < 0 )
                xoff = 0;
        }

        return xoff;
    }

    private int _canvasPixelToStringPixel(int canvasPixel)
    {
        // Inverse of _stringPixelToCanvasPixel only while _DRAW_INSERTION_HACK is 0, since that
        // constant is added there but not subtracted here.
        return canvasPixel - _MARGIN_LEFT - getCanvasOriginX() -
            _getAlignmentOffset();
    }

    private int _getDrawingAdjustment()
    {
       return _MARGIN_LEFT+_DRAW_INSERTION_HACK+_getAlignmentOffset();
    }

    private int _stringPixelToCanvasPixel(int stringPixel)
    {
        return stringPixel + getCanvasOriginX() + _getDrawingAdjustment();
    }

    /**
     * Maps a pixel offset from the start of the display string to the nearest character boundary.
     * It first guesses pixel / average width and clamps the guess to the length. It then walks
     * forward or back one character at a time. A non-positive pixel or null text returns 0.
     */
    private static int _pixelToIndex(String text, FontMetrics fm, int pixel)
    {
        int index = 0;

        if ((pixel > 0) && (text != null))
        {
            char[] textChars = text.toCharArray();

            int aveW  = FontUtils.getAverageWidth(fm);
            int l     = textChars.length;
            index = (pixel/aveW);

            if (index > l)
              index = l;

            int width = fm.charsWidth(textChars, 0, index);

            if (width < pixel)
            {
                int w;

                for ( ; index < l; index++)
                {
                    w = fm.charWidth(textChars[index]);

                    width += w;

                    if (width > pixel)
                    {
                        // the final char the user hits should *not* cause the
                        // caret to be placed after that char if the user is not consuming
                        // *at least* half the char going from left to right
                        if (pixel + (w >> 1) > width)
                        {
                            index++;
                        }

                        break;
                    }
                }
            }
            else
            {
                int w;
                w = 0;

                while ((width > pixel) && (index > 0))
                {
                    w = fm.charWidth(textChars[--index]);

                    width -= w;
                }

                // Same half-character rule, walking back. With an average width of 10, 12-pixel
                // characters and pixel 20, the guess is 2 and the width is 24. Stepping back to
                // index 1 leaves width 12, and 20 - 6 > 12 restores index 2. When the guess
                // matches the pixel exactly, the loop never runs, w stays 0 and the index is kept.
                if (pixel - (w >> 1) > width)
                {
                    index++;
                }
            }
        }

        return index;
    }


    private int _calculateCanvasWidth()
    {
        int textwidth = 0;

        Font f = getFont();
        if (f != null)
        {
            FontMetrics fm = getFontMetrics(f);
            textwidth = fm.stringWidth(_getDisplayString());
            // Add the left and right margins around the text
            textwidth += _MARGIN_LEFT + _DRAW_INSERTION_HACK + _MARGIN_RIGHT;
        }
        // The canvas is never narrower than the visible area, so short text still fills the
        // background.
        return Math.max(textwidth, getInnerWidth());

    }


    private void _paintInsertionPoint(Graphics g, FontMetrics fm, int xoff, 
                                      int yoff,
                                      String representation, 
                                      int selection,
                                      int charHeight,
                                      boolean hasFocus)
    {
        if (hasFocus)
        {
            //
            // Hack for mbcs input methods issue so that insertion 
            // point is always appears on next character location.
            //

            if ( representation != null )
                xoff += fm.stringWidth(representation.substring(
                                           0, selection));
            g.drawLine(xoff , yoff, 
                       xoff, yoff + charHeight);
        }
    }

    private void _paintSelectionRange(Graphics g, FontMetrics fm, int xoff, 
            int yoff, String representation, int fromIdx, int toIdx,
            int charHeight, boolean hasFocus)
    {
        int sbegin =  xoff +
                             fm.stringWidth(representation.substring(0, fromIdx));
        int slen = fm.stringWidth(representation.substring(fromIdx, toIdx));
        // The clip is narrowed to the range so the caller's redraw of the text shows only inside
        // it. The caller must restore the clip.
        g.clipRect(sbegin, yoff, slen, charHeight);
        g.fillRect(sbegin, yoff, slen, charHeight);
    }

    private Dimension _columnsToSize(int columns)
    {
        int textwidth = 0;
        int textheight = 0;

        Font f = getFont();
        if (f != null)
        {
            FontMetrics fm = getFontMetrics(f);
            if (fm != null)
            {
                // Example: average width 7 and 20 columns give 140 + 2 margin pixels of inner
                // width, and font height + 2 of inner height. Without a font, only the margins
                // remain.
                textwidth = FontUtils.getAverageWidth(fm) * columns;
                textheight = fm.getHeight();
            }
        }

        // Add the margins around the text
        return convertInnerToOuterSize(textwidth + _MARGIN_LEFT +
            _DRAW_INSERTION_HACK + _MARGIN_RIGHT,
                                       textheight + _MARGIN_TOP + 
                                       _MARGIN_BOTTOM);
    }

    private void _selectWord(int index)
    {
        DisplayStringFilter filter = getDisplayStringFilter();
        String text = getText();
        String displayString = filter.convertString(text);
        index = filter.valueIndexToDisplayIndex(text, index);
        char[] c = displayString.toCharArray();

        int wordStart = findWordStart(c, index);
        int start = filter.displayIndexToValueIndex(text, wordStart);

        int wordEnd = findWordEnd(c, index);
        int end = filter.displayIndexToValueIndex(text, (wordEnd > 0 ? wordEnd-1 : wordEnd));

        // this can happen when we translate from
        // the real to display to the real coordinates
        // if there is a weird, ligature, IndicSyllable,
        // or contextually specified character, etc.
        // nearby, like LOGICAL_REVERSAL
        if (start > end)
        {
            start = filter.displayIndexToValueIndex(text, wordEnd-1);
            end = filter.displayIndexToValueIndex(text, wordStart);
        }

        // end is the last character of the word, inclusive, so one is added to get the exclusive
        // selection end.
        select(start, end+1);
    }

    private void _init(String text)
    {
        _text = text;

        if (_displayFilter == null)
            _displayFilter = IdentityDisplayFilter.getDisplayStringFilter();

        _scrollPos = _getFirstFocusPosition();

        // Action events are enabled too, so the ActionEvent built on Enter is routed through
        // processEventImpl to processActionEvent.
        enableEvents(AWTEvent.KEY_EVENT_MASK |
                     AWTEvent.MOUSE_EVENT_MASK |
                     AWTEvent.MOUSE_MOTION_EVENT_MASK |
                     AWTEvent.ACTION_EVENT_MASK);
    }

    private String _getDisplayString()
    {
        return getDisplayStringFilter().convertString(getText());
    }

    private void _paintSelection(Graphics g, int xoff, int yoff,
                                 int fromIdx, int toIdx, boolean hasFocus)
    {
        DisplayStringFilter filter = getDisplayStringFilter();
        String text = getText();
        String representation = filter.convertString(text);
        FontMetrics fm = g.getFontMetrics(g.getFont());
        int charHeight = fm.getAscent() + fm.getDescent();

        if (fromIdx != toIdx)
        {
            Shape oldClip = g.getClip();
            Color oldColor = g.getColor();
            Range[] ranges =
                filter.getDisplaySelectionRanges(text, fromIdx, toIdx);
            int baseline = yoff + fm.getAscent();

            UIDefaults defaults = getUIDefaults();
            Color highlight = defaults.getColor(hasGlobalFocus()
                                                ? LookAndFeel.TEXT_HIGHLIGHT
                                                : LookAndFeel.SECONDARY_TEXT_HIGHLIGHT);
            Color highlightText =
                defaults.getColor(LookAndFeel.TEXT_HIGHLIGHT_TEXT);

            // Each range is filled, the whole string is redrawn in the highlight text colour
            // clipped to that range, and the clip is restored before the next range.
            for (int i = 0; i < ranges.length; i++)
            {
                // fill the range, then redraw the text clipped to it
                g.setColor(highlight);
                _paintSelectionRange(g, fm, xoff, yoff, representation,
                                     ranges[i].start, ranges[i].end,
                                     charHeight, hasFocus);
                g.setColor(highlightText);
                g.drawString(representation, xoff, baseline);
                g.setClip(oldClip);
            }

            g.setColor(oldColor);
        }
        else
        {
            // An empty selection draws only the caret, at the display index matching the value
            // index.
            _paintInsertionPoint(g, fm, xoff + _DRAW_INSERTION_HACK, yoff,
                                 representation,
                                 filter.valueIndexToDisplayIndex(text, fromIdx),
                                 charHeight, hasFocus);
        }
    }

    private void _updateBIDI(boolean enable)
    {
        // BIDI is never switched off once on. A call with false still rebuilds the BIDIFilter when
        // BIDI is already enabled, which picks up a new locale or reading direction. The inner
        // (non-BIDI) filter is unwrapped first so chains do not nest.
        if (enable || _bidiEnabled)
        {
            // keep the current custom filter, replace the BIDI filter
            DisplayStringFilter innerFilter;
            if (_bidiEnabled)
                innerFilter = ((ChainDisplayFilter) _displayFilter).getInnerFilter();
            else if (_displayFilter != null)
                innerFilter = _displayFilter;
            else // called from LWComponent's constructor in a right-to-left locale
                innerFilter = IdentityDisplayFilter.getDisplayStringFilter();

            _bidiEnabled = true;
            _displayFilter =
                new ChainDisplayFilter(innerFilter,
                                       new BIDIFilter(getActualReadingDirection(),
                                                      LocaleUtils.getDefaultableLocale(this)));
            repaint(10);
        }
    }


    //
    // private fields
    //
    private String         _text;
    private DisplayStringFilter _displayFilter;
    private boolean        _mouseDown;
    private boolean        _mightDrag;        // might need to drag
    private boolean        _bidiEnabled;
    private ActionListener _actionListener;
    /**
     * -1 means no pending scroll. See _checkScroll.
     */
    private int            _scrollPos = -1;   // Position to scroll into view

    //
    // We don't deselect all if we're gaining the focus from a temporary
    // loss of focus like scrollbar, popup window, etc.
    // But from another application, we will always select all
    //       
    private boolean        _noSelectionOnNextFocus = false;
    
    /**
     * Added in drawing, sizing and caret painting but not in _canvasPixelToStringPixel. Keep it 0
     * or hit testing drifts from the drawn text.
     */
    private static final int _DRAW_INSERTION_HACK = 0;

    private static final int _MARGIN_LEFT   = 1;  // Space between border
                                                  // and drawn text
    private static final int _MARGIN_RIGHT  = 1;  // Space between border
                                                  // and drawn text
    private static final int _MARGIN_TOP    = 1;  // Space above
    private static final int _MARGIN_BOTTOM = 1;  // Space below

    private static final int _MINSIZE_COLUMNS = 10;

    /*
     * used for default component names
     */
    private static int _sInstanceCounter = 0;

    /**
     * Accessibility implementation for LWTextField.
     */
    static class Access extends AccessibleLWTextComponent
    {
        private final LWTextField field;

        public Access(LWTextField field)
        {
            super(field);
            this.field = field;
        }

        public AccessibleStateSet getAccessibleStateSet()
        {
            AccessibleStateSet set = super.getAccessibleStateSet();
            set.add(AccessibleState.SINGLE_LINE);
            return set;
        }

        public int getIndexAtPoint(Point point)
        {
            // Without a font there are no metrics, so -1 means no index.
            if (getFont() == null)
                return -1;

            // Only x is used in a single-line field, taken relative to the inner origin.
            return field.canvasPixelToSelectionIndex(point.x - ((LWComponent)field).getInnerOrigin().x);
        }

        /**
         * Value indices are converted to display indices, so they can index the string produced by the
         * display filter, as getSelectedText does.
         */
        public int getSelectionStart()
        {
            return field.getDisplayStringFilter().
                   valueIndexToDisplayIndex(field.getText(), super.getSelectionStart());
        }

        public int getSelectionEnd()
        {
            return field.getDisplayStringFilter().
                   valueIndexToDisplayIndex(field.getText(), super.getSelectionEnd());
        }

        public String getSelectedText()
        {
            String displayString = ((StringFilter)field.getDisplayStringFilter()).convertString(field.getText());
            if (displayString == null)
                return null;

            int start = getSelectionStart();
            int end = getSelectionEnd();
            // An empty selection yields null rather than an empty string.
            return (start == end) ? null
                                  : displayString.substring(start, end);
        }

        protected String getActualText()
        {
            String value = field.getText();
            if (value == null)
                return null;
            return ((StringFilter)field.getDisplayStringFilter()).convertString(value);
        }

        /**
         * Widths are measured on the display string, because the filter may show text different from
         * the value. The value range [index, index + 1) is mapped to display indices first. Height is
         * the full inner height, since the field has one line.
         */
        public Rectangle getCharacterBounds(int index)
        {
            String string = field.getText();

            Font font = getFont();
            if (font == null || index < 0 || index >= string.length())
                return new Rectangle();

            DisplayStringFilter filter = field.getDisplayStringFilter();
            String displayString = ((StringFilter)filter).convertString(string);

            int start = filter.valueIndexToDisplayIndex(string, index);
            int end = filter.valueIndexToDisplayIndex(string, index + 1);

            FontMetrics fm = getFontMetrics(font);
            int startX = fm.stringWidth(displayString.substring(0, start));
            Point origin = ((EwtComponent)field).convertCanvasToOuter(startX, 0);
            int width = fm.stringWidth(displayString.substring(start, end));

            return new Rectangle(origin.x, origin.y, width, ((LWComponent)field).getInnerSize().height);
        }
    }
}
