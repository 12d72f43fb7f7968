package oracle.ewt.laf.oracle;

import oracle.ewt.laf.basic.BasicComponentUI;
import oracle.ewt.lwAWT.LWComponent;

/**
 * The base of the Oracle look and feel UIs, and the UI of components that have none of their
 * own: border, fill, colors and font come from the look and feel's defaults.
 */
public class OracleComponentUI extends BasicComponentUI
{
  /**
   * Adds nothing to the basic UI; the look and feel's defaults supply border, fill, colors and
   * font.
   */
  public OracleComponentUI(LWComponent component)
  {
    super(component);
  }
}
