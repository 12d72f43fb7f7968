package oracle.ewt.lwAWT.lwText;

import java.awt.AWTEvent;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Dictionary;
import java.util.Locale;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;

import oracle.ewt.EwtComponent;
import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.graphics.FontUtils;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwText.displayFilter.DisplayStringFilter;
import oracle.ewt.lwAWT.lwText.displayFilter.Range;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.scrolling.ScrollableException;
import oracle.ewt.textWrapper.NoWrapper;
import oracle.ewt.textWrapper.TextWrapper;
import oracle.ewt.util.FocusUtils;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.InputEventUtils;
import oracle.ewt.util.LocaleUtils;
import oracle.ewt.util.StringUtils;

/**
 * <P>
 * EWT's AWT-like class for a multi-line text area control (that is,
 * a text field that accepts more than one line of input).
 * <p>
 * @see LWTextField
 */
public class LWTextArea extends LWCommonText
{
  /**
   * Alignment constant: default alignment.
   */
  public static final int ALIGNMENT_DEFAULT = 0;

  /**
   * Alignment constant: content is left-aligned.
   */
  public static final int ALIGNMENT_LEFT = 1;

  /**
   * Alignment constant: content is right-aligned.
   */
  public static final int ALIGNMENT_RIGHT = 2;

  /**
   * Alignment constant: content is centered.
   */
  public static final int ALIGNMENT_CENTER = 3;

  private static final int _DEFAULT_ROWS = 1;

  private static final int _DRAW_INSERTION_HACK = 0;

  private static final int _MINSIZE_COLUMNS = 10;

  private static final int _NOWRAP_COLUMNS = 200;
  private static final int _DEFAULT_TAB_STOP = 4;

  private static final BorderPainter _SCROLLED_BORDER_PAINTER =
    new FixedBorderPainter(1, 1, 1, 1);

  // number of characters in the text
  private int _numChars;

  // cached number of rows; -1 when it has to be recalculated
  private int _rowCount;

  // this stores the preferred number of rows contained in the text area
  private int _preferredRows;

  /**
   * The array may be longer than the count. Only the first _paragraphCount entries are in use, and
   * the rest are null.
   */
  private Paragraph[] _paragraphs;
  private int _paragraphCount;

  private int _tabStop;

  // single cached position used to speed up position lookups
  private ParagraphPosition _cachedPosition;

  private Adjustable _vAdjustable;

  // Set true when the mouse button is held down inside this text area.
  // This allows us to identify a dragging operation.
  private boolean _mouseDown;
  /**
   * This is set by a plain Tab press on an editable area and read by translateKeyChar to allow a
   * tab character.
   */
  private boolean _tabPressed;

  private int _wrapValidCount;

  private TextWrapper _wrapper;

  // cached font metrics
  private FontMetrics _metrics;
  /**
   * This is the widest canvas width reached by horizontal scrolling. Without wrapping, the canvas
   * is never narrower. Font and wrapper changes reset it to 0.
   */
  private int _highWaterWidth;

  // BIDI
  private boolean _bidiEnabled; // Has user created any rtl content?
  private BIDIFilter _bidiFilter;

  // Set true when the mouse-down occurred in the text selection.
  // This allows us to identify a dragging operation.
  private boolean _mightDrag;

  // global index of the first position painted by _paintText()
  private int _globalPaintStart = -1;

  /**
  * Construct a text area that is one row high with a
  * default number of columns and no text.
  *
   */
  public LWTextArea()
  {
    this("");
  }

  /**
  * Construct a text area one row high with a default
  * number of columns and initial text.
  *  @param text - the initial text the text area should display
  *
   */
  public LWTextArea(String text)
  {
    _init(text, _DEFAULT_ROWS);
  }

  /**
  * Construct a text area with initial text and requested number
  * of rows and columns.
  *  @param text - the initial text the text area should display
  * @param rows - the number of rows, use getRows
  * or setRows to adjust
  * @param columns - the number of columns
  * @exception IllegalArgumentException - if the number of rows is negative
  *
   */
  public LWTextArea(String text, int rows, int columns)
  {
    super(columns);

    _init(text, rows);
  }

  public Object getUIClassID()
  {
    return "TextAreaUI";
  }

  /**
  * Set the desired height of rows in this text area
  * to the specified value.
  * @param rows  Number of rows in this text area
  *
   */
  public void setRows(int rows)
  {
    if (rows < 0)
      throw new IllegalArgumentException("rows less than zero.");

    if (_preferredRows != rows)
    {
      _preferredRows = rows;

      invalidate();
    }
  }

  /**
  * Determine the desired height of all rows in this text area.
  * @return the number of rows in this text area
  *
   */
  public int getRows()
  {
    return _preferredRows;
  }
  /**
   * Return the length of the text in the text area
   *
   */
  public int getTextLength()
  {
    return _numChars;
  }

  /**
  * Return the wrapping strategy to be used for formatting a line of text
  * in this text area. A NoWrapper means that no wrapping is done.
  *  @return the text wrapping strategy
  * @see TextWrapper
  * @see NoWrapper
   */
  public TextWrapper getTextWrapper()
  {
    // should never be null
    return _wrapper;
  }

  /**
  * Sets the wrapping strategy to be used for formatting lines in this
  * text area. A value of null is interpreted to mean no wrapping.
  *  @see TextWrapper
  * @see NoWrapper
   */
  public void setTextWrapper(TextWrapper wrapper)
  {
    if (wrapper == null)
    {
      wrapper = NoWrapper.getTextWrapper();
    }

    if (_wrapper != wrapper)
    {
      _wrapper = wrapper;
      // A new wrapper drops the width gained by horizontal scrolling, so the canvas is resized
      // from scratch.
      _highWaterWidth = 0;
      _invalidateWrapping();
      repaintInterior();
    }
  }

  /**
   * Return the tab stop value.
   * A tab stop is the number of spaces to use when a tab character is
   * encountered ('\t').
   *  @return number of spaces to a tab stop
   *
   */
  public int getTabStop()
  {
    return _tabStop;
  }

  /**
   * Set the tab stop size.
   * A tab stop is the number of spaces to use when a tab character is
   * encountered ('\t').
   *  @param tabStop number of spaces to advance to next tab stop.
   *
   */
  public void setTabStop(int tabStop)
  {
    // If both param and variable are the same, do nothing.
    synchronized(this)
    {
      if (_tabStop == tabStop)
      {
        return;
      }
      _tabStop = tabStop;
    }

    // The cached metrics carry the tab stop, so clearing them makes _getFontMetrics rebuild them
    // with the new value.
    _metrics = null;

    _invalidateWrapping();
    repaintInterior();
  }

  /**
   * Returns the text contained in this text area.
   *
   */
  public synchronized String getText()
  {
    StringBuffer s = new StringBuffer(getTextLength());

    for (int i = 0; i < _paragraphCount; i++)
    {
      s.append(_getParagraph(i).getText());
    }
    return new String(s);
  }

  public Dimension getPreferredSize()
  {
    return _rowsAndColumnsToSize(getRows(), getColumns());
  }

