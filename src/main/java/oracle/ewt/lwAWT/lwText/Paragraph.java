package oracle.ewt.lwAWT.lwText;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Shape;
import java.util.Locale;
import java.util.Vector;

import oracle.ewt.EwtComponent;
import oracle.ewt.graphics.FontUtils;
import oracle.ewt.lwAWT.lwText.displayFilter.DisplayStringFilter;
import oracle.ewt.lwAWT.lwText.displayFilter.Range;
import oracle.ewt.textWrapper.TextWrapper;
import oracle.ewt.textWrapper.WrapInfo;
import oracle.ewt.util.BIDIText;
import oracle.ewt.util.LocaleUtils;
import oracle.ewt.util.stringFilter.StringFilter;

/**
 * Implementation of a paragraph in a LWTextArea.
 * A paragraph is the unit of manipulation by TextWrapper.
 */
class Paragraph implements WrapInfo
{
  /**
   * Create a list of paragraphs from a string of text.
   */
  public static Paragraph[] createParagraphs(LWTextArea area,
                                             String text,
                                             boolean moveToLastRow)
  {
    int length = text.length();
    if (length == 0) // Special case so we get one paragraph...
      return new Paragraph[]{new Paragraph(area)};
    
    int start = 0;
    Vector paragraphs = new Vector();
    do
    {
      // Each paragraph keeps its trailing newline, so "ab\ncd" becomes "ab\n" and "cd", and
      // concatenating the paragraphs restores the text.
      int end = text.indexOf('\n', start);
      if (end < 0)
        end = length;
      else
        end++;
      paragraphs.addElement(new Paragraph(area,
                                          text.substring(start, end)));
      start = end;
    }
    while (start < length);
    
    // Text ending in a newline gets an extra empty paragraph so the last row after the newline
    // exists. The text is non-empty here, so the last paragraph is never empty.
    if (moveToLastRow &&
        ((Paragraph)paragraphs.lastElement())._endsWithNewline())
    {
      paragraphs.addElement(new Paragraph(area));
    }
    
    int pcount = paragraphs.size();
    Paragraph[] result = new Paragraph[pcount];
    for (int i = 0; i < pcount; i++)
     result[i] = (Paragraph)paragraphs.elementAt(i);
    
    return result;
  }
  
  public Paragraph(LWTextArea area)
  {
    this(area, "");
  }
  
  public Paragraph(LWTextArea area, String text)
  {
    _area = area;
    _text = new StringBuffer(text);
  }
  
  /**
   * Return the length of the paragraph text.
   */
  public int getTextLength()
  {
    return _text.length();
  }
  
  /**
   * Return the text of the paragraph.
   */
  public String getText() { return _text.toString(); }
  /**
   * Return the text for a range of the paragraph.
   * @param start index to start from.
   * @param end index to end at.
   */
  public String getText(int start, int end)
  {
    String text = getText();
    // An end past the text is clamped to the text length.
    if (end > text.length())
      return text.substring(start);
    else
      return text.substring(start, end);
  }
  
  /**
   * Compute the horizontal offset that must be used to paint a display row
   * in order to consider alignment properties.
   * @param row The display row.
   * @return The horizontal offset in pixels.
   */
  int _getRowAlignmentOffset(int row)
  {
    // alignment 1 needs no offset
    if (_area.getActualAlignment() == LocaleUtils.ALIGNMENT_LEFT)
      return 0;
    String rowstr = _getDisplayString(row);
    if (_area._isBIDIEnabled())
      rowstr = _area._getBIDIFilter().convertString(rowstr);
    return _getRowAlignmentOffset(rowstr);
  }
  
