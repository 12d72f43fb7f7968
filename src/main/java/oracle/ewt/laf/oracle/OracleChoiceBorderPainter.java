package oracle.ewt.laf.oracle;

/**
 * The rounded sunken border of choices.
 */
public class OracleChoiceBorderPainter extends OracleInsetBorderPainter
{
  /**
   * OracleChoiceUI holds one static instance of this for every choice.
   */
  public OracleChoiceBorderPainter()
  {
    super(true);
  }
}
