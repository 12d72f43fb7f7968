package oracle.ewt.tabBar;

import java.util.EventListener;

/**
 * Hears of the selection and layout of a {@link TabBar} changing.
 * tabBarSelectionChanging may veto the change by cancelling its event.
 */
public interface TabBarListener extends EventListener
{
  /**
   * Not called when the current selection is disabled, hidden or outside a TabBar, so no veto is
   * possible then.
   */
  public void tabBarSelectionChanging(TabBarEvent event);

  public void tabBarSelectionChanged(TabBarEvent event);

  public void tabBarLayoutChanged(TabBarEvent event);
}
