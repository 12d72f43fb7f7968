/*
 * Scroll control made of two repeating arrow buttons around a content component, which must
 * implement Scrollable. The box registers itself as the content's horizontal or vertical
 * Adjustable and keeps value, range, unit and visible amount. Holding a button makes the Pulser
 * step the value by one unit. setValue clamps the value, forwards button steps to the content's
 * scroll handler, updates button enablement and fires an AdjustmentEvent to listeners. Under the
 * as-needed policy both buttons hide when the visible amount covers the range, and layout then
 * gives the whole area to the content.
 */
package oracle.ewt.scrolling.arrowBox;

import java.awt.AWTEvent;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Enumeration;

import oracle.ewt.EwtComponent;
import oracle.ewt.LookAndFeel;
import oracle.ewt.button.ContinuousButton;
import oracle.ewt.button.PulsingButtonEvent;
import oracle.ewt.button.PulsingButtonListener;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.plaf.SpinButtonUI;
import oracle.ewt.scrolling.Scrollable;
import oracle.ewt.util.Assert;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.LocaleUtils;

public class ArrowBox extends EwtComponent implements Adjustable
{
    public ArrowBox()
    {
        // Defaults to no content, horizontal orientation and buttons shown only as needed.
        this(null, 0, 0);
    }

    public ArrowBox(Component content, int orientation, int displayPolicy)
    {
        // A null layout manager; doLayout positions all three children itself.
        setLayout(null);

        // Orientation is validated before any state is set.
        if (orientation != HORIZONTAL && orientation != VERTICAL)
            throw new IllegalArgumentException();

        _orientation = orientation;
        _buttonInsets = ImmInsets.getEmptyInsets();
        // One Pulser both repeats the steps, as the buttons' Runnable, and records which button is
        // held.
        Pulser listener = new Pulser();
        _value = 0;
        _min = 0;
        _max = 100;
        _unit = 1;
        _block = 10;
        _visible = 10;
        _upButton = new ContinuousButton(listener);
        _downButton = new ContinuousButton(listener);
        _upButton.setFocusable(false);
        _downButton.setFocusable(false);
        _upButton.addPulsingButtonListener(listener);
        _downButton.addPulsingButtonListener(listener);
        _setButtonContents();
        // setContent casts the content to Scrollable and attaches this box to it.
        setContent(content);
        // The policy is applied after the range defaults, so the first visibility test uses min 0,
        // visible 10 and max 100; since 0 + 10 < 100, the buttons start visible.
        setDisplayPolicy(displayPolicy);
        add(_upButton);
        add(_downButton);
    }

    public Object getUIClassID()
    {
        return "ArrowBoxUI";
    }

    public int getDisplayPolicy()
    {
        return _displayPolicy;
    }

    public void setDisplayPolicy(int policy)
    {
        if (policy != DISPLAY_AS_NEEDED && policy != DISPLAY_ALWAYS)
        {
            throw new IllegalArgumentException();
        }
        else
        {
            _displayPolicy = policy;
            _setButtonsVisible();
            return;
        }
    }

    public int getOrientation()
    {
        return _orientation;
    }

    public void setOrientation(int orientation)
    {
        if (orientation != HORIZONTAL && orientation != VERTICAL)
            throw new IllegalArgumentException();

        // The box detaches under the old orientation and attaches under the new one, so the
        // content switches which axis this box drives.
        if (_orientation != orientation)
        {
            _detachAdjustable();

            _orientation = orientation;

            _attachAdjustable();
            _setButtonContents();
            invalidateCanvas();
        }
    }

    public Component getContent()
    {
        return _content;
    }

    public void setContent(Component content)
    {
        // Setting the same content again does nothing.
        if (content == _content)
            return;
        if (_content != null)
        {
            // _scrollable still refers to the old content here, so detaching reaches it before the
            // fields are replaced.
            _detachAdjustable();
            remove(_content);
        }
        if (content != null)
            add(content);
        _content = content;
        // A non-null content that is not Scrollable throws ClassCastException here; null leaves
        // both fields null.
        _scrollable = (Scrollable) content;
        _attachAdjustable();
        invalidateCanvas();
    }

    public ImmInsets getButtonInsets()
    {
        return _buttonInsets;
    }

    public void setButtonInsets(ImmInsets insets)
    {
        if (!_buttonInsets.equals(insets))
        {
            _buttonInsets = insets;
            invalidateCanvas();
        }
    }

    public boolean getArrowsTogether()
    {
        return _together;
    }

