package oracle.ewt.lwAWT.lwText;

import java.awt.FontMetrics;

/**
 * Font metrics that measure a tab as the room up to the next tab stop.
 * Tab stops lie every <code>tabStop</code> spaces, counted from the start
 * of the measured text. Everything else comes from the wrapped metrics.
 */
class TabbedFontMetrics extends FontMetrics
{
  TabbedFontMetrics(FontMetrics metrics, int tabStop)
  {
    super(metrics.getFont());
    _metrics = metrics;
    // At least 1, so getNextTab never divides by zero when tabStop or the space width is 0.
    _tabWidth = Math.max(1, tabStop * metrics.charWidth(' '));
  }

  /**
   * Returns the x of the first tab stop after <code>x</code>.
   */
  int getNextTab(int x)
  {
    // A tab always moves forward, even from a stop: with width 32, x 32 and x 40 both give 64.
    return ((x / _tabWidth) + 1) * _tabWidth;
  }

  public int getAscent()
  {
    return _metrics.getAscent();
  }

  public int getDescent()
  {
    return _metrics.getDescent();
  }

  public int getLeading()
  {
    return _metrics.getLeading();
  }

  public int getHeight()
  {
    return _metrics.getHeight();
  }

  public int getMaxAscent()
  {
    return _metrics.getMaxAscent();
  }

  public int getMaxDescent()
  {
    return _metrics.getMaxDescent();
  }

  public int getMaxAdvance()
  {
    return _metrics.getMaxAdvance();
  }

  public int charWidth(char c)
  {
    // A lone tab is measured as if it starts at x 0, so it takes a full tab width.
    return (c == '\t') ? _tabWidth : _metrics.charWidth(c);
  }

  public int charWidth(int c)
  {
    return (c == '\t') ? _tabWidth : _metrics.charWidth(c);
  }

  public int charsWidth(char[] data, int off, int len)
  {
    int x = 0;
    int start = off;
    int end = off + len;
    for (int i = off; i < end; i++)
    {
      if (data[i] == '\t')
      {
        // Measure the run before the tab, then round up to the next stop; the tab adds no width of
        // its own.
        x = getNextTab(x + _metrics.charsWidth(data, start, i - start));
        start = i + 1;
      }
    }
    return x + _metrics.charsWidth(data, start, end - start);
  }

  private final FontMetrics _metrics;
  private final int         _tabWidth;
}
