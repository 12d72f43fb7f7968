package oracle.ewt.lwAWT.lwWindow;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * A modal style that holds input only from the other windows of the
 * modal window's desktop; what lies outside the desktop, and the keys the
 * window leaves unconsumed, go on as usual.
 */
public class DesktopModalStyle extends SystemModalStyle
{
  /**
   * Protected, so outside subclasses the shared instance comes from getDesktopModalStyle.
   */
  protected DesktopModalStyle()
  {
  }

  /**
   * Returns one shared instance, created on the first call and reused after that.
   */
  public static DesktopModalStyle getDesktopModalStyle()
  {
    if (_sStyle == null)
      _sStyle = new DesktopModalStyle();

    return _sStyle;
  }

  public boolean grabMouseEvent(LWWindow target, MouseEvent e)
  {
    Desktop desktop = target.getDesktop();
    if (desktop == null)
      return false;

    // only components on the desktop are held
    Component desktopComp = desktop.getDesktopComponent();
    // Walks from the event's component up through its parents. A mouse event whose component lies
    // outside the desktop component is never grabbed.
    for (Component c = e.getComponent(); c != null; c = c.getParent())
    {
      if (c == desktopComp)
        return super.grabMouseEvent(target, e);
    }

    return false;
  }

  /**
   * Keys are never grabbed, so a key the modal window leaves unconsumed goes on as usual.
   */
  public boolean grabKeyEvent(LWWindow target, KeyEvent e)
  {
    return false;
  }

  private static DesktopModalStyle _sStyle;
}
