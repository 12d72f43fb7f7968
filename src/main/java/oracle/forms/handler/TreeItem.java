/*
 * Connects a server-driven tree item to a client-side DTree shown inside a ScrollBox. onCreate
 * builds the tree over a deferring root backed by a TreeDataSource, and onUpdate routes each
 * incoming property to the handlers that add, alter, delete, select or count nodes. Three
 * hashtables keyed by Integer node ID hold the shared state: parent ID, data source (root and
 * non-leaf nodes only) and realized DTreeItem. Expansion, collapse, activation and selection
 * callbacks send messages back through the handler's dispatcher, except while the
 * programmatic-event counter is positive; the code raises that counter around its own tree changes
 * so they are not echoed. onCreate must run before any other call, since it allocates the tree and
 * the tables, and onDestroy nulls them again.
 */
package oracle.forms.handler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import oracle.ewt.dTree.DTree;
import oracle.ewt.dTree.DTreeActivateListener;
import oracle.ewt.dTree.DTreeButtonDecoration;
import oracle.ewt.dTree.DTreeDeferringParent;
import oracle.ewt.dTree.DTreeDeferringRoot;
import oracle.ewt.dTree.DTreeExpansionListener;
import oracle.ewt.dTree.DTreeItem;
import oracle.ewt.dTree.DTreeItemEvent;
import oracle.ewt.dTree.DTreeLineDecoration;
import oracle.ewt.dTree.DTreeMultipleSelection;
import oracle.ewt.dTree.DTreeRange;
import oracle.ewt.dTree.DTreeRangeSet;
import oracle.ewt.dTree.DTreeSelection;
import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.ewt.dTree.DTreeSelectionListener;
import oracle.ewt.dTree.DTreeSingleSelection;
import oracle.ewt.dTree.DTreeStackingDecoration;
import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.util.ImmInsets;
import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;
import oracle.forms.ui.TreeDataSource;
import oracle.forms.ui.TreeFactory;

/**
 * Acts as its own handler and as the DTree listener for activation, expansion and selection; every
 * node is identified by an Integer ID, and all per-node state lives in the ID-keyed tables below.
 */
