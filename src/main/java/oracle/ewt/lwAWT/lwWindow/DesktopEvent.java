package oracle.ewt.lwAWT.lwWindow;

import java.awt.AWTEvent;

/**
 * Sent by a desktop when it is added (2000) or removed (2001), and when a
 * window is added (2002) or removed (2003); the window is null for the
 * first two.
 */
public class DesktopEvent extends AWTEvent
{
  /**
   * The window is stored as given, null included, and getWindow returns it unchanged.
   */
  public DesktopEvent(Desktop source, int id, LWWindow window)
  {
    super(source, id);
    _window = window;
  }

  public LWWindow getWindow()
  {
    return _window;
  }

  private LWWindow _window;
}
