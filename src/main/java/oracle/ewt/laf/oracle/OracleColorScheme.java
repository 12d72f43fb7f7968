/*
 * Turns one defining color into a nine-entry ramp of packed RGB ints and publishes ramp entries
 * into UIDefaults under color keys. The first constructor derives the ramp: white, four tints of
 * the defining hue at falling brightness, black, a text highlight and two pinstripe colors. The
 * second constructor takes a ready-made ramp. The initialize methods map each key to a ramp slot
 * written as "#n". _getColorRamp turns the ints into opaque Colors, and getColorMappingTable turns
 * them into a 256-entry gray-to-color table for ColorizingFilter; both results are cached on first
 * use. The top byte of each ramp int is read only by the mapping table, as the gray level that the
 * slot replaces.
 */
package oracle.ewt.laf.oracle;

import java.awt.Color;
import java.awt.image.ImageFilter;
import java.util.Locale;

import oracle.bali.share.collection.StringKey;
import oracle.ewt.ColorScheme;
import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.laf.basic.ColorizingFilter;

/**
 * Adds Oracle-specific color keys to those of ColorScheme; each key is a StringKey that the
 * initialize methods fill from a ramp slot.
 */
class OracleColorScheme extends ColorScheme
{
  // Specifies the color to paint full border
  public static final Object CONTROL_SHADOW_DARK                    =
    new StringKey("controlShadowDark");
  // Specifies the color to paint group box bg
  public static final Object GROUP_BOX                              =
    new StringKey("groupBox");
  // Specifies the color to paint group box text
  public static final Object GROUP_BOX_TEXT                         =
    new StringKey("groupBoxText");
  // Specifies very lightest background color (paint PIP)
  public static final Object CONTROL_SHADOW_VERY_LIGHT              =
    new StringKey("controlShadowVeryLight");
  // Specifies very darkest text color (paint PIP)
  public static final Object CONTROL_LT_HIGHLIGHT_VERY_DARK         =
    new StringKey("controlLtHighlightVeryDark");
  // Specifies table header text color
  public static final Object HEADER_TEXT                            =
    new StringKey("headerText");
  // Specifies table header bg color
  public static final Object HEADER                                 =
    new StringKey("header");
  public static final Object GRID_TEXT                              =
    new StringKey("gridText");
  // Specifies table gridline color
  public static final Object GRID                                   =
    new StringKey("grid");
  /**
   * Thumb highlight color: slot #0 in initializeLightColors, #1 in initializeDarkColors.
   */
  public static final Object THUMB_HIGHLIGHT                        =
    new StringKey("thumbHighlight");
  /**
   * Thumb shadow color: slot #2 in initializeLightColors, #3 in initializeDarkColors.
   */
  public static final Object THUMB_SHADOW                           =
    new StringKey("thumbShadow");

