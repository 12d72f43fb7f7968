/*
 * Checks that LWCheckboxGroup keeps at most one of its boxes on, whether the state is set by code
 * or picked by the user, and that item events go only to the box the user picked. The test look
 * and feel is installed once for the class and removed afterwards. Boxes are built with either
 * argument order, state before or after the group.
 */
package oracle.ewt.lwAWT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import oracle.ewt.TestLookAndFeel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class LWCheckboxGroupTest
{
  @BeforeClass
  public static void setUp()
  {
    WidgetLookAndFeel.install();
  }

  @AfterClass
  public static void tearDown()
  {
    TestLookAndFeel.uninstall();
  }

  @Test
  public void groupKeepsExactlyOneBoxOn()
  {
    LWCheckboxGroup group = new LWCheckboxGroup();
    LWCheckbox a = new LWCheckbox("a", true, group);
    LWCheckbox b = new LWCheckbox("b", false, group);
    // This constructor takes the group before the state; c is built on after a, so a is switched
    // off.
    LWCheckbox c = new LWCheckbox("c", group, true);

    // The last box built on turned the first one off.
    assertFalse(a.getState());
    assertFalse(b.getState());
    assertTrue(c.getState());
    assertSame(c, group.getSelectedCheckbox());

    b.setState(true);
    assertFalse(c.getState());
    assertTrue(b.getState());
    assertSame(b, group.getSelectedCheckbox());

    // A box of another group cannot be selected here.
    LWCheckbox other = new LWCheckbox("x", true, new LWCheckboxGroup());
    // other belongs to a different group, so the call leaves this group's selection and b's state
    // alone.
    group.setSelectedCheckbox(other);
    assertSame(b, group.getSelectedCheckbox());
    assertTrue(b.getState());

    // A null selection is allowed and switches the selected box off, leaving no box on.
    group.setSelectedCheckbox(null);
    assertFalse(b.getState());
    assertNull(group.getSelectedCheckbox());
  }

  @Test
  public void userPickInGroupSelectsAndTellsOnlyThePickedBox()
  {
    LWCheckboxGroup group = new LWCheckboxGroup();
    LWCheckbox a = new LWCheckbox("a", true, group);
    LWCheckbox b = new LWCheckbox("b", false, group);
    final List<String> events = new ArrayList<String>();
    ItemListener listener = new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        events.add(e.getItem() + (e.getStateChange() == ItemEvent.SELECTED ? "+" : "-"));
      }
    };
    a.addItemListener(listener);
    b.addItemListener(listener);

    // activate stands in for a user pick; a is switched off too, but only b reports an event.
    b.activate(0);
    assertTrue(b.getState());
    assertFalse(a.getState());
    assertEquals("[b+]", events.toString());

    // Clicking the box that is on leaves it on.
    b.activate(0);
    assertTrue(b.getState());
    // The second pick on b fires nothing, so the list still holds the single b+.
    assertEquals(1, events.size());

    // Leaving the group clears its selection; the box then toggles as a plain one.
    b.setCheckboxGroup(null);
    assertNull(group.getSelectedCheckbox());
    assertFalse(b.getState());
    b.activate(0);
    // Outside a group the first activation turns b on (b+) and the second turns it off (b-), after
    // the earlier b+.
    b.activate(0);
    assertFalse(b.getState());
    assertEquals("[b+, b+, b-]", events.toString());
  }
}
