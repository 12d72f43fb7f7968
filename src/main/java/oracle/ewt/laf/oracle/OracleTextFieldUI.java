package oracle.ewt.laf.oracle;

import oracle.ewt.lwAWT.LWComponent;

/**
 * Text fields of the Oracle look and feel; border, fill and colors come from the "TextField"
 * defaults.
 */
public class OracleTextFieldUI extends OracleTextUI
{
  /**
   * Adds nothing beyond OracleTextUI; the component is passed on unchanged.
   */
  public OracleTextFieldUI(LWComponent component)
  {
    super(component);
  }
}