    public void setArrowsTogether(boolean together)
    {
        if (_together != together)
        {
            _together = together;
            invalidateCanvas();
        }
    }

    /**
     * The current value is not re-clamped to the new range; only button enablement and visibility
     * are recomputed. The same holds for maximum and visible amount.
     */
    public void setMinimum(int minimum)
    {
        if (_min != minimum)
        {
            _min = minimum;
            _configureButtons();
            _setButtonsVisible();
        }

    }

    public int getMinimum()
    {
        return _min;
    }

    public void setMaximum(int maximum)
    {
        if (_max != maximum)
        {
            _max = maximum;
            _configureButtons();
            _setButtonsVisible();
        }
    }

    public int getMaximum()
    {
        return _max;
    }

    /**
     * Only stored; the Pulser reads it for each step.
     */
    public void setUnitIncrement(int unit)
    {
        _unit = unit;
    }

    public int getUnitIncrement()
    {
        return _unit;
    }

    public void setBlockIncrement(int block)
    {
        _block = block;
    }

    public int getBlockIncrement()
    {
        return _block;
    }

    public void setVisibleAmount(int visible)
    {
        if (_visible != visible)
        {
            _visible = visible;
            _configureButtons();
            _setButtonsVisible();
        }
    }

    public int getVisibleAmount()
    {
        return _visible;
    }

    public void setValue(int value)
    {
        // Public sets use code 4 (TRACK): the value and listeners update, but the content's scroll
        // handler is not called.
        setValue(value, 4);
    }

    public int getValue()
    {
        return _value;
    }

    public void addAdjustmentListener(AdjustmentListener l)
    {
        // The listener manager is created on the first listener.
        if (_listeners == null)
            _listeners = new ListenerManager();
        _listeners.addListener(l);
    }

    public void removeAdjustmentListener(AdjustmentListener l)
    {
        if (_listeners != null)
            _listeners.removeListener(l);
    }

    public Dimension getPreferredSize()
    {
        Dimension result;
        if (_content == null)
            result = new Dimension();
        else
            result = _content.getPreferredSize();
        // The content's size plus two buttons along the orientation; see _preferredSize.
        return _preferredSize(result);
    }

    public Dimension getMinimumSize()
    {
        Dimension result;
        if (_content == null)
            result = new Dimension();
        else
            result = _content.getMinimumSize();
        // The content's minimum size is combined with the buttons' preferred size.
        return _preferredSize(result);
    }

    public void doLayout()
    {
        if (_content == null)
            return;
        Dimension size = getSize();
        // Visibility is read before layout so that a change made during this pass can be detected
        // below.
        boolean buttonsVisible = _upButton.isVisible();
        if (!buttonsVisible)
        {
            _content.setBounds(0, 0, size.width, size.height);
        }
        else
        {
            ImmInsets insets = _buttonInsets;
            Dimension bsize = _upButton.getPreferredSize();
            int cwidth;
            int cheight;
            int ccwidth;
            int ccheight;
            int ncx;
            int ncy;
            int scx;
            int scy;
            int ccx;
            int ccy;
            if (getOrientation() == HORIZONTAL)
            {
                // Horizontal example: with a 200x20 box, 16-wide buttons and insets of 2 on every
                // side, buttons are 16x16 and content is 160 wide at full height.
                cwidth = bsize.width;
                cheight = size.height - insets.top - insets.bottom;
                ccwidth = size.width - 2 * (cwidth + insets.left + insets.right);
                ccheight = size.height;
                ncy = scy = insets.top;
                ccy = 0;
                // Together, both buttons sit after the content. In that example, left-to-right
                // puts the up button at x 162 and the down button at x 182, with the content at 0
                // to 160.
                if (_together)
                {
                    ccx = 0;
                    if (getActualReadingDirection() == LocaleUtils.DIRECTION_LEFTTORIGHT)
                    {
                        ncx = ccwidth + insets.left;
                        scx = ncx + cwidth + 2 * insets.right;
                    }
                    else
                    {
                        scx = ccwidth + insets.left;
                        ncx = scx + cwidth + 2 * insets.right;
                    }
                }
                else if (getActualReadingDirection() == LocaleUtils.DIRECTION_LEFTTORIGHT)
                {
                    ncx = insets.left;
                    ccx = ncx + cwidth + insets.right;
                    scx = size.width - insets.left - cwidth;
                }
                else
                {
                    scx = insets.left;
                    ccx = scx + cwidth + insets.right;
                    ncx = size.width - insets.left - cwidth;
                }
            } else
            {
                // Vertical uses the same scheme with heights and the top and bottom insets, and
                // ignores reading direction.
                cwidth = size.width - insets.left - insets.right;
                cheight = bsize.height;
                ccwidth = size.width;
                ccheight = size.height - 2 * (cheight + insets.top + insets.bottom);
                ncx = scx = insets.left;
                ccx = 0;
                if (_together)
                {
                    ccy = 0;
                    ncy = ccheight + insets.top;
                    scy = ncy + cheight + 2 * insets.bottom;
                } else
                {
                    ncy = insets.top;
                    ccy = ncy + cheight + insets.bottom;
                    scy = size.height - insets.top - cheight;
                }
            }
            _upButton.setBounds(ncx, ncy, cwidth, cheight);
            _downButton.setBounds(scx, scy, cwidth, cheight);
            _content.setBounds(ccx, ccy, ccwidth, ccheight);
        }
        // Invalid content is laid out directly.
        if (!_content.isValid())
            _content.doLayout();
        // If button visibility changed during this pass, layout is redone so the content gets the
        // area for the new state.
        if (buttonsVisible != _upButton.isVisible())
            doLayout();
    }

