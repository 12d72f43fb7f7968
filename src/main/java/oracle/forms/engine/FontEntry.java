package oracle.forms.engine;

import java.awt.Font;

/**
 * An entry of the client font table: a font as the server names it (name,
 * size in hundredths of a point, style, weight, charset), and the Java font
 * it maps to.
 */
public class FontEntry
{
  String mName;
  int mSize;
  byte mStyle;
  byte mWeight;
  int mCharset;

  private Runform mRunform;
  private Font mFont;

  public FontEntry(String name, int size, byte style, byte weight,
                   byte width, int charset, Runform runform)
  {
    mName = name;
    mSize = size;
    mStyle = style;
    mWeight = weight;
    mCharset = charset;
    mRunform = runform;
  }

  /**
   * Returns the Java font: the registry's Java name for the font name, bold
   * above medium weight, italic for the italic style, and the size turned
   * from points into pixels of the client's resolution. It is made on first
   * use, when the default font entry it may fall back on is set.
   */
  public Font getFont()
  {
    if (mFont == null)
    {
      int style = Font.PLAIN;
      if (mWeight > Runform.FONT_WEIGHT_MEDIUM)
        style |= Font.BOLD;
      if (mStyle == Runform.FONT_STYLE_ITALIC)
        style |= Font.ITALIC;
      // Size is in hundredths of a point, and a point is 1/72 inch, hence 7200. For example, size
      // 1000 (10 pt) at 96 dpi gives round(13.33) = 13 pixels.
      int pixels = Math.round(mSize * mRunform.getScreenRes() / 7200f);
      // The size is at least 1 pixel, so a tiny size or a zero resolution still gives a usable
      // font.
      mFont = new Font(mRunform.getJavaFontName(mName), style, Math.max(pixels, 1));
    }
    return mFont;
  }
}
