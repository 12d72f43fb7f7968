package oracle.forms.ui;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Vector;

import oracle.ewt.dTree.DTreeItem;
import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.dataSource.OneDDataSourceEvent;
import oracle.ewt.dataSource.OneDDataSourceListener;
import oracle.ewt.event.ListenerManager;
import oracle.forms.handler.TreeItem;

/**
 * TreeDataSource encapsulates the data source for a tree parent, where
 * each child node takes up an index.  Given an index, an instance of this
 * class returns a node ID, a node label, a node icon, and that node's state
 * (leaf/parent..).  Given an ID it returns its index.
 */
public class TreeDataSource implements OneDDataSource
{ //  ========================================================

  //
  // private instance member variables
  //
  private TreeItem           mTree;       // My tree.
  /**
   * The ID-keyed child data source comes from this parent's tree item.
   */
  private Integer            mID;         // ID of my parent.
  private ListenerManager    mListeners;  // My registered listeners.
  /**
   * The four vectors run in parallel, one slot per child position, and every mutation must touch
   * all four. A null ID means the slot has not been fetched yet; -1 marks an invalid slot.
   */
  private Vector             mIDs;        // Child node IDs.
  private Vector             mLabels;     // Child node labels.
  private Vector             mIcons;      // Child node icons.
  private Vector             mState;      // Child node states.
  /**
   * This count is kept apart from the vector size. getData bounds-checks against mIDs.size(), not
   * this value.
   */
  private int                mNumChildren = 0;     // How many children do I have?
  private boolean            mNodeModifying = false; // Do I have a modification to 
  // process?

  //
  // public constructors
  //

  /**
   * TreeDataSource constructor; get a tree and a parent ID.
   */
  public TreeDataSource(TreeItem tree, Integer id)
  {
	this(tree, id, null);
  }

  /**
   * TreeDataSource constructor; get a tree, a parent ID, and the 
   * number of children.  If the count is null then the data source
   * starts out empty.
   */
  public TreeDataSource(TreeItem tree, Integer id, Integer indexArray)
  {
	mTree = tree;
	mID = id;
	// A null count leaves the source empty, with zero children and empty vectors.
	if(indexArray!=null)
	  mNumChildren = indexArray.intValue();
	mIDs = new Vector();
	mLabels = new Vector();
	mIcons = new Vector();
	mState = new Vector();

	//
	// build the vectors of node data.  These lists are
	// sized the same as the number of children.  If a
	// given node has an ID of -1, then it's an invalid
	// node and will not be shown.
	//
	if(mNumChildren>0)
	{
	  // setSize pads with nulls, so every slot starts unfetched and the first getData for it asks
	  // the tree for the node.
	  mIDs.setSize(mNumChildren);
	  mLabels.setSize(mNumChildren);
	  mIcons.setSize(mNumChildren);
	  mState.setSize(mNumChildren);
	} // end of if vectors should be sized
  } // end of TreeDataSource constructor

  //
  // public instance member functions
  //

  /**
   * Add a child to this tree item.
   */
  public void addChild(int index, Integer id, String label, 
				Image icon, Integer state, int mode)
  { // start of addChild
	OneDDataSourceEvent               odse;

	//
	// Modes 2 and 3 fill in a slot that already exists instead of
	// inserting a new one.  Otherwise do a normal insert and create the 
	// node.  In all circumstances notify registered DataSource listeners.
	//
	if(mode==2 || 
	   mode==3)
	{ // start of uncommon cases
	  // Modes 2 and 3 never change the child count. The slot must already exist, or elementAt
	  // throws ArrayIndexOutOfBoundsException.
	  boolean isInvalid = false;

	  //
	  // The slot was previously marked invalid if its ID is -1.
	  //
	  Integer value = (Integer)mIDs.elementAt(index);
	  if(value!=null && value.intValue()==-1)
		isInvalid = true;

	  //
	  // If the slot was marked invalid, remove it from the
	  // listeners' view before replacing its data.
	  //
	  if(isInvalid)
	  { // start of record was invalid
		// Listeners are told the item built for the invalid slot is gone, so that the add event
		// after the new data is stored builds a fresh one. A null or real ID fires no event here.
		odse = new OneDDataSourceEvent(this, 
									   OneDDataSourceEvent.ITEMS_REMOVED, // items removed
									   index, 1);
		processEvent(odse);
	  } // end of record was invalid

	  //
	  // Set the data for this slot.
	  //
	  mIDs.setElementAt(id, index);
	  mLabels.setElementAt(label, index);
	  mIcons.setElementAt(icon, index);
	  mState.setElementAt(state, index);

	  //
	  // Now a dataSource event, if needed.
	  //
	  if(isInvalid)
	  { // start of processing in-place replacement of data
		odse = new OneDDataSourceEvent(this, 
									   OneDDataSourceEvent.ITEMS_ADDED, // items added
									   index, 1);
		processEvent(odse);
	  } // end of processing in-place replacement of data
	} // end of uncommon cases
	else
	{ // start of regular row insert case
	  // Count and vectors grow together. insertElementAt shifts every later child up one index, so
	  // an insert at 2 moves the old child 2 to 3.
	  mNumChildren++;
	  mIDs.insertElementAt(id, index);
	  mLabels.insertElementAt(label, index);
	  mIcons.insertElementAt(icon, index);
	  mState.insertElementAt(state, index);
	  odse = new OneDDataSourceEvent(this, 
									 OneDDataSourceEvent.ITEMS_ADDED, // items added
									 index, 1);
	  processEvent(odse);
	} // end of regular row insert case
  } // end of addChild

