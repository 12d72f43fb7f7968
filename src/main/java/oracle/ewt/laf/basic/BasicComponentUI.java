package oracle.ewt.laf.basic;

import java.awt.Color;
import java.awt.Font;

import oracle.ewt.ColorScheme;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.PaintContextProxy;
import oracle.ewt.painter.Painter;

/**
 * A UI that takes the component's border, fill, colors and font from the look and feel's
 * defaults, under keys made of the component's UI class ID less its "UI" ending: a component
 * whose ID is "TextFieldUI" reads "TextField.border", "TextField.fill", "TextField.foreground",
 * "TextField.background" and "TextField.font".
 */
public abstract class BasicComponentUI extends AbstractComponentUI
{
  protected BasicComponentUI(LWComponent component)
  {
    super(component);
  }

  public BorderPainter getDefaultBorderPainter(LWComponent component)
  {
    return getUIDefaults(component).getBorderPainter(
                                      _getKey(component, ".border"));
  }

  public Painter getDefaultFill(LWComponent component)
  {
    return getUIDefaults(component).getPainter(_getKey(component, ".fill"));
  }

  public Color getDefaultForeground(LWComponent component)
  {
    return getUIDefaults(component).getColor(
                                      _getKey(component, ".foreground"));
  }

  /**
   * Read from the defaults of the component's scheme for no surroundings: the surroundings a
   * look and feel looks at are the component's own background.
   */
  public Color getDefaultBackground(LWComponent component)
  {
    // Only the color scheme is kept from the component's paint context.
    PaintContext context =
      new SchemeContext(component.getPaintContext().getColorScheme());

    return component.getLookAndFeel().getDefaults(context).getColor(
                                      _getKey(component, ".background"));
  }

  public Font getDefaultFont(LWComponent component)
  {
    return getUIDefaults(component).getFont(_getKey(component, ".font"));
  }

  private static String _getKey(LWComponent component, String suffix)
  {
    // String.valueOf turns a null ID into "null", so the key becomes "null.border" and nothing
    // throws.
    String id = String.valueOf(component.getUIClassID());

    // Only a trailing "UI" is removed; an ID of "Tab" stays "Tab" and gives "Tab.font".
    if (id.endsWith("UI"))
      id = id.substring(0, id.length() - 2);

    return id + suffix;
  }

  /**
   * A context of a color scheme alone, with no surroundings.
   */
  private static class SchemeContext extends PaintContextProxy
  {
    public SchemeContext(ColorScheme scheme)
    {
      _scheme = scheme;
    }

    public ColorScheme getColorScheme()
    {
      return _scheme;
    }

    /**
     * No surroundings, so the background default does not depend on the component's own
     * background.
     */
    public Color getSurroundingColor()
    {
      return null;
    }

    protected PaintContext getPaintContext()
    {
      // Null, because this proxy wraps no other context.
      return null;
    }

    private final ColorScheme _scheme;
  }
}
