package oracle.ewt.lwAWT.lwText;

import java.awt.AWTEvent;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.im.InputMethodRequests;
import java.io.IOException;

import oracle.ewt.EwtComponent;
import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.graphics.ColorUtils;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwText.im.InputMethodManager;
import oracle.ewt.scrolling.ScrollableException;
import oracle.ewt.util.InputEventUtils;
import oracle.ewt.util.StringUtils;
import oracle.ewt.util.stringFilter.IdentityStringFilter;
import oracle.ewt.util.stringFilter.StringFilter;

/**
 * A base class for text components such as LWTextField.
 */
public abstract class LWCommonText extends LWTextComponent
{
  public static final int ALIGNMENT_DEFAULT = 0;
  public static final int ALIGNMENT_LEFT    = 1;
  /**
   * Align text to the right of the component.
   */
  public static final int ALIGNMENT_RIGHT   = 2;
  /** Align text in the center of the component. */
  public static final int ALIGNMENT_CENTER  = 3;

  /**
   * Returns the set value StringFilter.
   * @return the set value StringFilter. If not previously set, then
   * returns the identity StringFilter.
   */
  public StringFilter getValueStringFilter()
  {
    return (_valueFilter);
  }

  /**
   * Returns the minimum size, which defaults to the preferred size.
   */
  public Dimension getMinimumSize()
  {
    return (getPreferredSize());
  }

  /** @return whether the component can be scrolled horizontally */
  public boolean isHScrollable()
  {
    return true;
  }

  /** @return horizontal adjustable attached to the component */
  public Adjustable getHAdjustable()
  {
    return _hAdjustable;
  }

  /** Attach horizontal adjustable to the component. Throws if 
   * horizontal scrolling isn't supported or an adjustable is already attached
   */
  public void attachHAdjustable(Adjustable hAdjustable)
    throws ScrollableException
  {
    if ( isHScrollable() && _hAdjustable == null )
      _hAdjustable = hAdjustable;
    else
      throw new ScrollableException();
  }

  /** Dettach adjustable from the component. Adjustables other than the
   * horizontal one are passed to the superclass
   */
  public void detachAdjustable(Adjustable adjustable)
    throws ScrollableException
  {
    if ( adjustable == _hAdjustable )  _hAdjustable = null;
    else                               super.detachAdjustable(adjustable);
  }

  /**
   * {@inheritDoc}
   */
  public boolean isOKToPaste(Transferable data)
  {
    if (super.isOKToPaste(data))
    {
      try
      {
        String  textToInsert = getPasteString(data);
        int     endSel = getSelectionStart() + getTextLength();
        int     startSel = getSelectionEnd();
        boolean canFit = ((endSel + textToInsert.length() - startSel
                           <= getMaximumChars()));

        return canFit;
      }
      catch (UnsupportedFlavorException ex)
      {
        // The data doesn't contain any flavors that what we can paste.
      }
      catch (IOException ex)
      {
        // The data wasn't available
      }
    }

    return false;
  }

  /**
   * Get the Bit flags that describe repainting needed by this component.
   * See the base LWComponent class for other flags.
   */
  protected int getRepaintFlags()
  {
    return super.getRepaintFlags() | 0x800 | 0x4000;
  }

