/*
 * Tests the shared ToolTipManager in a real frame. A canvas is registered with a client that
 * offers a tip only over its left half, and mouse events are dispatched straight to the canvas.
 * The test then watches the tip component get added to and removed from the popup owner. The owner
 * and tip are small implementations of the popup interfaces that record what the manager asks of
 * them. Because the tip shows after a delay, _waitFor polls isShowing instead of checking once.
 */
package oracle.ewt.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ToolTipManagerTest
{
  /** A window root that shows popups as its own front children. */
  static class Owner extends Panel implements PopupOwner
  {
    /**
     * Index 0 puts the popup first in the child list, which AWT paints on top of its siblings.
     */
    public void addPopup(Component popup) { add(popup, 0); }
    public void removePopup(Component popup) { remove(popup); }
    public void setPopupBounds(Component popup, int x, int y, int w, int h) { popup.setBounds(x, y, w, h); }
    /**
     * x and y are ignored here because setPopupBounds has already placed the popup.
     */
    public void showPopup(Component popup, int x, int y) { popup.setVisible(true); }
  }

  static class Tip extends Canvas implements ToolTip
  {
    /**
     * volatile, so the test thread reads the latest value whichever thread called setToolTipValue.
     */
    volatile Object value;
    public void setToolTipValue(Object tipValue) { value = tipValue; }
    /**
     * A fixed 50 by 20 size lets the test check the position the manager picks exactly.
     */
    public Dimension getPreferredSize() { return new Dimension(50, 20); }
    public Dimension getMinimumSize() { return getPreferredSize(); }
  }

  private static Frame _frame;
  private static final Owner _OWNER = new Owner();
  private static final Canvas _TARGET = new Canvas();
  private static final Tip _TIP = new Tip();

  @BeforeClass
  public static void setUp() throws Exception
  {
    _OWNER.setLayout(null);
    _OWNER.add(_TARGET);
    _TARGET.setBounds(10, 10, 100, 40);
    _frame = new Frame();
    _frame.add(_OWNER);
    _frame.setSize(300, 300);
    _frame.setVisible(true);
    // Waits until the target is showing before any events are sent to it.
    _waitFor(true, _TARGET);
    // The left half of the target has a tip; the right half has none.
    ToolTipManager.getToolTipManager().registerComponent(_TARGET, new ToolTipClient()
    {
      public ToolTipSite getToolTipSite(Component c, int x, int y)
      {
        // The site rectangle is the left half of the 100 by 40 target, in target coordinates.
        return (x < 50) ? new ToolTipSite("hello", new Rectangle(0, 0, 50, 40), null, _TIP) : null;
      }
    });
  }

  @AfterClass
  public static void tearDown()
  {
    ToolTipManager.getToolTipManager().unregisterComponent(_TARGET);
    _frame.dispose();
  }

  private static void _mouse(int id, int x, int y)
  {
    // Events go through dispatchEvent rather than the event queue, with the current time, no
    // modifiers and a click count of 0.
    _TARGET.dispatchEvent(new MouseEvent(_TARGET, id, System.currentTimeMillis(), 0, x, y, 0, false));
  }

  private static void _waitFor(boolean showing, Component c) throws InterruptedException
  {
    // Polls every 10 ms for up to 300 tries, then asserts, so a timeout fails with the actual
    // state.
    for (int i = 0; i < 300 && c.isShowing() != showing; i++)
      Thread.sleep(10);
    assertEquals(showing, c.isShowing());
  }

  @Test
  public void tipShowsAfterTheDelayBelowItsSiteAndGoesOnPressMoveOutAndExit() throws Exception
  {
    _mouse(MouseEvent.MOUSE_ENTERED, 5, 5);
    _mouse(MouseEvent.MOUSE_MOVED, 5, 5);
    // The first tip waits half a second.
    Thread.sleep(100);
    // After 100 ms the delay has not run out, so the tip has not been added yet.
    assertNull(_TIP.getParent());
    _waitFor(true, _TIP);
    assertSame(_OWNER, _TIP.getParent());
    assertEquals("hello", _TIP.value);
    // Centered below the site, in the owner's coordinates.
    assertEquals(new Rectangle(10, 50, 50, 20), _TIP.getBounds());

    _mouse(MouseEvent.MOUSE_PRESSED, 5, 5);
    // A press removes the tip from the owner at once.
    assertNull(_TIP.getParent());

    // Where the client has no site, nothing shows.
    _mouse(MouseEvent.MOUSE_MOVED, 80, 5);
    // Waiting 300 ms shows that no tip appears at x 80, outside the client's site.
    Thread.sleep(300);
    assertNull(_TIP.getParent());

    // Back in the site, the tip comes at once and leaves with the pointer.
    _mouse(MouseEvent.MOUSE_MOVED, 6, 6);
    _waitFor(true, _TIP);
    _mouse(MouseEvent.MOUSE_EXITED, 6, 6);
    // Exit removes the tip at once, without waiting.
    assertNull(_TIP.getParent());
  }
}
