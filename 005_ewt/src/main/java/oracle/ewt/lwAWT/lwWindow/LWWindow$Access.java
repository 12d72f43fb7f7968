package oracle.ewt.lwAWT.lwWindow;

import java.awt.Component;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

import oracle.ewt.access.AccessibleLWComponent;
import oracle.ewt.lwAWT.lwMenu.LWMenuBar;

/**
 * Accessibility implementation for LWWindow.
 */
class LWWindow$Access extends AccessibleLWComponent
    implements AccessibleAction
{
    private final LWWindow window;

    public LWWindow$Access(LWWindow window)
    {
        super(window);
        this.window = window;
    }
    
    
    /**
     * The window is its own action provider; which actions exist depends on whether it allows
     * close, maximize and minimize.
     */
    public AccessibleAction getAccessibleAction() {
        return this;
    }

    public String getAccessibleName()
    {
        String name = super.getAccessibleName();

        // An empty name counts as missing, so the window title is used.
        if (name == null || "".equals(name))
        {
            name = window.getTitle();
        }
        return name;
    }

    public AccessibleRole getAccessibleRole()  {
        return AccessibleRole.INTERNAL_FRAME;
    }

    public Accessible getAccessibleParent()
    {
        if (accessibleParent != null)
        {
            return accessibleParent;
        }

        // A window with a leader reports the leader as its parent, matching DesktopContainer,
        // which leaves such windows out of its children.
        LWWindow leader = window.getLeader();
        if (leader != null)
        {
            return leader;
        }

        return super.getAccessibleParent();
    }

    public AccessibleStateSet getAccessibleStateSet()
    {
        AccessibleStateSet set = super.getAccessibleStateSet();
        if (window.isActive())
            set.add(AccessibleState.ACTIVE);
        if (window.isMinimized())
            set.add(AccessibleState.ICONIFIED);
        if (window.isModal())
            set.add(AccessibleState.MODAL);
        if (window.isResizable())
            set.add(AccessibleState.RESIZABLE);
        return set;
    }

    public int getAccessibleChildrenCount()
    {
        // Children come in the order content (if Accessible), menu bar, then the extra views;
        // getAccessibleChild must follow the same order and count.
        int count = 0;
        if (window.getContent() instanceof Accessible)
            count++;
        if (window.getMenuBar() != null)
            count++;
        // Additional accessible children kept by the window.
        if (LWWindow._access$300(window) != null)
            count += LWWindow._access$300(window).size();

        return count;
    }

    public Accessible getAccessibleChild(int index)
    {
        if (index < 0)
            return null;

	// Each slot present consumes index 0 and shifts the rest down: with Accessible content and a
	// menu bar, index 2 becomes views element 0.
	Component content = window.getContent();
	if (content instanceof Accessible)
	{
            if (index == 0)
                return (Accessible)content;
	    index--;
	}

	LWMenuBar menuBar = window.getMenuBar();
	if (menuBar != null)
	{
            if (index == 0)
                return menuBar;
	    index--;
	}

	Vector views = LWWindow._access$300(window);
	if (views != null && index < views.size())
	{
            return (Accessible)views.elementAt(index);
	}

        return null;
    }   

    public int getAccessibleActionCount()
    {
        int count = 0;
        if (window.isClosable()) 
            count++;
        if (window.isMaximizable())  
            count++;
        if (window.isMinimizable())  
            count++;
        return count;
    }

    public String getAccessibleActionDescription(int i)
    {
        // Actions are numbered in the fixed order close, maximize, minimize, skipping those not
        // allowed; doAccessibleAction uses the same order. With only maximize and minimize
        // allowed, index 0 is TOGGLE_MAXIMIZED.
        String key = null;

        if (window.isClosable()) 
        {
            if (i == 0)
                key = "CLOSE_WINDOW";
            // Once the match is passed, i goes negative, so a key already found is never
            // overwritten.
            i--;
        }
        if (window.isMaximizable())  
        {
            if (i == 0)
                key = "TOGGLE_MAXIMIZED";
            i--;
        }
        if (window.isMinimizable())  
        {
            if (i == 0)
                key = "TOGGLE_MINIMIZED";
            i--;
        }

        if (key != null)
        {
            // Descriptions are looked up by key in the resource bundle for this component's
            // locale.
            ResourceBundle bundle = ResourceBundle.getBundle("oracle.ewt.access.resource.AccessibilityBundle", getLocale());
            return bundle.getString(key);
        }
        return null;
    }

    public boolean doAccessibleAction(int i)
    {
        if (window.isClosable()) 
        {
            if (i == 0)
            {
                window.close();
                return true;
            }
            i--;
        }
        if (window.isMaximizable())  
        {
            if (i == 0)
            {
                // Maximize and minimize toggle the current state rather than set it.
                window.setMaximized(!window.isMaximized());
                return true;
            }
            i--;
        }
        if (window.isMinimizable())  
        {
            if (i == 0)
            {
                window.setMinimized(!window.isMinimized());
                return true;
            }
            i--;
        }
        return false;
    }
}
