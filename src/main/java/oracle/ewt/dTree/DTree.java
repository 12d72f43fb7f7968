/*
 * Implements a scrollable, lightweight tree component that lays out, paints and handles input for
 * a hierarchy of DTreeItem nodes hanging off a DTreeRootItem. Item changes arrive through
 * itemsAdded, itemsRemoved, itemsInvalidated and the expansion callbacks, which update the
 * selection, the registered range sets and the canvas layout. layoutCanvas sizes the canvas and
 * derives the average row height that drives vertical scrolling and paging. Mouse and key events
 * go first to the decoration and to the focused or pressed item, then fall back to built-in
 * navigation and selection through the DTreeSelection. In-place editing adds an editor supplied by
 * the item as a child and ends through EditDismisser, while processEventImpl routes the numbered
 * tree events to the matching listener managers and the nested Access context mirrors them for
 * assistive technology.
 */
package oracle.ewt.dTree;

import java.awt.AWTEvent;
import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

import oracle.ewt.EwtComponent;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.scrolling.ScrollableException;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.InputEventUtils;
import oracle.ewt.util.LocaleUtils;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import oracle.ewt.access.AccessibleLWComponent;

 /**
  * Drives the EwtComponent canvas machinery: layoutCanvas supplies the canvas height,
  * paintCanvasInterior widens the canvas as rows are painted, and the V-value conversions below
  * turn scroll units into average-height rows.
  */
 public class DTree extends EwtComponent
 {
   public static int DROP_STYLE_NONE = 0;


   /**
    * This is the only drop style the class interprets itself: paintCanvasInterior draws the drop
    * item as selected when it is set, and other styles only cause a repaint of the drop row.
    */
   public static final int DROP_STYLE_INTO = 1;


   public static final int DROP_STYLE_BEFORE = 2;


   public static final int DROP_STYLE_AFTER = 3;


   /**
    * Root of the hierarchy; it has no painted row, so navigation returns null instead of the root
    * (see getPreviousVisibleItem and _handleLeft).
    */
   private DTreeRootItem _root;
   /**
    * Cached focus item; getFocusedItem replaces it with the first top-level item whenever it has
    * lost its parent or tree.
    */
   private DTreeItem _focused;
   /**
    * Indent per level in pixels; it is used for the minimum and preferred width.
    */
   private int _indentwd;
   /**
    * Average row height set by layoutCanvas, 0 until a layout finds rows; every division by it is
    * guarded against zero.
    */
   private int _rowheight;
   /**
    * _nositems and _noslevels only feed getPreferredSize: rows times row height, and levels times
    * indent width.
    */
   private int _nositems;
   private int _noslevels;
   /**
    * Nesting counter for freezeLayouts and unfreezeLayouts; while it is above zero, itemsAdded and
    * expansion skip relayout and scrolling.
    */
   private int _layoutFrozenLevel;
   /**
    * Never null after construction: setSelection substitutes a DTreeSingleSelection for null and
    * rebinds the tree on both the old and the new object.
    */
   private DTreeSelection _selection;
   /**
    * Never null after construction, because null is replaced by the shared DTreeEmptyDecoration
    * instance.
    */
   private DTreeDecoration _decoration;
   /**
    * Each listener manager is created lazily by its add method, so it may be null, and every
    * dispatcher and remove method checks for that first.
    */
   private ListenerManager _activatelm;
   private ListenerManager _editlm;
   private ListenerManager _expandlm;
   private ListenerManager _selectlm;
   /**
    * Scrollbars attached through attachHAdjustable and attachVAdjustable; detachAdjustable clears
    * the matching one or defers to the superclass.
    */
   private Adjustable _hAdjustable;
   private Adjustable _vAdjustable;
   /**
    * Item under the last mouse press; release and drag events keep going to it even after the
    * pointer leaves it, until it no longer belongs to this tree.
    */
   private DTreeItem _mousePressItem;
   private DTreeItem _dropItem;
   private int _dropStyle;
   /**
    * Gate for startEdit; it is false by default, so in-place editing stays off until
    * setEditable(true) is called.
    */
   private boolean _editable;
   /**
    * _editItem, _editor and _editDismisser are set together by startEdit and cleared together by
    * _endEdit, and isEditing reports whether _editItem is non-null.
    */
   private DTreeItem _editItem;
   private Component _editor;
   private EditDismisser _editDismisser;
   /**
    * Whether the pressed item was already selected at MOUSE_PRESSED; if it was, the selection
    * change waits for a single click, and only such a click can start an edit.
    */
   private boolean _selectedAtPress;
   /**
    * DTreeRangeSet objects registered through __addRangeSet; they are told about inserted and
    * removed children so their indexes stay in step.
    */
   private Vector _rangeSets;

   private static final int _DEFAULT_INDENTWIDTH = 18;
   private static final int _DEFAULT_ITEMS_ON_SCREEN = 20;
   private static final int _DEFAULT_LEVELS_ON_SCREEN = 5;
   /**
    * Extra pixels added to the preferred inner width beyond levels times indent; with the defaults
    * that is 5 * 18 + 100 = 190.
    */
   private static final int _PREFERRED_WIDTH_ADJUSTMENT = 100;








   /**
    * Walks up from item1, itself included, and returns the first ancestor that item2 also descends
    * from. Each step calls isItemDescendent, so the cost grows with the product of the two depths.
    * Returns null when the items share no ancestor or when either of them is null.
    */
   public static DTreeItem getCommonAncestor(DTreeItem item1,
                                             DTreeItem item2)
   {
     for (DTreeItem ancestor = item1;
          ancestor != null;
          ancestor = ancestor.getParent())
       if (isItemDescendent(item2, ancestor))
         return ancestor;

     return null;
   }






   /**
    * Orders two items in display order: an ancestor comes before its descendants, and an item is
    * before itself. Otherwise both items are lifted to the children of their common ancestor and
    * those sibling indexes are compared. Both items must share an ancestor. Example: for a parent
    * with children B (index 0) and C (index 1), a grandchild of B against C lifts to B and C, and
    * 0 < 1 gives true.
    */
   public static boolean isItemBefore(DTreeItem item1, DTreeItem item2)
   {
     DTreeItem common = getCommonAncestor(item1, item2);

     if (common == item1)
       return true;
     else if (common == item2)
       return false;

     DTreeItem common1 = item1;
     DTreeItem common2 = item2;

     // Climb each item until its parent is the common ancestor, which gives the two siblings that
     // decide the order.
     while (common1.getParent() != common)
       common1 = common1.getParent();
     while (common2.getParent() != common)
       common2 = common2.getParent();

     return common1.getIndex() < common2.getIndex();
   }






   /**
    * An item counts as its own descendent, and a null item gives false.
    */
   public static boolean isItemDescendent(DTreeItem item,
                                          DTreeItem possibleAncestor)
   {
     while (item != null)
     {
       if (item == possibleAncestor)
         return true;

       item = item.getParent();
     }

     return false;
   }






   /**
    * Visible means attached and reachable: every ancestor up to the parentless top must be
    * expanded, and that top must belong to a tree. The item's own expansion state does not matter.
    * Recurses once for each level of depth.
    */
   public static boolean isItemVisible(DTreeItem item)
   {
     DTreeItem parent = item.getParent();

     if (parent == null)
     {
       if (item.getTree() != null)
         return true;
       else
         return false;
     }
     else
       return parent.isExpanded() && isItemVisible(parent);
   }






   /**
    * Creates a tree with no root; setRoot can attach one later.
    */
   public DTree()
   {
     this(null);
   }





   /**
    * _setRoot runs before _selection exists, but it only touches the selection when it replaces an
    * existing root, which cannot happen during construction.
    */
   public DTree(DTreeRootItem root)
   {
     _setRoot(root);

     _selection = new DTreeSingleSelection();
     _selection.setTree(this);

     if (_decoration == null)
       _decoration = DTreeEmptyDecoration.getInstance();

     _indentwd = _DEFAULT_INDENTWIDTH;
     _nositems = _DEFAULT_ITEMS_ON_SCREEN;
     _noslevels = _DEFAULT_LEVELS_ON_SCREEN;

     // Enabling these masks lets processKeyEvent, processMouseEvent and processMouseMotionEvent
     // receive events even when no listeners are registered.
     enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK
                  | AWTEvent.MOUSE_MOTION_EVENT_MASK);
   }






   /**
    * Listeners receive the event fired by itemActivate.
    */
   public final void addActivateListener(DTreeActivateListener listener)
   {
     if (_activatelm == null)
       _activatelm = new ListenerManager();

     _activatelm.addListener(listener);
   }






   /**
    * Listeners receive the editing, edited and cancelled callbacks routed by processEditEvent.
    */
   public final void addEditListener(DTreeEditListener listener)
   {
     if (_editlm == null)
       _editlm = new ListenerManager();

     _editlm.addListener(listener);
   }






   /**
    * Listeners receive the four expanding, expanded, collapsing and collapsed callbacks routed by
    * processExpansionEvent.
    */
   public final void addExpansionListener(DTreeExpansionListener listener)
   {
     if (_expandlm == null)
       _expandlm = new ListenerManager();

     _expandlm.addListener(listener);
   }






   /**
    * Listeners receive changing and changed callbacks; the nested Access context registers itself
    * here too.
    */
   public final void addSelectionListener(DTreeSelectionListener listener)
   {
     if (_selectlm == null)
       _selectlm = new ListenerManager();

     _selectlm.addListener(listener);
   }






   /**
    * Ends any edit without committing the value; it does nothing when no edit is active.
    */
   public void cancelEdit()
   {
     _endEdit(false);
   }






   /**
    * Returns true only when an edit was active and the item accepted the editor's value. Scrolling
    * and canvas moves call this first because the editor is placed at fixed outer bounds.
    */
   public boolean commitEdit()
   {
     return _endEdit(true);
   }






   /**
    * Calls nest, so each one must be matched by an unfreezeLayouts call before layouts run again.
    */
   public void freezeLayouts()
   {
     ++_layoutFrozenLevel;
   }






   public DTreeDecoration getDecoration()
   {
     return _decoration;
   }






   public DTreeItem getDropHighlightItem()
   {
     return _dropItem;
   }






   public int getDropHighlightStyle()
   {
     return _dropStyle;
   }






   /**
    * _getVisibleItemCount adds up the child counts of the elements this enumeration yields to get
    * the row count.
    */
   public Enumeration getExpandedEnumeration()
   {
     return new DTreeExpandedEnumeration(this);
   }







   /**
    * Self-healing read: a focus item that has lost its parent or tree is replaced by the root's
    * first child. The result is null when there is no root or the root is empty. Because this
    * method assigns _focused, it can return something other than the last argument to
    * setFocusedItem.
    */
   public DTreeItem getFocusedItem()
   {

     if ((_focused == null)    ||
         (_focused.getParent() == null)  ||
         (_focused.getTree() == null))
       {
         DTreeItem root = getRoot();

         if ((root == null)    ||
             (root.getItemCount() <= 0))
           _focused = null;
         else
           _focused = root.getItem(0);
       }

     return _focused;
   }






   public int getIndentWidth()
   {
     return _indentwd;
   }






   /**
    * Takes canvas coordinates; the mouse handlers convert outer coordinates with
    * convertOuterToCanvas before calling it.
    */
   public DTreeItem getItemAt(int x, int y)
   {
     if (_root == null)
       return null;

     return _root.getItemAt(x, y);
   }






   /**
    * Narrows getItemAt to the span from the item's left edge to the right end of its edit bounds,
    * with both ends exclusive. Example: an item at x 36 whose edit bounds have x 20 and width 50
    * accepts x from 37 to 105.
    */
   public DTreeItem getDraggableItemAt(int x, int y)
   {
     DTreeItem item = getItemAt(x, y);

     if (item == null)
       return null;

     Point itempos = new Point(item.getX(), item.getY());
     Rectangle rect = item.getEditBounds();

     int left = itempos.x;
     int right = itempos.x + rect.x + rect.width;

     if ((left < x) && (x < right))
       return item;
     else
       return null;
   }






   public int getPreferredItemsOnScreen()
   {
     return _nositems;
   }






   public int getPreferredLevelsOnScreen()
   {
     return _noslevels;
   }






   /**
    * Returns the previous row in display order: the deepest last visible descendant of the
    * previous sibling, or the parent when the item is a first child. Returns null rather than the
    * root, because the root has no row. The item must have a parent.
    */
   public DTreeItem getPreviousVisibleItem(DTreeItem item)
   {
     DTreeItem previous = null;
     DTreeItem parent = item.getParent();
     int index = item.getIndex();

     // At index 0, previous stays null, so the parent becomes the answer.
     if (index > 0 )
       previous = parent.getItem(index - 1);
     if (previous == null)
       previous = parent;
     else
       if (previous.isExpanded())
         previous = _getLastVisibleItem(previous);
     if (previous == getRoot())
     	 previous = null;

     return previous;
   }






   /**
    * Returns the next row in display order: the first child when the item is expanded, otherwise
    * its next sibling, otherwise the next sibling of the nearest ancestor that has one. Returns
    * null after the last row.
    */
   public final DTreeItem getNextVisibleItem(DTreeItem item)
   {
     DTreeItem next = null;
     if (item.isExpanded()  && item.getItemCount() > 0)
       next = item.getItem(0);
     else
     {
       DTreeItem parent = item.getParent();
       if (parent == null)
         next = (item.getItemCount() == 0) ? item : item.getItem(0);
       else
       {
         int index = item.getIndex();
         if (index < parent.getItemCount() - 1)
           next = parent.getItem(index + 1);
         else
         {
           // Climb until some ancestor has a following sibling; reaching the top leaves next null.
           while (parent != null)
           {
             DTreeItem grandParent = parent.getParent();
             if (grandParent != null)
             {
               index = parent.getIndex();
               if (index < grandParent.getItemCount() - 1)
               {
                 next = grandParent.getItem(index + 1);
                 break;
               }
             }
             parent = grandParent;
           }
         }
       }
     }

     return next;
   }






   public DTreeRootItem getRoot()
   {
     return _root;
   }






   public DTreeSelection getSelection()
   {
     return _selection;
   }






   public boolean isEditable()
   {
     return _editable;
   }






   public boolean isEditing()
   {
     return (_editItem != null);
   }






   /**
    * Dispatched synchronously through processEvent; processEventImpl routes this id to
    * processActivateEvent.
    */
   public void itemActivate(DTreeItem item)
   {
      processEvent(new DTreeItemEvent(this, 2004, item));
   }






   /**
    * Called after an item's expansion has flipped. Notifies expansion listeners with the expanded
    * or collapsed id, invalidates the canvas, then updates focus or scrolling.
    */
   public void itemExpansionChanged(DTreeItem item, boolean expanded)
   {
     int id = (expanded)
              ? 2001
              : 2003;
     processEvent(new DTreeItemEvent(this, id, item));

     invalidateCanvas();


     // On collapse, a focus inside the hidden subtree moves up to the collapsed item, which also
     // repaints that item; otherwise only the item's row is repainted.
     if (id == 2003)
     {
       if (isItemDescendent(getFocusedItem(), item))
         setFocusedItem(item);
       else
         _paintItemImmediate(item);
     }
     else if (_layoutFrozenLevel == 0)
       {
         invalidate();
         repaintCanvas();
         _makeChildrenVisible(item);
       }
   }






   /**
    * Veto hook that runs before an expansion change; it returns true when a listener cancelled the
    * change. Only an uncancelled collapse lets the selection react through itemCollapsing, while
    * the children still exist.
    */
   public boolean itemExpansionChanging(DTreeItem item, boolean expanding)
   {
     int id = (expanding)
              ? 2000
              : 2002;
     DTreeItemValidateEvent event = new DTreeItemValidateEvent(this, id, item);

     processEvent(event);

     if (!event.isCancelled())
     {
       if (id == 2002)
         getSelection().itemCollapsing(event);
     }

     return event.isCancelled();
   }






   public void itemsAdded(DTreeItem item, int index, int cnt)
   {

     // Insertions under a hidden or collapsed parent return here, so the selection and range sets
     // are not told about them either.
     if (!isItemVisible(item)  ||  !item.isExpanded())
       return;

     // The selection and range sets are updated even while layouts are frozen; only the relayout
     // below is skipped.
     getSelection().itemsAdded(item, index, cnt);

     if (_rangeSets != null)
     {
       Enumeration e = _rangeSets.elements();
       while (e.hasMoreElements())
         ((DTreeRangeSet)e.nextElement()).__itemsAdded(item, index, cnt);
     }

     if (_layoutFrozenLevel > 0)
       return;

     // Relayout at once so the new rows have positions, and adopt the new canvas height.
     Dimension sz = layoutCanvas();
     setCanvasSize(sz.width, sz.height);

     Point co = getCanvasOrigin();
     Dimension sz2 = getInnerSize();

     // first is null when no child exists at index, and then neither a repaint nor an
     // accessibility notice follows.
     DTreeItem first = item.getItem(index);
     if (first == null)
         return;
     int y = first.getY();
     // A new row above the viewport (y < -co.y) or inside it shifts visible rows, so both cases
     // repaint; rows entirely below the viewport need no repaint.
     if (y < -co.y)
       repaint();
     else if (y < -co.y + sz2.height)
       repaint();

     _fireVisibleDataPropertyChange();
   }






   /**
    * Repaints unconditionally when the tree is invalid; otherwise it repaints only if the changed
    * rows overlap the viewport. Children index through index+cnt-1 must exist.
    */
   public void itemsInvalidated(DTreeItem item, int index, int cnt)
   {

     if (!isValid())
       repaint();
     else
     {
       DTreeItem first = item.getItem(index);
       DTreeItem last = item.getItem(index + cnt - 1);
       Dimension sz = getInnerSize();
       Point pt1 = _convertCanvasToInner(0, first.getY());
       Point pt2 = _convertCanvasToInner(0, last.getY());
       pt2.y += last.getSize().height;
       // Example: with an inner height of 200, rows spanning inner y 150 to 190 overlap and
       // repaint, while rows spanning 210 to 260 are skipped.
       if (pt1.y < sz.height  &&  pt2.y > 0)
         repaint();
     }

     _fireVisibleDataPropertyChange();
   }






   /**
    * Unlike itemsAdded, this notifies the selection and range sets for every removal, visible or
    * not; only the canvas invalidation depends on visibility.
    */
   public void itemsRemoved(DTreeItem item, int index, int cnt)
   {
     if (isItemVisible(item)  &&  item.isExpanded())
       invalidateCanvas();

     getSelection().itemsRemoved(item, index, cnt);

     if (_rangeSets != null)
     {
       Enumeration e = _rangeSets.elements();
       while (e.hasMoreElements())
         ((DTreeRangeSet)e.nextElement()).__itemsRemoved(item, index, cnt);
     }
     _fireVisibleDataPropertyChange();
   }






   /**
    * Expands every collapsed ancestor, then scrolls vertically by the minimum needed to show the
    * item's row. A row above the viewport is aligned to the top and a row below it is aligned to
    * the bottom.
    */
   public void makeVisible(DTreeItem item)
   {

     if (!isItemVisible(item))
     {

       DTreeItem ancestor = item.getParent();
       while (ancestor != null)
       {
         if (!ancestor.isExpanded())
           ancestor.setExpanded(true);
         ancestor = ancestor.getParent();
       }
     }

     // validate forces layout so that getY reflects any expansions made just above.
     validate();

     Point oldOrigin = getCanvasOrigin();
     Rectangle visible = getInnerBounds();
     int y = item.getY();
     Point outy = _convertCanvasToInner(0, y);
     int h = item.getSize().height;
     int newOriginY = oldOrigin.y;

     // Example: origin y -100, viewport height 200, item at canvas y 320 and height 20 gives inner
     // y 220; its bottom passes 200, so the new origin is 200 - 340 = -140.
     if (outy.y < 0)
       newOriginY = -y;
     else if (outy.y + h > visible.height)
       newOriginY = visible.height - (y + h);

     if (oldOrigin.y != newOriginY)
       setCanvasOrigin(oldOrigin.x, newOriginY);
   }






   /**
    * Does nothing if no listener was ever added; the same holds for the other remove methods.
    */
   public void removeActivateListener(DTreeActivateListener listener)
   {
     if (_activatelm != null)
       _activatelm.removeListener(listener);
   }






   public void removeEditListener(DTreeEditListener listener)
   {
     if (_editlm != null)
       _editlm.removeListener(listener);
   }






   public void removeExpansionListener(DTreeExpansionListener listener)
   {
     if (_expandlm != null)
       _expandlm.removeListener(listener);
   }






   public void removeSelectionListener(DTreeSelectionListener listener)
   {
     if (_selectlm != null)
       _selectlm.removeListener(listener);
   }






   /**
    * Called by the selection after a change; processSelectionEvent repaints the affected rows
    * before it notifies listeners.
    */
   public void selectionChanged(DTreeRangeSet oldSel, DTreeRangeSet newSel)
   {
     processEvent(new DTreeSelectionEvent(this, 2006,
                                          oldSel, newSel));
   }






   /**
    * Veto hook that runs before a selection change; it returns true when any listener cancelled
    * the change.
    */
   public boolean selectionChanging(DTreeRangeSet oldSel, DTreeRangeSet newSel)
   {
     DTreeSelValidateEvent event = new DTreeSelValidateEvent(this,
                                       2005,
                                       oldSel, newSel);

     processEvent(event);

     return event.isCancelled();
   }






   /**
    * Null installs the empty decoration. Any change invalidates the canvas, because layoutCanvas
    * and painting read the decoration's insets.
    */
   public void setDecoration(DTreeDecoration decoration)
   {
     if (getDecoration() != decoration)
     {
       if (decoration == null)
         decoration = DTreeEmptyDecoration.getInstance();
       _decoration = decoration;

       invalidateCanvas();
     }
   }






   /**
    * Repaints the old and new rows immediately and scrolls the new drop item into view, which
    * expands its ancestors if needed.
    */
   public void setDropHighlightItem(DTreeItem item)
   {
     DTreeItem old = getDropHighlightItem();

     if (old != item)
     {
       _dropItem = item;

       if (old != null)
         _paintItemImmediate(old);
       if (_dropItem != null)
       {
         _paintItemImmediate(_dropItem);
         makeVisible(_dropItem);
       }
     }
   }






   /**
    * Only the current drop item's row is repainted, because the style affects nothing else.
    */
   public void setDropHighlightStyle(int style)
   {
     if (getDropHighlightStyle() != style)
     {
       _dropStyle = style;

       DTreeItem item = getDropHighlightItem();
       if (item != null)
         _paintItemImmediate(item);
     }
   }






   /**
    * Does not end an edit already in progress; it only affects later startEdit calls.
    */
   public void setEditable(boolean editable)
   {
     _editable = editable;
   }






   /**
    * Repaints the old and new focus rows, reveals the new one and fires the active-descendant
    * accessibility change. Setting the same item again still repaints and reveals it but fires
    * nothing. The old value comes from getFocusedItem, so a stale focus is healed before the
    * comparison.
    */
   public void setFocusedItem(DTreeItem item)
   {
     DTreeItem old = getFocusedItem();

     if (old != item)
     {
       _focused = item;

       if (old != null)
         _paintItemImmediate(old);
       if (_focused != null)
       {
         _paintItemImmediate(_focused);
         makeVisible(_focused);
       }

       AccessibleContext ctx = accessAccessibleContext();
       if (ctx != null)
         ctx.firePropertyChange(AccessibleContext.ACCESSIBLE_ACTIVE_DESCENDANT_PROPERTY, old, item);
     }
     else if (item != null)
     {
       _paintItemImmediate(item);
       makeVisible(item);
     }
   }






   /**
    * Invalidates the canvas because row x positions come from the layout.
    */
   public void setIndentWidth(int indentwd)
   {
     if (indentwd != _indentwd)
     {
       _indentwd = indentwd;

       invalidateCanvas();
     }
   }
    /**
     * Only invalidates the component; getPreferredSize reads the new value on its next call.
     */
    public void setPreferredItemsOnScreen(int nositems)
    {
        if (nositems != _nositems)
        {
            _nositems = nositems;

            invalidate();
        }
    }






   public void setPreferredLevelsOnScreen(int noslevels)
   {
     if (noslevels != _noslevels)
     {
       _noslevels = noslevels;

       invalidate();
     }
   }






   /**
    * Unbinds the old selection before binding the new one, and null installs a fresh
    * DTreeSingleSelection. The old selection's contents are not carried over.
    */
   public void setSelection(DTreeSelection selection)
   {
     if (_selection != selection)
     {
       _selection.setTree(null);
       if (selection == null)
         _selection = new DTreeSingleSelection();
       else
         _selection = selection;
       _selection.setTree(this);

       repaintInterior();
     }
   }






   public void setRoot(DTreeRootItem root)
   {
     _setRoot(root);
   }






   /**
    * Runs in order: check editable, cancel any current edit, ask the item for an editor, let edit
    * listeners veto, scroll the item into view, then add the editor as a child over the item and
    * focus it. Returns false at the first step that fails.
    */
   public boolean startEdit(DTreeItem item)
   {
     if (!isEditable())
       return false;


     // Cancelling first means at most one editor is ever added at a time.
     cancelEdit();


     Component editor = item.startEdit();
     if (editor == null)
       return false;


     DTreeItemValidateEvent event = new DTreeItemValidateEvent(this,
                                                               2007,
                                                               item);
     processEvent(event);
     if (event.isCancelled())
       return false;


     _makeHorizontalVisible(item);


     _editor = editor;
     _editItem = item;
     // A new dismisser for each edit ends it on Enter, Escape or focus loss.
     _editDismisser = new EditDismisser(this);
     editor.addKeyListener(_editDismisser);
     editor.addFocusListener(_editDismisser);

     add(editor);
     // Bounds are in outer coordinates because the editor is a child component, not something
     // painted on the canvas.
     editor.setBounds(_getEditBounds(item));
     editor.requestFocus();


     return true;
   }






   /**
    * Must be paired with freezeLayouts; the canvas is invalidated only when the outermost freeze
    * is released.
    */
   public void unfreezeLayouts()
   {
     --_layoutFrozenLevel;

     if (_layoutFrozenLevel == 0)
       invalidateCanvas();
   }






   public void attachHAdjustable(Adjustable adjustable)
   {
     _hAdjustable = adjustable;
   }






   public void attachVAdjustable(Adjustable adjustable)
   {
     _vAdjustable = adjustable;
   }






   /**
    * The horizontal adjustable is checked before the vertical one; an adjustable attached to
    * neither goes to the superclass, which may throw ScrollableException.
    */
   public void detachAdjustable(Adjustable adjustable)
     throws ScrollableException
   {
     if (_hAdjustable == adjustable)
       _hAdjustable = null;
     else if (_vAdjustable == adjustable)
       _vAdjustable = null;
     else
       super.detachAdjustable(adjustable);
   }






   public Adjustable getHAdjustable()
   {
     return _hAdjustable;
   }






   /**
    * ORs one extra bit into the superclass flags; getRepaintFlags does the same.
    */
   public int getInvalidateFlags()
   {
     return super.getInvalidateFlags() | 0x4000;
   }






   public int getRepaintFlags()
   {
     return super.getRepaintFlags() | 0x4000;
   }






   public Adjustable getVAdjustable()
   {
     return _vAdjustable;
   }






   /**
    * One indent wide and one average row high, converted to outer size; before the first layout
    * the height part is 0.
    */
   public Dimension getMinimumSize()
   {
     return convertInnerToOuterSize(getIndentWidth(), _rowheight);
   }






   public Rectangle getPageBounds(PaintContext pc, Dictionary hints,
                                  int pageHeight, int pageWidth,
                                  int relativeX, int relativeY)
   {
     // When an item lies at the page's bottom edge, relativeY becomes that item's top minus
     // pageHeight; for example, page height 500, relativeY 0 and an item at y 490 give relativeY
     // -10.
     DTreeItem first = getItemAt(0, pageHeight + relativeY);

     if (first != null)
       relativeY = first.getY() - pageHeight;

     return new Rectangle(relativeX, relativeY, relativeX, relativeY);
   }






   public Dimension getPreferredSize()
   {

       // validate runs first so that _rowheight holds the current average. With the defaults and
       // rows 16 pixels high, the inner size is 190 by 320.
       validate();
       int ind = getIndentWidth() * getPreferredLevelsOnScreen();
       int ht = _rowheight * getPreferredItemsOnScreen();
       ind += _PREFERRED_WIDTH_ADJUSTMENT;
       return convertInnerToOuterSize(ind, ht);
   }






   public Object getUIClassID()
   {
     return "TreeUI";
   }






   public void handleHScroll(int value, int visibleAmount)
     throws ScrollableException
   {
     // Commits any edit first, because the editor sits at fixed outer bounds and would not move
     // with the canvas.
     commitEdit();
     super.handleHScroll(value, visibleAmount);
   }






   public void handleVScroll(int value, int visibleAmount)
     throws ScrollableException
   {
     commitEdit();
     super.handleVScroll(value, visibleAmount);
   }






   /**
    * Always focus-traversable, so keyboard navigation in processKeyEvent can be reached.
    */
   public boolean isFocusTraversable()
   {
     return true;
   }






   public boolean isHScrollable()
   {
     return true;
   }






   public boolean isVScrollable()
   {
     return true;
   }






   public void reshape(int x, int y, int w, int h)
   {
     // In right-to-left mode, when the canvas is wider than the new width, the stored origin
     // shifts by the new width minus the old width; for example, old width 300, new 250 and canvas
     // x -50 give x -100.
     if (getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT)
      {
       Dimension oldSize = getSize();
       Rectangle bounds = getCanvasBounds();

       if (bounds.width > w)
         storeCanvasOrigin(bounds.x - oldSize.width + w, bounds.y);
     }

     super.reshape(x, y, w, h);
   }






   public void setCanvasOrigin(int x, int y)
     throws ScrollableException
   {
     // The editor is committed before the origin moves, for the same reason as in handleHScroll.
     commitEdit();
     super.setCanvasOrigin(x, y);
   }






   /**
    * The row count is the sum of child counts over the expanded enumeration, not a walk over the
    * rows.
    */
   protected int getRowCount()
   {
     return _getVisibleItemCount();
   }






   /**
    * Scroll maximum in rows: canvas height divided by the average row height, rounded up, or 0
    * before any rows exist. For example, 410 / 20 gives 21.
    */
   protected int getVMaximum()
   {
     Dimension sz = getCanvasSize();

     if (_rowheight == 0)
       return 0;
     else
     {
       int ret = sz.height / _rowheight;

       if ((sz.height % _rowheight) != 0) ret++;

       return ret;
     }
   }







   /**
    * One scroll unit is one average row; value 3 with rows 20 high gives origin y -60.
    */
   protected int getVOffsetOfValue(int value)
   {
     return -value * _rowheight;
   }







   /**
    * Inverse of getVOffsetOfValue that rounds a partial row up; offset -65 with rows 20 high gives
    * 4.
    */
   protected int getVValueOfOffset(int offset)
   {
     int value = 0;

     if (_rowheight != 0)
     {
       value = (-offset)/_rowheight;

       if (((-offset)%_rowheight) != 0)
         value++;
     }

     return value;
   }






   /**
    * Lays the root's subtree out from the decoration's left and top insets. Sets the canvas height
    * to the subtree height plus the vertical insets but keeps the current width, which
    * paintCanvasInterior widens as it meets wider rows. With no root the canvas is 0 by 0.
    */
   protected Dimension layoutCanvas()
   {

     if (_root == null)
       return new Dimension(0, 0);


     ImmInsets insets = getDecoration().getDecorationInsets(this);
     _root.layout(insets.left, insets.top);


     int hi = (_root.getSubTreeHeight()
               + insets.top + insets.bottom);
     int rc = getRowCount();
     // Truncated average: 410 pixels over 20 rows gives 20, so with rows of different heights the
     // scroll units are only approximate.
     _rowheight = (rc == 0) ? 0 : hi / rc;



       return new Dimension(getCanvasSize().width, hi);
   }






   /**
    * Paints only the rows that meet the clip, starting from the item at the clip's top and
    * following getNextVisibleItem until a row starts below the clip.
    */
   protected void paintCanvasInterior(Graphics g)
   {


     Rectangle clip = g.getClipBounds();
     DTreeItem item = getItemAt(0, clip.y);

     if (item == null)
       return;


     boolean rtl = getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT;
     // Right-to-left mode first recomputes the canvas width and origin from the rows in the clip.
     if (rtl)
       _updateCanvasBounds(clip, item);


     DTreeSelection sels = getSelection();
     DTreeItem focused = getFocusedItem();
     DTreeItem drop = getDropHighlightItem();
     int style = getDropHighlightStyle();


     DTreeDecoration deco = getDecoration();

     Dimension canvas = getCanvasSize();
     int max = canvas.width;
     ImmInsets insets = deco.getDecorationInsets(this);

     PaintContext pc = getPaintContext();


     // The decoration of each ancestor of the first painted row is drawn too, even when those rows
     // lie outside the clip.
     _repairDecoration(pc, g, item.getParent(), deco, canvas.width);

     for ( ; item != null;  item = getNextVisibleItem(item))
     {
       int x = item.getX();
       int y = item.getY();


       if (y > clip.y + clip.height)
         break;

       Dimension sz = item.getSize();
       if (y + sz.height > clip.y)
       {

         // Translate to the row's top for the decoration, which gets its x explicitly (mirrored
         // against the canvas width in right-to-left mode), then to the row's left for the item;
         // the final translate undoes both.
         g.translate(0, y);


         deco.paintDecoration(pc, g, item, ((rtl) ? canvas.width-(x+sz.width)
                                                    : x),
                              sz.height);
         g.translate(x, 0);

         // A row being edited never paints as selected, and the drop target paints as selected
         // under DROP_STYLE_INTO.
         boolean selected = ((_editItem != item) && sels.isSelected(item))
                            || ((item == drop) && (style ==DROP_STYLE_INTO));
         boolean focusedItem = item == focused;
         paintItem(g, item, selected, focusedItem, sz.width, sz.height);

         g.translate(-x, -y);
       }

       // Track the widest row plus the right inset; the canvas only grows here, never shrinks.
       if (x + sz.width + insets.right > max)
         max = x + sz.width + insets.right;
     }

     if (max > canvas.width)
       setCanvasSize(max, canvas.height);
   }
    protected void paintItem(Graphics g, DTreeItem item, boolean select,
                             boolean focus, int width, int height)
    {
        // Focus is drawn only while the tree itself has keyboard focus, which is why
        // processFocusEvent repaints.
        item.paint(g, select, (hasFocus() && focus), width, height);
    }






   /**
    * Only the activation id reaches listeners; a manager with no listeners yields a null
    * enumeration, which is skipped.
    */
   protected void processActivateEvent(DTreeItemEvent itemevent)
   {
     if (_activatelm != null)
     {
       Enumeration e = _activatelm.getListeners();
       if (e != null)
       {
         int id = itemevent.getID();

         if (id == 2004)
         {
           while (e.hasMoreElements())
           {
             DTreeActivateListener l = (DTreeActivateListener)e.nextElement();
             l.dTreeItemActivate(itemevent);
           }
         }
       }
     }
   }






   /**
    * Routes tree events by id to the four dispatchers, then always passes the event to the
    * superclass as well.
    */
   protected void processEventImpl(AWTEvent event)
   {
     if (event instanceof DTreeEvent)
     {
       switch (event.getID())
       {
       case 2004:
         processActivateEvent((DTreeItemEvent)event);
         break;
       case 2000:
       case 2001:
       case 2002:
       case 2003:
         processExpansionEvent((DTreeItemEvent)event);
         break;
       case 2007:
       case 2008:
       case 2009:
         processEditEvent((DTreeItemEvent)event);
         break;
       case 2005:
       case 2006:
         processSelectionEvent((DTreeSelectionEvent)event);
         break;
       }
     }

     super.processEventImpl(event);
   }






   /**
    * Each listener gets the callback for the id: editing, which startEdit fires and listeners can
    * veto, or edited or cancelled, which _endEdit fires.
    */
   protected void processEditEvent(DTreeItemEvent itemevent)
   {
     if (_editlm != null)
     {
       Enumeration e = _editlm.getListeners();
       if (e != null)
       {
         int id = itemevent.getID();

         while (e.hasMoreElements())
         {
           DTreeEditListener l = (DTreeEditListener)e.nextElement();

           switch (id)
           {
           case 2007:
             l.dTreeItemEditing(itemevent);
             break;
           case 2008:
             l.dTreeItemEdited(itemevent);
             break;
           case 2009:
             l.dTreeItemEditCancelled(itemevent);
             break;
           }
         }
       }
     }
   }






   /**
    * Expanding and collapsing come from itemExpansionChanging and can be vetoed; expanded and
    * collapsed come from itemExpansionChanged.
    */
   protected void processExpansionEvent(DTreeItemEvent itemevent)
   {
     if (_expandlm != null)
     {
       Enumeration e = _expandlm.getListeners();
       if (e != null)
       {
         int id = itemevent.getID();

         while (e.hasMoreElements())
         {
           DTreeExpansionListener l = (DTreeExpansionListener)e.nextElement();

           switch (id)
           {
           case 2000:
             l.dTreeItemExpanding(itemevent);
             break;
           case 2001:
             l.dTreeItemExpanded(itemevent);
             break;
           case 2002:
             l.dTreeItemCollapsing(itemevent);
             break;
           case 2003:
             l.dTreeItemCollapsed(itemevent);
             break;
           }
         }
       }
     }
   }






   /**
    * Repaints on focus gain and loss because rows draw the focus cue only while the tree has
    * focus; on gain it also announces the focused item as the active descendant.
    */
   protected void processFocusEvent(FocusEvent evt)
   {
     super.processFocusEvent(evt);

     int id = evt.getID();
     if ((id == FocusEvent.FOCUS_GAINED) || (id == FocusEvent.FOCUS_LOST))
       repaint();

     AccessibleContext ctx = accessAccessibleContext();
     if (ctx != null && id == FocusEvent.FOCUS_GAINED)
       ctx.firePropertyChange(AccessibleContext.ACCESSIBLE_ACTIVE_DESCENDANT_PROPERTY, null, getFocusedItem());
   }






   /**
    * Key handling order: key listeners through the superclass, then the focused item, then
    * built-in navigation for key presses without Alt. Each stage stops the chain by consuming the
    * event.
    */
   protected void processKeyEvent(KeyEvent event)
   {
     super.processKeyEvent(event);
     if (event.isConsumed())
       return;


     DTreeItem item = getFocusedItem();
     boolean expanded = false;

     if (item != null)
     {
       expanded = item.isExpanded();
       item.processKeyEvent(event);
       if (event.isConsumed())
         return;
     }


     if ((event.getID() == KeyEvent.KEY_PRESSED) && !event.isAltDown())
       _handleKeyboardAction(event, item, expanded);
   }






   /**
    * On press: take focus, remember the item and whether it was selected, offer the event to the
    * decoration and then the item, and change the selection at once unless the item was already
    * selected. Release and drag keep going to the pressed item. On click, the item sees the event
    * first, then a single click on a previously selected item updates the selection and may start
    * an edit.
    */
   protected void processMouseEvent(MouseEvent evt)
   {
     super.processMouseEvent(evt);
     if (evt.isConsumed() || !isEnabled())
       return;

     int id = evt.getID();
     if (id == MouseEvent.MOUSE_PRESSED)
     {
       requestFocus();

       Point canvasPos = convertOuterToCanvas(evt.getX(), evt.getY());
       DTreeItem item = getItemAt(canvasPos.x, canvasPos.y);
       if (item != null)
       {




         _mousePressItem = item;
         _selectedAtPress = getSelection().isSelected(item);

         ImmInsets b = getBorderInsets();
         Point co = getCanvasOrigin();
         int ix = item.getX();
         int iy = item.getY();

         // After this shift, x is in canvas coordinates and y is relative to the row's top, the
         // frame the decoration paints in.
         evt.translatePoint(-co.x - b.left, -co.y - b.top - iy);

         DTreeDecoration deco = getDecoration();

         deco.processMouseEvent(evt, item);
         if (evt.isConsumed())
           return;

         // Shift x by the item's left edge so the item sees coordinates relative to itself.
         evt.translatePoint(-ix, 0);
         item.processMouseEvent(evt);

         // Restore the original outer coordinates; the selection code below uses canvasPos, which
         // was computed before any translation.
         evt.translatePoint(co.x + b.left + ix, co.y + b.top + iy);
         if (evt.isConsumed())
           return;
       }

       // A press on empty space reaches _handleMouseSelection with a null item, which it ignores,
       // so the selection stays as it was.
       if (item == null || !_selectedAtPress)
         _handleMouseSelection(evt, item, canvasPos);
     }
     else if (id == MouseEvent.MOUSE_RELEASED)
     {




       if (_mousePressItem != null)
       {
         // The release goes to the pressed item wherever it happens, but only while that item
         // still belongs to this tree.
         if (_mousePressItem.getTree() == this)
           _dispatchItemMouseEvent(evt, _mousePressItem);
         _mousePressItem = null;
       }
     }
     else if (id == MouseEvent.MOUSE_CLICKED)
     {
       Point canvasPos = convertOuterToCanvas(evt.getX(), evt.getY());
       DTreeItem item = getItemAt(canvasPos.x, canvasPos.y);

       if (item != null)
       {
         _dispatchItemMouseEvent(evt, item);
         if (evt.isConsumed())
           return;

         // This is the selection change deferred from the press for already-selected items; double
         // and later clicks leave the selection alone.
         if (_selectedAtPress && evt.getClickCount() == 1)
           _handleMouseSelection(evt, item, canvasPos);

         _handleMouseEdit(evt, item);
       }
     }
   }






   /**
    * Moves go to the item under the pointer; drags go to the pressed item, which is forgotten once
    * it leaves this tree.
    */
   protected void processMouseMotionEvent(MouseEvent evt)
   {
     super.processMouseMotionEvent(evt);
     if (evt.isConsumed() || !isEnabled())
       return;

     if (evt.getID() == MouseEvent.MOUSE_MOVED)
     {
       Point canvasPos = convertOuterToCanvas(evt.getX(), evt.getY());
       DTreeItem item = getItemAt(canvasPos.x, canvasPos.y);
       if (item != null)
         _dispatchItemMouseEvent(evt, item);
     }
     else if (evt.getID() == MouseEvent.MOUSE_DRAGGED)
     {
       if (_mousePressItem != null)
       {
         if (_mousePressItem.getTree() != this)
           _mousePressItem = null;
         else
           _dispatchItemMouseEvent(evt, _mousePressItem);
       }
     }
   }






   protected void processSelectionEvent(DTreeSelectionEvent ste)
   {
     int id = ste.getID();
     // The completed change is repainted before any listener callback runs.
     if (id == 2006)
       _paintSelectionChanges(ste);

     if (_selectlm != null)
     {
       Enumeration e = _selectlm.getListeners();

       if (e != null)
       {
         while (e.hasMoreElements())
         {
           DTreeSelectionListener listener =
             (DTreeSelectionListener)e.nextElement();

           switch (id)
           {
           case 2005:
             listener.dTreeSelectionChanging(ste);
             break;
           case 2006:
             listener.dTreeSelectionChanged(ste);
             break;
           }
         }
       }
     }
   }






   protected AccessibleContext createAccessibleContext()
   {
     return new Access(this);
   }

   /**
    * For child-property changes, Accessible items are replaced by their AccessibleContexts before
    * firing, and other properties pass through unchanged. Nothing fires before an accessible
    * context exists.
    */
   void __fireAccessibleEvent(String property, Object oldItem, Object newItem)
   {
     AccessibleContext ctx = accessAccessibleContext();
     if (ctx == null)
       return;

     if (AccessibleContext.ACCESSIBLE_CHILD_PROPERTY.equals(property))
     {
       if (oldItem instanceof Accessible)
         oldItem = ((Accessible)oldItem).getAccessibleContext();
       if (newItem instanceof Accessible)
         newItem = ((Accessible)newItem).getAccessibleContext();
     }

     ctx.firePropertyChange(property, oldItem, newItem);
   }


   /**
    * The Vector grows one slot at a time; range sets registered here receive __itemsAdded and
    * __itemsRemoved from the item callbacks.
    */
   void __addRangeSet(DTreeRangeSet rs)
   {
     if (_rangeSets == null)
       _rangeSets = new Vector<DTreeRangeSet>(1, 1);
     _rangeSets.addElement(rs);
   }


   void __removeRangeSet(DTreeRangeSet rs)
   {
     _rangeSets.removeElement(rs);
   }
   /**
    * Adds the canvas origin, which is zero or negative when scrolled; canvas y 300 at origin -100
    * maps to inner y 200.
    */
   private Point _convertCanvasToInner(int x, int y)
   {
     Point canvasOrigin = getCanvasOrigin();

    canvasOrigin.x += x;
    canvasOrigin.y += y;

    return canvasOrigin;
   }

   /**
    * Translates the event into the item's own coordinates (outer minus border, canvas origin and
    * item position), delivers it, then translates back so the caller still sees outer coordinates.
    */
   private void _dispatchItemMouseEvent(MouseEvent event, DTreeItem item)
   {
     ImmInsets insets = getBorderInsets();
     Point co = getCanvasOrigin();
     int ix = item.getX();
     int iy = item.getY();
     event.translatePoint(-co.x - insets.left - ix,
                          -co.y - insets.top  - iy);
     item.processMouseEvent(event);
     event.translatePoint(co.x + insets.left + ix,
                          co.y + insets.top + iy);
   }

   /**
    * Detaches the dismisser and editor, returns focus to the tree, asks the item to commit when
    * success is requested, clears the edit state and only then fires edited or cancelled. A commit
    * the item rejects is reported as cancelled and returns false.
    */
   private boolean _endEdit(boolean success)
   {
     if (!isEditing())
       return false;

     _editor.removeKeyListener(_editDismisser);
     _editor.removeFocusListener(_editDismisser);

     // The dismisser is removed before the editor, so the editor's focus loss here cannot call
     // commitEdit again.
     remove(_editor);
     requestFocus();

     int id = 2009;
     if (success)
     {
       if (_editItem.commitEdit(_editor))
         id = 2008;
     }
     // The edit fields are cleared before the event fires, so listeners see isEditing() as false
     // and may start a new edit.
     DTreeItem editItem = _editItem;

     _editItem = null;
     _editor = null;
     _editDismisser = null;

     processEvent(new DTreeItemEvent(this, id, editItem));

     return (id == 2008);
   }

   /**
    * Tells assistive technology that the visible rows changed; nothing is sent while no accessible
    * context exists.
    */
   private void _fireVisibleDataPropertyChange()
   {
     Access a = (Access)accessAccessibleContext();
     if (a != null)
       a.fireVisibleDataPropertyChange();
   }

   /**
    * Editor bounds in outer coordinates: in left-to-right mode they run from the item's edit area
    * to the right edge of the inner area, and in right-to-left mode from x 0 to the end of the
    * edit area. Example: an item at outer x 40 with edit x 20 and inner width 300 gives x 60 and
    * width 240.
    */
   private Rectangle _getEditBounds(DTreeItem item)
   {
     Point pt = convertCanvasToOuter(item.getX(), item.getY());
     Rectangle fb = item.getEditBounds();
     int width = getInnerSize().width - fb.x - pt.x;
     int x = pt.x + fb.x;

     if (getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT)
     {
       x = 0;
       width = pt.x + fb.width;
     }

     return new Rectangle(x, pt.y + fb.y, width, fb.height);
   }

   /**
    * Unlike _getEditBounds, this keeps the edit area's own width; _handleMouseEdit uses it to test
    * whether a click hit the editable part.
    */
   private Rectangle _getEditableBounds(DTreeItem item)
   {
     Point pt = convertCanvasToOuter(item.getX(), item.getY());
     Rectangle fb = item.getEditBounds();
     int width = fb.width;
     int x = pt.x + fb.x;

     if (getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT)
       x = pt.x;

     return new Rectangle(x, pt.y + fb.y, width, fb.height);
   }

  /**
   * The first row is the root's first child, or null for a missing or empty root.
   */
  private DTreeItem _getFirstVisibleItem()
  {
    DTreeItem root = getRoot();
    if ((root != null) && (root.getItemCount() > 0))
      return root.getItem(0);

    return null;
  }

  private DTreeItem _getLastVisibleItem()
  {
    return _getLastVisibleItem(null);
  }

   /**
    * Follows last children downward while items are expanded, which gives the deepest last row
    * under item, or under the root when item is null. Returns null when the walk ends on the root,
    * as it does for an empty tree.
    */
   private DTreeItem _getLastVisibleItem(DTreeItem item)
   {
     DTreeItem last = item;
     DTreeItem nextLast = null;

     if (item == null)
       last = getRoot();

     while (last != null  &&  last.isExpanded())
     {
       int count = last.getItemCount();
       if (count > 0  &&  (nextLast = last.getItem(count - 1)) != null)
         last = nextLast;
       else
         break;
     }

     if (last == getRoot())
         return null;
     return last;
   }

   /**
    * Whole rows that fit the viewport, truncated: 210 pixels at 20 per row gives 10.
    */
   private int _getRowsPerPage()
   {
     if (_rowheight == 0)
       return 0;

     Dimension d = getInnerSize();

     return d.height / _rowheight;
   }

   /**
    * Returns an item only when the set holds exactly one range and that range covers exactly one
    * item.
    */
   private DTreeItem _getSingleSelectedItem(DTreeRangeSet ranges)
   {
     if (ranges.getCount() != 1)
       return null;

     DTreeRange range = ranges.getRange(0);

     if (range.getCount() != 1)
       return null;

     return range.getParent().getItem(range.getStartIndex());
   }

   /**
    * Sums getItemCount over every element of the expanded enumeration.
    */
   private int _getVisibleItemCount()
   {
     Enumeration visibleItems;
     DTreeItem item;
     int count = 0;

     visibleItems = getExpandedEnumeration();
     while (visibleItems.hasMoreElements())
     {
       item = (DTreeItem)visibleItems.nextElement();
       count += item.getItemCount();
     }

     return count;
   }

   /**
    * An edit starts only on a single click on an item that was selected at press time, is still
    * selected and is hit inside its editable bounds; double clicks never start one.
    */
   private void _handleMouseEdit(MouseEvent evt, DTreeItem item)
   {
     if ((evt.getID() != MouseEvent.MOUSE_CLICKED)  ||
         (evt.getClickCount() != 1))
      return;

     Rectangle editableBounds = _getEditableBounds(item);
     DTreeSelection selection = getSelection();


     if (_selectedAtPress
         && selection.isSelected(item)
         && editableBounds.contains(evt.getX(), evt.getY()))
       startEdit(item);
   }

  /**
   * Maps navigation keys to a target row and moves focus there, with Left and Right swapping roles
   * in right-to-left mode. F2 starts an edit without moving focus. Space selects in place and
   * returns null unless Shift or Ctrl is held.
   */
  private void _handleKeyboardAction(KeyEvent event, DTreeItem item,
                                     boolean expanded)
  {
    // getFocusedItem returns null only for a missing or empty root; the root then stands in so the
    // key handlers have an item.
    if (item == null)
    {
      if (getRoot() == null)
        return;

      item = getRoot();
    }

    boolean rtl = getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT;
    int keyCode = event.getKeyCode();
    DTreeItem nextItem = null;

    switch (keyCode)
    {
      case KeyEvent.VK_HOME:
        nextItem = _getFirstVisibleItem();
        break;

      case KeyEvent.VK_END:
        nextItem = _getLastVisibleItem();
        break;

      case KeyEvent.VK_LEFT:
        nextItem = (rtl) ? _handleRight(item) : _handleLeft(item);
        break;

      case KeyEvent.VK_UP:
        nextItem = getPreviousVisibleItem(item);
        break;

      case KeyEvent.VK_RIGHT:
        nextItem = (rtl) ? _handleLeft(item) : _handleRight(item);
        break;

      case KeyEvent.VK_DOWN:
        nextItem = getNextVisibleItem(item);
        break;

      case KeyEvent.VK_PAGE_UP:
        nextItem = _handlePageUp(item);
        break;

      case KeyEvent.VK_PAGE_DOWN:
        nextItem = _handlePageDown(item);
        break;

      case KeyEvent.VK_SPACE:
        nextItem = _handleSpace(event, item);
        break;

      case KeyEvent.VK_F2:
        _handleKeyboardEdit(item);
        event.consume();
        break;
    }

    if (nextItem != null)
    {
      // Ctrl alone moves focus without touching the selection; Shift with or without Ctrl, no
      // modifier, or Space updates the selection first.
      if (!((event.isControlDown()) && !(event.isShiftDown()))
          || (keyCode == KeyEvent.VK_SPACE))
        _updateSelection(event, nextItem);

      setFocusedItem(nextItem);
      event.consume();
    }
  }

   /**
    * The root has no row, so it is never edited.
    */
   private void _handleKeyboardEdit(DTreeItem item)
   {
     if ((item == null)  ||  (item == getRoot()))
        return;

     startEdit(item);
   }

   /**
    * Moves to the parent of a collapsed item or leaf. An expanded item gives null here, and so
    * does a top-level item, because the root has no row.
    */
   private DTreeItem _handleLeft(DTreeItem item)
   {
     DTreeItem nextItem = null;

     if ((item != null)
         && (!item.isExpandable() || !item.isExpanded()))
     {
       nextItem = item.getParent();
       if (nextItem == getRoot())
         nextItem = null;
     }

     return nextItem;
   }

   /**
    * Ignores detached items and presses outside the item's horizontal span, so clicking the indent
    * area beside a row does not select it.
    */
   private void _handleMouseSelection(MouseEvent event, DTreeItem item,
                                      Point pos)
   {
     if (item != null)
     {
       if (item.getTree() == null)
         item = null;
       else
       {
         int x = item.getX();
         int w = item.getSize().width;
         if (pos.x < x || pos.x >= x + w)
           item = null;
       }
     }

     if (item != null)
       _updateSelection(event, item);
   }

   /**
    * Steps down one page less one row and falls back to the last row when it runs off the end.
    * With 10 rows per page it moves 9 rows; with one row or fewer it stays put.
    */
   private DTreeItem _handlePageDown(DTreeItem item)
   {
     DTreeItem nextItem = item;
     int rows = _getRowsPerPage() - 1; // -1 allows for overlap.

     while (rows > 0 && nextItem != null)
     {
       nextItem = getNextVisibleItem(nextItem);
       --rows;
     }

     if (nextItem == null)
       nextItem = _getLastVisibleItem();

     return nextItem;
   }

   /**
    * Mirror of _handlePageDown, falling back to the first row when it runs off the top.
    */
   private DTreeItem _handlePageUp(DTreeItem item)
   {
     DTreeItem nextItem = item;
     int rows = _getRowsPerPage() - 1; // -1 allows for overlap.

     while (rows > 0 && nextItem != null)
     {
       nextItem = getPreviousVisibleItem(nextItem);
       --rows;
     }

     if (nextItem == null)
       nextItem = _getFirstVisibleItem();

     return nextItem;
   }

   /**
    * Goes to the first child only when the item is expandable, already expanded and has children;
    * otherwise it returns null.
    */
   private DTreeItem _handleRight(DTreeItem item)
   {
     DTreeItem nextItem = null;

     if ((item != null) && item.isExpandable() && item.isExpanded()
          && (item.getItemCount() > 0))
       nextItem = item.getItem(0);

     return nextItem;
   }

   private DTreeItem _handleSpace(KeyEvent event, DTreeItem item)
   {
     // With Shift or Ctrl the item is returned, so _handleKeyboardAction extends or toggles
     // through _updateSelection.
     if ((event.isShiftDown()) || (event.isControlDown()))
       return item;

     // make sure that item is selected.
     // do not change existing selections

     DTreeSelection selection = getSelection();
     if (!selection.isSelected(item))
       selection.toggleItem(item);

     // Null tells the caller to leave focus alone and not consume the key.
     return null;
   }

   /**
    * Scrolls so the expanded item's last visible descendant shows, but never so far that the item
    * itself leaves the top. Example: viewport 200, item at y 100, last row at 400 with height 20
    * gives origin -220, which would hide the item, so the origin becomes -100.
    */
   private void _makeChildrenVisible(DTreeItem item)
   {
     DTreeItem lastVisible = _getLastVisibleItem(item);

     // The walk gives null only when it ends on the root; fall back to revealing the item.
     if (lastVisible == null)
     {
       makeVisible(item);
       return;
     }

     validate();

     Point canvasOrigin = getCanvasOrigin();
     int newOriginY = canvasOrigin.y;
     Rectangle visible = getInnerBounds();

     int itemTop = item.getY();
     int lastTop = lastVisible.getY();
     int height = lastVisible.getSize().height;

     Point lastOuter = _convertCanvasToInner(0, lastTop);

     if (lastOuter.y < 0)
       newOriginY = -lastTop;
     else if (lastOuter.y + height > visible.height)
       newOriginY = visible.height - (lastTop + height);

     if (itemTop < -newOriginY)
      newOriginY = -itemTop;

     if (newOriginY != canvasOrigin.y)
       setCanvasOrigin(canvasOrigin.x, newOriginY);
   }

  /**
   * After the vertical reveal, scrolls horizontally so the row fits; when the row is wider than
   * the viewport, showing its left edge takes priority.
   */
  private void _makeHorizontalVisible(DTreeItem item)
  {
    makeVisible(item);

    Point canvasOrigin = getCanvasOrigin();
    Rectangle visible = getInnerBounds();

    int itemLeft = item.getX();
    Point insideLeft = _convertCanvasToInner(itemLeft, 0);
    int itemWidth = item.getSize().width;
    int originX = canvasOrigin.x;

    if (insideLeft.x < 0)
       originX = -itemLeft;
    else if (insideLeft.x + itemWidth > visible.width)
             {
               originX = visible.width - (itemLeft + itemWidth);
               if (itemLeft + originX < 0)
                 originX = -itemLeft;
            }

    if (canvasOrigin.x != originX)
      setCanvasOrigin(originX, canvasOrigin.y);
  }

  /**
   * Synchronously repaints one row's rectangle, but only for a visible item of this tree; validate
   * first makes the positions current.
   */
  private void _paintItemImmediate(DTreeItem item)
  {
    if ((item.getTree() == this) && isItemVisible(item))
    {
      validate();
      Point pos = convertCanvasToOuter(item.getX(), item.getY());
      Dimension size = item.getSize();
      paintImmediate(pos.x, pos.y, size.width, size.height);
    }
  }

   /**
    * A change from one single item to another repaints just those two rows; any other change
    * repaints the whole component.
    */
   private void _paintSelectionChanges(DTreeSelectionEvent ste)
   {
     DTreeItem oldItem = _getSingleSelectedItem(ste.getOldSelectionRanges());
     DTreeItem newItem = _getSingleSelectedItem(ste.getNewSelectionRanges());

     if ((oldItem != null) && (newItem != null))
     {
       _paintItemImmediate(oldItem);
       _paintItemImmediate(newItem);
     }
     else
       repaint();
   }

   /**
    * Paints the decoration of item and of each ancestor below the root on their own rows; only y
    * is translated, because x is passed to the decoration.
    */
   private void _repairDecoration(PaintContext pc, Graphics g,
                                  DTreeItem item,
                                  DTreeDecoration deco, int maxWidth)
   {
     DTreeRootItem root = getRoot();

    while (item != root)
    {
      int x = item.getX();
      int y = item.getY();
      Dimension sz = item.getSize();

       g.translate(0, y);
       deco.paintDecoration(pc, g, item, ((getActualReadingDirection() ==
                    LocaleUtils.DIRECTION_RIGHTTOLEFT) ? maxWidth-(x+sz.width): x),
           sz.height);
       g.translate(0, -y);

       item = item.getParent();
    }
   }

  /**
   * Clears the selection and unbinds the old root before binding the new one, and reports both
   * changes as accessible-child events. The new root is forced expanded because isItemVisible
   * requires the parent to be expanded for its children to count as rows.
   */
  private void _setRoot(DTreeRootItem root)
  {
    if (_root != root)
    {
      AccessibleContext ctx = accessAccessibleContext();

      if (_root != null)
      {
        DTreeSelection selection = getSelection();

        if (selection != null)
          selection.selectItem(null);

        _root.setTree(null);

        if (ctx != null && _root instanceof Accessible)
          ctx.firePropertyChange(AccessibleContext.ACCESSIBLE_CHILD_PROPERTY, ((Accessible)_root).getAccessibleContext(), null);

        _root = null;
      }

      if (root != null)
      {
        _root = root;

        _root.setTree(this);
        _root.setExpanded(true);

        if (ctx != null && _root instanceof Accessible)
          ctx.firePropertyChange(AccessibleContext.ACCESSIBLE_CHILD_PROPERTY, null, ((Accessible)_root).getAccessibleContext());
      }

      invalidateCanvas();
    }
  }





   /**
    * Right-to-left helper: finds the smallest x among the rows down to the bottom of the visible
    * area and makes the width at least the component's width. It then stores the origin shifted by
    * the change in width and applies the new canvas size.
    */
   private void _updateCanvasBounds(Rectangle visible, DTreeItem item)
   {
     Point origin = getCanvasOrigin();
     Dimension size = getSize();
     Dimension canvasSize = getCanvasSize();

     // find the smallest indent among the items in the visible area
       int maxRight = canvasSize.width;
       while (item != null  &&  item.getY() <= visible.y + visible.height)
       {
         int indent = item.getX();
         if (indent < maxRight)
           maxRight = indent;
         item = getNextVisibleItem(item);
       }

       int maxWidth = Math.max(canvasSize.width, canvasSize.width - maxRight);

       if (size.width > maxWidth)
         maxWidth = size.width;

       if (canvasSize.width >= size.width)
         origin.x = origin.x + canvasSize.width - maxWidth;
        else
          origin.x = size.width - maxWidth;

     storeCanvasOrigin(origin.x, origin.y);
     setCanvasSize(maxWidth, canvasSize.height);
   }

   /**
    * Shift extends the selection, the toggle modifier toggles the item, and otherwise selectItem
    * is called. Mouse events use the platform's menu shortcut key as the toggle modifier and key
    * events use Ctrl. Repaints are frozen around the change and released in finally, even if the
    * selection throws.
    */
   private void _updateSelection(InputEvent event, DTreeItem item)
   {
     DTreeSelection selection = getSelection();
     freezeRepaints();
     try
     {
       int modifier;
       if (event instanceof MouseEvent)
         modifier = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
       else
         modifier = InputEvent.CTRL_MASK;

       if (event.isShiftDown())
         selection.extendSelection(item);
       else if ((modifier & InputEventUtils.getMods(event)) != 0)
         selection.toggleItem(item);
       else
         selection.selectItem(item);
     }
     finally
     {
       unfreezeRepaints();
     }
   }

   /**
    * Listens on the editor component: Enter commits, Escape cancels and losing focus commits.
    */
   private static class EditDismisser extends KeyAdapter
     implements FocusListener
   {
     private EditDismisser(DTree tree)
     {
       this.tree = tree;
     }







     public void keyPressed(KeyEvent event)
     {
       // Enter must be pressed inside the editor before its release counts, so a release left over
       // from a keystroke that began elsewhere does not commit.
       if (event.getKeyCode() == KeyEvent.VK_ENTER)
         _enterPressed = true;
     }







     public void keyReleased(KeyEvent event)
     {
       int keyCode = event.getKeyCode();

       if (keyCode == KeyEvent.VK_ENTER)
       {
         if (_enterPressed)
         {
           tree.commitEdit();
           event.consume();
         }
       }
       else if (keyCode == KeyEvent.VK_ESCAPE)
       {
         tree.cancelEdit();
         event.consume();
       }
     }

     /**
      * _endEdit removes this listener before it moves focus, so one edit cannot be committed twice
      * from here.
      */
     public void focusLost(FocusEvent event)
     {
       tree.commitEdit();
     }

     public void focusGained(FocusEvent event)
     {
     }

     /**
      * Set on an Enter press and never cleared; each edit gets a fresh dismisser.
      */
     private boolean _enterPressed;
     private final DTree tree;
   }

