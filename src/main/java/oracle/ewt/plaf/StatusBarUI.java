package oracle.ewt.plaf;

import oracle.bali.share.collection.StringKey;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.Painter;

/**
 * The UI of a status bar: its item painters, splitters and spacing.
 */
public interface StatusBarUI extends ComponentUI
{
  /**
   * UIDefaults key of the status bar's border painter.
   */
  public static final Object STATUSBAR_BORDER = new StringKey("StatusBar.border");

  /**
   * UIDefaults key of the border painter of each item.
   */
  public static final Object STATUSBAR_ITEM_BORDER = new StringKey("StatusBar.itemBorder");

  /**
   * getPaintData key of the positions of the splitters the user may drag.
   */
  public static final Object RESIZABLE_SPLITTERS_KEY = new StringKey("resizableSplitters");

  /**
   * getPaintData key of the positions of the fixed splitters.
   */
  public static final Object NONRESIZABLE_SPLITTERS_KEY = new StringKey("nonresizableSplitters");

  /**
   * The painter of an item's text.
   */
  public Painter getTextPainter(LWComponent component);

  /**
   * The painter that measures an item's minimum text.
   */
  public Painter getMinimumSizeTextPainter(LWComponent component);

  /**
   * The center, left and right splitter painters; getStaticSplitterPainter gives the fixed kind.
   */
  public Painter getCenterSplitterPainter(LWComponent component);

  public Painter getLeftSplitterPainter(LWComponent component);

  public Painter getRightSplitterPainter(LWComponent component);

  public Painter getStaticSplitterPainter(LWComponent component);

  /**
   * The border painted around each item.
   */
  public BorderPainter getItemBorderPainter(LWComponent component);

  /**
   * The gap between neighbouring items.
   */
  public int getItemSpacing(LWComponent component);
}
