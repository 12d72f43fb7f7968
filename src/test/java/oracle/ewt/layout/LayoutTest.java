/*
 * Lays out plain AWT containers with fixed-size children and checks the exact bounds each layout
 * manager gives them. child builds a component whose preferred and minimum sizes are equal, so
 * shrinking layouts and preferred-size layouts start from the same numbers, and container builds a
 * sized container with no insets. Each test adds children, calls doLayout directly and compares
 * the bounds, sometimes again after changing orientation, alignment, gap or size.
 */
package oracle.ewt.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import org.junit.Test;

public class LayoutTest
{
  static Component child(int width, int height)
  {
    // Component is abstract, so an empty anonymous subclass gives a bare lightweight component.
    Component c = new Component() { };
    c.setPreferredSize(new Dimension(width, height));
    c.setMinimumSize(new Dimension(width, height));
    return c;
  }

  static Container container(int width, int height)
  {
    Container c = new Container();
    c.setSize(width, height);
    return c;
  }

  @Test
  public void directionalBorderLayoutSwapsWestAndEastRightToLeft()
  {
    Container c = container(100, 20);
    c.setLayout(new DirectionalBorderLayout());
    Component west = child(10, 20);
    Component center = child(5, 20);
    Component east = child(30, 20);
    c.add("West", west);
    c.add("Center", center);
    c.add("East", east);

    // Left to right in 100 pixels: west takes 10 at x 0, east takes 30 at x 100 - 30 = 70, and the
    // centre gets the remaining 100 - 10 - 30 = 60 starting at x 10.
    c.doLayout();
    assertEquals(new Rectangle(0, 0, 10, 20), west.getBounds());
    assertEquals(new Rectangle(10, 0, 60, 20), center.getBounds());
    assertEquals(new Rectangle(70, 0, 30, 20), east.getBounds());

    c.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    // Mirrored: west moves to 100 - 10 = 90, east to 0, and the centre's 60 pixels start at 30.
    c.doLayout();
    assertEquals(new Rectangle(90, 0, 10, 20), west.getBounds());
    assertEquals(new Rectangle(30, 0, 60, 20), center.getBounds());
    assertEquals(new Rectangle(0, 0, 30, 20), east.getBounds());
  }

  @Test
  public void maximumBorderLayoutNeverStretchesAChildPastItsMaximum()
  {
    Container c = container(200, 40);
    c.setLayout(new MaximumBorderLayout());
    Component west = child(20, 10);
    west.setMaximumSize(new Dimension(20, 10));
    Component center = child(50, 10);
    c.add("West", west);
    c.add("Center", center);

    // West is held to its maximum height 10, so it sits at y (40 - 10) / 2 = 15, while the centre
    // has no maximum and takes 200 - 20 = 180 by the full 40.
    c.doLayout();
    // Centred vertically in the 40 pixel high row.
    assertEquals(new Rectangle(0, 15, 20, 10), west.getBounds());
    assertEquals(new Rectangle(20, 0, 180, 40), center.getBounds());

    // A title bar as high as it likes to be above content of at most 300.
    Container window = new Container();
    window.setLayout(new MaximumBorderLayout());
    Component title = child(50, 18);
    title.setMaximumSize(new Dimension(Integer.MAX_VALUE, 18));
    Component content = child(50, 100);
    content.setMaximumSize(new Dimension(400, 300));
    window.add("North", title);
    window.add("Center", content);
    // The width comes from the title's unbounded maximum, and the height adds the title's 18 to
    // the content's 300.
    assertEquals(new Dimension(Integer.MAX_VALUE, 318), window.getMaximumSize());
  }

  @Test
  public void equalRowLayoutGivesEveryChildTheLargestCell()
  {
    Container c = container(200, 30);
    EqualRowLayout layout = new EqualRowLayout(0, 0, 1);
    c.setLayout(layout);
    Component ok = child(40, 20);
    Component cancel = child(60, 10);
    c.add(ok);
    c.add(cancel);

    // The natural cell is the widest child's 60 by the tallest child's 20, and two such cells with
    // no gap give a preferred width of 120.
    assertEquals(new Dimension(60, 20), layout.getNaturalCellSize(c, true));
    assertEquals(new Dimension(120, 20), c.getPreferredSize());

    c.doLayout();
    // Each child fills a 60 by 20 cell, centred in the 30 pixel height at y (30 - 20) / 2 = 5,
    // even though cancel prefers a height of 10.
    assertEquals(new Rectangle(0, 5, 60, 20), ok.getBounds());
    assertEquals(new Rectangle(60, 5, 60, 20), cancel.getBounds());

    // Right aligned with a gap, as the alert's buttons are.
    layout.setLayoutAlignment(2);
    layout.setInteriorGap(10);
    c.doLayout();
    // Two cells and one gap take 60 + 10 + 60 = 130, so the row starts at 200 - 130 = 70 and the
    // second cell at 70 + 60 + 10 = 140.
    assertEquals(new Rectangle(70, 5, 60, 20), ok.getBounds());
    assertEquals(new Rectangle(140, 5, 60, 20), cancel.getBounds());

    // Too narrow: the cells shrink to share the width.
    c.setSize(90, 30);
    // After the 10 pixel gap, 80 of the 90 pixels remain, so each cell gets 40 and the second
    // starts at 40 + 10 = 50.
    c.doLayout();
    assertEquals(new Rectangle(0, 5, 40, 20), ok.getBounds());
    assertEquals(new Rectangle(50, 5, 40, 20), cancel.getBounds());

    // Right to left the first child takes the rightmost cell.
    c.setSize(200, 30);
    layout.setLayoutAlignment(0);
    c.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    c.doLayout();
    // The first cell ends at the right edge at 200 - 60 = 140, and the second sits one gap further
    // left at 140 - 10 - 60 = 70.
    assertEquals(new Rectangle(140, 5, 60, 20), ok.getBounds());
    assertEquals(new Rectangle(70, 5, 60, 20), cancel.getBounds());
  }

  @Test
  public void namelessCardLayoutShowsOneChildFillingTheContainer()
  {
    Container c = container(80, 60);
    // The layout is obtained from a static accessor rather than built per container.
    c.setLayout(NamelessCardLayout.getLayoutManager());
    Component first = child(10, 10);
    Component second = child(30, 5);
    c.add(first);
    c.add(second);

    // The preferred size takes the largest of each dimension over all cards: the width 30 from
    // second and the height 10 from first.
    assertEquals(new Dimension(30, 10), c.getPreferredSize());
    // Flipping is asked of the card itself, not of its container, and hides every other card.
    NamelessCardLayout.flipToComponent(second);
    c.doLayout();
    assertFalse(first.isVisible());
    assertTrue(second.isVisible());
    assertEquals(new Rectangle(0, 0, 80, 60), second.getBounds());
  }

  @Test
  public void preferredSizeLayoutSizesChildrenButLeavesThemWhereTheyAre()
  {
    Container clip = container(50, 50);
    clip.setLayout(PreferredSizeLayout.getInstance());
    Component content = child(120, 70);
    clip.add(content);
    // The negative location stands for content scrolled inside the smaller clip; doLayout must
    // keep it.
    content.setLocation(-30, -10);

    clip.doLayout();
    assertEquals(new Rectangle(-30, -10, 120, 70), content.getBounds());
    // The preferred size is the single child's own, larger than the container's 50 by 50.
    assertEquals(new Dimension(120, 70), clip.getPreferredSize());
  }
}
