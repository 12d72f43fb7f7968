package oracle.forms.ui;

import java.awt.Image;
import java.io.PrintStream;

import oracle.ewt.dTree.DTreeDeferredParent;
import oracle.ewt.dTree.DTreeItem;
import oracle.ewt.dTree.DTreeItemFactory;
import oracle.ewt.dataSource.OneDDataSource;
import oracle.forms.handler.TreeItem;
import oracle.forms.test.Test;

/**
 * This class represents a node in the tree which is also a parent.
 */
public class TreeParent extends DTreeDeferredParent implements Test
{ //  =========================================================

  //
  // private instance member variables
  //
  private TreeItem             mTree;  // My tree.

  //
  // public constructors
  //

  /**
   * TreeParent constructor; get a "deferring parent".
   */
  public TreeParent(OneDDataSource childDS)
  {
	super(childDS);
	// The data source must be a TreeDataSource, or this cast throws ClassCastException.
	mTree = ((TreeDataSource)childDS).getTree();
  } // end of TreeParent
  
  //
  // public instance member functions
  //

  /**
   * Return the icon of this tree node.
   */
  public Image getIcon()
  {
	return (Image)getNodeData()[2];
  }

  /**
   * Return the factory that creates this node's children.
   */
  public DTreeItemFactory getItemFactory()
  { // start of getItemFactory
	DTreeItemFactory           dtif;

	// All parents share the single factory, which builds each child from this node's data source.
	dtif = TreeFactory.getInstance();
	return(dtif);
  } // end of getItemFactory

  /**
   * Return the label of this tree node.
   */
  public String getLabel()
  {
	return (String)getNodeData()[1];
	}
  
  /**
   * Return the node data (ID, label, icon, state) associated with this object.
   */
  private Object[] getNodeData()
  { 
	return (Object[])getDeferringParent().
	  getChildData(getIndex());
	}

  /**
   * Return true.
   */
  public boolean isExpandable()
  { // start of isExpandable
	return(true);
  } // end of isExpandable

  /**
   * An item has been added to me.  If my state says I'm
   * supposed to be opened, then make sure I am expanded.
   */
  public void itemAdded(DTreeItem addedItem, int branch)
  { // start of itemAdded
	boolean         isParent;

	// The superclass records the child first, so expanding afterwards includes it.
	super.itemAdded(addedItem, branch);
	// Only state 1 means expanded. Any other parent state leaves the node as it is.
	isParent = (((Integer)getNodeData()[3]).intValue()==1);
	if(isParent)
	{ // start of item is a parent
	  mTree.setProgrammaticEvent(true);
	  try
	  { // start of freezing parent
		// Layouts are frozen around the expansion, and unfreezing is in the finally block so the
		// tree is not left frozen if setExpanded throws.
		getTree().freezeLayouts();
		setExpanded(true);
	  } // end of freezing parent
	  finally
	  { // start of unfreezing parent
		getTree().unfreezeLayouts();
	  } // end of unfreezing parent
	  mTree.setProgrammaticEvent(false);
	} // end of item is a parent.
  } // end of itemAdded

  /**
   * List this object's properties.
   */
  public void listProperties(PrintStream ps, String prefix)
  { // start of listProperties
	// empty
  } // end of listProperties

} // end of class TreeParent
