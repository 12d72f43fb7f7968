/*
 * Tests LWWindow windows on a DesktopContainer inside a real frame: activation on a mouse press,
 * modal blocking, keyboard moving and resizing, and immediate painting under an overlapping
 * window. One shared frame is shown for the whole class, and each test installs a fresh desktop in
 * it that replaces what the previous test left. The helpers build 200 by 150 windows at a chosen x
 * and synthesize the presses the activater and the reshapers consume. The paint test uses its own
 * frame whose graphics draw into an image, so pixels can be read back.
 */
package oracle.ewt.lwAWT.lwWindow.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import oracle.ewt.UIManager;
import oracle.ewt.laf.oracle.OracleLookAndFeel;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwWindow.DesktopContainer;
import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.ewt.lwAWT.lwWindow.WindowType;
import oracle.ewt.painter.FilledRectPainter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs on a display (xvfb-run): moving and resizing draw their outline on
 * the desktop.
 */
public class WindowTest
{
  @BeforeClass
  public static void showDesktop()
  {
    UIManager.setLookAndFeel(new OracleLookAndFeel());
    _frame = new Frame();
    _frame.setBounds(0, 0, 800, 600);
    _frame.setVisible(true);
  }

  @AfterClass
  public static void hideDesktop()
  {
    _frame.dispose();
  }

  private static DesktopContainer desktop()
  {
    // Removing everything first keeps windows from earlier tests out of this frame, and validate
    // lays the new desktop out.
    DesktopContainer desktop = new DesktopContainer();
    _frame.removeAll();
    _frame.add(desktop);
    _frame.validate();
    return desktop;
  }

  private static LWWindow window(DesktopContainer desktop, WindowType type,
                                 boolean modal, int x)
  {
    LWWindow window = new LWWindow(type, null, modal);
    // Each window gets an empty LWComponent as content, so tests can press on a component inside
    // the window.
    window.setContent(new LWComponent());
    window.setBounds(x, 10, 200, 150);
    desktop.addWindow(window, false);
    return window;
  }

  private static MouseEvent press(Component comp)
  {
    // A left-button press at (5, 5) in the target's own coordinates, with a click count of 1.
    return new MouseEvent(comp, MouseEvent.MOUSE_PRESSED, 0,
                          MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false,
                          MouseEvent.BUTTON1);
  }

  private static void key(BaseWindowReshaper reshaper, LWWindow window, int code)
  {
    reshaper.keyPressed(new KeyEvent(window, KeyEvent.KEY_PRESSED, 0, 0,
                                     code, KeyEvent.CHAR_UNDEFINED));
  }

  @Test
  public void desktopActivatesTheWindowClickedAndDeactivatesTheLast()
  {
    DesktopContainer desktop = desktop();
    LWWindow first = window(desktop, WindowType.FRAME, false, 10);
    LWWindow second = window(desktop, WindowType.FRAME, false, 300);
    first.setVisible(true);
    second.setVisible(true);
    // The window shown last is expected to be the active one.
    assertTrue(second.isActive());

    // The press targets the first window's content, so the activater is expected to find the
    // window from a child component.
    MouseWindowActivater.getInstance().mousePressed(press(first.getContent()));
    assertTrue(first.isActive());
    assertFalse(second.isActive());
    assertTrue("the active window comes to the front",
               desktop.getWindow(0) == first);

    second.setEnabled(false);
    MouseEvent e = press(second.getContent());
    MouseWindowActivater.getInstance().mousePressed(e);
    assertTrue("a disabled window is not activated", first.isActive());
    // The press on the disabled window is expected to be consumed even though it activates
    // nothing.
    assertTrue(e.isConsumed());
  }

  @Test(timeout = 10000)
  public void aModalWindowKeepsInputFromTheOthersUntilItCloses()
    throws InterruptedException
  {
    DesktopContainer desktop = desktop();
    LWWindow other = window(desktop, WindowType.FRAME, false, 10);
    other.setVisible(true);
    final LWWindow modal = window(desktop, WindowType.DIALOG, true, 300);

    // showing a modal window blocks until it is closed
    Thread shower = new Thread(() -> modal.setVisible(true));
    shower.start();
    // Polls until the shower thread parks in WAITING, which shows that setVisible has blocked; the
    // 10-second test timeout ends the test if it never does.
    while (shower.getState() != Thread.State.WAITING)
      Thread.sleep(10);
    assertTrue(modal.isActive());

    // The modal style grabs a press aimed at another window (true) and lets a press inside the
    // modal window through (false).
    assertTrue(modal.getModalStyle().grabMouseEvent(modal, press(other.getContent())));
    assertFalse(modal.getModalStyle().grabMouseEvent(modal, press(modal.getContent())));
    // Activating the other window is refused while the modal window is open, and the shower thread
    // is still blocked.
    assertFalse(other.setActive(true));
    assertTrue(shower.isAlive());

    modal.close();
    // Closing the modal window releases the blocked setVisible. join waits up to 5 seconds for the
    // thread to end, after which the other window can be activated again.
    shower.join(5000);
    assertFalse(shower.isAlive());
    assertTrue(other.setActive(true));
  }

