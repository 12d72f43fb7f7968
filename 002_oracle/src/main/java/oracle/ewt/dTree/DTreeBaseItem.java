package oracle.ewt.dTree;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

import oracle.ewt.EwtComponent;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.PaintContextProxy;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.TreeUI;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.InputEventUtils;

/**
 * An abstract {@link DTreeItem}.
 * @see DTree
 */
public abstract class DTreeBaseItem
  implements DTreeItem, Accessible
{
  /**
   * Only valid while the item is attached: getTree is null once there is no parent.
   */
  public void activate()
  {
    getTree().itemActivate(this);
  }

  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }



  public AccessibleContext getAccessibleContext ()
  {
    // Created on first request and cached, so later calls return the same context.
    if (_accessibleContext == null)
      _accessibleContext = createAccessibleContext();

    return _accessibleContext;
  }

  /**
   * Create the AccessibleContext for this component.
   */
  protected AccessibleContext createAccessibleContext()
  {
    return new AccessibleItem (this);
  }

  /**
   * Get the accessible type for this item.
   */
  public String getAccessibleType()
  {
    return _accessibleType;
  }

  /**
   * Set the accessible type for this item.
   */
  public void setAccessibleType(String accessibleType)
  {
    // Compared by reference, so only a different String object counts as a change.
    if ( _accessibleType != accessibleType )
    {
      // The name is read before and after the type changes so the event carries both values; no
      // event is fired before a context exists.
      String oldAccessibleName = (_accessibleContext == null) ? null
                             : _accessibleContext.getAccessibleName();
      _accessibleType = accessibleType;

      if (_accessibleContext != null)
        _accessibleContext.
          firePropertyChange(AccessibleContext.ACCESSIBLE_NAME_PROPERTY,
                             oldAccessibleName,
                             _accessibleContext.getAccessibleName());
    }
  }

  /**
   * The item is its own drag source only when a subclass implements DTreeDragSource.
   */
  public DTreeDragSource getDragSource()
  { return ((this instanceof DTreeDragSource) ? (DTreeDragSource)this : null); }

  public DTreeDropTarget getDropTarget()
  { return ((this instanceof DTreeDropTarget) ? (DTreeDropTarget)this : null); }



  /**
   * Get the {@link Rectangle Rectangle}
   * occupied by this item's editable text.
   */
  public Rectangle getEditBounds()
  {
    LWComponent comp = (LWComponent) getTree();
    return ((TreeUI)comp.getUI()).
             getEditBounds(comp, getPaintContext(), this);
  }

  public Dimension getSize()
  {
    // A detached item has no tree or UI to measure with, so it reports a zero size.
    if (getParent() == null)
      return new Dimension(0, 0);
    else
    {
      LWComponent tree = (LWComponent)getTree();

      Painter painter = ((TreeUI)tree.getUI()).
                        getItemPainter(tree, this);
      return painter.getPreferredSize(getPaintContext());
    }
  }

  public final int getHeight()
  { return getSize().height; }

  /**
   * Overrides {@link DTreeItem#getIndex}.
   * @see DTreeItem#getIndex
   */
  public int getIndex()
  { return _index; }

  public DTreeItem getItem(
    int index)
  { return null; }

  /**
   * Only the vertical extent is tested: any x hits, and so does any y below the item's height,
   * including negative y.
   */
  public DTreeItem getItemAt(int x, int y)
  { return (y >= getSize().height) ? null : this; }

  public int getItemCount()
  { return 0; }

  public DTreeItem getNextExpandedChild(
    DTreeItem child)
  { return null; }

  public DTreeItem getParent()
  { return _parent; }

  /**
   * Overrides {@link DTreeItem#getSubTreeHeight}.
   * @see DTreeItem#getSubTreeHeight
   */
  public int getSubTreeHeight()
  { return getSize().height; }

  /**
   * Overrides {@link DTreeItem#getSubTreeWidth}.
   * @see DTreeItem#getSubTreeWidth
   */
  public int getSubTreeWidth()
  { return getSize().width; }

  /**
   * Overrides {@link DTreeItem#getSubTreeX}.
   * @see DTreeItem#getSubTreeX
   */
  public int getSubTreeX()
  { return getX(); }

  /**
   * Overrides {@link DTreeItem#getSubTreeY}.
   * @see DTreeItem#getSubTreeY
   */
  public int getSubTreeY()
  { return getY(); }

  /**
   * The tree is found by walking up through the parents; the top item must supply it.
   */
  public DTree getTree()
  {
    DTreeItem parent = getParent();
    return (parent == null) ? null : parent.getTree();
  }

  /**
   * Depth counts ancestors, so depth 0 is an item without a parent. With a root indent of 20, an
   * indent of 20 and depth 3, x = 20 + 2 * 20 = 60. In right-to-left mode, with a canvas width of
   * 300 and an item width of 50, x = 300 - 60 - 50 = 190.
   */
  public int getX()
  {
    // Get the depth
    int depth;
    DTreeItem treeItem;

    depth = 0;
    for (treeItem = getParent(); treeItem != null; treeItem = treeItem.getParent())
      depth ++;

    // Now determine our indent
    DTree tree = getTree();
    int indent = tree.getIndentWidth();
    // The root indent is the decoration's left inset, or 0 when it reports none.
    int rootIndent = _getRootIndentWidth(tree, indent);

    int xValue = rootIndent + (depth - 1) * indent;
    LWComponent listComponent = (LWComponent) tree;
    int readingDirection = listComponent.getActualReadingDirection();
    // 2 is the right-to-left reading direction
    if ( readingDirection == 2 )
    {
      Dimension size = tree.getCanvasSize();
      if (depth == 0 )
      {
        xValue = size.width - rootIndent;
      }
      else
      {
    	Dimension itemSize = getSize();  
        xValue = size.width - xValue - itemSize.width;
      }
    }
    else if (depth == 0)
    {
      xValue = rootIndent;
    }
    // Done!
    return xValue;
  }

  public final int getWidth()
  { return getSize().width; }

  public boolean isExpandable()
  { return (getItemCount() > 0); }

  public boolean isExpanded()
  { return false; }

  /**
   * Overrides {@link DTreeItem#itemAdded}.
   * @see DTreeItem#itemAdded
   */
  public void itemAdded(
    DTreeItem parent,
    int       index)
  {
    // The parent must be stored before getTree, which walks through it, can find the tree for the
    // event.
    _parent = parent;
    _index = index;
    DTree tree = getTree();
    if (tree != null)
      tree.__fireAccessibleEvent(AccessibleContext.ACCESSIBLE_CHILD_PROPERTY,
                               null, this);
  }

  /**
   *
   * Overrides {@link DTreeItem#itemRemoved}.
   * @see DTreeItem#itemRemoved
   */
  public void itemRemoved()
  {
    // The event is fired before the parent is cleared, since the tree is unreachable afterwards.
    DTree tree = getTree();
    if (tree != null)
      tree.__fireAccessibleEvent(AccessibleContext.ACCESSIBLE_CHILD_PROPERTY,
                               this, null);
    _parent = null;
  }

  public void paint(
    Graphics g,
    boolean  selected,
    boolean  focus,
    int      width,
    int      height)
  {
    LWComponent tree = (LWComponent)getTree();

    Painter painter = ((TreeUI)tree.getUI()).
                      getItemPainter(tree, this);
    // Paints at the origin of g over the given width and height.
    painter.paint(getPaintContext(selected, focus), g, 0, 0, width, height);
  }

  public void processKeyEvent(
    KeyEvent event)
  {
    switch (event.getID())
    {
      case KeyEvent.KEY_PRESSED:
        keyPressed(event);
      break;
      case KeyEvent.KEY_RELEASED:
        keyReleased(event);
      break;
    }
  }

  public void processMouseEvent(
    MouseEvent event)
  {
    // Handle mouse-leftdown on item
    switch (event.getID())
    {
      case MouseEvent.MOUSE_PRESSED:
        mousePressed(event);
      break;
    }
  }

  /**
   * Overrides {@link DTreeItem#setExpanded}.
   * @see DTreeItem#setExpanded
   */
  public void setExpanded(
    boolean expand)
  { }

  /**
   * Overrides {@link DTreeItem#setIndex}.
   * @see DTreeItem#setIndex
   */
  public void setIndex(
    int index)
  { _index = index; }


  /**
   * Starts editing the label of this item, returning an {@link
   * Component} in which the user can
   * edit it, or <code>null</code> if editing is impossible.
   * <p>
   * @see #commitEdit(Component)
   * @see DTree#setEditable
   */
  public Component startEdit()
  {
    LWComponent comp;

    if (isEditable() == true &&
        ((comp = (LWComponent) getTree()) != null))
    {
      LWTextField field;

      // One editor is shared by all items of a tree, so its text, scroll origin and selection are
      // reset on every start.
      field = (LWTextField)
              comp.getClientProperty(_CLIENTPROP_EDITOR_KEY);
      // We create one field per tree, keeping it
      // in a client property.
      if (field == null)
      {
        field = new LWTextField();

        // Don't set a border
        field.setBorderPainter(null);
        // Kept on the tree so the next item edited in this tree reuses this field.
        comp.putClientProperty(_CLIENTPROP_EDITOR_KEY, field);
      }

      field.setText(getLabel());
      // Reset the field's canvas origin
      field.setCanvasOrigin(0, 0);

      // Select all text, now that it is in the
      // field
      field.selectAll();

      return field;
    }

    return null;
  }


  /**
   * Overrides {@link DTreeItem#commitEdit}.
   * @see DTreeItem#commitEdit
   */
  public abstract boolean commitEdit(Component editor);

  /**
   * Overrides {@link DTreeItem#getY}.
   * @see DTreeItem#getY
   */
  public abstract int getY();

  /**
   * Overrides {@link DTreeItem#layout}.
   * @see DTreeItem#layout
   */
  public abstract void layout(
    int x,
    int y);


  /**
   * Return a string representation of this object.
   */
  public String toString()
  {
    StringBuffer buff = new StringBuffer(200);
    // Give the class name
    buff.append(getClass().getName());
    buff.append("[label=");
    buff.append(getLabel());
    buff.append(",index=");
    buff.append(getIndex());
    buff.append(']');
    return buff.toString();
  }

