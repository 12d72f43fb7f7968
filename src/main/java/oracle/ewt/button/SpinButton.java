package oracle.ewt.button;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.ResourceBundle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

import oracle.ewt.access.AccessibleLWComponent;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.lwAWT.AbstractButton;
import oracle.ewt.lwAWT.AbstractPainterComponent;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.plaf.ComponentUI;
import oracle.ewt.plaf.SpinButtonUI;
import oracle.ewt.util.LocaleUtils;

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
  // -----------------------------------------------------------------------------
  /**
   * the accessibility object for spin buttons.  Provides basic AccessibleAction
   * functionality, allowing the user to increment/decrement the value associated
   * with this LWComponent.
   */
  static public class Access extends AccessibleLWComponent
    implements AccessibleAction
  {
    // The button use by the accessibility object
    private final SpinButton _button;

    /**
     * This context is also the button's AccessibleAction. Action indices here must agree between the
     * description and doAccessibleAction.
     */
    public Access(SpinButton button)
    {
      super(button);
      _button = button;
    }

    // ---------------------------
    // ---   Public Methods   ----
    // ---------------------------

    // ---   getAccessibleAction()   ---------------------------------
    /**
     * Get the AccessibleAction associated with this object.  In the case of
     * SpinButtons, the object returned is always this. 
     * @return the accessible action of a spin button.  In this case, this.
     */
    public AccessibleAction getAccessibleAction()
    {
      // Always this object, so callers reach the two spin actions through the same context that
      // reports the role.
      return this;
    }


    // ---   getAccessibleRole()   -------------------------------------
    /**
      * Get the role of this object.
      * @return         an instance of AccessibleRole describing the role of
      *         the object.
      */
    public AccessibleRole getAccessibleRole()
    {
      return AccessibleRole.AWT_COMPONENT;
    }


    // ---   getAccessibleChildrenCount()   ------------------------------
    /**
      * Return the number of accessible children of the object.  Spin buttons
      * do not have children.
      *
      * @return     the number of accessible children of the object.
      */
    public int getAccessibleChildrenCount()
    {
         return 0; // Spin button has no children
    }

    // ---   getAccessibleChild()   --------------------------------------
    /**
      * Return the nth Accessible child of the object. 
      *
      * @param i         zero-based index of child
      * @return      the nth Accessible child of the object
      */
    public Accessible getAccessibleChild(int i)
    {
      // Always null for every index, matching the child count of zero.
      return null;
    }


    // ---   getAccessibleActionCount()   ------------------------------
    /**
      * Returns the number of accessible actions that can be
      * performed on the object. This is available through the Access
      * implementation of the AccessibleAction interface.
      *
      * @return     the number of accessible actions that can be
      *     performed on the object.
      */
    public int getAccessibleActionCount()
    {
      // The count must stay equal to the number of cases handled in getAccessibleActionDescription
      // and doAccessibleAction.
      return 2; // 0=INCREMENT, 1 = DECREMENT
    }


    // ---   getAccessibleActionDescription()   ------------------------
    /**
      * Return a description of the specified action of the object. This is
      * available through the Access implementation of the
      * AccessibleAction interface.
      *
      * @param i         zero-based index of the actions
      * @return      a description of the action. For SpinButton objects, this
      *         is either increment or decrement, depending on the value passed
      *         in to i.  If the value of i is invalid, null is returned.
      */
    public String getAccessibleActionDescription(int i)
    {
      String description = null; // invalid value of i
      // The bundle is fetched on every call with the button's defaultable locale, so a locale change
      // shows on the next lookup. A key missing from the bundle throws MissingResourceException
      // instead of returning null.
      ResourceBundle bundle = ResourceBundle.getBundle(
                                               _RESOURCE_BUNDLE,
                                               LocaleUtils.
                                               getDefaultableLocale(_button));
      // Look up the description of the action
      switch (i)
      {
      // Indices 0 and 1 map to the same actions as in doAccessibleAction. Any other index leaves the
      // description null.
      case 0:
        description = bundle.getString(_INCREMENT_KEY);
        break;
      case 1:
        description = bundle.getString(_DECREMENT_KEY);
        break;
      }

      return description;
    }


    // ---   doAccessibleAction()   ------------------------------------
    /**
      * Perform the specified action on the object. This is available
      * through the Access implementation of the AccessibleAction
      * interface.
      *
      * @param i         zero-based index of actions
      * @return         true if the the action was performed; otherwise false
      */
    public boolean doAccessibleAction(int i)
    {
      // The direction is assigned only on the enabled paths. Every other path returns false before
      // an event is fired.
      int direction;

      // Perform the action
      switch (i)
      {
      case 0:
        // A disabled direction reports false and fires nothing, so the accessible action never
        // bypasses the button's own enablement.
        if (_button.isIncrementEnabled())
          direction = 1; // increment
        else
           return false;

        break;
      case 1:

        if (_button.isDecrementEnabled())
          direction = 2; // decrement
        else
        return false;
        break;
      default:
          return false; // invalid value of i
      }

      // generate a spin button click event
      _button.__fireSpinButtonEvent(direction);
      // Reached only for index 0 with increment enabled (direction 1) or index 1 with decrement
      // enabled (direction 2).
      return true;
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
