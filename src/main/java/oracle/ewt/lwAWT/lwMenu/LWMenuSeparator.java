/*
 * Lightweight menu separator that draws with the painter its MenuSeparatorUI supplies and reports
 * the separator role to accessibility tools.
 */
package oracle.ewt.lwAWT.lwMenu;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

import oracle.ewt.lwAWT.AbstractPainterComponent;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.MenuSeparatorUI;

/**
 * A menu component separator.
 */
public class LWMenuSeparator
  extends AbstractPainterComponent
{
  public Object
  getUIClassID()
  {
    return "MenuSeparatorUI";
  }


  protected Painter
  getPainter()
  {
    // The installed UI must implement MenuSeparatorUI, or this cast throws ClassCastException.
    return ((MenuSeparatorUI) getUI()).getPainter(this);
  }

  protected AccessibleContext
  createAccessibleContext()
  {
    // Built only when first requested, so accessibility support costs nothing until used.
    return new Access(this);
  }


  /**
   * Accessibility support for {@link LWMenuSeparator}
   */

  protected static class Access
    extends AccessibleAWTPainterComponent
  {
    public
    Access(
      LWMenuSeparator  component)
    {
      super(component);
    }

    public AccessibleRole
    getAccessibleRole()
    {
      return AccessibleRole.SEPARATOR;
    }
  }
}
