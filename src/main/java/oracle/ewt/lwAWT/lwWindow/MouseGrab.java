/*
 * Routes every mouse and mouse-motion event through a window's modal style. Events that the style
 * grabs are consumed, and a press that is grabbed also beeps.
 */
package oracle.ewt.lwAWT.lwWindow;

import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

class MouseGrab implements MouseListener, MouseMotionListener
{
    private final LWWindow window;

    MouseGrab(LWWindow window)
    {
        this.window = window;
    }
    public void mousePressed(MouseEvent e)
    {
        grabMouseEvent(e);
    }

  public void mouseReleased(MouseEvent e)
  {
    grabMouseEvent(e);
  }

  public void mouseClicked(MouseEvent e)
  {
    grabMouseEvent(e);
  }

  public void mouseEntered(MouseEvent e)
  {
    grabMouseEvent(e);
  }

  public void mouseExited(MouseEvent e)
  {
    grabMouseEvent(e);
  }

  public void mouseMoved(MouseEvent e)
  {
    grabMouseEvent(e);
  }

  public void mouseDragged(MouseEvent e)
  {
    grabMouseEvent(e);
  }

  public void grabMouseEvent(MouseEvent e)
  {
    // Events that are already consumed are left alone, so they are neither grabbed again nor
    // beeped for.
    if (!e.isConsumed())
    {
      if (window.getModalStyle() != null &&
          window.getModalStyle().grabMouseEvent(window, e))
      {
        e.consume();
        // Only a press beeps, so a blocked click, which also brings a release and a click event,
        // beeps once.
        if (e.getID() == MouseEvent.MOUSE_PRESSED)
        {
          Toolkit.getDefaultToolkit().beep();
        }
      }
    }
  }
}
