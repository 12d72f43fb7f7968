package oracle.forms.ui;

import oracle.ewt.dTree.DTreeDeferredChild;
import oracle.ewt.dTree.DTreeDeferringParent;
import oracle.ewt.dTree.DTreeItem;
import oracle.ewt.dTree.DTreeItemFactory;
import oracle.forms.handler.TreeItem;

/**
 * This class creates the tree's node items.
 * Whenever a tree wishes to create an item, it asks this
 * class: should it be a leaf or should it be a parent?  The
 * creation process ensures any child's data is already
 * in place as well.
 */
public class TreeFactory implements DTreeItemFactory
{ //  =========================================================

  //
  // private static member variables
  //
  private static DTreeItemFactory         mFactory = null; // Me!

  //
  // private constructors
  //

  /**
   * Private constructor for internal use only.  The getInstance()
   * function uses this.
   */
  private TreeFactory()
  { // start of TreeFactory constructor
	// empty
  } // end of TreeFactory constructor

  //
  // public instance member functions
  //

  /**
   * Instantiate a tree item.  I determine if the given tree
   * item should be a leaf or parent node.
   */
  public DTreeItem createItem(DTreeDeferringParent parent, int index)
  { // start of createItem
	TreeDataSource          tds; // The data source to me!

	TreeItem                tree = null; // The tree I'm in.
	TreeDataSource          childDS = null; // Child data source, if parent.
	DTreeDeferredChild      child; // My output item.
	Integer                 id;   // My ID.
  
	//
	// I need a data source to return an actual 
	// created item.
	//
	tds = (TreeDataSource)parent.getDataSource();
	tree = tds.getTree();
	// Set only during a leaf/parent switch in modifyChild. Returning null then leaves the slot
	// without an item until the following add event.
	if(tds.isNodeModifying())
	  return(null);

	//
	// Through the TreeDataSource, retrive the node's data
	// and use that to create an item.
	//
	Object[] data = (Object[])tds.getData(index);

	//
	// If this is not a parent node, or has no ID, create a
	// non-parent (or invalid) TreeItem object.
	// The ID -1 is a bogus value used to identify errors.  
	//
	id = (Integer)data[0];
	// Unfetched or invalid nodes become plain leaves and are not registered with the tree, so
	// modifyChild finds no item for them.
	if(id==null || ((Integer)data[0]).intValue()==-1)
	  child = new TreeChild();
	else
	{ // start of child might be a parent
	   //
	   // A state of 0 means the child is a leaf; any
	   // other state means it's a parent.
	   //
	   if(((Integer)data[3]).intValue()==0)
		 child = new TreeChild();
	   else 
	   { // start of child in parent/non-parent
		 //
		 // Create a node which will grovel for data
		 // when it needs to.
		 //
		 childDS = tree.getDataSource(id);
		 // One data source is kept per parent ID. It is created empty and registered, so later
		 // lookups by that ID reuse it and its children.
		 if(childDS==null)
		 { // start of no data exists yet
		   childDS = new TreeDataSource(tree, id);
		   tree.setDataSource(id, childDS);
		 } // end of no data exists yet
		 child = new TreeParent(childDS);
	   } // end of child is in parent/non-parent
	   // The created item is recorded by ID so that modifyChild can later update or expand it.
	   if(child!=null)
		 tree.setCreatedItem(id, child);
	} // end of child might be a parent
	if(child==null)
	  throw new OutOfMemoryError(getClass().getName()+".createItem");
	return(child);
  } // end of createItem

  //
  // public static member functions
  //

  /**
   * Get an instance of this class.
   */
  public static DTreeItemFactory getInstance()
  { // start of getInstance
	// Only one factory is shared by all trees. It holds no state; everything comes from the
	// parent's data source.
	if(mFactory==null)
	  mFactory = new TreeFactory();
	return(mFactory);
  } // end of getInstance

} // end of class TreeFactory
