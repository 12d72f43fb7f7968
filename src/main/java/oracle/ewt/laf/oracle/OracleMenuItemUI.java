/*
 * Supplies the painters and controllers for a menu item in the Oracle look and feel. Painters are
 * built once as static chains: image, label and accelerator painters feed a MenuItemPainter, which
 * createPainter wraps in border, text-color, selection and color-change layers, one chain per
 * orientation. getPainter and _installController both read the orientation of the item's container
 * to pick a chain and a controller. The single controller of each UI instance lives in _controller
 * between install and uninstall. Subclasses override the protected getters to swap in their own
 * painters and controllers while reusing this selection logic.
 */
package oracle.ewt.laf.oracle;

import java.awt.Color;

import oracle.ewt.LookAndFeel;
import oracle.ewt.graphics.ImageStrip;
import oracle.ewt.laf.basic.AbstractComponentUI;
import oracle.ewt.laf.basic.DisablingPainter;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwMenu.LWMenuItem;
import oracle.ewt.lwAWT.lwMenu.LWMenuItemContainer;
import oracle.ewt.lwAWT.lwMenu.laf.HorzMenuItemController;
import oracle.ewt.lwAWT.lwMenu.laf.KeyStrokePainter;
import oracle.ewt.lwAWT.lwMenu.laf.MenuItemController;
import oracle.ewt.lwAWT.lwMenu.laf.MenuItemPainter;
import oracle.ewt.lwAWT.lwMenu.laf.MenuSelColorChange;
import oracle.ewt.lwAWT.lwMenu.laf.MenuSelTextColorChange;
import oracle.ewt.lwAWT.lwMenu.laf.VertMenuItemController;
import oracle.ewt.painter.AndOrStatePainterSwitcher;
import oracle.ewt.painter.DirectionalBorderPainter;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.painter.ImageSetPainter;
import oracle.ewt.painter.Painter;
import oracle.ewt.painter.TruncatingTextPainter;
import oracle.ewt.plaf.MenuItemUI;

