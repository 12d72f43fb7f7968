package oracle.ewt.laf.oracle;

import java.awt.Component;
import java.awt.Cursor;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwText.LWTextComponent;
import oracle.ewt.plaf.TextUI;

/**
 * Base class for text-related user interface components in the Oracle Appearance theme.
 */
public abstract class OracleTextUI extends OracleComponentUI
  implements TextUI
{
  protected OracleTextUI(LWComponent component)
  {
    super(component);
  }

  /**
   * Sets the text cursor on every component, focusable or not; only getCursor below checks
   * focusability.
   */
  public void installUI( LWComponent component )
  {
    // Get the Java Component
    Component javaComponent = (Component) component;
    // Set a TEXT cursor
    javaComponent.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
  }

  /**
   * Returns the text cursor
   * unless the text component is not focusable.
   */
  public Cursor getCursor(LWComponent component)
  {
    // If the component is a LWTextComponent and it is focusable then return
    // the text cursor
    if ((component instanceof LWTextComponent) &&
        ((LWTextComponent)component).isFocusable())
      return Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);

    // Reached for components that are not LWTextComponents and for text components that cannot
    // take focus.
    return Cursor.getDefaultCursor();
  }
}
