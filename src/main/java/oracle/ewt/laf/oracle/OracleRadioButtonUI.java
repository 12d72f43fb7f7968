package oracle.ewt.laf.oracle;

import oracle.ewt.UIDefaults;
import oracle.ewt.graphics.ImageStrip;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.ImageSetPainter;

/**
 * Radio buttons of the Oracle look and feel: the box comes from the scheme's "radioButtonStrip" image,
 * one frame per combination of the disabled, armed, inactive and selected states.
 */
public class OracleRadioButtonUI extends OracleToggleButtonUI
{
  public OracleRadioButtonUI(LWComponent component)
  {
    super(component);
  }

  /**
   * Factory for the radio button defaults: "radioButtonSet" cuts the strip into its frames,
   * "RadioButtonPainter" paints the frame of the state, and "RadioButtonComponentPainter" adds the image
   * and label. Any other key gives null.
   */
  public static Object instantiate(UIDefaults defaults, Object key,
                                   String clientKey)
  {
    // key must be non-null, because equals is called on it.
    if (key.equals("radioButtonSet"))
      return new ImageStrip(defaults.getImage("radioButtonStrip"),
                            IMAGESTRIP_MASK);
    else if (key.equals("RadioButtonPainter"))
      return new ImageSetPainter(defaults.getImageSet("radioButtonSet"));
    else if (key.equals("RadioButtonComponentPainter"))
      return createComponentPainter(defaults.getPainter("RadioButtonPainter"));

    return null;
  }

  /**
   * These names must match keys that instantiate answers.
   */
  protected String getPainterKeyName()
  {
    return "RadioButtonPainter";
  }

  protected String getComponentPainterKeyName()
  {
    return "RadioButtonComponentPainter";
  }
}