  public Dimension getMinimumSize()
  {
    int minimumColumns = getColumns();
    // The minimum width is the smaller of the column count and 10 columns, and the minimum height
    // is always one row.
    minimumColumns = (minimumColumns < _MINSIZE_COLUMNS
                    ? minimumColumns : _MINSIZE_COLUMNS);

    return _rowsAndColumnsToSize(1, minimumColumns);
  }

  public boolean isVScrollable()
  {
    return true;
  }

  public Adjustable getVAdjustable()
  {
    return _vAdjustable;
  }

  public void attachVAdjustable(Adjustable a) throws ScrollableException
  {
    // Only one vertical adjustable can be attached. A second attach must first detach the current
    // one.
    if ((!isVScrollable()) || (_vAdjustable != null))
    {
      throw new ScrollableException();
    }

    _vAdjustable = a;
  }

  public void detachAdjustable(Adjustable a) throws ScrollableException
  {
    if (a == _vAdjustable)
    {
      _vAdjustable = null;
    }
    else
    {
      super.detachAdjustable(a);
    }
  }

  /**
   * Sets the font used for text rendering. The high-water width is reset
   * and the wrapping of the text is recomputed.
   *
   */
  public void setFont(Font font)
  {
    super.setFont(font);
    _highWaterWidth = 0;
    _invalidateWrapping();

    invalidateCanvas();
  }

  public BorderPainter getBorderPainter()
  {
    Adjustable a = getHAdjustable();
    if ((a != null) || (getVAdjustable() != null))
    {
      return _SCROLLED_BORDER_PAINTER;
    }
    else
    {
      return super.getBorderPainter();
    }
  }
  //////////////////////////////////////////////////
  // BIDI Features
  //////////////////////////////////////////////////
  protected void updateLocale(Locale locale, Locale otherLocale)
  {
    super.updateLocale(locale, otherLocale);

    // The filter is rebuilt for the new locale only once BIDI is on. Otherwise _getBIDIFilter
    // creates it lazily.
    if (_isBIDIEnabled())
    {
      _bidiFilter = new BIDIFilter(getActualReadingDirection(), locale);
    }
  }

  protected void updateReadingDirection(int readingDirection)
  {
    super.updateReadingDirection(readingDirection);

    // Reading direction 2 turns BIDI on for good. Nothing here sets _bidiEnabled back to false.
    if (readingDirection == LocaleUtils.DIRECTION_RIGHTTOLEFT)
    { // permanently enable BIDI on this component
      _enableBIDI();
    }

    if (_isBIDIEnabled())
    {
      if (_bidiFilter == null)
      {
        _bidiFilter = new BIDIFilter(getActualReadingDirection(), LocaleUtils.getDefaultableLocale(this));
      }
      else
      {
        _bidiFilter.setReadingDirection(getActualReadingDirection());
      }
    }
  }

protected void updateAlignment(int alignment)
{
    super.updateAlignment(alignment);
  _updateCanvasOrigin();
}
//////////////////////////////////////////////////
// End of BIDI Features
//////////////////////////////////////////////////

  public Rectangle getPageBounds(PaintContext pc, Dictionary attrs,
                                 int pageIndex, int offset,
                                 int pageWidth, int pageHeight)
  {
    // With a row height of 15, offset 0 and a page height of 100, the extent is 90, which is six
    // whole rows.
    int height = pc.getFontMetrics(getFont()).getHeight();
    // round the page down to whole rows
    int extent = (offset + pageHeight) / height * height - offset;
    int width = Math.max(pageWidth, getCanvasWidth());
    return new Rectangle(width, extent, pageWidth, extent);
  }

  public void printPage(PaintContext pc, Dictionary attrs, Graphics g)
  {
    _paintText(g, false);
  }

  void setGlobalPaintStart(int paintStart)
  {
    _globalPaintStart = paintStart;
  }

  int getGlobalPaintStart()
  {
    return _globalPaintStart;
  }

  private void _paintText(Graphics g, boolean paintSelection)
  {
    Rectangle clip = g.getClipBounds();

    if (clip.width > 0 && clip.height > 0)
    {
      if (clip.x < 0) clip.x = 0;
      if (clip.y < 0) clip.y = 0;

      Color col = null;
      if (!(isEnabled()))
      {
        col = g.getColor();

        g.setColor(__getDisabledTextColor());
      }

      FontMetrics fm = g.getFontMetrics();

      if (fm == null) return;

      int height = fm.getHeight();
      // firstRow rounds down and lastRow rounds up. For example, with row height 15, a clip at y
      // 20 that is 40 high covers rows 1 to 4.
      int firstRow = clip.y / height;
      int lastRow = (clip.y + clip.height + (height - 1)) / height;

      synchronized(this)
      {
        // end is found relative to start, so the row walk only covers the visible range.
        ParagraphPosition start = _relativeRowToPosition(firstRow, null);
        ParagraphPosition end = _relativeRowToPosition(lastRow - firstRow, start);

        int baseline = ((firstRow * height)
                        + (fm.getAscent() + fm.getLeading()));

        int x = 0;
        int startp = start.paragraph;

        setGlobalPaintStart(start.globalIndex);

        // Every paragraph but the last is painted to its end. Only the first paragraph starts at a
        // later row, and the last one stops at end.row.
        if (startp != end.paragraph)
        {
          int startrow = start.row;

          // paint all paragraphs before the last one completely, the
          // first one starting at its first visible row
          while (startp < end.paragraph)
          {
            baseline = _getParagraph(startp++).paintText(g, x, baseline,
                                                         height,
                                                         startrow, Integer.MAX_VALUE);
            startrow = 0;
          }

          _getParagraph(end.paragraph).paintText(
                        g, x, baseline, height,
                        0, end.row);
        }
        else if (start.column == 0)
        {
          // Row lookups give column 0 except when the row is past the end of the text. So when the
          // clip lies below the text, no text is painted.
          _getParagraph(startp).paintText(
                        g, x, baseline, height,
                        start.row, end.row);
        }

        if (col != null)
        {
          g.setColor(col);
        }

        // A pending drop position is shown as an insertion point even when the selection itself is
        // not painted.
        ParagraphPosition ip = (ParagraphPosition)getDropPosition();

        if (ip != null)
        {
          _getParagraph(ip.paragraph)
          .paintInsertionPoint(g, 0, (ip.globalRow * height),
                               ip.row, ip.column);
        }

        // the selection is not painted when printing
        if (paintSelection && hasWindowFocus())
        {
          ParagraphPosition selStart = (ParagraphPosition)getSelectionStartPos();
          ParagraphPosition selEnd = (ParagraphPosition)getSelectionEndPos();

          // The selection is drawn only if it overlaps the painted rows. An empty selection draws
          // just a caret, and only while the component has global focus.
          if ((start.globalIndex <= selEnd.globalIndex)
              && (end.globalIndex >= selStart.globalIndex))
          {
            if (selStart.globalIndex != selEnd.globalIndex)
            {
              // clip the selection to the painted rows
              if (start.paragraph > selStart.paragraph)
              {
                selStart = start;
              }
              if (end.paragraph < selEnd.paragraph)
              {
                selEnd = end;
              }

              // y advances by the height of each painted selection paragraph, as returned by
              // paintSelectionRange.
              int y = selStart.globalRow * height;
              UIDefaults defaults = getUIDefaults();
              Color hiliteColor = defaults.getColor(hasGlobalFocus() ? LookAndFeel.TEXT_HIGHLIGHT :
                LookAndFeel.SECONDARY_TEXT_HIGHLIGHT);
              Color textColor = defaults.getColor(LookAndFeel.TEXT_HIGHLIGHT_TEXT);

              for (int i = selStart.paragraph; i <= selEnd.paragraph; i++)
              {
                int startRow, startCol;
                if (i == selStart.paragraph)
                {
                  startRow = selStart.row;
                  startCol = selStart.column;
                }
                else
                {
                  startRow = 0;
                  startCol = 0;
                }

                int endRow, endCol;
                if (i == selEnd.paragraph)
                {
                  endRow = selEnd.row;
                  endCol = selEnd.column;
                }
                else
                {
                  endRow = Integer.MAX_VALUE;
                  endCol = Integer.MAX_VALUE;
                }

                y = _getParagraph(i).paintSelectionRange(g, 0, y, height,
                                                         startRow, endRow,
                                                         startCol, endCol,
                                                         textColor, hiliteColor);
              }
            }
            else if (hasGlobalFocus())
            {
              _getParagraph(selStart.paragraph).
              paintInsertionPoint(g, 0, (selStart.globalRow * height),
                                  selStart.row, selStart.column);
            }
          }
        }
      }
    }
  }

