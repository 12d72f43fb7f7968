/*
 * Displays multi-line text as a scrollable EWT canvas and hands line breaking and measurement to a
 * LabelGeometry, which it keeps in step with its text, wrapper, wrap width and font. Painting
 * walks the geometry's lines inside the clip and draws each one aligned or fully justified, with
 * an extra embossed pass when the label is disabled. While wrapping is locked, the wrap width
 * follows the component's inner width. The preferred size comes from a target aspect ratio
 * measured on a throwaway geometry and is cached until an input changes. Vertical scrolling moves
 * in whole lines of the font height.
 */
package oracle.ewt.multiLineLabel;

import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Locale;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

import oracle.ewt.EwtComponent;
import oracle.ewt.LookAndFeel;
import oracle.ewt.access.AccessibleLWComponent;
import oracle.ewt.graphics.FontUtils;
import oracle.ewt.scrolling.ScrollableException;
import oracle.ewt.textWrapper.NoWrapper;
import oracle.ewt.textWrapper.TextWrapper;

// -----------------------------------------------------------------------------
public class MultiLineLabel extends EwtComponent
{

// ---    Public constants
  // ---------------------------------------------------------------------------
  public static final int ALIGNMENT_DEFAULT   = 0;
  public static final int ALIGNMENT_LEFT      = 1;
  public static final int ALIGNMENT_RIGHT     = 2;
  public static final int ALIGNMENT_CENTER    = 3;

  /**
   * With this ratio, the preferred size wraps at the current inner width instead of at a width
   * derived from the text.
   */
  public static final float ASPECTRATIO_NONE  = 0.0f;


// ---    Constructor
  // ---------------------------------------------------------------------------

  // --- Construction
  // ---------------------------------------------------------------------------
  public MultiLineLabel()
  {
    this( "" );
  }

  public MultiLineLabel(String text)
  {
    this( NoWrapper.getTextWrapper(), text );
  }

  /**
   * Wrapping starts locked and the aspect ratio starts at 4, so the preferred size aims at a block
   * roughly four times wider than tall.
   */
  public MultiLineLabel(
    TextWrapper   wrapper,
    String        text)
  {
    if (text == null)
      text = "";

    _geometry         = new LabelGeometry(this, wrapper, text);
    _isWrappingLocked = true;
    _preferredAspectRatio = 4;
  }


  // --- Public methods
  // ---------------------------------------------------------------------------
  public void setText(String text)
  {
    // equals(null) is false, so passing null still proceeds and stores the empty string. The
    // accessible name is read before the change because Access derives it from the text, and a
    // name event fires only when the name object differs.
    String oldText = getText();
    if (oldText == null || !oldText.equals(text))
    {
      AccessibleContext context = accessAccessibleContext();
      String oldName = (context == null) ? null : context.getAccessibleName();

      if (text == null)
        text = "";

      // invalidate the cached Preferred Size
      if (text != getText())
        _preferredSize = null;

      _geometry._setText(text);

      if (context != null)
      {
        context.firePropertyChange(AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY, oldText, text);

        String newName = context.getAccessibleName();
        if (newName != oldName)
          context.firePropertyChange(AccessibleContext.ACCESSIBLE_NAME_PROPERTY, oldName, newName);
      }
    }
  }

  public String getText()
  {
    return _geometry._getText();
  }

  public void setTextWrapper(TextWrapper wrapper)
  {
    // invalidate the cached Preferred Size
    if (wrapper != getTextWrapper())
      _preferredSize = null;

    _geometry._setTextWrapper( wrapper );
  }

  public TextWrapper getTextWrapper()
  {
    return _geometry._getTextWrapper();
  }

  /**
   * Relocking adopts the current inner width as the wrap width through setWrapWidth.
   */
  public void setWrappingLocked(boolean lock)
  {
    if (_isWrappingLocked != lock)
    {
      _isWrappingLocked = lock;
      if (lock)
        setWrapWidth( getInnerSize().width );
    }
  }

