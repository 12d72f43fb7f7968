package oracle.ewt.plaf;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.Painter;

/**
 * The UI of a window title bar: its caption fill and its button icons.
 */
public interface TitleBarUI extends ComponentUI
{
  /**
   * The border of each title bar button.
   */
  public BorderPainter getButtonBorderPainter(LWComponent component);

  /**
   * The space before the close button.
   */
  public int getCloseButtonSpacing(LWComponent component);

  public Painter getCaptionFill(LWComponent component);

  /**
   * The icons of the close, maximize, minimize and restore buttons.
   */
  public Painter getCloseIcon(LWComponent component);

  public Painter getMaximizeIcon(LWComponent component);

  public Painter getMinimizeIcon(LWComponent component);

  public Painter getRestoreIcon(LWComponent component);
}