  protected void paintCanvasInterior(Graphics g)
  {
    _paintText(g, _isOKToDrawSelection);
  }

  protected Dimension layoutCanvas()
  {
    return _calculateCanvasSize();
  }

  protected int getVOffsetOfValue(int rowNumber)
  {
    FontMetrics pfm = _getFontMetrics();
    if (pfm != null)
    {
      // Offsets are negative pixel distances. Row 3 at a row height of 15 gives -45, and
      // getVValueOfOffset(-45) gives 3.
      return -(rowNumber * pfm.getHeight());
    }
    else
    {
      return 0;
    }
  }

  protected int getVMaximum()
  {
    return _getRowCount();
  }

  protected int getVValueOfOffset(int offset)
  {
    FontMetrics pfm = _getFontMetrics();
    if (pfm != null)
    {
      return (-offset) / pfm.getHeight();
    }
    else
    {
      return 0;
    }
  }

  protected int getNoWrapColumnCount()
  {
    return _NOWRAP_COLUMNS;
  }

  protected AccessibleContext createAccessibleContext()
  {
    return new Access(this);
  }

  protected String paramString()
  {
    String parent = super.paramString();

    return parent + ", " + getRows() + " rows";
  }

  protected void processMouseEvent(MouseEvent e)
  {
    super.processMouseEvent(e);

    if (!(e.isConsumed()) && InputEventUtils.isLeftMouseButton(e))
    {
      Point win_loc = getInnerOrigin();
      Point canvasOrigin = getCanvasOrigin();

      // Event coordinates are converted to canvas coordinates by removing the inner origin and the
      // scrolled canvas origin.
      int mx = e.getX() - win_loc.x - canvasOrigin.x;
      int my = e.getY() - win_loc.y - canvasOrigin.y;

      switch (e.getID())
      {
      case MouseEvent.MOUSE_CLICKED:

        int numClicks = e.getClickCount();
        if (numClicks > 1)
        {
          // double-click selects a word, triple-click or above a whole row
          if (numClicks == 2)
          {
            _selectWord(_canvasPixelToPosition(mx, my));
          }
          else
          {
            // A row outside the text is clamped to the first or last row before that row is
            // selected.
            int rowNum = _canvasYToRow(my);
            if (rowNum < 0)
            {
              rowNum = 0;
            }
            else
            {
              int rowCount = _getRowCount();
              if (rowNum >= rowCount)
              {
                rowNum = rowCount - 1;
              }
            }

            _selectRow(rowNum);
          }

          _mightDrag = false;
        }
        break;

      case MouseEvent.MOUSE_PRESSED:

        if ((getInnerBounds().contains(e.getX(), e.getY()))
          && (e.getClickCount() == 1))
        {
          TextPosition p = _canvasPixelToPosition(mx, my);

          // a press inside the selection may start a drag
          if (getEWTDropTarget() != null)
          {
            // A press inside a non-empty selection, when a drop target exists, does not move the
            // caret, so the selection can be dragged. The caret move is done on release instead.
            int selbegin = getSelectionStart();
            int selend = getSelectionEnd();
            if ((selbegin != selend) &&
              ((p.getIndex() >= selbegin) && (p.getIndex() <= selend)))
            {
              _mightDrag = true;
            }
          }

          if (!(_mightDrag))
          {
            _moveCursorAbsolute(p, e.isShiftDown());
            _mouseDown = true;
          }

          requestFocus();
        }

        break;

      case MouseEvent.MOUSE_RELEASED:

        _mouseDown = false;

        // A release after a possible drag that did not happen places the caret where the button
        // was released.
        if (_mightDrag)
        {
          TextPosition p = _canvasPixelToPosition(mx, my);
          _moveCursorAbsolute(p, e.isShiftDown());

          _mightDrag = false;
        }

        break;
      }
    }
  }

  protected void processMouseMotionEvent(MouseEvent e)
  {
    super.processMouseMotionEvent(e);

    if (!e.isConsumed() && (_mouseDown) &&
      (e.getID() == MouseEvent.MOUSE_DRAGGED) && (getDropPosition() == null))
    {
      Point win_loc = getInnerOrigin();
      Point canvasOrigin = getCanvasOrigin();
      TextPosition p = _canvasPixelToPosition(e.getX() - win_loc.x - canvasOrigin.x,
                                              e.getY() - win_loc.y - canvasOrigin.y);
      growSelection(p);
    }
  }

  protected void processKeyEvent(KeyEvent event)
  {
    super.processKeyEvent(event);

    // ALT is used for such things as menu key mnemonics.
    if (event.isAltDown())
    {
      return;
    }

    boolean released = event.getID() == KeyEvent.KEY_RELEASED;
    int key = event.getKeyCode();

    // _tabPressed is cleared on every Tab release, even a consumed one, so it cannot stay set.
    if (released && (key == KeyEvent.VK_TAB))
    {
      _tabPressed = false;
    }
    if (!(event.isConsumed()))
    {
      boolean pressed = event.getID() == KeyEvent.KEY_PRESSED;
      boolean consume = true;

      switch (key)
      {
      // A plain Tab in an editable area is left for typing. Shift-Tab, or any Tab when read-only,
      // is not consumed. Control-Tab moves the focus and is consumed.
      case KeyEvent.VK_TAB:
        if (pressed)
        {
          if (!(event.isControlDown()))
          {
            // a plain tab is typed into an editable text area
            if ((!(event.isShiftDown())) && (isEditable()))
            {
              _tabPressed = true;
            }
            else
            {
              consume = false;
            }
          }
          else
          {
            // control-tab moves the focus
            FocusUtils.transferFocus(this, !event.isShiftDown());
          }
        }
        break;

      case KeyEvent.VK_PAGE_DOWN:
      case KeyEvent.VK_PAGE_UP:

        if (pressed)
        {
          _scrollByPage((key == KeyEvent.VK_PAGE_DOWN));
        }
        break;

      case KeyEvent.VK_END:
      case KeyEvent.VK_HOME:

        if (pressed)
        {
          TextPosition p;
          // Home and End move within the current row of the moving end of the selection. The same
          // delta goes to column, index and globalIndex. For example, index 12 with row start 8
          // gives -4 for all three.
          if (!(event.isControlDown()))
          {
            // move to the start or end of the current row
            synchronized(this)
            {
              ParagraphPosition pos = ((ParagraphPosition)(isSelectionAnchoredAtStart() ? getSelectionEndPos()
                : getSelectionStartPos()));
              int i;
              Paragraph para = _getParagraph(pos.paragraph);

              if (key == KeyEvent.VK_HOME)
              {
                i = para.getRowStart(pos.row);
              }
              else
              {
                i = para.getRowDisplayEnd(pos.row);
              }

              ParagraphPosition epp =
                    (ParagraphPosition)pos.clone();
              epp.column += (i - pos.index);
              epp.index += (i - pos.index);
              epp.globalIndex += (i - pos.index);

              p = epp;
            }
          }
          else
          {
            // move to the start or end of the text
            p = getPosition(key == KeyEvent.VK_HOME ? 0
                            : getTextLength());
          }
          _moveCursorAbsolute(p, event.isShiftDown());
        }
        break;

      case KeyEvent.VK_DOWN:
      case KeyEvent.VK_UP:

        if (pressed)
        {
          _moveCursorYRelative(key == KeyEvent.VK_UP
                               ? -1 : 1, event.isShiftDown());
        }
        break;

      default:
        consume = false;
        break;
      }

      if (consume)
      {
        event.consume();
      }
    }
  }