  /**
   * Only the hue and saturation of definingColor are kept, and its brightness is replaced by fixed
   * steps, so getDefiningColor returns the slot-2 tint rather than this argument.
   */
  public OracleColorScheme(String name, String description,
                           Color definingColor,
                           Color primaryTextHighlight,
                           boolean isCustomImageFilter,
                           int index)
  {
    int r = definingColor.getRed();
    int g = definingColor.getGreen();
    int b = definingColor.getBlue();
    float[] hsb = Color.RGBtoHSB(r, g, b, null);
    float hue = hsb[0];
    float sat = hsb[1];
    // Brightness for slot 1; each loop pass lowers it by 0.2, giving about 0.8, 0.6, 0.4 and 0.2
    // for slots 1 to 4.
    float val = 0.8f;
    // The top byte is the gray level that the slot replaces in getColorMappingTable, not
    // transparency: 204 for slot 1, then 153, 102 and 51. Shifting 204 into the top byte makes the
    // int negative, but only its bits are used.
    int alpha = 204 << 24;
    int[] colorRamp = new int[_NUM_COLORS]; // 2 extremes, 4 lo/hi cont
    // Slot 0 is white with level byte 255, so gray 255 maps to white.
    colorRamp[0] = 255 << 24 | 255 << 16 | 255 << 8 | 255;

    for(int i = 1; i < 5; i++)
    {
      // The mask drops the alpha that HSBtoRGB sets and ORs in this slot's level byte.
      colorRamp[i] = 0x00FFFFFF & Color.HSBtoRGB(hue, sat, val) | alpha;
      val -= 0.2f;
      alpha -= (51 << 24);
    }

    // Make control shadow consistent
    if (isCustomImageFilter)
    {
      // Slot 1 becomes neutral gray 204 and keeps level byte 204, so its mapping threshold does
      // not change.
      colorRamp[1] = 204 << 24 | 204 << 16 | 204 << 8 | 204;
    }

    // Black with level byte 0, so it replaces gray 0 in the mapping table.
    colorRamp[5] = 0;  // hard coded black
    colorRamp[6] = primaryTextHighlight.getRGB();
    // For a gray defining color (equal channels) slots 7 and 8 get fixed colors; rotating equal
    // channels would only give another gray.
    if (r == g && g == b)
    {
      colorRamp[7] = 223 << 16 | 248 << 8 | 239;
      colorRamp[8] = 178 << 16 | 238 << 8 | 215;
    }
    else
    {
      // Each channel is rotated, halved and raised by 128: red comes from green, green from blue
      // and blue from red, and slot 8 rotates the other way. For example, (100,150,200) gives slot
      // 7 = (203,228,178) and slot 8 = (228,178,203), with level byte 0.
      colorRamp[7] = (g << 15) + (128 << 16) | (b << 7) + (128 << 8) | (r >> 1) + 128;
      colorRamp[8] = (b << 15) + (128 << 16) | (r << 7) + (128 << 8) | (g >> 1) + 128;
    }
    _init(name, description, colorRamp, index);
  }

  /**
   * The ramp array is kept without copying, and its top bytes act as mapping thresholds just as in
   * a derived ramp.
   */
  public OracleColorScheme(String name, String description, int[] ramp,
                           int colorSchemeIndex)
  {
    _init(name, description, ramp, colorSchemeIndex);
  }
  
  public String getName()
  {
    return _name;
  }
  
  public String getDisplayName(Locale locale)
  {
    return getName();
  }

  public String getDescription(Locale locale)
  {
    return _description;
  }
  
  /**
   * Returns slot 2, which in a derived ramp is the tint at brightness 0.6.
   */
  public final Color getDefiningColor()
  {
    return _getColorRamp()[_DEFINING_INDEX];
  }

  /**
   * Each call creates a new filter, but all of them share the cached mapping table.
   */
  public ImageFilter createColorizingFilter()
  {
    return new ColorizingFilter(getColorMappingTable());
  }

  public int getSchemeIndex()
  {
    return _schemeIndex;
  }
  
