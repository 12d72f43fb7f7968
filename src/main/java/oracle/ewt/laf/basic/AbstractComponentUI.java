package oracle.ewt.laf.basic;

import java.awt.Color;
import java.awt.Font;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.ComponentUI;

/**
 * The root of the look and feel UIs. It keeps the look and feel of the component it was built
 * for and reads its defaults from it; it supplies no border, fill, colors or font of its own.
 */
public abstract class AbstractComponentUI implements ComponentUI
{
  protected AbstractComponentUI(LWComponent component)
  {
    // Taken once here, so getUIDefaults(PaintContext) keeps this look and feel even if the
    // component's look and feel changes later.
    _lookAndFeel = component.getLookAndFeel();
  }

  /**
   * The install, uninstall and notify hooks are empty here.
   */
  public void installUI(LWComponent component)
  {
  }

  public void uninstallUI(LWComponent component)
  {
  }

  public void componentAddNotify(LWComponent component)
  {
  }

  public void componentRemoveNotify(LWComponent component)
  {
  }

  public BorderPainter getDefaultBorderPainter(LWComponent component)
  {
    // All five defaults are null here; BasicComponentUI reads them from the look and feel.
    return null;
  }

  public Painter getDefaultFill(LWComponent component)
  {
    return null;
  }

  public Color getDefaultForeground(LWComponent component)
  {
    return null;
  }

  public Color getDefaultBackground(LWComponent component)
  {
    return null;
  }

  public Font getDefaultFont(LWComponent component)
  {
    return null;
  }

  /**
   * The defaults of the look and feel this UI belongs to, for the scheme and surroundings of the
   * context.
   */
  public UIDefaults getUIDefaults(PaintContext context)
  {
    return _lookAndFeel.getDefaults(context);
  }

  /**
   * The defaults of the component's own look and feel for its paint context. They are read through
   * the look and feel, so they are there while the UI is being installed.
   */
  public UIDefaults getUIDefaults(LWComponent component)
  {
    // Unlike the overload above, this reads the component's current look and feel on each call.
    return component.getLookAndFeel().getDefaults(component);
  }

  private LookAndFeel _lookAndFeel;
}
