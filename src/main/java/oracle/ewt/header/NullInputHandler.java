package oracle.ewt.header;

import java.awt.event.MouseEvent;

/**
 * The item input handler a {@link Header} has by default: it leaves every
 * event to the header itself.
 */
public class NullInputHandler implements HeaderItemInputHandler
{
  /**
   * Every header shares this one instance; it keeps no state.
   */
  public static HeaderItemInputHandler getHeaderItemInputHandler()
  {
    return _sHandler;
  }

  /**
   * Each method here is empty and consumes nothing.
   */
  public void mousePressed(MouseEvent e, Header header, int item)
  {
  }

  public void mouseReleased(MouseEvent e, Header header, int item)
  {
  }

  public void mouseClicked(MouseEvent e, Header header, int item)
  {
  }

  public void mouseDragged(MouseEvent e, Header header, int item)
  {
  }

  public void mouseMoved(MouseEvent e, Header header, int item)
  {
  }

  public void mouseEntered(MouseEvent e, Header header, int item)
  {
  }

  public void mouseExited(MouseEvent e, Header header, int item)
  {
  }

  /**
   * Outside subclasses, use getHeaderItemInputHandler for the shared instance.
   */
  protected NullInputHandler()
  {
  }

  private static final HeaderItemInputHandler _sHandler = new NullInputHandler();
}
