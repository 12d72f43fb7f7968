/*
 * Supplies a browser-style color scheme: the constructors register the scheme under a name and
 * install a nine-entry integer ramp, and initializeCommonColors fills a UIDefaults table with
 * colors keyed by LookAndFeel constants, OracleColorScheme constants and plain string keys.
 * initializeLightColors registers image instantiators for the checkbox and radio strips, and
 * initializeDarkColors adds nothing. createColorizingFilter returns a nested filter that turns
 * pixels with a low blue byte into one fixed gray and passes the rest to ColorizingFilter.
 * getSandColor feeds both the table and the ramp, so an override changes both.
 */
package oracle.ewt.laf.oracle;

import java.awt.Color;
import java.awt.image.ImageFilter;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.laf.basic.ColorizingFilter;
import oracle.ewt.laf.basic.StringInstantiator;

class OracleBrowserColorScheme extends OracleColorScheme
{
  public
  OracleBrowserColorScheme(
    int existingScheme
    )
  {
    // Fixes the scheme name and description, so callers only choose which existing scheme to build
    // on.
    this("BLAF", "Oracle Browser Color Scheme", existingScheme);
  }

  protected
  OracleBrowserColorScheme(
    String name,
    String description,
    int    existingScheme
    )
  {
    super(name,description, null, existingScheme);
    // The ramp is built only after super returns because _createColorRamp is an instance method
    // that calls the overridable getSandColor. An override therefore runs during construction and
    // must not rely on fields of its own subclass.
    __setIntRamp(_createColorRamp());
  }

  public void initializeCommonColors(UIDefaults table)
  {    
    // Read once here so that INACTIVE_CAPTION_TEXT, DIALOG, WINDOW, CONTROL and the other sand
    // entries all share one Color instance.
    int sandColor = getSandColor();
    Color colSand              = new Color(sandColor);
    // Color(int) keeps only the low 24 bits as RGB and makes the color opaque, so the sign bits of
    // these negative literals land in the ignored alpha byte.
    Color colVeryLight         = new Color(-52);
    Color colLight             = new Color(-2959184);
    Color colMed               = new Color(-6710938);
    Color colVeryDarkBlue      = new Color(-16764058);
    Color colActiveCaption     = new Color(-13408615);
    Color colInactiveCaption   = new Color(-10053172);
    Color colDesktop           = new Color(-6697729);
    Color white                = Color.white;
    Color black                = Color.black;

    table.put(LookAndFeel.ACTIVE_CAPTION, colActiveCaption);
    table.put(LookAndFeel.ACTIVE_CAPTION_TEXT, white);
    table.put(LookAndFeel.INACTIVE_CAPTION_BORDER, black); 
    table.put(LookAndFeel.INFO, Color.yellow);
    // Only the two pinstripe entries depend on the high-color flag, and each branch sets both
    // keys.
    if (OracleLookAndFeel.__USE_HIGH_COLOR)
    {
      table.put(LookAndFeel.PINSTRIPE3, new Color(0xDFEAF7));
      table.put(LookAndFeel.PINSTRIPE4, new Color(0xB4CFEC));
    }
    else
    {
      table.put(LookAndFeel.PINSTRIPE3, new Color(0x99CCFF));
      table.put(LookAndFeel.PINSTRIPE4, new Color(0x6699FF));
    }

    table.put(LookAndFeel.ACTIVE_CAPTION_BORDER, colMed);
    table.put(LookAndFeel.INACTIVE_CAPTION, colInactiveCaption);
    table.put(LookAndFeel.INACTIVE_CAPTION_TEXT, colSand);
    table.put(LookAndFeel.DIALOG, colSand);
    table.put(LookAndFeel.WINDOW, colSand);
    table.put(LookAndFeel.WINDOW_TEXT, black);
    table.put(LookAndFeel.MENU, white);
    table.put(LookAndFeel.MENU_TEXT, black);
    table.put(LookAndFeel.TEXT, white);
    table.put(LookAndFeel.TEXT_TEXT, black);
    table.put(LookAndFeel.TEXT_HIGHLIGHT, new Color(0xff)); 
    table.put(LookAndFeel.TEXT_HIGHLIGHT_TEXT, white);
    table.put(LookAndFeel.TEXT_INACTIVE_TEXT, colMed);
    table.put(LookAndFeel.CONTROL, colSand);
    table.put(LookAndFeel.CONTROL_TEXT, black);
    
    table.put(LookAndFeel.CONTROL_LT_HIGHLIGHT, colSand);
    
    // OracleButtonPainter reads NORMAL_INTENSITY as its colorNormal and CONTROL_SHADOW as its
    // flat-bottom color.
    table.put(LookAndFeel.NORMAL_INTENSITY, colLight);
    // Use for button shadows!
    table.put(LookAndFeel.CONTROL_SHADOW, colLight);
    table.put(LookAndFeel.CONTROL_DK_SHADOW, colMed); 

    // OracleButtonPainter uses this key for every border color of a disabled button.
    table.put(OracleColorScheme.CONTROL_SHADOW_DARK, colLight);

    // Color(int) drops the 0xcc high byte, so this color is opaque. It is reused as the
    // Button.lightBorder value below.
    Color darkIntensity = new Color(0xcc808080);
    table.put(LookAndFeel.DARK_INTENSITY, darkIntensity);
    table.put(LookAndFeel.CONTROL_HIGHLIGHT, colLight);
    table.put(OracleColorScheme.CONTROL_SHADOW_VERY_LIGHT, colSand);
    table.put(OracleColorScheme.CONTROL_LT_HIGHLIGHT_VERY_DARK, black);
    
    table.put(LookAndFeel.SCROLLBAR, colLight);
    table.put(LookAndFeel.INFO_TEXT,   black);

    table.put(LookAndFeel.CONTROL_INACTIVE_TEXT,       colMed);
    table.put(LookAndFeel.SECONDARY_TEXT_HIGHLIGHT,    colLight);
    table.put(LookAndFeel.LIGHT_INTENSITY,           colSand);
    table.put(LookAndFeel.VERY_DARK_INTENSITY,         colMed);
    table.put(LookAndFeel.LIGHT_LOOK,                colLight);
    table.put(LookAndFeel.DARK_LOOK,                   colMed);
    table.put(LookAndFeel.VERY_DARK_LOOK,              colMed);
    
    table.put(LookAndFeel.DESKTOP,white);

    // As with darkIntensity, the high byte of the literal is ignored and the fill is opaque.
    Color buttonFill = new Color(0xCCE3E3CC);
    
    table.put("ToolBar.background", colSand);
    table.put("MenuBar.background", white);
    table.put("StatusBar.background", colSand);
    table.put("Button.background", buttonFill);
    table.put("ChoiceButton.background", colSand);
    table.put("TabBar.itemBackground", colLight);
    table.put(OracleColorScheme.GROUP_BOX,
              colActiveCaption);
    
    table.put("TabPanel.lightBorderColor", colActiveCaption);
    table.put("TabPanel.cornerColor", white);
    table.put("TabPanel.darkBorderColor", colActiveCaption);
    table.put("TabPanel.normal", colActiveCaption);
    table.put("TabPanel.itemBackground", colSand);

    // OracleButtonPainter uses Button.lightBorder for the inner top-left border and
    // Button.darkBorder for the lower-right border of an unfocused button that is not pressed.
    table.put("Button.lightBorder", darkIntensity);
    table.put("Button.darkBorder", black);
    
    table.put("TabBar.selectedItemBackground", colActiveCaption);
    table.put("TabBar.selectedItemForeground", white);    
    table.put("TabBar.inactiveSelectedItemBackground", colInactiveCaption);
    table.put("TabBar.unselectedBorderColor", colLight);
    table.put("Window.lightGrippy", colLight);

    table.put(OracleColorScheme.GRID,
              colSand);
    table.put(OracleColorScheme.HEADER, colLight);
    table.put(OracleColorScheme.HEADER_TEXT, colActiveCaption);

    table.put(LookAndFeel.CONTROL_INACTIVE, colSand);
    table.put(OracleColorScheme.GROUP_BOX_TEXT, black);

    table.put(OracleColorScheme.THUMB_SHADOW, 
              colMed);

    table.put(OracleColorScheme.THUMB_HIGHLIGHT, 
              white);

  }

