package oracle.ewt.laf.oracle;

/**
 * The square sunken border of lists and scroll panes.
 */
public class ScrollBoxBorderPainter extends OracleInsetBorderPainter
{
  public ScrollBoxBorderPainter()
  {
    // The flag is passed through to OracleInsetBorderPainter unchanged.
    super(false);
  }
}