  private int _getRowAlignmentOffset(String rowstr)
  {
    int alignment = _area.getActualAlignment();
    if (alignment == LocaleUtils.ALIGNMENT_LEFT)
      return 0;
    FontMetrics fm = getFontMetrics();
    int width = getWrapWidth();
    // Remaining space on the row, never negative: width 200 and text 120 give 79, or 39 when
    // centred.
    int offset = width - fm.stringWidth(rowstr) - 1;
    if (offset < 0)
      offset = 0;
    // alignment 3 centers the row in the remaining space
    if (alignment == LocaleUtils.ALIGNMENT_CENTER)
      offset >>= 1;
    return offset;
  }

  private void _paintRow(Graphics g, int x, int y, int offset, String rowstr)
  {
    FontMetrics fm = null;
    while (rowstr.length() > 0)
    {
      int tabIndex = rowstr.indexOf('\t');
      if (tabIndex < 0)
      {
        IInputMethodManager imManager = 
        ((LWCommonText)_area).getInputMethodManager();     
        // Tells the input method manager which characters are being painted before doDrawString
        // asks it to paint them.
        imManager.makeRowString(_area.getGlobalPaintStart(),rowstr.length());
        doDrawString(g, rowstr, x + offset, y);
        _area.setGlobalPaintStart(
          _area.getGlobalPaintStart() + rowstr.length());
        break;
      }
      String subrowstr = rowstr.substring(0, tabIndex);
      IInputMethodManager imManager = 
         ((LWCommonText)_area).getInputMethodManager();     
      imManager.makeRowString(_area.getGlobalPaintStart(),subrowstr.length());
      doDrawString(g, subrowstr, x + offset, y);
      if (fm == null)
        fm = getFontMetrics();
      // Tab stops depend on the absolute x, so the position after each tab comes from the area
      // rather than a fixed width. Font metrics are fetched only once a tab is found.
      x = _area._getNextTab(x + fm.stringWidth(subrowstr));
      rowstr = rowstr.substring(tabIndex + 1);
      // Advances the global paint position past the tab character as well, keeping it in step with
      // the characters handed to the input method manager.
      _area.setGlobalPaintStart(
        _area.getGlobalPaintStart() + tabIndex+ 1);
    }
  }

  private void doDrawString(
    Graphics g,String subrowstr,int x, int baseline)
  {	
    int editModeOffset = 0;
    IInputMethodManager imManager = 
      ((LWCommonText)_area).getInputMethodManager();     
    // the input method manager may paint the text itself
    if (!imManager.paintText(g,x,baseline))
      g.drawString(subrowstr, x,baseline);
  }
  
  /**
   * Clip to and fill the background of one selection range of a
   * display row, expanding tabs.
   */
  private void _paintRowSelectionRange(Graphics g,FontMetrics fm,
    int x,int y,int offset,String rowstr,int start,int end,int rowheight)
  {
    int sum_start = x + fm.stringWidth(rowstr.substring(0, start));
    int sum_width = 0;
    String subrowstr = rowstr.substring(start, end);
    while (subrowstr.length() > 0)
    {
      int tabIndex = subrowstr.indexOf('\t');
      if (tabIndex < 0)
      {
        sum_width += fm.stringWidth(subrowstr);
        break;
      }
      String subsubrowstr = subrowstr.substring(0, tabIndex);
      sum_width += fm.stringWidth(subsubrowstr);
      // Width is snapped to the next tab stop measured from the absolute start, then made relative
      // again.
      sum_width = _area._getNextTab(
        sum_start + sum_width) - sum_start;
      subrowstr = subrowstr.substring(tabIndex + 1);
    }
    // The clip stays narrowed so that the caller's following _paintRow draws text only inside this
    // range. The caller restores the clip.
    g.clipRect(sum_start + offset, y, sum_width ,rowheight);
    g.fillRect(sum_start + offset, y, sum_width ,rowheight);
  }
  
