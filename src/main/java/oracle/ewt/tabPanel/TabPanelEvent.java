package oracle.ewt.tabPanel;

import java.awt.AWTEvent;

/**
 * An event of a {@link TabPanel}: selection changing (2000) or selection
 * changed (2001).
 */
public class TabPanelEvent extends AWTEvent
{
  /**
   * The id is kept as the event type: 2000 when the selection is changing, 2001 when it has
   * changed. The page is stored as given.
   */
  public TabPanelEvent(TabPanel source, int id, TabPanelPage page)
  {
    super(source, id);
    _page = page;
  }

  /**
   * The page selected, or being selected.
   */
  public TabPanelPage getPage()
  {
    return _page;
  }

  private TabPanelPage _page;
}
