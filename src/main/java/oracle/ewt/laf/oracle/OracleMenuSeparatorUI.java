package oracle.ewt.laf.oracle;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.MenuSeparatorUI;

/**
 * Menu separators of the Oracle look and feel: a sunken horizontal line.
 */
public class OracleMenuSeparatorUI extends OracleComponentUI
  implements MenuSeparatorUI
{
  public OracleMenuSeparatorUI(LWComponent component)
  {
    super(component);
  }

  public Painter getPainter(LWComponent component)
  {
    // Looked up in the component's UI defaults on every call. OracleSeparatorPainter.instantiate
    // answers this key.
    return getUIDefaults(component).getPainter("HorizInsetSeparator");
  }
}