  public ImageFilter createColorizingFilter()
  {
    // The mapping table comes from the inherited getColorMappingTable. The scheme itself is handed
    // to the filter as well.
    return new Filter(this,getColorMappingTable());
  }

  public void initializeLightColors(UIDefaults table)
  {
    // Each entry joins this prefix and a GIF file name into one string for StringInstantiator,
    // with false as the second argument. OracleCheckboxMenuItemUI builds its painters from the
    // "checkboxStrip" key.
    String prefix = "oracle.ewt.laf.oracle.OracleUIUtils#imageInst|";
    
    table.put("checkboxStrip", 
              new StringInstantiator(prefix + "browserCheckboxStrip.gif",
                                     false));
    

    table.put("radioButtonStrip", 
              new StringInstantiator(prefix + "browserRadioButtonStrip.gif",
                                      false));
  }


  /**
   * Declared final and left empty, so no subclass can add dark colors through this hook.
   */
  public final void initializeDarkColors(UIDefaults table)
  {
    // Nothing
  }

  protected int getSandColor()
  {
    // The high byte matters only in the ramp, where the int is stored whole. Color(int) in
    // initializeCommonColors ignores it.
    return 0xCCF7F7E7;
  }

  private int[] _createColorRamp()
  {
    // Nine slots: index 0 holds all bits set, index 1 holds the sand value, 2 and 3 share the same
    // low 24 bits but differ in the high byte, and 5 through 8 are literals whose high byte is
    // zero.
    int[]  ramp = new int[9];
    int brightened = 0x99D2D8B0;
    int darkened = 0x66D2D8B0;

    ramp[0] = 0xFFFFFFFF;
    ramp[1] = getSandColor();
    ramp[2] = brightened;
    ramp[3] = darkened;
    ramp[4] = 0x33999966;
    ramp[5] = 0x0;
    ramp[6] = 0xff;
    ramp[7] = 0x33ccff;
    ramp[8] = 0x99ff;

    return ramp; 
  }

  private static class Filter extends ColorizingFilter
  {
    public
    Filter(
      OracleBrowserColorScheme scheme,
      int[]          colorRamp
      )
    {
      super(colorRamp);
      mScheme = scheme;
    }

    public int filterRGB(
      int    x,
      int    y,
      int    rgb )
    {
      // With the default RGB color model the low byte of rgb is blue. Any pixel with blue below
      // 0x80 becomes opaque 0x666666 whatever its position or original alpha; for example,
      // 0xff20407f has low byte 127 and turns gray. Pixels with blue of 128 or more go to
      // ColorizingFilter.
      if ((rgb & 0xff) < 0x80)
      {
        return 0xff666666;
      }

      return super.filterRGB(x, y, rgb);
    }

    private final OracleBrowserColorScheme mScheme;
  }
}
