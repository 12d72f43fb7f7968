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
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import oracle.bali.share.util.IntegerUtils;
import oracle.ewt.util.LocaleUtils;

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
    LWComponent comp = getTree();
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
      LWComponent tree = getTree();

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
    int readingDirection = tree.getActualReadingDirection();
    if ( readingDirection == LocaleUtils.DIRECTION_RIGHTTOLEFT )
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
    LWComponent tree = getTree();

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
        ((comp = getTree()) != null))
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
    EwtComponent comp  = getTree();
    int c = event.getKeyCode();

    if ( comp.getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT ) 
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
    EwtComponent comp  = getTree();
    int c = event.getKeyCode();
    if ( comp.getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT ) 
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
    int depth = 0;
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
    { return owner.getTree().getPaintContext(); }

    private final DTreeBaseItem owner;
    private boolean _selected;
    private boolean _focused;
  }

// --------------------------------------------------------------------------
/**
 * Inner class for accessibility support as a leaf item.
 * Supports accessibility actions and accessibility selection.
 */
private static class AccessibleItem extends AccessibleContext
  implements AccessibleAction, AccessibleSelection, AccessibleComponent
{

  //
  // Private members
  //
  private final DTreeBaseItem _baseItem;

  /**
   * Private, so only the enclosing item creates these contexts. The only state is the item, so
   * every property is read live from the item and its tree.
   */
  private
  AccessibleItem(DTreeBaseItem item)
  {
    _baseItem = item;
  }


  // ---------------------------------------
  // ---   AccessibleContext methods   -----
  // ---------------------------------------

  // ---   getAccessibleName()   -------------------------------------
  /**
    * Get the accessible name used to describe this object.
    * @return         the accessible name
    */
  public String
  getAccessibleName()
  {
    String accessibleName = this.accessibleName;
    // An empty name is treated like no name, so a computed name replaces it. The field is never
    // written here, so the name is recomputed on every call.
    if (accessibleName == null || "".equals(accessibleName))
    {
      // Compute the item type, item display level, and label string.
      String type = _baseItem.getAccessibleType();
      String level = IntegerUtils.getString(_baseItem._getDepth());
      String label = _baseItem.getLabel();

      // Compute the accessible name for this item.
      if (label == null)
      {
        // Without a label there is no name at all, even when the level and type are known.
        accessibleName = null;
      }
      else if (type == null)
      {
        // Arguments are {0}=level and {1}=label. The level is already a String, so MessageFormat
        // inserts it as-is and applies no number formatting.
        String formatStr = _getTranslatedString(_LEVEL_LABEL);
        MessageFormat format = new MessageFormat(formatStr);
        
        accessibleName = format.format(new Object [] { level, label});
      }
      else
      {
        // Arguments are {0}=level, {1}=type and {2}=label. The resource pattern must use the same
        // positions.
        String formatStr = _getTranslatedString(_LEVEL_TYPE_LABEL);
        MessageFormat format = new MessageFormat(formatStr);
        
        accessibleName = format.format(new Object [] { level, type, label});
      }
    }
    
    // done
    return accessibleName;
  }


  // ---   getAccessibleRole()   -------------------------------------
  /**
    * Get the role of this object.
    * For DTreeItem objects the role is LABEL.
    * @return         an instance of AccessibleRole describing the role of
    *         the object.
    */
  public AccessibleRole
  getAccessibleRole()
  {
    return AccessibleRole.LABEL;
  }


  // ---   getAccessibleStateSet()   ----------------------------------
  /**
    * Get the AccessibleStateSet of this object.
    * @return         an instance of AccessibleStateSet containing the
    *         current state set of the object
    */
  public AccessibleStateSet
  getAccessibleStateSet()
  {
    // A new set is built on every call, so the result is a snapshot of the tree's current focus,
    // selection and expansion.
    AccessibleStateSet states = new AccessibleStateSet();

    // Get basic attributes
    DTree tree = _baseItem.getTree();
    DTreeBaseItem item = _baseItem;
    DTreeItem focusedItem = (tree == null) ? null : tree.getFocusedItem();

    // Initial states of all items
    states.add(AccessibleState.TRANSIENT); // not persistent
    // VISIBLE is always present. SHOWING is added separately, only when the tree is showing and
    // the item is visible in it.
    states.add(AccessibleState.VISIBLE); // logically on view

    // Is it really visible?
    if (this.isShowing())
      states.add(AccessibleState.SHOWING);

    // Enabled state
    if (tree != null && tree.isEnabled())
      states.add(AccessibleState.ENABLED);

    // Focus state
    states.add(AccessibleState.FOCUSABLE);
    // An item that is not attached to a tree never reports FOCUSED, SELECTED or ENABLED.
    if (tree != null && focusedItem == item)
      states.add(AccessibleState.FOCUSED);

    // Selection state
    states.add(AccessibleState.SELECTABLE);
    if (tree != null && tree.getSelection().isSelected(item))
      states.add(AccessibleState.SELECTED);

    // Expandable state
    if (_baseItem.isExpandable())
      states.add(AccessibleState.EXPANDABLE);

    // EXPANDED is checked without regard to isExpandable. COLLAPSED is reported only for
    // expandable items that are not expanded.
    if (_baseItem.isExpanded())
      states.add(AccessibleState.EXPANDED);
    else if (_baseItem.isExpandable())
      states.add(AccessibleState.COLLAPSED);

    // Active state (roughly, focused).
    if (item == focusedItem)
      states.add(AccessibleState.ACTIVE);

    return states;
  }

  // ---   getAccessibleParent()   ------------------------------------
  /**
    * Get the Accessible parent of this object. 
    * If the parent of this object implements Accessible, this method 
    * should simply return getParent().
    * @return     the Accessible parent of this object -- can be null if 
    *         this object does not have an Accessible parent
    */
  public Accessible
  getAccessibleParent()
  {
    DTreeItem parent = _baseItem.getParent();
    // Items whose parent is null or not Accessible report the tree itself as their parent. This
    // matches the tree context exposing the root as its only child.
    return (parent instanceof Accessible) ?
           (Accessible) parent :
           _baseItem.getTree();
  }


  // ---   getAccessibleIndexInParent()   ------------------------------
  /**
    * Get the zero-based index of this object in its accessible parent.
    *
    * @return     the 0-based index of this object in its parent; -1 if this 
    *           object does not have an accessible parent
    */
  public int
  getAccessibleIndexInParent()
  {
    return _baseItem.getIndex();
  }


  // ---   getAccessibleChildrenCount()   ------------------------------
  /**
    * Return the number of accessible children of the object.
    *
    * @return     the number of accessible children of the object.
    */
  public int
  getAccessibleChildrenCount()
  {
    // Counts every child, including ones that are not Accessible. For those, getAccessibleChild
    // returns null.
    return _baseItem.getItemCount();
  }


  // ---   getAccessibleChild()   --------------------------------------
  /**
    * Return the nth Accessible child of the object. 
    *
    * @param i         zero-based index of child
    * @return      the nth Accessible child of the object
    */
  public Accessible
  getAccessibleChild(
    int i
    )
  {
    // Check for valid child index.
    if (i < 0 || i >= _baseItem.getItemCount())
      return null;

    // Return the child item if it is accessible.
    DTreeItem item = _baseItem.getItem(i);
    // A non-Accessible child yields null rather than being skipped, so child indices stay aligned
    // with _baseItem.getItem.
    return (item instanceof Accessible) ?
           (Accessible) item :
           null;
  }


  // ---   getAccessibleComponent()   ----------------------------------
  /**
    * Get the AccessibleComponent associated with this object if
    * one exists.
    *
    * @return     the AccessibleComponent, or null.
    */
  public AccessibleComponent
  getAccessibleComponent()
  {
    // This one object serves as the item's context, component, selection and action.
    return this;
  }


  // ---   getAccessibleSelection()   ----------------------------------
  /**
    * Get the AccessibleSelection associated with this object if
    * one exists.
    *
    * @return     the AccessibleSelection, or null
    */
  public AccessibleSelection
  getAccessibleSelection()
  {
    return this;
  }


  // ---   getAccessibleAction()   ---------------------------------
  /**
    * Get the AccessibleAction associated with this object.
    * @return         the accessible action
    */
  public AccessibleAction
  getAccessibleAction()
  {
    return this;
  }


  // ---   getLocale()   -------------------------------------------
  /**
    * Gets the locale of the component. If the component
    * does not have a locale, then the locale of its parent is returned.
    *
    * @return       this component's locale. If this component does not have
    *           a locale, the locale of its parent is returned.
    * @exception    IllegalComponentStateException
    *                If the Component does not have its own locale and
    *                has not yet been added to a containment hierarchy
    *                such that the locale can be determined from the
    *                containing parent.
    */
  public Locale
  getLocale()
  {
    DTree tree = _baseItem.getTree();
    // Takes the tree's locale, so the item must be attached to a tree here.
    return tree.getLocale();
  }


  // ----------------------------------------------------
  // ---   AccessibleAction implementation   ------------
  // ----------------------------------------------------

  // ---   getAccessibleActionCount()   ------------------------------
  /**
    * Returns the number of accessible actions that can be
    * performed on the object. This is available through the Access
    * implementation of the AccessibleAction interface.
    *
    * @return     the number of accessible actions that can be
    *     performed on the object.
    */
  public int
  getAccessibleActionCount()
  {
    // Must equal the number of cases in getAccessibleActionDescription and doAccessibleAction
    // (indices 0 to 5).
    return _ACTION_COUNT;
  }


  // ---   getAccessibleActionDescription()   ------------------------
  /**
    * Returns a description of the actions:
    * 0 activate, 1 toggle expansion, 2 toggle selection, 3 edit,
    * 4 commit edit, 5 cancel edit.
    *
    * @param i
    * @return     the string description of the action.
    *         returns a null string when called with i
    *         is out of range
    */
  public String
  getAccessibleActionDescription(
    int i
    )
  {
    // Check for a valid action index.
    String resourceString;
    // An out-of-range index returns null without touching the bundle.
    switch (i)
    {
    case _ACTION_ACTIVATE:
      resourceString = "ACTIVATE";
      break;
    case _ACTION_TOGGLE_EXPAND:
      resourceString = "TOGGLE_EXPAND";
      break;
    case _ACTION_TOGGLE_SELECTED:
      resourceString = "TOGGLE_SELECTED";
      break;
    case _ACTION_EDIT:
      resourceString = "EDIT";
      break;
    case _ACTION_COMMIT_EDIT:
      resourceString = "COMMIT_EDIT";
      break;
    case _ACTION_CANCEL_EDIT:
      resourceString = "CANCEL_EDIT";
      break;
    default:
      resourceString = null;
    }
    return (resourceString == null) ?
           null :
           _getTranslatedString(resourceString);
  }


  // ---   doAccessibleAction()   ------------------------------------
  /**
    * Perform the specified action on the object. This is available
    * through the Access implementation of the AccessibleAction
    * interface.
    *
    * @param i         zero-based index of actions
    * @return         true if the the action was performed; otherwise false.
    */
  public boolean
  doAccessibleAction(
    int i
    )
  {
    boolean actionPerformed = false;
    // Cases 2 to 5 dereference the tree, so they need the item to be attached.
    DTree tree = _baseItem.getTree();
    DTreeBaseItem item = _baseItem;

    // Check for a valid action index.
    switch (i)
    {
    case _ACTION_ACTIVATE: // activate
      _baseItem.activate();
      actionPerformed = true;
      break;

    case _ACTION_TOGGLE_EXPAND: // toggle expansion
      if (_baseItem.isExpandable())
      {
        boolean expanded = _baseItem.isExpanded();
        _baseItem.setExpanded(!expanded);
        // True only if the expansion state actually changed, so a setExpanded that is refused or
        // ignored reports false.
        if (_baseItem.isExpanded() != expanded)
            actionPerformed = true;
      }
      break;

    case _ACTION_TOGGLE_SELECTED: // toggle selection
    {
      DTreeSelection selection = tree.getSelection();
      selection.toggleItem(item);
      break;
    }
      
    case _ACTION_EDIT: // edit
      if (tree.isEditable())
        {
            // Return whether the operation succeeded
            actionPerformed = tree.startEdit(item);
        }
      break;

    case _ACTION_COMMIT_EDIT: // commit edit
      // Commit and cancel act on whatever edit the tree has in progress, which need not be on this
      // item.
      if (tree.isEditing())
      {
        tree.commitEdit();
        actionPerformed = true;
      }
      break;

    case _ACTION_CANCEL_EDIT: // cancel edit
      if (tree.isEditing())
      {
        tree.cancelEdit();
        actionPerformed = true;
      }
      break;

    default:
        actionPerformed = false; // invalid index
    }
    return actionPerformed;
  }


  // ---------------------------------------------------------
  // ---   AccessibleSelection interface implementation   ----
  // ---------------------------------------------------------

  // ---   getAccessibleSelectionCount()   ---------------------------------
  /**
    * Get the number of items currently selected in a selectable
    * object. This shadows the selection state of the 
    * DTreeItem objects representing the element. 
    *
    *@return    the number of selected items
    */
  public int
  getAccessibleSelectionCount()
  {
    DTree tree = _baseItem.getTree();
    DTreeBaseItem item = _baseItem;
    DTreeSelection selection = tree.getSelection();
    DTreeRangeSet rangeSet = selection.getSelectionRanges();
    // Assumes this item's ranges lie next to each other in the range set. After the first match,
    // the loop stops at the next range with another parent. Example: counts 2 and 3 for this item,
    // then another parent, give 5.
    int rangeCount = rangeSet.getCount();

    int count = 0;
    for (int i = 0; i < rangeCount; i++)
    {
      DTreeRange range = rangeSet.getRange(i);
      if (range.getParent() == item)
      {
        count += range.getCount();
      }
      // If finished items in this parent
      else if (count > 0)
        break;
    } // for all ranges in selection

    return count;
  }


  // ---   getAccessibleSelection()   --------------------------------------
  /**
    * Return an Accessible representing the i'th selected member.
    * @param   i      zero-based index of the selected items
    * @return         an Accessible of a selected child.
    */
  public Accessible
  getAccessibleSelection(
    int i
    )
  {
    DTree tree = _baseItem.getTree();
    DTreeBaseItem item = _baseItem;
    DTreeSelection selection = tree.getSelection();
    DTreeRangeSet rangeSet = selection.getSelectionRanges();
    int rangeCount = rangeSet.getCount();

    // Walks this item's ranges, subtracting each range's count until i falls inside one. Example:
    // ranges (start 1, count 2) and (start 5, count 3) with i=3 give 3-2=1, so the child at index
    // 5+1=6.
    int index = i;
    for (int iRange = 0; iRange < rangeCount; iRange++)
    {
      DTreeRange range = rangeSet.getRange(iRange);
      if (range.getParent() == item)
      {
        int count = range.getCount();
        if (index < count)
        {
          DTreeItem child = _baseItem.getItem(range.getStartIndex() + index);
          return (child instanceof Accessible) ?
                 (Accessible) child :
                 null;
        }

        index -= count;
      }
    }

    // Null when i is at or past the number of selected children of this item.
    return null; // invalid index
  }


  // ---   isAccessibleChildSelected()   -----------------------------------
  /**
    * Determine if the current child of this object is selected.
    * @param  i      the zero-based index of the child in this Accessible 
    *        object.
    * @return        true if the i-th child is selected, false otherwise.
    */
  public boolean
  isAccessibleChildSelected(
    int i
    )
  {
    DTree tree = _baseItem.getTree();
    DTreeBaseItem item = _baseItem;
    DTreeSelection selection = tree.getSelection();

    return selection.isSelected(_baseItem.getItem(i));
  }


  // ---   addAccessibleSelection()   ---------------------------------
  /**
    * Add the specified item to the selection of a selectable object.
    * @param    i      the zero-based index of the child in this Accessible 
    *        object.
    */
  public void
  addAccessibleSelection(
    int i
    )
  {
    DTreeSelection selection = _baseItem.getTree().getSelection();

    DTreeItem item = _baseItem.getItem(i);
    // The guard keeps add idempotent: an unguarded toggle would deselect a child that is already
    // selected.
    if (!selection.isSelected(item))
    {
      selection.toggleItem(item);
    }
  }


  // ---   removeAccessibleSelection()   -------------------------------
  /**
    * Remove the specified item from the selection of a selectable object.
    * @param    i      the zero-based index of the child in this Accessible 
    *        object.
    */
  public void
  removeAccessibleSelection(
    int i
    )
  {
    DTreeSelection selection = _baseItem.getTree().getSelection();

    DTreeItem item = _baseItem.getItem(i);
    // The guard keeps remove idempotent: an unguarded toggle would select a child that is not
    // selected.
    if (selection.isSelected(item))
    {
      selection.toggleItem(item);
    }
  }

  // ---   clearAccessibleSelection()   --------------------------------
  /**
    * Clears the selection in the object, so that no items in the object
    * are selected.
    */
  public void
  clearAccessibleSelection()
  {
    DTree tree = _baseItem.getTree();
    DTreeBaseItem item = _baseItem;
    DTreeSelection selection = tree.getSelection();
    DTreeRangeSet rangeSet = selection.getSelectionRanges();
    int rangeCount = rangeSet.getCount();

    // Transfer all ranges to a new DTreeRangeSet except
    // for those with the current DTreeBaseItem as parent.
    DTreeRangeSet transferRangeSet =
                           new DTreeRangeSet();
    // Rebuilds the selection without this item's ranges. Only this item's direct children are
    // deselected, and selections elsewhere in the tree survive.
    for (int iRange = 0; iRange < rangeCount; iRange++)
    {
       DTreeRange range = rangeSet.getRange(iRange);
       if (range.getParent() != item)
         transferRangeSet.addRange(range);
    }

    // Put these ranges back on the selection.
    selection.setSelectionRanges(transferRangeSet);
  }

  // ---   selectAllAccessibleSelection()   --------------------------
  /**
    * Causes every child of the object to be selected
    * if the object supports multiple selection.
    */
  public void
  selectAllAccessibleSelection()
  {
    DTreeSelection selection = _baseItem.getTree().getSelection();
    DTreeRangeSet selectionRanges = selection.getSelectionRanges();
    // One range covers child indices 0 to count-1. The modified set is passed back through
    // setSelectionRanges, which applies the change.
    selectionRanges.addRange(new DTreeRange(_baseItem,
                                            0,
                                            _baseItem.getItemCount()));
    selection.setSelectionRanges(selectionRanges);

  }



  // -----------------------------------------------------
  // ---   AccessibleComponent implementation   ----------
  // -----------------------------------------------------

  // ---   getBackground()   ---------------------------------------
  /**
    * Gets the background color of this object.
    *
    * @return      the background color, if supported, of this object;
    *         otherwise, null
    */
  public Color
  getBackground()
  {
    return _baseItem.getPaintContext().getPaintBackground();
  }


  // ---   setBackground()   ---------------------------------------
  /**
    * Sets the background color of this object.
    * (For transient objects, this may have no visual effect.)
    *
    * @param c         the new Color for the background
    */
  public void
  setBackground(
    Color c
    )
  {
    // No implementation.
  }


  // ---   getForeground()   ---------------------------------------
  /**
    * Gets the foreground color of this object.
    *
    * @return      the foreground color, if supported, of this object;
    *         otherwise, null
    */
  public Color
  getForeground()
  {
    return _baseItem.getPaintContext().getPaintForeground();
  }


  // ---   setForeground()   ---------------------------------------
  /**
    * Sets the foreground color of this object.
    * (For transient objects, this may have no visual effect.)
    *
    * @param c         the new Color for the foreground
    */
  public void
  setForeground(
    Color c
    )
  {
    // No implementation.
  }


  // ---   getCursor()   -------------------------------------------
  /**
    * Gets the Cursor of this object.
    *
    * @return      the Cursor, if supported, of this object;
    *         otherwise, null
    */
  public Cursor
  getCursor()
  {
    // Default cursor if the tree cursor has not been set.
    Cursor cursor = _baseItem.getTree().getCursor();
    // Falls back to the default cursor when the tree's cursor is null.
    return (cursor == null) ? Cursor.getDefaultCursor() : cursor;
  }


  // ---   setCursor()   -------------------------------------------
  /**
    * Sets the Cursor of this object.
    * (For transient objects, this may have no visual effect.)
    *
    * @param c         the new Cursor for the object
    */
  public void
  setCursor(
    Cursor c
    )
  {
    // No implementation.
  }


  // ---   getFont()   ---------------------------------------------
  /**
    * Gets the Font of this object.
    *
    * @return      the Font, if supported, for the object;
    *         otherwise, null
    */
  public Font
  getFont()
  {
    return _baseItem.getPaintContext().getPaintFont();
  }


  // ---   setFont()   ---------------------------------------------
  /**
    * Sets the Font of this object. (For transient objects, 
    * this may have no visual effect.)
    *
    * @param f         the new Font for the object
    */
  public void
  setFont(
    Font f
    )
  {
    // No implementation.
  }


  // ---   getFontMetrics()   --------------------------------------
  /**
    * Gets the FontMetrics of this object.
    *
    * @param f         the Font
    * @return      the FontMetrics, if supported, the object;
    *         otherwise, null
    */
  public FontMetrics
  getFontMetrics(
    Font f
    )
  {
    return _baseItem.getPaintContext().getFontMetrics(f);
  }


  // ---   isEnabled()   -------------------------------------------
  /**
    * Determines if the object is enabled.
    *
    * @return       true if object is enabled.
    */
  public boolean
  isEnabled()
  {
    // Only the lowest bit of the paint state is tested. Example: a state of 4 reads as enabled and
    // 5 as disabled.
    return (_baseItem.getPaintState() & 1) == 0;
  }


  // ---   setEnabled()   ------------------------------------------
  /**
    * Enables or Disables this object. (For transient objects,
    * this may have no visual effect.)
    *
    * @param b         true to enable this object, false to disable the object
    */
  public void
  setEnabled(
    boolean b
    )
  {
    // No implementation.
  }


  // ---   isVisible()   -------------------------------------------
  /**
    * Determines if the object is visible.  This represents the logical
    * visual state of the object independent of clipping issues.
    *
    * @return      true if object is logically visible on the screen.
    */
  public boolean
  isVisible()
  {
    // Always true. Whether the item is actually on screen is reported by isShowing.
    return true;
  }


  // ---   setVisible()   ------------------------------------------
  /**
    * Sets the visible state of this object.  (For transient objects,
    * this may have no visual effect.)
    *
    * @param b         the new visible state for the object.
    */
  public void
  setVisible(
    boolean b
    )
  {
    // No implementation.
  }


  // ---   isShowing()   -------------------------------------------
  /**
    * Determines if this object is currently shown on the screen.
    *
    * @return      true if object is currently shown on the screen.
    */
  public boolean
  isShowing()
  {
    // False if the item has no tree, the tree is not showing, or
    // the item is not visible in the tree.
    Component tree = _baseItem.getTree();
    if (tree == null)
        return false;

    // True only when the tree component is showing and DTree.isItemVisible accepts the item.
    return (tree.isShowing() && DTree.isItemVisible(_baseItem));
  }


  // ---   contains()   --------------------------------------------
  /**
    * Checks whether the specified point is within this object's bounds,
    * where the point's x and y coordinates are defined to be
    * relative to the coordinate system of the object.
    *
    * @param p         the relative location of the point
    * @return       true if object contains the point
    */
  public boolean
  contains(
    Point p
    )
  {
    Dimension dimension = getSize();
    // The point is relative to the item. Example: with size 80x20, (0,0) and (79,19) are inside
    // and (80,19) is outside.
    return (dimension == null) ?
           false :
           p.x >= 0 && p.x < dimension.width &&
           p.y >= 0 && p.y < dimension.height;
  }


  // ---   getLocationOnScreen()   ---------------------------------
  /**
    * Gets the position of this object in the form of a point
    * specifying the object's top-left corner in screen coordinates.
    *
    * @return      an instance of Point, representing the top-left corner of the
    *         object's bounds in the coordinate space of the screen; 
    *         null if this object or its parent are not on the screen
    */
  public Point
  getLocationOnScreen()
  {
    // Returns null when not showing, because Component.getLocationOnScreen throws for a component
    // that is not on screen.
    if (isShowing())
    {
      DTree tree = _baseItem.getTree();
      Point point = tree.getLocationOnScreen();
      point.x += _baseItem.getX();
      // Screen position is the tree's screen origin plus the item's x and y plus the canvas
      // origin. Example: tree (100,50), item (10,40), origin (0,-20) gives (110,70).
      point.y += _baseItem.getY();

      // Translate the point by the canvas origin of the tree.
      point.translate(tree.getCanvasOriginX(),
                      tree.getCanvasOriginY());

      return point;
    }

    return null;
  }


  // ---   getLocation()   -----------------------------------------
  /**
    * Gets the location of this object relative to the coordinate
    * system of its parent. The location of the root item is
    * always {0,0}.
    *
    * @return    an instance of Point, representing the top-left corner of the
    *        object's bounds in the coordinate space of the parent
    */
  public Point
  getLocation()
  {
    DTreeItem parent = _baseItem.getParent();
    // Relative to the parent item. Example: item (30,60) with parent (10,40) gives (20,20). The
    // root item, with no parent, is at (0,0).
    return (parent == null) ?
            new Point(0, 0) :
            new Point(_baseItem.getX() - parent.getX(),
                      _baseItem.getY() - parent.getY());
  }


  // ---   setLocation()   -----------------------------------------
  /**
   * Sets the location of the object relative to the parent. 
   * For transient objects, such as TreeItem objects, there is no 
   * direct way to set the location, so this method has no effect for them.
   *
   * @param p         the coordinates to move this object
   */
  public void
  setLocation(
    Point p
    )
  {
    // no implementation
  }


  // ---   getBounds()   -------------------------------------------
  /**
    * Gets the bounds of this object in the form of a Rectangle object.
    * The bounds specify this object's width, height, and location
    * relative to its parent.
    *
    * @return    an instance of Rectangle, representing the object's bounds
    */
  public Rectangle
  getBounds()
  {
    // Default to null if the item does not appear
    // to be visible on the screen.
    if (!isShowing())
      return null;

    // Get the location (relative) and size.
    Dimension size = getSize();

    DTreeItem parentItem = _baseItem.getParent();
    // Uses the same parent-relative offset as getLocation, but the bounds are null when the item
    // is not showing.
    int xGoal = (parentItem == null) ? 0 : parentItem.getX();
    int yGoal = (parentItem == null) ? 0 : parentItem.getY();
    return new Rectangle(_baseItem.getX() - xGoal,
                         _baseItem.getY() - yGoal,
                         size.width,
                         size.height);
  }


  // ---   setBounds()   -------------------------------------------
  /**
    * Sets the bounds of this object in the form of a Rectangle object.
    * (For transient objects, this may have no visual effect.)
    *
    * @param r
    */
  public void
  setBounds(
    Rectangle r
    )
  {
    // No implementation.
  }


  // ---   getSize()   ---------------------------------------------
  /**
    * Returns the size of this object in the form of a Dimension object.
    * The height and width of the dimension specify this object's
    * height and width.
    *
    * @return       an instance of Dimension that indicates the size of the
    *           this component
    */
  public Dimension
  getSize()
  {
    // The root item gets the size of the tree; real item size
    // otherwise.
    return (_baseItem.getParent() == null) ?
            _baseItem.getTree().getInnerSize() :
            _baseItem.getSize();
  }


  // ---   setSize()   ---------------------------------------------
  /**
    * Resizes this object so that it has width d.width, height d.height.
    * (For transient objects, this may have no visual effect.)
    *
    * @param d
    */
  public void
  setSize(
    Dimension d
    )
  {
    // No implementation.
  }


  // ---   getAccessibleAt()   -------------------------------------
  /**
   * Returns the child of this object's children that is at the specified 
   * location, relative to this object's bounds.  
   * This method only considers the child's bounds, without regard 
   * to clipping.
   *
   * @param  p  the relative location of the point
   * @return    an Accessible, if one exists, at the specified location; 
   *           null if no Accessible is found at that location
   */
  public Accessible
  getAccessibleAt(
    Point p
    )
  {
    DTree tree = _baseItem.getTree();

    // Offset the point by this item's location before asking
    // the tree for the item at that point.
    Point point = (_baseItem.getParent() == null) ?
                  new Point(0, 0) :
                  new Point(_baseItem.getX(), _baseItem.getY());
    // The point is shifted by this item's position in the tree before the tree lookup.
    point.translate(p.x, p.y);

    // An item found at the point is returned only if DTree.isItemDescendent accepts it as a
    // descendant of this item, and only if it is Accessible.
    DTreeItem item = tree.getItemAt(point.x, point.y);

    // An accessible answer must be accessible and a child
    // of this item.
    if (DTree.isItemDescendent(item, _baseItem))
    {
      return (item instanceof Accessible) ?
             (Accessible) item :
             null;
    }
    else // Invalid item wrt this item.
    {
      return null;
    }
  }


  // ---   isFocusTraversable()   ----------------------------------
  /**
    * Returns whether this object can receive focus or not.
    *
    * @return     true if object can receive focus, false otherwise.
    */
  public boolean
  isFocusTraversable()
  {
    // All items are traversable.
    return true;
  }


  // ---   requestFocus()   ----------------------------------------
  /**
    * Requests focus for this object by focusing the tree and making
    * this item the tree's focused item.
    */
  public void
  requestFocus()
  {
    // isFocusTraversable always returns true, so both steps below always run.
    if (isFocusTraversable())
    {
      DTree tree = _baseItem.getTree();
       tree.requestFocus();
      // Keyboard focus goes to the tree component first, and then this item becomes the tree's
      // focused item.
      tree.setFocusedItem(_baseItem);
    }
  }

  // ---   addFocusListener()   ------------------------------------
  /**
    * Adds the specified focus listener to receive focus events from
    * this object.
    *
    * @param l         the focus listener
    */
  public void
  addFocusListener(
    FocusListener l
    )
  {
    // No implementation
  }

  // ---   removeFocusListener()   ---------------------------------
  /**
    * Removes the specified focus listener so it no longer receives
    * focus events from this object.
    *
    * @param l         the focus listener
    */
  public void
  removeFocusListener(
    FocusListener l
    )
  {
    // No implementation
  }

  private String _getTranslatedString(String key)
  {
    // Fetched per call with the tree's defaultable locale. A key missing from the bundle throws
    // MissingResourceException.
    ResourceBundle bundle = ResourceBundle.getBundle(_ACCESSIBILITY_BUNDLE,
                                                     LocaleUtils.
                                                     getDefaultableLocale(_baseItem.getTree()));
    return bundle.getString(key);
  }
}
}
