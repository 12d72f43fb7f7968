/*
 * Gives checkbox menu items painters built from the "checkboxStrip" entry. The first instance
 * constructed creates one state menu-item painter and wraps it twice, as a vertical and a
 * horizontal item painter. All later instances reuse these static painters through the three
 * getters.
 */
package oracle.ewt.laf.oracle;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwMenu.laf.MenuItemPainter;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.CheckboxMenuItemUI;

public class OracleCheckboxMenuItemUI extends OracleMenuItemUI
  implements CheckboxMenuItemUI
{
  public 
  OracleCheckboxMenuItemUI(LWComponent c)
  {
    super(c);
    // The painters are built only once, from whichever component is constructed first. The
    // "checkboxStrip" key is the one OracleBrowserColorScheme registers in initializeLightColors.
    if (_sMenuItemPainter == null)
    {
      _sMenuItemPainter = createStateMenuItem(c,"checkboxStrip");
      _sVertPainter = createPainter(_sMenuItemPainter, false);
      _sHorzPainter = createPainter(_sMenuItemPainter, true);
    }
  }
  
  protected MenuItemPainter getMenuItemPainter()
  {
    return _sMenuItemPainter;
  }

  protected Painter getHorizontalItemPainter()
  {
    return _sHorzPainter;
  }

  protected Painter getVerticalItemPainter()
  {
    return _sVertPainter;
  }

  private static MenuItemPainter       _sMenuItemPainter;
  private static Painter               _sHorzPainter;
  private static Painter               _sVertPainter;

}
