package oracle.forms.engine;

import java.awt.Color;

/**
 * A colour table that overrides or supplements the client's standard one.
 * The class is named by the colorTable applet parameter and made by Runform
 * with its no-argument constructor.
 */
public interface ColorTable
{
  /**
   * Returns the colour for an index of the client colour table (0-255), or
   * null to keep the standard colour of that index.
   */
  public Color getColorEntry(int index);
}
