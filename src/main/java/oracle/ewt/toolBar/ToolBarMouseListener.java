package oracle.ewt.toolBar;

import java.util.EventListener;

/**
 * Listens to the mouse entering and leaving the items of a toolbar.
 */
public interface ToolBarMouseListener extends EventListener
{
  /**
   * Called with the event for the toolbar item that the pointer has moved onto.
   */
  public void toolBarItemMouseEntered(ToolBarEvent event);

  /**
   * Called with the event for the toolbar item that the pointer has left.
   */
  public void toolBarItemMouseExited(ToolBarEvent event);
}
