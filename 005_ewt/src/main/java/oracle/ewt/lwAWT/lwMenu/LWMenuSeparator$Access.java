package oracle.ewt.lwAWT.lwMenu;

import javax.accessibility.AccessibleRole;

import oracle.ewt.access.AccessibleLWComponent;

/**
 * Accessibility implementation for menu separator.
 */
class LWMenuSeparator$Access extends AccessibleLWComponent
{
    private final LWMenuSeparator separator;

    public LWMenuSeparator$Access(LWMenuSeparator separator)
    {
        super(separator);
        this.separator = separator;
    }

    /**
     * Only the role is overridden here; everything else comes from AccessibleLWComponent.
     */
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.SEPARATOR;
    }
}
