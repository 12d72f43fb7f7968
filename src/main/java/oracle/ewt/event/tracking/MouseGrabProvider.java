package oracle.ewt.event.tracking;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * An object that lets listeners grab the mouse events of the components
 * below it before those components see them.
 */
public interface MouseGrabProvider
{
  public void addMouseGrab(MouseListener listener);

  public void removeMouseGrab(MouseListener listener);

  /**
   * Motion listeners are a separate kind from mouse listeners, so each kind is added and removed
   * on its own.
   */
  public void addMouseMotionGrab(MouseMotionListener listener);

  public void removeMouseMotionGrab(MouseMotionListener listener);

  /**
   * Hands the event to the grabs registered for its kind.
   */
  public void processMouseGrabs(MouseEvent event);
}