    /**
     * A child counts as clipped exactly when this box is clipped by a sibling.
     */
    public boolean isChildClipped(Component child)
    {
        return isClippedBySibling();
    }

    /**
     * Up, which decrements, is enabled above the minimum. Down, which increments, is enabled below
     * max minus visible, the largest value setValue allows; with 0, 100 and 10, a value of 90
     * disables down.
     */
    private void _configureButtons()
    {
        int value = getValue();
        _upButton.setEnabled(value > getMinimum());
        _downButton.setEnabled(value < getMaximum() - getVisibleAmount());
    }

    /**
     * Always shown under DISPLAY_ALWAYS. Otherwise shown only while min plus visible is below max;
     * for example, 0 + 100 < 100 is false, so both buttons hide. Both share one visibility, read
     * back from the up button.
     */
    private void _setButtonsVisible()
    {
        boolean visible = true;

        if (_displayPolicy != DISPLAY_ALWAYS)
            visible = getMinimum() + getVisibleAmount() < getMaximum();

        if (visible != _upButton.isVisible())
        {
            _upButton.setVisible(visible);
            _downButton.setVisible(visible);
            invalidateCanvas();
        }
    }

    protected void processEventImpl(AWTEvent e)
    {
        // Adjustment events go to this box's listeners; all others go to the superclass.
        if (e instanceof AdjustmentEvent)
            processAdjustmentEvent((AdjustmentEvent) e);
        else
            super.processEventImpl(e);
    }

    protected void processAdjustmentEvent(AdjustmentEvent e)
    {
        if (_listeners == null)
        {
            return;
        }
        else
        {
            Enumeration listeners = _listeners.getListeners();
            if (listeners == null)
                return;
            while (listeners.hasMoreElements())
            {
                ((AdjustmentListener) listeners.nextElement()).adjustmentValueChanged(e);
            }

            return;
        }
    }

    /**
     * Only horizontal painters depend on reading direction.
     */
    protected void updateReadingDirection(int dir)
    {
        super.updateReadingDirection(dir);
        if (getOrientation() == HORIZONTAL)
            _setButtonContents();
    }

    /**
     * Maps internal codes 0 to 4 (unit down, unit up, block down, block up, track) to AWT
     * adjustment types. Listeners see the AWT type, while setValue passes the raw code to the
     * content.
     */
    private void _sendAdjustmentEvent(int value, int fromType)
    {
        switch (fromType)
        {
            case 0: 
                fromType = AdjustmentEvent.UNIT_DECREMENT;
                break;
            case 1: 
                fromType = AdjustmentEvent.UNIT_INCREMENT;
                break;
            case 2: 
                fromType = AdjustmentEvent.BLOCK_DECREMENT;
                break;
            case 3: 
                fromType = AdjustmentEvent.BLOCK_INCREMENT;
                break;
            case 4: 
                fromType = AdjustmentEvent.TRACK;
                break;
            default:
                Assert.assert_(false);
                break;
        }
        processEvent(new AdjustmentEvent(this, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, fromType, value));
    }