public class TreeItem
  extends oracle.forms.handler.ComponentItem
  implements DTreeActivateListener,
             DTreeExpansionListener,
             DTreeSelectionListener
{
  /**
   * Following constants are related to the type of tree nodes.
   */
  public static final    int    ROOT_NODE           =  0;
  public static final    int    DUMMY_NODE          = -1;

  /**
   * Following are bitvector constants for the event mask.
   */
  public static final    int    SEND_ACTIVATED      =  1,
                                SEND_SELECTED       =  2;

  /**
   * Following are values sent from the client to indicate node type.
   */
  public static final    int    LEAF_NODE           =  0,
                                EXPANDED_NODE       =  1,
                                COLLAPSED_NODE      = -1;

  /**
   * Following are values sent from the client to indicate node select type.
   */
  public static final    int    UNSET_SELECT_TYPE   =  0,
                                SELECT_ON           =  1,
                                SELECT_OFF          =  2,
                                SELECT_TOGGLE       =  3;

  /**
   * Following is the size (in pixels) of the Tree icon.
   */
  public static final    int    ICON_SIZE           =  16;

  /**
   * Following is the reason code for updating a tree node.
   */
  public static final    int    SET_LABEL           =  1,
                                SET_ICON            =  2,
                                SET_STATE           =  4;

  /**
   * Following are parentID constants for creating a node.
   */
  public static final    int    NEW_NODE            =  1,
                                REQUESTED_NODE      =  2,
                                PROG_SELECTION      =  3;

  /**
   * Initial capacity of the three ID tables, both in onCreate and when clearTree recreates them.
   */
  private   static final int    INIT_HASH_SIZE      =  100;
  /**
   * Initial capacity of the icon cache.
   */
  private   static final int    INIT_NUM_ICONS      =  20;

  /**
   * Static, so one class ID is shared by every instance; onRegister sets it and getHandlerClassId
   * returns it.
   */
  private static int sHandlerClassId = 0;

  /**
   * Created in onCreate and nulled in onDestroy; the listener callbacks and most handlers
   * dereference it without a null check.
   */
  private DTree       mTree   = null;
  /**
   * Wraps mTree; its scroll position converts mouse coordinates, and its viewport size answers
   * property 155 in onGet.
   */
  private ScrollBox   mScroller   = null;
  private int         mParent;
  /**
   * Last enabled state received through property 144; it is applied to both the tree and the
   * scroller.
   */
  private boolean     mEnabled    = true;
  /**
   * Compared in onUpdate so the tree's selection model is replaced only when the requested mode
   * really changes.
   */
  private boolean     mMultiSelect= false;
  /**
   * Together with mShowSymbols, this decides which of four decorations setDecoration installs.
   */
  private boolean     mShowLines  = true;
  private boolean     mShowSymbols= true;
  /**
   * Set from the SEND_ACTIVATED bit of the event mask; when false, activations are not sent.
   */
  private boolean     mSendActivated = false;
  /**
   * Set from the SEND_SELECTED bit of the event mask; when false, selection changes are not sent.
   */
  private boolean     mSendSelected  = false;

  /**
   * Holds an entry for every node added through doAddNode, leaves included; the root has none. It
   * is used to find a node's parent data source and to walk up the ancestor chain in doSelectNode.
   */
  private Hashtable   mIDtoParent = null;
  /**
   * Holds the root under ROOT_NODE and only nodes whose type is not LEAF_NODE, because only those
   * can hold children.
   */
  private Hashtable   mIDtoData   = null;
  /**
   * Filled only for nodes whose DTreeItem has been looked up: PROG_SELECTION adds, doSelectNode
   * and setCreatedItem.
   */
  private Hashtable   mIDtoItem   = null;
  /**
   * Caches icons already sized to ICON_SIZE by name; clearTree leaves it intact.
   */
  private Hashtable   mIcons      = null;
  /**
   * A counter rather than a flag, so nested setProgrammaticEvent(true)/(false) pairs keep
   * suppression on until the outermost pair ends.
   */
  private int         mProgrammaticEvent = 0;

  /**
   * Installs this instance as its own handler, so getHandler() in the callbacks refers to this
   * object.
   */
  public TreeItem()
  { setHandler(this); }

  /**
   * Discards every node by installing a fresh deferring root and empty ID tables; doDeleteNode
   * uses it when asked to delete ROOT_NODE.
   */
  private void clearTree()
  {
    TreeDataSource      root = new TreeDataSource(this, new Integer(ROOT_NODE));

    // Events the tree fires while the old root is dropped count as programmatic, so they are not
    // reported to the server.
    setProgrammaticEvent(true);

    mTree.setRoot(new DTreeDeferringRoot(null, null, root, TreeFactory.getInstance()));

    setProgrammaticEvent(false);

    // The tables are rebuilt after the new root is set, and the new root's data source must be
    // registered under ID 0 so later adds can find their parent.
    mIDtoParent = new Hashtable(INIT_HASH_SIZE);
    mIDtoData   = new Hashtable(INIT_HASH_SIZE);
    mIDtoItem   = new Hashtable(INIT_HASH_SIZE);
    mIDtoData.put(new Integer(ROOT_NODE), root);
  }


  /**
   * dTreeItemActivate() - called whenever a tree node is activated.
   * Notifies the server if activation events are requested.
   * 
   * @param event The event.
   */
  public void dTreeItemActivate(DTreeItemEvent event)
  {
    // Activation is forwarded only when a handler exists, the event mask asked for activations and
    // the change did not come from this code.
    if(getHandler() == null || !mSendActivated || isProgrammaticEvent())
      return;

    // The node's ID is not held by the DTreeItem; it is read from the parent's data source at the
    // item's index. The cast requires the parent to be a DTreeDeferringParent.
    DTreeItem                   item    = event.getItem();
    DTreeItem                   parent  = item.getParent();
    int                         index   = item.getIndex();
    TreeDataSource      parentData = 
               (TreeDataSource)((DTreeDeferringParent)parent).getDataSource();
    Integer                     id;

    id = parentData.getID(index);

    Message m = new Message(getHandler(), 491, id);

    getHandler().getDispatcher().onMessage(m, 0);
  }

  /**
   * dTreeItemCollapsed() - called whenever a tree node has been collapsed.
   * Notifies the server of the collapsed node.
   * 
   * @param event The event.
   */
  public void dTreeItemCollapsed(DTreeItemEvent event)
  {
    // Unlike activation and selection, collapse is reported whatever the event mask says; only
    // programmatic collapses are suppressed.
    if(getHandler() == null || isProgrammaticEvent())
      return;

    DTreeItem                   item    = event.getItem();
    DTreeItem                   parent  = item.getParent();
    int                         index   = item.getIndex();
    TreeDataSource      parentData = 
         (TreeDataSource)((DTreeDeferringParent)parent).getDataSource();
    Integer                     id;

    id = parentData.getID(index);

    Message m = new Message(getHandler(), 490, id);

    getHandler().getDispatcher().onMessage(m, 0);
  }

  /**
   * The server is told about collapse only after it happens (dTreeItemCollapsed), so this phase
   * does nothing.
   */
  public void dTreeItemCollapsing(DTreeItemEvent event) {
  }

  /**
   * Expansion is reported in the expanding phase, so the finished-expansion callback does nothing.
   */
  public void dTreeItemExpanded(DTreeItemEvent event) {
  }

  /**
   * dTreeItemExpanding() - called whenever a tree node is expanded.
   * Notifies the server of the node being expanded.
   * 
   * @param event The event.
   */
  public void dTreeItemExpanding(DTreeItemEvent event)
  {
    // Expansion is reported before it completes, unlike collapse, and like collapse it ignores the
    // event mask.
    if(getHandler() == null || isProgrammaticEvent())
      return;

    DTreeItem                   item    = event.getItem();
    DTreeItem                   parent  = item.getParent();
    int                         index   = item.getIndex();
    TreeDataSource      parentData = 
         (TreeDataSource)((DTreeDeferringParent)parent).getDataSource();
    Integer                     id;

    id = parentData.getID(index);

    Message m = new Message(getHandler(), 489, id);

    getHandler().getDispatcher().onMessage(m, 0);
  }

  /**
   * Turns the old and new selection ranges into lists of node IDs and reports only the difference.
   * For old {5,7} and new {7,9}, 7 is dropped from the new list, 5 is deselected and then 9 is
   * selected.
   */
  public void dTreeSelectionChanged(DTreeSelectionEvent event)
  {
    if(getHandler() == null || !mSendSelected || isProgrammaticEvent())
      return;

    DTreeRangeSet               oldSel       = event.getOldSelectionRanges();
    DTreeRangeSet               newSel       = event.getNewSelectionRanges();
    Vector                      oldVector = new Vector();
    Vector                      newVector = new Vector();

    if(oldSel != null)
      for(int i = 0, N = oldSel.getCount(); i < N; i++)
      { 
        DTreeRange        r      = oldSel.getRange(i);
        DTreeItem         parent = r.getParent();
        int               start  = r.getStartIndex();
        // The end index is inclusive: start 2 with count 3 covers indices 2, 3 and 4.
        int               end    = start + r.getCount() - 1;

        for(int index = start; index <= end; index++)
        { 
          // Child data is an Object[] whose element 0 is the node ID; doAlterNode reads the node
          // type from element 3.
          Object[]    dataItem = 
            (Object[])((DTreeDeferringParent)parent).getChildData(index);

          oldVector.addElement(dataItem[0]);
        }
    }

    if(newSel != null)
      for(int i = 0, N = newSel.getCount(); i < N; i++)
      { 
        DTreeRange        r      = newSel.getRange(i);
        DTreeItem         parent = r.getParent();
        int               start  = r.getStartIndex();
        int               end    = start + r.getCount() - 1;

        for(int index = start; index <= end; index++)
        { 
          Object[]    dataItem = 
            (Object[])((DTreeDeferringParent)parent).getChildData(index);
            newVector.addElement(dataItem[0]);
        }
    }

    // Deselects are sent before selects. An ID present in both lists is removed from the new list,
    // so nodes whose state did not change produce no message.
    int           N = oldVector.size();
    Integer       id;
  
    for(int i = 0; i < N; i++)
    { 
      id = (Integer)oldVector.elementAt(i);

      if(newVector.contains(id))
        newVector.removeElement(id);
      else
        { sendSelEvent(id, false); }
    }

    N = newVector.size();

    for(int i = 0; i < N; i++)
      sendSelEvent((Integer)newVector.elementAt(i), true);
  }

  /**
   * Only the completed change is reported, so the changing phase does nothing.
   */
  public void dTreeSelectionChanging(DTreeSelectionEvent event) {
  }

  /**
   * doAddNode() - add a new node to the tree, if necessary
   */
  public void doAddNode(Object msg, int parentID)
  {
    // Message properties read: 500 node ID, 502 parent ID, 485 child count, 503 insert position,
    // 116 label, 114 icon name and 484 node type. A repeated property overwrites the earlier
    // value, and unknown properties are ignored.
    Message             m = (Message)msg;
    Integer             id = null;
    String              label = null;
    Image               icon = null;
    Integer             parent = null;
    Integer             count = null;
    Integer             insertPos = null;
    Integer             index = null;
    Integer             type = null;
    int                 N = m.size();

    for(int i = 0; i < N; i++)
    {
      int     msgType = m.getPropertyAt(i);
      Object  msgValue= m.getValueAt(i);

      switch(msgType)
      {
        case 500:
        { id = (Integer)msgValue;
          break;
        }
        case 502:
        { parent = (Integer)msgValue;
          break;
        }
        case 485:
        { count = (Integer)msgValue;
          break;
        }
        case 503:
        { insertPos = (Integer)msgValue;
          index = insertPos;
          break;
        }
        case 116:
        { label = (String)msgValue;
          break;
        }
        // The icon name is resolved at once, so a failed load leaves icon null while the node is
        // still added.
        case 114:
        { icon = doGetIcon((String)msgValue);
          break;
        }
        case 484:
        { type = (Integer)msgValue;
          break;
        }
      }
    }

    // The child count and the icon are optional; a message without ID, label, type, parent or
    // position is dropped without any reply.
    if(id == null || label == null || type == null || 
       parent == null || index == null)
      return;

    TreeDataSource    parentData = getDataSource(parent);
    TreeDataSource    node;

    if(parentData == null)
      return;

    // The position may equal the current item count, which appends: a parent with 3 children
    // accepts 0 to 3.
    if(insertPos < 0 || insertPos > parentData.getItemCount())
      return;

    // Only expandable nodes get a data source; a supplied count presets their number of children.
    if(type.intValue() != LEAF_NODE)
    { 
      if(count == null)
        node = new TreeDataSource(this, id);
      else
        node = new TreeDataSource(this, id, count);

      mIDtoData.put(id, node);
    }

    // The parent link is recorded for leaves too, because doAlterNode and doDeleteNode find a node
    // only through its parent.
    mIDtoParent.put(id, parent);
    parentData.addChild(insertPos.intValue(), id, label, icon, type, parentID);

    // For PROG_SELECTION adds, the new DTreeItem is looked up at once so doSelectNode can select
    // it. Parent 0 means the tree root; any other parent must already be realized, or nothing is
    // stored.
    if(parentID == PROG_SELECTION && !mIDtoItem.containsKey(id))
    {
      DTreeDeferringParent      parentItem;
  
      if(parent.intValue() == 0)
        parentItem = (DTreeDeferringParent)mTree.getRoot();
      else
        parentItem = (DTreeDeferringParent)mIDtoItem.get(parent);

      if(parentItem != null)
      {
        DTreeItem     createdItem = parentItem.getItem(insertPos.intValue());

        mIDtoItem.put(id, createdItem);
      }
    }
  }

  /**
   * Applies label, icon and type changes from a server message to an existing node, locating it
   * through its parent's data source.
   */
  private void doAlterNode(Object msg)
  {
    Message             m = (Message)msg;
    Integer             id = null;
    String              label = null;
    Image               icon = null;
    int                 changeFlag = 0;
    Integer             type = null;
    int                 reason = 0;
    int                 N = m.size();
    int                 index;
    Object              parent;

    for(int i = 0; i < N; i++)
    {
      int     msgType = m.getPropertyAt(i);
      Object  msgValue= m.getValueAt(i);

      switch(msgType)
      {
        case 500:
        { id = (Integer)msgValue;
          break;
        }
        case 116:
        { label = (String)msgValue;
          break;
        }
        case 114:
        { icon = doGetIcon((String)msgValue);
          // The flag is set even when doGetIcon returns null, so modifyChild is still told that
          // the icon changed, with a null image.
          changeFlag = 1;
          break;
        }
        case 484:
        { type = (Integer)msgValue;
          break;
        }
      }
    }

    if(id == null)
      return;

    TreeDataSource      parentData;

    // The node must have a recorded parent, that parent must have a data source, and the node must
    // be found in it; otherwise the message is ignored.
    if((parent = mIDtoParent.get(id)) == null ||
       (parentData = getDataSource(parent)) == null ||
       (index = parentData.getIndex(id)) == -1)
      return;

    // The reason is a bitmask of SET_LABEL 1, SET_ICON 2 and SET_STATE 4; a label plus a type
    // change gives 5.
    if(label != null)
      reason |= SET_LABEL;

    if(changeFlag != 0)
      reason |= SET_ICON;

    if(type != null)
    {
      reason |= SET_STATE;

      // The old type is read before modifyChild stores the new one, so the leaf/non-leaf
      // transition can be detected.
      Object[]           dataItem = 
        (Object[])parentData.getData(index);
      Integer            oldType = 
        (Integer)dataItem[3];

      // Keeps the data-source table in step with node types: a node turning into a leaf loses its
      // data source, a leaf becoming expandable gets an empty one, and an expanded/collapsed
      // switch leaves the entry as it is.
      if(type.intValue() == LEAF_NODE && oldType.intValue() != LEAF_NODE)
        mIDtoData.remove(id);
      else if(type.intValue() != LEAF_NODE && oldType.intValue() == LEAF_NODE)
        mIDtoData.put(id, new TreeDataSource(this, id));
    }

    parentData.modifyChild(index, reason, label, icon, type);
  }

  /**
   * Handles three forms. A Message removes the child at position 503 of parent 502 and leaves the
   * ID tables untouched. An Integer of ROOT_NODE clears the whole tree. Any other Integer removes
   * only the node's descendants when clientArg is true (property 520), or the node and all its
   * descendants otherwise.
   */
  private void doDeleteNode(Object msg, boolean clientArg)
  {
    if(msg instanceof Message)
    {
      Message             m = (Message)msg;
      Integer             parent = null;
      Integer             index = null;
      int                 pos = 0;
      int                 N = m.size();

      for(int i = 0; i < N; i++)
      {
        int     msgType = m.getPropertyAt(i);
        Object  msgValue= m.getValueAt(i);

        switch(msgType)
        { 
          case 502:
          { parent = (Integer)msgValue;
            break;
          }
  
          case 503:
          { 
            index = (Integer)msgValue;
            pos = index.intValue();
          }
        }
      }

      if(parent == null || index == null)
        return;

      TreeDataSource      parentData = getDataSource(parent);

      if(parentData == null)
        return;

      if(pos < 0 || pos > parentData.getItemCount())
        return;

      parentData.removeChild(pos);

      return;
    }

    Integer                     id = (Integer)msg;

    if(id.intValue() == ROOT_NODE)
    { 
      clearTree();
    }
    else if(clientArg)
    { 
      TreeDataSource      node;

      if((node = getDataSource(id)) == null)
        return;

      // The descendants' table entries are removed before the data source drops its children; the
      // node itself and its data source stay.
      removeChildren(id);
      node.removeChildren();
    }
    else
    { 
      TreeDataSource      parentData;
      Object              parent;
      int                 index = 0;

      if((parent = mIDtoParent.get(id)) == null ||
         (parentData = getDataSource(parent)) == null ||
         (index = parentData.getIndex(id)) == -1)
      return;

      // Descendants are purged recursively first, while the node's data source can still list
      // their IDs.
      removeChildren(id);

      // Removal is programmatic, so deleting a selected row does not report a deselection to the
      // server.
      setProgrammaticEvent(true);

      mIDtoParent.remove(id);
      mIDtoData.remove(id);
      mIDtoItem.remove(id);
  
      parentData.removeChild(index);

      setProgrammaticEvent(false);
    }
  }

  /**
   * Returns the cached icon, or loads the applet's default image for the name and fits it to
   * ICON_SIZE. An exact 16x16 image is used as is; when both sides are at least 16 the top-left
   * 16x16 is cropped (32x24 keeps its top-left corner); otherwise the image is scaled to 16x16
   * (12x20 is stretched wide and squeezed short).
   */
  private Image doGetIcon(String iconName) {
    Image         img;
    Image         scaledIcon = null;

    // Cache the icon image
    if ((img = (scaledIcon = (Image)mIcons.get(iconName))) == null)  {
      Component comp = getDispatcher().getApplet();
        Image  iconImage = getDispatcher().getApplet().getDefaultImage(iconName);
        int    w=0,h=0;

        // The size checks run only on an image that ImageUtils reports as loaded; a missing image
        // returns null.
        if ((iconImage != null) && (ImageUtils.loadImage(iconImage))) {
            w = iconImage.getWidth(comp);
            h = iconImage.getHeight(comp);
            if( w== ICON_SIZE && h ==ICON_SIZE)
              //icon has correct size, we do not need scale it
              scaledIcon = iconImage;
            else if(w >= ICON_SIZE && h >= ICON_SIZE) {
              //icon is bigger than ICON_SIZE, we need crop it
            CropImageFilter cif = new CropImageFilter(0,0, ICON_SIZE, ICON_SIZE);
                scaledIcon = comp.createImage(new FilteredImageSource(iconImage.getSource(), cif));
            }
            else {
              //icon is smaller than ICON_SIZE, we need stretch it
              scaledIcon =
              iconImage.getScaledInstance(ICON_SIZE, ICON_SIZE, Image.SCALE_FAST);
            }
        }

        // Only successful results are cached, so a name that failed to load is tried again on its
        // next use.
        if (scaledIcon != null)
            mIcons.put(iconName, scaledIcon);
      }
    return scaledIcon;

  }

  /**
   * Reads parent (500), child count (485) and index (503); all three are required, and a parent
   * without a data source is ignored.
   */
  public void doResetChildren(Object msg)
  {
    Message             m = (Message)msg;
    Integer             parent = null;
    Integer             numChildren = null;
    Integer             index = null;
    int                 N = m.size();

    for(int i = 0; i < N; i++)
    {
      int     msgType = m.getPropertyAt(i);
      Object  msgValue= m.getValueAt(i);

      switch(msgType)
      {
        case 500:
        { parent = (Integer)msgValue;
          break;
        }
        case 485:
        { numChildren = (Integer)msgValue;
          break;
        }
        case 503:
        { index = (Integer)msgValue;
          break;
        }
      }
    }

    if(parent == null || index == null || numChildren == null)
      return;

    TreeDataSource      parentData = getDataSource(parent);

    if(parentData == null)
      return;

    parentData.resetChildren(index.intValue(), numChildren.intValue());

    return;
  }

  /**
   * doSelectNode() -sets the selection state of the node
   */
  private void doSelectNode(Object msg)
  {
    // Reads the node ID (500) and select type (504); a missing ID or UNSET_SELECT_TYPE is ignored.
    Message             m = (Message)msg;
    Integer             id = null;
    int                 select = 0;
    int                 N = m.size();
    boolean             expanded = false;

    for(int i = 0; i < N; i++)
    {
      int     msgType = m.getPropertyAt(i);
      Object  msgValue= m.getValueAt(i);

      switch(msgType)
      {
        case 500:
        { id = (Integer)msgValue;
          break;
        }
        case 504:
        { select = ((Integer)msgValue).intValue();
          break;
        }
      }
    }

    if (id == null || select == UNSET_SELECT_TYPE)
        return;

    DTreeSelection      selection = mTree.getSelection();
    DTreeItem           item = (DTreeItem)mIDtoItem.get(id);

    // A node never realized is realized before SELECT_ON or SELECT_TOGGLE. The node and its
    // unrealized ancestors are pushed until a realized ancestor or root ID 0 is reached, then
    // popped top-down, each DTreeItem fetched from its parent by index and cached. For node 9
    // under 4 under the root, the stack is [9,4]: 4 comes from the root, then 9 from 4. SELECT_OFF
    // on an unrealized node does nothing.
    if (item == null && (select == SELECT_ON || select == SELECT_TOGGLE))
    {   Stack     idStack = new Stack();
        Integer   currID = (Integer)mIDtoParent.get(id);

        idStack.push(id);
        while (mIDtoItem.get(currID) == null && currID.intValue() != 0)
        {  idStack.push(currID);
           currID =  (Integer)mIDtoParent.get(currID);
        }

        while (!(idStack.empty())) {
            currID = (Integer)idStack.pop();
            Object depID   = mIDtoParent.get(currID);
            DTreeDeferringParent parent;
            if (((Integer)depID).intValue() == 0)
                parent = (DTreeDeferringParent)mTree.getRoot();
            else
                parent =(DTreeDeferringParent)mIDtoItem.get(depID);
            int nodeIndex = ((TreeDataSource)(parent.getDataSource())).getIndex(currID);
            item =parent.getItem(nodeIndex);
            mIDtoItem.put(currID, item);
        }
    }

    // Before a select, collapsed ancestors are expanded as programmatic events so the item becomes
    // visible; expanded records whether any were opened.
    if (item != null)
    {  if ((select == SELECT_ON || select == SELECT_TOGGLE) && !selection.isSelected(item))
       {  setProgrammaticEvent(true);
          DTreeItem parent = item.getParent();
          while (parent != mTree.getRoot())
          {
              if (!(parent.isExpanded()))
              {   parent.setExpanded(true);
                  expanded = true;
              }
              parent = parent.getParent();
          }
          setProgrammaticEvent(false);
       }


       // Every case uses toggleItem: SELECT_ON only when unselected, SELECT_OFF only when
       // selected, SELECT_TOGGLE always.
       if ((select == SELECT_ON && !selection.isSelected(item))||
            (select == SELECT_OFF && selection.isSelected(item)) ||
             select == SELECT_TOGGLE)
       {   setProgrammaticEvent(true);
           selection.toggleItem(item);
           setProgrammaticEvent(false);
       }

       // The expansions above were suppressed and so sent no expansion messages; the server is
       // sent a 504 message with the node ID instead.
       if (expanded)
       {  Message m1 = new Message(getHandler(), 504, id);

          getHandler().getDispatcher().onMessage(m1, 0);
       }
    }
  }

  /**
   * doSetChildren() - sets the number of children of a given node
   */
  public void doSetChildren(Object msg, boolean update)
  {
    // Reads parent (500) and child count (485) and passes update through to setItemCount; onUpdate
    // calls this with update true.
    Message             m = (Message)msg;
    Integer             parent = null;
    Integer             numChildren = null;
    int                 N = m.size();

    for(int i = 0; i < N; i++)
    {
      int     msgType = m.getPropertyAt(i);
      Object  msgValue= m.getValueAt(i);

      switch(msgType)
      {
        case 500:
        { parent = (Integer)msgValue;
          break;
        }
        case 485:
        { numChildren = (Integer)msgValue;
          break;
        }
      }
    }

    if(parent == null || numChildren == null)
      return;

    TreeDataSource      parentData = getDataSource(parent);

    if(parentData == null)
      return;

   parentData.setItemCount(numChildren, update);

    return;
  }

  /**
   * getAccessibleComponent() - returns the accessible component.
   */
  public Component getAccessibleComponent()
  { return mTree; }

  /**
   * getCreatedItem() - Returns the DTreeItem object for the specified ID.
   */
 public DTreeItem getCreatedItem(Object id)
 {   return ((DTreeItem)mIDtoItem.get(id));
 }
  /**
   * getDataSource() - Returns the listening data source for the specified ID.
   */
  public TreeDataSource getDataSource(Object id)
  { return (TreeDataSource)mIDtoData.get(id); }

  /**
   * getEventComponent() - Gets component to which listeners should be added
   * to receive UI events.
   */
  protected Component getEventComponent()
  { return mTree; }

 /**
  * getFinalMessage() - Clears the dispatcher's observer at the end of a
  * synchronous call; no final message is returned.
  */
 public Message getFinalMessage()
 {
   getDispatcher().clearObserver(false);
   return null;
 }

  public int getHandlerClassId ()
  {
    // Holds only after onRegister has run; before that it is 0.
    return sHandlerClassId;
  }

  /**
   * Returns null for every property ID.
   */
  protected String getMsgPropName(int typeId) 
  { 
    return null;
  }

  /**
   * getNode() - Requests the data of a node
   */
  public void getNode(Integer id, Integer pos)
  {
    // The nested message carries the ID under 500 and the position under 503, the same properties
    // doAddNode reads for its ID and insert position.
    Message             itemData = new Message(getHandler());
    Message             m = new Message(getHandler(),
                                        505, 
                                        itemData);

    itemData.add(500, id);
    itemData.add(503, pos);

    getHandler().getDispatcher().onMessage(m, 0);
  }

  /**
   * getNumChildren() - Requests the number of children of a node
   */
  public void getNumChildren(Integer id)
  {
    Message     m;

    // Sends property 506 with the ID; 506 is also the property onUpdate routes to doSetChildren.
    m = new Message(getHandler(), 506, id);

    getHandler().getDispatcher().onMessage(m, 0);
  }

 /**
  * isProgrammaticEvent()
  */
 public boolean isProgrammaticEvent()
 { return (mProgrammaticEvent > 0); }

 /**
  * keyPressedImpl() - Handle key pressed event on derived classes.
  *
  * @param event The event.
  */
 public void keyPressedImpl(KeyEvent event)
 { 
  // Arrow action keys and Enter stop here and never reach super.keyPressedImpl; every other key
  // goes to the superclass.
  if(event.isActionKey() && 
     (event.getKeyCode() == KeyEvent.VK_LEFT  ||
      event.getKeyCode() == KeyEvent.VK_RIGHT ||
      event.getKeyCode() == KeyEvent.VK_UP    ||
      event.getKeyCode() == KeyEvent.VK_DOWN))
  { 
      return;
  }

    if (event.getKeyCode() == KeyEvent.VK_ENTER)
    { // Enter is not passed on to the superclass
        return;
    }

    super.keyPressedImpl(event);
 }

  /**
   * listProperties() - Reply with all of the property names and values.
   * @param out The PrintStream
   * @param commandName The name of the command.
   */
  public void listProperties(PrintStream out, String commandName)
  { }

  /**
   * On Windows any press with button 3 counts as a popup trigger; elsewhere the event's own
   * isPopupTrigger decides. Presses are ignored while the tree is disabled.
   */
  public void mousePressed (MouseEvent event)
  { if (getHandler() != null)
    { boolean popupTrigger = false;

      String appletName = getDispatcher().getApplet().getOsName();
      if (appletName.startsWith("Windows"))
        { if (((event.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK))
          popupTrigger = true;
        }
        else
          popupTrigger = event.isPopupTrigger();


      if (getEventComponent().isEnabled())
          if(popupTrigger)
          { 
            if (isPopupMenuEnabled())
            {
                // For the popup, coordinates are shifted by the scroller's border insets only for
                // sendShowOptionsEvent and restored afterwards, so other listeners see the
                // original point.
                ImmInsets border  = ((LWComponent)mScroller).getBorderInsets();
                event.translatePoint(border.left, border.top);
                sendShowOptionsEvent(event);
                event.translatePoint(-border.left, -border.top);
            }

            // Remembers the component so the matching release is swallowed in mouseReleased.
            mPopupMenuView = event.getComponent();
            event.consume();
          }
          else
          { 
              // Coordinates are shifted into tree content space before sending: scrolled 40 down,
              // a click at y 10 is sent as y 50. The shift is undone afterwards.
              Point          scrollPosition = mScroller.getScrollPosition();
              event.translatePoint(scrollPosition.x, scrollPosition.y);
              sendMouseEvent(event, true);
              mTree.requestFocus();
              event.translatePoint(-scrollPosition.x, -scrollPosition.y);
          } // endelse
    } // endif
  } // end mousePressed()


  /**
   * A release on the component that opened the popup is consumed; other releases are sent with
   * scroll-adjusted coordinates.
   */
  public void mouseReleased(MouseEvent event)
  { if (getHandler() != null)
    { if (event.getComponent() == mPopupMenuView)
        event.consume();
      else
      {
        Point                       scrollPosition = mScroller.getScrollPosition();

        event.translatePoint(scrollPosition.x, scrollPosition.y);
        sendMouseEvent(event, false);
        event.translatePoint(-scrollPosition.x, -scrollPosition.y);
      } // end if
    } // end if

    // Cleared after every release, even without a handler, so only one release per popup is
    // swallowed.
    mPopupMenuView = null;
  } // end mouseReleased()

  
  /**
   * onCreate() - Create the graphical item.
   * @param design The current Runform.
   * @param msg The Message to process.
   */
  public synchronized void onCreate(Runform design, Message msg)
  {
    // Order matters: the tree, scroller, tables and root entry must all exist before onUpdate(msg)
    // applies the creation message, which may add nodes or change decoration.
    super.onCreate(design, msg); 

    TreeDataSource      root = new TreeDataSource(this, new Integer(ROOT_NODE));

    mTree = new DTree(new DTreeDeferringRoot(null, null, root, TreeFactory.getInstance()));
    mTree.addFocusListener(this);
    mTree.addKeyListener(this);
    mTree.addActivateListener(this);
    mTree.addExpansionListener(this);
    mTree.addSelectionListener(this);
    mTree.addMouseListener(this);
    mScroller = new ScrollBox(mTree, ScrollBox.DISPLAY_AS_NEEDED, ScrollBox.DISPLAY_AS_NEEDED);
    setComponent(mScroller);

    mIDtoParent = new Hashtable(INIT_HASH_SIZE);
    mIDtoData = new Hashtable(INIT_HASH_SIZE);
    mIDtoItem = new Hashtable(INIT_HASH_SIZE);
    mIcons = new Hashtable(INIT_NUM_ICONS);
    mIDtoData.put(new Integer(ROOT_NODE), root);
    onUpdate(msg);

    // onUpdate already redecorates when lines or symbols arrive; this call also installs the
    // default decoration (both on, stacked) when neither property was sent.
    setDecoration();
  } // end onCreate

  /**
   * onDestroy() - Destroy the graphics item.
   */
  public void onDestroy()
  {
    // After this every field the callbacks use is null, so no tree event or message may reach this
    // instance afterwards.
    mTree = null;
    mScroller = null;
    mIDtoParent = null;
    mIDtoData = null;
    mIDtoItem = null;
    mIcons = null;

    super.onDestroy();
  } // end onDestroy


  /**
   * onGet() - Get the requested properties, executed on the Dispatch thread.
   * @param msg The Message to process.
   */
  public synchronized void onGet(Message msg)
  {
    // Fills in each requested property in place: 155 with the visible rectangle, anything the
    // superclass answers with its value, and 504 and 486 computed here from the tree's selection.
    Object              value;
    int                 N = msg.size();

    for(int i = 0; i < N; i++)
    { 
      int               property = msg.getPropertyAt(i);

      if(property == 155)
      {
        // Visible area: scroll position and viewport size
        Dimension       viewPortSize = mScroller.getViewPortSize();
        Point           scrollPosition = mScroller.getScrollPosition();

        value = new Rectangle(scrollPosition.x, scrollPosition.y,
                              viewPortSize.width, viewPortSize.height);
      }
      else
        value = super.onGet(property);

      if(value == null)
      switch(property)
      {
        case 504:
        { DTreeRangeSet   selectionRanges;
          DTreeSelection  selection = mTree.getSelection();
          int             max;
          int             offset = 0;

          selectionRanges = selection.getSelectionRanges();
          // The value sent for 504 is the 1-based ordinal of the wanted selected node. The reply
          // is 0 when nothing is selected and -1 when the ordinal is below 1 or beyond the
          // selection.
          max = ((Integer)msg.getValueAt(i)).intValue();

          if(!selection.getHasSelection())
          { 
            value = new Integer(0);
            break;
          }
          else if (max < 1)
          { value = new Integer(-1);
            break;
          }

          // Walks the ranges summing their counts. For ranges of 2 and 3 with max 4: the first
          // range fails (4 > 2) and offset becomes 2; the second passes (4 <= 5), pos = 4-2-1 = 1,
          // and the ID is read at start index + 1.
          for(int j = 0, M = selectionRanges.getCount(); j < M; j++)
          {
            DTreeRange        range = selectionRanges.getRange(j);
            DTreeItem         parent = range.getParent();
            int               count = range.getCount();
            
            if(max <= offset + count)
            {
              int              pos = max - offset - 1;
             int               insertPos = range.getStartIndex() + pos;
 
              value=((TreeDataSource)((DTreeDeferringParent)parent).getDataSource()).getID(insertPos);
              break;
            }
  
            offset += count;
          }

          if(value == null)
            value = new Integer(-1);

          break;
        } // end case 504
 
        // Total number of selected nodes, summed over all ranges; 0 when there are no ranges.
        case 486:
        { int               total = 0;
  
          DTreeRangeSet     selectionRanges = 
              mTree.getSelection().getSelectionRanges();

          if(selectionRanges != null)
          {
            int       count = selectionRanges.getCount();

            for(int j = 0; j < count; j++)
              total += selectionRanges.getRange(j).getCount();
          }

          value = new Integer(total);
          break;
        }
        default:
          break;

      } // endswitch 

      // A property nobody answers is written back as null.
      msg.setValueAt(i, value);
    } // endfor
  } // end onGet


  /**
   * onRegister() - Called when the Light Weight class is loaded.
   * @param classId The handler classId.
   */
  public void onRegister(int classId)
  {
    sHandlerClassId = classId;
  } // end onRegister()


  /**
   * onUpdate() - Update the graphics item, executed on the Dispatch thread.
   * @param msgType = The property id which needs updating.
   * @param value = The new value.
   */
  public synchronized boolean onUpdate(int msgType, Object value)
  {
    // The result is true unless a superclass onUpdate that was consulted returned false.
    boolean             setBounds = true;

    switch(msgType)
    {
      case 174: // focus
      {
        Component       parentWindow = getParentWindow();

        // Without a parent window the tree takes focus directly and the superclass is not
        // consulted.
        if(parentWindow == null)
          getEventComponent().requestFocus();
        else
        { 
          parentWindow.requestFocus();
          setBounds = super.onUpdate(msgType, value);
        }
        
        break;
      }

      case 146: // foreground
      {
        // The colour is applied to the tree only when the superclass accepts the update.
        if(super.onUpdate(msgType, value))
        {
         Color       c = getHandler().getDispatcher().getColorEntry(((Integer)value));
          mTree.setForeground(c);
        } 

        break;
      }

      case 147: // background
      {
        if(super.onUpdate(msgType, value))
        {
          Color           c = 
            getHandler().getDispatcher().getColorEntry(((Integer)value));
  
          mTree.setBackground(c);
        }
    
        break;
      }
  
      case 144: // enabled
      {
        mEnabled = ((Boolean)value).booleanValue();
        mTree.setEnabled(mEnabled);
        mScroller.setEnabled(mEnabled);
        break;
      }

      case 493: // event mask
      { 
        // The value arrives as a Byte bitmask: 3 enables both kinds of event, 2 only selection
        // events, 0 neither.
        int         flags = ((Byte)value).intValue();

        if((flags & SEND_ACTIVATED) == 0)
          mSendActivated = false;
        else
          mSendActivated = true;

        if((flags & SEND_SELECTED) == 0)
          mSendSelected = false;
        else
          mSendSelected = true;

        break;
      }
      case 494:
      { 
        // The three add properties differ only in the mode passed to doAddNode, which also hands
        // it to TreeDataSource.addChild; only PROG_SELECTION realizes the item at once.
        doAddNode(value, NEW_NODE);
        break;
      }
      case 505:
      { 
        doAddNode(value, REQUESTED_NODE);
        break;
      }
      case 488:
      {
        doAddNode(value, PROG_SELECTION);
        break;
      }
      case 499:
      { 
        doAlterNode(value);
        break;
      }
      case 495:
      { 
        doDeleteNode(value, false);
        break;
      }
      case 520:
      { 
        doDeleteNode(value, true);
        break;
      }
      case 506:
      { 
        doSetChildren(value, true);
        break;
      }
      case 507:
      { 
         doResetChildren(value);
         break;
      }
      case 501:
          // This message is ignored
          break;
      case 487:
      { 
        doSelectNode(value);
        break;
      }
      case 496: // multi selection
      { 
        if(mMultiSelect != ((Boolean)value).booleanValue())
        { 
          mMultiSelect = ((Boolean)value).booleanValue();
          // Replacing the selection model is programmatic, so any selection event it causes is not
          // reported.
          setProgrammaticEvent(true);
          if(mMultiSelect)
            mTree.setSelection(new DTreeMultipleSelection());
          else
            mTree.setSelection(new DTreeSingleSelection());
          setProgrammaticEvent(false);
        }

        break;
      }
      case 497: // show lines
      { 
        mShowLines = ((Boolean)value).booleanValue();

        // The null check lets these properties arrive before the tree exists; onCreate applies
        // them through its final setDecoration call.
        if(mTree != null)
          setDecoration();

        break;
      }
      case 498: // show symbols
      { 
        mShowSymbols = ((Boolean)value).booleanValue();

        if(mTree != null)
          setDecoration();

        break;
      }
      default:
      {
        setBounds = super.onUpdate(msgType, value);
        break;
      } // end default
  
    } // end switch

    return setBounds;
  } // end onUpdate()

  /**
   * Depth-first, removes the table entries of all descendants of parent, but not parent itself;
   * children whose ID is null are skipped.
   */
  private void removeChildren(Integer parent)
  {
    TreeDataSource      data;

    if((data = getDataSource(parent)) == null)
      return;

    for(int i = 0; i < data.getItemCount(); i++)
    { 
      Integer           id = data.getID(i);

      if(id != null)
      { 
        removeChildren(id);

        mIDtoParent.remove(id);
        mIDtoData.remove(id);
        mIDtoItem.remove(id);
      }
    }
  }

  /**
   * Property 488 reports a selection and 492 a deselection, each carrying the node ID.
   */
  private void sendSelEvent(Integer id, boolean select)
  { 
    Message     m = null;

    if(select)
    { 
      m = new Message(getHandler(), 
                      488, 
                      id);
    }
    else
      m = new Message(getHandler(), 492, id);

    getHandler().getDispatcher().onMessage(m, 0);
  }

  /**
   * setCreatedItem() - Store DTreeItem for the specified ID.
   */
  public void setCreatedItem(Object id, Object item)
  {  mIDtoItem.put(id, item); }

  /**
   * setDataSource() - Store the listening data source for the specified ID.
   */
  public void setDataSource(Object id, TreeDataSource source)
  { mIDtoData.put(id, source); }

  /**
   * Lines and symbols together give a stacked decoration, either alone gives its own decoration,
   * and neither gives none.
   */
  private void setDecoration()
  {
    if(mShowLines && mShowSymbols)
      mTree.setDecoration(new DTreeStackingDecoration(new DTreeLineDecoration(), 
                                               new DTreeButtonDecoration()));
    else if(mShowLines)
      mTree.setDecoration(new DTreeLineDecoration());
    else if(mShowSymbols)
      mTree.setDecoration(new DTreeButtonDecoration());
    else
      mTree.setDecoration(null);
  }

  /**
   * setEventMask() - Set the mouse event listeners for this tree item.
   * @param value The new event mask.
   */
  public void setEventMask(Object value)
  { super.setEventMask(value);
    // Called after the superclass stores the mask, so isMouseMoveEnabled sees the new value.
    setMouseEventListeners();
  }

  
  /**
   * setMouseEventListeners() -  Setup event listeners for the mouse.
   */
  public void setMouseEventListeners()
  {
    if (isMouseMoveEnabled())
    {
        mTree.addMouseMotionListener(this);
    }
  } // end method setMouseEventListeners

  /**
   * setProgrammaticEvent() - Indicates that we are putting stuff in the tree.
   */
  public void setProgrammaticEvent(boolean active)
  { 
    // The decrement stops at zero, so an unmatched false cannot leave the counter negative and
    // suppress later events.
    if(active)
      mProgrammaticEvent++;
    else if(mProgrammaticEvent > 0)
      mProgrammaticEvent--;
  }
} // end class TreeItem
