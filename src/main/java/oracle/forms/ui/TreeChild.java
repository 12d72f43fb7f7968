package oracle.forms.ui;

import java.awt.Image;
import java.io.PrintStream;

import oracle.ewt.dTree.DTreeDeferredChild;
import oracle.forms.test.Test;

/**
 * This class represents a node in the tree that is not also a parent.
 */
public class TreeChild extends DTreeDeferredChild implements Test
{ //  =========================================================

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
	// Nothing is cached: the row is looked up by this item's current index on every call. In that
	// row, element 1 is the label and element 2 is the icon.
	return (Object[])getDeferringParent().
	  getChildData(getIndex());
  }

  /**
   * List this object's properties.
   */
  public void listProperties(PrintStream ps, String prefix)
  {
	// empty
  }
} // end of class TreeChild
