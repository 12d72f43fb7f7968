package oracle.ewt.alert;

import java.awt.Image;
import java.awt.event.ActionListener;

import oracle.ewt.button.PushButton;

/**
 * An alert with a standard icon and up to three standard buttons. Icons:
 * 0 stop, 1 caution, 2 note, any other none. Buttons are bits: 1 yes, 2 no,
 * 4 cancel. Pressing a button sends an ActionEvent from it to the action
 * listeners.
 */
public class AlertPane extends BaseAlertPane
{
  public AlertPane(String message, int icon, int buttons)
  {
    super(message, null);
    setIcon(_getIconImage(icon));

    // Buttons are always created in the order Yes, No, Cancel, whatever bits are passed. Bits
    // other than 1, 2 and 4 are ignored. A value of 0 gives an alert with no buttons and no
    // default or cancel component.
    for (int i = 0; i < _BUTTONS.length; i++)
    {
      if ((buttons & _BUTTONS[i]) != 0)
      {
        _buttons[i] = new PushButton(_CONSTRAINTS[i]);
        addButton(_buttons[i], _CONSTRAINTS[i]);
      }
    }

    // The first button is the default; the cancel button, or else the last
    // one, dismisses the alert.
    for (int i = 0; i < _BUTTONS.length; i++)
    {
      if (_buttons[i] != null)
      {
        // setDefaultButton takes the bit value, not the array index.
        setDefaultButton(_BUTTONS[i]);
        break;
      }
    }
    // For buttons 3 (yes and no), Yes is the default and No cancels. With a single button, that
    // button is both.
    for (int i = _BUTTONS.length - 1; i >= 0; i--)
    {
      if (_buttons[i] != null)
      {
        setCancelComponent(_buttons[i]);
        break;
      }
    }
  }

  /**
   * The label of a button, or null when the alert has no such button.
   */
  public String getButtonLabel(int button)
  {
    PushButton b = _getButton(button);
    return (b == null) ? null : b.getLabel();
  }

  public void setButtonLabel(int button, String label)
  {
    PushButton b = _getButton(button);
    if (b != null)
    {
      b.setLabel(label);
      invalidate();
    }
  }

  public void setButtonMnemonicIndex(int button, int index)
  {
    PushButton b = _getButton(button);
    if (b != null)
      b.setMnemonicIndex(index);
  }

  /**
   * Makes <code>button</code> the default button.
   */
  public void setDefaultButton(int button)
  {
    PushButton b = _getButton(button);
    if (b == null)
      return;

    // The default flag is cleared on every other button, so only one button shows as default.
    for (int i = 0; i < _buttons.length; i++)
      if (_buttons[i] != null)
        _buttons[i].setDefault(_buttons[i] == b);

    setDefaultComponent(b);
  }

  /**
   * The listener hears of every button pressed; the event's source is the
   * button.
   */
  public void addActionListener(ActionListener listener)
  {
    for (int i = 0; i < _buttons.length; i++)
      if (_buttons[i] != null)
        _buttons[i].addActionListener(listener);
  }

  private PushButton _getButton(int button)
  {
    // Only a single bit matches. A combination such as 3 finds no button and gives null.
    for (int i = 0; i < _BUTTONS.length; i++)
      if (_BUTTONS[i] == button)
        return _buttons[i];
    return null;
  }

  private Image _getIconImage(int icon)
  {
    switch (icon)
    {
      case 0:
        return getAlertUI().getStopIcon(this);
      case 1:
        return getAlertUI().getCautionIcon(this);
      case 2:
        return getAlertUI().getNoteIcon(this);
      default:
        return null;
    }
  }

  private static final int[] _BUTTONS = { 1, 2, 4 };
  // The constraints tell the look and feel where each button goes; they are
  // also the labels until others are set.
  private static final String[] _CONSTRAINTS = { "Yes", "No", "Cancel" };

  private final PushButton[] _buttons = new PushButton[_BUTTONS.length];
}