  /**
   * Handles editing, caret movement and reading direction keys.
   */
  protected void processKeyEvent(KeyEvent evt)
  {
    super.processKeyEvent(evt);

    boolean keyPressed;
    boolean keyTyped;
    boolean keyReleased;
    int     modifiers = InputEventUtils.getMods(evt);

    if (Toolkit.getDefaultToolkit().
        getMenuShortcutKeyMask() == InputEvent.META_MASK)
    {
      // Ignore events with the meta key held down
      if ((modifiers & InputEvent.META_MASK) != 0)
      {
        return;
      }          
    }
    else
    {
      // Ignore events with ALT held down but not CTRL
      if (((modifiers & InputEvent.ALT_MASK) != 0) && 
          ((modifiers & InputEvent.CTRL_MASK) == 0))
      {
        return;
      }          
    }
             
    if (evt.isConsumed())
      return;

    int     eventID = evt.getID();

    keyPressed =   (eventID == KeyEvent.KEY_PRESSED);
    keyTyped =     (eventID == KeyEvent.KEY_TYPED);
    keyReleased =  (eventID == KeyEvent.KEY_RELEASED);

    boolean consume = false;
    int keyCode = evt.getKeyCode();
    char ch;

    switch (keyCode)
    {
    case KeyEvent.VK_BACK_SPACE:
    case KeyEvent.VK_DELETE:
      if (keyPressed)
      {
        if (deleteText(keyCode == KeyEvent.VK_BACK_SPACE))
        {
          processEvent(new TextEvent(this, TextEvent.TEXT_VALUE_CHANGED));        
        }
      }
      consume = true;
      break;

    case KeyEvent.VK_RIGHT:
    case KeyEvent.VK_LEFT:
      if (keyPressed)
      {
        int xOffset = (keyCode == KeyEvent.VK_LEFT) ? -1 : 1;

        // reading direction 2 is right to left
        if (getActualReadingDirection() == 2)
          xOffset *= -1;
        _moveCursorXRelative(xOffset, evt.isShiftDown(), evt.isControlDown());
      }
      consume = true;
      break;
    }

    // Now check to see whether this needs to be inserted as a new character:
    ch = translateKeyChar(evt.getKeyChar());

    if (ch != StringUtils.CHAR_UNDEFINED)
    {
      Rectangle damage = null;
      int       startSel = getSelectionStart();
      int       endSel = getSelectionEnd();

      // If we can add another character: do so.
      if (keyTyped && isEditable() &&
          (getMaximumChars() >= getTextLength() + 1 + 
           (startSel - endSel)))
      {
        damage = replaceRangeDamage(String.valueOf(ch), startSel, endSel, true);
        
        if (damage != null)
          paintText(damage, true);

        deliverTextChangedIfNecessary(damage);
      }
      // Else beep if a key was typed, 
      // but ignore keys during key press & release
      else if (keyTyped)
      {
        Toolkit.getDefaultToolkit().beep();
      }

      // Leave CTRL combinations without ALT on press and release
      // to other handlers
      if (keyTyped || !evt.isControlDown() || evt.isAltDown())
      {
        consume = true;
      }
    }

    // Hot keys for switching the direction!
    if ((keyCode == KeyEvent.VK_SHIFT) && evt.isControlDown() ||
        (keyCode == KeyEvent.VK_CONTROL) && evt.isShiftDown())
    {
      // First, always consume so noone else gets it:
      consume = true;

      if (keyReleased)
      {
        _toggleDirection();
      }
    }

    if (consume)
      evt.consume();
  }

  protected String paramString()
  {
    String str = super.paramString() + ", " + getColumns() + " columns";


    StringFilter  valueFilter = getValueStringFilter();

    if ((valueFilter != null) &&
        (valueFilter != this) &&
        (valueFilter != IdentityStringFilter.getStringFilter()))
    {
      str += ", " + valueFilter.toString();
    }

    int max = getMaximumChars();

    if (max != Integer.MAX_VALUE)
      str += ", " + max + " characters max";

    int alignment = getActualAlignment();

    if (alignment != ALIGNMENT_LEFT)
    {
      String position;

      if (alignment == ALIGNMENT_RIGHT)
        position = "right";
      else
        position = "center";

      str += ", " + position + " aligned";
    }

    return str;
  }


  // ============ ============ ============ ============
  // Start: (Abstract) Low Level Implementation Methods
  // ============ ============ ============ ============

