package oracle.ewt.painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import oracle.ewt.plaf.ComponentUI;
import oracle.ewt.util.LocaleUtils;

/**
 * Paints on one line the text found in the paint data under a key (the label by default), in the
 * paint font and foreground, underlining the mnemonic character when one is given.
 */
public class TextPainter extends AbstractPainter
{
  public TextPainter()
  {
    this(PaintContext.LABEL_KEY);
  }

  public TextPainter(Object key)
  {
    this(key, false);
  }

  /**
   * @param key the paint data key of the text
   * @param internal whether the painter aligns the text inside the whole area it is given by
   *        the context's interior alignment; otherwise it takes the text's own size and the text
   *        starts at the leading edge
   */
  public TextPainter(Object key, boolean internal)
  {
    _key = key;
    _internal = internal;
  }

  public Dimension getMinimumSize(PaintContext context)
  {
    Font font = context.getPaintFont();
    // Without a font the size is zero; empty text still keeps a line's height.
    if (font == null)
      return new Dimension(0, 0);
    FontMetrics fm = context.getFontMetrics(font);
    String text = getText(context);
    int width = ((text == null) || (text.length() == 0))
                ? 0 : fm.stringWidth(text);
    return new Dimension(width, fm.getAscent() + fm.getDescent());
  }

  public Dimension getSize(PaintContext context, int width, int height)
  {
    // Internal painters take the whole area, since they align the text within it.
    if (_internal)
      return new Dimension(width, height);
    return getPreferredSize(context);
  }

  public void paint(PaintContext context, Graphics g,
    int x, int y, int width, int height)
  {
    String text = getText(context);
    Font font = context.getPaintFont();
    if ((text == null) || (text.length() == 0) || (font == null))
      return;

    FontMetrics fm = context.getFontMetrics(font);
    // Subclasses may shorten the text to the area's width here.
    String paintText = getPaintText(context, text, fm, width);
    int textWidth = fm.stringWidth(paintText);
    int textHeight = fm.getAscent() + fm.getDescent();

    // Alignment is the fraction of spare room before the text: width 100, text 60 and alignment
    // 0.5 give offset 20. Text wider than the area gets a negative offset.
    int textX = x + (int)((width - textWidth) * getAlignmentX(context));
    // drawString takes the baseline, so the top of the text box is moved down by the ascent.
    int textY = y + (int)((height - textHeight) * getAlignmentY(context)) +
                fm.getAscent();

    Color oldColor = g.getColor();
    Font oldFont = g.getFont();
    Color color = context.getPaintForeground();
    // A null foreground keeps the color g already has.
    if (color != null)
      g.setColor(color);
    g.setFont(font);
    g.drawString(paintText, textX, textY);

    // The mnemonic is underlined only while the text is painted whole.
    Object mnemonic = context.getPaintData(ComponentUI.MNEMONIC_INDEX_KEY);
    if ((mnemonic instanceof Integer) && paintText.equals(text))
    {
      int index = ((Integer)mnemonic).intValue();
      // An index outside the text underlines nothing.
      if ((index >= 0) && (index < text.length()))
      {
        int startX = textX + fm.stringWidth(text.substring(0, index));
        // The underline sits one pixel below the baseline and spans the width of the mnemonic
        // character.
        int underlineY = textY + 1;
        g.drawLine(startX, underlineY,
                   startX + fm.charWidth(text.charAt(index)) - 1, underlineY);
      }
    }

    // Font and color are restored so the shared Graphics keeps the caller's settings.
    g.setFont(oldFont);
    g.setColor(oldColor);
  }

  public int getRepaintFlags(PaintContext context)
  {
    // enabled, font, foreground, alignment and reading direction
    return 1 | 256 | 512 | 0x800 | 0x1000 | 0x4000;
  }

  public int getInvalidateFlags(PaintContext context)
  {
    // font
    return 256;
  }

  /**
   * Returns the text to paint, or null.
   */
  protected String getText(PaintContext context)
  {
    Object value = context.getPaintData(_key);
    // Any data is turned into text with toString.
    return (value != null) ? value.toString() : null;
  }

  /**
   * Returns the text as painted in the given width; this painter paints it whole.
   */
  protected String getPaintText(PaintContext context, String text,
    FontMetrics fm, int width)
  {
    return text;
  }

  /**
   * The horizontal alignment of the text in the area: the context's interior alignment when the
   * painter aligns internally, else the leading edge (1.0 when reading right to left).
   */
  protected float getAlignmentX(PaintContext context)
  {
    if (_internal)
      return context.getInteriorAlignmentX();
    return (context.getReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT) ? 1.0f : 0.0f;
  }

  protected float getAlignmentY(PaintContext context)
  {
    return _internal ? context.getInteriorAlignmentY() : 0.5f;
  }

  private Object _key;
  private boolean _internal;
}
