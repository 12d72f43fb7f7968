package oracle.ewt.lwAWT.lwWindow;

import java.awt.Component;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRole;

import oracle.ewt.access.AccessibleLWComponent;

/**
 * Accessibility implementation for DesktopContainer.
 *
 */
class Access extends AccessibleLWComponent
{
    private final DesktopContainer container;

    public Access(DesktopContainer container)
    {
        super(container);
        this.container = container;
    }

    public AccessibleRole getAccessibleRole() {
       return AccessibleRole.DESKTOP_PANE;
    }

    /**
     * Dialogs (windows with a leader) are left out; LWWindow$Access reports the leader as their
     * parent instead. Components that are not Accessible are left out too.
     */
    public int getAccessibleChildrenCount()
    {
        Component[] components = container.getComponents();
        // Start with total number of components.
        int count = components.length;
        // Subtract components that are dialogs (LWWindows that
        // have a leader set), or that don't implement Accessible.
        for (int i = 0; i < components.length; i++)
        {
            Component c = components[i];
            if ((c instanceof LWWindow && ((LWWindow)c).getLeader() != null) ||
                !(c instanceof Accessible))
                count--;
        }
        return count;
    }

    public Accessible getAccessibleChild(int childIndex)
    {
        if (childIndex < 0)
            return null;

        Component[] components = container.getComponents();
        int numComponents = components.length;
        // The raw component count bounds any accessible index, so larger indices can never match.
        if (childIndex >= numComponents)
             return null;

        // Each skipped component raises childIndex by one, turning the accessible index into a raw
        // component index: with [dialog, W1, W2], index 1 becomes 2 and returns W2.
        for (int i = 0; i < numComponents; i++)
        {
            Component c = components[i];
            if ((c instanceof LWWindow && ((LWWindow)c).getLeader() != null) ||
                !(c instanceof Accessible))
            {
                // When we find a dialog or other non-Accessible component,
                // increment our desired index.
                childIndex++;
            }
            else if (childIndex == i)
            {
                return (Accessible)c;
            }
        }
        return null;
    }   
}
