package oracle.ewt.lwAWT.lwText;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Blinks the caret of the text component that has the focus, the idlee.
 * One idler serves all text components; it runs only while some text
 * component is on screen. The caret blinks only while the selection is
 * empty; a negative blink rate hides it.
 */
final class CursorIdler implements ActionListener
{
  static CursorIdler getCursorIdler()
  {
    return _sIdler;
  }

  private CursorIdler()
  {
    // The timer starts with the default rate as its delay but is not started here; _update starts
    // it only once a component is counted and an idlee is set.
    _timer = new Timer((int)_DEFAULT_BLINK_RATE, this);
  }

  synchronized void setBlinkRate(long blinkRate)
  {
    _blinkRate = blinkRate;
    // Only a positive rate becomes the delay. Zero stops the timer in _update, and a negative rate
    // keeps the previous delay while each tick holds the caret hidden.
    if (blinkRate > 0)
      _timer.setDelay((int)blinkRate);
    _update();
  }

  synchronized long getBlinkRate()
  {
    return _blinkRate;
  }

  /**
   * Counts a text component that went on screen.
   */
  synchronized void addRef()
  {
    _refs++;
    _update();
  }

  /**
   * Counts off a text component that left the screen.
   */
  synchronized void release()
  {
    // An extra release is ignored, so the count never goes below zero.
    if (_refs > 0)
      _refs--;
    _update();
  }

  /**
   * Makes the component, or none when null, the one whose caret blinks.
   */
  synchronized void setIdlee(LWTextComponent idlee)
  {
    if (idlee != _idlee)
    {
      // The caret is shown on the outgoing component before the idlee changes, so it is not left
      // erased there.
      _showCursor();
      _idlee = idlee;
      _blinking = true;
      _timer.restart();
      _update();
    }
  }

  /**
   * The selection of the component became a caret: the blinking starts
   * over with the caret shown.
   */
  synchronized void schedule(LWTextComponent c)
  {
    if (c == _idlee)
    {
      _blinking = true;
      _cursorOff = false;
      _timer.restart();
      _update();
    }
  }

  /**
   * Stops blinking the caret of the component, leaving it shown.
   */
  synchronized void cancel(LWTextComponent c)
  {
    if (c == _idlee)
    {
      _blinking = false;
      // Only the flag is set back here; the caller repaints the selection.
      if (_cursorOff)
        c.paintText(null, true);
      _cursorOff = false;
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    LWTextComponent idlee;
    boolean off;
    synchronized (this)
    {
      idlee = _idlee;
      // After blinking stops, one more tick still runs if the caret was left off, so it comes back
      // on; with a negative rate it stays off.
      if (idlee == null || (!_blinking && !_cursorOff))
        return;
      // A hidden caret (negative rate) stays off; otherwise it toggles.
      _cursorOff = (_blinkRate < 0) || !_cursorOff;
      off = _cursorOff;
    }

    // Painting runs outside the lock, so the component's paint code never holds the idler's
    // monitor.
    if (off)
      idlee.eraseSelection();
    else
      idlee.paintSelection();
  }

  private void _showCursor()
  {
    LWTextComponent idlee = _idlee;
    if (idlee != null && _cursorOff)
      idlee.paintText(null, true);
    _cursorOff = false;
  }

  // The timer runs while a text component is on screen and a caret may blink.
  private void _update()
  {
    boolean run = (_refs > 0) && (_idlee != null) && (_blinkRate != 0);
    if (run && !_timer.isRunning())
      _timer.start();
    else if (!run && _timer.isRunning())
      _timer.stop();
  }

  private static final long _DEFAULT_BLINK_RATE = 500;

  private static final CursorIdler _sIdler = new CursorIdler();

  private final Timer     _timer;
  private long            _blinkRate = _DEFAULT_BLINK_RATE;
  private int             _refs;
  private LWTextComponent _idlee;
  private boolean         _blinking;
  private boolean         _cursorOff;
}