  /**
   * Values are "#n" ramp slots that _initializeColors parses. The puts after it copy
   * NORMAL_INTENSITY, so they must come after _initializeColors, which sets that key to slot 2.
   */
  public void initializeCommonColors(UIDefaults dd)
  {
    Object values[] =
    {
      LookAndFeel.ACTIVE_CAPTION,           "#4",
      LookAndFeel.ACTIVE_CAPTION_TEXT,      "#0",
      LookAndFeel.ACTIVE_CAPTION_BORDER,    "#1",
      LookAndFeel.INACTIVE_CAPTION,         "#2",
      LookAndFeel.INACTIVE_CAPTION_TEXT,    "#1",
      LookAndFeel.WINDOW,                   "#3",
      LookAndFeel.DIALOG,                   "#1",
      LookAndFeel.WINDOW_TEXT,              "#5",
      LookAndFeel.MENU,                     "#1",
      LookAndFeel.TEXT,                     "#0",
      LookAndFeel.TEXT_TEXT,                "#5",
      LookAndFeel.TEXT_HIGHLIGHT,           "#6",
      LookAndFeel.TEXT_HIGHLIGHT_TEXT,      "#0",
      LookAndFeel.TEXT_INACTIVE_TEXT,       "#3",
      LookAndFeel.CONTROL,                  "#1",
      LookAndFeel.SCROLLBAR,                "#2",
      LookAndFeel.INFO_TEXT,                "#5",
      LookAndFeel.SECONDARY_TEXT_HIGHLIGHT, "#3",
      LookAndFeel.PINSTRIPE3,               "#7",
      LookAndFeel.PINSTRIPE4,               "#8",
      LookAndFeel.LIGHT_INTENSITY,          "#1",
      LookAndFeel.CONTROL_INACTIVE,         "#1",
      LookAndFeel.NORMAL_INTENSITY,         "#2",
      LookAndFeel.DARK_INTENSITY,           "#3",
      LookAndFeel.VERY_DARK_INTENSITY,      "#4",
      LookAndFeel.LIGHT_LOOK,               "#1",
      LookAndFeel.DARK_LOOK,                "#3",
      LookAndFeel.VERY_DARK_LOOK,           "#4",
      GRID,                                 "#0",
      HEADER,                               "#1",
    };
    _initializeColors(dd, values);
    
    // gray desktop
    dd.put(LookAndFeel.DESKTOP, new Color((0x66) << 16 |
                                          (0x66) << 8  |
                                          (0x66)));

    // -----
    // Add in any new defaults we created, such as Tab Bar stuff
    // -----

    dd.put("Window.lightGrippy", dd.get(LookAndFeel.NORMAL_INTENSITY));

    dd.put("TabBar.unselectedBorderColor",
           dd.get(LookAndFeel.NORMAL_INTENSITY));
  }

  /**
   * Light variant: text keys use black slot 5, and shading keys use the lighter slots.
   */
  public void initializeLightColors(UIDefaults dd)
  {
    Object[] arr =
    {
      // Shared with LookAndFeel
      LookAndFeel.CONTROL_TEXT,          "#5",
      // Specific to Oracle
      GROUP_BOX_TEXT,                    "#5",
      HEADER_TEXT,                       "#5",
      // Shared with LookAndFeel
      LookAndFeel.CONTROL_HIGHLIGHT,     "#1",
      LookAndFeel.CONTROL_LT_HIGHLIGHT,  "#0",
      // Specific to Oracle
      THUMB_HIGHLIGHT,                   "#0",
      // Shared with LookAndFeel
      LookAndFeel.CONTROL_SHADOW,        "#2",
      // Specific to Oracle
      THUMB_SHADOW,                      "#2",
      // Shared with LookAndFeel
      LookAndFeel.CONTROL_DK_SHADOW,           "#3",
      LookAndFeel.CONTROL_INACTIVE_TEXT,      "#3",
      // Specific to Oracle
      CONTROL_SHADOW_DARK,           "#2",
      GROUP_BOX,                     "#2",
      CONTROL_SHADOW_VERY_LIGHT,     "#2",
      CONTROL_LT_HIGHLIGHT_VERY_DARK,  "#0",
    };
    _initializeColors(dd, arr);
  }
  
  /**
   * Uses the same keys as initializeLightColors. Text keys move to white slot 0, most shading keys
   * move one or two slots darker, and CONTROL_SHADOW_VERY_LIGHT moves to slot 0.
   */
  public void initializeDarkColors(UIDefaults dd)
  {
    Object[] arr =
    {
      // Shared with LookAndFeel
      LookAndFeel.CONTROL_TEXT,          "#0",
      // Specific to Oracle
      GROUP_BOX_TEXT,                    "#0",
      HEADER_TEXT,                       "#0",
      // Shared with LookAndFeel
      LookAndFeel.CONTROL_HIGHLIGHT,     "#2",
      LookAndFeel.CONTROL_LT_HIGHLIGHT,  "#1",
      // Specific to Oracle
      THUMB_HIGHLIGHT,                   "#1",
      // Shared with LookAndFeel
      LookAndFeel.CONTROL_SHADOW,        "#3",
      // Specific to Oracle
      THUMB_SHADOW,                      "#3",
      // Shared with LookAndFeel
      LookAndFeel.CONTROL_DK_SHADOW,           "#4",  // Very dark back/fore
      LookAndFeel.CONTROL_INACTIVE_TEXT,      "#4",
      // Specific to Oracle
      CONTROL_SHADOW_DARK,           "#4",
      GROUP_BOX,                     "#4",
      CONTROL_SHADOW_VERY_LIGHT,     "#0",
      CONTROL_LT_HIGHLIGHT_VERY_DARK,  "#2",
    };
    _initializeColors(dd, arr);
  }
  
