/*
 * Displays rows from a two-dimensional data source as a scrollable table with one selected row,
 * and an optional header row drawn from a one-dimensional source. Data-source callbacks update the
 * row count, column count and total row width, then invalidate or repaint the affected area.
 * layoutCanvas reports that width and a computed canvas height to the base component, which owns
 * scrolling and calls paintCanvasInterior to draw the header strip, the selected-row background,
 * the cell text (shortened by drawString) and a dotted focus box. Keyboard and mouse input move
 * the focused row through userSetFocus, which also selects it unless the view is read-only, and
 * dragging a column's right edge resizes it. In right-to-left reading direction, column positions
 * are mirrored against the total row width.
 */
package oracle.forms.ui;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.SystemColor;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.accessibility.AccessibleContext;

import oracle.ewt.EwtComponent;
import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.dataSource.OneDDataSourceEvent;
import oracle.ewt.dataSource.OneDDataSourceListener;
import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.dataSource.TwoDDataSourceEvent;
import oracle.ewt.dataSource.TwoDDataSourceListener;
import oracle.ewt.graphics.GraphicUtils;
import oracle.ewt.laf.generic.GenericHeaderItemPainter;
import oracle.ewt.laf.oracle.OracleHeaderItemPainter;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.scrolling.ScrollableException;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.LocaleUtils;
import oracle.ewt.util.StringUtils;

