package oracle.ewt.event;

import java.awt.event.KeyEvent;

import oracle.ewt.util.InputEventUtils;

/**
 * A key code with its modifiers (InputEvent masks, as InputEventUtils.getMods
 * gives them), used for accelerators. A KeyStroke equals another with the
 * same key and modifiers, and a KeyEvent that presses them.
 */
public class KeyStroke
{
  public KeyStroke(int keyCode, int modifiers)
  {
    _keyCode = keyCode;
    _modifiers = modifiers;
  }

  public int getKeyCode()
  {
    return _keyCode;
  }

  public int getModifiers()
  {
    return _modifiers;
  }

  public boolean equals(Object o)
  {
    if (o instanceof KeyStroke)
    {
      KeyStroke ks = (KeyStroke)o;
      return (ks._keyCode == _keyCode) && (ks._modifiers == _modifiers);
    }

    if (o instanceof KeyEvent)
    {
      KeyEvent e = (KeyEvent)o;
      // A KeyEvent matches when its key code matches and getMods gives the same modifiers.
      return (e.getKeyCode() == _keyCode) &&
             (InputEventUtils.getMods(e) == _modifiers);
    }

    return false;
  }

  public int hashCode()
  {
    // Equal strokes give equal hashes. Key code 65 with modifiers 2 gives (65 << 8) ^ 2 = 16642.
    return (_keyCode << 8) ^ _modifiers;
  }

  private final int _keyCode;
  private final int _modifiers;
}