/**
 * Get the Image image
 */
  protected abstract Image getIcon ();

  /**
   * Get the label text
   */
  protected abstract String getLabel ();

  /**
   * Gets whether this item can be edited.
   * <p>
   * @see DTree#setEditable
   */
  protected boolean isEditable()
  {
    DTree tree = getTree();
    return ((tree != null) && tree.isEditable());
  }

  protected final PaintContext getPaintContext()
  { return getPaintContext(false, false); }

  /**
   * The plain state reuses one cached context; selected or focused states get a new context on
   * each call.
   */
  protected PaintContext getPaintContext(
    boolean selected,
    boolean focus)
  {
    PaintContext ctx;
    if (selected || focus )
    {
      ctx = new ProxyContext(this, selected, focus);
    }
    else
    {
      if (_defaultContext == null)
      {
        _defaultContext = new ProxyContext(this, false, false);
      }

      ctx = _defaultContext;
    }

    return ctx;
  }

  /**
   * Gets the paint state for this item; it is combined with the
   * paint state of the tree's paint context.
   */
  protected int getPaintState()
  { return 0; }


  /**
   * Handles key press events on this item.  The collapse and expand
   * arrow keys collapse or expand the item.
   * <p>
   * @param event The KeyEvent object that is to be processed.
   * @see #processKeyEvent
   */
  protected void keyPressed(KeyEvent event)
  {
    // Enter is only consumed on press; activation happens on release in keyReleased.
    if ((event.getKeyCode() == KeyEvent.VK_ENTER) &&
        (InputEventUtils.getMods(event) == 0))
    {
      event.consume();
    }

    // Arrow keys are consumed only when they change the expansion, so other arrow presses stay
    // unconsumed.
    if (_isCollapseKey(event))
    {
       if (isExpandable() && isExpanded())
       {
         setExpanded(false);
         event.consume();
       }
    }
    else if (_isExpandKey(event))
    {
       if (isExpandable() && !isExpanded())
       {
         setExpanded(true);
         event.consume();
       }
    }

    switch (event.getKeyCode())
    {

    }
  }

  /**
   * In right-to-left mode the arrow directions are swapped: Right collapses and Left expands.
   */
  private boolean _isCollapseKey(
    KeyEvent event)
  {
    EwtComponent comp  = (EwtComponent)getTree();
    int c = event.getKeyCode();

    // 2 is the right-to-left reading direction
    if ( ((LWComponent)comp).getActualReadingDirection() == 2 ) 
    {
      return (c == KeyEvent.VK_RIGHT);
    }
    else
    {
      return (c == KeyEvent.VK_LEFT);
    }
  }

  private boolean _isExpandKey(
    KeyEvent event)
  {
    EwtComponent comp  = (EwtComponent)getTree();
    int c = event.getKeyCode();
    // 2 is the right-to-left reading direction
    if ( ((LWComponent)comp).getActualReadingDirection() == 2 ) 
    {
      return (c == KeyEvent.VK_LEFT);
    }
    else
    {
      return (c == KeyEvent.VK_RIGHT);
    }
  }
  /**
   * Handles key release events on this item.  Enter without modifiers
   * activates the item and toggles its expansion.
   * <p>
   * @param event The KeyEvent object that is to be processed.
   * @see #processKeyEvent
   */
  protected void keyReleased(KeyEvent event)
  {
    if ((event.getKeyCode() == KeyEvent.VK_ENTER) &&
        (InputEventUtils.getMods(event) == 0))
    {
      event.consume();
      // Activation happens before the expansion toggles, so it sees the state from before the
      // toggle.
      activate();
      if (isExpandable())
        setExpanded(!isExpanded());
    }
  }

  /**
   * Handles mouse presses on this item.  A left-button double click
   * within the item activates it and toggles its expansion.
   * <p>
   * @param event The MouseEvent object that is being processed.
   * @see #processMouseEvent
   */
  protected void mousePressed(
    MouseEvent event)
  {
    DTree tree = getTree();
    int    x = event.getX();
    // Any even click count qualifies, so double and quadruple clicks act but triple clicks do not.
    // Both x bounds are exclusive.
    if (InputEventUtils.isLeftMouseButton(event) &&
        ((event.getClickCount() % 2) == 0) &&
        (x > 0) && (x < getSize().width))
    {
      activate();
      if (isExpandable())
        setExpanded(!isExpanded());
      event.consume();
    }
  }

 /**
  * Returns accessible context without calling createAccessibleContext ()
  * Used by the accessibility subclasses
  */
  protected AccessibleContext accessAccessibleContext()
  {
    // May return null, unlike getAccessibleContext, which creates the context on demand.
    return  _accessibleContext;
  }

  private int _getRootIndentWidth(
    DTree tree,
    int   indentWidth)
  {
    ImmInsets insets;

    insets = tree.getDecoration().getDecorationInsets(tree);
    return (insets == null) ? 0 : insets.left;
  }

  /**
   * Steps from this item up to the tree's root: 0 for the root itself, and 0 when there is no tree
   * or root.
   */
  private int _getDepth()
  {
    if(getTree() ==  null )
    {
      return 0;
    }
    DTreeRootItem rootItem = getTree().getRoot();
    if ( rootItem == null )
      return 0;

    DTreeItem tmpItem = this;
    int depth = -1;
    while ( tmpItem != rootItem && tmpItem != null )
    {
      tmpItem = tmpItem.getParent();
      depth++;
    }
    return depth;
  }

  // CLIENT PROPERTY KEY TO USE FOR STORING
  // EDITOR, IF ANY:

  private static final String _CLIENTPROP_EDITOR_KEY =
    "dTreeBaseItemEditor";

  // ACTION CONSTANTS
  static final int _ACTION_COUNT         = 6;
  /**
   * Action indexes run from 0 to _ACTION_COUNT - 1; keep the count in step when adding one.
   */
  static final int _ACTION_ACTIVATE      = 0;
  static final int _ACTION_TOGGLE_EXPAND = 1;
  static final int _ACTION_TOGGLE_SELECTED = 2;
  static final int _ACTION_EDIT          = 3;
  static final int _ACTION_COMMIT_EDIT   = 4;
  static final int _ACTION_CANCEL_EDIT   = 5;

  static final String _LEVEL_LABEL = "DTREEITEM_LEVEL_LABEL";
  static final String _LEVEL_TYPE_LABEL = "DTREEITEM_LEVEL_TYPE_LABEL";

  static final String _ACCESSIBILITY_BUNDLE = "oracle.ewt.access.resource.AccessibilityBundle";

  // DATA MEMBERS
  private transient DTreeItem _parent;
  /**
   * Parent, index and the cached contexts are left out of serialized state; itemAdded and lazy
   * creation set them again.
   */
  private transient int       _index;
  private transient ProxyContext _defaultContext;
  // Accessiblity
  private transient AccessibleContext _accessibleContext;
  private String _accessibleType;

  // INTERNAL CLASS FOR IMPLEMENTING PAINT CONTEXT:

  private static class ProxyContext
    extends PaintContextProxy
  {
    public ProxyContext(
      DTreeBaseItem owner,
      boolean       selected,
      boolean       focus)
    {
      this.owner = owner;
      _selected = selected;
      _focused = focus;
    }

    public float getInteriorAlignmentX()
    { return 0.0f; }
    public float getInteriorAlignmentY()
    { return 0.5f; }

    public Object getPaintData(
      Object key)
    {
      // A null key is treated as a request for the label.
      if ( (key == null) || (key == PaintContext.LABEL_KEY))
        return owner.getLabel();
      else if ( key == PaintContext.IMAGE_KEY )
        return owner.getIcon();
      return super.getPaintData(key);
    }

    public int getPaintState()
    {
      // The tree's paint state is combined with the item's own state before the selected and focus
      // bits are applied.
      int state = super.getPaintState() | owner.getPaintState();
      int result;

      // 0x80 marks the selected state, 0x20 the focused state
      if (_selected)
        state |= 0x80;
      if (_focused)
        result = state | 0x20;
      else
        // focus comes only from this item's own state
        result = state & ~0x20;

      return result;
    }

    /**
     * The base paint context comes from the tree, so the item must be attached while it is
     * painted.
     */
    protected PaintContext getPaintContext()
    { return ((LWComponent)owner.getTree()).getPaintContext(); }

    private final DTreeBaseItem owner;
    private boolean _selected;
    private boolean _focused;
  }
}
