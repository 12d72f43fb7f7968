package oracle.ewt.popup;

import java.awt.Rectangle;

/**
 * One tool tip: the value shown, the area of the component it belongs to (null for the whole
 * component), the alignments to try when placing it (null for the manager's) and the ToolTip
 * that shows it (null for the default one).
 */
public class ToolTipSite
{
  /**
   * Uses the manager's alignments and the default ToolTip.
   */
  public ToolTipSite(Object value, Rectangle area)
  {
    this(value, area, null, null);
  }

  public ToolTipSite(Object value, Rectangle area, int[] alignments,
                     ToolTip toolTip)
  {
    _value = value;
    _area = area;
    // The array is kept as given and getAlignments returns the same array, so later changes to it
    // reach the site.
    _alignments = alignments;
    _toolTip = toolTip;
  }

  public Object getValue()
  {
    return _value;
  }

  /**
   * A copy, so a caller may grow it without moving the site.
   */
  public Rectangle getArea()
  {
    return (_area != null) ? new Rectangle(_area) : null;
  }

  public int[] getAlignments()
  {
    return _alignments;
  }

  public ToolTip getToolTip()
  {
    return _toolTip;
  }

  /**
   * True when the point lies in the site; a site with no area covers the whole component.
   */
  public boolean contains(int x, int y)
  {
    return (_area == null) || _area.contains(x, y);
  }

  private final Object _value;
  private final Rectangle _area;
  private final int[] _alignments;
  private final ToolTip _toolTip;
}
