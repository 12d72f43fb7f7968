/*
 * Checks a Header over three items: selection changes announced to select listeners and refused by
 * a vetoing one, hidden columns dropping out of the selection, and sizes, positions and visible
 * order after key and method changes.
 */
package oracle.ewt.header;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import oracle.ewt.dataSource.ArrayOneDDataSource;

import org.junit.Test;

public class HeaderTest
{
  static class Recorder implements HeaderSelectListener, HeaderResizeListener
  {
    final List<String> events = new ArrayList<String>();
    boolean veto;

    private void record(String what, HeaderEvent e)
    {
      events.add(what + e.getItem());
      // With veto set, each validate event is cancelled, refusing the change it announces; other
      // events are only recorded.
      if (veto && (e instanceof HeaderValidateEvent))
        ((HeaderValidateEvent)e).cancel();
    }
    public void itemSelecting(HeaderEvent e) { record("selecting", e); }
    public void itemSelected(HeaderEvent e) { record("selected", e); }
    public void itemDeselecting(HeaderEvent e) { record("deselecting", e); }
    public void itemDeselected(HeaderEvent e) { record("deselected", e); }
    public void itemResizing(HeaderEvent e) { record("resizing", e); }
    public void itemResized(HeaderEvent e) { record("resized", e); }
  }

  private final Header header =
    new Header(new ArrayOneDDataSource(new Object[] { "A", "B", "C" }), true);

  @Test
  public void headerSelectsItsColumnsAndTellsListeners()
  {
    Recorder r = new Recorder();
    header.addSelectListener(r);
    HeaderSelection sel = header.getHeaderSelection();

    // Adding item 2 replaces item 0 here, so item 0's deselect events come between its own select
    // events and item 2's.
    sel.selectItemRange(0, 0);
    sel.addItemToSelection(2);
    assertArrayEquals(new int[] { 2 }, sel.getSelectedItems());
    assertEquals(List.of("selecting0", "selected0", "deselecting0", "deselected0",
                         "selecting2", "selected2"), r.events);

    r.veto = true;
    sel.addItemToSelection(1);
    assertArrayEquals("a vetoed change keeps the selection", new int[] { 2 },
                      sel.getSelectedItems());

    r.veto = false;
    header.setItemVisible(2, false);
    assertEquals("a hidden column is deselected", 0, sel.getSelectedItems().length);
  }

  @Test
  public void headerResizesAndMovesItsColumns()
  {
    Recorder r = new Recorder();
    header.addResizeListener(r);
    header.setDefaultItemSize(50);
    header.setFocusItem(1);
    // Alt+Right widens the focus column by one pixel.
    header.processKeyEvent(new KeyEvent(header, KeyEvent.KEY_PRESSED, 0, InputEvent.ALT_DOWN_MASK,
                                        KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
    assertEquals(51, header.getItemSize(1));
    assertEquals(List.of("resizing1", "resized1"), r.events);

    header.setItemSize(1, 80);
    assertEquals(50, header.getItemSize(0));
    assertEquals(80, header.getItemSize(1));
    assertEquals(50, header.getItemPosition(1));
    // Positions add up widths in visible order: item 0 starts at 0 with 50, item 1 at 50 with 80,
    // so item 2 starts at 130.
    assertEquals(130, header.getItemPosition(2));

    // Moving item 2 to the front makes the visible order 2, 0, 1: item 2 starts at 0, item 0 moves
    // to 50, and the first visible item after -1 is 2.
    header.setItemVisibleIndex(2, 0);
    assertEquals(0, header.getItemVisibleIndex(2));
    assertEquals(0, header.getItemPosition(2));
    assertEquals(50, header.getItemPosition(0));
    assertEquals(2, header.getNextVisibleItem(-1));

    header.setItemVisible(1, false);
    // Item 1 was the only one after item 0 in that order, so hiding it leaves none and -1 comes
    // back.
    assertEquals(-1, header.getNextVisibleItem(0));
    assertTrue(header.isItemVisible(0));
  }
}
