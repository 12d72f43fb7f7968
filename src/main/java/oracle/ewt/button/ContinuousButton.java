package oracle.ewt.button;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Timer;

import oracle.ewt.painter.BorderPainter;

/**
 * A button that pulses while it is held: the pulse Runnable runs once when
 * the button is pressed, then again after each delay for as long as the
 * button stays pressed with the pointer over it. The listeners hear when
 * the pulsing starts and ends, and may change the delay at any time.
 */
public class ContinuousButton extends PushButton
{
  public ContinuousButton(Runnable pulse)
  {
    _pulse = pulse;
    _timer = new Timer(_DEFAULT_DELAY, new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        _tick();
      }
    });
    // One-shot, so each wait is set anew in _schedule and a delay changed during a pulse applies
    // to the very next wait.
    _timer.setRepeats(false);
  }

  public void addPulsingButtonListener(PulsingButtonListener listener)
  {
    // A listener is kept once, however often it is added.
    if (!_listeners.contains(listener))
      _listeners.addElement(listener);
  }

  public void removePulsingButtonListener(PulsingButtonListener listener)
  {
    _listeners.removeElement(listener);
  }

  /**
   * None: the painter the owner sets draws the whole button, its box included (the scroll bar's
   * arrow strips, the spin button's and the arrow box's button painters).
   */
  public BorderPainter getBorderPainter()
  {
    return null;
  }

  /**
   * Sets the wait in milliseconds before the next pulse.
   */
  public void setDelay(int delay)
  {
    _delay = delay;
  }

  /**
   * Shows the button pressed without pulsing it.
   */
  public void setArmedState()
  {
    super.setArmed(true);
  }

  protected void setArmed(boolean armed)
  {
    super.setArmed(armed);
    // The first arming of an interaction starts the pulsing.
    if (armed && isInteracting() && !_pulsing)
    {
      _pulsing = true;
      // The start event goes out before the first pulse, so a listener such as SpinButton has
      // recorded the pulsing button before the pulse runs.
      _firePulsing(true);
      _pulse.run();
      _schedule();
    }
  }

  protected void setInteracting(boolean interacting)
  {
    super.setInteracting(interacting);
    if (!interacting && _pulsing)
    {
      _pulsing = false;
      // Stopped before the end event, so no further tick pulses after listeners hear the end.
      _timer.stop();
      _firePulsing(false);
    }
  }

  /**
   * The pulses already did the work, so a release sends no ActionEvent.
   */
  protected void activate(int modifiers)
  {
  }

  private void _tick()
  {
    // A tick arriving after pulsing ended does nothing and schedules nothing.
    if (!_pulsing)
      return;
    // While the pointer is dragged off the button, the pulses pause.
    if (isArmed() && isEnabled())
      _pulse.run();
    _schedule();
  }

  private void _schedule()
  {
    if (_pulsing)
    {
      _timer.setInitialDelay(_delay);
      _timer.restart();
    }
  }

  private void _firePulsing(boolean start)
  {
    PulsingButtonEvent event = new PulsingButtonEvent(this);
    // A copy, so a listener may add or remove listeners while being notified.
    Object[] listeners = _listeners.toArray();
    for (int i = 0; i < listeners.length; i++)
    {
      if (start)
        ((PulsingButtonListener)listeners[i]).pulseStartPulsing(event);
      else
        ((PulsingButtonListener)listeners[i]).pulseEndPulsing(event);
    }
  }

  private static final int _DEFAULT_DELAY = 100;

  private final Runnable _pulse;
  private final Timer    _timer;
  private int            _delay = _DEFAULT_DELAY;
  private boolean        _pulsing;
  private Vector         _listeners = new Vector();
}
