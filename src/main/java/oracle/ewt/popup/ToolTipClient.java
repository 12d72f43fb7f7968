package oracle.ewt.popup;

import java.awt.Component;

/**
 * Supplies the tool tip of a component point by point, as the pointer rests over it.
 */
public interface ToolTipClient
{
  /**
   * Returns the site the point x, y of the component lies in, or null for no tool tip there.
   */
  public ToolTipSite getToolTipSite(Component component, int x, int y);
}
