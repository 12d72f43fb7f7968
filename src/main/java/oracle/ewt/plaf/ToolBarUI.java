package oracle.ewt.plaf;

import oracle.bali.share.collection.StringKey;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.Painter;
import oracle.ewt.toolBar.ToolBarItem;

/**
 * The UI of a tool bar: its borders, the painters of its buttons and separators, and the image
 * state of its buttons.
 */
public interface ToolBarUI extends ComponentUI
{
  /**
   * UIDefaults key of the border painter of a horizontal tool bar.
   */
  public static final Object TOOLBAR_HORIZONTAL_BORDER = new StringKey("ToolBar.horizontalBorder");

  /**
   * UIDefaults key of the border painter of a vertical tool bar.
   */
  public static final Object TOOLBAR_VERTICAL_BORDER = new StringKey("ToolBar.verticalBorder");

  /**
   * UIDefaults key of the image state (Integer) every button image starts from.
   */
  public static final Object BASE_IMAGE_STATE = new StringKey("ToolBar.baseImageState");

  /**
   * The image state each button image starts from; BASE_IMAGE_STATE is its UIDefaults key.
   */
  public int getBaseImageState(LWComponent component);

  /**
   * The border of each tool bar button, apart from the tool bar's own horizontal or vertical
   * border.
   */
  public BorderPainter getButtonBorderPainter(LWComponent component);

  /**
   * The painter of what a button of the tool bar shows: its image, its text or both.
   */
  public Painter getButtonContentPainter(LWComponent component, ToolBarItem item);

  /**
   * The painter of a separator, with a line through it or blank.
   */
  public Painter getSeparatorPainter(LWComponent component, boolean lineThrough);
}