// ---------------------------------------------------------------------------
/**
 * Inner class for accessibility support.
 */
private static class Access extends AccessibleLWComponent
  implements DTreeSelectionListener, DTreeExpansionListener
{
  //
  // Private members
  //
  private final DTree _tree;

  // --------------------------------------
  // ---   Access(DTree)    ---------------
  // --------------------------------------
  public
  Access(
    DTree peer
    )
  {
    // Registers as a selection and expansion listener so accessibility events follow the tree's
    // own events.
    super(peer);
    _tree = peer;
    peer.addSelectionListener(this);
    peer.addExpansionListener(this);
  }

  // -----------------------------------------------------
  // ---   AccessibleLWComponent implementation   --------
  // -----------------------------------------------------

  // --------------------------------------
  // ---   AccessibleContext methods   ----
  // --------------------------------------
  public int
  getAccessibleChildrenCount()
  {
    DTreeRootItem rootItem = _tree.getRoot();
    // The root is exposed as the only child, and only when it is Accessible.
    return (rootItem instanceof Accessible) ? 1 : 0;
  }

  public Accessible
  getAccessibleChild(
    int index
    )
  {
    if (index == 0)
    {
      DTreeRootItem rootItem = _tree.getRoot();
      if (rootItem instanceof Accessible)
        return (Accessible) rootItem;
    }
    return null;
  }

  public Accessible
  getAccessibleAt(
    Point point
    )
  {
    // Convert the outer point to canvas-space coordinates.
    // The point arrives in the tree's outer coordinates, but getItemAt works in canvas
    // coordinates. Without this conversion the lookup misses whenever the canvas origin differs
    // from the outer origin.
    Point canvasPoint  = _tree.convertOuterToCanvas(point.x,
                                                          point.y);

    // Find the DTree's item at the canvas-space coordinate.
    DTreeItem item = _tree.getItemAt(canvasPoint.x, canvasPoint.y);
    return (item instanceof Accessible) ? (Accessible) item : null;
  }

  public AccessibleRole
  getAccessibleRole()
  {
    return AccessibleRole.TREE;
  }

  // ----------------------------------------------------
  // ---   DTreeSelectionListener implementation   ------
  // ----------------------------------------------------
  public void
  dTreeSelectionChanged(
    DTreeSelectionEvent selectionEvent
    )
  {
    selectionEvent.getOldSelectionRanges();
    selectionEvent.getNewSelectionRanges();
    // Reports the change with the focused item as the old value and null as the new value.
    firePropertyChange(AccessibleContext.ACCESSIBLE_SELECTION_PROPERTY,
                       _tree.getFocusedItem(),
                       null);
  }

  public void
  dTreeSelectionChanging(
    DTreeSelectionEvent event
    )
  {
  }

  // -----------------------------------------------------
  // ---   DTreeExpansionListener implementation   --------
  // -----------------------------------------------------

  public void
  dTreeItemExpanded(
    DTreeItemEvent itemEvent
    )
  {
    DTreeItem item = itemEvent.getItem();
    if (item instanceof Accessible)
    {
      // The state change fires both on the tree's context and on the expanded item's own context;
      // non-Accessible items produce nothing.
      firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY,
                         AccessibleState.COLLAPSED,
                         AccessibleState.EXPANDED);
      ((Accessible) item).getAccessibleContext().firePropertyChange(
                         AccessibleContext.ACCESSIBLE_STATE_PROPERTY,
                         AccessibleState.COLLAPSED,
                         AccessibleState.EXPANDED);
    }
  }

  public void
  dTreeItemExpanding(
    DTreeItemEvent event
    )
  {
  }

  public void
  dTreeItemCollapsed(
    DTreeItemEvent event
    )
  {
    DTreeItem item = event.getItem();
    if (item instanceof Accessible)
    {
      // Mirror of dTreeItemExpanded, with the two states swapped.
      firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY,
                         AccessibleState.EXPANDED,
                         AccessibleState.COLLAPSED);
      ((Accessible) item).getAccessibleContext().firePropertyChange(
                          AccessibleContext.ACCESSIBLE_STATE_PROPERTY,
                          AccessibleState.EXPANDED,
                          AccessibleState.COLLAPSED);
    }
  }

  public void
  dTreeItemCollapsing(
    DTreeItemEvent event
    )
  {
  }

  // -----------------------------
  // ---   Access methods   ------
  // -----------------------------
  public void
  fireVisibleDataPropertyChange()
  {
    // Both values are null; listeners learn only that the visible rows changed.
    firePropertyChange(AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY,
                       null,
                       null);
  }

}
}
