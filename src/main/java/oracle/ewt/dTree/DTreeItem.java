package oracle.ewt.dTree;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * An item of a {@link DTree}. Items know their parent and their index in it; the
 * tree asks them for their position, size and children and lets them paint
 * and handle input.
 * @see DTreeBaseItem
 */
public interface DTreeItem
{
  public DTree getTree();

  public DTreeItem getParent();

  /**
   * Position among the parent's children; the child manager resets it as siblings are added or
   * removed.
   */
  public int getIndex();

  public void setIndex(int index);

  public int getItemCount();

  public DTreeItem getItem(int index);

  /**
   * The item at the point, y being relative to this item's top.
   */
  public DTreeItem getItemAt(int x, int y);

  /**
   * Gets the expanded child after the one given, or the first when
   * <code>child</code> is null.
   */
  public DTreeItem getNextExpandedChild(DTreeItem child);

  public boolean isExpandable();

  public boolean isExpanded();

  public void setExpanded(boolean expand);

  /**
   * Canvas coordinates, as set by the last call to layout.
   */
  public int getX();

  public int getY();

  public Dimension getSize();

  /**
   * The item's own row plus, when expanded, the rows of its shown descendants.
   */
  public int getSubTreeHeight();

  public Rectangle getEditBounds();

  /**
   * Lays this item out with its top left corner at x, y of the canvas.
   */
  public void layout(int x, int y);

  /**
   * Tells the item it now stands at <code>index</code> of <code>parent</code>.
   */
  public void itemAdded(DTreeItem parent, int index);

  /**
   * Tells the item it no longer stands in its parent.
   */
  public void itemRemoved();

  public void paint(Graphics g, boolean selected, boolean focus,
                    int width, int height);

  public void processKeyEvent(KeyEvent event);

  public void processMouseEvent(MouseEvent event);

  public Component startEdit();

  public boolean commitEdit(Component editor);
}