  /**
   * Calculate the TextPosition from the specified canvase coordinates.
   * 
   * @param x the x canvas coordinate.
   * @param y the y canvas coordinate.
   * @return the calculated <code>TextPosition</code> from the given canvase 
   * coordinates.
   */

  abstract TextPosition canvasToPosition(int x, int y);

  /**
   * Record position for drop. A null position means that there is
   * no valid drop location anymore.
   */
  void setDropPosition(TextPosition textPosition )
  {
    TextPosition lastDropPosition = _dropPos;

    _dropPos = textPosition;

    // We need to damage only the difference between the
    // last painted selection and the selection we are setting.
    Rectangle damage = null;

    if (textPosition != null)
    {
      Point canvasOrigin = scrollSelectionIntoView(textPosition);

      if (canvasOrigin != null)
        setCanvasOrigin(canvasOrigin.x, canvasOrigin.y);

      // We actually care if this position differs?
      if (lastDropPosition != null)
      {
        if (lastDropPosition.getIndex() != textPosition.getIndex())
        {
          damage = getSelectionBounds(lastDropPosition, textPosition);
        }
      }
      // No previous drop point, initialize it
      else
      {
        damage = getSelectionBounds(textPosition, textPosition);

      }
    }
    else
    {
      // The last drop is not valid anymore, scroll back to the
      // selection start
      TextPosition newSelectionPos = getSelectionStartPos();

      if (newSelectionPos != null)
      {
        Point canvasOrigin = scrollSelectionIntoView(newSelectionPos);

        if (canvasOrigin != null)
          setCanvasOrigin(canvasOrigin.x, canvasOrigin.y);

      }

      if (lastDropPosition != null)
      {
        // damage contribution from the previous location
        damage = getSelectionBounds(lastDropPosition, lastDropPosition);
      }
    }

    // mark the damage if the valid position is specified
    if (damage != null)
    {
      repaintCanvas(damage.x,
                    damage.y,
                    damage.width,
                    damage.height);
    }
  }

  TextPosition getDropPosition()
  {
    return _dropPos;
  }

  abstract boolean _isBIDIEnabled();

  /**
   * Finds the word boundary when clicking between characters or while
   * using ctrl+left/right arrow keys.
   * @param position position where to start search from
   * @param right true for right, false for left
   * @return the position of the word/character boundary nearest to
   * the supplied position
   */
  abstract int findWordBoundary(int position, boolean right);

  /**
   * Translates the key character for this component.
   * Returns StringUtils.CHAR_UNDEFINED for characters that must not be
   * inserted as text.
   *
   * @param c the character
   * @return the translated version
   */
  char translateKeyChar(char c)
  {
    switch (c)
    {
      // cut/copy/paste
      case '\u0003':
      case '\u0016':
      case '\u0018':
      return StringUtils.CHAR_UNDEFINED;
      case '\b': 
      case 127: return (isEditable()) ? StringUtils.CHAR_UNDEFINED : c;
      default:
        // Newline is kept, other control characters are dropped

        if (c == '\n')
          return c;
        else if (Character.isISOControl(c))
          return StringUtils.CHAR_UNDEFINED;
    }

    return c;
  }

  static int findWordStart(char[] chars, int start)
  {
    int length = chars.length;

    if ((start <= 0) || (length == 0))
      return 0;
    
    // Weird case if we click after the last character in the text.
    if (start > length)
      start = length;

    // We need zero-based indexes, so go ahead and decrement now.
    start--;
    
    while (start >= 0)
    {
      if (!Character.isLetterOrDigit(chars[start]))
        break;

      // Looks like we'll move to the next position:
      start--;
    }

    return start + 1;
  }

  static int findWordEnd(char[] chars, int end)
  {
    if (end < 0)
      return 0;

    int length = chars.length;

    if (end >= length)
      return length;
    
    while (end < length)
    {
      if (!Character.isLetterOrDigit(chars[end]))
      {
        // *Don't* increment "end" in case the character
        // at this position happens to be the first character
        // of a word:
        return end;
      }

      // Now go to the next position, as promised.
      end++;
    }

    return end;
  }