  protected void setCanvasSize(int width, int height)
  {
    // a width change requires the text to be wrapped again
    boolean force = (getCanvasSize().width != width);

    // A width change rewraps the text. Repaints are frozen so that the resize, rewrap and
    // realignment appear as one update.
    if (force)
    {
      freezeRepaints();
    }
    super.setCanvasSize(width, height);
    if (force)
    {
      _invalidateWrapping();

      _updateCanvasOrigin();
      repaintInterior();
      unfreezeRepaints();
    }
  }

  /**
  * Finds the start or end of the word at the given character index. If the
  * index already lies on that boundary, the search continues with the
  * previous (or next) character.
  * @param index Character index in the text
  * @param atEnd boolean indicating to search for word's end
  * @return index of the word boundary
  *
   */
  synchronized int findWordBoundary(int index, boolean atEnd)
  {
    ParagraphPosition p = _relativeIndexToPosition(index, null);

    Range r = _getParagraph(p.paragraph).findWord(p.index);

    if (!(atEnd))
    {
      r.start += p.getParagraphStartIndex();
      // A start index already at a word start searches from the previous character, so repeated
      // calls move back word by word. The end case does the same forward.
      if (r.start == index && index > 0)
      {
        return findWordBoundary(index - 1, atEnd);
      }
      else
      {
        return r.start;
      }
    }
    else
    {
      r.end += p.getParagraphStartIndex();
      if (r.end == index && index < getTextLength())
      {
        return findWordBoundary(index + 1, atEnd);
      }
      else
      {
        return r.end;
      }
    }
  }

  int _getWrapValidCount()
  {
    return _wrapValidCount;
  }

  private void _enableBIDI()
  {
    _bidiEnabled = true;
  }

  boolean _isBIDIEnabled()
  {
    return _bidiEnabled;
  }

  DisplayStringFilter _getBIDIFilter()
  {
    if (_bidiFilter == null)
    {
      _bidiFilter = new BIDIFilter(getActualReadingDirection(), LocaleUtils.getDefaultableLocale(this));
    }
    return _bidiFilter;
  }
  TextPosition canvasToPosition(int mx, int my)
  {
    return _canvasPixelToPosition(mx, my);
  }

  public TextPosition getPosition(int charIndex)
  {
    // Index 0 gives a new default position, which skips the paragraph search and the cache.
    if (charIndex == 0)
    {
      return new ParagraphPosition();
    }
    else
    {
      return _relativeIndexToPosition(charIndex, null);
    }
  }

