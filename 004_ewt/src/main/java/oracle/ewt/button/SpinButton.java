package oracle.ewt.button;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.EventObject;

import javax.accessibility.AccessibleContext;

import oracle.ewt.event.ListenerManager;
import oracle.ewt.lwAWT.AbstractButton;
import oracle.ewt.lwAWT.AbstractPainterComponent;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.plaf.ComponentUI;
import oracle.ewt.plaf.SpinButtonUI;

/**
 * A spin button made of two child ContinuousButtons. While one is pulsing, run() fires a
 * SpinButtonEvent with ID 2000: type 1 for the increment button, 2 for the decrement button.
 */
public class SpinButton extends LWComponent
  implements Runnable, PulsingButtonListener
{

  // For the accessible name class.
  private static final String _RESOURCE_BUNDLE
    = "oracle.ewt.access.resource.AccessibilityBundle";

  private static final String _INCREMENT_KEY = "INCREMENT";
  private static final String _DECREMENT_KEY = "DECREMENT";

  private ContinuousButton    _increment = new ContinuousButton(this);
  private ContinuousButton    _decrement = new ContinuousButton(this);
  private ContinuousButton    _buttonSpinning;
  private SpinAccelerator   _accelerator;
  private boolean           _incrementDisabled;
  private boolean           _decrementDisabled;
  private boolean           _vertical;
  private boolean           _standAlone;

  ListenerManager         _listeners;

  public SpinButton()
  {
    this(true);
  }

  /**
   * Create a SpinButton that is either vertical or horizontal.
   * @param vertical the new orientation.
   */
  public SpinButton(boolean vertical)
  {
    this(vertical, true);
  }

  /**
   * Create a SpinButton that is either vertical or horizontal.
   * @param vertical the new orientation.
   * @param standAlone whether the button stands on its own.
   */
  public SpinButton(boolean vertical, boolean standAlone)
  {
    // The child buttons never take keyboard focus themselves.
    _increment.setFocusable(false);
    _decrement.setFocusable(false);

    _increment.addPulsingButtonListener(this);
    _decrement.addPulsingButtonListener(this);

    // standalone means try to look like the classic button.
    _standAlone = standAlone;

    // Start from the opposite orientation so that setVertical() sees a
    // change and updates the button painters.
    _vertical = !vertical;
    setVertical(vertical);

    // The UI will do the layout.
    setLayout(null);
    add(_increment);
    add(_decrement);

    // Called after the orientation is set and both children are added.
    updateUI(SpinButton.class);
  }

  /** @return "SpinButtonUI" */
  public Object getUIClassID()
  {
    return "SpinButtonUI";
  }

  /**
   * Sets the value of the vertical property.
   * @param vertical the new vertical value
   */
  public void setVertical(boolean vertical)
  {
    if (vertical != _vertical)
    {
      _vertical = vertical;

      _updateButtonPainters();
      invalidate();
    }
  }

  public boolean isVertical()
  {
    return _vertical;
  }

  public void setIncrementEnabled(boolean enabled)
  {
    // The flag is kept even while the whole spin button is disabled, and the child is touched only
    // when it is enabled. enable() later reapplies the flag.
    if (enabled != isIncrementEnabled())
    {
      if (isEnabled())
      {
        _increment.setEnabled(enabled);
      }

      _incrementDisabled = !enabled;
    }
  }

  public boolean isIncrementEnabled()
  {
    return !_incrementDisabled;
  }

  public void setDecrementEnabled(boolean enabled)
  {
    if (enabled != isDecrementEnabled())
    {
      if (isEnabled())
      {
        _decrement.setEnabled(enabled);
      }

      _decrementDisabled = !enabled;
    }
  }

  public boolean isDecrementEnabled()
  {
    return !_decrementDisabled;
  }

  public void setIncrementArmed(boolean armed)
  {
    // Arming one side always disarms the other, so at most one button shows as armed.
    if (armed)
    {
      _decrement.setArmed(false);
      _increment.setArmedState();
    }
    else
    {
      _increment.setArmed(armed);
    }
  }

  public void setDecrementArmed(boolean armed)
  {
    if (armed)
    {
      _increment.setArmed(false);
      _decrement.setArmedState();
    }
    else
    {
      _decrement.setArmed(armed);
    }
  }

  public SpinAccelerator getAccelerator()
  {
    return _accelerator;
  }

  public void setAccelerator(SpinAccelerator accelerator)
  {
    _accelerator = accelerator;
  }

  public void addSpinButtonListener(SpinButtonListener listener)
  {
    if (_listeners == null)
      _listeners = new ListenerManager();

    _listeners.addListener(listener);
  }

  public void removeSpinButtonListener(SpinButtonListener listener)
  {
    if (_listeners != null)
      _listeners.removeListener(listener);
  }

  public boolean isStandalone()
  {
    return _standAlone;
  }

  /**
   * Lays out the two buttons in the interior.
   */
  public synchronized void doLayout()
  {
    // Increment is on top or on the right, decrement on the bottom or on the left.
    Dimension size = getSize();
    int offset;
    int w = size.width;

    if (isVertical())
    {
      // Each half gets size/2, so an odd size leaves one pixel uncovered, e.g. height 21 gives two
      // buttons 10 high and row 20 is empty.
      offset = size.height / 2;
      _increment.setBounds(0, 0, w, offset);
      _decrement.setBounds(0, offset, w, offset);
    }
    else
    {
      w = size.width / 2;
      _decrement.setBounds(0, 0, w, size.height);
      _increment.setBounds(w, 0, w, size.height);
    }
  }

  public void enable()
  {
    // Restores each child from its own flag rather than enabling both.
    _increment.setEnabled(isIncrementEnabled());
    _decrement.setEnabled(isDecrementEnabled());

    super.enable();
  }

  public void disable()
  {
    _increment.disable();
    _decrement.disable();

    super.disable();
  }

  public Dimension getPreferredSize()
  {
    // Buttons are stacked along the orientation: sizes add along that axis, and the larger one
    // wins across it.
    Dimension incrSize = _increment.getPreferredSize();
    Dimension decrSize = _decrement.getPreferredSize();

    if (isVertical())
    {
      return new Dimension(Math.max(incrSize.width, decrSize.width),
                           incrSize.height + decrSize.height);
    }
    else
    {
      return new Dimension(incrSize.width + decrSize.width,
                           Math.max(incrSize.height, decrSize.height));
    }
  }

  //
  // PulsingButtonListener Interface
  //

  public void pulseStartPulsing(PulsingButtonEvent event)
  {
    // The accelerator restarts for every new press, so each press begins at its first interval.
    _buttonSpinning = (ContinuousButton)event.getSource();

    if (_accelerator != null)
    {
      _accelerator.reset();
      _buttonSpinning.setDelay(_accelerator.getInterval());
    }
  }

  public void pulseEndPulsing(PulsingButtonEvent event)
  {
    _buttonSpinning = null;
  }

  public void run()
  {
    // A local copy is taken so that pulseEndPulsing clearing the field partway through does not
    // affect this pass.
    ContinuousButton button = _buttonSpinning;

    if (button != null)
    {
      // 1 is an increment, 2 a decrement
      int type = button == _increment ? 1 : 2;
      __fireSpinButtonEvent(type);

      if ((_accelerator != null) && (button != null))
      {
        // Each pulse advances the accelerator and applies its next interval to the button.
        _accelerator.advance();
        button.setDelay(_accelerator.getInterval());
      }
    }
  }

  public boolean isChildClipped(Component child)
  {
    // The child argument is ignored; every child is treated alike.
    return isClippedBySibling();
  }

  protected void setUI(ComponentUI ui)
  {
    super.setUI(ui);

    // The painters come from the UI, so they are refreshed whenever a non-null UI is set.
    if (ui != null)
    {
      _updateButtonPainters();
    }
  }

  protected final SpinButtonUI getSpinButtonUI()
  {
    return (SpinButtonUI)getUI();
  }

  protected void processEventImpl(AWTEvent event)
  {
    if (event instanceof SpinButtonEvent)
    {
      processSpinButtonEvent((SpinButtonEvent)event);
    }
    else
    {
      super.processEventImpl(event);
    }
  }

  protected void processSpinButtonEvent(SpinButtonEvent event)
  {
    if (_listeners != null)
    {
      Enumeration listeners = _listeners.getListeners();

      if (listeners != null)
      {
        while (listeners.hasMoreElements())
        {
          SpinButtonListener listener = (SpinButtonListener)listeners.nextElement();

          switch (event.getID())
          {
          // Only ID 2000, the one __fireSpinButtonEvent uses, reaches listeners; other IDs are
          // dropped.
          case 2000:
            listener.spinButtonSpinning(event);
            break;
          }
        }
      }
    }
  }

  //
  // Accessibility
  //

  // Create the accessible context.
  protected AccessibleContext createAccessibleContext()
  {
    return new SpinButton.Access(this);
  }

  // Set the accessible name base.
  protected String getDefaultName()
  {
    // The counter is shared by all instances and post-incremented, so the first default name ends
    // in 0.
    return getBaseClassName() + _sInstanceCounter++;
  }

  // The spin button accessible context.
  static public class Access extends LWComponent.AccessibleEWTComponent
  {
    public Access(LWComponent component)
    {
      super(component) ;
    }
  }

  private void _updateButtonPainters()
  {
    // _increment is null only while the superclass constructor is still running, before this
    // class's field initializers have run.
    if (_increment != null)
    {
      SpinButtonUI ui = getSpinButtonUI();

      _increment.setPainter(ui.getIncrementPainter(this));
      _decrement.setPainter(ui.getDecrementPainter(this));
    }
  }

  void __fireSpinButtonEvent(int spinType)
  {
    // No event is built when no listener was ever added.
    if (_listeners != null)
    {
      SpinButtonEvent event = new SpinButtonEvent(this, 2000, spinType);
      processEvent(event);
    }
  }

  // Counts instances of this class for the default names.
  private static int _sInstanceCounter;
}
