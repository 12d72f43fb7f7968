package oracle.ewt.scrolling;

import java.awt.Adjustable;
import java.awt.Dimension;
import java.awt.Point;

/**
 * A component that scrolls its own content, a canvas larger than the
 * component. A ScrollBox holding one attaches its scrollbars to it and
 * passes their values on.
 */
public interface Scrollable
{
  /**
   * Throws ScrollableException when the content does not scroll horizontally.
   */
  public void attachHAdjustable(Adjustable adjustable)
    throws ScrollableException;

  public void attachVAdjustable(Adjustable adjustable)
    throws ScrollableException;

  /**
   * Takes either adjustable, whichever axis it was attached to.
   */
  public void detachAdjustable(Adjustable adjustable)
    throws ScrollableException;

  /**
   * Scrolls horizontally to the adjustable's value.
   * @param direction the scroll direction
   */
  public void handleHScroll(int value, int direction)
    throws ScrollableException;

  /**
   * Scrolls vertically to the adjustable's value.
   * @param direction the scroll direction
   */
  public void handleVScroll(int value, int direction)
    throws ScrollableException;

  public Point getCanvasOrigin();

  public void setCanvasOrigin(int x, int y)
    throws ScrollableException;

  public Dimension getCanvasSize();

  /**
   * When false, attachHAdjustable and handleHScroll throw ScrollableException.
   */
  public boolean isHScrollable();

  public boolean isVScrollable();
}