    /**
     * Clamps to min, then to max minus visible, so the upper bound wins when they cross. For
     * example, min 0, max 5 and visible 10 give -5. An unchanged value does nothing.
     */
    void setValue(int value, int fromType)
    {
        if (value < _min)
            value = _min;
        if (value > _max - _visible)
            value = _max - _visible;
        if (_value != value)
        {
            _value = value;
            // Only button steps reach the content's scroll handler; a TRACK change does not.
            if (fromType != 4)
            {
                if (getOrientation() == HORIZONTAL)
                    _scrollable.handleHScroll(value, fromType);
                else
                    _scrollable.handleVScroll(value, fromType);
            }
            _configureButtons();
            _sendAdjustmentEvent(value, fromType);
        }
    }

    /**
     * Each button's preferred size is padded by the insets. Horizontally, two padded widths are
     * added to the content width and the taller height is used; for example, 16x16 buttons,
     * 2-pixel insets and 100x20 content give 140x20.
     */
    private Dimension _preferredSize(Dimension cSize)
    {
        Dimension result = new Dimension();
        Dimension bSize = _upButton.getPreferredSize();
        ImmInsets insets = _buttonInsets;
        if (insets != null)
        {
            bSize.width += insets.left + insets.right;
            bSize.height += insets.top + insets.bottom;
        }
        if (getOrientation() == HORIZONTAL)
        {
            result.width = 2 * bSize.width + cSize.width;
            result.height = Math.max(bSize.height, cSize.height);
        } else
        {
            result.width = Math.max(bSize.width, cSize.width);
            result.height = 2 * bSize.height + cSize.height;
        }
        return result;
    }

    private void _attachAdjustable()
    {
        if (_scrollable != null)
            if (getOrientation() == HORIZONTAL)
                _scrollable.attachHAdjustable(this);
            else
                _scrollable.attachVAdjustable(this);
    }

    private void _detachAdjustable()
    {
        if (_scrollable != null)
            _scrollable.detachAdjustable(this);
    }

    private void _setButtonContents()
    {
        // Guards against being called before both buttons exist.
        if (_downButton == null || _upButton == null)
            return;
        SpinButtonUI ui = (SpinButtonUI) getUI();
        if (getOrientation() == HORIZONTAL)
        {
            // Horizontal left-to-right gives the up button, which decrements the value, the
            // decrement painter; right-to-left swaps the painters. Vertical always gives up the
            // increment painter.
            if (getActualReadingDirection() == LocaleUtils.DIRECTION_LEFTTORIGHT)
            {
                _downButton.setPainter(ui.getIncrementPainter(this));
                _upButton.setPainter(ui.getDecrementPainter(this));
            } else
            {
                _upButton.setPainter(ui.getIncrementPainter(this));
                _downButton.setPainter(ui.getDecrementPainter(this));
            }
        } else
        {
            _upButton.setPainter(ui.getIncrementPainter(this));
            _downButton.setPainter(ui.getDecrementPainter(this));
        }
        // Both buttons take the look-and-feel control color as background, with no fill.
        Color color = getUIDefaults().getColor(LookAndFeel.CONTROL);
        _upButton.setBackground(color);
        _upButton.setFill(null);
        _downButton.setBackground(color);
        _downButton.setFill(null);
    }

    private Component _content;
    private Scrollable _scrollable;
    private int _orientation;
    private int _displayPolicy;
    private boolean _together;
    private ImmInsets _buttonInsets;
    /**
     * Package-visible; the up button steps the value down by one unit and the down button steps it
     * up.
     */
    ContinuousButton _upButton;
    ContinuousButton _downButton;
    private int _value;
    private int _min;
    private int _max;
    private int _unit;
    private int _block;
    private int _visible;
    private ListenerManager _listeners;
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int DISPLAY_AS_NEEDED = 0;
    public static final int DISPLAY_ALWAYS = 1;

    /**
     * Drives repeated stepping while a button is held: each run subtracts one unit with code 0 for
     * the up button, or adds one unit with code 1 for the down button.
     */
    private class Pulser
            implements Runnable, PulsingButtonListener
    {
        public void run()
        {
            // A run after pulsing has ended finds no button and does nothing.
            if (_currentButton != null)
            {
                int value = getValue();
                int increment = getUnitIncrement();
                int adjustmentType;
                if (_currentButton == _upButton)
                {
                    value -= increment;
                    adjustmentType = 0;
                } else
                {
                    value += increment;
                    adjustmentType = 1;
                }
                setValue(value, adjustmentType);
            }
        }

        public void pulseStartPulsing(PulsingButtonEvent e)
        {
            _currentButton = (ContinuousButton) e.getSource();
        }

        public void pulseEndPulsing(PulsingButtonEvent e)
        {
            _currentButton = null;
        }

        private ContinuousButton _currentButton;
    }

}
