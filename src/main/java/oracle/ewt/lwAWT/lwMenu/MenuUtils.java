package oracle.ewt.lwAWT.lwMenu;

import java.awt.Component;
import java.awt.Container;

/**
 * Utility methods related to lightweight menus.
 */
public class MenuUtils
{
  private MenuUtils()
  {
  }

  /**
   * Returns true if the given component is a descendent of the
   * specified component.  Similar to Component.isAncestorOf() but
   * also checks LWMenuItemContainer invoker components for parents.
   */
  public static boolean isMenuDescendent(Component child, Component parent)
  {
    // Crosses from each LWMenuItemContainer to its invoker's component instead of its parent. A
    // container without an invoker ends the walk with false. A child equal to parent returns true.
    Component component = child;
    while (component != null)
    {
      if (component == parent)
        return true;

      if (component instanceof LWMenuItemContainer)
      {
        LWMenuInvoker invoker = ((LWMenuItemContainer)component).getMenuInvoker();
        if (invoker == null)
          break;

        component = invoker.getInvokerComponent();
      }
      else
      {
        component = component.getParent();
      }
    }

    return false;
  }

  /**
   * Returns the LWMenuItemContainer that the given component is contained in.
   * If the component is not contained in any LWMenuItemContainer's
   * <code>null</code> is returned.
   */
  public static LWMenuItemContainer getMenuItemContainer(Component component)
  {
    // Follows only the parent chain and never crosses invokers, so it returns the nearest
    // container.
    while (component != null)
    {
      if (component instanceof LWMenuItemContainer)
        return (LWMenuItemContainer)component;
      
      component = component.getParent();
    }
    
    return (null);
  }


  /**
   * Returns the root LWMenuItemContainer for the provided <code>component</code>.
   * Note that if the <code>component</code> is not contained in any LWMenuItemContainer's
   * <code>null</code> is returned.
   */
  public static LWMenuItemContainer getRootMenuItemContainer(Component component)
  {
    // Keeps the last container reached, so the walk ends at a container with no invoker or at the
    // top of the chain. Returns null if no container is ever met.
    LWMenuItemContainer lwmic = null;
    
    while (component != null)
    {
      if (component instanceof LWMenuItemContainer)
      {
        lwmic = (LWMenuItemContainer)component;
     
        // check the invoker
        LWMenuInvoker lwmi = lwmic.getMenuInvoker();
        if (lwmi == null)
        {
          break;
        }
        else
        {
          component = lwmi.getInvokerComponent();
        }
      }
      else
      {
        component = component.getParent();
      }
    }

    return (lwmic);
  }
  

  /**
   * Returns the LWMenuItem in the specified LWMenuItemContainer that
   * is next to the specified item.  This method will consider only
   * visible instances of LWMenuItem contained in the LWMenuItemContainer's
   * content (LWRadioButtonMenuItem, LWCheckboxMenuItem, LWSubmenuItem, LWMenuItem).
   */
  public static LWMenuItem getNextItem(LWMenuItemContainer mic, LWMenuItem currentItem)
  {
    // get the content pane of the menu item container
    Container content = mic.getContent();
    
    // number of components
    int componentCount = content.getComponentCount();

    
    // init our starting point
    int start = -1;
    
    // With no current item, start stays -1: the first loop scans from index 0 and the wrap loop
    // never runs.
    if (currentItem != null)
      start = _getItemIndex(currentItem);
    

    // search forward from the current item, then wrap around to the start

    // search down the list for the item
    for (int i=start+1; i<componentCount; i++)
    {
      Component component = content.getComponent(i);
      if ((component instanceof LWMenuItem) && component.isVisible())
        return (LWMenuItem)component;
    }

    // search the top of the list
    for (int i=0; i<start; i++)
    {
      Component component = content.getComponent(i);
      if ((component instanceof LWMenuItem) && component.isVisible())
        return (LWMenuItem)component;
    }

    return (null);
  }


  public static LWMenuItem getPreviousItem(LWMenuItemContainer mic, LWMenuItem currentItem)
  {
    // get the content pane of the menu item container
    Container content = mic.getContent();
    
    // number of components
    int componentCount = content.getComponentCount();

    
    // init our starting point
    int start = componentCount;
    
    if (currentItem != null)
      start = _getItemIndex(currentItem);
    

    // search backward from the current item, then wrap around to the end

    // search up the list for the item
    for (int i=start-1; i>=0; i--)
    {
      Component component = content.getComponent(i);
      if ((component instanceof LWMenuItem) && component.isVisible())
        return (LWMenuItem)component;
    }

    // search the bottom of the list
    for (int i=componentCount-1; i>start; i--)
    {
      Component component = content.getComponent(i);
      if ((component instanceof LWMenuItem) && component.isVisible())
        return (LWMenuItem)component;
    }

    return (null);
  }







  /**
   * Returns the index within the item's own parent. The callers treat it as an index into the
   * container's content, and the item must have a parent.
   */
  private static int _getItemIndex(LWMenuItem item)
  {
    Container parent = item.getParent();
    int componentCount = parent.getComponentCount();
    
    for (int i=0; i<componentCount; i++)
    {
      if (item == parent.getComponent(i))
        return (i);
    }
    
    return (-1);
  }
}
