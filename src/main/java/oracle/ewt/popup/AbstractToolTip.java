/*
 * Base class for tool tip popups. It is a component with a BorderLayout: a subclass adds its
 * single content child at the center and pushes values into it through setToolTipValue. Its border
 * painter comes from the installed UI, and it offers a plain AWT accessible context.
 */
package oracle.ewt.popup;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.accessibility.AccessibleContext;

import oracle.ewt.EwtComponent;
import oracle.ewt.plaf.ComponentUI;

public abstract class AbstractToolTip
        extends EwtComponent
        implements ToolTip


{
    public abstract void setToolTipValue(Object tipValue);

    protected AbstractToolTip()
    {
        super();

        setLayout(new BorderLayout());
    }

    public Object getUIClassID()
    {
        return "ToolTipUI";
    }

    protected void setUI(ComponentUI ui)
    {
        super.setUI(ui);

        // A null UI leaves whatever border painter was set before.
        if (ui != null)
            setBorderPainter(ui.getDefaultBorderPainter(this));
    }

    protected void setContent(Component component)
    {
        add(component, BorderLayout.CENTER);
    }

    /**
     * Class for accessibility support
     */
    private static class Access
            extends Component.AccessibleAWTComponent
    {
        public Access(AbstractToolTip component)
        {
            // AccessibleAWTComponent is an inner class of Component, so its enclosing instance is
            // supplied through this qualified super call.
            component.super();
        }
    }

    protected AccessibleContext createAccessibleContext()
    {
        return new Access(this);
    }
}
