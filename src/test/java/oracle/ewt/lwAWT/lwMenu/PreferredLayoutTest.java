/*
 * Checks the two shared layouts against plain components with fixed preferred sizes. The row
 * layout places visible children side by side from the reading start and mirrors them for
 * right-to-left orientation. The column layout stacks the children and stretches each one to the
 * container's width.
 */
package oracle.ewt.lwAWT.lwMenu;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import org.junit.Test;

public class PreferredLayoutTest
{
  /**
   * Builds an anonymous Component subclass whose only set property is the given preferred size.
   */
  static Component item(int width, int height)
  {
    Component c = new Component() { };
    c.setPreferredSize(new Dimension(width, height));
    return c;
  }

  @Test
  public void menuBarItemsSitSideBySideFromTheReadingStart()
  {
    Container bar = new Container();
    bar.setLayout(PreferredRowLayout.getInstance());
    Component file = item(30, 18);
    Component hidden = item(25, 18);
    Component edit = item(40, 20);
    bar.add(file);
    bar.add(hidden);
    bar.add(edit);
    hidden.setVisible(false);

    // The hidden item is skipped, so the width is 30 + 40 = 70 and the height is the tallest
    // visible item, 20.
    assertEquals(new Dimension(70, 20), bar.getPreferredSize());
    bar.setSize(200, 22);
    bar.doLayout();
    // Each item keeps its preferred width but takes the full container height of 22.
    assertEquals(new Rectangle(0, 0, 30, 22), file.getBounds());
    assertEquals(new Rectangle(30, 0, 40, 22), edit.getBounds());

    bar.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    bar.doLayout();
    // Right to left, the first item starts at 200 - 30 = 170 and the next at 170 - 40 = 130.
    assertEquals(new Rectangle(170, 0, 30, 22), file.getBounds());
    assertEquals(new Rectangle(130, 0, 40, 22), edit.getBounds());
  }

  @Test
  public void popupMenuItemsStackAsWideAsTheMenu()
  {
    Container menu = new Container();
    menu.setLayout(PreferredColumnLayout.getInstance());
    Component open = item(50, 20);
    Component saveAs = item(80, 22);
    menu.add(open);
    menu.add(saveAs);

    // The width is the widest child, 80, and the height is the sum 20 + 22 = 42.
    assertEquals(new Dimension(80, 42), menu.getPreferredSize());
    menu.setSize(90, 60);
    menu.doLayout();
    // Both items take the full width of 90 although their preferred widths differ; the height
    // beyond 42 is left unused.
    assertEquals(new Rectangle(0, 0, 90, 20), open.getBounds());
    assertEquals(new Rectangle(0, 20, 90, 22), saveAs.getBounds());
  }
}
