package oracle.ewt.dnd;

/**
 * The drop target of a lightweight component. AWT delivers drag and drop
 * events to lightweight components through their heavyweight ancestor, so
 * the standard drop target does the work once it is given the component.
 * @see oracle.ewt.lwAWT.LWComponent#setEWTDropTarget
 */
public class DropTarget extends java.awt.dnd.DropTarget
{
}
