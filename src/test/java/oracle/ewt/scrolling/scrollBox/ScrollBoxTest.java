/*
 * Checks that ScrollBox shows part of its content by moving it to negative offsets inside a clip
 * container. The offsets come from explicit scroll positions and from the mouse wheel. A
 * right-to-left box is also checked to keep the content's right edge on the clip's right edge when
 * it grows. The content's preferred size of 400 by 300 exceeds every box size used.
 */
package oracle.ewt.scrolling.scrollBox;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

import oracle.ewt.UIManager;
import oracle.ewt.laf.oracle.OracleLookAndFeel;
import oracle.ewt.util.LocaleUtils;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScrollBoxTest
{
  @BeforeClass
  public static void installLookAndFeel()
  {
    UIManager.setLookAndFeel(new OracleLookAndFeel());
  }

  /**
   * Content of 400 by 300, larger than the boxes it is shown in.
   */
  private static Component content()
  {
    return new Component()
    {
      public Dimension getPreferredSize()
      {
        return new Dimension(400, 300);
      }
    };
  }

  @Test
  public void scrollBoxMovesItsContentToThePositionAsked()
  {
    Component content = content();
    ScrollBox box = new ScrollBox(content, ScrollBox.DISPLAY_AS_NEEDED,
                                  ScrollBox.DISPLAY_AS_NEEDED);
    box.setSize(120, 100);
    box.doLayout();

    box.setScrollPosition(50, 70);
    // Scrolling to (50, 70) moves the content to (-50, -70), so its point (50, 70) shows at the
    // clip's corner.
    assertEquals(new Point(-50, -70), content.getLocation());
    assertEquals(new Point(50, 70), box.getScrollPosition());

    // The wheel scrolls the vertical bar, and the content follows it.
    box.setVLineIncrement(10);
    // The content is expected to move up by 20, from -70 to -90, which is two steps of the line
    // increment of 10.
    box.handleWheelScrolling(0, 2, 1);
    assertEquals(new Point(-50, -90), content.getLocation());
  }

  @Test
  public void rightToLeftBoxKeepsItsContentFlushRightWhenWidened()
  {
    Component content = content();
    ScrollBox box = new ScrollBox(content, ScrollBox.DISPLAY_ALWAYS,
                                  ScrollBox.DISPLAY_ALWAYS);
    box.setReadingDirection(LocaleUtils.DIRECTION_RIGHTTOLEFT);
    Frame frame = new Frame();
    frame.setLayout(null);
    frame.add(box);
    // addNotify creates the frame's native resources without showing it.
    frame.addNotify();
    try
    {
      box.setSize(120, 100);
      box.validate();
      // The content sits in a clip container; being flush right means its right edge equals the
      // clip width.
      Component clip = content.getParent();
      assertEquals(clip.getWidth(), content.getX() + content.getWidth());

      // A wider box shows more of the content on the left; its right edge stays in place.
      box.setSize(170, 100);
      box.validate();
      assertEquals(clip.getWidth(), content.getX() + content.getWidth());
    }
    finally
    {
      frame.dispose();
    }
  }
}
