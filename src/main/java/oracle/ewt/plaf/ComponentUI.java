package oracle.ewt.plaf;

import java.awt.Color;
import java.awt.Font;

import oracle.bali.share.collection.StringKey;
import oracle.ewt.UIDefaults;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;

/**
 * The look and feel side of a component: its default border, fill, colors and font, and the
 * hooks run as it is installed on a component and as the component is added or removed.
 */
public interface ComponentUI
{
  /**
   * getPaintData key of the mnemonic index (Integer).
   */
  public static final Object MNEMONIC_INDEX_KEY = new StringKey("mnemonicIndex");

  /**
   * Sets the component up for this UI; uninstallUI is its counterpart.
   */
  public void installUI(LWComponent component);

  public void uninstallUI(LWComponent component);

  /**
   * Run as the component is added to a parent; componentRemoveNotify runs as it is removed.
   */
  public void componentAddNotify(LWComponent component);

  public void componentRemoveNotify(LWComponent component);

  public BorderPainter getDefaultBorderPainter(LWComponent component);

  public Painter getDefaultFill(LWComponent component);

  /**
   * A null result lets the component use its parent's foreground.
   */
  public Color getDefaultForeground(LWComponent component);

  public Color getDefaultBackground(LWComponent component);

  public Font getDefaultFont(LWComponent component);

  /**
   * Defaults looked up through a paint context rather than a component.
   */
  public UIDefaults getUIDefaults(PaintContext context);
}
