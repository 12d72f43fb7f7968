/*
 * Breaks a label's text into display lines and caches each line's display string, pixel width and
 * paragraph flags, plus the widest line width. The owning MultiLineLabel supplies the text,
 * wrapper, wrap width and font metrics. Each change goes through _invalidate, which resets the
 * cache and tells the label to invalidate its canvas. Readers call _validate, which, once metrics
 * exist, splits the text at newlines and has the TextWrapper call addLine back for every line.
 */
package oracle.ewt.multiLineLabel;

import java.awt.FontMetrics;
import java.util.Locale;

import oracle.ewt.textWrapper.PreferredWrapInfo;
import oracle.ewt.textWrapper.TextWrapper;
import oracle.ewt.util.StringUtils;

// -----------------------------------------------------------------------------
class LabelGeometry
  implements PreferredWrapInfo
{
  LabelGeometry(
    MultiLineLabel label,
    TextWrapper    wrapper,
    String         text)
  {
    this(label, wrapper, text, null, 0, false);
  }

  LabelGeometry(
    MultiLineLabel label,
    TextWrapper    wrapper,
    String         text,
    FontMetrics    metrics,
    int            wrapWidth,
    boolean        preferred)
  {
    if (label == null)
      throw new IllegalArgumentException("Null MultiLineLabel");

    if (wrapper == null)
      throw new IllegalArgumentException("Null TextWrapper");

    if (wrapWidth < 0)
      throw new IllegalArgumentException("Null Paragraph wrapper");

    _label      = label;
    _text       = text;
    _wrapper    = wrapper;
    _metrics    = metrics;
    _wrapWidth  = wrapWidth;
    _preferred  = preferred;
    // Setting the state to valid first makes _invalidate take its reset path, which zeroes the
    // counts and notifies the label.
    _isValid    = true;
    _invalidate();
  }

  /**
   * Wrapper callback for one line: the offsets index into the paragraph string, and null text
   * stores a blank line for an empty paragraph. The substring is converted for the label's locale
   * and reading direction before it is measured.
   */
  public boolean addLine(
    String text,
    int    beginOffset,
    int    endOffset)
  {
    LineInfo info = _getNextLineInfo();

    if (text == null)
    {
      info.text          = null;
      info.pixelWidth    = 0;
      info.isNotWrapped  = true;
    }
    else
    {
      info.text          = StringUtils.getDisplayString(
                             text.substring(beginOffset, endOffset),
                             getLocale(),
                             _label.getActualReadingDirection());

      info.pixelWidth    = getFontMetrics().stringWidth(info.text);

      if (_maxPixelWidth < info.pixelWidth)
        _maxPixelWidth = info.pixelWidth;

      // For example, offsets 6 to 11 of an 11-character paragraph mark its last line, so that line
      // is not wrapped.
      info.isNotWrapped  = (endOffset == text.length());
    }

    // The slot just taken is at _topLineInfoIndex-1, so the previous line sits at
    // _topLineInfoIndex-2.
    LineInfo previousInfo = _getPreviousLineInfo();
    info.isNewParagraph = ( previousInfo == null || previousInfo.isNotWrapped );

    return true;
  }

  public int getWrapWidth()
  {
    return _wrapWidth;
  }

  public FontMetrics getFontMetrics()
  {
    return _metrics;
  }

  public Locale getLocale()
  {
    return _label.getLocale();
  }

  public int getMaxPixelWidth()
  {
    _validate();

    return _maxPixelWidth;
  }

  public int getLineCount()
  {
    _validate();

    return _topLineInfoIndex;
  }

  /**
   * Copies into the caller's object so one LineInfo can be reused. It does not validate, returns
   * null while the geometry is stale, and index must be below getLineCount.
   */
  public LineInfo getLineInfo(
    int       index,
    LineInfo  info)
  {
    if (!_isValid)
      return null;

    _lineInfos[index].copy(info);
    return info;
  }

  public boolean isCalculatingPreferred()
  {
    return _preferred;
  }


// ---    Package protected methods
  // ---------------------------------------------------------------------------
  protected boolean isValid()
  {
    return _isValid;
  }


// ---    Package protected methods
  // ---------------------------------------------------------------------------
  void _setText(String text)
  {
    if (_text != text)
    {
      _text = text;
      _invalidate();
    }
  }

  String _getText()
  {
    return _text;
  }

  void _setTextWrapper(TextWrapper wrapper)
  {
    if (_wrapper != wrapper)
    {
      _wrapper = wrapper;
      _invalidate();
    }
  }

  TextWrapper _getTextWrapper()
  {
    return _wrapper;
  }

  void _setWrapWidth(int wrapWidth)
  {
    if (_wrapWidth != wrapWidth)
    {
      _wrapWidth = wrapWidth;
      _invalidate();
    }
  }

  void _setFontMetrics(FontMetrics metrics)
  {
    if (metrics != _metrics)
    {
      _metrics = metrics;
      _invalidate();
    }
  }

  /**
   * The first check skips locking when the geometry is already invalid. The recheck under the lock
   * lets only one caller reset the state, and the label is notified after the lock is released.
   */
  void _invalidate()
  {
    if (_isValid)
    {
      boolean invalidated = false;

      synchronized (this)
      {
        if (_isValid)
        {
          invalidated    = true;
          _isValid       = false;
          _topLineInfoIndex = 0;
          _maxPixelWidth = 0;
        }
      }

      if (invalidated)
        _label.invalidateMultiLineLabelCanvas();
    }
  }

  /**
   * Without metrics, line widths cannot be measured, so the geometry stays invalid.
   */
  synchronized void _validate()
  {
    if (!_isValid && _metrics != null)
    {
      _wrapText();
      _isValid = true;
    }
  }


// ---    Private methods
  // ---------------------------------------------------------------------------
  private LineInfo _getPreviousLineInfo()
  {
    if (_topLineInfoIndex > 1)
      return _lineInfos[_topLineInfoIndex - 2];
    else
      return null;
  }

  /**
   * Reuses a slot left from an earlier wrap when one exists; otherwise it grows the array by one
   * entry and fills that entry with a fresh LineInfo.
   */
  private LineInfo _getNextLineInfo()
  {
    if (_lineInfos == null || _topLineInfoIndex == _lineInfos.length)
    {
      _lineInfos = LineInfo._reallocExact(_lineInfos, _topLineInfoIndex+1);
      _lineInfos[_topLineInfoIndex] = new LineInfo();
    }

    LineInfo info = _lineInfos[_topLineInfoIndex];
    _topLineInfoIndex++;

    return info;
  }

  /**
   * For "a\n\nb" this wraps "a", adds a blank line for the empty middle paragraph, then wraps "b".
   * Empty text yields one blank line, and a trailing newline adds none.
   */
  private void _wrapText()
  {
    String text       = _text;
    int    textLength = text.length();

    int paraStart = 0;
    int paraEnd;

    do
    {
      paraEnd = text.indexOf('\n', paraStart);
      if (paraEnd == -1)
        paraEnd = textLength;

      if (paraEnd == paraStart)
      {
        addLine(null, 0, 0);
      }
      else
      {
        String paragraph = text.substring(paraStart, paraEnd);
        _wrapper.wrapParagraph(this, paragraph);
      }

      paraStart = paraEnd+1;
    } while (paraStart < textLength);

    _lineInfos = LineInfo._reallocExact(_lineInfos, _topLineInfoIndex);
  }


// ---    Private fields
  // ---------------------------------------------------------------------------
  private MultiLineLabel  _label;
  private TextWrapper     _wrapper;
  private String          _text;
  private FontMetrics     _metrics;
  private int             _wrapWidth;

  private LineInfo[]      _lineInfos;
  private int             _topLineInfoIndex;
  private int             _maxPixelWidth;
  private boolean         _isValid;
  private boolean         _preferred;
}
