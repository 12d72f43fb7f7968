/*
 * Extends the menu item UI for entries that open a submenu, keeping the parent's orientation-based
 * choice of painters and controllers while overriding each getter it uses. Menus get menu
 * controllers instead of item controllers. Their vertical painter shows a submenu icon in place of
 * an accelerator, and their horizontal painter is built separately with its own selection painter.
 * getPopupOverBounds returns a rectangle inside the menu, inset according to orientation.
 */
package oracle.ewt.laf.oracle;

import java.awt.Dimension;
import java.awt.Rectangle;

import oracle.ewt.LookAndFeel;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwMenu.LWMenu;
import oracle.ewt.lwAWT.lwMenu.laf.HorzMenuController;
import oracle.ewt.lwAWT.lwMenu.laf.MenuItemController;
import oracle.ewt.lwAWT.lwMenu.laf.MenuItemPainter;
import oracle.ewt.lwAWT.lwMenu.laf.MenuSelColorChange;
import oracle.ewt.lwAWT.lwMenu.laf.MenuSelTextColorChange;
import oracle.ewt.lwAWT.lwMenu.laf.SubmenuIcon;
import oracle.ewt.lwAWT.lwMenu.laf.VertMenuController;
import oracle.ewt.painter.DirectionalBorderPainter;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.painter.Painter;
import oracle.ewt.painter.PainterJoiner;
import oracle.ewt.plaf.MenuUI;

public class OracleMenuUI extends OracleMenuItemUI implements MenuUI
{
  public OracleMenuUI(LWComponent component)
  {
    super(component);
  }

  /**
   * Requires the menu to sit in a container. In a horizontal bar the rectangle loses 3 pixels at
   * top and bottom, so a 60x20 menu gives (0, 3, 60, 14); otherwise it loses 5 pixels on each
   * side, giving (5, 0, 50, 20).
   */
  public Rectangle getPopupOverBounds(LWComponent component)
  {
    LWMenu menu = (LWMenu)component;
    int    orientation = 
      menu.getMenuItemContainer().getOrientation();

    Dimension size = menu.getSize();
    Rectangle bounds = null;
    // Overlap area when the menu is part of the horizontal bar (orientation 1).
    if (orientation == 1)
    {
      bounds = new Rectangle(0, 3, size.width, size.height - 6);
    }
    else
    {
      bounds = new Rectangle(5, 0, size.width - 10, size.height);
    }
    
    return bounds;
  }

  protected MenuItemPainter getMenuItemPainter()
  {
    return _MENU_ITEM_PAINTER;
  }

  protected Painter getHorizontalItemPainter()
  {
    return _HORZ_PAINTER;
  }

  protected Painter getVerticalItemPainter()
  {
    return _VERT_PAINTER;
  }

  protected MenuItemController getHorizontalItemController()
  {
    return new HorzMenuController();
  }
  
  protected MenuItemController getVerticalItemController()
  {
    return new VertMenuController();
  }

  //--------------------------------------------------------------
  // STATIC
  //--------------------------------------------------------------

  private final static MenuItemPainter _MENU_ITEM_PAINTER =
      new MenuItemPainter(
          null,
          ITEM_IMAGE_PAINTER,
          ITEM_LABEL_PAINTER,
          null,
          new DirectionalBorderPainter(
              OracleMenuItemUI.createDisablingPainter(SubmenuIcon.getInstance()), 0, 10, 0, 2, false));

  /**
   * Horizontal bar entries skip createPainter: the image and text painters are joined directly,
   * with no submenu icon, inside a 4, 5, 4, 5 border and OracleMenuSelPainter.
   */
  private final static Painter _HORZ_PAINTER =
      new MenuSelColorChange(
        new OracleMenuSelPainter(
          new FixedBorderPainter(
            new MenuSelTextColorChange(
              new PainterJoiner(
                new DirectionalBorderPainter(IMAGE_PAINTER, 0, 0, 0, 4, false),
                TEXT_PAINTER,
                13),
              LookAndFeel.NORMAL_INTENSITY),
            4,
            5,
            4,
            5)));
            
  /**
   * These private statics hide the parent's fields of the same names; the overridden getters above
   * are what make the inherited logic use them.
   */
  private final static Painter _VERT_PAINTER =
    createPainter(_MENU_ITEM_PAINTER, false);
}
