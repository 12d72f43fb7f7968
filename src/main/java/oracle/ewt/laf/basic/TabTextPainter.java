package oracle.ewt.laf.basic;

import oracle.ewt.painter.TruncatingTextPainter;

/**
 * Paints the label of a tab, cut short with an ellipsis where the tab is too narrow for it.
 */
public class TabTextPainter extends TruncatingTextPainter
{
  /**
   * All behavior comes from TruncatingTextPainter; this class adds none.
   */
  public TabTextPainter()
  {
  }
}
