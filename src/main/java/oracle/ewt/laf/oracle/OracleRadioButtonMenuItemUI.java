/*
 * Shows radio button menu items by reusing the menu item UI with a state image taken from the
 * radioButtonStrip image.
 */
package oracle.ewt.laf.oracle;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwMenu.laf.MenuItemPainter;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.RadioButtonMenuItemUI;

public class OracleRadioButtonMenuItemUI 
  extends OracleMenuItemUI
  implements RadioButtonMenuItemUI
{
  public OracleRadioButtonMenuItemUI(LWComponent component)
  {
    super(component);
    
    // The painters are static and built only once, from the first instance's UI defaults; every
    // later instance shares them, whatever its own defaults hold.
    if (_sMenuItemPainter == null)
    {
        _sMenuItemPainter = createStateMenuItem(component, "radioButtonStrip");
        
        // One painter per orientation
        _sVertPainter = createPainter(_sMenuItemPainter, false);
        _sHorzPainter = createPainter(_sMenuItemPainter, true);
    }
  }

  //--------------------------------------------------------------
  // OracleMenuItemUI
  //--------------------------------------------------------------
  
  protected MenuItemPainter getMenuItemPainter()
  {
    // Overriding these getters routes the parent's getConstraints and getPainter to the shared
    // radio painters.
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
    
  //--------------------------------------------------------------
  // STATIC 
  //--------------------------------------------------------------
  
  private static MenuItemPainter _sMenuItemPainter;  
  private static Painter _sHorzPainter;  
  private static Painter _sVertPainter;  
}
