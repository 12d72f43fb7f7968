/*
 * Single-line default tool tip. One shared, lazily created instance shows each value's toString
 * text in a label, and ToolTipManager uses it whenever a site supplies no tip of its own.
 */
package oracle.ewt.popup;

import java.awt.Dimension;

import oracle.ewt.lwAWT.LWLabel;

/**
 * A default ToolTip implementation.
 *
 */
public class LabelToolTip extends AbstractToolTip
{
    public static ToolTip getToolTip()
    {
        // Created on the first call and reused afterwards, so every caller shares one label and
        // its last text.
        if (_sToolTip == null)
            _sToolTip = new LabelToolTip();

        return _sToolTip;
    }

    public void setToolTipValue(Object tipValue)
    {
        // A null value throws NullPointerException from toString.
        _label.setText(tipValue.toString());
    }

    protected LabelToolTip()
    {
        super();

        setContent(_label);
    }

    private LWLabel _label =
            new LWLabel()

            {
                public Dimension getPreferredSize()
                {
                    // Borders supply their own extra space.
                    return super.getPreferredSize();
                }
            };

    private static ToolTip _sToolTip;

}
