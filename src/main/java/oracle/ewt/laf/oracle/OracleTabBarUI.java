/*
 * Customizes the basic tab bar for this look: it installs colors and a tooltip client, swaps the
 * scroll button's painter, and builds one OracleTabPainter stack for each orientation and
 * end-position pair. getTabPainter turns the tab bar's orientation and the caller's leftmost and
 * rightmost flags into an index from 0 to 11. That index picks a slot in a static cache that every
 * tab bar shares. It is the same index that OracleTabPainter uses for its inset table, so the two
 * orderings must stay in step.
 */
package oracle.ewt.laf.oracle;

import oracle.ewt.UIDefaults;
import oracle.ewt.button.PushButton;
import oracle.ewt.graphics.ImageStrip;
import oracle.ewt.laf.basic.BasicTabBarUI;
import oracle.ewt.laf.basic.DisablingPainter;
import oracle.ewt.laf.basic.TabTextPainter;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.AlignmentPainter;
import oracle.ewt.painter.DirectionalBorderPainter;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.painter.Painter;
import oracle.ewt.painter.PainterJoiner;
import oracle.ewt.tabBar.TabBar;
import oracle.ewt.tabBar.TabBarToolTipClient;
import oracle.ewt.util.ImmInsets;

public class OracleTabBarUI extends BasicTabBarUI
{
  public OracleTabBarUI(LWComponent comp)
  {
    super(comp);
  }

  /**
   * Copies the item, selected-background and selected-foreground colors from UIDefaults onto the
   * TabBar, so the component must be a TabBar. It then sets the shared tooltip client.
   */
  public void installUI(LWComponent comp)
  {
    UIDefaults uiDef = getUIDefaults(comp);
    TabBar tbar = (TabBar)comp;

    tbar.setItemBackground(uiDef.getColor("TabBar.itemBackground"));
    tbar.setSelectedBackground(uiDef.getColor("TabBar.selectedItemBackground"));
    tbar.setSelectedForeground(uiDef.getColor("TabBar.selectedItemForeground"));

    comp.setToolTipValue(TabBarToolTipClient.getToolTipClient());
  }

  /**
   * Only the "TabBar.visible" key produces a value: an ImageStrip cut from the
   * "TabBar.visibleStrip" image with 2 as its count. Any other key returns null.
   */
  public static Object instantiate(UIDefaults uiDef, Object key, String type)
  {
    if ("TabBar.visible".equals(key))
    {
      return new ImageStrip(uiDef.getImage("TabBar.visibleStrip"), 2);
    }

    return null;
  }

  /**
   * Keeps the base class's button and only replaces its painter with the shared image-set painter.
   */
  public PushButton getScrollButton(LWComponent comp)
  {
    PushButton button = super.getScrollButton(comp);

    button.setPainter(OracleUIUtils.getImageSetPainter());

    return button;
  }

  /**
   * Any orientation other than BOTTOM, TOP or LEFT falls through to RIGHT.
   */
  public Painter getTabPainter(LWComponent comp,
                               boolean      isLeftmost,
                               boolean      isRightmost)
  {
    TabBar     tabBar = (TabBar)comp;
    int          orientation;
    int          position;

    if (tabBar.getOrientation() == TabBar.BOTTOM)
    {
      orientation = OracleTabPainter.ORIENTATION_BOTTOM;
    }
    else if (tabBar.getOrientation() == TabBar.TOP)
    {
      orientation = OracleTabPainter.ORIENTATION_TOP;
    }
    else if (tabBar.getOrientation() == TabBar.LEFT)
    {
      orientation = OracleTabPainter.ORIENTATION_LEFT;
    }
    else
    {
      orientation = OracleTabPainter.ORIENTATION_RIGHT;
    }

    // Leftmost is tested first, so a tab that is both leftmost and rightmost is treated as
    // leftmost.
    if (isLeftmost)
    {
      position = OracleTabPainter.POSITION_LEFTMOST;
    }
    else if (isRightmost)
    {
      position = OracleTabPainter.POSITION_RIGHTMOST;
    }
    else
    {
      position = OracleTabPainter.POSITION_CENTER;
    }

    // The index is orientation times 3 plus position. For example, LEFT (2) and rightmost (2) give
    // 2*3+2 = 8, and RIGHT (3) and rightmost (2) give 11, the last cache slot.
    int index = (orientation * 3) + position;
    
    Painter painter = _sPainterCache[index];

    // Built on first use. The image and the disabled-aware tab text are each wrapped in a
    // DirectionalBorderPainter (0, 2, 0, 0) and joined. The result is aligned, wrapped in
    // FixedBorderPainter (-1, 0, -1, 0) and a focus painter, then wrapped in FixedBorderPainter
    // (0, 2, 0, 2) and finally in the OracleTabPainter outline.
    if (painter == null)
    {
      Painter imagePainter =
         new DirectionalBorderPainter(OracleUIUtils.getImageSetPainter(), 0, 2, 0, 0, false);
      
      Painter  disabledTextPainter =
        new DirectionalBorderPainter(new DisablingPainter(new TabTextPainter()), 0, 2, 0, 0, false);

      Painter internalPainter =
        new PainterJoiner(imagePainter,
                          disabledTextPainter,
                          13);

      Painter focusPainter =
        new OracleFocusPainter(new FixedBorderPainter(
                                 new AlignmentPainter(internalPainter),
                                 -1, 0, -1, 0));
	  
      painter = new OracleTabPainter(new FixedBorderPainter(
                                              focusPainter,
                                              0, 2, 0,2),
                                       orientation, position);

      _sPainterCache[index] = painter;
    }

    return painter;
  }

  /**
   * Matches the 3-pixel step that OracleTabPainter cuts from the sides of unselected tabs that are
   * not at the ends.
   */
  public int getTabOverlap(LWComponent comp)
  {
    return 3;
  }

  /**
   * Empty outsets: the selected tab gets no space beyond its own bounds.
   */
  public ImmInsets getSelectedItemOutsets(LWComponent comp)
  {
    return ImmInsets.getEmptyInsets();
  }

  /**
   * 12 slots for 4 orientations times 3 positions. The array is static, so painters are shared by
   * all tab bars.
   */
  private static Painter[] _sPainterCache = new Painter[12];
}
