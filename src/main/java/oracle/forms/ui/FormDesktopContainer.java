package oracle.forms.ui;

import oracle.ewt.lwAWT.lwWindow.DesktopContainer;

/**
 * The desktop of the forms applet, which holds the form windows and dialogs.
 */
public class FormDesktopContainer extends DesktopContainer
{
  /**
   * Only calls the no-argument DesktopContainer constructor; this class adds no state or behaviour
   * of its own.
   */
  public FormDesktopContainer()
  {
    super();
  }
}