  public String toString()
  {
    return super.toString() + " " + getName();
  }

  //package private setter for the int ramp
  void __setIntRamp( int[] colorRamp )
  {
    // _getColorRamp and getColorMappingTable read _intRamp only while their cached results are
    // still null.
    _intRamp = colorRamp;
  }

  /**
   * Length of a derived ramp: slots 0 to 8.
   */
  private static final int _NUM_COLORS = 9;
  private static final int _DEFINING_INDEX = 2;

  /**
   * colors alternates a key and a slot string. Integer.decode reads "#n" as hex, so "#4" selects
   * slot 4. A string that does not parse leaves the key black.
   */
  private void _initializeColors(UIDefaults dd, Object[] colors)
  {
    Color[] colorRamp = _getColorRamp();
    for (int i = 0; i < colors.length; i += 2)
    {
      Color uiColor = Color.black;
      try
      {
        uiColor = colorRamp[Integer.decode((String)colors[i + 1])
                            .intValue()];
      }
      catch (NumberFormatException nfe) { /* keep black */ }
      dd.put(colors[i], uiColor);
    }
  }

  /**
   * Walks gray levels from 255 down to 0. A level equal to the next slot's top byte gets that
   * slot's color, and the walk then moves on to the following slot; every other level stays its
   * own opaque gray. Slot level bytes must therefore descend in ramp order, or later slots are
   * never reached. With a derived ramp, levels 255, 204, 153, 102, 51 and 0 become slots 0 to 5,
   * and level 200 stays (200,200,200).
   */
  protected int[] getColorMappingTable()
  {
    if (_mappingTable == null)
    {
      int[] tbl = new int[256];
      for (int i=255, j=0, thresh = _intRamp[j] >> 24 & 0xFF;
           i >= 0; i--)
      {
        if (i == thresh)
        {
          tbl[i] = (0xFF << 24) | _intRamp[j++];
          thresh = _intRamp[j] >> 24 & 0xFF;
        }
        else
        {
          tbl[i] = (0xFF << 24) | (i << 16) | (i << 8) | i;
        }
      }
      _mappingTable = tbl;
    }
    return _mappingTable;
  }

  // Generates a colorRamp from the intRamp 
  private Color[] _getColorRamp()
  {
    // Built only once. Color(int) ignores the top byte, so level bytes never reach these colors.
    if (_colorRamp == null)
    {
      int[] intRamp = _intRamp;
      int rampLength = intRamp.length;
      Color[] colorRamp = new Color[rampLength];

      for (int i = 0; i < rampLength; i++)
      {
        colorRamp[i] = new Color(0xFF << 24 | intRamp[i]);
      }

      _colorRamp = colorRamp;
    }
      
    return _colorRamp;
  }

  private void _init(String name, String description,
                     int[] colorRamp, int colorSchemeIndex)
  {
    _name = name;
    _description = description;
    _intRamp = colorRamp;
    _schemeIndex = colorSchemeIndex;
  }

  private String _name;
  private String _description;
  private int[] _intRamp;
  /**
   * Built lazily from _intRamp by _getColorRamp.
   */
  private Color[] _colorRamp;
  /**
   * Built lazily by getColorMappingTable.
   */
  private int[] _mappingTable;
  private int _schemeIndex;
}