  /**
   * Add a data source listener.
   */
  public void addDataSourceListener(OneDDataSourceListener odsl)
  { // start of addDataSourceListener
	// The manager is created on first registration. processEvent returns early while it is null.
	if(mListeners==null)
	  mListeners = new ListenerManager();
	mListeners.addListener(odsl);
  } // end of addDataSourceListener 

  /**
   * Return the data element.  This can be one of:
   * <UL><LI>ID (Integer);</LI><LI>label (String);</LI><LI>icon (Image)</LI>
   * <LI>leaf/parent indication (Integer)</LI></UL>
   * The caller will have to extract and cast these pieces.
   * If the ID is missing then we fetch it from the Forms runtime.
   */
  public Object getData(int index)
  { // start of getData
	// Fixed layout: 0 ID, 1 label, 2 icon, 3 state. TreeChild, TreeParent and TreeFactory all
	// index into it by position.
	Object[]                o = new Object[4]; // The returned set.

	//
	// The index is supposed to be less than the
	// vector size.  Always.
	//
	if(index>=mIDs.size())
	  throw new IllegalArgumentException(getClass().getName()+
										 ".getData(): illegal index");
	//
	// If the node is not already fetched, fetch the whole node
	// from the runtime.
	//
	if((o[0] = mIDs.elementAt(index))==null)
	{ // start of fetching from runtime
	  // The slot is re-read after asking the tree for the node. If it is still null, it is stored
	  // as -1 so later reads do not ask again, but this call still returns a null ID.
	  mTree.getNode(mID, new Integer(index));
	  o[0] = mIDs.elementAt(index);
	  if(o[0]==null)
		mIDs.setElementAt(new Integer(-1), index);
	} // end of fetching from runtime.

	//
	// Here grab the label, icon, and leaf/parent state.
	//
	o[1] = mLabels.elementAt(index);
	o[2] = mIcons.elementAt(index);
	o[3] = mState.elementAt(index);
	return(o);
  } // end of getData

  /**
   * Get a Node ID.
   */
  public Integer getID(int childIndex)
  { // start of getID
	Integer                  id;

	// Returns null for an unfetched slot and -1 for an invalid one.
	id = (Integer)mIDs.elementAt(childIndex);
	return(id);
  } // end of getID

  /**
   * Get the index for an ID.  "mIDs.indexOf()" uses the
   * equals(Integer) operation to quickly get a hit if one exists.
   */
  public int getIndex(Integer id)
  { // start of getIndex
	int                   index;

	index = mIDs.indexOf(id);
	return(index);
  } // end of getIndex

  /**
   * Number of items in this set.
   */
  public int getItemCount()
  { // start of getItemCount
	return(mNumChildren);
  } // end of getItemCount

  /**
   * Return a TreeItem object.
   */
  public TreeItem getTree()
  { // start of getTree
	return(mTree);
  } // end of getTree

  /**
   * Is this node modifying?
   */
  public boolean isNodeModifying()
  { // start of isNodeModifying
	return(mNodeModifying);
  } // end of isNodeModifying
  
