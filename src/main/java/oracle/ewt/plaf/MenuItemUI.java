package oracle.ewt.plaf;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.Painter;

/**
 * The UI of a menu item: its painter and the widths of its columns.
 */
public interface MenuItemUI extends ComponentUI
{
  /**
   * The painter of the item, drawn across the columns sized by getConstraints.
   */
  public Painter getPainter(LWComponent component);

  /**
   * The widths this item needs for its columns and its row height.
   */
  public MenuItemConstraints getConstraints(LWComponent component);

  /**
   * The widths of the five columns of a menu item (state, image, label, accelerator and submenu
   * arrow) and the item's row height. A popup menu gives all its items the widest of each.
   */
  public static class MenuItemConstraints
  {
    /**
     * Widths in column order: state, image, label, accelerator, submenu arrow; then the row
     * height.
     */
    public MenuItemConstraints(int state, int image, int label,
                               int accelerator, int submenu, int height)
    {
      this.state = state;
      this.image = image;
      this.label = label;
      this.accelerator = accelerator;
      this.submenu = submenu;
      this.height = height;
    }

    /**
     * Final, so the values cannot change once an item has reported them.
     */
    public final int state;
    public final int image;
    public final int label;
    public final int accelerator;
    public final int submenu;
    public final int height;
  }
}
