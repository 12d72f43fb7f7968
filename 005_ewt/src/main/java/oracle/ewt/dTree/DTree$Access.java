package oracle.ewt.dTree;

import java.awt.Point;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;

import oracle.ewt.EwtComponent;
import oracle.ewt.access.AccessibleLWComponent;

// ---------------------------------------------------------------------------
/**
 * Inner class for accessibility support.
 */
class Access extends AccessibleLWComponent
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
    super(peer);
    _tree = peer;
    // The context listens to the tree so that selection and expansion changes are forwarded as
    // accessibility property changes.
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
    // Only the root item is exposed as a direct child, and deeper items are reached through the
    // root's own context. The count is 0 when the root is absent or not Accessible, and
    // getAccessibleChild mirrors this.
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
    EwtComponent treeECanvas = (EwtComponent)_tree;
    // The point arrives in the tree's outer coordinates, but getItemAt works in canvas
    // coordinates. Without this conversion the lookup misses whenever the canvas origin differs
    // from the outer origin.
    Point canvasPoint  = treeECanvas.convertOuterToCanvas(point.x,
                                                          point.y);

    // Find the DTree's item at the canvas-space coordinate.
    DTreeItem item = _tree.getItemAt(canvasPoint.x, canvasPoint.y);
    // Null for empty space and for items that are not Accessible.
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
    // Listeners receive the focused item as the old value and null as the new value, with no
    // details of the ranges that changed.
    firePropertyChange("AccessibleSelection",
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
      // Fired both on the tree's context and on the item's own context, so listeners on either see
      // the change. Non-Accessible items produce no event at all.
      firePropertyChange("AccessibleState",
                         AccessibleState.COLLAPSED,
                         AccessibleState.EXPANDED);
      ((Accessible) item).getAccessibleContext().firePropertyChange(
                         "AccessibleState",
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
      // Mirrors dTreeItemExpanded with the old and new states swapped.
      firePropertyChange("AccessibleState",
                         AccessibleState.EXPANDED,
                         AccessibleState.COLLAPSED);
      ((Accessible) item).getAccessibleContext().firePropertyChange(
                          "AccessibleState",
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
    // Both values are null. PropertyChangeSupport still fires when either value is null, so this
    // acts as a bare "visible data changed" signal.
    firePropertyChange("AccessibleVisibleData",
                       null,
                       null);
  }

}
