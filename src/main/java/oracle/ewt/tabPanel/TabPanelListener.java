package oracle.ewt.tabPanel;

import java.util.EventListener;

/**
 * Hears of the selected page of a {@link TabPanel} changing.
 * tabPanelSelectionChanging may veto the change by cancelling its event.
 */
public interface TabPanelListener extends EventListener
{
  /**
   * A listener vetoes the change by cancelling the event when it is a TabPanelValidateEvent.
   */
  public void tabPanelSelectionChanging(TabPanelEvent event);

  public void tabPanelSelectionChanged(TabPanelEvent event);
}
