package oracle.ewt.header;

import java.awt.event.MouseEvent;

/**
 * Receives the mouse events of the items of a {@link Header}, in the
 * coordinates of the item <code>item</code>.
 * @see Header#setItemInputHandler
 */
public interface HeaderItemInputHandler
{
  /**
   * Each call names the header and its item, so one handler can serve several headers.
   */
  public void mousePressed(MouseEvent e, Header header, int item);

  public void mouseReleased(MouseEvent e, Header header, int item);

  public void mouseClicked(MouseEvent e, Header header, int item);

  public void mouseDragged(MouseEvent e, Header header, int item);

  public void mouseMoved(MouseEvent e, Header header, int item);

  public void mouseEntered(MouseEvent e, Header header, int item);

  public void mouseExited(MouseEvent e, Header header, int item);
}