  public boolean isWrappingLocked()
  {
    return _isWrappingLocked;
  }

  /**
   * While locked, the outer width is changed to fit the wrap width and the height is kept. While
   * unlocked, only the geometry changes, so lines may be wider or narrower than the component.
   */
  public void setWrapWidth(int wrapWidth)
  {
    _setWrapWidthNoResize( wrapWidth );

    if (isWrappingLocked())
    {
      super.setSize( convertInnerToOuterSize(wrapWidth,0).width,
                   getSize().height );
    }
  }

  public int getWrapWidth()
  {
    return _geometry.getWrapWidth();
  }

  /**
   * Only painting reads this flag, so a repaint is enough and the cached preferred size is kept.
   */
  public void setFullJustification(boolean full)
  {
    if (_useFullJustification != full)
    {
      _useFullJustification = full;
      repaint();
    }
  }

  public boolean isFullyJustified()
  {
    return _useFullJustification;
  }

  public void setPreferredAspectRatio(float newRatio)
  {
    if (_preferredAspectRatio != newRatio)
    {
      _preferredAspectRatio = newRatio;
      _preferredSize = null;
      invalidate();
    }
  }

  public float getPreferredAspectRatio()
  {
    return _preferredAspectRatio;
  }


  // --- Overrides EwtComponent
  // ---------------------------------------------------------------------------
  public void setFont(Font newFont)
  {
    // _geometry is null until this class's constructor assigns it, so a call made before then only
    // clears the cache.
    super.setFont(newFont);

    // invalidate the cached Preferred Size
    _preferredSize = null;

    // update the geometry metrics for this label
    if (_geometry != null)
      _geometry._setFontMetrics( getFontMetrics( getFont() ) );
  }

  public void setLocale(Locale l)
  {
    if (l != getLocale())
    {
      super.setLocale(l);
      invalidate();
    }
  }

  public Object getUIClassID()
  {
    return "LabelUI";
  }

  public void doLayout()
  {
    _geometry._validate();
    super.doLayout();
  }


  // --- Scrolling
  // ---------------------------------------------------------------------------
  public boolean isHScrollable()
  {
    return true;
  }

  public boolean isVScrollable()
  {
    return true;
  }

  public Adjustable getHAdjustable()
  {
    return _hAdjustable;
  }

  public Adjustable getVAdjustable()
  {
    return _vAdjustable;
  }

  /**
   * Only one horizontal adjustable may be attached; a second attach throws until detachAdjustable
   * clears the first.
   */
  public void attachHAdjustable(Adjustable adjustable)
    throws ScrollableException
  {
    if (_hAdjustable != null)
      throw new ScrollableException();

    _hAdjustable = adjustable;
  }

  public void attachVAdjustable(Adjustable adjustable)
    throws ScrollableException
  {
    if (_vAdjustable != null)
      throw new ScrollableException();

    _vAdjustable = adjustable;
  }

  public void detachAdjustable(Adjustable adjustable)
    throws ScrollableException
  {
    if (_hAdjustable == adjustable)
      _hAdjustable = null;
    else
    if (_vAdjustable == adjustable)
      _vAdjustable = null;
    else
      throw new ScrollableException();
  }

  protected int getVMaximum()
  {
    return _geometry.getLineCount();
  }

  /**
   * Converts a line value into a negative pixel offset of one font height per line. With a height
   * of 15, value 3 gives -45, and getVValueOfOffset(-45) gives 3 back.
   */
  protected int getVOffsetOfValue(int value)
  {
    return -_geometry.getFontMetrics().getHeight() * value;
  }

