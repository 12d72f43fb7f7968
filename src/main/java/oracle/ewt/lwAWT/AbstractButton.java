package oracle.ewt.lwAWT;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import oracle.ewt.util.InputEventUtils;

/**
 * The AbstractButton class handles common button behaviour.  The class
 * handles arming and activation of the button, as well as the key traversals
 * associated with the button class.  The class does not handle painting the
 * button or what the button effectively <em>does</em> when activated.
 * <p>
 * If AbstractButton is implemented directly, a painter must be used if
 * using the stock paint/validation routines.
 *
 *
 * @see oracle.ewt.lwAWT.AbstractPainterComponent
 * @see oracle.ewt.lwAWT.LWComponent
 */

public abstract class AbstractButton extends AbstractPainterComponent
{
  // ---
  // Constant(s)
  // ---

  static final String _RESOURCE_BUNDLE =
                             "oracle.ewt.access.resource.AccessibilityBundle";

  // ---
  // Instance Variable(s)
  // ---

  // This is true while the user (by mouse or key) is interacting
  // with the button
  private boolean _interacting;

  // true if the spacebar is currently down
  private boolean _keyDown;

  // true if the button is focusable
  private boolean _focusable = true;

  // ---
  // Class Members 
  // ---

  static private int _sInstanceCounter = 0;

  // ---
  // Semi-private Constant(s)
  // ---

  static final private int _SIMULATE_PUSH_PAUSE = 100;

  /**
   * Without these masks the process*Event overrides get no events unless a listener of that type
   * is registered.
   */
  public AbstractButton()
  {
    // enable focus, keystroke and mouse listening for this component
    enableEvents(AWTEvent.FOCUS_EVENT_MASK
                 | AWTEvent.KEY_EVENT_MASK
                 | AWTEvent.MOUSE_EVENT_MASK
                 | AWTEvent.MOUSE_MOTION_EVENT_MASK);
  }

  /**
   * Blocks the calling thread for _SIMULATE_PUSH_PAUSE (100 ms). An interrupt only cuts the pause
   * short; the push still completes and activates with no modifiers.
   */
  public void simulatePush()
  {
    // init the variables that control the push
    setInteracting(true);
    setArmed(true);

    // force a repaint so the armed state can be seen
    paintImmediate();

    // delay so the arm can be seen
    try
    {
      Thread.sleep(_SIMULATE_PUSH_PAUSE);
    }
    catch (InterruptedException e)
    {
    }

    // undo the armed and interacting values
    setArmed(false);
    // Both states are cleared and painted before activate(0), so the activation code sees an idle
    // button.
    setInteracting(false);

    // repaint so they change
    paintImmediate();

    // and now activate the code to simulate activation
    activate(0);
  }

  public void setFocusable(boolean focusable)
  {
    if (focusable != _focusable)
    {
      _focusable = focusable;

      // Need to take care of case where the component had
      // focus and is now not focusable
      if (!focusable && hasFocus())
      {
        transferFocus();
      }
    }
  }

  public boolean isFocusable()
  {
    return _focusable;
  }

  public boolean isFocusTraversable()
  {
    return isFocusable();
  }

  /**
   * The isEnabled guard makes a second disable a no-op.
   */
  public void disable()
  {
    // Terminate any interaction in progress when the button
    // gets disabled
    if (isEnabled())
    {
      super.disable();

      terminateInteraction();
    }
  }

  /**
   * Ignored when not focusable, which also covers the unconditional requestFocus in
   * _processKeyPress.
   */
  public void requestFocus()
  {
    if (isFocusable())
    {
      super.requestFocus();
    }
  }

  /**
   * Post-processed events reach super only if this button did not consume them as a mnemonic
   * press.
   */
  public void postProcessKey(KeyEvent event)
  {
    _processKeyPress(event, true);

    // If component did not consume, allow someone else to
    if (!event.isConsumed())
    {
      super.postProcessKey(event);
    }
  }