  /**
   * Paint the text rows in the given Graphics context.
   *    
   * @param g a Graphics object to render this object with
   * @param x the horizontal offset of the text baseline (in pixels)
   * @param y the vertical offset of the text baseline (in pixels)
   * @param rowheight the number of vertical pixels per row 
   *  (current font's height plus vertical leading pixels)
   * @param start the row to begin painting with
   * @param end the row to end painting with
   * @return the y position of the next row
   */
  public int paintText(Graphics g, int x, int y, int rowheight, 
                       int start, int end)
  {
    int rowcount = getRowCount();
    // Clamped to the last row. If start is past end, nothing is painted and y is returned
    // unchanged.
    end = Math.min(end, rowcount - 1);
    /*
     * Bidi emulation support - conversion to the emulated display data.
     */
    boolean converted = _area._isBIDIEnabled();
    StringFilter bidiFilter = null;
    if (converted)
   	  bidiFilter = _area._getBIDIFilter();

    for (int row = start; row <= end; row++, y += rowheight)
    {
      String rowstr = _getDisplayString(row);
      if (converted)
        rowstr = bidiFilter.convertString(rowstr);
      int offset = _getRowAlignmentOffset(rowstr);
      _paintRow(g, x, y, offset, rowstr);
    }
    return y;
  }
  
