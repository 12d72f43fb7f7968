package oracle.ewt.lwAWT.lwText;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

import oracle.ewt.EwtComponent;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwText.displayFilter.DisplayStringFilter;
import oracle.ewt.util.stringFilter.StringFilter;

/**
 * Accessibility implementation for LWTextField.
 */
class LWTextField$Access extends AccessibleLWTextComponent
{
    private final LWTextField field;

    public LWTextField$Access(LWTextField field)
    {
        super(field);
        this.field = field;
    }

    public AccessibleStateSet getAccessibleStateSet()
    {
        AccessibleStateSet set = super.getAccessibleStateSet();
        set.add(AccessibleState.SINGLE_LINE);
        return set;
    }

    public int getIndexAtPoint(Point point)
    {
        // Without a font there are no metrics, so -1 means no index.
        if (getFont() == null)
            return -1;

        // Only x is used in a single-line field, taken relative to the inner origin.
        return field.canvasPixelToSelectionIndex(point.x - ((LWComponent)field).getInnerOrigin().x);
    }

    /**
     * Value indices are converted to display indices, so they can index the string produced by the
     * display filter, as getSelectedText does.
     */
    public int getSelectionStart()
    {
        return field.getDisplayStringFilter().
               valueIndexToDisplayIndex(field.getText(), super.getSelectionStart());
    }

    public int getSelectionEnd()
    {
        return field.getDisplayStringFilter().
               valueIndexToDisplayIndex(field.getText(), super.getSelectionEnd());
    }

    public String getSelectedText()
    {
        String displayString = ((StringFilter)field.getDisplayStringFilter()).convertString(field.getText());
        if (displayString == null)
            return null;

        int start = getSelectionStart();
        int end = getSelectionEnd();
        // An empty selection yields null rather than an empty string.
        return (start == end) ? null
                              : displayString.substring(start, end);
    }

    protected String getActualText()
    {
        String value = field.getText();
        if (value == null)
            return null;
        return ((StringFilter)field.getDisplayStringFilter()).convertString(value);
    }

    /**
     * Widths are measured on the display string, because the filter may show text different from
     * the value. The value range [index, index + 1) is mapped to display indices first. Height is
     * the full inner height, since the field has one line.
     */
    public Rectangle getCharacterBounds(int index)
    {
        String string = field.getText();

        Font font = getFont();
        if (font == null || index < 0 || index >= string.length())
            return new Rectangle();

        DisplayStringFilter filter = field.getDisplayStringFilter();
        String displayString = ((StringFilter)filter).convertString(string);

        int start = filter.valueIndexToDisplayIndex(string, index);
        int end = filter.valueIndexToDisplayIndex(string, index + 1);

        FontMetrics fm = getFontMetrics(font);
        int startX = fm.stringWidth(displayString.substring(0, start));
        Point origin = ((EwtComponent)field).convertCanvasToOuter(startX, 0);
        int width = fm.stringWidth(displayString.substring(start, end));

        return new Rectangle(origin.x, origin.y, width, ((LWComponent)field).getInnerSize().height);
    }
}
