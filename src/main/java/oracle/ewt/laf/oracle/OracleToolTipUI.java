package oracle.ewt.laf.oracle;

import oracle.ewt.lwAWT.LWComponent;

/**
 * Tool tips of the Oracle look and feel; colors and font come from the "ToolTip" defaults.
 */
public class OracleToolTipUI extends OracleComponentUI
{
  public OracleToolTipUI(LWComponent component)
  {
    super(component);
  }
}
