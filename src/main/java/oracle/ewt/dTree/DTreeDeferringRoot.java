package oracle.ewt.dTree;

import java.awt.Component;
import java.awt.Image;

import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.lwAWT.lwText.LWTextField;

/**
 * The root of a tree whose items are created on demand by
 * <code>factory</code> from the rows of <code>dataSource</code>.
 */
public class DTreeDeferringRoot extends DTreeDeferredParent
  implements DTreeRootItem
{
  public DTreeDeferringRoot(String label, Image icon,
                            OneDDataSource dataSource,
                            DTreeItemFactory factory)
  {
    super(dataSource);
    _label = label;
    _icon = icon;
    // The root has no parent to inherit a factory from, so it keeps its own.
    _factory = factory;
  }

  public DTree getTree()
  {
    // The root has no parent to ask, so it holds the tree itself.
    return _tree;
  }

  public void setTree(DTree tree)
  {
    _tree = tree;
  }

  public DTreeItemFactory getItemFactory()
  {
    return _factory;
  }

  public int getY()
  {
    return _y;
  }

  public void layout(int x, int y)
  {
    // _y must be stored before the children are laid out and before getItemAt subtracts it.
    _y = y;
    super.layout(x, y);
  }

  /**
   * y is a canvas ordinate; the children are found relative to the root.
   */
  public DTreeItem getItemAt(int x, int y)
  {
    // With the root at y 40, a canvas y of 100 is looked up as 60.
    return super.getItemAt(x, y - getY());
  }

  public boolean commitEdit(Component editor)
  {
    // The root's label is kept here, not in a data source.
    _label = ((LWTextField)editor).getText();
    return true;
  }

  protected Image getIcon()
  {
    return _icon;
  }

  protected String getLabel()
  {
    return _label;
  }

  private String _label;
  private Image _icon;
  private DTreeItemFactory _factory;
  private DTree _tree;
  private int _y;
}