  protected int getVValueOfOffset(int offset)
  {
    return -offset / _geometry.getFontMetrics().getHeight();
  }


// ---    Overrides EwtCanvas
  // ---------------------------------------------------------------------------
  protected Dimension layoutCanvas()
  {
    // The canvas is at least as wide as the inner area and widens to the widest line, so
    // horizontal scrolling can reach long lines. Height is one font height per line, or zero
    // without metrics.
    FontMetrics metrics = _geometry.getFontMetrics();
    int height = 0;

    if (metrics != null)
      height = _geometry.getLineCount() * metrics.getHeight();

    return new Dimension( Math.max(getInnerSize().width, _geometry.getMaxPixelWidth()),
                          height );
  }

  /**
   * Gives the geometry metrics for the current font once the component is added, so wrapping can
   * run.
   */
  public void addNotify()
  {
    super.addNotify();

    // update the geometry metrics for this MultiLineLabel
    _geometry._setFontMetrics( getFontMetrics( getFont() ) );
  }

  /**
   * A disabled label is drawn twice: first in the highlight colour shifted one pixel down and
   * right, then in the inactive text colour at the normal position, which gives an engraved look.
   */
  protected void paintCanvasInterior(Graphics g)
  {
    if (!isEnabled())
    {
      g.setColor(getUIDefaults().getColor(LookAndFeel.CONTROL_LT_HIGHLIGHT));
      g.translate(1,1);
      _paintCanvasInterior(g);
      g.setColor(getUIDefaults().getColor(LookAndFeel.CONTROL_INACTIVE_TEXT));
      g.translate(-1,-1);
    }
    _paintCanvasInterior(g);
  }

  protected int getRepaintFlags()
  {
    return super.getRepaintFlags()|0x800|1;
  }


// ---    Overrides AccessibleContext
  // ---------------------------------------------------------------------------

  /**
   * Gets the <code>AccessibleContext</code> associated with this
   * <code>MultiLineLabel</code>.
   *
   * @return the <code>AccessibleContext</code> of this object
   */
  protected AccessibleContext createAccessibleContext()
  {
    return new Access(this);
  }


// ---    Overrides Component
  // ---------------------------------------------------------------------------
  public void reshape(int x, int y, int width, int height)
  {
    // Keeps the wrap width equal to the new inner width while wrapping is locked, without resizing
    // again.
    super.reshape(x, y, width, height);

    if (isWrappingLocked())
      _setWrapWidthNoResize( getInnerSize().width );
  }

  public Dimension getPreferredSize()
  {
    Dimension d = _getPreferredInnerSize();
    return convertInnerToOuterSize(d.width, d.height);
  }

  /**
   * For example, a 5-character text gives 5 average character widths, and any text of 20 or more
   * characters gives 20; the height is one line.
   */
  public Dimension getMinimumSize()
  {
    Dimension d = new Dimension();
    FontMetrics metrics = _geometry.getFontMetrics();

    if (metrics != null)
    {
      int minimumColumns = getText().length();

      if (minimumColumns > _MINIMUM_COLUMNS)
        minimumColumns = _MINIMUM_COLUMNS;

      d.width = minimumColumns * FontUtils.getAverageWidth( getFont() );
      d.height = metrics.getHeight();
    }

    return d;
  }

  void invalidateMultiLineLabelCanvas()
  {
    invalidateCanvas();
  }


// ---    Private methods
  // ---------------------------------------------------------------------------
  private void _paintCanvasInterior(Graphics g)
  {
    LabelGeometry geometry = _geometry;
    FontMetrics   metrics  = geometry.getFontMetrics();
    int           height   = metrics.getHeight();
    Rectangle     clip     = g.getClipBounds();

    if (clip.width == 0 || clip.height == 0)
      return;

    int beginLine = (clip.y / height);
    if (beginLine < 0)
      beginLine = 0;

    int y = (beginLine * height) +
            metrics.getAscent() + metrics.getLeading();

    // getLineCount wraps the text when it is stale, so it runs before getLineInfo, which returns
    // null for stale geometry.
    int lineCount = geometry.getLineCount();
    int wrapWidth = geometry.getWrapWidth();
    int clipEndY  = clip.y + clip.height;

    int alignment = getActualAlignment();

    LineInfo info = new LineInfo();

    for (int i = beginLine; i < lineCount; i++)
    {
      info = geometry.getLineInfo(i, info);
      if (info == null)
        break;

      String text = info.text;
      if (text != null)
      {
        if (_useFullJustification && !info.isNotWrapped)
          _paintFullJustified(g, 0, y, info);
        else
        {
          int x = 0;
          // Any alignment other than left puts the line flush against the wrap width, and
          // centering halves that gap. A wrap width of 200 and a line width of 120 give x 80, or
          // 40 when centered.
          if (alignment != ALIGNMENT_LEFT)
          {
            x = wrapWidth - info.pixelWidth;
            if (alignment == ALIGNMENT_CENTER)
              x >>= 1;
          }

          g.drawString(text, x, y);
        }
      }

      // The test follows drawing, so the line whose baseline passes the clip bottom, and whose
      // upper part may still show, is painted.
      if (y > clipEndY)
        break;

      y += height;
    }
  }