  @Test
  public void theKeyboardMovesAndResizesAWindow()
  {
    DesktopContainer desktop = desktop();
    LWWindow window = window(desktop, WindowType.FRAME, false, 100);
    window.setVisible(true);

    KeyWindowMover mover = new KeyWindowMover(window);
    // The "move" command starts a keyboard move; arrow keys only adjust a pending position until
    // Enter.
    mover.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "move"));
    key(mover, window, KeyEvent.VK_RIGHT);
    key(mover, window, KeyEvent.VK_DOWN);
    assertEquals("nothing moves before Enter", 100, window.getX());
    key(mover, window, KeyEvent.VK_ENTER);
    // One step right and one step down moved the window 10 pixels each, from (100, 10) to (110,
    // 20), with the size unchanged.
    assertEquals(new Rectangle(110, 20, 200, 150), window.getBounds());

    mover.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "move"));
    key(mover, window, KeyEvent.VK_LEFT);
    // Escape ends the move without applying the left step.
    key(mover, window, KeyEvent.VK_ESCAPE);
    assertEquals("Escape drops the move", 110, window.getX());

    KeyWindowResizer resizer = new KeyWindowResizer(window);
    resizer.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "size"));
    key(resizer, window, KeyEvent.VK_RIGHT);
    key(resizer, window, KeyEvent.VK_UP);
    key(resizer, window, KeyEvent.VK_ENTER);
    // Right widens by 10 and up shortens by 10, so 200 by 150 becomes 210 by 140 while the origin
    // stays at (110, 20).
    assertEquals(new Rectangle(110, 20, 210, 140), window.getBounds());
  }

  @Test
  public void anImmediatePaintLeavesTheWindowInFrontOfItsWindow()
    throws Exception
  {
    // The frame's graphics draw into an image, so that what each paint leaves can be read.
    final BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
    // Overriding getGraphics sends every paint through this frame into the 800 by 600 image, whose
    // coordinates match the frame's own.
    Frame frame = new Frame()
    {
      public Graphics getGraphics()
      {
        return image.getGraphics();
      }
    };
    // Built, painted and read on the event thread, so that no queued paint runs in between.
    int[] pixels = new int[2];
    try
    {
      EventQueue.invokeAndWait(() ->
      {
        frame.setBounds(0, 0, 400, 300);
        DesktopContainer desktop = new DesktopContainer();
        frame.add(desktop);
        frame.setVisible(true);
        LWWindow back = window(desktop, WindowType.FRAME, false, 10);
        // The front window at x 100 overlaps the back window at x 10, since each is 200 wide.
        LWWindow front = window(desktop, WindowType.FRAME, false, 100);
        back.setVisible(true);
        front.setVisible(true);
        frame.validate();
        ((LWComponent)front.getContent()).setFill(FilledRectPainter.getPainter());
        front.getContent().setForeground(Color.blue);
        LWComponent field = new LWComponent();
        field.setFill(FilledRectPainter.getPainter());
        field.setForeground(Color.red);
        field.setBounds(0, 0, 200, 100);
        // held by a plain container, as a scroll box holds its content
        Container clip = new Container();
        clip.setBounds(0, 0, 200, 100);
        clip.add(field);
        ((LWComponent)back.getContent()).add(clip);
        // A full paint draws both windows first, so the immediate paint that follows is the only
        // thing that can change the front window's pixels.
        frame.paint(frame.getGraphics());

        // The red field belongs to the back window and reaches under the front one. Its immediate
        // paint is expected to leave the covered part alone.
        field.paintImmediate();
        Point inFront = new Point(front.getContent().getLocationOnScreen());
        Point origin = frame.getLocationOnScreen();
        // Converting to frame coordinates and moving 5 pixels in gives a point inside the front
        // content. A point 60 pixels further left falls on the part of the field that the front
        // window does not cover.
        inFront.translate(5 - origin.x, 5 - origin.y);
        pixels[0] = image.getRGB(inFront.x, inFront.y);
        pixels[1] = image.getRGB(inFront.x - 60, inFront.y);
      });
      assertEquals("the window in front stays on top", Color.blue.getRGB(), pixels[0]);
      assertEquals("the rest of the field is painted", Color.red.getRGB(), pixels[1]);
    }
    finally
    {
      frame.dispose();
    }
  }

  /**
   * The shared frame that hosts each test's desktop; it is created before all tests and disposed
   * after them.
   */
  private static Frame _frame;
}
