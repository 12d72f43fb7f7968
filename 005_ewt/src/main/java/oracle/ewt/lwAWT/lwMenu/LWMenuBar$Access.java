package oracle.ewt.lwAWT.lwMenu;

import java.awt.Component;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

import oracle.ewt.access.AccessibleLWComponent;

/**
 * Accessibility implementation for MenuBar.
 */
class Access extends AccessibleLWComponent
{
    private final LWMenuBar bar;

    public Access(LWMenuBar bar)
    {
        super(bar);
        this.bar = bar;
    }

    /**
     * Counts every component in the content container, Accessible or not, so getAccessibleChild
     * can return null for an index inside this count.
     */
    public int getAccessibleChildrenCount()
    {
        return ((BaseMIContainer)bar).getContent().getComponentCount();
    }

    public Accessible getAccessibleChild(int childIndex)
    {
        if (childIndex < 0 || childIndex >= getAccessibleChildrenCount())
            return null;
        Component c = ((BaseMIContainer)bar).getContent().getComponent(childIndex);
        if (c instanceof Accessible)
        {
            Accessible a = (Accessible)c;
            // Sets the bar as the item's accessible parent, so navigation upward from an item
            // leads back to this menu bar.
            a.getAccessibleContext().setAccessibleParent(bar);
            return a;
        }
        return null;
    }

    public AccessibleStateSet getAccessibleStateSet()
    {
        AccessibleStateSet set = super.getAccessibleStateSet();
        set.add(AccessibleState.HORIZONTAL);
        return set;
    }
    
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.MENU_BAR;
    }
}