  /**
   * Changes the wrap width without the resize that setWrapWidth does; reshape uses it because the
   * size has just been set.
   */
  private void _setWrapWidthNoResize(int wrapWidth)
  {
    if (wrapWidth != getWrapWidth())
      _preferredSize = null;

    _geometry._setWrapWidth(wrapWidth);
  }

  /**
   * Picks a wrap width w with w² ≈ text width × line height × ratio, so that if the text breaks
   * into about textWidth/w lines, the block's width-to-height ratio comes near the target. For
   * example, text width 1000, height 16 and ratio 4 give sqrt(64000) ≈ 252.98, so w = 253, about 4
   * lines and 64 pixels high.
   */
  private Dimension _getPreferredAspectInnerSize()
  {
    Dimension d = new Dimension();

    Font font = getFont();
    if (font == null)
      return d;

    FontMetrics metrics = getFontMetrics(font);
    if (metrics != null)
    {
      int height = metrics.getHeight();
      float ratio = getPreferredAspectRatio();
      int wrapWidth   =
        (ratio != ASPECTRATIO_NONE)
          ? (int)Math.sqrt( (float)metrics.stringWidth(getText()) * height * ratio ) + 1
          : getInnerSize().width;

      // A separate geometry flagged as preferred is measured, so the label's own lines and wrap
      // width stay untouched. Its constructor still tells the label to invalidate the canvas.
      LabelGeometry geometry =
        new LabelGeometry(
          this,
          getTextWrapper(),
          getText(),
          metrics,
          wrapWidth,
          true
        );

      d.width  = geometry.getMaxPixelWidth();
      d.height = geometry.getLineCount() * height;
    }

    return d;
  }

  /**
   * Cached until the text, the wrapper, the wrap width, the font or the aspect ratio changes. When
   * wrapping is unlocked it is the current canvas size.
   */
  private Dimension _getPreferredInnerSize()
  {
    Dimension d = _preferredSize;
    if (d == null)
    {
      if (isWrappingLocked())
        d = _getPreferredAspectInnerSize();
      else
        d = layoutCanvas();

      _preferredSize = d;
    }

    return d;
  }

  /**
   * Sums the widths of whitespace characters in the inclusive range, which is the space that
   * justification can stretch.
   */
  private static int _getWhiteSpacePixels(
    FontMetrics   metrics,
    char[]        chars,
    int           firstNonWhiteSpace,
    int           lastNonWhiteSpace)
  {
    int width = 0;

    for (int i = firstNonWhiteSpace; i <= lastNonWhiteSpace; ++i)
    {
      char ch = chars[i];

      if (Character.isWhitespace(ch))
        width += metrics.charWidth(ch);
    }

    return width;
  }

