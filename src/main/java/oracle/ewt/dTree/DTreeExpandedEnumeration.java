package oracle.ewt.dTree;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Stack;

/**
 * Enumerates the expanded items of a tree whose rows are shown: the root,
 * then every expanded item all of whose ancestors are expanded, parents
 * before their children.
 * @see DTree#getExpandedEnumeration
 */
class DTreeExpandedEnumeration implements Enumeration
{
  public DTreeExpandedEnumeration(DTree tree)
  {
    DTreeItem root = tree.getRoot();
    // A missing or collapsed root gives an empty enumeration.
    if ((root != null) && root.isExpanded())
      _pending.push(root);
  }

  public boolean hasMoreElements()
  {
    return !_pending.empty();
  }

  /**
   * Each item's expanded children are pushed when the item is taken, so the tree is walked depth
   * first without recursion.
   */
  public Object nextElement()
  {
    if (_pending.empty())
      throw new NoSuchElementException();

    DTreeItem item = _pending.pop();

    // Pushed in reverse, so the children come out in index order.
    Stack<DTreeItem> children = new Stack<DTreeItem>();
    for (DTreeItem child = item.getNextExpandedChild(null);
         child != null;
         child = item.getNextExpandedChild(child))
      children.push(child);
    while (!children.empty())
      _pending.push(children.pop());

    return item;
  }

  private Stack<DTreeItem> _pending = new Stack<DTreeItem>();
}
