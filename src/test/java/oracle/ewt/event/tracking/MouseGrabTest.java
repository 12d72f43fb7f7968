/*
 * Checks mouse grabs on a glass provider: grabs get the press or motion events handed to
 * processMouseGrabs until removed, a component inside a BufferedApplet finds the applet as its
 * grab provider, and the provider's proxy component passes events to the component under the press
 * in that component's own coordinates.
 */
package oracle.ewt.event.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import oracle.ewt.UIManager;
import oracle.ewt.lwAWT.BufferedApplet;
import oracle.ewt.laf.oracle.OracleLookAndFeel;

import org.junit.Test;

public class MouseGrabTest
{
  @Test
  public void grabsGetTheEventsOfTheirKindUntilRemoved()
  {
    GlassMouseGrabProvider provider = new GlassMouseGrabProvider();
    final List<String> heard = new ArrayList<String>();
    MouseAdapter grab = new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        heard.add("pressed");
      }

      public void mouseDragged(MouseEvent e)
      {
        heard.add("dragged");
      }
    };
    provider.addMouseGrab(grab);
    // The same adapter is registered separately as a mouse grab and as a motion grab.
    provider.addMouseMotionGrab(grab);

    Panel source = new Panel();
    provider.processMouseGrabs(_event(source, MouseEvent.MOUSE_PRESSED));
    provider.processMouseGrabs(_event(source, MouseEvent.MOUSE_DRAGGED));
    // Removing the mouse grab leaves the motion grab in place, so afterwards the press goes
    // unheard while the drag is still heard, giving one press and two drags.
    provider.removeMouseGrab(grab);
    provider.processMouseGrabs(_event(source, MouseEvent.MOUSE_PRESSED));
    provider.processMouseGrabs(_event(source, MouseEvent.MOUSE_DRAGGED));

    assertEquals("[pressed, dragged, dragged]", heard.toString());
  }

  @Test
  public void aComponentInABufferedAppletGrabsThroughTheAppletsProvider()
  {
    UIManager.setLookAndFeel(new OracleLookAndFeel());
    BufferedApplet applet = new BufferedApplet();
    applet.setBounds(0, 0, 200, 200);
    GlassMouseGrabProvider provider = new GlassMouseGrabProvider();
    applet.setMouseGrabProvider(provider);
    Container plain = new Container();
    Container leaf = new Container();
    applet.add(plain);
    plain.add(leaf);

    MouseGrabProvider found = TrackingUtils.getMouseGrabProvider(leaf);
    // The search walks up from leaf through plain and returns the applet itself, not the provider
    // given to it; a container in no applet yields null.
    assertSame(applet, found);
    assertNull(TrackingUtils.getMouseGrabProvider(new Container()));

    final List<String> heard = new ArrayList<String>();
    found.addMouseGrab(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        heard.add("pressed");
      }
    });
    // A grab added through the applet is heard when the applet's provider processes a press, so
    // the applet passes grabs on to that provider.
    provider.processMouseGrabs(_event(new Panel(), MouseEvent.MOUSE_PRESSED));
    assertEquals("[pressed]", heard.toString());

    // The glass over the applet passes a press on to the component under it, not to itself.
    Recorder under = new Recorder();
    under.setBounds(10, 10, 50, 50);
    applet.add(under);
    Component glass = provider.getProxyComponent();
    glass.dispatchEvent(new MouseEvent(glass, MouseEvent.MOUSE_PRESSED, 0L, 0, 20, 25, 1, false));
    // The press at 20,25 reaches the recorder placed at 10,10 as 10,15 in its own coordinates,
    // after an entered event.
    assertEquals("[entered, pressed 10,15]", under.heard.toString());
  }

  @Test
  public void theProxySendsADragToTheComponentThatGotThePress()
  {
    UIManager.setLookAndFeel(new OracleLookAndFeel());
    Container parent = new Container();
    parent.setBounds(0, 0, 200, 200);
    Recorder a = new Recorder();
    a.setBounds(10, 10, 50, 50);
    Recorder b = new Recorder();
    b.setBounds(100, 100, 50, 50);
    parent.add(a);
    parent.add(b);
    GlassMouseGrabProvider provider = new GlassMouseGrabProvider();
    Component proxy = provider.getProxyComponent();
    // At index 0 the proxy is first in the parent's stacking order, above a and b.
    parent.add(proxy, 0);

    proxy.dispatchEvent(new MouseEvent(proxy, MouseEvent.MOUSE_PRESSED, 0L, 0, 20, 25, 1, false));
    proxy.dispatchEvent(new MouseEvent(proxy, MouseEvent.MOUSE_DRAGGED, 0L, 0, 120, 120, 1, false));
    proxy.dispatchEvent(new MouseEvent(proxy, MouseEvent.MOUSE_RELEASED, 0L, 0, 120, 120, 1, false));

    // The press at 20,25 falls in a, which spans 10 to 60; the drag and release at 120,120 fall in
    // b's bounds yet still go to a, as 110,110 relative to a.
    assertEquals("[entered, pressed 10,15, dragged 110,110, released 110,110]", a.heard.toString());
    assertEquals("[]", b.heard.toString());
  }

  private static MouseEvent _event(Panel source, int id)
  {
    return new MouseEvent(source, id, 0L, 0, 1, 1, 1, false);
  }

  private static class Recorder extends Component
  {
    Recorder()
    {
      // Enabling the mouse and motion masks makes the component process these events without any
      // listener added.
      enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    protected void processEvent(AWTEvent e)
    {
      MouseEvent m = (MouseEvent)e;
      switch (m.getID())
      {
      case MouseEvent.MOUSE_ENTERED:
        heard.add("entered");
        break;
      case MouseEvent.MOUSE_PRESSED:
        heard.add("pressed " + m.getX() + "," + m.getY());
        break;
      case MouseEvent.MOUSE_DRAGGED:
        heard.add("dragged " + m.getX() + "," + m.getY());
        break;
      case MouseEvent.MOUSE_RELEASED:
        heard.add("released " + m.getX() + "," + m.getY());
        break;
      }
    }

    final List<String> heard = new ArrayList<String>();
  }
}
