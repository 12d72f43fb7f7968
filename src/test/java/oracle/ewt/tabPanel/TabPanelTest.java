/*
 * Tests tab selection on a TabPanel. A listener records each completed change and, when a flag is
 * set, cancels changes in the changing phase; the test then checks the selected page and which
 * content is visible. A second test lays out a left-side tab bar whose only page is hidden.
 */
package oracle.ewt.tabPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import oracle.ewt.event.Cancelable;
import oracle.ewt.lwAWT.LWComponent;

import org.junit.Test;

public class TabPanelTest
{
  @Test
  public void selectingATabShowsItsPageAndAVetoKeepsTheOld()
  {
    TabPanel panel = new TabPanel();
    LWComponent first = new LWComponent();
    LWComponent second = new LWComponent();
    TabPanelPage one = panel.addPage(new TabPanelPage(first, "One"), null);
    TabPanelPage two = panel.addPage(new TabPanelPage(second, "Two"), null);
    final List<TabPanelPage> changed = new ArrayList<TabPanelPage>();
    // A one-element array lets the anonymous listener read a flag that the test changes later.
    final boolean[] veto = { false };
    panel.addTabPanelListener(new TabPanelListener()
    {
      public void tabPanelSelectionChanging(TabPanelEvent e)
      {
        // The changing event is cast to Cancelable; cancelling it is expected to keep the old page
        // selected.
        if (veto[0])
          ((Cancelable)e).cancel();
      }

      public void tabPanelSelectionChanged(TabPanelEvent e)
      {
        changed.add(e.getPage());
      }
    });

    one.setSelected(true);
    two.setSelected(true);
    assertSame(two, panel.getSelectedPage());
    assertTrue(two.isSelected());
    assertFalse(one.isSelected());
    // Only the selected page's content is visible.
    assertTrue(second.isVisible());
    assertFalse(first.isVisible());
    // Only the last recorded change is checked, and it is the selection of the second page.
    assertEquals(two, changed.get(changed.size() - 1));

    veto[0] = true;
    one.setSelected(true);
    assertSame("a vetoed change keeps the old page", two, panel.getSelectedPage());
    assertFalse(one.isSelected());
    assertTrue(second.isVisible());
  }

  @Test
  public void sideTabsStillLayOutWhenEveryPageIsHidden()
  {
    TabPanel panel = new TabPanel();
    TabPanelPage one = panel.addPage(new TabPanelPage(new LWComponent(), "One"), null);
    panel.setOrientation(TabPanel.LEFT);
    one.setVisible(false);

    // With no visible tab the tab height is 0; it is not a division by zero.
    panel.getTabBar().setSize(40, 100);
    panel.getTabBar().doLayout();
    // The hidden page's tab item stays hidden, and the layout completes.
    assertFalse(panel.getTabBar().getItem(0).isVisible());
  }
}