  /**
   * Grow the selection based on an anchored selection.
   */
  synchronized void growSelection(TextPosition position)
  {
    TextPosition anchor;
    TextPosition selStart;
    TextPosition selEnd;

    if (isSelectionAnchoredAtStart())
      anchor = getSelectionStartPos();
    else
      anchor = getSelectionEndPos();

    selStart = anchor;
    selEnd = position;
    
    if (selStart.getIndex() > selEnd.getIndex())
    {
      // Swap em:
      TextPosition tmp = selStart;

      selStart = position;
      selEnd = tmp;
    }

    select(selStart, selEnd, position);
    
    // Make sure we remember where we launched from:
    if (anchor != selStart)
      setSelectionAnchoredAtStart(false);
  }

  /**
   * Deletes text upstream or downstream.
   * @return whether text was deleted
   */
  boolean deleteText(boolean upstream)
  {
    Rectangle damage = null;

    synchronized (this)
    {
      // Nothing to delete if we're already at the beginning when we hit
      // BS, or if we're at the end when we hit DEL.
      int   length = getTextLength();

      if (length == 0 || !isEditable())
        return false;

      // If there is a selection region, delete it;
      // else BS deletes the character before the caret
      // and DEL the character after the caret
      int     startSel = getSelectionStart();
      int     endSel = getSelectionEnd();

      if (startSel == endSel)
      {
        if ((upstream && startSel == 0) || (!upstream && (endSel == length)))
          // nothing to do
          return false;

        if (upstream)
          startSel--;
        else
          endSel++;
      }

      damage = replaceRangeDamage(null, startSel, endSel, false);
    }

    if (damage != null)
      paintText(damage, true);

    return true;
  }

  Color __getDisabledTextColor()
  {
    UIDefaults  uiDefaults = getUIDefaults();
    Color       textColor = uiDefaults.getColor(LookAndFeel.TEXT_INACTIVE_TEXT);

    if (getFill() != getUI().getDefaultFill(this))
    {
      final int   luminanceThreshold = 20;
      int         luminanceDiff = ColorUtils.getApproximateLuminance(
        getBackground()) - ColorUtils.getApproximateLuminance(textColor);
      boolean     isDark = luminanceDiff <= luminanceThreshold;

      if (isDark)
        luminanceDiff *= -1;

      final int   contrastThreshold = 100;

      // If the colors are too similar, adjust the text color:
      if (luminanceDiff < contrastThreshold)
      {
        textColor = uiDefaults.getColor(isDark ? LookAndFeel.NORMAL_INTENSITY : 
                                        LookAndFeel.VERY_DARK_INTENSITY);
      }
    }

    return textColor;
  }

  /**
   * @return the filtered string that will be used by replaceRange
   */
  String replaceRangeFilter(String value, int start, int end)
  {
    value = getValueStringFilter().convertString(value);

    int   maxChars = getMaximumChars();
    int   notToInsert = getTextLength() + value.length() - (end - start);

    // Chop the value so that the text does not exceed the maximum
    if (notToInsert > maxChars)
    {
      int       test = getTextLength() - (end - start);
      int       chop = maxChars - test;

      value = value.substring(0, chop);
    }

    return value;
  }

  // ============ ============ ============ ============
  // Start: Private Methods
  // ============ ============ ============ ============

  private void _toggleDirection()
  {
    // If BIDI is not enabled, do nothing
    if (!_isBIDIEnabled())
    {
      return;
    }

    // 2 is right to left, 1 is left to right
    if (getActualReadingDirection() == 2)
    {
      setReadingDirection(1);
    }
    else
    {
      setReadingDirection(2);
    }
  }