  /**
   * Modify this node.  "state" is the new state of this node.
   */
  public void modifyChild(int index, int mask, String label, Image icon, Integer state)
  { // start of modifyChild
	OneDDataSourceEvent               odse;

	// The default is an invalidate event. It is replaced by an add event only when the node
	// switches between leaf and parent.
	odse = new OneDDataSourceEvent(this, 
								   OneDDataSourceEvent.INVALIDATE_ITEMS, // invalidate items
								   index, 1);
	// Mask bits: 1 label, 2 icon, 4 state. For example, mask 5 updates the label and the state but
	// keeps the icon.
	if((mask & 1)!=0) // label
	  mLabels.setElementAt(label, index);
	if((mask & 2)!=0) // icon
	  mIcons.setElementAt(icon, index);
	if((mask & 4)!=0) // state
	{ // start of state is changing
	  Integer        oldState; // The state before changing.
	  Integer        id;   // ID of this node.
	  DTreeItem      item; // Tree item of this node.

	  //
	  // We can't assume that a pure state update just expands the node
	  // from a leaf to a parent, or the other way around.  This is because
	  // there may be any (and up to all, or none) of the children already
	  // shown, including children which might in turn have children, or
	  // be parents.
	  //
	  // The correct semantics are therefore: process the state change by
	  // actually processing the state change.  That is, collapse the node
	  // if it's been collapsed; expand the node if it's been expanded.
	  // The user can always do an actual expand if it looks wrong, after
	  // the actual update has happened.
	  //
	  oldState = (Integer)mState.elementAt(index);
	  // The old state is read before it is overwritten so the two can be compared. The tree item
	  // is looked up by ID, so the slot's ID must already be known.
	  id = getID(index);
	  item = getTree().getCreatedItem(id);
	  mState.setElementAt(state, index);
	  // Only a tree item that has already been created needs updating.
	  // If it switches between leaf and parent it is removed and added
	  // again so that the right kind of item gets created.
	  if(item!=null)
	  { // start of tree item exists
		// State 0 is a leaf and any other value is a parent. Going 0 to 2 switches kind; going 1
		// to 2 does not, and just calls setExpanded(false).
		if((oldState.intValue()==0 && state.intValue()!=0) ||
		   (state.intValue()==0 && oldState.intValue()!=0))
		{ // start of state has switched leaf/parent
		  // While this flag is set, TreeFactory.createItem returns null. Any item request
		  // triggered by the remove event therefore builds nothing until the final add event.
		  setNodeModifying(true);
		  odse = new OneDDataSourceEvent(this, 
										 OneDDataSourceEvent.ITEMS_REMOVED, // items removed
										 index, 1);
		  processEvent(odse);
		  setNodeModifying(false);
		  odse = new OneDDataSourceEvent(this, 
										 OneDDataSourceEvent.ITEMS_ADDED, // items added
										 index, 1);
		} // end of state has switched leaf/parent
		else
		{ // start of state has not switched
		  // Only state 1 expands; any other parent state collapses the item.
		  mTree.setProgrammaticEvent(true);
		  item.setExpanded((state.intValue()==1));
		  mTree.setProgrammaticEvent(false);
		} // end of state has not switched
	  } // end of tree item exists
	} // end of state is changing
	// Sends either the invalidate event or, after a leaf/parent switch, the add event.
	processEvent(odse);
  } // end of modifyChild

  /**
   * Dispatch a data source event to all registered listeners.
   */
  protected void processEvent(OneDDataSourceEvent odse)
  { // start of processEvent
	Enumeration            e;

	if(mListeners==null)
	  return;
	e = mListeners.getListeners();
	if(e==null)
	  return;
	// Event IDs other than 2001 to 2003 reach no listener.
	switch(odse.getID())
	{ // start of event switch
	case 2001: // items added
	  while(e.hasMoreElements())
	  { // start of looking through all the listeners
		((OneDDataSourceListener)e.nextElement()).itemsAdded(odse);
	  } // end of looking through all the listeners
	  break;
	case 2002: // items removed
	  while(e.hasMoreElements())
	  { // start of looking through all the listeners
		((OneDDataSourceListener)e.nextElement()).itemsRemoved(odse);
	  } // end of looking through all the listeners
	  break;
	case 2003: // invalidate items
	  while(e.hasMoreElements())
	  { // start of looking through all the listeners
		((OneDDataSourceListener)e.nextElement()).invalidateItems(odse);
	  } // end of looking through all the listeners
	  break;
	} // end of event switch
  } // end of processEvent

