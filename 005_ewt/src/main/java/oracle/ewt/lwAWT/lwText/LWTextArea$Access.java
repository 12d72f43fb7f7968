package oracle.ewt.lwAWT.lwText;

import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;

import oracle.ewt.EwtComponent;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.util.ImmInsets;

/**
 * Accessibility implementation for LWTextArea.
 */
class Access extends AccessibleLWTextComponent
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
        // Text position at the canvas point, via the outer class accessor.
        return LWTextArea._access$000(area, p.x, p.y).getIndex();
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
            // Paragraph containing the position, via the outer class accessor.
            Paragraph p = LWTextArea._access$100(area, pos.paragraph);

            // Offset within the paragraph: index 12 in a paragraph starting at 10 gives 2, so the
            // character is p.getText(2, 3).
            int i = index - pos.getParagraphStartIndex();
            return p.getText(i, i + 1);
        }
    }
}
