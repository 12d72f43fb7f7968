package oracle.ewt.laf.oracle;

import oracle.ewt.laf.basic.SelColorChange;
import oracle.ewt.laf.basic.SelTextColorChange;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.ListUI;

/**
 * Lists of the Oracle look and feel: items are single lines of text, highlighted while selected
 * and framed with a dotted line while they have the focus, on the list's background, which turns
 * to the control color while the list is disabled.
 */
public class OracleListUI extends OracleComponentUI implements ListUI
{
  public OracleListUI(LWComponent component)
  {
    super(component);
  }

  /**
   * The list's content fill changes with its enabled state; List.fill in the defaults is a null
   * painter.
   */
  public Painter getContentFill(LWComponent component)
  {
    return OracleUIUtils.getDisabledBackgroundPainter();
  }

  public Painter getItemPainter(LWComponent component)
  {
    return _ITEM_PAINTER;
  }

  /**
   * Items paint only inside their own row.
   */
  public int getItemOutset(LWComponent component)
  {
    return 0;
  }

  /**
   * Outermost first: the two selection color changes around the selection painter, then the focus
   * dots, then fixed insets 0, 2, 0, 2 around the truncating text. The static instance is shared
   * by every list.
   */
  private static final Painter _ITEM_PAINTER =
    new SelColorChange(
      new OracleSelectionPainter(
        new SelTextColorChange(
          new OracleFocusPainter(
            new FixedBorderPainter(OracleUIUtils.getTruncatingTextPainter(),
                                   0, 2, 0, 2)))));
}