  /**
   * Remove a child from this tree item.
   */
  public void removeChild(int index)
  { // start of removeChild
	OneDDataSourceEvent          e;

	// The event captures the index before the slots shift down.
	e = new OneDDataSourceEvent(this, 
								OneDDataSourceEvent.ITEMS_REMOVED, // items removed
								index, 1);
	//
	// Get rid of the vector elements.
	//
	mNumChildren--;
	mIDs.removeElementAt(index);
	mLabels.removeElementAt(index);
	mIcons.removeElementAt(index);
	mState.removeElementAt(index);
	processEvent(e);
  } // end of removeChild

  /**
   * Remove all children from this data source.  This is used
   * mainly when we've been cleared.
   */
  public void removeChildren()
  { // start of removeChildren
	OneDDataSourceEvent             e;

	// The event must be built before the count is reset, so it reports the old range 0 to
	// mNumChildren.
	e = new OneDDataSourceEvent(this, 
								OneDDataSourceEvent.ITEMS_REMOVED, // items removed
								0, mNumChildren);
	mNumChildren = 0;
	mIDs.removeAllElements();
	mLabels.removeAllElements();
	mIcons.removeAllElements();
	mState.removeAllElements();
	processEvent(e);
  } // end of removeChildren

  /**
   * Remove a data source listener.
   */
  public void removeDataSourceListener(OneDDataSourceListener odsl)
  { // start of removeDataSourceListener
	OneDDataSourceListener           listener;

	listener = odsl;
	if(mListeners!=null)
	  mListeners.removeListener(listener);
  } // end of removeDataSourceListener

  /**
   * Insert a number of empty children.  They are left null
   * so they're re-read and fixed at a later time.
   */
  public void resetChildren(int index, int numToNull)
  { // start of resetChildren
	OneDDataSourceEvent             odse;

	// Every null is inserted at the same index, so the new slots cover index through
	// index+numToNull-1 and existing slots move up. When numToNull is 0 or less, the loop inserts
	// nothing.
	odse = new OneDDataSourceEvent(this, 
								   OneDDataSourceEvent.ITEMS_ADDED, // items added
								   index, numToNull);
	mNumChildren += numToNull;
	for(; numToNull>0; numToNull--)
	{ // start of updating arrays
	  mIDs.insertElementAt(null, index);
	  mLabels.insertElementAt(null, index);
	  mIcons.insertElementAt(null, index);
	  mState.insertElementAt(null, index);
	} // end of updating arrays
	processEvent(odse);
  } // end of resetChildren

  /**
   * Set the data element.  Not supported; this does nothing.
   */
  public void setData(int index, Object element)
  { // start of setData
	// empty
  } // end of setData

  /**
   * Set the item count.  If the fire flag is on then notify listeners.
   */
  public void setItemCount(Integer count, boolean fire)
  { // start of setItemCount
	// A null count throws NullPointerException. When the count is 0, the vectors keep their old
	// size.
	mNumChildren = count.intValue();
	if(mNumChildren>0)
	{ // start of vector must be set size
	  mIDs.setSize(mNumChildren);
	  mLabels.setSize(mNumChildren);
	  mIcons.setSize(mNumChildren);
	  mState.setSize(mNumChildren);
	} // end of vector must be set size
	if(fire)
	{ // start of handling things
	  OneDDataSourceEvent            odse;

	  // Reports the whole range 0 to count as added, not just the new slots.
	  odse = new OneDDataSourceEvent(this,
									 OneDDataSourceEvent.ITEMS_ADDED, // items added
									 0, mNumChildren);
	  processEvent(odse);
	} // end of handling things.
  } // end of setItemCount

  /**
   * Set the node modifying bit, see <CODE>isNodeModifying</CODE>.
   */
  public void setNodeModifying(boolean modBit)
  { // start of setNodeModifying
	// Read by TreeFactory.createItem, which refuses to build items while this is set.
	mNodeModifying = modBit;
  } // end of setNodeModifying

} // end of class TreeDataSource