  protected int getPaintState()
  {
    // Bits from super are kept; for example, 1 becomes 3 while armed.
    int paintState = super.getPaintState();
    if (isArmed())
    {
      // armed state bit
      paintState |= 2;
    }

    return paintState;
  }

  protected void processFocusEvent(FocusEvent event)
  {
    super.processFocusEvent(event);

    // If the component is losing the focus, terminate the interaction
    // so that no zombie interactions occur
    if (!hasFocus())
    {
      terminateInteraction();
    }
  }

  /**
   * Listeners run first, and _processKeyPress ignores anything they consumed.
   */
  protected void processKeyEvent(KeyEvent event)
  {
    super.processKeyEvent(event);

    _processKeyPress(event, false);
  }

  protected void processMouseEvent(MouseEvent event)
  {
    super.processMouseEvent(event);

    // Lets not deal with the event if someone else already consumed it
    if (event.isConsumed())
    {
      return;
    }

    // Ignore mouse actions while a spacebar press (keyboard simulation
    // of a button click) is in progress
    if (_keyDown)
    {
      return;
    }

    // Set to true when a handler used the event. MOUSE_CLICKED and MOUSE_ENTERED always leave it
    // false.
    boolean forward = false;
    int     x       = event.getX();
    int     y       = event.getY();

    switch (event.getID())
    {
      case MouseEvent.MOUSE_PRESSED:
        forward = processMousePressed(event, x, y);
        break;

      case MouseEvent.MOUSE_RELEASED:
        forward = processMouseReleased(event, x, y);
        break;

      case MouseEvent.MOUSE_EXITED:
        forward = processMouseExited(event, x, y);
        break;
    }

    if (forward)
    {
      event.consume();
    }
  }

  protected void processMouseMotionEvent(MouseEvent event)
  {
    super.processMouseMotionEvent(event);

    // Lets not deal with the event if someone else already consumed it
    if (event.isConsumed())
    {
      return;
    }

    // see comment in processMouseEvent - this is the same (the mouse-move
    // events)
    if (_keyDown)
    {
      return;
    }

    boolean forward = false;
    int     x       = event.getX();
    int     y       = event.getY();

    switch (event.getID())
    {
      case MouseEvent.MOUSE_MOVED:
        forward = processMouseMoved(event, x, y);
        break;

      case MouseEvent.MOUSE_DRAGGED:
        forward = processMouseDragged(event, x, y);
        break;
    }

    if (forward)
    {
      event.consume();
    }
  }

  protected boolean processMousePressed(MouseEvent event, int x, int y)
  {
    if (isEnabled() && InputEventUtils.isLeftMouseButton(
      event))
    {
      // arm the button and set its state
      if (isFocusable())
      {
        requestFocus();
      }

      setInteracting(true);
      setArmed(true);

      return true;
    }

    return false;
  }

  protected boolean processMouseReleased(MouseEvent event, int x, int y)
  {
    if (isEnabled() && isInteracting())
    {
      // Read before setArmed(false) clears it. It is false when a drag left the pointer outside,
      // so releasing outside cancels the click.
      boolean armed = isArmed();

      setArmed(false);
      setInteracting(false);

      // if we were armed, activate the button
      if (armed)
      {
        activate(event.getModifiers());
      }

      return true;
    }

    return false;
  }

  protected boolean processMouseDragged(MouseEvent event, int x, int y)
  {
    if (isEnabled() && isInteracting())
    {
      // the button stays armed only while the pointer is inside it
      setArmed(contains(x, y));

      return true;
    }

    return false;
  }

  protected boolean processMouseMoved(MouseEvent event, int x, int y)
  {
    return false;
  }

  protected boolean processMouseExited(MouseEvent event, int x, int y)
  {
    return false;
  }

  protected void activate(int modifiers)
  {
  }