  /**
   * Paint text selection range.
   * 1. If the text area contains selection ranges, paint the background for the
   * selection (start and end) 
   * 1.1 Non-BIDI path     
   *
   * 1.2 BiDi path - the selection is split into display ranges, each of
   * which is filled and clipped separately.
   * Otherwise a straight rectangle is painted.
   * 2. Paint the text afterwards.   
   *                       
   * @param g Graphics object to paint on.
   * @param x start column.
   * @param y start row.
   * @param rowheight row height in pixels.
   * @param start start row.
   * @param end end row
   * @param startIndex start column index.
   * @param endIndex  end column index.
   * @param textColor text color
   * @param selectionColor selection background highlight color.
   * @return The Y coordinate of the next row.
   *
   */
  public int paintSelectionRange(Graphics g,int x,int y,
    int rowheight,int start,int end,int startIndex,int endIndex, 
    Color textColor, Color selectionColor)
  {    
    int rowcount = getRowCount();
    end = Math.min(end, rowcount - 1);
    Color oldColor = g.getColor();    
    FontMetrics fm = getFontMetrics();
    int leading = fm.getAscent() + fm.getLeading();
    int globalRowWidth = ((EwtComponent)_area).getCanvasSize().width;
    for (int row = start; row <= end; row++, y += rowheight) 
    {
      String rowstr = _getDisplayString(row);      
      // the default selection end index is the end of the row        
      int selEnd = rowstr.length();     
      // Only the last row stops at endIndex. Earlier rows are selected to their end.
      if ((row == end) && (endIndex < selEnd))
        selEnd = endIndex;        
      int selStart = x;
      int selStartBIDIIndex = startIndex;  
      if (_area._isBIDIEnabled() && (selStartBIDIIndex != 0) && 
        (selStartBIDIIndex >= selEnd))
        selStartBIDIIndex = selEnd - 1;
      if (selStartBIDIIndex > 0)          
        selStart += fm.stringWidth(rowstr.substring(0, selStartBIDIIndex));
      // When the selection continues past this row, the highlight runs to the full canvas width.
      boolean overhangingSelection = !((selEnd == endIndex) && (row == end));
      int selEndXPixel = (overhangingSelection ? globalRowWidth : 
          (fm.stringWidth(rowstr.substring(0, selEnd)) + 1));           
      if (!_area._isBIDIEnabled()) 
      {    
        if ( overhangingSelection || (selStartBIDIIndex != selEnd) ) 
        {                    
          int rowWidth = selEndXPixel - selStart;
          int rowOffset = _getRowAlignmentOffset(rowstr);
          g.setColor(selectionColor);
          // A selection starting at column 0 also covers the alignment gap to the left of the
          // text.
          if (selStartBIDIIndex == 0)
            g.fillRect(selStart, y, rowWidth + rowOffset,rowheight);
          else
            g.fillRect(selStart + rowOffset, y,rowWidth,rowheight);
          g.setColor(textColor);
          _paintRow(g, selStart, (y + leading), rowOffset,
            rowstr.substring(selStartBIDIIndex, selEnd));
        }  
      }
      else
      {
        DisplayStringFilter df = _area._getBIDIFilter();
        if (overhangingSelection && (selStartBIDIIndex <= 0)) 
        {           
          String  displayString = df.convertString(rowstr);
          int rowOffset = _getRowAlignmentOffset(displayString);  
          g.setColor(selectionColor);
          g.fillRect(x, y, selEndXPixel,rowheight);
          g.setColor(textColor);
          _paintRow(g, selStart, (y + leading), rowOffset,displayString);
        }
        else if (selStartBIDIIndex != selEnd) 
        {
          Range[] ranges = df.getDisplaySelectionRanges(
            rowstr, selStartBIDIIndex, selEnd);
          String displayString = df.convertString(rowstr);
          Shape currentClip = g.getClip();
          for (int i = 0; i < ranges.length; i++)
          {
            int rowOffset = _getRowAlignmentOffset(displayString);        
            g.setColor(selectionColor);
            _paintRowSelectionRange(g,fm,x,y,rowOffset,
              displayString,ranges[i].start,ranges[i].end,rowheight);
            g.setColor(textColor);
            _paintRow(g, x, y + leading, rowOffset, displayString);
            // Restored for each range because _paintRowSelectionRange narrows the clip.
            g.setClip(currentClip);
          }
        }
      }      
      // reset start to 0 for proper processing of next row
      startIndex = 0;
    }
    // Restores the caller's colour after switching between the selection and text colours.
    g.setColor(oldColor);
    return y;
  } 
  /**
   * Paint the insertion point in the given Graphics context.
   *    
   * @param g a Graphics object to render this object into
   * @param x the horizontal offset of the row (in pixels)
   * @param y the vertical offset of the row top (in pixels)
   * @param row the display row in the paragraph to paint at.
   * @param column the column in the row.
   */
  public void paintInsertionPoint(Graphics g, int x, int y,
                                  int row, int column)
  {
    FontMetrics fm = getFontMetrics();
    String displayString = _getDisplayString(row);
    if (_area._isBIDIEnabled())
    {
      DisplayStringFilter stringFilter = _area._getBIDIFilter();
      // The column must be mapped while displayString is still in logical order, before it is
      // converted.
      column = stringFilter.valueIndexToDisplayIndex(displayString, column);
      displayString = stringFilter.convertString(displayString);
    }
    x = x + _getRowAlignmentOffset(displayString);
    
    // A column at or past the end places the caret after the whole row.
    if (column < displayString.length()) 
      displayString = displayString.substring(0, column);
    x += fm.stringWidth(displayString);
    g.drawLine(x, y, x, y + fm.getHeight() - 1);

  }
  
  
  /**
   * This removes all the text in the given range of this paragraph.
   * @param start index to removeText from.
   * @param end index to removeText
   * @return true if the paragraph is empty afterwards.
   */
  public boolean removeText(int start, int end)
  {
    // Checked before locking. The check is repeated after end is clamped to the text length.
    if (start == end)
      return false;
    synchronized (this)
    {
      String text = getText();
      int length = text.length();
      if (end > length)
        end = length;
      if (start == end)
        return false;
      
      StringBuffer newtext = new StringBuffer(length - (end - start));
      if (start != 0) // prepend first bit
        newtext.append(text.substring(0, start));
      if (end != length) // append end.
        newtext.append(text.substring(end, length));
      
      _text = newtext;
      _invalidateFrom(start);
      
      // True only when the paragraph has no text left.
      return newtext.length() == 0;
    }
  }
  
  /**
   * Add some text to the paragraph.
   * @param str the text to insert
   * @param index the position to insert into.
   */
  public void insertText(String str, int index)
  {
    // Empty text is a no-op and does not invalidate the wrapping.
    if (str.length() > 0)
    {
      synchronized (this)
      {
        // An index at or past the end appends.
        if (index >= _text.length())
          _text.append(str);
        else
          _text.insert(index, str);
        _invalidateFrom(index);
      }
    }
  }
  