  /*
   * Initialize this class.
   *
   * @param numColumns the number of columns to use to calculate
   *		the preferred width.  
   */
  private void _init(int numColumns)
  {
    if (numColumns < 0)
      throw new IllegalArgumentException("columns must be >= 0");

    _columns = numColumns;

    // Listen to key and focus events:
    enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
  }

  void _moveCursorAbsolute(TextPosition newPos, boolean highlighting)
  {
    if (highlighting)
      growSelection(newPos);
    else
      setCaretPosition(newPos);
  }

  private void _moveCursorXRelative(int xOffset, boolean highlighting, 
                                    boolean seekingWords)
  {
    int       newPosition;
    int       end;
    TextPosition pos = isSelectionAnchoredAtStart() ? getSelectionEndPos() : getSelectionStartPos();

    // Always assume the nearest character
    if (!seekingWords)
    {
      newPosition = pos.getIndex() + xOffset;
    }
    else
    {
      boolean   right = (xOffset > 0);

      newPosition = findWordBoundary(pos.getIndex(), right);
    }

    // Clamp to the text range:
    if (newPosition < 0)
      newPosition = 0;

    end = getTextLength();

    if (newPosition > end)
      newPosition = end;

    _moveCursorAbsolute(getPosition(newPosition), highlighting);
  }

  protected LWCommonText()
  {
    this(_DEFAULT_COLUMNS);
  }

  protected LWCommonText(int columns)
  {
    _init(columns);
    _imeMgr = new InputMethodManager(this);
  }

  public void setColumns(int columns)
  {
    if (columns < 0)
      throw new IllegalArgumentException("columns less than zero.");

    if (_columns != columns)
    {
      _columns = columns;
      invalidate();
    }
  }

  public int getColumns()
  {
    return (_columns);
  }


  /** 
   * Set the maximum chars that can be stored in this field.<br>
   * Default is Integer.MAX_VALUE
   * @param maxChars the capacity
   */
  public void setMaximumChars(int maxChars)
  {
    if (maxChars < 0)
      throw new IllegalArgumentException("maximumChars must be >= 0");

    if (_maximumChars != maxChars)
    {
      _maximumChars = maxChars;

      // Trim the input if necessary:
      if (maxChars < getTextLength())
      {
        setText(getText().substring(0, maxChars));
      }
    }
  }

  /**
   * @return the maximum chars that can be stored
   */
  public int getMaximumChars()
  {
    return (_maximumChars);
  }

  /**
   * Set the value string filter to apply to a string value
   * after the string is edited.<br>
   * Default is the identity filter.
   * @param newStringFilter the string filter
   */
  public void setValueStringFilter(StringFilter newStringFilter)
  {
    if (newStringFilter == null)
      newStringFilter = IdentityStringFilter.getStringFilter();

    if (_valueFilter != newStringFilter)
    {
      _valueFilter = newStringFilter;

      setText(getText());
    }
  }

  // ============ ============ ============ ============
  // Start: Fields
  // ============ ============ ============ ============
  private transient boolean _validTextLayout = false;

  public synchronized void invalidateTextLayout()
  {
    _validTextLayout = false;
  }

  public synchronized void validateTextLayout()
  {
    _validTextLayout = true;
  }

  public boolean isValidTextlayout()
  {
    return _validTextLayout;
  }
  
  /*
   * Returns the input method requests of this text component.
   */
  public InputMethodRequests getInputMethodRequests()
  {
    return _imeMgr.getInputMethodRequests();
  }

  InputMethodManager getInputMethodManager()
  {
    return _imeMgr;
  }

  /**
   * Default value of columns that can be shown by a text component.
   */
  private static final int  _DEFAULT_COLUMNS = 20;
  private StringFilter _valueFilter = 
      IdentityStringFilter.getStringFilter();
  private int               _maximumChars = Integer.MAX_VALUE;
  private int               _columns;
  private Adjustable        _hAdjustable;
  private TextPosition _dropPos; // the position where a drop would occur
  private InputMethodManager _imeMgr;
}
