package oracle.ewt.laf.oracle;

import oracle.ewt.UIDefaults;
import oracle.ewt.graphics.ImageStrip;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.ImageSetPainter;

/**
 * Check boxes of the Oracle look and feel: the box comes from the scheme's "checkboxStrip" image,
 * one frame per combination of the disabled, armed, inactive and checked states.
 */
public class OracleCheckBoxUI extends OracleToggleButtonUI
{
  public OracleCheckBoxUI(LWComponent component)
  {
    super(component);
  }

  /**
   * Factory for the check box defaults: "checkboxSet" cuts the strip into its frames,
   * "CheckBoxPainter" paints the frame of the state, and "CheckBoxComponentPainter" adds the image
   * and label. Any other key gives null.
   */
  public static Object instantiate(UIDefaults defaults, Object key,
                                   String clientKey)
  {
    // key must not be null, since equals is called on it. "CheckBoxPainter" reads "checkboxSet"
    // back from the defaults, so both keys must resolve here.
    if (key.equals("checkboxSet"))
      return new ImageStrip(defaults.getImage("checkboxStrip"),
                            IMAGESTRIP_MASK);
    else if (key.equals("CheckBoxPainter"))
      return new ImageSetPainter(defaults.getImageSet("checkboxSet"));
    else if (key.equals("CheckBoxComponentPainter"))
      return createComponentPainter(defaults.getPainter("CheckBoxPainter"));

    return null;
  }

  /**
   * This must stay equal to a key instantiate recognizes, or the lookup gives null.
   */
  protected String getPainterKeyName()
  {
    return "CheckBoxPainter";
  }

  protected String getComponentPainterKeyName()
  {
    return "CheckBoxComponentPainter";
  }
}