public class OracleMenuItemUI extends AbstractComponentUI
  implements MenuItemUI
{
  public OracleMenuItemUI(LWComponent component)
  {
    super(component);
  }

  public Color getDefaultForeground(LWComponent component)
  {
    // Menu items use the control text color
    return getUIDefaults(component).getColor(LookAndFeel.CONTROL_TEXT);
  }

  /**
   * Builds a MenuItemPainter whose first slot shows a state image from the strip stored under
   * stripKey in the component's defaults, bordered 0, 2, 0, 2 like the shared item image. The
   * label and accelerator slots reuse the shared static painters and the last slot is empty; the
   * radio button item UI calls this with its own strip key.
   */
  protected MenuItemPainter createStateMenuItem(
    LWComponent component, 
    Object      stripKey)
  {
    return new MenuItemPainter(
          new FixedBorderPainter(
            new ImageSetPainter(
              new ImageStrip(getUIDefaults(component).getImage(stripKey), 0x0F)), 0, 2, 0, 2), 
            ITEM_IMAGE_PAINTER,
            ITEM_LABEL_PAINTER,
            ITEM_ACCELERATOR_PAINTER,
            null);
  }

  /**
   * Wraps an item painter for one orientation, innermost first: a fixed border whose second and
   * fourth values are 5 for horizontal and 2 for vertical, then the text color change on
   * NORMAL_INTENSITY, the selection painter, and the outer color change. For example
   * createPainter(p, true) borders p with 2, 5, 2, 5.
   */
  protected static Painter createPainter(
    Painter itemPainter, 
    boolean     isHorzPainter)
  {
    int insetsRBorder = isHorzPainter ? 5 : 2;

    return 
      new MenuSelColorChange(
          new OracleSelectionPainter(
            new MenuSelTextColorChange(
              new FixedBorderPainter(itemPainter, 2, insetsRBorder, 2, insetsRBorder), 
              LookAndFeel.NORMAL_INTENSITY)));
  }

  /**
   * Pairs a DisablingPainter over the given painter with the painter itself; the switcher chooses
   * one of the two from the paint state using the numeric arguments, so callers get one painter
   * for both enabled and disabled items.
   */
  public static Painter createDisablingPainter(Painter painter)
  {
    return 
      new AndOrStatePainterSwitcher(
        new DisablingPainter(painter),
        painter,
        128,
        0,
        0,
        0);
  }
  
  /**
   * Layout comes from whichever MenuItemPainter getMenuItemPainter returns, so a subclass that
   * overrides that getter also changes the constraints.
   */
  public MenuItemUI.MenuItemConstraints getConstraints(LWComponent component)
  {
    return 
      getMenuItemPainter().getConstraints(component.getPaintContext());
  }
  
  public Painter getPainter(LWComponent component)
  {
    // Only an item in a container with orientation 0 gets the vertical chain; an item with no
    // container, or with any other orientation, falls back to the horizontal chain. The component
    // must be an LWMenuItem for the cast.
    LWMenuItemContainer container = 
      ((LWMenuItem)component).getMenuItemContainer();

    if (container != null)
    {
      // 0 is the vertical orientation
      if (container.getOrientation() == 0)
      {
        return getVerticalItemPainter(); 
      }    
    }
    
    return getHorizontalItemPainter();
  }
  
  //--------------------------------------------------------------
  // LWComponent
  //--------------------------------------------------------------

  public void componentAddNotify(LWComponent component)
  {
    // addNotify and installUI both route here; whichever runs first installs the controller, and
    // the second call finds _controller set and does nothing.
    _installController(component);
  }
  public void componentRemoveNotify(LWComponent component)
  { 
    // Removal and uninstallUI share the same teardown, so whichever runs second finds _controller
    // null and does nothing.
    _uninstallController(component);
  }

  public void installUI(LWComponent component)
  {
   _installController(component); 
  }
  
  public void uninstallUI(LWComponent component)
  {
    _uninstallController(component);
  }

  //--------------------------------------------------------------
  // PROTECTED 
  //--------------------------------------------------------------
  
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
    return new HorzMenuItemController();
  }
  
  protected MenuItemController getVerticalItemController()
  {
    return new VertMenuItemController();
  }
  
  //--------------------------------------------------------------
  // PRIVATE 
  //--------------------------------------------------------------

  private void _installController(LWComponent component)
  {
    if (_controller == null)
    {
      LWMenuItem item = (LWMenuItem)component;
      // An item outside a container gets no controller and _controller stays null, so a later
      // addNotify, once the item is in a container, can still install one.
      LWMenuItemContainer container = item.getMenuItemContainer();
      
      // Only add event handling when we are in a container.
      if (container != null)
      {
        // 1 is the horizontal orientation
        if (container.getOrientation() == 1)
        {
          // Orientation 1 gets the horizontal controller and every other value gets the vertical
          // one; both getters can be overridden, so subclasses choose the controller classes.
          _controller = getHorizontalItemController();
        }
        else
        {
          _controller = getVerticalItemController();
        }
      
        _controller.installController(item);
      }
    }
  }
  
  private void _uninstallController(LWComponent component)
  {
    if (_controller != null)
    {
      _controller.uninstallController((LWMenuItem)component);
      // Clearing the field makes the next install read the container orientation again instead of
      // reusing the old controller.
      _controller = null;
    }
  }
  
  //--------------------------------------------------------------
  // STATIC
  //--------------------------------------------------------------

  protected final static Painter TEXT_PAINTER =
    createDisablingPainter(new TruncatingTextPainter());
  
  protected final static Painter IMAGE_PAINTER =
    new ImageSetPainter();

  /**
   * Static fields initialize in textual order, so TEXT_PAINTER and IMAGE_PAINTER must stay
   * declared above the painters that wrap them.
   */
  protected final static Painter ITEM_IMAGE_PAINTER =
    new FixedBorderPainter(IMAGE_PAINTER, 0, 2, 0, 2, false);
  
  protected final static Painter ITEM_LABEL_PAINTER =
    new FixedBorderPainter(TEXT_PAINTER, 0, 2, 0, 2, false);
  
  /**
   * The keystroke painter is also made disable-aware, then wrapped in a directional border of 0,
   * 10, 0, 2.
   */
  protected final static Painter ITEM_ACCELERATOR_PAINTER = 
       new DirectionalBorderPainter(
          createDisablingPainter(KeyStrokePainter.getPainter()), 0, 10, 0, 2, false);

  /**
   * The plain item painter has no state image and an empty fifth slot; every OracleMenuItemUI
   * shares it, and both orientation chains below are built from it.
   */
  private final static MenuItemPainter _MENU_ITEM_PAINTER =
     new MenuItemPainter(
        null,
        ITEM_IMAGE_PAINTER,
        ITEM_LABEL_PAINTER,
        ITEM_ACCELERATOR_PAINTER,
        null);

  /**
   * Must stay below _MENU_ITEM_PAINTER for the same reason of initialization order.
   */
  private final static Painter _HORZ_PAINTER =
     createPainter(_MENU_ITEM_PAINTER, true);
    
  private final static Painter _VERT_PAINTER =
    createPainter(_MENU_ITEM_PAINTER, false);

  //--------------------------------------------------------------
  // DATA
  //--------------------------------------------------------------

  private MenuItemController _controller;
}