  /**
   * Returns whether or not the button is currently armed.  "Armed" implies
   * that the appropriate visual cues have been drawn (an armed button is
   * "sunken in" -- or otherwise appears in the depressed state).
   *
   @return true if the button is armed.
   */
  protected boolean isArmed()
  {
    // With this default, processMouseReleased never calls activate, so a subclass must override
    // both isArmed and setArmed for mouse clicks to activate. Key release and simulatePush
    // activate whatever isArmed returns.
    return false;
  }

  /**
   * Sets whether or not the button is currently armed.  A button becomes
   * "armed" on a left-click or on a click of the spacebar.
   *
   @param armed  if true, the button becomes armed.
   */
  protected void setArmed(boolean armed)
  {
  }

  /**
   * Sets whether or not we are currently interacting with the user.
   * A button becomes "interacting" when the mouse button is pressed,
   * or when the spacebar is pressed.  The button interacts until
   * the button is clicked (or the spacebar released), or until focus
   * is lost.
   *
   * @param interacting if true, then we are interacting.
   */
  protected void setInteracting(boolean interacting)
  {
    _interacting = interacting;
  }

  protected boolean isInteracting()
  {
    return _interacting;
  }

  protected void terminateInteraction()
  {
    setArmed(false);
    setInteracting(false);

    // Clearing _keyDown stops a later key release from activating after focus loss or disable, and
    // lets mouse events through again.
    _keyDown = false;
  }

  /**
   * Direct key events press on space or on any mnemonic match, with or without the modifier.
   * Post-processed events never press on space and need the mnemonic modifier.
   */
  protected boolean doesKeyCausePress(KeyEvent event, boolean postProcess)
  {
    if (!postProcess && (event.getKeyCode() == KeyEvent.VK_SPACE))
    {
      return true;
    }

    // When post processing, the mnemonic modifier must be down and
    // the mnemonic works like the space bar
    if (postProcess && !hasMnemonicModifier(event))
    {
      return false;
    }

    return eventMatchesMnemonic(event);
  }

  /**
   * One counter shared by all AbstractButton subclasses, counting from 0. This hides
   * AbstractPainterComponent's own counter.
   */
  protected String getDefaultName()
  {
    return getBaseClassName() + _sInstanceCounter++;
  }

  // ------------------------------------------------------------------------
  // Private Method(s)
  // ------------------------------------------------------------------------

  boolean __clipToBorder()
  {
    return false;
  }

  private void _processKeyPress(KeyEvent event, boolean postProcess)
  {
    // Lets not deal with the event if someone else already consumed it
    if (event.isConsumed())
    {
      return;
    }

    if (!isEnabled())
    {
      return;
    }

    // Let the space bar (or the mnemonic) act like a mouse button

    // first, determine the type of event that we are processing
    int eventID = event.getID();

    // a press event is not interacting - this equates to mouse down
    // for additional safety, make sure that the spacebar isnt down already
    if ((eventID == KeyEvent.KEY_PRESSED) && !isInteracting())
    {
      if (doesKeyCausePress(event, postProcess))
      {
        event.consume();

        // Controls that contain focusable sub-components might want to
        // pass focus to the sub-components when the parent is pressed.
        // This is overridden, by focusable = false.
        requestFocus();

        // arm like simulatePush(), but dont block - activation
        // happens when the key is released
        setInteracting(true);
        setArmed(true);
        // Marks the interaction as key-driven. Mouse events are ignored until it ends, and only a
        // key release or terminateInteraction ends it.
        _keyDown = true;

        // repaint immediate
        paintImmediate();
      }
    }
    else if ((eventID == KeyEvent.KEY_RELEASED) && _keyDown)
    {
      // terminate interaction and activate
      event.consume();

      // Any key release ends a key interaction, not only the key that started it, because the
      // release test checks _keyDown and never the key code.
      setInteracting(false);
      setArmed(false);
      _keyDown = false;

      // Painted before activate so the unarmed look shows before the activation code runs.
      paintImmediate();
      activate(event.getModifiers());
    }
  }
}
