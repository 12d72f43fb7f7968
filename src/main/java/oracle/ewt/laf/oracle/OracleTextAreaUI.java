package oracle.ewt.laf.oracle;

import oracle.ewt.lwAWT.LWComponent;

/**
 * Text areas of the Oracle look and feel; border, fill and colors come from the "TextArea"
 * defaults.
 */
public class OracleTextAreaUI extends OracleTextUI
{
  /**
   * Adds nothing beyond OracleTextUI; the component is passed on unchanged.
   */
  public OracleTextAreaUI(LWComponent component)
  {
    super(component);
  }
}
