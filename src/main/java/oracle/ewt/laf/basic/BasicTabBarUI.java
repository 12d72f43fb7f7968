/*
 * Supplies the shared tab bar look-and-feel pieces: a drop-down scroll button built from UI
 * defaults images, while subclasses provide tab overlap, selected-tab outsets and tab painters.
 * The nested Scroller builds a popup Menu listing the bar's visible items each time it is armed,
 * by mouse or arrow key, and stays armed while that menu is up. Choosing an entry selects the item
 * and, if it was out of view, moves the bar's canvas origin so the item is centered, falling back
 * to scrollIntoView. Menu filters grabbed mouse events so clicks on its invoker don't close it.
 */
package oracle.ewt.laf.basic;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.accessibility.AccessibleContext;

import oracle.bali.share.util.IntegerUtils;
import oracle.ewt.UIDefaults;
import oracle.ewt.button.PushButton;
import oracle.ewt.graphics.ImageSet;
import oracle.ewt.graphics.SynthesizingImageSet;
import oracle.ewt.lwAWT.AbstractButton;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwMenu.BaseMIContainer;
import oracle.ewt.lwAWT.lwMenu.LWMenuItem;
import oracle.ewt.lwAWT.lwMenu.LWPopupMenu;
import oracle.ewt.lwAWT.lwMenu.LWPopupMenuAdapter;
import oracle.ewt.lwAWT.lwMenu.LWPopupMenuEvent;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.TabBarUI;
import oracle.ewt.tabBar.TabBar;
import oracle.ewt.tabBar.TabBarItem;
import oracle.ewt.util.ComponentUtils;
import oracle.ewt.util.ImmInsets;

/**
 * The TabBar abstraction that makes it easier to write
 * look-and-feels that uses delegation to implement a look and feel.
 * <p>
 * @see oracle.ewt.tabBar.TabBar
 */
