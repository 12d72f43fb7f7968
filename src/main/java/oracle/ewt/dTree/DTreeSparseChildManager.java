package oracle.ewt.dTree;

import java.awt.Dimension;

import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.dataSource.OneDDataSourceEvent;
import oracle.ewt.dataSource.OneDDataSourceListener;
import oracle.ewt.util.LocaleUtils;

/**
  * A DTreeChildManager implementation that uses OneDSparseArray to maintain
  * the set of children.
  * <p>
  * @see DTree
  */
public class DTreeSparseChildManager implements DTreeChildManager,
                                                OneDDataSourceListener
{
  /**
   * Constructor that lets you specify the parent.
   */
  public DTreeSparseChildManager(
    DTreeDeferringParent parent)
  {
    // parent can be DTreeNode or DTree
    _parent = parent;
    // register as a listener to the parent's data source
    // so we can manage children
    OneDDataSource ds = parent.getDataSource();
    // Without a data source nothing is registered, so this instance never receives add or remove
    // events and never reindexes its children.
    if (ds != null)
      ds.addDataSourceListener(this);
  }

  //------  DTreeChildManager interface   ------

  /**
   * Called when one of our children has changed expansion state.
   * @param child  The child item which has expanded or collapsed.
   */
  public void childExpansionChanged(DTreeItem child)
  {
    // Because we're spread out, we need to maintain a list of
    // expanded children
    if (child.isExpanded())
    {
      // Expects one call per change of state: the add does not look for an existing entry, so a
      // repeated call would list the child twice.
      _addExpandedChild(child);
    }
    else
    {
      _removeExpandedChild(child);
    }
  }

  /**
   * Get the x ordinate of the specified child.
   * @param index  The index of the child.
   */
  public int getChildX(
    int index)
  {
    DTree tree = _parent.getTree();
    int myx = _parent.getX();

    // Children sit one indent in from the parent. In right-to-left reading the child's right edge
    // is set one indent in from the parent's right edge. With myx 10, parent width 200, child
    // width 80 and indent 16, that gives 114.
    int   indent = getChildrenXOffset(tree.getIndentWidth());
 
    if (tree.getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT)
    {
      Dimension pDim = _parent.getSize();
      DTreeItem child = getItem(index);
      Dimension dim = child.getSize();
      return (myx + pDim.width - dim.width - indent);
    }
    else if (_parent == tree.getRoot())
    {
      return myx;
    }
    return (myx + indent);
  }

  /**
   * Get the y ordinate of the specified child.
   * @param index  The index of the child.
   */
  public int getChildY(
    int index)
  {
    // Relies on _parentht cached by layout(), so the result is stale until layout has run.
    int node_y = _parent.getY();
    int y = node_y;
    int node_ht = _getParentHeight();
    int child_ht = _parent.getChildHeight();
    // y = offset + node_y +
    //           sum for (i=0...index) (child_ht)
    y += getChildrenYOffset(node_ht);

    // it's sparsed, so we need the 'top' index of the group
    // that includes the specified index
    int actual_top = 0;
    int actual_index = index;
    // The expanded list must be sorted by index for the early break to be correct. Each expanded
    // child before the target adds its collapsed predecessors plus its subtree height, which
    // already includes its own row. Example: node height 30, child height 20, child 2 expanded
    // with a subtree of 100, index 5 gives node_y + 30 + 40 + 100 + 40.
    if (_parent.isExpanded() && (_nexpanded != 0))
    {
      for (int i = 0; i < _nexpanded; i++)
      {
        DTreeItem child = _expandedchildren[i];
        int child_index = child.getIndex();
        // A target equal to an expanded child's index stops here, giving the top of that child.
        if (index > child_index)
        {
          int ext = (child_index - actual_top);
          y += (ext * child_ht) +
               child.getSubTreeHeight();
          actual_top = child_index + 1;
        }
        else
        {
          break;
        }
      }
    }

    y += (actual_index - actual_top) * child_ht;
    return y;
  }

  /**
   * Get a specified child, possibly instantiating it.
   * @param index  The index of the child.
   */
  public DTreeItem getItem(
    int index)
  {
    if (_children == null)
    {
      _children = new OneDSparseArray();
    }
    // adds item implicitly
    DTreeItem item = (DTreeItem)_children.getElement(index);
    // A null from the factory is not cached, so the next call asks the factory again.
    if (item == null)
    {
      DTreeItemFactory dnf = _parent.getItemFactory();
      item = dnf.createItem(_parent, index);
      if (item != null)
      {
        _children.setElement(item, index);

        // this new item needs to know about itself
        item.itemAdded(_parent, index);
      }
    }
    return item;
  }

  /**
   * Returns the item that contains the point specified by x,y.
   * If no item exists, returns null.
   * @param x  The x position of the point to get the item.
   * @param y  The y position of the point to get the item.
   * @return  The DTreeItem at given point.
   */
  public DTreeItem getItemAt(
     int x,
     int y)
  {
    // y is relative to the parent's top, the same frame that recursive calls pass down.
    if (y >= _parent.getSubTreeHeight())
      return null;
    int node_ht = _getParentHeight();
    if (y < node_ht)
      return _parent;
    int child_ht = _parent.getChildHeight();
    int actual_index = 0;
    int actual_y = getChildrenYOffset(node_ht);
    if (_parent.isExpanded() && (_nexpanded != 0))
    {
      _parent.getY();
      for (int i = 0; i < _nexpanded; i++)
      {
        DTreeItem child = _expandedchildren[i];
        int index = child.getIndex();
        int actual_child_y = actual_y +
                             ((index - actual_index) * child_ht);
        int sub_ht = child.getSubTreeHeight();
        // The point lies among collapsed rows before this expanded child; the division below finds
        // the row.
        if (y < actual_child_y)
          break;
        if (y < (actual_child_y + sub_ht))
        {
          // Recurse with y made relative to the child's top.
          return child.getItemAt(x, y - actual_child_y);
        }
        actual_y = actual_child_y + sub_ht;
        actual_index = index + 1;
      }
    }

    // Integer division picks the row. With 45 pixels past actual_y and a child height of 20, this
    // is 2 rows on. A child height of 0 throws ArithmeticException.
    int nremaining = (y - actual_y) / child_ht;
    // Goes through the parent, so the row's item may be created on demand.
    return _parent.getItem(actual_index + nremaining);
  }

  /**
   * Get the next expanded child, or the first if item is null.
   * @param item  The item to get the next expanded child for.
   * @return The next child.
   * @see #getNextInstantiatedChild(DTreeItem)
   */
  public DTreeItem getNextExpandedChild(
    DTreeItem item)
  {
    DTreeItem next = null;

    if (item != null)
    {
      int i = 0;
      for (i = 0; i < _nexpanded; i++)
      {
        if (_expandedchildren[i] == item)
        {
          break;
        }
      }

      // item not found, or end of array
      if (i < (_nexpanded-1))
      {
        next = _expandedchildren[i+1];
      }
    }
    else if (_nexpanded > 0)
    {
      next = _expandedchildren[0];
    }
    return next;
  }

  /**
   * Get the next instantiated child, or the first if item is null.
   * @param item  The item to get the next instantiated child for.
   * @return The next child.
   * @see #getNextExpandedChild(DTreeItem)
   */
  public DTreeItem getNextInstantiatedChild(
    DTreeItem item)
  {
    if (_children == null)
    {
      return null;
    }

    int i_child = 0;
    if (item == null)
    {
      i_child = _children.getFirstIndex();
    }
    else
    {
      // The item's stored index must match its slot; getNextIndex returns -1 past the last
      // element.
      i_child = _children.getNextIndex(item.getIndex());
    }

    if (i_child == -1)
    {
      return null;
    }
    else
    {
      return (DTreeItem)_children.getElement(i_child);
    }
  }

  /**
   * Get the total height of this instance and its children.
   */
  public int getSubTreeHeight()
  {
    return _subht;
  }

  /**
   * Notify the tree that an item and optionally its children have
   * new size constraints.
   * @param evt  The OneDDataSourceEvent which triggered this method.
   */
  public void invalidateItems(
    OneDDataSourceEvent evt)
  {
    _parent.getTree().itemsInvalidated(_parent,
                                       evt.getStartIndex(),
                                       evt.getItemCount());
  }

  /**
   * Notify the tree that items were added.  This implementation reindexes
   * items.
   * @param evt  The OneDDataSourceEvent which triggered this method.
   */
  public void itemsAdded(
    OneDDataSourceEvent evt)
  {
    int start_index = evt.getStartIndex();
    int nadded = evt.getItemCount();
    _parent.getDataSource().getItemCount();
    if (_children != null)
    {
      synchronized (_children)
      {
        // Existing items shift by the same amount, so the expanded list stays sorted without
        // re-sorting. The walk starts after start_index and stores each item's new slot in the
        // item.
        _children.insertElements(start_index, nadded);

        // walk the rest, bumping indexes
        for (int i = _children.getNextIndex(start_index);
              (i != -1);
              i = _children.getNextIndex(i))
        {
          DTreeItem dns = (DTreeItem)_children.getElement(i);
          if (dns != null)
          {
            dns.setIndex(i);
          }
        }
      }
    }
    DTree tree = _parent.getTree();
    if (tree != null)
    {
      tree.itemsAdded(_parent, start_index, nadded);
    }
  }

  /**
   * Notify the tree that items were removed.  This implementation re-indexes
   * children beyond the removed ones.
   * @param evt  The OneDDataSourceEvent which triggered this method.
   */
  public void itemsRemoved(
    OneDDataSourceEvent evt)
  {
    int start_index = evt.getStartIndex();
    int nremoved = evt.getItemCount();
    _parent.getDataSource().getItemCount();
    // we need to collapse any child who's index is between [start_index...+nremoved]
    if (_children != null)
    {
      synchronized (_children)
      {
        int i = start_index;
        // Removed children must leave the expanded list before their slots are dropped. Otherwise
        // layout and hit testing would still count their subtrees.
        while ((i != -1) && (i < (start_index + nremoved)))
        {
          DTreeItem dns = (DTreeItem)_children.getElement(i);
          if (dns != null)
          {
            if (dns.isExpanded())
            {
              _removeExpandedChild(dns);
            }
            dns.itemRemoved();
          }
          i = _children.getNextIndex(i);
        }

        _children.removeElements(start_index, nremoved);

        // walk the new list, re-indexing
        i = start_index;

        // Starts at start_index itself, which now holds the first surviving item.
        while (i != -1)
        {
          DTreeItem dns = (DTreeItem)_children.getElement(i);
          if (dns != null)
          {
            dns.setIndex(i);
          }
          i = _children.getNextIndex(i);
        }
      }
    }
    DTree tree = _parent.getTree();
    if (tree != null)
    {
      tree.itemsRemoved(_parent, start_index, nremoved);
    }
  }

  /**
   * Layout this child manager and its children.
   * @param x_offset x offset of the tree component.
   * @param y_offset y offset of the tree component.
   */
  public void layout(
    int x_offset,
    int y_offset)
  {
    // Caches the parent's height for getChildY and getItemAt.
    int node_ht = _parentht = _parent.getSize().height;
    if (_parent.isExpanded() && (_parent.getItemCount() != 0))
    {
      int actual_x = x_offset;
      int actual_y = y_offset;
      DTree tree = _parent.getTree();
      int children_y = getChildrenYOffset(node_ht);
      actual_y += children_y;
      // The root's children are not indented, matching getChildX left to right.
      if (_parent != tree.getRoot())
        actual_x += getChildrenXOffset(tree.getIndentWidth());
      // Keeps the subtree at least as tall as the node, even if getChildrenYOffset is overridden
      // to return less.
      _subht = Math.max(node_ht, (children_y +
                          _layoutChildren(actual_x, actual_y)));
    }
    else
    {
      _subht = node_ht;
    }
  }

  //------   CHILD MANAGER STUFF   ------

  /**
   * Get Horizontal offset for the children
   *
   * @param indentWidth the indent width of the tree.
   * @return The horizontal offset for the children.
   */
  protected int getChildrenXOffset(
    int indentWidth)
  {
    // Overridable hook; by default children are indented by one tree indent.
    return indentWidth;
  }

  /**
   * Get Vertical offset for the children
   *
   * @param nodeHeight the height of this node.
   * @return The vertical offset for the children.
   */
  protected int getChildrenYOffset(
    int nodeHeight)
  {
    // Overridable hook; by default children start directly below the node.
    return nodeHeight;
  }

  /**
   * Return parent
   * @return The parent.
   */
  protected DTreeItem   getParent()
  {
    return _parent;
  }

  /**
   * Keeps _expandedchildren sorted by index. Capacity grows 1, 2, 4 and so on, and an equal index
   * goes after existing entries.
   */
  private void _addExpandedChild(
    DTreeItem dns)
  {
    if (_expandedchildren == null)
    {
      _expandedchildren = new DTreeItem[1];
    }
    // Grow before shifting so the copy to i+1 has room.
    if (_nexpanded == _expandedchildren.length)
    {
      // resize
      DTreeItem[] newlist = new DTreeItem[_expandedchildren.length * 2];
      System.arraycopy(_expandedchildren, 0, newlist, 0, _nexpanded);
      _expandedchildren = newlist;
    }

    int index = dns.getIndex();
    int i = 0;

    for (i = 0; i < _nexpanded; i++)
    {
      if (index < _expandedchildren[i].getIndex())
      {
        // do insertion
        System.arraycopy(_expandedchildren, i,
                         _expandedchildren, i+1,
                         (_nexpanded - i));
        break;
      }
    }
    // If no larger index was found, i equals _nexpanded and the child is appended.
    _expandedchildren[i] = dns;

    _nexpanded++;
  }

  /**
   * Returns the height of all child rows. Example: 5 items, child height 20, index 1 expanded to
   * 60 and index 3 to 40. The children are laid out at y_offset + 20 and y_offset + 100, and the
   * method returns 160.
   */
  private int _layoutChildren(
    int  x_offset,
    int  y_offset)
  {
    int   y = 0;
    int   child_ht = _parent.getChildHeight();
    if (_parent.isExpanded() && (_nexpanded != 0))
    {
      for (int i = 0; i < _nexpanded; i++)
      {
        DTreeItem child = _expandedchildren[i];
        int index = child.getIndex();
        // collapsed rows before this child plus the expanded subtrees so far
        int child_y = y_offset + ((index - i) * child_ht) + y;
        child.layout(x_offset, child_y);
        y += child.getSubTreeHeight();
      }
    }
    // Each collapsed child is one row; expanded ones were counted through their subtree heights.
    y += ((_parent.getItemCount() - _nexpanded) * child_ht);
    return y;
  }

  /**
   * A child that is not in the list is ignored.
   */
  private void _removeExpandedChild(
    DTreeItem dns)
  {
    for (int i = 0; i < _nexpanded; i++)
    {
      if (_expandedchildren[i] == dns)
      {
        // do deletion
        if (i != (_nexpanded - 1))
        {
          int len = (_nexpanded - i) - 1;
          System.arraycopy(_expandedchildren, i + 1,
                           _expandedchildren, i,
                           len);
        }
        _nexpanded--;
        // clobber the last..
        _expandedchildren[_nexpanded] = null;
        return;
      }
    }
  }
 
  private int _getParentHeight()
  {
    return _parentht;
  }
 

  //------   DATA MEMBERS   ------

  // our parent
  private   DTreeDeferringParent   _parent;
  // the set of children we currently have (element = DTreeItem)
  private   OneDSparseArray  _children;
 
  // the list of expanded children, sorted by index
  private   DTreeItem[]  _expandedchildren;
  private   int     _nexpanded;
 
  // total height of this node and its children, and the node's own height
  private int _subht;
  private int _parentht;
}