  /**
   * Get the number of display rows in the paragraph. This is
   * the number of display rows of text this paragraph takes up.
   */
  public int getRowCount()
  {
    _wrapTextIfNecessary();
    return _rowCount;
  }
  
  /**
   * get the starting offset of a row of text in this paragraph.
   * @param row 0-based row number.
   * @returns offset of row.
   */
  public synchronized int getRowStart(int row)
  {
    // Row 0 always starts at 0, so no wrapping is needed.
    if (row == 0)
      return 0;
    else
      return _getRowStarts()[row];
  }
  
  /**
   * Get the end of a row of text.
   * @param row 0-based row number.
   * @returns offset of end of row.
   */
  public synchronized int getRowEnd(int row)
  {
    int[] rs = _getRowStarts();
    // A null array means one row covering all the text.
    if (rs == null)
      return getTextLength();
    else
      return rs[row + 1];
  }
  
  /**
   * Get the row and column for an absolute character index.
   * @param index The index into the text.
   * @returns A point object (x == column, y == row).
   */
  public java.awt.Point indexToRowAndColumn(int index)
  {
    int row = _indexToRow(index);
    return new Point(index - getRowStart(row), row);
  }
  
  /**
   * Measure the pixel width of a row to the given column.
   * @param fm FontMetrics object to use for actual rendering.
   * @param row Row in which to measure
   * @param column Offset (column) to measure to.
   * @returns The pixel width from the beginning of the row to the column.
   */
  public int measureWidth(FontMetrics fm, int row, int column)
  {
    int offset = getRowStart(row) + column;
    if (_area._isBIDIEnabled() && (offset != 0) && (offset >= getTextLength()))
      offset = getTextLength() - 1;
    String str = getText().substring(getRowStart(row), offset);
    if (_area._isBIDIEnabled())
    {
      String diplayString = _getDisplayString(row);
      DisplayStringFilter stringFilter = _area._getBIDIFilter();
      column = stringFilter.valueIndexToDisplayIndex(diplayString, column);
      str = stringFilter.convertString(diplayString).substring(0, column);
    }
    return fm.stringWidth(str);
  }
  