  synchronized Rectangle replaceRangeValue(String theText, int p0, int p1)
  {
    // BIDI
    // determine content has rtl content
    if (!_isBIDIEnabled() && StringUtils.containsRightToLeft(theText))
    {
      _enableBIDI();
    }

    // Replacing everything, or starting with no paragraphs as in _init, rebuilds all paragraphs
    // and reports the whole canvas as changed.
    if ((_paragraphs == null)
      || ((p0 == 0) && (p1 >= getTextLength())))
    {	// replace the whole text
      _paragraphs = Paragraph.createParagraphs(this, theText, true);
      _paragraphCount = _paragraphs.length;
      _setTextLength(theText.length());
      _invalidateWrapping();

      Dimension d = getCanvasSize();

      return new Rectangle(0, 0, d.width, d.height);
    }
    {		// replace a part of the text
      Rectangle bounds;
      boolean counted = _rowCount >= 0;

      ParagraphPosition fp, tp;
      Paragraph casa;

      // A zero-length range reuses fp for tp. Otherwise tp is searched relative to fp, so the walk
      // starts from fp's paragraph.
      fp = _relativeIndexToPosition(p0, null);
      tp = p0 == p1 ? fp :
        _relativeIndexToPosition(p1 - p0, fp);

      // cache the start of the changed paragraph
      _cachedPosition = fp;
      // Only the paragraphs before fp are left unchanged, so the cache is moved back to fp's
      // paragraph start. A position inside the edited paragraph would go stale.
      if (!(fp.index == 0))
      {
        _cachedPosition = (ParagraphPosition)fp.clone();

        _cachedPosition.globalIndex -= fp.index;
        _cachedPosition.index = 0;
        _cachedPosition.globalRow -= fp.row;
        _cachedPosition.row = 0;
        _cachedPosition.column = 0;
      }

      _setTextLength(getTextLength() - (p1 - p0) + theText.length());

      casa = _getParagraph(fp.paragraph);
      boolean layoutAll = false;
      // Without a font, wrapped row counts cannot be computed, so the old row count is taken as 0
      // in that case. This matches _relativeIndexToPosition, which gives every position row 0
      // then.
      int oldcnt = (getFont() == null && _doesWrap()) ? 0 : casa.getRowCount();

      // The cached total is kept valid by subtracting the changed paragraph's rows here and adding
      // its rows back after the edit. This avoids a full recount.
      if (counted)
      {
        _rowCount -= oldcnt;
      }

      if (fp.paragraph == tp.paragraph)
      {
        if (casa.removeText(fp.index, tp.index))
        {
          if (fp.paragraph < _paragraphCount - 1)
          {
            _removeParagraphs(fp.paragraph, 1);
          }
        }
        else
        {
          layoutAll = true;
        }
      }
      else
      {
        // The range spans paragraphs: the first paragraph is cut at fp, the paragraphs after it up
        // to and including tp's are dropped, and the rest of tp's paragraph is appended.
        casa.removeText(fp.index, Integer.MAX_VALUE);

        // The last paragraph is read before _removeParagraphs so that its tail can still be
        // appended after it leaves the array.
        Paragraph tcasa = _paragraphs[tp.paragraph];

        if (counted)
        {
          _rowCount -= _addRowCount(fp.paragraph + 1, tp.paragraph);
        }
        // The count tp.paragraph - fp.paragraph removes fp+1 through tp inclusive. For example, fp
        // 2 and tp 5 removes paragraphs 3, 4 and 5.
        _removeParagraphs(fp.paragraph + 1, tp.paragraph - fp.paragraph);

        // join the rest of the last paragraph to the first one
        casa.insertText(tcasa.getText(tp.index, Integer.MAX_VALUE), Integer.MAX_VALUE);
      }

      int index = theText.indexOf('\n', 0);

      // there is no newline; do a simple insertion
      if (index < 0)
      {
        casa.insertText(theText, fp.index);
      }
      else
      {
        // there is a newline: split off the rest of the paragraph and
        // create new paragraphs that follow the current one.
        String buf;

        // The text after the insertion point is held in buf and appended to the new trailing text.
        // Inserting "ab\ncd" at "XY|Z" leaves "XYab\n" here and builds new paragraphs from "cdZ".
        buf = casa.getText(fp.index, Integer.MAX_VALUE);
        if (buf.length() > 0)
        {
          casa.removeText(fp.index, Integer.MAX_VALUE);
        }

        // The first line keeps its '\n', so the current paragraph still ends with a newline.
        casa.insertText(theText.substring(0, index + 1), fp.index);
        if (theText.length() == index + 1)
        {
          theText = buf;
        }
        else
        {
          theText = theText.substring(index + 1) + buf;
        }
        // The second argument is true only when the split paragraph was the last one, so the new
        // paragraphs then take over the end of the text.
        Paragraph[] temp = Paragraph.createParagraphs(this, theText,
                                                      fp.paragraph == _paragraphCount - 1);

        _insertParagraphs(fp.paragraph + 1, temp);

        if (counted)
        {
          _rowCount += _addRowCount(fp.paragraph + 1, fp.paragraph + temp.length);
        }
        layoutAll = false;
      }
      if (counted)
      {
        _rowCount += casa.getRowCount();
      }
      int topPosMod = 0;

      Dimension canvas;
      if (isShowing())
      {
        canvas = _calculateCanvasSize();
        setCanvasSize(canvas.width, canvas.height);
        FontMetrics pfm = _getFontMetrics();

        if (pfm != null)
        {
          int	 bestheight = pfm.getHeight();
          int globalRow = fp.globalRow;
          int row = fp.row;

          // also repaint the row above, which may have been rewrapped
          if (row > 0)
          {
            row--;
            globalRow--;
          }
          // The repaint area starts one row above the change, unless the change is on the
          // paragraph's first row, because rewrapping can alter that row. topPosMod is its pixel
          // y.
          topPosMod = globalRow * bestheight;
          // If the paragraph's row count is unchanged, only its rows from the first repainted row
          // down need repainting. Otherwise everything below topPosMod does, because later rows
          // have shifted.
          if (layoutAll && casa.getRowCount() == oldcnt)
          {
            canvas.height = (oldcnt - row + 1) * bestheight;
          }
          else
          {
            canvas.height -= topPosMod;
          }
        }
      }
      else
      {
        canvas = getCanvasSize();
      }

      bounds = new Rectangle(0, topPosMod, canvas.width, canvas.height);
      return bounds;
    }
  }

  Point scrollSelectionIntoView(TextPosition position)
  {
    Font font = getFont();
    if (font != null)
    {
      Point pixel = _positionToCanvasPixel((ParagraphPosition)position);
      Point canvasOrigin = getCanvasOrigin();
      Dimension inner = getInnerSize();

      // amount to scroll horizontally; wrapped text never scrolls sideways
      int dx = _doesWrap() ? 0 : pixel.x + canvasOrigin.x;
      // A positive dx means the caret is right of the left edge. It scrolls only by the amount it
      // passes the right edge, plus one pixel for the caret width. A negative dx scrolls left as
      // is.
      if (dx > 0)
      {
        dx++;
        dx -= inner.width;
        if (dx < 0)
        {
          dx = 0;
        }
      }

      // dy works the same way, but it keeps one full row height of the caret visible at the
      // bottom.
      int dy = pixel.y + canvasOrigin.y;
      if (dy > 0)
      {
        FontMetrics fm = getFontMetrics(font);
        if (fm != null)
        {
          int height = fm.getHeight();
          dy -= inner.height - height;
          if (dy < 0)
          {
            dy = 0;
          }
        }
      }

      if (dx == 0 && dy == 0)
      {
        return null;
      }

      Point newOrigin = new Point(canvasOrigin.x - dx, canvasOrigin.y - dy);
      Dimension canvas = getCanvasSize();

      // The origin never scrolls past the bottom of the canvas.
      if (-newOrigin.y > canvas.height - inner.height)
      {
        newOrigin.y = -(canvas.height - inner.height);
      }

      // grow the canvas if the new origin would leave it
      boolean grow = false;
      // If the new origin would leave the canvas horizontally, the canvas is widened and the width
      // is kept in _highWaterWidth, so later layouts without wrapping keep it.
      if (-newOrigin.x > canvas.width - inner.width)
      {
        _highWaterWidth = -newOrigin.x + inner.width;
        grow = true;
      }
      else if (newOrigin.x > 0)
      {
        _highWaterWidth = canvas.width + newOrigin.x;
        grow = true;
      }

      if (grow)
      {
        freezeRepaints();
        try
        {
          setCanvasSize(_highWaterWidth, canvas.height);
          // The old origin is restored inside the frozen block. The caller receives the new origin
          // and applies it.
          setCanvasOrigin(canvasOrigin.x, canvasOrigin.y);
        }
        finally
        {
          unfreezeRepaints();
        }
      }
      return newOrigin;
    }
    return null;
  }

