package oracle.ewt.tabBar;

import java.awt.Component;
import java.awt.Rectangle;

import oracle.ewt.popup.ToolTipClient;
import oracle.ewt.popup.ToolTipSite;

/**
 * Shows the label of a tab as its tool tip where the tab is too narrow for
 * it.
 */
public class TabBarToolTipClient implements ToolTipClient
{
  /**
   * The client keeps no fields, so this one instance can serve every tab bar.
   */
  public static ToolTipClient getToolTipClient()
  {
    return _sClient;
  }

  public ToolTipSite getToolTipSite(Component component, int x, int y)
  {
    if (!(component instanceof TabBar))
      return null;

    TabBarItem item = ((TabBar)component).getItemAt(x, y);

    // Only a tab whose label is cut short gets a tool tip.
    if ((item == null) || (item.getLabel() == null) ||
        (item.getSize().width >= item.getPreferredSize().width))
      return null;

    // The whole outer bounds of the tab, not just its label, are given as the trigger area.
    Rectangle trigger = item.getOuterBounds();
    return new ToolTipSite(item.getLabel(), trigger);
  }

  private TabBarToolTipClient()
  {
  }

  private static final ToolTipClient _sClient = new TabBarToolTipClient();
}