  /**
   * Get the column from a pixel offset for a display row.
   */
  public int pixelToIndex(FontMetrics fontMetrics, int x, int row)
  {
    // Returns an index into the whole paragraph, not a column.
    if (_text == null)
      return 0;
    
    if (row >= getRowCount())
      return _text.length();
    
    int index = getRowStart(row);
    if (x <= 0)
      return index;
    
    int jEnd = getRowEnd(row);
    if (index == jEnd)
      return index;
    
    char[] ac = new char[jEnd - index];
    _text.getChars(index, jEnd, ac, 0);
    int rowStartIndex = index;
    int k = jEnd - index;
    // The trailing newline is excluded so a click past the end lands before it.
    if (ac[k - 1] == '\n')
      k--;
    
    String str = new String(ac, 0, k);
    if(_area._isBIDIEnabled())
    {
      DisplayStringFilter stringFilter = _area._getBIDIFilter();
      String displayStr = stringFilter.convertString(str);
      ac = displayStr.toCharArray();
      k = ac.length;
      x -= _getRowAlignmentOffset(displayStr);
      if (x <= 0)
        return rowStartIndex +
               stringFilter.displayIndexToValueIndex(displayStr, -1);
    }
    else
    {
      x -= _getRowAlignmentOffset(str);
      if (x <= 0)
        return index;
    }
    
    // Starts from a guess based on average width, clamped to a valid character, then walks forward
    // or back to the exact character.
    int l = x / FontUtils.getAverageWidth(fontMetrics);
    if (l >= k)
      l = k - 1;
    if (l < 0)
      l = 0;
    // The trouble is that we need the sum of preceding
    // characters to know which tabs to scale.  Until we
    // have something better than the guess above, we
    // measure chunks from the begining of the string.
    int chars_width = fontMetrics.charsWidth(ac, 0, l);
    int char_width = 0;
    if (chars_width < x)
    {
      while (l < k)
      {
        char ch = ac[l];
        if (ch == '\t')
        {
          // A tab's width is the difference between prefix widths, because it depends on the text
          // before it.
          char_width =
                  fontMetrics.charsWidth(ac, 0, l + 1) - chars_width;
        }
        else
          char_width = fontMetrics.charWidth(ch);
        chars_width += char_width;
        if (chars_width > x)
        {
          if (BIDIText.isRightToLeft(ch))
          {
            if (x + (char_width >> 1) < chars_width)
              --l;
          }
          else
          {
            // Rounds to the nearer edge. Width 10, end 50 and x 46: 46 + 5 >= 50, so the index
            // moves past the character. Right-to-left characters round the other way.
            if (x + (char_width >> 1) >= chars_width)
              ++l;
          }
          break;
        }
        l++;
      }
    }
    else
    {
      // Removes characters until the prefix no longer reaches x.
      while ((chars_width > x) && (l > 0))
      {
        char ch = ac[--l];
        if (ch == '\t')
        {
          char_width =
                  chars_width - fontMetrics.charsWidth(ac, 0, l);
        }
        else
          char_width = fontMetrics.charWidth(ch);
        chars_width -= char_width;
      }
      if (BIDIText.isRightToLeft(ac[l]))
      {
        if (chars_width + (char_width >> 1) >= x)
          --l;
      }
      else
      {
        if (chars_width + (char_width >> 1) < x)
          ++l;
      }
    }
    
    if (_area._isBIDIEnabled())
      l = _area._getBIDIFilter().displayIndexToValueIndex(str, l);
    
    return l + rowStartIndex;
  }
  
  /**
   * This is used for double click selection. This call may be expensive.
   * @param o the text offset to find a double click word range for.
   * @returns The word range.
   */
  public Range findWord(int o)
  {
    // Build an array of just this text.
    char[] array = getText().toCharArray();
    
    // Return the word range.
    return new Range(LWCommonText.findWordStart(array, o),
                     LWCommonText.findWordEnd(array, o));
  }
  
  /**
   * Get the wrapping width.
   */
  public int getWrapWidth()
  {
    return _area._getWrapWidth();
  }
  
  /**
   * Get the font metrics for laying out text.
   */
  public FontMetrics getFontMetrics()
  {
    return _area._getFontMetrics();
  }
  
  /**
   * Get the locale of the text area.
   */
  public Locale getLocale()
  {
    return LocaleUtils.getDefaultableLocale(_area);
  }
  
  /**
   * Add a another row of text at an offset into the paragraph.
   * @param text The text of the row.
   * @param start The start of the row into the paragraph.
   * @param end The end of the row (in terms of original string).
   */
  public boolean addLine(String text, int start, int end)
  {
    // _rowStarts[r] is the end of row r-1 and the start of row r. A null array means the whole
    // paragraph is one row.
    int r = ++_rowCount;
    int[] rowStarts = _rowStarts;
    
    if (rowStarts == null)
    {
      // If the first row reaches the end of the text, the paragraph stays a single row and no
      // array is allocated. That is the only case that returns false.
      if (end == getTextLength())
        return false;
      
      rowStarts = _rowStarts = new int[2];
      rowStarts[0] = 0;
    }
    if (rowStarts.length <= r)
    {
      int[] n = new int[rowStarts.length * 2];
      // Copies only the r entries filled so far; slot r is written below.
      System.arraycopy(_rowStarts, 0, n, 0, r);
      rowStarts = _rowStarts = n;
    }
    
    // The wrapper's offsets are relative to the text it was given, which after a partial rewrap
    // starts at a row start. This converts them to paragraph offsets: row start 40, wrapper start
    // 0, end 25 gives 65.
    if (r > 0)
      end += (rowStarts[r - 1] - start);
    rowStarts[r] = end;
    
    return true;
  }
  