  synchronized Rectangle getChangedSelectionBounds(TextPosition start, TextPosition end)
  {
    TextPosition selStart = getSelectionStartPos();
    TextPosition selEnd = getSelectionEndPos();

    // if only one end of the selection moves, only the part between the
    // old and the new end has to be repainted
    if (!selStart.equals(selEnd) && !start.equals(end))
    {
      if (selStart.equals(start))
      {
        if (end.getIndex() < selEnd.getIndex())
        {
          return getSelectionBounds(end, selEnd);
        }
        return getSelectionBounds(selEnd, end);
      }
      if (selEnd.equals(end))
      {
        if (start.getIndex() < selStart.getIndex())
        {
          return getSelectionBounds(start, selStart);
        }
        return getSelectionBounds(selStart, start);
      }
    }
    return super.getChangedSelectionBounds(start, end);
  }

/**
 * Returns the area of the canvas covered by the range between the
 * given positions.
 */
public synchronized Rectangle getSelectionBounds(TextPosition start, TextPosition end)
{
  Rectangle bounds;

  ParagraphPosition startpp = (ParagraphPosition)start;
  ParagraphPosition endpp = (ParagraphPosition)end;

  FontMetrics pfm = _getFontMetrics();

  if (pfm == null) return null;
  int height = pfm.getHeight();

  int startly = startpp.globalRow;
  int top = startly * height;

  if (startpp.globalIndex == endpp.globalIndex)
  {
    // an empty range covers just the insertion point
    int	 x = 0
                + _getParagraph(startpp.paragraph).measureWidth(pfm, startpp.row, startpp.column)

                + _getParagraph(startpp.paragraph)._getRowAlignmentOffset(startpp.row);

    bounds = new Rectangle(x, top, 1, height);
  }
  else
  {
    // A non-empty range is reported as full-width bands from the start row to the end row
    // inclusive, rather than exact character bounds.
    bounds = new Rectangle(0, top,
                           getCanvasSize().width,

                           (endpp.globalRow - startly + 1) * height);
  }

  return bounds;
}

char translateKeyChar(char orig)
{
  if (orig == '\r')
  {
    return '\n';
  }
  else if (orig == '\t')
  {
    // A tab character is typed only when processKeyEvent saw a plain Tab press on an editable
    // area. Otherwise it is dropped as undefined.
    return _tabPressed ? orig : StringUtils.CHAR_UNDEFINED;
  }
  else
  {
    return super.translateKeyChar(orig);
  }
}

/*returns the cached tab-aware font metrics, recreating them when the
font has changed */
FontMetrics _getFontMetrics()
{
  FontMetrics fm = _metrics;

  Font font = getFont();
  // TabbedFontMetrics are rebuilt when the font changes or when setTabStop clears _metrics. With
  // no font, the previous metrics, possibly null, are returned.
  if ((fm == null) || ((fm.getFont() != font)))
  {
    if (font != null)
    {
      fm = new TabbedFontMetrics(getFontMetrics(font), getTabStop());
      _metrics = fm;
    }
  }
  return fm;
}

int _getNextTab(int x)
{
  FontMetrics fm = _getFontMetrics();

  // This relies on _getFontMetrics producing TabbedFontMetrics, which it always does when it
  // creates them.
  return ((TabbedFontMetrics)fm).getNextTab(x);
}

int _getWrapWidth()
{
  int width = getCanvasSize().width;

  if (width < 0)
  {
    width = 0;
  }
  return width;
}

private int _canvasYToRow(int yPixel)
{
  // y at or above 0 gives -1, which callers treat as the start of the text. The result is capped
  // at the row count, not at the last row.
  if (yPixel <= 0)
  {
    return -1;
  }

  FontMetrics pfm = _getFontMetrics();
  int rowNum;
  if (pfm == null)
  {
    rowNum = 0;
  }
  else
  {
    rowNum = yPixel / pfm.getHeight();

    int rowCount = _getRowCount();
    if (rowNum > rowCount)
    {
      rowNum = rowCount;
    }
  }

  return rowNum;
}

private ParagraphPosition _relativeRowToPosition(int relativeRow,
    ParagraphPosition handle)
{
  ParagraphPosition pc = _cachedPosition;

  // start from the cached position if it is closer
  if (pc != null)
  {
    // The cache is used when its paragraph's first row is closer to the target row than the
    // distance still to walk. relativeRow is then re-expressed relative to the cached position.
    int cacheNum = pc.globalRow - pc.row;
    int relativeNum = handle == null ? 0 : handle.globalRow;
    if (Math.abs(cacheNum - (relativeNum + relativeRow)) < relativeRow)
    {
      relativeRow -= pc.globalRow - relativeNum;
      handle = pc;
    }
  }

  Paragraph para;
  int parNum;
  int rowCntr;
  int charCntr;

  if (handle == null)
  {
    parNum = 0;
    rowCntr = 0;
    charCntr = 0;
  }
  else
  {
    parNum = handle.paragraph;
    rowCntr = handle.globalRow - handle.row;
    // relativeRow is counted from the first row of handle's paragraph from here on, and rowCntr
    // and charCntr hold that paragraph's global start.
    relativeRow += handle.row;
    charCntr = handle.globalIndex - handle.index;
  }

  // A negative relative row walks back one whole paragraph at a time until the target row falls
  // inside one. Walking past the first paragraph gives the start of the text.
  if (relativeRow < 0)
  {
    // search backwards
    for (;;)
    {
      if (--parNum < 0)
      {
        return new ParagraphPosition();
      }

      para = _getParagraph(parNum);
      int paraRows = para.getRowCount();
      int paraLength = para.getTextLength();

      relativeRow += paraRows;
      rowCntr -= paraRows;
      charCntr -= paraLength;

      if (relativeRow >= 0)
      {
        break;
      }
    }

    int row = relativeRow;
    int col = para.getRowStart(row);

    return new ParagraphPosition(parNum, charCntr + col, col, rowCntr + row, row, 0);
  }
  else
  {
    // This walks forward, skipping whole paragraphs until one has more rows than remain. The
    // position returned is at column 0 of the target row.
    for (; parNum < _paragraphCount; parNum++)
    {
      para = _getParagraph(parNum);
      int paraRows = para.getRowCount();
      int paraLength = para.getTextLength();
      if (paraRows > relativeRow)
      {
        int row = relativeRow;
        int col = para.getRowStart(row);
        return new ParagraphPosition(parNum, charCntr + col, col,
                                     rowCntr + row, row, 0);
      }

      relativeRow -= paraRows;
      rowCntr += paraRows;
      charCntr += paraLength;
    }

    // past the end: return the end of the last paragraph
    parNum--;
    // Past the last row, the position is the end of the last paragraph. This is the only case here
    // where the column may be non-zero.
    para = _getParagraph(parNum);
    int paraLength = para.getTextLength();

    int	 paraRows = para.getRowCount();

    return new ParagraphPosition(parNum, charCntr, paraLength,
                                 rowCntr - 1, paraRows - 1, paraLength - para.getRowStart(paraRows - 1));
  }
}

private ParagraphPosition _relativeIndexToPosition(
  int relativeCharNo, ParagraphPosition inHere)
{
  Paragraph para;
  int parNum;
  int rowCntr;
  int charCntr;

  ParagraphPosition pc = _cachedPosition;

  // start from the cached position if it is closer
  if (pc != null)
  {
    // The cache replaces the start point when its paragraph start is closer to the target index
    // than relativeCharNo. relativeCharNo is then made relative to the cached global index.
    int index = pc.getParagraphStartIndex();
    if (Math.abs(index - (relativeCharNo + (inHere == null ? 0 : inHere.globalIndex)))
      < relativeCharNo)
    {
      relativeCharNo -= (pc.globalIndex - (inHere == null ? 0 : inHere.globalIndex));
      inHere = pc;
    }
  }

  // Zero distance from a known position gives a copy of it, so callers never share or alter the
  // cached instance.
  if (relativeCharNo == 0 && inHere != null)
  {
    return (ParagraphPosition)inHere.clone();
  }

  if (inHere == null)
  {
    parNum = 0;
    rowCntr = 0;
    charCntr = 0;
  }
  else
  {
    parNum = inHere.paragraph;
    rowCntr = inHere.globalRow - inHere.row;
    charCntr = inHere.globalIndex - inHere.index;
    relativeCharNo += inHere.index;
  }

  // without a font wrapped rows cannot be computed
  if (getFont() == null && _doesWrap())
  {
    return new ParagraphPosition(parNum, charCntr + relativeCharNo, relativeCharNo, 0, 0, 0);
  }

  // A negative offset walks back through whole paragraphs, adding each length, until the offset is
  // non-negative. Running past paragraph 0 gives the start of the text.
  if (relativeCharNo < 0)
  {
    // search backwards
    while (true)
    {
      if (--parNum < 0)
        return new ParagraphPosition();

      para = _getParagraph(parNum);
      int rc = para.getRowCount();

      int tLen = para.getTextLength();
      relativeCharNo += tLen;
      rowCntr -= rc;
      charCntr -= tLen;

      if (relativeCharNo >= 0)
      {
        Point pt = para.indexToRowAndColumn(relativeCharNo);
        return new ParagraphPosition(parNum, charCntr + relativeCharNo, relativeCharNo,
                                     rowCntr + pt.y, pt.y, pt.x);
      }
    }
  }
  else
  {
    Paragraph pcasa;

    // A paragraph contains the index when its length exceeds the remaining offset. Row and column
    // then come from the paragraph's own wrapping.
    for (; parNum < _paragraphCount; parNum++)
    {
      pcasa = _getParagraph(parNum);
      int rc = pcasa.getRowCount();
      int tLen = pcasa.getTextLength();
      if (tLen > relativeCharNo)
      {
        Point pt = pcasa.indexToRowAndColumn(relativeCharNo);
        return new ParagraphPosition(parNum, charCntr + relativeCharNo, relativeCharNo,
                                     rowCntr + pt.y, pt.y, pt.x);
      }

      rowCntr += rc;
      charCntr += tLen;
      relativeCharNo -= tLen;
    }

    // If the character is past the end, return the end.
    parNum--;
    // An index at or beyond the text length maps to the end of the last paragraph, on its last
    // row.
    pcasa = _getParagraph(parNum);
    int tLen = pcasa.getTextLength();
    int rc = pcasa.getRowCount();

    return new ParagraphPosition(parNum,
                                 charCntr,
                                 tLen,
                                 rowCntr - 1,
                                 rc - 1,
                                 tLen - pcasa.getRowStart(rc - 1));
  }
}

private Point _positionToCanvasPixel(ParagraphPosition p)
{
  FontMetrics pfm = _getFontMetrics();
  if (pfm == null) return new Point();

  Paragraph _para;
  int alignOffset;
  _para = _getParagraph(p.paragraph);

  alignOffset = _para._getRowAlignmentOffset(p.row);
  return new Point(
           _para.measureWidth(pfm, p.row, p.column) + alignOffset,

           p.globalRow * pfm.getHeight());
}

private ParagraphPosition _canvasPixelToPosition(int xPixel, int yPixel)
{
  int rowNum = _canvasYToRow(yPixel);

  if (rowNum < 0)
    return new ParagraphPosition();

  ParagraphPosition p = _relativeRowToPosition(rowNum, null);

  // A column of 0 means the row was found, so the x pixel is resolved to a character within that
  // row. Past-end positions are kept unchanged.
  if (p.column == 0)
  {
    int pos = _getParagraph(p.paragraph).pixelToIndex(_getFontMetrics(),
              xPixel, p.row) - p.index;

    p = new ParagraphPosition(p.paragraph,
                    p.globalIndex + pos,	//adjust for first col on row
                    p.index + pos,
                    p.globalRow,
                    p.row,
                    p.column + pos);
  }

  // Each hit-tested position becomes the cache for later index and row lookups.
  _cachedPosition = p;

  return p;
}

private void _selectWord(ParagraphPosition p)
{
  Range r = _getParagraph(p.paragraph).findWord(p.index);
  select((p.getParagraphStartIndex()) + r.start,
         (p.getParagraphStartIndex()) + r.end);
}

private void _selectRow(int rowNum)
{
  ParagraphPosition pos = _relativeRowToPosition(rowNum,
                                         null);

  Paragraph from = _getParagraph(pos.paragraph);

  // The selection runs from the row start to getRowEnd of that row within its paragraph, converted
  // to global indexes.
  select(pos.globalIndex,
         (pos.globalIndex - pos.index) +
         from.getRowEnd(pos.row));
}

private void _setTextLength(int newLength)
{
  _numChars = newLength;
}

private void _moveCursorYRelative(int direction, boolean shiftDown)
{
  TextPosition p;
  ParagraphPosition start = (ParagraphPosition)
                            (isSelectionAnchoredAtStart() ? getSelectionEndPos() :
                             getSelectionStartPos());

  if ((direction < 0) && (start.globalRow == 0))
  {
    // up arrow on first line moves to start
    p = getPosition(0);
  }
  else
  {
    FontMetrics pfm = _getFontMetrics();
    if (pfm != null)
    {
      int height = pfm.getHeight();
      // The target keeps the current x pixel and moves one row height up or down. Hit testing on
      // that row picks the nearest column.
      int canvasX =
        _getParagraph(start.paragraph).measureWidth(pfm, start.row, start.column);
      int y = ((start.globalRow + direction) * height);

      p = _canvasPixelToPosition(canvasX, y);
    }
    else
    {
      p = start;
    }
  }

  _moveCursorAbsolute(p, shiftDown);
}

private Dimension _rowsAndColumnsToSize(int rows, int columns)
{
  FontMetrics pfm = _getFontMetrics();

  int w, h;
  if (pfm == null)
  {
    w = h = 0;
  }
  else
  {
    // For example, 20 columns at an average width of 7 and 3 rows of 15 pixels give an inner size
    // of 140 by 45 before the border is added.
    w = columns * FontUtils.getAverageWidth(pfm);
    h = pfm.getHeight() * rows;
  }

  return convertInnerToOuterSize(w, h);
}

private int _getRowCount()
{
  int tempRowCount = _rowCount;

  // A negative _rowCount marks the cache as stale. The full count is then recomputed once and
  // stored.
  if (tempRowCount < 0)
    _rowCount = tempRowCount = _addRowCount(0, _paragraphCount - 1);

  return tempRowCount;
}

private Paragraph _getParagraph(int pNum)
{
  return _paragraphs[pNum];
}

private int _addRowCount(int startPar, int endPar)
{
  // without wrapping every paragraph is one row
  if (!_doesWrap())
  {
    // For example, paragraphs 2 through 4 count as 3 rows.
    return endPar - startPar + 1;
  }

  int val = 0;

  for (; startPar <= endPar; startPar++)
    val += _getParagraph(startPar).getRowCount();
  return val;
}

private void _insertParagraphs(int at, Paragraph[] paras)
{
  Paragraph[] old = _paragraphs;
  Paragraph[] temp = old;
  int cnt = _paragraphCount;

  // When the array is too small it grows with four spare slots. The head is copied only into a new
  // array, because in place it is already there.
  if (cnt + paras.length > old.length)
  {
    temp = new Paragraph[cnt + paras.length + 4];

    System.arraycopy(old, 0, temp, 0, at);
    _paragraphs = temp;
  }

  // The tail is shifted before the new paragraphs are written. System.arraycopy handles the
  // overlapping in-place copy as if through a temporary array.
  System.arraycopy(old, at, temp, at + paras.length, cnt - at);
  System.arraycopy(paras, 0, temp, at, paras.length);
  _paragraphCount += paras.length;
}

private void _removeParagraphs(int at, int len)
{
  Paragraph[] temp = _paragraphs;

  int cnt = _paragraphCount;

  System.arraycopy(temp, at + len, temp, at, cnt - (at + len));
  // Slots freed at the end are cleared, so _paragraphs holds no references beyond _paragraphCount.
  for (int i = cnt - len; i < cnt; i++)
  {
    temp[i] = null;
  }
  _paragraphCount -= len;
}

private Dimension _calculateCanvasSize()
{
  Dimension sz = getInnerSize();

  int maxvertical = -getVOffsetOfValue(getVMaximum());

  int canvwidth;

  // The canvas is at least as tall as the view. Without wrapping it is 200 average-width columns
  // wide, for example 1400 pixels at an average width of 7, and never narrower than
  // _highWaterWidth.
  if (maxvertical < sz.height)
  {
    maxvertical = sz.height;
  }
  // With wrapping, the canvas is one pixel narrower than the view.
  canvwidth = sz.width - 1;
  if (!(_doesWrap()))
  {
    FontMetrics pfm = _getFontMetrics();

    if (pfm != null)
    {
      canvwidth = getNoWrapColumnCount() * FontUtils.getAverageWidth(pfm);
    }
    if (canvwidth < _highWaterWidth)
      canvwidth = _highWaterWidth;
  }
  return new Dimension(canvwidth, maxvertical);
}

private boolean _doesWrap()
{
  return (!(getTextWrapper() instanceof NoWrapper));
}

private synchronized void _invalidateWrapping()
{
  // This is called before any text exists, for example by setFont during construction, so it does
  // nothing then.
  if (_paragraphs == null)
  {
    return;
  }

  // Each invalidation changes this count, so anything that kept the value from _getWrapValidCount
  // can see that its wrapping is out of date.
  _wrapValidCount++;
  _rowCount = -1;
  _cachedPosition = null;

  // recompute the selection positions for the new wrapping
  TextPosition tp = getPosition(getSelectionStartPos().getIndex());
  TextPosition end = getSelectionEndPos();
  TextPosition tp2;
  if (end.getIndex() == tp.getIndex())
  {
    tp2 = tp;
  }
  else
  {
    tp2 = getPosition(end.getIndex());
  }

  // Selection positions hold row and column data that depend on wrapping, so they are rebuilt from
  // their character indexes.
  changeSelection(tp, tp2);

  if (isShowing())
  {
    Dimension sz = _calculateCanvasSize();
    setCanvasSize(sz.width, sz.height);
  }
}

private void _updateCanvasOrigin()
{
  Point cp = getCanvasOrigin();

  int actualAlignment = getActualAlignment();

  if (actualAlignment == ALIGNMENT_LEFT)
  {
    cp.x = 0;
  }
  else
  {
    // For right alignment, the canvas is shifted by the free width, and centering uses half of it.
    // A 300-pixel view with a 200-pixel canvas gives 100 or 50.
    cp.x = getInnerSize().width - getCanvasSize().width;

    if (actualAlignment == ALIGNMENT_CENTER)
    {
      cp.x /= 2;
    }
  }

  setCanvasOrigin(cp.x, cp.y);
}

private void _scrollByPage(boolean pageDown)
{
  FontMetrics pfm = _getFontMetrics();
  if (pfm == null) return;

  Dimension inner = getInnerSize();
  Dimension canvas = getCanvasSize();

  if (canvas.height <= inner.height)
  {
    return;
  }

  Point p = getCanvasOrigin();

  int height = pfm.getHeight();

  // scroll by one row less than the visible rows
  int delta = ((inner.height / height) - 1) * height;

  // Page Up moves the origin up by a positive delta, and Page Down moves it by a negative one.
  // With a 150-pixel view and 15-pixel rows, the delta is 9 rows, or 135 pixels.
  if (pageDown)
  {
    delta = -delta;
  }

  p.y += delta;

  // The origin y is never positive, so the view never moves above the top of the text.
  if (-p.y < 0)
  {
    p.y = 0;
  }

  int val = getVOffsetOfValue(getVMaximum()) - delta;
  if (p.y < val)
  {
    p.y = val;
  }

  setCanvasOrigin(p.x, p.y);
}

private void _init(String theText, int rows)
{
  // The wrapper must be set before any text is added, because _doesWrap reads it while positions
  // and rows are computed.
  _wrapper = NoWrapper.getTextWrapper();

  replaceRangeValue(replaceRangeFilter(theText, 0, 0), 0, 0);

  // The row check runs after the text is set. An invalid row count still throws, but only after
  // the text has been built.
  if (rows < 0)
    throw	new IllegalArgumentException("rows must be >= 0");

  _preferredRows = rows;	// 0 is valid

  _rowCount = -1;
  _tabStop = _DEFAULT_TAB_STOP;

  enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK
               | AWTEvent.KEY_EVENT_MASK);

