package oracle.ewt.plaf;

import java.awt.Component;
import java.awt.Image;

import oracle.ewt.alert.BaseAlertPane;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.util.ImmInsets;

/**
 * The UI of an alert pane: its icons, the message insets and the button row.
 */
public interface AlertUI extends ComponentUI
{
  /**
   * The icon shown for each kind of alert: stop, caution and note.
   */
  public Image getStopIcon(LWComponent component);

  public Image getCautionIcon(LWComponent component);

  public Image getNoteIcon(LWComponent component);

  public ImmInsets getMessageInsets(LWComponent component);

  /**
   * The distance from the top of the icon to the baseline of the message's first line.
   */
  public int getMessageIconDelta(LWComponent component);

  /**
   * Creates the container that holds the alert's button row.
   */
  public LWComponent createButtonContainer(BaseAlertPane alert);

  public void addUserButton(LWComponent alert, String constraints,
                            Component button);

  public void removeUserButton(LWComponent alert, Component button);

  public void removeAllButtons(LWComponent alert);
}
