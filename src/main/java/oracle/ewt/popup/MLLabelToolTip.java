/*
 * Word-wrapping multi-line tool tip, shared as one lazily created instance. ToolTipManager falls
 * back to it when the single-line default returns no popup owner.
 */
package oracle.ewt.popup;

import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.textWrapper.WordWrapper;

/**
 * Multiline label ToolTip.  Designed to use word wrapping.
 *
 */
public class MLLabelToolTip extends AbstractToolTip
{
    private static ToolTip _sToolTip;
    private MultiLineLabel _mlLabel = new MultiLineLabel();

    public MLLabelToolTip()
    {
        _mlLabel.setTextWrapper(WordWrapper.getTextWrapper());
        setContent(_mlLabel);
    }

    /**
     * Same lazy sharing as LabelToolTip, but with its own separate instance.
     */
    public static ToolTip getToolTip()
    {
        if ( _sToolTip == null)
            _sToolTip = new MLLabelToolTip();
        return _sToolTip;
    }

    public void setToolTipValue(Object tipValue)
    {
        _mlLabel.setText(tipValue.toString());
    }
}
