/*
 * Supplies the Oracle-look tree painters: the expansion buttons beside nodes, and the painter for
 * each item's icon and text. instantiate builds the three expansion painters from UIDefaults
 * images by name. getExpansionButtonPainter later asks the same UIDefaults for one of those names,
 * so the key strings in both methods must match. Item text is wrapped in a focus painter,
 * selection colour changes and a selection background, and the text painter substitutes a width
 * for empty text.
 */
package oracle.ewt.laf.oracle;

import oracle.ewt.UIDefaults;
import oracle.ewt.dTree.DTreeItem;
import oracle.ewt.laf.basic.BasicTreeUI;
import oracle.ewt.laf.basic.NonZeroWidthTextPainter;
import oracle.ewt.laf.basic.SelColorChange;
import oracle.ewt.laf.basic.SelTextColorChange;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.painter.FixedImagePainter;
import oracle.ewt.painter.Painter;
import oracle.ewt.painter.PainterJoiner;
import oracle.ewt.painter.PainterStacker;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.LocaleUtils;

public class OracleTreeUI extends BasicTreeUI
{
  // Width used for items whose text has zero width.
  private static final int _ZERO_REPLACEMENT_WIDTH = 10;

  public OracleTreeUI(LWComponent laffed)
  { super(laffed); }

  /**
   * Returns null for any name other than the three node painter keys; the tag argument plays no
   * part in the choice.
   */
  public static Object instantiate(UIDefaults defaults, Object name,
                                   String tag)
  {
    if (name.equals("CollapsedNodePainter"))
      return _getExpansionButtonPainter(defaults, false, false);
    else if (name.equals("ExpandedNodePainter"))
      return _getExpansionButtonPainter(defaults, true, false);
    else if (name.equals("RTLCollapsedNodePainter"))
      return _getExpansionButtonPainter(defaults, false, true);
    else
      return null;
  }

  public Painter getExpansionButtonPainter(LWComponent laffed, DTreeItem item)
  {
    UIDefaults defaults = getUIDefaults(laffed);
    String key;
    // An expanded node takes the expanded painter whatever the reading direction, since only
    // collapsed nodes have a right-to-left variant.
    if (item.isExpanded())
      key = "ExpandedNodePainter";
    // 2 is the right-to-left reading direction
    else if (laffed.getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT)
      key = "RTLCollapsedNodePainter";
    else
      key = "CollapsedNodePainter";
    return defaults.getPainter(key);
  }

  /**
   * Creates the Painter for items in the tree.
   **/
  protected Painter createItemPainter()
  {
    // The nesting puts the selection painter outermost, then the selection insets, then the focus
    // painter with its 2-pixel top and bottom insets directly around the text.
    ImmInsets selInsets = getSelectionInsets();

    // Combine an image painter and a selection painter in a painter
    // joiner:
    return new PainterJoiner(
      new FixedBorderPainter(
        OracleUIUtils.getImagePainter(),
        0, 0,     // Top/left
        0,        // Bottom
        1,        // Right: 1 pixel between icon and text
        false),

      new SelColorChange(
      new OracleSelectionPainter(
        new FixedBorderPainter(
          new SelTextColorChange(
          new OracleFocusPainter(getTextPainter(),
                                 _sFocusInsets.top,        // Top
                                 _sFocusInsets.left,       // Left
                                 _sFocusInsets.bottom,     // Bottom
                                 _sFocusInsets.right)),    // Right
          selInsets.top,      // Top
          selInsets.left,     // Left
          selInsets.bottom,   // Bottom
          selInsets.right,    // Right
          true)),
      true),
      // Generate multiple constraints:
      13);
  }

  protected Painter createTextPainter()
  {
    // An empty label still takes a 10-pixel text area inside the selection and focus painters,
    // instead of 0.
    return new NonZeroWidthTextPainter(_ZERO_REPLACEMENT_WIDTH);
  }

  /**
   * Returns the shared 2,0,2,0 instance that createItemPainter also uses.
   */
  protected ImmInsets getFocusInsets()
  { return _sFocusInsets; }

  /**
   * Each painter stacks the disabled background, inset by a fixed border, under a fixed image from
   * UIDefaults. The expanded case uses the closedImage key with borders 2,1,0,1, and both
   * collapsed cases use borders 1,0,1,0 with the open image for their direction.
   */
  private static Painter _getExpansionButtonPainter(UIDefaults defaults,
                                                    boolean isExpanded,
                                                    boolean isRTL)
  {
    if (isExpanded)
    {
      return new PainterStacker(
        new FixedBorderPainter(OracleUIUtils.getDisabledBackgroundPainter(),
                               2, 1, 0, 1),
        new FixedImagePainter(defaults.getImage("Tree.closedImage")));
    }
    else if (isRTL)
    {
      return new PainterStacker(
        new FixedBorderPainter(OracleUIUtils.getDisabledBackgroundPainter(),
                               1, 0, 1, 0),
        new FixedImagePainter(defaults.getImage("Tree.RTLopenImage")));
    }
    else
    {
      return new PainterStacker(
        new FixedBorderPainter(OracleUIUtils.getDisabledBackgroundPainter(),
                               1, 0, 1, 0),
        new FixedImagePainter(defaults.getImage("Tree.openImage")));
    }
  }

  private static final ImmInsets _sFocusInsets =
    new ImmInsets(2, 0, 2, 0);
}
