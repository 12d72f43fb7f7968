package oracle.ewt.toolBar;

import java.util.EventListener;

/**
 * Listens to the activation of toolbar items.
 */
public interface ToolBarActionListener extends EventListener
{
  /**
   * Called when a toolbar item is activated; the event carries that item.
   */
  public void toolBarItemActionPerformed(ToolBarEvent event);
}