public class ListView
  extends EwtComponent
  implements TwoDDataSourceListener, OneDDataSourceListener
{
  /**
   * One Column per data-source column, in the same order; only columnsAdded and columnsRemoved
   * insert or remove entries.
   */
  private final Vector mColumns = new Vector();
  private TwoDDataSource mDataSource;
  private OneDDataSource mHeaderDataSource;
  /**
   * -1 means no row is selected; setSelectedRow repaints both the old and the new row.
   */
  private int mSelectedRow = -1;
  private int mFocusedRow = 0;
  private int mColumnCount = 0;
  private int mRowCount = 0;
  /**
   * Index of the column whose right edge was under the pointer at the last mouse move, or -1;
   * handleMouseDragged resizes only this column.
   */
  private int mColumnNumber = -1;
  /**
   * Cursor saved before switching to the resize cursor, so that a saved wait cursor can be
   * restored when the pointer leaves the edge.
   */
  private Cursor mOldCursor = null;
  private Adjustable mHAdjustable;
  private Adjustable mVAdjustable;
  /**
   * Header height plus all rows plus a remainder padding; see updateCanvasHeight.
   */
  private int mCanvasHeight;
  /**
   * Height of the header strip, used as the top vertical scroll inset; 0 when the header is
   * hidden.
   */
  private int mHeaderHeight;
  /**
   * Maximum font height plus 2 pixels; it stays 0 until a font is measured, which is why several
   * methods test it before dividing.
   */
  private int mRowHeight;
  /**
   * Sum of the actual widths of all columns; the column methods keep it in step with mColumns, and
   * layoutCanvas returns it as the canvas width.
   */
  private int mRowWidth = 0;
  /**
   * Width used by any column whose own width is negative.
   */
  private int mDefaultColumnWidth = 128;
  private boolean mHeaderVisible = true;
  private BorderPainter mBorderPainter;
  private ImmInsets mBorderInsets;
  /**
   * The mUser colors hold values set explicitly by the caller; while one is null, the matching
   * working color comes from the look and feel in updateUI.
   */
  private Color mUserForeground = null;
  private Color mUserBackground = null;
  private Color mUserHeaderBackground = null;
  private Color mUserSelectForeground = null;
  private Color mUserSelectBackground = null;
  private Color mSelectForeground;
  private Color mSelectBackground;
  private Color mHeaderBackground;
  private Color mSelectedFocusColor;
  private Color mDefaultForeground = SystemColor.textText;
  private Color mDefaultBackground = SystemColor.text;
  /**
   * Reusable buffer of one row's cell values, lent to a single paintCells call at a time under
   * mRowDataLock.
   */
  private Object[] mRowData;
  private final Object mRowDataLock = new Object();
  /**
   * Inner width seen by the previous right-to-left setCanvasOrigin call; a change makes the origin
   * jump to show the row's right end.
   */
  private int mOldInnerWidth = 0;
  /**
   * Null-text color on the selected row, the average of the selection foreground and background.
   */
  private Color mSelectNullFG;
  /**
   * Null-text color on the other rows, the average of the foreground and background.
   */
  private Color mNormalNullFG;
  /**
   * Text drawn across a row when any of its cells is null; when null, such rows are left blank.
   */
  private String mNullText = null;
  private boolean mReadOnly = false;
  private final PaintContext mPaintContext = getPaintContext();
  private Font mFont;
  private FontMetrics mFontMetrics;
  /**
   * Cached by updateFontMetrics; the maximum advance is also the horizontal scroll step.
   */
  private int mFontMaxAdvance;
  private int mFontMaxHeight;
  private int mFontMaxBaseLine;
  static final int OLAF_FUDGE = 5;
  private static final String ELLIPSIS = "...";
  
  /**
   * The data source is dereferenced here, so it must not be null. The header source may be null,
   * and paintCanvasInterior then skips the header. Registering on both sources routes their change
   * events to the callback methods below.
   */
  public ListView(OneDDataSource headerDataSource, TwoDDataSource dataSource)
  {
    mDataSource = dataSource;
    mHeaderDataSource = headerDataSource;
    enableEvents(28L);
    if (mHeaderDataSource != null) {
      mHeaderDataSource.addDataSourceListener(this);
    }
    mDataSource.addDataSourceListener(this);
  }
  
  public ListView(TwoDDataSource dataSource)
  {
    this(null, dataSource);
  }
  
  /**
   * Only the reference is kept; scroll requests arrive through handleHScroll and handleVScroll.
   */
  public void attachHAdjustable(Adjustable adjustable)
    throws ScrollableException
  {
    mHAdjustable = adjustable;
  }
  
  public void attachVAdjustable(Adjustable adjustable)
    throws ScrollableException
  {
    mVAdjustable = adjustable;
  }
  
  /**
   * Averages each RGB channel with integer division and ignores alpha; for example (255,0,0) and
   * (0,0,255) give (127,0,127). Used to produce the dimmed null-text colors.
   */
  private static Color blendColors(Color color1, Color color2)
  {
    return new Color((color1.getRed() + color2.getRed()) / 2, (color1.getGreen() + color2.getGreen()) / 2, (color1.getBlue() + color2.getBlue()) / 2);
  }
  
  /**
   * Converts a block of cells to a canvas rectangle. x is the sum of the actual widths of the
   * preceding columns, width is the sum over the block, and rows are multiples of mRowHeight. Both
   * are offset by the scroll insets, so row 0 starts below the header. In right-to-left mode x is
   * mirrored: with widths 100, 50 and 80 (mRowWidth 230), column 1 gives x 100 and width 50, or
   * 230 - 100 - 50 = 80 when mirrored.
   */
  Rectangle cellsToPixels(int column, int row, int columnCount, int rowCount)
  {
    int x = 0;
    for (int i = 0; i < column; i++) {
      x += getActualColumnWidth(i);
    }
    int width = 0;
    if (columnCount > 0) {
      for (int i = column; i < column + columnCount; i++) {
        width += getActualColumnWidth(i);
      }
    }
    if (getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT) {
      x = mRowWidth - x - width;
    }
    ImmInsets insets = getScrollInsets();
    return new Rectangle(x + insets.left, row * mRowHeight + insets.top, width, rowCount * mRowHeight);
  }
  
  /**
   * New Column objects start at width -1, which means the default width, so the row width grows by
   * count times the default. Inserting each one at startIndex keeps the new block contiguous.
   */
  public void columnsAdded(TwoDDataSourceEvent event)
  {
    int startIndex = event.getColumnStartIndex();
    int count = event.getColumnCount();
    mColumnCount += count;
    for (int i = 0; i < count; i++) {
      mColumns.insertElementAt(new Column(), startIndex);
    }
    mRowWidth += count * mDefaultColumnWidth;
    invalidateCanvas();
  }
  
  /**
   * Each column's actual width is subtracted before the column is removed, so mRowWidth still
   * equals the sum of the remaining columns. Removing repeatedly at startIndex walks through the
   * whole block.
   */
  public void columnsRemoved(TwoDDataSourceEvent event)
  {
    int startIndex = event.getColumnStartIndex();
    int count = event.getColumnCount();
    for (int i = 0; i < count; i++)
    {
      mRowWidth -= getActualColumnWidth(startIndex);
      mColumns.removeElementAt(startIndex);
    }
    mColumnCount -= count;
    invalidateCanvas();
  }
  
  protected AccessibleContext createAccessibleContext()
  {
    return new AccessibleListView(this);
  }
  
  /**
   * Clears whichever attached adjustable is the same object; any other adjustable is ignored.
   */
  public void detachAdjustable(Adjustable adjustable)
    throws ScrollableException
  {
    if (mHAdjustable == adjustable) {
      mHAdjustable = null;
    } else if (mVAdjustable == adjustable) {
      mVAdjustable = null;
    }
  }
  
  // Draws the text aligned within the given width, shortening it with an ellipsis when it does not fit
  static void drawString(Graphics graphics, int alignment, int defaultAlignment, String text, int x, int y, int width, PaintContext paintContext, FontMetrics fontMetrics)
  {
    // The display conversion comes first, so every width below is measured on the string that is
    // actually drawn.
    String str = StringUtils.getDisplayString(text, paintContext);
    int stringWidth = fontMetrics.stringWidth(str);
    int maxWidth = width;
    if (stringWidth > maxWidth)
    {
      int ellipsisWidth = fontMetrics.stringWidth("...");
      // Alignment 1, or a nonzero default alignment under right-to-left reading, keeps the end of
      // the text with the ellipsis in front; otherwise the start is kept with the ellipsis after
      // it.
      if ((alignment == 1.0F) || ((defaultAlignment != 0.0F) && (paintContext.getReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT)))
      {
        // drop leading characters until the rest fits behind the ellipsis
        int start = 0;
        // Example with 10-pixel characters: text 80, width 50 and ellipsis 10 give excess -40.
        // Dropping four leading characters brings excess to 0, so "..." plus the last 4 characters
        // fills exactly 50.
        int excess = maxWidth - ellipsisWidth - stringWidth;
        int length = str.length();
        while (excess < 0)
        {
          excess += fontMetrics.charWidth(str.charAt(start++));
          if (start == length) {
            break;
          }
        }
        if (str.charAt(0) == '\u202d') {
          str = "\u202d..." + str.substring(start);
        } else {
          str = "..." + str.substring(start);
        }
      }
      else
      {
        // Subtracts character widths from the room left after the ellipsis until the room reaches
        // 0. With 10-pixel characters and 40 pixels of room, end stops at 3 and three characters
        // are kept.
        int end = -1;
        int length = str.length();
        for (int remaining = maxWidth - ellipsisWidth; (remaining > 0) && (length != ++end);) {
          remaining -= fontMetrics.charWidth(str.charAt(end));
        }
        // When the ellipsis alone fills the width, the loop condition fails before end is
        // incremented and end stays -1. Clamping then yields the ellipsis alone.
        if (end < 0) {
          end = 0;
        }
        str = str.substring(0, end) + "...";
      }
    }
    else
    {
      // Only text that fits is aligned. 0 falls back to the default, 2 pushes the text to the
      // right edge and 3 centers it; width 100 with text 40 shifts x by 60 or 30. Other values
      // draw at x.
      if (alignment == 0) {
        alignment = defaultAlignment;
      }
      switch (alignment)
      {
      case 2: 
        x += maxWidth - stringWidth;
        break;
      case 3: 
        x += (maxWidth - stringWidth) / 2;
      }
    }
    graphics.drawString(str, x, y);
  }
  
  /**
   * Does nothing until an accessible context has been created.
   */
  private void fireAccessiblePropertyChange(String propertyName, Object oldValue, Object newValue)
  {
    AccessibleContext context = accessAccessibleContext();
    if (context != null) {
      context.firePropertyChange(propertyName, oldValue, newValue);
    }
  }
  
  /**
   * A negative stored width means "use the default"; every layout and painting calculation goes
   * through this method.
   */
  public final int getActualColumnWidth(int column)
  {
    int width = getColumnWidth(column);
    if (width < 0) {
      width = getDefaultColumnWidth();
    }
    return width;
  }
  
  /**
   * With no color set on the component, returns the look-and-feel default saved by
   * updateBackground.
   */
  public Color getBackground()
  {
    Color color = super.getBackground();
    if (color == null) {
      color = mDefaultBackground;
    }
    return color;
  }
  
  /**
   * Missing cells return null rather than the text of a null object.
   */
  public final String getCellData(int column, int row)
  {
    Object data = mDataSource.getData(column, row);
    if (data == null) {
      return null;
    }
    return data.toString();
  }
  
  private Column getColumn(int column)
  {
    return (Column)mColumns.elementAt(column);
  }
  
  public final int getColumnCount()
  {
    return mColumnCount;
  }
  
  /**
   * Header item padding from the current look and feel; it stays null until updateUI has run.
   */
  public ImmInsets getColumnInsets()
  {
    return mBorderInsets;
  }
  
  public final int getColumnWidth(int column)
  {
    return getColumn(column).width;
  }
  
  public final TwoDDataSource getDataSource()
  {
    return mDataSource;
  }
  
  public int getDefaultColumnWidth()
  {
    return mDefaultColumnWidth;
  }
  
  /**
   * Maps the visible viewport to cells: the inner area minus the scroll insets, shifted by the
   * canvas origin, which is negative when scrolled. Before the font is measured, the row height is
   * 0, and an empty rectangle is returned instead of dividing by zero.
   */
  public final Rectangle getExposedCells()
  {
    if (mRowHeight <= 0) {
      return new Rectangle();
    }
    Point origin = getCanvasOrigin();
    Dimension innerSize = getInnerSize();
    ImmInsets insets = getScrollInsets();
    return pixelsToCells(insets.left - origin.x, insets.top - origin.y, innerSize.width - insets.left - insets.right, innerSize.height - insets.top - insets.bottom);
  }
  
  public final int getFocusedRow()
  {
    return mFocusedRow;
  }
  
  /**
   * With no color set on the component, returns the look-and-feel default saved by
   * updateForeground.
   */
  public Color getForeground()
  {
    Color color = super.getForeground();
    if (color == null) {
      color = mDefaultForeground;
    }
    return color;
  }
  
  public Adjustable getHAdjustable()
  {
    return mHAdjustable;
  }
  
  public final String getHeaderData(int column)
  {
    Object data = mHeaderDataSource.getData(column);
    if (data == null) {
      return null;
    }
    return data.toString();
  }
  
  public String getNullText()
  {
    return mNullText;
  }
  
  /**
   * Visible height below the header, rounded down to whole rows but never less than one row. Inner
   * height 200 with a 20-pixel header and 16-pixel rows gives 180 - 180 % 16 = 176.
   */
  private int getPageHeight()
  {
    ImmInsets insets = getScrollInsets();
    int height = getInnerHeight();
    height = height - insets.top - insets.bottom;
    return Math.max(mRowHeight, height - height % mRowHeight);
  }
  
  /**
   * Returns the index of the column whose right edge lies exactly at canvas x (mirrored in
   * right-to-left mode) and marks it resizeable, or returns -1. Columns passed before a match are
   * marked not resizeable. With widths 100 and 50, x 100 returns 0, x 150 returns 1 and x 101
   * returns -1.
   */
  private int getResizeableColumn(int x)
  {
    int right = 0;
    int count = getColumnCount();
    for (int i = 0; i < count; i++)
    {
      right += getActualColumnWidth(i);
      if (getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT)
      {
        if (right == getCanvasWidth() - x)
        {
          getColumn(i).isResizeable = true;
          return i;
        }
      }
      else if (right == x)
      {
        getColumn(i).isResizeable = true;
        return i;
      }
      getColumn(i).isResizeable = false;
    }
    return -1;
  }
  
  public final int getRowCount()
  {
    return mRowCount;
  }
  
  /**
   * Actions 0 and 1 step back or forward by the unit increment, and actions 2 and 3 by the block
   * increment. Action 4 sets the origin to -value, because the origin is negative when the content
   * is scrolled forward. Any other action throws.
   */
  private int getScrollAmount(int value, int action, int current, int unitIncrement, int blockIncrement)
    throws ScrollableException
  {
    int result;
    switch (action)
    {
    case 0: 
      result = current - unitIncrement;
      break;
    case 1: 
      result = current + unitIncrement;
      break;
    case 2: 
      result = current - blockIncrement;
      break;
    case 3: 
      result = current + blockIncrement;
      break;
    case 4: 
      result = -value;
      break;
    default: 
      throw new ScrollableException("Unknown scroll action: " + action);
    }
    return result;
  }
  
  public final int getSelectedRow()
  {
    return mSelectedRow;
  }
  
  public Adjustable getVAdjustable()
  {
    return mVAdjustable;
  }
  
  /**
   * The unit step is the font's maximum advance and the block is the visible width inside the
   * insets; setCanvasOrigin clamps the result.
   */
  public void handleHScroll(int value, int action)
    throws ScrollableException
  {
    Point origin = getCanvasOrigin();
    ImmInsets insets = getScrollInsets();
    int pageWidth = getInnerWidth();
    pageWidth = pageWidth - insets.left - insets.right;
    int x = getScrollAmount(value, action, origin.x, mFontMaxAdvance, pageWidth);
    setCanvasOrigin(x, origin.y);
  }
  
  /**
   * Resizes the column chosen by the last mouse move. Its left edge is the sum of the earlier
   * column widths, and the new width is the distance from that edge to the pointer, measured from
   * the canvas's right edge in right-to-left mode. A width of zero or less is ignored, so a drag
   * cannot collapse a column.
   */
  private void handleMouseDragged(MouseEvent event)
  {
    Point point = convertOuterToCanvas(event.getX(), event.getY());
    int left = 0;
    if ((mColumnNumber < 0) || (!getColumn(mColumnNumber).isResizeable)) {
      return;
    }
    for (int i = mColumnNumber - 1; i >= 0; i--) {
      left += getActualColumnWidth(i);
    }
    int width;
    if (getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT) {
      width = getCanvasWidth() - point.x - left;
    } else {
      width = point.x - left;
    }
    if (width > 0) {
      setColumnWidth(mColumnNumber, width);
    }
  }
  
  /**
   * Over a column edge, saves the current cursor and shows the resize cursor. Elsewhere it
   * restores the saved cursor if that was the wait cursor, and otherwise shows the default cursor.
   */
  private void handleMouseMoved(MouseEvent event)
  {
    Point point = convertOuterToCanvas(event.getX(), event.getY());
    mColumnNumber = getResizeableColumn(point.x);
    if (mColumnNumber >= 0)
    {
      mOldCursor = getCursor();
      setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
    }
    else
    {
      Cursor defaultCursor = Cursor.getDefaultCursor();
      if (mOldCursor == Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)) {
        setCursor(mOldCursor);
      } else {
        setCursor(defaultCursor);
      }
    }
  }
  
  /**
   * The unit step is one row and the block is a page of whole rows. Any exception, including one
   * for an unknown action, is caught here, so the origin is then left unchanged.
   */
  public void handleVScroll(int value, int action)
    throws ScrollableException
  {
    try
    {
      Point origin = getCanvasOrigin();
      int pageHeight = getPageHeight();
      int y = getScrollAmount(value, action, origin.y, mRowHeight, pageHeight);
      setCanvasOrigin(origin.x, y);
    }
    catch (Exception e) {}
  }
  
  /**
   * Clips the rectangle in place to the given bounds and returns it. (0,0,100,100) against
   * (50,20,100,30) becomes (50,20,50,30). With no overlap, the width or height becomes zero or
   * negative, which Rectangle.isEmpty treats as empty.
   */
  static Rectangle intersect(Rectangle rectangle, int x, int y, int width, int height)
  {
    int right = Math.min(x + width, rectangle.x + rectangle.width);
    int bottom = Math.min(y + height, rectangle.y + rectangle.height);
    rectangle.x = Math.max(x, rectangle.x);
    rectangle.y = Math.max(y, rectangle.y);
    rectangle.width = (right - rectangle.x);
    rectangle.height = (bottom - rectangle.y);
    return rectangle;
  }
  
  static Rectangle intersect(Rectangle rectangle1, Rectangle rectangle2)
  {
    return intersect(rectangle1, rectangle2.x, rectangle2.y, rectangle2.width, rectangle2.height);
  }
  
  /**
   * Cell changes repaint whole rows, because rows are the smallest repaint unit used here.
   */
  public void invalidateCells(TwoDDataSourceEvent event)
  {
    repaintRows(event.getRowStartIndex(), event.getRowCount());
  }
  
  public void invalidateColumns(TwoDDataSourceEvent event)
  {
    repaintInterior();
  }
  
  public void invalidateItems(OneDDataSourceEvent event)
  {
    repaintHeader();
  }
  
  public void invalidateRows(TwoDDataSourceEvent event)
  {
    repaintRows(event.getRowStartIndex(), event.getRowCount());
  }
  
  public boolean isClippedBySibling()
  {
    return true;
  }
  
  public boolean isFocusTraversable()
  {
    return true;
  }
  
  public boolean isHScrollable()
  {
    return true;
  }
  
  /**
   * Compares the row against the row range of getExposedCells, so a partly visible last row counts
   * as exposed.
   */
  public final boolean isRowExposed(int row)
  {
    Rectangle exposed = getExposedCells();
    return (row >= exposed.y) && (row < exposed.y + exposed.height);
  }
  
  public boolean isVScrollable()
  {
    return true;
  }
  
  public void itemsAdded(OneDDataSourceEvent event)
  {
    repaintHeader();
  }
  
  public void itemsRemoved(OneDDataSourceEvent event)
  {
    repaintHeader();
  }
  
  /**
   * Called by the base class during layout. Measuring the font may recompute the row and canvas
   * heights. The header height is passed as the top inset through the base method, because this
   * class's setVScrollInsets refuses calls. Re-applying the current origin clamps it to the new
   * size.
   */
  protected Dimension layoutCanvas()
  {
    updateFontMetrics();
    super.setVScrollInsets(mHeaderHeight, 0);
    Point origin = getCanvasOrigin();
    setCanvasOrigin(origin.x, origin.y);
    return new Dimension(mRowWidth, mCanvasHeight);
  }
  
  /**
   * Paints in canvas coordinates: first the header, then the body cells clipped to the visible
   * area, and last the focus box. The original clip is restored on every exit.
   */
  protected void paintCanvasInterior(Graphics graphics)
  {
    Shape clip = graphics.getClip();
    try
    {
      // An empty clip means nothing needs painting, and returning early also avoids measuring the
      // font.
      if (clip.getBounds().isEmpty()) {
        return;
      }
      updateFontMetrics();
      graphics.setFont(mFont);
      ImmInsets insets = getScrollInsets();
      int innerWidth = getInnerWidth();
      innerWidth = innerWidth - insets.left - insets.right;
      int innerHeight = getInnerHeight();
      innerHeight = innerHeight - insets.top - insets.bottom;
      Point origin = getCanvasOrigin();
      // The header is drawn only when a header source exists and a top inset is reserved. It is
      // clipped to that strip and translated so that x 0 is the first column, and the full clip is
      // restored afterwards for the body.
      if ((mHeaderDataSource != null) && (insets.top > 0))
      {
        graphics.clipRect(insets.left - origin.x, -origin.y, innerWidth, insets.top);
        if (!graphics.getClipBounds().isEmpty())
        {
          graphics.translate(insets.left, -origin.y);
          paintHeader(graphics);
          graphics.translate(-insets.left, origin.y);
        }
        graphics.setClip(clip);
      }
      // Limits the damaged area to the region below the header, then to the cells that actually
      // exist, so pixelsToCells results beyond the last row or column are discarded.
      Rectangle bounds = clip.getBounds();
      intersect(bounds, insets.left - origin.x, insets.top - origin.y, innerWidth, innerHeight);
      Rectangle cells = pixelsToCells(bounds.x, bounds.y, bounds.width, bounds.height);
      intersect(cells, 0, 0, mColumnCount, mRowCount);
      if (cells.isEmpty()) {
        return;
      }
      graphics.clipRect(bounds.x, bounds.y, bounds.width, bounds.height);
      // After this translation, cell (0,0) is at (0,0), which matches the coordinates used by
      // paintCells.
      graphics.translate(insets.left, insets.top);
      int endRow = cells.y + cells.height;
      int selectedRow = mSelectedRow;
      // The selected row's background spans the full row width and is filled before the text, so
      // the text draws on top.
      if ((cells.y <= selectedRow) && (selectedRow < endRow))
      {
        graphics.setColor(mSelectBackground);
        graphics.fillRect(0, selectedRow * mRowHeight, mRowWidth, mRowHeight);
      }
      paintCells(graphics, cells.x, cells.y, cells.width, cells.height);
      // The dotted box is drawn only while the component has focus. On the selected row it uses
      // the selected-focus color, so it stays visible against the selection background.
      if (hasGlobalFocus())
      {
        int focusedRow = mFocusedRow;
        if ((cells.y <= focusedRow) && (focusedRow < endRow))
        {
          int top = focusedRow * mRowHeight;
          int right = mRowWidth - 1;
          int bottom = top + mRowHeight - 1;
          if (selectedRow == focusedRow) {
            graphics.setColor(mSelectedFocusColor);
          } else {
            graphics.setColor(getForeground());
          }
          GraphicUtils.drawDottedLine(graphics, 0, top, right, top);
          GraphicUtils.drawDottedLine(graphics, right, top, right, bottom);
          GraphicUtils.drawDottedLine(graphics, right, bottom, 0, bottom);
          GraphicUtils.drawDottedLine(graphics, 0, bottom, 0, top);
        }
      }
    }
    catch (Exception e) {}finally
    {
      graphics.setClip(clip);
    }
  }
  
  /**
   * Draws the text of a block of rows and columns in cell coordinates. x starts at the left edge
   * of the first column, or at its mirrored right edge in right-to-left mode, and moves by each
   * column's actual width.
   */
  private void paintCells(Graphics graphics, int column, int row, int columnCount, int rowCount)
  {
    int startX = 0;
    for (int i = 0; i < column; i++) {
      startX += getActualColumnWidth(i);
    }
    int rightToLeft = getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT ? 1 : 0;
    if (rightToLeft != 0) {
      startX = mRowWidth - startX;
    }
    int defaultAlignment = LocaleUtils.getAlignmentForReadingDirection(getActualReadingDirection());
    Color foreground = getForeground();
    String nullText = mNullText;
    Object[] rowData;
    // Takes the shared buffer and leaves null behind, so an overlapping call allocates its own
    // array instead of sharing this one.
    synchronized (mRowDataLock)
    {
      rowData = mRowData;
      mRowData = null;
    }
    if ((rowData == null) || (rowData.length < mColumnCount)) {
      rowData = new Object[mColumnCount];
    }
    Shape clip = graphics.getClip();
    try
    {
      for (int r = row; r < row + rowCount; r++)
      {
        int rowY = mRowHeight * r;
        int missingData = 0;
        // A row is drawn only if every column has a value. The first null stops fetching, and the
        // whole row is then drawn with the null text, or left blank.
        for (int c = 0; c < mColumnCount; c++)
        {
          rowData[c] = mDataSource.getData(c, r);
          if (rowData[c] == null)
          {
            missingData = 1;
            break;
          }
        }
        if (missingData == 0)
        {
          if (r == mSelectedRow) {
            graphics.setColor(mSelectForeground);
          } else {
            graphics.setColor(foreground);
          }
          int cellX = startX;
          for (int c = column; c < column + columnCount; c++)
          {
            int columnWidth = getActualColumnWidth(c);
            if (rightToLeft != 0) {
              cellX -= columnWidth;
            }
            // The text area is the column width minus the header padding on both sides. Columns
            // too narrow for any text are skipped, but x still advances.
            int textWidth = columnWidth - mBorderInsets.left - mBorderInsets.right;
            if (textWidth > 0)
            {
              int textX = cellX + mBorderInsets.left;
              int alignment = getColumn(c).alignment;
              // Clips to the cell so that text cannot spill into the next column, then restores
              // the clip for the next cell.
              graphics.clipRect(textX, 0, textWidth, mRowHeight * (row + rowCount));
              String text = rowData[c].toString();
              if (text != null) {
                // The baseline sits one pixel below the row top plus the font's maximum baseline,
                // using one of the two extra pixels in mRowHeight.
                drawString(graphics, alignment, defaultAlignment, text, textX, rowY + mFontMaxBaseLine + 1, textWidth, mPaintContext, mFontMetrics);
              }
              graphics.setClip(clip);
            }
            if (rightToLeft == 0) {
              cellX += columnWidth;
            }
          }
        }
        else if (nullText != null)
        {
          if (r == mSelectedRow) {
            graphics.setColor(mSelectNullFG);
          } else {
            graphics.setColor(mNormalNullFG);
          }
          // Null text spans the full row width minus the padding, and uses the dimmed colors.
          int textWidth = mRowWidth;
          textWidth = textWidth - mBorderInsets.left - mBorderInsets.right;
          graphics.clipRect(mBorderInsets.left, 0, textWidth, mCanvasHeight);
          drawString(graphics, defaultAlignment, defaultAlignment, nullText, mBorderInsets.left, rowY + mFontMaxBaseLine + 1, textWidth, mPaintContext, mFontMetrics);
          graphics.setClip(clip);
        }
      }
    }
    finally
    {
      graphics.setClip(clip);
    }
    // Clears the value references before returning the buffer, so the buffer keeps no data objects
    // alive between paints.
    for (int c = 0; c < mColumnCount; c++) {
      rowData[c] = null;
    }
    synchronized (mRowDataLock)
    {
      mRowData = rowData;
    }
  }
  
  /**
   * Fills the damaged part of the header, then paints one bordered item per visible column with
   * its header text. A filler item covers the space beyond the last column. Coordinates are
   * already translated so that x 0 is the first column.
   */
  private void paintHeader(Graphics graphics)
  {
    Rectangle bounds = graphics.getClip().getBounds();
    graphics.setColor(mHeaderBackground);
    graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
    getColumnCount();
    Rectangle cells = pixelsToCells(bounds.x, 0, bounds.width, 1);
    // Rounds the damaged x range out to whole columns, so painting starts at the left edge of the
    // first visible column.
    Rectangle pixels = cellsToPixels(cells.x, 0, cells.width, 1);
    boolean rightToLeft = getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT;
    int x = pixels.x;
    if (rightToLeft) {
      x += pixels.width;
    }
    getCanvasHeight();
    graphics.setColor(getForeground());
    int defaultAlignment = LocaleUtils.getAlignmentForReadingDirection(getActualReadingDirection());
    int baseLine = mFontMaxBaseLine + mBorderInsets.top;
    Rectangle clipBounds = graphics.getClipBounds();
    int endColumn = cells.x + cells.width;
    for (int c = cells.x; c < endColumn; c++)
    {
      int columnWidth = getActualColumnWidth(c);
      if (rightToLeft) {
        x -= columnWidth;
      }
      int textWidth = columnWidth - mBorderInsets.left - mBorderInsets.right;
      if (textWidth > 0)
      {
        int textX = x + mBorderInsets.left;
        graphics.clipRect(textX, 0, textWidth, mHeaderHeight);
        try
        {
          Object data = mHeaderDataSource.getData(c);
          if (data != null) {
            drawString(graphics, getColumn(c).alignment, defaultAlignment, data.toString(), textX, baseLine, textWidth, mPaintContext, mFontMetrics);
          }
        }
        catch (Exception e) {}
        graphics.setClip(clipBounds);
      }
      mBorderPainter.paint(mPaintContext, graphics, x, 0, columnWidth, mHeaderHeight);
      if (!rightToLeft) {
        x += columnWidth;
      }
    }
    // The filler is as wide as the damaged area plus the padding. It starts where the column loop
    // ended, or left of x 0 in right-to-left mode.
    int fillerWidth = bounds.width + mBorderInsets.left + mBorderInsets.right;
    if (rightToLeft) {
      x = -fillerWidth;
    }
    mBorderPainter.paint(mPaintContext, graphics, x, 0, fillerWidth, mHeaderHeight);
  }
  
  /**
   * Converts a canvas rectangle to cells. The first column is the first one whose right edge
   * passes x, and more columns are counted until the rectangle's right end is covered. With widths
   * 100, 50 and 80, x 120 and width 50 give first column 1 and two columns. If x lies past every
   * column, the first column equals the column count; callers clip this away.
   */
  Rectangle pixelsToCells(int x, int y, int width, int height)
  {
    ImmInsets insets = getScrollInsets();
    x -= insets.left;
    y -= insets.top;
    if (getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT) {
      x = mRowWidth - x - width;
    }
    int firstColumn = mColumnCount;
    int right = 0;
    for (int i = 0; i < mColumnCount; i++)
    {
      right += getActualColumnWidth(i);
      if (right > x)
      {
        firstColumn = i;
        break;
      }
    }
    int columns = 0;
    if (width <= 0)
    {
      columns = 0;
    }
    else
    {
      columns = 1;
      for (int i = firstColumn + 1; (x + width - right > 0) && (i < mColumnCount); i++)
      {
        right += getActualColumnWidth(i);
        columns++;
      }
    }
    // Rows cover every row touched by the range. With 16-pixel rows, y 20 and height 40 give first
    // row 1 and (59 / 16) - 1 + 1 = 3 rows.
    int firstRow = y / mRowHeight;
    int rows = (y + height - 1) / mRowHeight - firstRow + 1;
    return new Rectangle(firstColumn, firstRow, columns, rows);
  }
  
  /**
   * Repaints the focused row whenever focus is gained or lost, so that the dotted focus box
   * appears or disappears.
   */
  protected void processFocusEvent(FocusEvent event)
  {
    boolean hadFocus = hasGlobalFocus();
    super.processFocusEvent(event);
    if (hadFocus != hasGlobalFocus()) {
      repaintRows(mFocusedRow, 1);
    }
  }
  
  /**
   * Moves the focused row or scrolls horizontally for navigation keys, consuming the key events it
   * handles. Each change is applied with repaints frozen, so the scroll and the focus change
   * repaint together.
   */
  protected void processKeyEvent(KeyEvent event)
  {
    super.processKeyEvent(event);
    if ((!isEnabled()) || (event.isConsumed()) || (event.getID() != KeyEvent.KEY_PRESSED)) {
      return;
    }
    Point origin = getCanvasOrigin();
    boolean scrolled = false;
    int focusedRow = mFocusedRow;
    int firstRow = 0;
    int pageRows = mRowCount;
    ImmInsets insets = getScrollInsets();
    // Without a measured row height, the page is treated as all rows starting from row 0.
    if (mRowHeight > 0)
    {
      firstRow = getExposedCells().y;
      pageRows = (getInnerHeight() - insets.top - insets.bottom) / mRowHeight;
    }
    // Example: first visible row 10 with 5 rows per page gives lastRow 14.
    int lastRow = Math.max(firstRow + pageRows - 1, firstRow);
    int newRow = focusedRow;
    int handled = 1;
    switch (event.getKeyCode())
    {
    // Page Up from the last visible row first jumps to the first visible row. From the first
    // visible row it moves up a page less one, so 10 goes to 6. From any other row it moves to the
    // first visible row.
    case KeyEvent.VK_PAGE_UP: 
      if (focusedRow == lastRow) {
        focusedRow = firstRow;
      }
      if (pageRows <= 1)
      {
        newRow = focusedRow - 1;
      }
      else if (focusedRow == firstRow)
      {
        newRow = focusedRow - pageRows + 1;
      }
      else
      {
        newRow = firstRow;
      }
      break;
    // Page Down moves to the last visible row, or, when already there, moves down a page less one,
    // so 14 goes to 18.
    case KeyEvent.VK_PAGE_DOWN: 
      if (pageRows <= 1)
      {
        newRow = focusedRow + 1;
      }
      else if (focusedRow == lastRow)
      {
        newRow = focusedRow + pageRows - 1;
      }
      else
      {
        newRow = lastRow;
      }
      break;
    case KeyEvent.VK_END: 
      newRow = mRowCount - 1;
      break;
    case KeyEvent.VK_HOME: 
      newRow = 0;
      break;
    // Left arrow raises the origin by one maximum character advance, which reveals content further
    // left; right arrow does the reverse.
    case KeyEvent.VK_LEFT: 
      origin.x += mFontMaxAdvance;
      scrolled = true;
      break;
    case KeyEvent.VK_UP: 
      newRow = focusedRow - 1;
      break;
    case KeyEvent.VK_RIGHT: 
      origin.x -= mFontMaxAdvance;
      scrolled = true;
      break;
    case KeyEvent.VK_DOWN: 
      newRow = focusedRow + 1;
      break;
    default: 
      handled = 0;
    }
    if (handled != 0) {
      event.consume();
    }
    // Clamps the new row to 0 through the row count minus 1, then scrolls it into view. Landing
    // exactly on the last visible row also scrolls, making it the first visible row: 14 with first
    // row 10 scrolls down 4 rows.
    if (newRow != focusedRow)
    {
      newRow = Math.max(Math.min(newRow, mRowCount - 1), 0);
      if (newRow < firstRow)
      {
        origin.y += mRowHeight * (firstRow - newRow);
        scrolled = true;
      }
      else if (lastRow < newRow)
      {
        origin.y -= mRowHeight * (newRow - lastRow);
        scrolled = true;
      }
      else if (newRow == lastRow)
      {
        origin.y += mRowHeight * (firstRow - lastRow);
        scrolled = true;
      }
    }
    freezeRepaints();
    try
    {
      if (scrolled) {
        setCanvasOrigin(origin.x, origin.y);
      }
      userSetFocus(newRow);
    }
    finally
    {
      unfreezeRepaints();
    }
  }
  
  /**
   * A press requests focus. When the press lands inside the body area and on an existing row
   * within the row width, that row is focused and selected, and the event is consumed.
   */
  protected void processMouseEvent(MouseEvent event)
  {
    super.processMouseEvent(event);
    if ((!isEnabled()) || (event.isConsumed())) {
      return;
    }
    switch (event.getID())
    {
    case 501: 
      requestFocus();
      if (mRowHeight <= 0) {
        break;
      }
      Point point = event.getPoint();
      Rectangle bounds = getInnerBounds();
      ImmInsets insets = getScrollInsets();
      bounds.x += insets.left;
      bounds.y += insets.top;
      bounds.width -= insets.left + insets.right;
      bounds.height -= insets.top + insets.bottom;
      if (bounds.contains(point))
      {
        Point origin = getCanvasOrigin();
        // Converts the point to canvas coordinates, adding back the scroll offset, so the row
        // index accounts for scrolling.
        point.translate(insets.left - bounds.x - origin.x, insets.top - bounds.y - origin.y);
        int row = (point.y - insets.top) / mRowHeight;
        if ((row >= 0) && (row < mRowCount) && (point.x >= insets.left) && (point.x < mRowWidth - insets.left - insets.right))
        {
          userSetFocus(row);
          event.consume();
        }
      }
    }
  }
  
  /**
   * Moves update the resize target and the cursor; drags resize the column found by the last move.
   */
  protected void processMouseMotionEvent(MouseEvent event)
  {
    super.processMouseMotionEvent(event);
    switch (event.getID())
    {
    case 503: 
      handleMouseMoved(event);
      break;
    case 506: 
      handleMouseDragged(event);
    }
  }
  
  /**
   * Before a font is measured, row geometry is unknown, so the whole canvas is invalidated instead
   * of repainting a rectangle.
   */
  private void repaintCells(int column, int columnCount, int row, int rowCount)
  {
    if (isVisible()) {
      if (mFont == null)
      {
        invalidateCanvas();
      }
      else
      {
        Rectangle rectangle = cellsToPixels(column, row, columnCount, rowCount);
        repaintCanvas(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
      }
    }
  }
  
  private void repaintColumns(int column, int columnCount)
  {
    repaintCells(column, columnCount, 0, mRowCount);
  }
  
  /**
   * Repaints only the top strip of the header's height across the inner width.
   */
  private void repaintHeader()
  {
    repaintInterior(0, 0, getInnerWidth(), mHeaderHeight);
  }
  
  /**
   * Same fallback as repaintCells. Otherwise it repaints full-width row bands below the header
   * inset.
   */
  private void repaintRows(int row, int rowCount)
  {
    if (isVisible()) {
      if (mFont == null)
      {
        invalidateCanvas();
      }
      else
      {
        ImmInsets insets = getScrollInsets();
        repaintCanvas(0, insets.top + row * mRowHeight, mRowWidth, rowCount * mRowHeight);
      }
    }
  }
  
  /**
   * Rows from startIndex onward shift, so everything from there to the new last row is repainted.
   */
  public void rowsAdded(TwoDDataSourceEvent event)
  {
    int startIndex = event.getRowStartIndex();
    int count = event.getRowCount();
    mRowCount += count;
    updateCanvasHeight();
    repaintRows(startIndex, mRowCount - startIndex);
  }
  
  /**
   * Repaints from startIndex to the new last row; the rows after the removed ones have moved up.
   */
  public void rowsRemoved(TwoDDataSourceEvent event)
  {
    int startIndex = event.getRowStartIndex();
    int count = event.getRowCount();
    mRowCount -= count;
    updateCanvasHeight();
    repaintRows(startIndex, mRowCount - startIndex);
  }
  
  /**
   * A null color returns to the look-and-feel default. The normal null-text color is re-blended
   * because it depends on the background.
   */
  public void setBackground(Color color)
  {
    mUserBackground = color;
    UIDefaults defaults = getUIDefaults();
    updateBackground(defaults);
    mNormalNullFG = blendColors(getForeground(), getBackground());
    repaintInterior();
  }
  
  /**
   * Clamps and snaps the requested origin before passing it to the base class. A negative y is
   * rounded to the nearest whole row: with 16-pixel rows, -23 becomes -16 and -25 becomes -32. y
   * is then kept between the inner height minus the canvas height and 0, and x between the inner
   * width minus the row width and 0.
   */
  public void setCanvasOrigin(int x, int y)
  {
    getScrollInsets();
    if ((mRowHeight > 0) && (y < 0)) {
      // snap to the nearest whole row
      y = (mRowHeight / 2 - y) / mRowHeight * -mRowHeight;
    }
    y = Math.min(Math.max(y, getInnerHeight() - mCanvasHeight), 0);
    int innerWidth = getInnerWidth();
    int rightToLeft = getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT ? 1 : 0;
    // In right-to-left mode, a change of inner width resets x to show the right end of the row.
    if (rightToLeft != 0)
    {
      if (innerWidth != mOldInnerWidth) {
        x = innerWidth - mRowWidth;
      }
      mOldInnerWidth = innerWidth;
    }
    int minX = innerWidth - mRowWidth;
    int maxX = 0;
    // When the row is narrower than the view in right-to-left mode, x is pinned to the positive
    // gap, so the columns sit against the right edge.
    if ((rightToLeft != 0) && (minX > 0)) {
      maxX = minX;
    }
    int originX = Math.min(maxX, Math.max(minX, x));
    super.setCanvasOrigin(originX, y);
  }
  
  /**
   * In right-to-left mode, the origin shifts by the width change so the right edge stays in place;
   * an unchanged width only resynchronizes the horizontal adjustable. In left-to-right mode, the
   * canvas height is recomputed after resizing.
   */
  protected void setCanvasSize(int width, int height)
  {
    if (getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT)
    {
      int oldWidth = getCanvasWidth();
      Point origin = getCanvasOrigin();
      freezeRepaints();
      try
      {
        super.setCanvasSize(width, height);
        if (oldWidth != width)
        {
          origin.x -= width - oldWidth;
          setCanvasOrigin(origin.x, origin.y);
        }
        else
        {
          Adjustable adjustable = getHAdjustable();
          if ((adjustable != null) && (getProxyConfigurer() == null)) {
            adjustable.setValue(getHValueOfOffset(getCanvasOriginX()));
          }
        }
      }
      finally
      {
        unfreezeRepaints();
      }
    }
    else
    {
      super.setCanvasSize(width, height);
      updateCanvasHeight();
    }
  }
  
  /**
   * The alignment codes are those handled by drawString. Only that column is repainted.
   */
  public void setColumnAlignment(int column, int alignment)
  {
    getColumn(column).alignment = alignment;
    repaintColumns(column, 1);
  }
  
  /**
   * Replaces the column's contribution to mRowWidth. A negative width reverts the column to the
   * default width, and no check against zero is made here.
   */
  public void setColumnWidth(int column, int width)
  {
    freezeRepaints();
    try
    {
      mRowWidth -= getActualColumnWidth(column);
      getColumn(column).width = width;
      mRowWidth += getActualColumnWidth(column);
      invalidateCanvas();
    }
    finally
    {
      unfreezeRepaints();
    }
  }
  
  /**
   * Negative widths become 0. Only columns still using the default change mRowWidth: going from
   * 128 to 100 with two such columns reduces it by 56.
   */
  public void setDefaultColumnWidth(int width)
  {
    width = Math.max(width, 0);
    int delta = width - mDefaultColumnWidth;
    if (delta == 0) {
      return;
    }
    mDefaultColumnWidth = width;
    for (int i = 0; i < mColumnCount; i++) {
      if (getColumn(i).width < 0) {
        mRowWidth += delta;
      }
    }
    invalidateCanvas();
  }
  
  /**
   * setCanvasOrigin may clamp or snap the result, so near the end of the list the requested row
   * may not end up at the top.
   */
  public void setFirstRowOnScreen(int row)
  {
    setCanvasOrigin(getCanvasOriginX(), -row * mRowHeight);
  }
  
  /**
   * Repaints the old and new rows together and, once an accessible context exists, reports the
   * accessible children at those indexes as the old and new active descendant.
   */
  public void setFocusedRow(int row)
  {
    if (row != mFocusedRow)
    {
      int oldRow = mFocusedRow;
      mFocusedRow = row;
      freezeRepaints();
      try
      {
        repaintRows(oldRow, 1);
        repaintRows(row, 1);
      }
      finally
      {
        unfreezeRepaints();
      }
      AccessibleContext context = accessAccessibleContext();
      if (context != null) {
        fireAccessiblePropertyChange("AccessibleActiveDescendant", oldRow >= 0 ? context.getAccessibleChild(oldRow) : null, row >= 0 ? context.getAccessibleChild(row) : null);
      }
    }
  }
  
  /**
   * Measures the new font at once. A changed font invalidates the canvas, since row and header
   * heights depend on it.
   */
  public void setFont(Font font)
  {
    freezeRepaints();
    try
    {
      Font oldFont = mFont;
      super.setFont(font);
      updateFontMetrics();
      if (oldFont != mFont) {
        invalidateCanvas();
      }
    }
    finally
    {
      unfreezeRepaints();
    }
  }
  
  /**
   * A null color returns to the look-and-feel default. The normal null-text color is re-blended
   * because it depends on the foreground.
   */
  public void setForeground(Color color)
  {
    mUserForeground = color;
    UIDefaults defaults = getUIDefaults();
    updateForeground(defaults);
    mNormalNullFG = blendColors(getForeground(), getBackground());
    repaintInterior();
  }
  
  /**
   * A null color returns to the look and feel's control color. This method does not trigger a
   * repaint.
   */
  public void setHeaderBackground(Color color)
  {
    mUserHeaderBackground = color;
    if (color != null) {
      mHeaderBackground = color;
    } else {
      mHeaderBackground = getLookAndFeel().getDefaults(mPaintContext).getColor(LookAndFeel.CONTROL);
    }
  }
  
  /**
   * Recomputes the header height, which is 0 when hidden, and the canvas height.
   */
  public void setHeaderVisible(boolean visible)
  {
    mHeaderVisible = visible;
    updateCanvasHeight();
  }
  
  /**
   * An empty string is stored as null, so rows with missing cells are left blank rather than drawn
   * with empty text.
   */
  public void setNullText(String text)
  {
    mNullText = text;
    if ("".equals(mNullText)) {
      mNullText = null;
    }
    repaintInterior();
  }
  
  /**
   * In read-only mode, user navigation moves only the focus and never the selection; see
   * userSetFocus.
   */
  public void setReadOnly(boolean readOnly)
  {
    if (readOnly != mReadOnly)
    {
      mReadOnly = readOnly;
      repaintInterior();
    }
  }
  
  /**
   * Re-blends the selected null-text color and repaints only the selected row.
   */
  public void setSelectBackground(Color color)
  {
    mUserSelectBackground = color;
    UIDefaults defaults = getUIDefaults();
    updateSelectBackground(defaults);
    mSelectNullFG = blendColors(mSelectForeground, mSelectBackground);
    repaintRows(mSelectedRow, 1);
  }
  
  /**
   * Re-blends the selected null-text color and repaints only the selected row.
   */
  public void setSelectForeground(Color color)
  {
    mUserSelectForeground = color;
    UIDefaults defaults = getUIDefaults();
    updateSelectForeground(defaults);
    mSelectNullFG = blendColors(mSelectForeground, mSelectBackground);
    repaintRows(mSelectedRow, 1);
  }
  
  /**
   * Repaints the old and new rows, then reports a change of accessible selection.
   */
  public void setSelectedRow(int row)
  {
    if (row != mSelectedRow)
    {
      int oldRow = mSelectedRow;
      mSelectedRow = row;
      freezeRepaints();
      try
      {
        repaintRows(oldRow, 1);
        repaintRows(row, 1);
      }
      finally
      {
        unfreezeRepaints();
      }
      fireAccessiblePropertyChange("AccessibleSelection", Boolean.FALSE, Boolean.TRUE);
    }
  }
  
  /**
   * Always throws, because the top inset must equal the header height; layoutCanvas sets it
   * through the base method.
   */
  public final void setVScrollInsets(int top, int bottom)
  {
    throw new IllegalArgumentException("Don't call me!");
  }
  
  private void updateBackground(UIDefaults defaults)
  {
    mDefaultBackground = defaults.getColor(LookAndFeel.TEXT);
    if (mUserBackground == null) {
      super.setBackground(mDefaultBackground);
    }
  }
  
  /**
   * Canvas height is the rows plus the header plus the remainder of the body height modulo the row
   * height. With 16-pixel rows, 30 rows, inner height 200 and header 20: 480 + 180 % 16 (4) + 20 =
   * 504. The lowest origin is then 200 - 504 = -304, exactly 19 rows, so scrolling to the end
   * stays row-aligned. The canvas is invalidated only when a height changes.
   */
  private void updateCanvasHeight()
  {
    int oldCanvasHeight = mCanvasHeight;
    int oldHeaderHeight = mHeaderHeight;
    if (mHeaderVisible) {
      mHeaderHeight = (mFontMaxHeight + mBorderInsets.top + mBorderInsets.bottom);
    } else {
      mHeaderHeight = 0;
    }
    mCanvasHeight = (mRowHeight * mRowCount);
    if (mRowHeight > 0) {
      mCanvasHeight += Math.max(0, getInnerHeight() - mHeaderHeight) % mRowHeight;
    }
    mCanvasHeight += mHeaderHeight;
    if ((mCanvasHeight != oldCanvasHeight) || (mHeaderHeight != oldHeaderHeight)) {
      invalidateCanvas();
    }
  }
  
  /**
   * Runs only when the component's font object differs from the cached one. It derives the
   * baseline (leading plus maximum ascent), the full height (plus maximum descent) and the row
   * height, then recomputes the canvas height.
   */
  private void updateFontMetrics()
  {
    Font font = getFont();
    if (font != mFont)
    {
      mFont = font;
      mFontMetrics = getFontMetrics(mFont);
      mFontMaxAdvance = mFontMetrics.getMaxAdvance();
      mFontMaxBaseLine = (mFontMetrics.getLeading() + mFontMetrics.getMaxAscent());
      mFontMaxHeight = (mFontMaxBaseLine + mFontMetrics.getMaxDescent());
      mRowHeight = (mFontMaxHeight + 2);
      updateCanvasHeight();
    }
  }
  
  private void updateForeground(UIDefaults defaults)
  {
    mDefaultForeground = defaults.getColor(LookAndFeel.TEXT_TEXT);
    if (mUserForeground == null) {
      super.setForeground(mDefaultForeground);
    }
  }
  
  private void updateSelectBackground(UIDefaults defaults)
  {
    if (mUserSelectBackground == null) {
      mSelectBackground = defaults.getColor(LookAndFeel.TEXT_HIGHLIGHT);
    }
  }
  
  private void updateSelectForeground(UIDefaults defaults)
  {
    if (mUserSelectForeground == null) {
      mSelectForeground = defaults.getColor(LookAndFeel.TEXT_HIGHLIGHT_TEXT);
    }
  }
  
  /**
   * Reloads look-and-feel colors where the caller set none, rebuilds the header border painter and
   * its padding, and refreshes the layout. The padding must exist before updateCanvasHeight and
   * painting use it.
   */
  protected void updateUI(LookAndFeel lookAndFeel)
  {
    super.updateUI(lookAndFeel);
    UIDefaults defaults = lookAndFeel.getDefaults(mPaintContext);
    if ((mUserForeground == null) || (mUserBackground == null))
    {
      updateForeground(defaults);
      updateBackground(defaults);
      mNormalNullFG = blendColors(getForeground(), getBackground());
    }
    if (mUserHeaderBackground == null) {
      mHeaderBackground = defaults.getColor(LookAndFeel.CONTROL);
    }
    if ((mUserSelectForeground == null) || (mUserSelectBackground == null))
    {
      updateSelectForeground(defaults);
      updateSelectBackground(defaults);
      mSelectNullFG = blendColors(mSelectForeground, mSelectBackground);
    }
    mSelectedFocusColor = defaults.getColor(LookAndFeel.SELECTED_FOCUS);
    // The look and feel named "Oracle" uses its own header painter, with 5 extra pixels of
    // horizontal padding on each side.
    if (lookAndFeel.getName().equalsIgnoreCase("Oracle"))
    {
      mBorderPainter = new OracleHeaderItemPainter(true, false, false);
      mBorderInsets = mBorderPainter.getInsets(mPaintContext);
      mBorderInsets = new ImmInsets(mBorderInsets.top, mBorderInsets.left + 5, mBorderInsets.bottom, mBorderInsets.right + 5);
    }
    else
    {
      mBorderPainter = new GenericHeaderItemPainter();
      mBorderInsets = mBorderPainter.getInsets(mPaintContext);
    }
    freezeRepaints();
    try
    {
      if (mFont == null) {
        updateFontMetrics();
      }
      updateCanvasHeight();
      repaintInterior();
    }
    finally
    {
      unfreezeRepaints();
    }
  }
  
  /**
   * Does nothing when the row is already focused, even if the selection differs. Otherwise it
   * selects the row (unless read-only) and then focuses it, with one combined repaint.
   */
  private void userSetFocus(int row)
  {
    if (mFocusedRow == row) {
      return;
    }
    freezeRepaints();
    try
    {
      if (!mReadOnly) {
        setSelectedRow(row);
      }
      setFocusedRow(row);
    }
    finally
    {
      unfreezeRepaints();
    }
  }
  
  /**
   * Per-column state. Width -1 means the default width, alignment 0 means the reading direction's
   * default, and isResizeable is set by getResizeableColumn.
   */
  private static class Column
  {
    int width = -1;
    int alignment = 0;
    boolean isResizeable = false;
    
    Column() {}
  }
}
