/*
 * Shortens text wider than the available width by replacing part of it with an ellipsis.
 * getPaintText measures the whole string first; if it fits it is returned unchanged, otherwise the
 * context's alignment and reading direction decide whether characters are dropped from the end or
 * from the start.
 */
package oracle.ewt.painter;

import java.awt.FontMetrics;

import oracle.ewt.util.LocaleUtils;

public class TruncatingTextPainter extends TextPainter
{
    public TruncatingTextPainter()
    {
    }

    public TruncatingTextPainter (Object value)
    {
        super(value);
    }

    public TruncatingTextPainter (Object value, boolean internal)
    {
        super (value, internal);
    }


    @Override
    protected String getPaintText(PaintContext ctx, String text,
                        FontMetrics fm, int width)
    {
        int textWidth = fm.stringWidth(text);
        int ellWidth;

        if (textWidth > width)
        {
            int len, i;
            ellWidth = fm.stringWidth(getEllipsis(ctx));
            float alignX = getAlignmentX(ctx);

            // Truncate at the end unless aligned right (explicitly or
            // through right-to-left reading direction)
            if (alignX == 0.0F || (alignX != 1.0F &&
                ctx.getReadingDirection() != LocaleUtils.DIRECTION_RIGHTTOLEFT))
            {
                int size = -1;
                len = text.length();

                width -= ellWidth;
                // The loop stops at the character that makes the remaining width zero or negative,
                // and substring(0, size) leaves that character out. Example: width 50, ellipsis
                // 12, 10-pixel characters keep three characters.
                while (width > 0 && ++size != len)
                    width -= fm.charWidth(text.charAt(size));

                // size is still -1 when the ellipsis alone fills the width, so only the ellipsis
                // is painted.
                if (size < 0)
                    size = 0;

                text = text.substring(0, size) + getEllipsis(ctx);
            }
            else
            {
                // This gives the negative overflow that the dropped leading characters must cover.
                // Example: width 50, ellipsis 12, text 80 gives -42, so five 10-pixel characters
                // are dropped.
                width -= (ellWidth + textWidth);
                i = 0;
                len = text.length();

                while (width < 0)
                {
                    width += fm.charWidth(text.charAt(i++));
                    if (i == len)
                        break;
                }
                // keep a leading left-to-right override mark in front
                if (len > 0 && text.charAt(0) == '\u202d')
                {
                    text = "\u202d" + getEllipsis(ctx) + text.substring(i);                    
                }
                else
                {
                    text = getEllipsis(ctx) + text.substring(i);
                }
            }

        }

        return text;
    }

    protected static String getEllipsis(PaintContext ctx)
    {
         return _ELLIPSIS;
    }

    protected final static String _ELLIPSIS = "...";
}
