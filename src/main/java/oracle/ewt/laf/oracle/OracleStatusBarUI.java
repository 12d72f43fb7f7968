/*
 * Supplies the painters, borders and item spacing that a status bar uses in this look. Text,
 * image-set and splitter painters come from shared helpers or static instances, so every status
 * bar gets the same objects. The two border painters are looked up in the UIDefaults of the first
 * component that asks and are kept in static fields for all later calls.
 */
package oracle.ewt.laf.oracle;

import oracle.ewt.laf.basic.DisablingPainter;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.AlignmentPainter;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.Painter;
import oracle.ewt.painter.TextPainter;
import oracle.ewt.plaf.StatusBarUI;

public class OracleStatusBarUI extends OracleComponentUI
                                 implements StatusBarUI
{
  public OracleStatusBarUI(LWComponent comp)
  {
    super(comp);
  }

  public Painter getTextPainter(LWComponent comp)
  {
    return OracleUIUtils.getSingleLineTextPainter();
  }

  public Painter getMinimumSizeTextPainter(LWComponent comp)
  {
    return _sMinimumPainter;
  }

  public Painter getImageSetPainter(LWComponent comp)
  {
    return _sImageSetPainter;
  }

  public Painter getCenterSplitterPainter(LWComponent comp)
  {
    return OracleStatusSplitPainter.getResizablePainter();
  }

  /**
   * Left and right splitters delegate to the center one, so all three resizable splitter positions
   * share one painter.
   */
  public Painter getLeftSplitterPainter(LWComponent comp)
  {
    return getCenterSplitterPainter(comp);
  }

  public Painter getRightSplitterPainter(LWComponent comp)
  {
    return getCenterSplitterPainter(comp);
  }

  public Painter getStaticSplitterPainter(LWComponent comp)
  {
    return OracleStatusSplitPainter.getStaticPainter();
  }

  public BorderPainter getDefaultBorderPainter(LWComponent comp)
  {
    // Looked up once; after that the cached painter is returned whatever component is passed.
    if (_sBorder == null)
    {
      _sBorder =
        getUIDefaults(comp).getBorderPainter(STATUSBAR_BORDER);
    }

    return _sBorder;
  }

  public BorderPainter getItemBorderPainter(LWComponent comp)
  {
    if (_sItemBorder == null)
    {
      _sItemBorder =
        getUIDefaults(comp).getBorderPainter(STATUSBAR_ITEM_BORDER);
    }

    return _sItemBorder;
  }

  public int getItemSpacing(LWComponent comp)
  {
    // Constant gap that does not depend on the component.
    return 6;
  }

  private static BorderPainter _sItemBorder;
  private static BorderPainter _sBorder;

  /**
   * Built once when the class loads: a TextPainter wrapped in a DisablingPainter, shared by all
   * status bars.
   */
  private static Painter _sMinimumPainter =
    new DisablingPainter(new TextPainter("MinimumText"));
  private static Painter _sImageSetPainter = 
    new AlignmentPainter(OracleUIUtils.getImageSetPainter());
}
