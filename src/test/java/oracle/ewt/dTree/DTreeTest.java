/*
 * Builds a DTree whose rows a counting factory makes on demand, then checks expanding and
 * collapsing with their events and vetoes, that deferred children are created once, single and
 * multiple selection with ranges and vetoes, that collapsing moves the selection off hidden rows,
 * and that arrow keys go on from a clicked row.
 */
package oracle.ewt.dTree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.event.Cancelable;

import org.junit.Test;

public class DTreeTest
{
  /** Rows are created from "leaf..." and "parent..." labels; a parent gets two children. */
  static class Factory implements DTreeItemFactory
  {
    /**
     * Counts createItem calls so a test can tell whether rows were built again.
     */
    int created;

    public DTreeItem createItem(DTreeDeferringParent parent, int index)
    {
      created++;
      // The label is the parent's data at this index; a "parent" label becomes an expandable row
      // whose children hold the label plus ".0" and ".1", so "parent1" has "parent1.0" and
      // "parent1.1".
      final String label = (String)parent.getChildData(index);
      if (label.startsWith("parent"))
        return new DTreeDeferredParent(new ArrayOneDDataSource(new Object[] { label + ".0", label + ".1" }))
        {
          public Dimension getSize() { return new Dimension(60, 16); }
          protected Image getIcon() { return null; }
          protected String getLabel() { return label; }
        };
      return new DTreeDeferredChild()
      {
        public Dimension getSize() { return new Dimension(60, 16); }
        protected Image getIcon() { return null; }
        protected String getLabel() { return label; }
      };
    }
  }

  static class Recorder implements DTreeExpansionListener, DTreeSelectionListener
  {
    /**
     * Event ids in the order listeners hear them, which the tests compare as lists.
     */
    final List<Integer> ids = new ArrayList<Integer>();
    boolean veto;

    private void record(java.awt.AWTEvent e)
    {
      ids.add(e.getID());
      // With veto set, each cancelable event is cancelled, refusing the change it announces; other
      // events are only recorded.
      if (veto && (e instanceof Cancelable))
        ((Cancelable)e).cancel();
    }
    public void dTreeItemExpanding(DTreeItemEvent e) { record(e); }
    public void dTreeItemExpanded(DTreeItemEvent e) { record(e); }
    public void dTreeItemCollapsing(DTreeItemEvent e) { record(e); }
    public void dTreeItemCollapsed(DTreeItemEvent e) { record(e); }
    public void dTreeSelectionChanging(DTreeSelectionEvent e) { record(e); }
    public void dTreeSelectionChanged(DTreeSelectionEvent e) { record(e); }
  }

  /**
   * JUnit builds a fresh instance per test, so each test starts with an unexpanded root of leaf0,
   * parent1 and leaf2 and a new factory count.
   */
  private final Factory factory = new Factory();
  private final DTree tree = new DTree(new DTreeDeferringRoot(null, null,
      new ArrayOneDDataSource(new Object[] { "leaf0", "parent1", "leaf2" }), factory));

  @Test
  public void expandCreatesDeferredChildrenAndTellsListeners()
  {
    Recorder r = new Recorder();
    tree.addExpansionListener(r);
    DTreeItem parent = tree.getRoot().getItem(1);
    assertTrue(parent.isExpandable());
    assertFalse(parent.isExpanded());
    int before = factory.created;

    parent.setExpanded(true);
    assertTrue(parent.isExpanded());
    assertEquals(List.of(2000, 2001), r.ids);
    assertEquals("parent1.0", ((DTreeDeferredChild)parent.getItem(0)).getLabel());
    assertTrue(factory.created > before);
    assertEquals(parent.getItem(0), tree.getNextVisibleItem(parent));
    // Fetching the second child now makes the count taken next cover both children, so the check
    // after re-expanding catches either child being rebuilt.
    parent.getItem(1);

    int created = factory.created;
    parent.setExpanded(false);
    assertFalse(parent.isExpanded());
    assertEquals(List.of(2000, 2001, 2002, 2003), r.ids);
    // Collapsed, the parent's children are skipped and the next visible row is leaf2.
    assertEquals(tree.getRoot().getItem(2), tree.getNextVisibleItem(parent));
    parent.setExpanded(true);
    parent.getItem(0);
    parent.getItem(1);
    assertEquals("children are created once", created, factory.created);

    r.veto = true;
    parent.setExpanded(false);
    assertTrue("a vetoed collapse keeps the item expanded", parent.isExpanded());
  }

  @Test
  public void singleAndMultipleSelectionKeepTheRightItems()
  {
    DTreeItem a = tree.getRoot().getItem(0);
    DTreeItem b = tree.getRoot().getItem(1);
    DTreeItem c = tree.getRoot().getItem(2);
    Recorder r = new Recorder();
    tree.addSelectionListener(r);

    DTreeSelection single = tree.getSelection();
    // In single selection toggling b replaces a, and each of the two changes is heard as a pair of
    // events.
    single.selectItem(a);
    single.toggleItem(b);
    assertFalse(single.isSelected(a));
    assertTrue(single.isSelected(b));
    assertEquals(List.of(2005, 2006, 2005, 2006), r.ids);

    tree.setSelection(new DTreeMultipleSelection());
    DTreeSelection multi = tree.getSelection();
    multi.toggleItem(a);
    multi.toggleItem(c);
    assertTrue(multi.isSelected(a) && multi.isSelected(c));
    assertFalse(multi.isSelected(b));
    multi.toggleItem(a);
    assertFalse(multi.isSelected(a));
    assertTrue(multi.isSelected(c));

    multi.selectItem(a);
    // Extending from a to c also takes b between them, and the three rows form one range rather
    // than three.
    multi.extendSelection(c);
    assertTrue(multi.isSelected(a) && multi.isSelected(b) && multi.isSelected(c));
    DTreeRangeSet ranges = multi.getSelectionRanges();
    assertEquals(1, ranges.getCount());
    assertEquals(3, ranges.getRange(0).getCount());

    r.veto = true;
    multi.selectItem(b);
    assertTrue("a vetoed change keeps the selection", multi.isSelected(a));
  }

  @Test
  public void collapsingDeselectsHiddenItems()
  {
    DTreeItem parent = tree.getRoot().getItem(1);
    parent.setExpanded(true);
    DTreeItem child = parent.getItem(1);
    assertNotNull(child);
    // Selecting parent1.1 and then collapsing parent1 hides that row; the selection moves to
    // parent1.
    tree.getSelection().selectItem(child);

    parent.setExpanded(false);
    assertFalse(tree.getSelection().isSelected(child));
    assertTrue(tree.getSelection().isSelected(parent));
  }

  @Test
  public void keysGoOnFromTheClickedItem()
  {
    tree.setSize(200, 100);
    // Layout gives rows their positions, so a press 2 pixels inside leaf2's corner lands on it.
    tree.doLayout();
    DTreeItem clicked = tree.getRoot().getItem(2);
    int x = clicked.getX() + 2;
    int y = clicked.getY() + 2;
    tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0,
                                      InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false));
    tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false));
    assertTrue(tree.getSelection().isSelected(clicked));

    tree.processKeyEvent(new KeyEvent(tree, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UP,
                                    KeyEvent.CHAR_UNDEFINED));
    // Up from the clicked leaf2 reaches parent1, so keys start from the row the mouse picked.
    assertTrue("Up selects the item above the clicked one",
               tree.getSelection().isSelected(tree.getRoot().getItem(1)));
  }
}