  /**
   * Returns chars.length when every character is whitespace: "  ab" gives 2 and "   " gives 3.
   */
  private static int _getFirstNonWhiteSpaceIndex(char[] chars)
  {
    int firstNonWhiteSpaceIndex = 0;

    for (int i = 0, len = chars.length; i < len; ++i)
    {
      char ch = chars[i];

      if (!Character.isWhitespace(ch))
      {
        firstNonWhiteSpaceIndex = i;
        break;
      }

      firstNonWhiteSpaceIndex++;
    }

    return firstNonWhiteSpaceIndex;
  }

  /**
   * Returns -1 when every character is whitespace.
   */
  private int _getLastNonWhiteSpaceIndex(char[] chars)
  {
    int lastNonWhiteSpaceIndex = chars.length-1;

    for (int i = chars.length -1; i >= 0; --i)
    {
      char ch = chars[i];

      if (!Character.isWhitespace(ch))
      {
        lastNonWhiteSpaceIndex = i;
        break;
      }

      lastNonWhiteSpaceIndex--;
    }

    return lastNonWhiteSpaceIndex;
  }

  /**
   * Spreads the line's spare width over its interior whitespace runs by scaling each run, and
   * draws the text in as few drawChars calls as it can while jumping x past each widened gap.
   */
  private void _paintFullJustified(
    Graphics g,
    int      x,
    int      y,
    LineInfo linfo)
  {
    LabelGeometry geometry = _geometry;
    String        text     = linfo.text;
    char[]        chars    = text.toCharArray();
    int           len      = chars.length;

    // not going to paint anything
    int firstNonWhiteSpaceIndex = _getFirstNonWhiteSpaceIndex(chars);
    if (firstNonWhiteSpaceIndex == len)
      return;

    int lastNonWhiteSpaceIndex = _getLastNonWhiteSpaceIndex(chars);

    // pixelSlop is the width left to distribute: a wrap width of 200 and a line width of 180 leave
    // 20.
    int pixelSlop = geometry.getWrapWidth() - linfo.pixelWidth;
    if (pixelSlop == 0 &&
        firstNonWhiteSpaceIndex == 0 &&
        lastNonWhiteSpaceIndex == len-1)
    {
      // no justification necessary
      g.drawString(text, x, y);
      return;
    }

    FontMetrics metrics = geometry.getFontMetrics();

    // Leading whitespace is kept as an indent on a paragraph's first line. On a wrapped
    // continuation line it is dropped and its width joins the slop, as trailing whitespace does
    // below.
    if (firstNonWhiteSpaceIndex != 0)
    {
      int wsWidth = metrics.charsWidth(chars, 0, firstNonWhiteSpaceIndex);
      if (linfo.isNewParagraph)
        x += wsWidth;
      else
        pixelSlop += wsWidth;
    }

    if (lastNonWhiteSpaceIndex != len-1)
    {
      int wsWidth = metrics.charsWidth(chars,
                                       lastNonWhiteSpaceIndex+1,
                                       len - (lastNonWhiteSpaceIndex+1));
      pixelSlop += wsWidth;
    }

    int   totalWhiteSpacePixels =
      _getWhiteSpacePixels(metrics, chars, firstNonWhiteSpaceIndex, lastNonWhiteSpaceIndex);

    // This is the scale factor for each gap: 20 spare pixels over 20 whitespace pixels gives 2,
    // which doubles every gap. A line wider than the wrap width can drive it negative, so it is
    // clamped at 0.
    float extraPerSpaceChar = 1 + ((float)pixelSlop/(float)totalWhiteSpacePixels);

    if (extraPerSpaceChar < 0.f)
      extraPerSpaceChar = 0.f;

    // Total pixels the gaps should fill; each placed gap is subtracted, and the last segment is
    // drawn offset by what remains.
    int pixelsAvailableForJustification = totalWhiteSpacePixels + pixelSlop;
    // The fraction dropped when a scaled gap is truncated carries into the next gap. A 3-pixel gap
    // scaled by 1.5 draws as 4 with 0.5 carried, so the next 3-pixel gap gives 5.
    float  carry           = 0f;

    boolean wasSpace = false;
    boolean isSpace;

    int segmentBeginIndex = firstNonWhiteSpaceIndex;
    int charIndex         = firstNonWhiteSpaceIndex;
    int paintBeginIndex   = charIndex;

    // Alternates between scanning a word (wasSpace false), which records where the following
    // whitespace run begins, and scanning that run, which sizes and places the gap. The scan ends
    // when the last non-whitespace character is reached.
    for (;;)
    {
      if (segmentBeginIndex > lastNonWhiteSpaceIndex)
        return; // all done

      if (wasSpace)
      {
        do
        {
          char ch = chars[charIndex];
          isSpace = Character.isWhitespace(ch);
          if (isSpace)
          {
            if (++charIndex > lastNonWhiteSpaceIndex)
            {
              g.drawChars(chars, paintBeginIndex,
                          charIndex-paintBeginIndex, x + pixelsAvailableForJustification, y);
              return;
            }
          }
          else
          {
            int pixelWidth =
              metrics.charsWidth(chars, segmentBeginIndex, charIndex-segmentBeginIndex);

            float adjustedPixelWidth = (pixelWidth * extraPerSpaceChar) + carry;

            int adjustedPixelWidthInt = (int)adjustedPixelWidth;

            // A gap whose scaled width equals its natural width stays inside the pending text and
            // is drawn with it later. Otherwise the pending words are drawn now, and x advances
            // past them and past the widened gap.
            if (pixelWidth != adjustedPixelWidthInt)
            {
              // have to draw what we've got
              if (paintBeginIndex != segmentBeginIndex)
              {
                g.drawChars(chars, paintBeginIndex,
                            segmentBeginIndex-paintBeginIndex, x, y);
                x += metrics.charsWidth(chars, paintBeginIndex,
                                        segmentBeginIndex - paintBeginIndex);
              }
              x += adjustedPixelWidthInt;

              segmentBeginIndex = charIndex;
              paintBeginIndex = charIndex;
            }

            pixelsAvailableForJustification -= adjustedPixelWidthInt;
            carry = adjustedPixelWidth - adjustedPixelWidthInt;

            break;
          }
        }
        while (true);
      }
      else
      {
        do
        {
          char ch = chars[charIndex];
          isSpace = Character.isWhitespace(ch);
          if (!isSpace)
          {
            if (++charIndex > lastNonWhiteSpaceIndex)
            {
              g.drawChars(chars, paintBeginIndex,
                          charIndex-paintBeginIndex, x + pixelsAvailableForJustification, y);
              return;
            }
          }
          else
          {
            segmentBeginIndex = charIndex;
            break;
          }
        }
        while (true);
      }

      wasSpace = !wasSpace;
    }
  }


  /**
   * Accessibility support: a label named by its text.
   */
  private static class Access extends AccessibleLWComponent
  {
    public Access(MultiLineLabel label)
    {
      super(label);
      _label = label;
    }

    /**
     * An explicitly set name wins; otherwise the label text is used, and the superclass name only
     * when the text is empty.
     */
    public String getAccessibleName()
    {
      if (accessibleName != null)
        return accessibleName;
      String text = _label.getText();
      return ((text != null) && (text.length() > 0)) ? text : super.getAccessibleName();
    }

    public AccessibleRole getAccessibleRole()
    {
      return AccessibleRole.LABEL;
    }

    private final MultiLineLabel _label;
  }


  // ---    Private fields
  // ---------------------------------------------------------------------------
  private boolean       _isWrappingLocked;
  private boolean       _useFullJustification;
  private float         _preferredAspectRatio;

  private LabelGeometry _geometry;
  private Adjustable _hAdjustable;
  private Adjustable _vAdjustable;

  /**
   * Cached inner preferred size, null when stale; being transient, it is not serialized and is
   * rebuilt on demand.
   */
  private transient     Dimension _preferredSize;


// ---    Private constants
  // ---------------------------------------------------------------------------
  private static final int _MINIMUM_COLUMNS = 20;
};