public abstract class BasicTabBarUI
  extends BasicComponentUI
  implements TabBarUI
{
  protected BasicTabBarUI(LWComponent base)
  {
    super(base);
  }

  /**
   * base must be a TabBar or the cast throws; the button starts with the left-scroll image set.
   */
  public PushButton getScrollButton(LWComponent base)
  {
    PushButton button = new Scroller((TabBar)base);
    button.setImageSet(getScrollImageSet(base, true, false));
    return button;
  }

  public void showDropDownMenu(
    LWComponent base,
    LWComponent buttonBase
    )
  {
    // Any other button type is silently ignored.
    if (buttonBase instanceof Scroller) ((Scroller)buttonBase).showPopup();
  }

  public ImageSet getScrollImageSet(
    LWComponent base,
    boolean      left,
    boolean      right
    )
  {
    UIDefaults defaults = getUIDefaults(base);
    Image image = null;
 
    // left takes precedence over right; the "scrollBoth" image is used only when both flags are
    // false.
    if (left)
      image = defaults.getImage("TabBar.scrollLeft");
    else if (right)
      image = defaults.getImage("TabBar.scrollRight");
    else
      image = defaults.getImage("TabBar.scrollBoth");

    // Null when the defaults lack the chosen image, so callers must handle a button with no image
    // set.
    if (image != null)
      return new SynthesizingImageSet(image);
    return null;
  }

  abstract public ImmInsets getSelectedItemOutsets(LWComponent base);

  abstract public int getTabOverlap(LWComponent base);

  abstract public Painter getTabPainter(LWComponent base,
                                        boolean     selected,
                                        boolean     first);

  private static class Menu extends LWPopupMenu
  {
    protected AccessibleContext createAccessibleContext()
    {
      // Throws MissingResourceException if the bundle or key is absent, so showing the menu
      // depends on this resource being available.
      ResourceBundle customBundle =
        ResourceBundle.getBundle(
        RESOURCE_PATH, getLocale());
      String currentMenuName = customBundle.getString(RESOURCE_KEY);
      AccessibleContext ac = super.createAccessibleContext();
      // Set up the accessible context
      ac.setAccessibleName(currentMenuName);
      return ac;
    }

    /**
     * A tricky bit to keep the menu from closing when clicking the tab bar.
     */
    protected void processGrabbedMouseEvent(MouseEvent e)
    {
      Component tb = getMenuInvoker().getInvokerComponent();
      Component dest = e.getComponent();
      switch (e.getID())
      {
        case MouseEvent.MOUSE_PRESSED:
          super.processGrabbedMouseEvent(e);
          // The press is still handled by the menu first; consuming it afterwards when it lands on
          // the invoker stops any further handling of that press.
          if (dest == tb)
            e.consume();
          break;
        case MouseEvent.MOUSE_RELEASED:
          // A release is judged by the component under the pointer outside the menu; one that ends
          // over the invoker is not passed on, so it does not close the menu.
          Component targ =
            ComponentUtils.getTargetComponentOutside(dest,
              new Point(e.getX(), e.getY()));
          if (targ != tb) super.processGrabbedMouseEvent(e);
          break;
        default:
          super.processGrabbedMouseEvent(e);
      }
    }

    private static final String RESOURCE_PATH =
      "oracle.ewt.access.resource.AccessibilityBundle";
    private static final String RESOURCE_KEY =
      "TABBAR.MENU_NAME";
  }


  // A button that pops up a drop down menu. The menu consists of the
  // labels of the visible items in the TabBar.
  public static class Scroller extends PushButton implements ActionListener
  {
    public Scroller(TabBar tabBar)
    {
      // The button never takes keyboard focus; keyboard opening goes through postProcessKey.
      setFocusable(false);
      _bar = tabBar;
    }

    public void showPopup()
    {
      // Returns early while the previous menu is still showing, so repeated arming never stacks
      // menus.
      if ((_menu != null) && _menu.isPoppedUp())
        return;

      // A fresh menu each time reflects the current labels, enabled states, selection and scroll
      // position.
      Menu menu = new Menu();
      menu.setReadingDirection(getActualReadingDirection());
      Container content = menu.getContent();
      Font font = _bar.getFont();
      Font boldFont = new Font(font.getName(), font.getStyle() | Font.BOLD,
                               font.getSize());
      UIDefaults defaults = getUIDefaults();
      for (int i = 0; i < _bar.getItemCount(); i++)
      {
        TabBarItem item = _bar.getItem(i);
        if (item.isVisible())
        {
          LWMenuItem menuItem = new LWMenuItem();
          menuItem.setLabel(item.getLabel());
          menuItem.setMnemonicIndex(item.getMnemonicIndex());
          // The action command is the item's index in the bar's full list, hidden items included,
          // which actionPerformed parses back to find the item.
          menuItem.setActionCommand(IntegerUtils.getString(i));
          menuItem.addActionListener(this);
          _isItemVisible(item);
          // Entries whose tabs are judged in view get a bold font and the "TabBar.visible" image.
          if (_isItemVisible(item))
          {
            menuItem.setFont(boldFont);
            menuItem.setImageSet(
              defaults.getImageSet("TabBar.visible"));
          }
          else
          {
            menuItem.setFont(font);
          }
          menuItem.setEnabled(item.isEnabled());
          content.add(menuItem);
          if (item.isSelected())
            menuItem.setSelected(true);
        }
      }
      // Stored before popup so isArmed and setArmed see the menu as soon as it is up.
      _menu = menu;
      menu.addPopupMenuListener(
        new LWPopupMenuAdapter()
        {
          public void menuPoppedDown(
            LWPopupMenuEvent evt
            )
          {
            // Repaint on close because isArmed stops counting the menu once it is down, changing
            // the button's look.
            repaint();
          }
        }
      );

      // Orientation: 0 top, 1 bottom, 2 left, otherwise right
      int[] justifications;
      // Any orientation other than top, bottom or left falls through to the right-side list.
      if (_bar.getOrientation() == TabBar.TOP)
        justifications = _sTopJustifications;
      else if (_bar.getOrientation() == TabBar.BOTTOM)
        justifications = _sBottomJustifications;
      else if (_bar.getOrientation() == TabBar.LEFT)
        justifications = _sLeftJustifications;
      else
        justifications = _sRightJustifications;
      menu.popup(this, justifications,  null);
      repaint();
    }

    protected boolean isArmed()
    {
      LWPopupMenu publicMenu = _menu;
      // Keeps the pressed look for as long as the menu is up, even after the mouse is released.
      return (super.isArmed() ||
              (publicMenu != null) && publicMenu.isPoppedUp());
    }

    protected void setArmed(boolean armed)
    {
      super.setArmed(armed);
      // If the button was just armed, then show the popup.
      // We do this so that the button stays armed while the popup is
      // active.
      if (armed)
      {
        showPopup();
        LWPopupMenu menu = _menu;
        if (menu != null)
        {
          menu.addPopupMenuListener(
            new LWPopupMenuAdapter()
            {
              public void menuPoppedDown(
                LWPopupMenuEvent evt
                )
              {
                // Disarming on close lets the next arm open a new menu.
                setArmed(false);
              }
            }
          );
        }
      }
    }

    public void postProcessKey(
      KeyEvent e
      )
    {
      super.postProcessKey(e);
      // Orientation 0 (top) and 1 (bottom) are horizontal
      boolean horizontal = (_bar.getOrientation() == TabBar.TOP) ||
        (_bar.getOrientation() == TabBar.BOTTOM);
      int incrementKey = horizontal ? KeyEvent.VK_DOWN : KeyEvent.VK_RIGHT;
      int decrementKey = horizontal ? KeyEvent.VK_UP : KeyEvent.VK_LEFT;

      // For a horizontal bar Down arms and opens the menu while Up disarms; a vertical bar uses
      // Right and Left instead. Only key presses not already consumed count.
      if (!e.isConsumed() && (e.getID() == KeyEvent.KEY_PRESSED) &&
          ((e.getKeyCode() == incrementKey) ||
           (e.getKeyCode() == decrementKey)))
      {
        Component comp = e.getComponent();
        // Accepted when the event comes from the bar itself, or from anything inside the bar's
        // parent while Alt is held.
        if ((comp == _bar) ||
            (_isParentOf(_bar.getParent(), comp) && e.isAltDown()))
        {
          // Consumed so no later handler acts on the same arrow key.
          e.consume();
          boolean increment = (e.getKeyCode() == incrementKey);
          setArmed(increment);
        }
      }
    }

    public void actionPerformed(ActionEvent e)
    {
      TabBar bar = _bar;
      // Cleared first so the next showPopup always builds a new menu; repaints are frozen around
      // the select and scroll so intermediate states aren't painted, and finally always unfreezes.
      _menu = null;
      bar.freezeRepaints();
      try
      {
        // A non-numeric command leaves the selection unchanged.
        int index = Integer.parseInt(e.getActionCommand());
        TabBarItem item = bar.getItem(index);
        boolean visible = _isItemVisible(item);
        item.setSelected(true);

        // Try a center alignment first. If further scrolling is needed,
        // scroll the item into view.
        if (!visible)
        {
          // Change canvas origin of bar so that item is center aligned.
          Rectangle bounds = item.getBounds();
          // Horizontal example: bounds.x 300, width 80, inner width 200 gives -(300+40)+100 =
          // -240, placing the item's center at 100, the middle; the value/offset conversion is
          // applied before the origin is set.
          Dimension canvasSize = bar.getInnerSize();
          if ((bar.getOrientation() == TabBar.TOP) ||
              (bar.getOrientation() == TabBar.BOTTOM))
            bar.setCanvasOrigin(bar.getHOffsetOfValue(
                                  bar.getHValueOfOffset(
              -(bounds.x+(bounds.width/2)) + canvasSize.width/2)),
                                  0);
          else
            bar.setCanvasOrigin(0,
                                bar.getVOffsetOfValue(
                                  bar.getVValueOfOffset(
              -(bounds.y+(bounds.height/2)) + canvasSize.height/2)));

          // If the centered origin still leaves the item out of view, scrollIntoView makes the
          // final adjustment.
          if (!_isItemVisible(item))
            bar.scrollIntoView(item);
        }
      }
      catch (NumberFormatException nfe)
      {
        // Should never happen!
      }
      finally
      {
        bar.unfreezeRepaints();
      }
    }

    private boolean _isItemVisible(TabBarItem item)
    {
      // A hidden Scroller counts every item as visible.
      if (!isVisible())
        return true;

      // Visible means starting at or after 0 and ending, less the tab overlap, before the
      // Scroller's position on the bar's axis; e.g. x 10, width 60, overlap 5, Scroller at 100: 65
      // < 100, visible.
      Rectangle bounds = item.getOuterBounds();
      TabBarUI ui = (TabBarUI)_bar.getUI();
      if ((_bar.getOrientation() == TabBar.TOP) ||
          (_bar.getOrientation() == TabBar.BOTTOM))
        return ((bounds.x >= 0) &&
                (bounds.x + bounds.width - ui.getTabOverlap(_bar) <
                 getLocation().x));
      else
        return ((bounds.y >= 0) &&
                (bounds.y + bounds.height - ui.getTabOverlap(_bar) <
                 getLocation().y));
    }

    private boolean _isParentOf(Component parent, Component child)
    {
      // Walks up the parent chain; a component counts as its own parent, and a null parent never
      // matches.
      while (child != null)
      {
        if (child == parent)
          return true;
        child = child.getParent();
      }
      return false;
    }

    /**
     * Most recently built menu; null before the first popup and after each selection.
     */
    private LWPopupMenu _menu;
    private TabBar    _bar;
  }

  // These constants are used by Scroller
  static final int[] _sTopJustifications    = new int[] {22};
  /**
   * One-entry justification lists passed to popup, one per bar side and shared by every Scroller.
   */
  static final int[] _sBottomJustifications = new int[] {21};
  static final int[] _sLeftJustifications   = new int[] {14};
  static final int[] _sRightJustifications  = new int[] {5};
}
