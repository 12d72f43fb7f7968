package oracle.ewt.laf.oracle;

/**
 * The border of the arrow button of an editable combo box, raised like that of a choice.
 */
public class ComboBoxButtonBorder extends OracleChoiceButtonBorder
{
  /**
   * Adds nothing to OracleChoiceButtonBorder, so editable combo buttons draw and inset exactly
   * like choice buttons.
   */
  public ComboBoxButtonBorder()
  {
  }
}