  // The validity guard is used to let someone else
  // tell us when we need to rewrap.
  private synchronized void _wrapTextIfNecessary()
  {
    if (!_isWrappingValid())
    {
      TextWrapper tw = _area.getTextWrapper();
      String text = getText();
      if (text.length() > 0)
      {
        // Rows before _firstValidRow are kept, and only the text from that row's start is handed
        // to the wrapper, so addLine appends after them.
        int r = _firstValidRow;
        if (r <= 0)
        {
          _rowCount = 0;
          // no need to adjust the text
        }
        else
        {
          _rowCount = r;
          // only rewrap the text from the first invalid row on
          text = text.substring(_rowStarts[_rowCount]);
        }
        tw.wrapParagraph(this, text);
      }
      else
      {
        // Empty text is still one row, so the caret has a place to go.
        _rowStarts = null;
        _rowCount = 1;

      }
      _firstValidRow = -1;
      // Records the area's counter so that an area-wide change, which bumps the counter, forces a
      // full rewrap in _isWrappingValid.
      _wrapValidCount = _area._getWrapValidCount();
    }
  }
  
  private boolean _isWrappingValid()
  {
    // Has a side effect: a changed area counter resets the paragraph to rewrap from row 0.
    if (_wrapValidCount != _area._getWrapValidCount())
      _firstValidRow = 0;
    return _firstValidRow < 0;
  }
  
  private boolean _endsWithNewline()
  {
    // Throws on an empty paragraph. Callers must only use it on non-empty text.
    return _text.charAt(_text.length() - 1) == '\n';
  }
  
  /** Get the end of displayed text in a row, not including newline */
  public int getRowDisplayEnd(int row)
  {
    int end = getRowEnd(row);
    // Only the row that ends the paragraph can end in a newline.
    if (end > 0 && _text.charAt(end - 1) == '\n')
      end--;
    return end;
  }
  
  /** Get the text to be displayed for this row. */
  private String _getDisplayString(int row)
  {
    return getText().substring(getRowStart(row), getRowDisplayEnd(row));
  }
  
  private int[] _getRowStarts()
  {
    // If the row starts are invalid, this will compute them.
    _wrapTextIfNecessary();
    return _rowStarts;
  }
  
  private int _indexToRow(int index)
  {
    int rowCount = getRowCount();
    int[] rowStarts = _getRowStarts();
    if (rowStarts == null)
      return 0;
    
    for (int i = 0; i < rowCount; i++)
    {
      // A boundary index maps to the earlier row. With starts {0, 40, 65}, index 40 gives row 0,
      // the end of that row. An index past the last row end throws.
      if (rowStarts[i + 1] >= index)
        return i;
    }

    throw new IndexOutOfBoundsException();
  }

  /**
   * Walks back from the first row to rewrap (or the last row) to the last row starting before
   * index, then one row further, because an edit can let text flow back onto the previous row.
   * Stopping at 0 means a full rewrap. With a null _rowStarts the row count is at most one, so the
   * loop never reads the array.
   */
  private void _invalidateFrom(int index)
  {
    int[] rowStarts = _rowStarts;
    
    // Walk back from the first invalid row (or the last row) to the
    // row before the one containing the changed index.
    int r = _firstValidRow;
    if (r < 0)
      r = _rowCount - 1;
    for (; r > 0; r--)
    {
      if (rowStarts[r] < index)
      {
        r--;
        break;
      }
    }

    _firstValidRow = r;
  }
  
  
  private LWTextArea _area;
  
  private int[] _rowStarts; // The index into _text for each row.
  private int _rowCount; 

  private StringBuffer _text;
  // -1 when the wrapping is valid, otherwise the first row to rewrap.
  private int _firstValidRow;
  private int _wrapValidCount;
}