  // Focus traversal keys are turned off so that Tab and Control-Tab reach processKeyEvent, which
  // handles them itself.
  FocusUtils.setFocusTraversalKeysEnabled(this, false);
}

  /**
   * Accessibility implementation for LWTextArea.
   */
  static class Access extends AccessibleLWTextComponent
  {
    private final LWTextArea area;

    public Access(LWTextArea area)
    {
      super(area);
      this.area = area;
    }

    public AccessibleStateSet getAccessibleStateSet()
    {
      AccessibleStateSet set = super.getAccessibleStateSet();
      set.add(AccessibleState.MULTI_LINE);
      return set;
    }

    public int getIndexAtPoint(Point point)
    {
      // The point arrives in outer coordinates and is converted to canvas coordinates before the
      // text lookup.
      Point p = ((EwtComponent)area).convertOuterToCanvas(point.x, point.y);
      // Text position at the canvas point.
      return area._canvasPixelToPosition(p.x, p.y).getIndex();
    }

    /**
     * Returns an empty rectangle for out-of-range indices or when the lookup throws.
     */
    public Rectangle getCharacterBounds(int index)
    {
      if (index < 0 || index >= area.getTextLength())
        return new Rectangle();

      try
      {
        // Bounds span the single character from index to index + 1, then shift from canvas to
        // outer coordinates: with canvas origin x -20 and left inset 2, a canvas x of 50
        // becomes 32.
        Rectangle r = area.getSelectionBounds(area.getPosition(index), area.getPosition(index + 1));
        Point origin = ((EwtComponent)area).getCanvasOrigin();
        ImmInsets insets = ((LWComponent)area).getBorderInsets();
        r.x += origin.x + insets.left;
        r.y += origin.y + insets.top;
        return r;
      }
      // Catch exceptions due to bad indices.
      catch (Exception exception)
      {
        return new Rectangle();
      }
    }

    public String getAtIndex(int part, int index)
    {
      // Only CHARACTER is handled here; other parts fall back to the superclass.
      if (part != AccessibleText.CHARACTER)
        return super.getAtIndex(part, index);

      synchronized(this)
      {
        if (index < 0 || index >= area.getTextLength())
          return null;
        ParagraphPosition pos = (ParagraphPosition)area.getPosition(index);
        // Paragraph containing the position.
        Paragraph p = area._getParagraph(pos.paragraph);

        // Offset within the paragraph: index 12 in a paragraph starting at 10 gives 2, so the
        // character is p.getText(2, 3).
        int i = index - pos.getParagraphStartIndex();
        return p.getText(i, i + 1);
      }
    }
  }
}
