package oracle.ewt.lwAWT.lwMenu;

import java.awt.Component;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRole;

import oracle.ewt.access.AccessibleLWComponent;

/**
 * Accessibility implementation for LWPopupMenu.
 */
class LWPopupMenu$Access extends AccessibleLWComponent
{
    private final LWPopupMenu menu;

    public LWPopupMenu$Access(LWPopupMenu menu)
    {
        super(menu);
        this.menu = menu;
    }

    /**
     * Only Accessible components count. getAccessibleChild numbers children the same way, so the
     * two loops must stay in step.
     */
    public int getAccessibleChildrenCount()
    {
        Component[] components = ((BaseMIContainer)menu).getContent().getComponents();
        int count = 0;
        for (int i = 0; i < components.length; i++)
        {
            if (components[i] instanceof Accessible)
                count++;
        }
        return count;
    }

    /**
     * childIndex counts Accessible components only: with components [A, x, B] where x is not
     * Accessible, index 1 returns B. Negative or out-of-range indices return null.
     */
    public Accessible getAccessibleChild(int childIndex)
    {
        Component[] components = ((BaseMIContainer)menu).getContent().getComponents();
        int count = 0;
        for (int i = 0; i < components.length; i++)
        {
            if (components[i] instanceof Accessible)
            {
                if (count == childIndex)
                {
                    Accessible child = (Accessible)components[i];
                    child.getAccessibleContext().setAccessibleParent(menu);
                    return child;
                }
                else
                {
                    count++;
                }
            }
        }
        return null;
    }

    /**
     * Lookup order: an explicitly set parent, then the invoker's component, then the invoker
     * itself, then the inherited default.
     */
    public Accessible getAccessibleParent()
    {
        if (accessibleParent != null)
        {
            return accessibleParent;
        }
        
        // The menu's invoker, obtained through the outer class accessor.
        LWMenuInvoker invoker = LWPopupMenu._access$000(menu);
        if (invoker instanceof LWPopupMenu.CompInvoker)
        {
            Component comp = ((LWPopupMenu.CompInvoker)invoker).getInvokerComponent();
            if (comp instanceof Accessible)
                return (Accessible)comp;
        }
        if (invoker instanceof Accessible)
            return (Accessible)invoker;

        return super.getAccessibleParent();
    }

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.POPUP_MENU;
    }
}
