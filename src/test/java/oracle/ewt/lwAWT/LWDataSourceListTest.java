/*
 * Drives LWDataSourceList and LWDataSourceChoice with synthetic mouse presses and releases on the
 * list's content, then checks the selection and the item and action events. JUnit builds a new
 * instance for each test, so _events starts empty in each one, and _listener records every item
 * event as the item followed by + when selected or - when deselected. Rows are hit by their y
 * position: one pixel into row k is k times the row height plus one.
 */
package oracle.ewt.lwAWT;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import oracle.ewt.TestLookAndFeel;
import oracle.ewt.dataSource.ArrayOneDDataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The data-source list and choice select what the user picks and tell their item listeners.
 */
public class LWDataSourceListTest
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

  private final List<String> _events = new ArrayList<String>();

  private final ItemListener _listener = new ItemListener()
  {
    public void itemStateChanged(ItemEvent e)
    {
      _events.add(e.getItem() + (e.getStateChange() == ItemEvent.SELECTED ? "+" : "-"));
    }
  };

  @Test
  public void listSelectsTheRowTheUserClicksAndReportsDoubleClicks()
  {
    LWDataSourceList list = new LWDataSourceList(
      new ArrayOneDDataSource(new Object[] { "a", "b", "c" }));
    list.addItemListener(_listener);
    final List<String> actions = new ArrayList<String>();
    list.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        actions.add(e.getActionCommand());
      }
    });
    int row = list.getRowHeight();

    // y = row + 1 falls one pixel into the second row, which is index 1, b.
    _click(list.getContent(), row + 1, 1);
    assertEquals(1, list.getSelectedIndex());
    _click(list.getContent(), 2 * row + 1, 1);
    assertEquals("c", list.getSelectedItem());
    // The second click deselects b and selects c, giving b- before c+.
    assertEquals("[b+, b-, c+]", _events.toString());

    // Two clicks on the already selected c fire one action whose command is the item text and add
    // no item event.
    _click(list.getContent(), 2 * row + 1, 2);
    assertEquals("[c]", actions.toString());
    assertEquals(3, _events.size());
  }

  @Test
  public void choiceSelectsTheItemTheUserPicksInItsList()
  {
    LWDataSourceChoice choice = new LWDataSourceChoice(
      new ArrayOneDDataSource(new Object[] { "a", "b", "c" }));
    // Selecting before the listener is added keeps that initial selection out of the events, so
    // only a- and c+ appear later.
    choice.select(0);
    choice.addItemListener(_listener);
    LWDataSourceList list = choice.getList();

    // The click goes to the choice's own list; the drop-down is never shown under the test look,
    // yet the pick still reaches the choice.
    _click(list.getContent(), 2 * list.getRowHeight() + 1, 1);
    assertEquals(2, choice.getSelectedIndex());
    assertEquals("c", choice.getSelectedItem());
    assertEquals("[a-, c+]", _events.toString());
  }

  @Test
  public void removingSelectedRowsKeepsTheOtherSelectedRows()
  {
    ArrayOneDDataSource data =
      new ArrayOneDDataSource(new Object[] { "a", "b", "c", "d", "e" });
    LWDataSourceList list = new LWDataSourceList(data);
    list.setMultipleMode(true);
    list.select(1);
    list.select(2);
    list.select(4);

    // Removes b and c, two of the three selected rows, so only e is left selected.
    data.removeItems(1, 2);
    assertEquals(1, list.getSelectedIndexes().length);
    assertEquals("e", list.getSelectedItem());
  }

  /**
   * Press and release at x 5 with the same click count; only the press carries BUTTON1_DOWN_MASK,
   * as a button is held during a press.
   */
  private static void _click(Component target, int y, int clicks)
  {
    target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_PRESSED, 0,
                                        InputEvent.BUTTON1_DOWN_MASK, 5, y,
                                        clicks, false, MouseEvent.BUTTON1));
    target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_RELEASED, 0,
                                        0, 5, y, clicks, false,
                                        MouseEvent.BUTTON1));
  }
}
