package oracle.ewt.laf.oracle;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.plaf.ScrollPaneUI;

/**
 * Scroll panes of the Oracle look and feel; border, fill and colors come from the "ScrollPane"
 * defaults.
 */
public class OracleScrollPaneUI extends OracleComponentUI
  implements ScrollPaneUI
{
  /**
   * Adds nothing to OracleComponentUI beyond the ScrollPaneUI type.
   */
  public OracleScrollPaneUI(LWComponent component)
  {
    super(component);
  }
}
