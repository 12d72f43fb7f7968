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
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;

import oracle.ewt.UIManager;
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
    provider.addMouseMotionGrab(grab);

    Panel source = new Panel();
    provider.processMouseGrabs(_event(source, MouseEvent.MOUSE_PRESSED));
    provider.processMouseGrabs(_event(source, MouseEvent.MOUSE_DRAGGED));
    provider.removeMouseGrab(grab);
    provider.processMouseGrabs(_event(source, MouseEvent.MOUSE_PRESSED));
    provider.processMouseGrabs(_event(source, MouseEvent.MOUSE_DRAGGED));

    assertEquals("[pressed, dragged, dragged]", heard.toString());
  }

  @Test
  public void theNearestProvidingAncestorIsFound()
  {
    GrabbingContainer outer = new GrabbingContainer();
    GrabbingContainer inner = new GrabbingContainer();
    Container plain = new Container();
    Container leaf = new Container();
    outer.add(inner);
    inner.add(plain);
    plain.add(leaf);

    assertSame(inner, TrackingUtils.getMouseGrabProvider(leaf));
    assertSame(outer, TrackingUtils.getMouseGrabProvider(outer));
    assertNull(TrackingUtils.getMouseGrabProvider(new Container()));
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
    parent.add(proxy, 0);

    proxy.dispatchEvent(new MouseEvent(proxy, MouseEvent.MOUSE_PRESSED, 0L, 0, 20, 25, 1, false));
    proxy.dispatchEvent(new MouseEvent(proxy, MouseEvent.MOUSE_DRAGGED, 0L, 0, 120, 120, 1, false));
    proxy.dispatchEvent(new MouseEvent(proxy, MouseEvent.MOUSE_RELEASED, 0L, 0, 120, 120, 1, false));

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

  private static class GrabbingContainer extends Container
    implements MouseGrabProvider
  {
    public void addMouseGrab(MouseListener listener)
    {
    }

    public void removeMouseGrab(MouseListener listener)
    {
    }

    public void addMouseMotionGrab(MouseMotionListener listener)
    {
    }

    public void removeMouseMotionGrab(MouseMotionListener listener)
    {
    }

    public void processMouseGrabs(MouseEvent event)
    {
    }
  }
}
