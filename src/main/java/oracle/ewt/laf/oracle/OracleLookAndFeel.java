/*
 * Supplies the UIDefaults tables for this look and feel, built lazily and cached in static arrays
 * by color scheme and by light or dark background. getDefaults turns a paint context into a slot
 * number: twice the scheme's index, plus one when the surrounding color's luminance lies in the
 * dark band. _getIndexedDefaults then builds that slot on first use. Each slot is a
 * MultiUIDefaults that layers a per-scheme table and a per-luminance table over one table shared
 * by every scheme. Most entries are StringInstantiator strings that name a class in this package
 * or an OracleUIUtils method with an argument. The default color scheme and all caches are static,
 * so every instance of the class shares them.
 */
package oracle.ewt.laf.oracle;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.image.ImageFilter;
import java.awt.image.IndexColorModel;
import java.io.Serializable;
import java.util.Locale;

import oracle.ewt.ColorScheme;
import oracle.ewt.HashTableDefaults;
import oracle.ewt.LookAndFeel;
import oracle.ewt.MultiUIDefaults;
import oracle.ewt.UIDefaults;
import oracle.ewt.graphics.ColorUtils;
import oracle.ewt.graphics.NullImageFilter;
import oracle.ewt.graphics.SynthesizingImageSet;
import oracle.ewt.laf.basic.BasicLookAndFeel;
import oracle.ewt.laf.basic.DisabledBGPainter;
import oracle.ewt.laf.basic.PerComponentUIInstantiator;
import oracle.ewt.laf.basic.SingletonUIInstantiator;
import oracle.ewt.laf.basic.StringInstantiator;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.FGBGColorChange;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.painter.NullPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.StatusBarUI;
import oracle.ewt.plaf.TextUI;
import oracle.ewt.plaf.ToolBarUI;

/**
 * Extends BasicLookAndFeel with the group-box painter, nine color schemes and the
 * scheme-and-luminance keyed defaults below; nothing is stored per instance.
 */
public class OracleLookAndFeel
  extends BasicLookAndFeel
  implements Serializable
{
  public String getName()
  {
    return "Oracle";
  }

  /**
   * Returns the same English text for every locale; the locale parameter is not read, and
   * getDescription below behaves the same way.
   */
  public String getDisplayName(Locale locale)
  {
    return "Oracle Look and Feel";
  }

  public String getDescription(Locale locale)
  {
    return "The Oracle Look and Feel";
  }

  /**
   * Always false, whatever the platform the code runs on.
   */
  public boolean isNativeLookAndFeel()
  {
    return false;
  }

  /**
   * Wraps the given painter and label painter in an OracleGroupBoxPainter; isGroupBoxPainter and
   * getGroupBoxTitle recognize and read back only painters of that class.
   */
  public BorderPainter createGroupBoxPainter(Painter painter,
                                             Painter labelPainter)
  {
    return new OracleGroupBoxPainter(painter, labelPainter);
  }

  public boolean isGroupBoxPainter(BorderPainter border)
  {
    return (border instanceof OracleGroupBoxPainter);
  }

  /**
   * Returns null for any border that is not an OracleGroupBoxPainter, including a null border,
   * because instanceof is false for null. Otherwise the title comes from the stored label painter
   * through the inherited getGroupBoxTitleFromLabelPainter.
   */
  public String getGroupBoxTitle(BorderPainter border)
  {
    if (!isGroupBoxPainter(border))
      return null;

    Painter labelPainter = ((OracleGroupBoxPainter)border).getLabelPainter();
    return getGroupBoxTitleFromLabelPainter(labelPainter);
  }

  // The dark defaults are used when the surrounding color's luminance
  // falls in the dark, but not really dark, range.
  static boolean __isDarkDefaults(PaintContext context)
  {
    // A null context or a null surrounding color counts as light. Example: luminance 100 is at
    // most 139 and above 51, so it is dark; 30 is at or below 51 and 200 is above 139, so both of
    // those count as light and keep the even slot.
    if (context != null) {
      Color c = context.getSurroundingColor();
      if (c != null) {
        int luminance = ColorUtils.getApproximateLuminance(c);
        if ((luminance <= _DARK_LUMINANCE) &&
            (luminance > _REALLY_DARK_LUMINANCE))
          return true;
      }
    }
    return false;
  }

  /**
   * Example: a null context falls back to the default scheme, which starts as the entry built with
   * 6, giving slot 12 and keeping it because __isDarkDefaults is false for null. A scheme whose
   * getSchemeIndex() is 2, over a surrounding color of luminance 100, gives 2 * 2 + 1 = 5.
   */
  public UIDefaults getDefaults(PaintContext context)
  {
    int index = _getSchemeIndex(context);
    if (__isDarkDefaults(context))
      index++;

    return _getIndexedDefaults(index);
  }

  /**
   * A null scheme falls back to the current default scheme, so callers still get a filter when
   * they have no scheme.
   */
  static ImageFilter createColorizingFilter(ColorScheme scheme)
  {
    if (scheme == null)
      return _sDefaultScheme.createColorizingFilter();
    else
      return scheme.createColorizingFilter();
  }

  public ColorScheme getDefaultColorScheme()
  {
    return _sDefaultScheme;
  }

  /**
   * A non-Oracle scheme is first passed through the inherited getColorScheme, and the cast then
   * requires that result to be an OracleColorScheme. Cached slots are not cleared; later lookups
   * with no scheme simply resolve to the slots of the new default's index.
   */
  public void setDefaultColorScheme(ColorScheme scheme)
  {
    if (!(scheme instanceof OracleColorScheme))
      scheme = getColorScheme(scheme);

    _sDefaultScheme = ((OracleColorScheme)scheme);
  }

  /**
   * Only OracleColorScheme instances count as compatible, which matches the casts in
   * _getSchemeIndex and setDefaultColorScheme.
   */
  protected boolean isCompatibleColorScheme(ColorScheme scheme)
  {
    return (scheme instanceof OracleColorScheme);
  }

  /**
   * Returns the static array itself rather than a copy, in the same order as the scheme positions
   * used by _getIndexedDefaults.
   */
  protected ColorScheme[] getReadOnlyColorSchemes()
  {
    return _sAvailableSchemes;
  }

  /// Private section

  //
  // Constants section
  //

  private static final String _PACKAGE_NAME =
    "oracle.ewt.laf.oracle.";

  /**
   * Fully qualified name built from the package prefix; the three instantiator prefixes below
   * start with it.
   */
  private static final String _UIUTILS_NAME =
    _PACKAGE_NAME + "OracleUIUtils";

  /**
   * Prefixes for StringInstantiator strings: class name, '#', method name and '|', followed by an
   * argument. Example: _DEF_IMAGE_INSTANT + "stop.gif" gives
   * "oracle.ewt.laf.oracle.OracleUIUtils#imageInst|stop.gif".
   */
  private static final String _DEF_IMAGE_INSTANT =
    _UIUTILS_NAME + "#imageInst|";

  private static final String _DEF_CIMAGE_INSTANT =
    _UIUTILS_NAME + "#cImageInst|";
    
  /**
   * Used with nothing after the '|', as the string for the disabling image filter entry.
   */
  private static final String _DEF_IMAGEFILTER_INSTANT =
    _UIUTILS_NAME + "#imageFilterInst|";

  // Luminance indicates darkness or lightness, going from 0 (dark) to
  // 255 (light).  These tuning values tweak the decision point between
  // the ColorScheme-specific UIDefaults used when the background is dark,
  // and those used when the background is light.

  private static final int _REALLY_DARK_LUMINANCE = 51;
  /**
   * Together with _REALLY_DARK_LUMINANCE this bounds the dark band tested in __isDarkDefaults:
   * above 51 and at most 139. Values at or below 51 fall back to the light variant, like values
   * above 139.
   */
  private static final int _DARK_LUMINANCE        = 139;
  private static final int _LIGHT_LUMINANCE       = 204;

  /**
   * Position of the Titanium entry in _sAvailableSchemes; that entry is the initial default
   * scheme.
   */
  private static final int _DEFAULT_SCHEME_INDEX = 6;

  /**
   * Evaluated once when the class loads: true when the default toolkit's color model is not an
   * IndexColorModel, meaning it is not palette based. It chooses between the two int arrays of
   * each built-in scheme and between the two pinstripe colors in _initCommonFixedDefaults.
   */
  static final boolean __USE_HIGH_COLOR =
    !(Toolkit.getDefaultToolkit().getColorModel() instanceof IndexColorModel);


  //
  // Static data section
  //

  private static UIDefaults _sCommonDefaults;

  /**
   * Nine schemes; the trailing integer passed to each constructor runs 0 through 8 in array order.
   * _getIndexedDefaults finds a scheme by array position index / 2, while _getSchemeIndex uses
   * getSchemeIndex(), so inserting or reordering entries needs both to stay in step. The System
   * entry is built from SystemColor.control and SystemColor.textHighlight instead of a fixed
   * array.
   */
  private static final OracleColorScheme _sAvailableSchemes[] =
  {
    new OracleColorScheme("Blue",     // NOI18N
                          "Oracle Blue Color Scheme", // NOI18N
                          __USE_HIGH_COLOR ?
                          new int[] {-1, -858993460, -1718246217,
                                     1717532051, 858339404, 0,
                                     255, 14674679, 11849708} :
                          new int[] {-1, -858993460, -1721329204,
                                     1714644633, 855638067, 0,
                                     255, 10079487, 6724095},
                          0),
    new OracleColorScheme("Khaki",    // NOI18N
                          "Oracle Khaki Color Scheme", // NOI18N
                          __USE_HIGH_COLOR ?
                          new int[] {-1, -858993460, -1716210791,
                                     1720552570, 860634894, 0,
                                     255, 16316383, 15657906} :
                          new int[] {-1, -858993460, -1714631527,
                                     1721342310, 862348800, 0,
                                     255, 13421721, 13421568},
                          1),
    new OracleColorScheme("Olive",    // NOI18N
                          "Oracle Green Color Scheme", // NOI18N
                          __USE_HIGH_COLOR ?
                          new int[] {-1, -858993460, -1717130082,
                                     1718317666, 859981372, 0,
                                     255, 15661279, 14020274} :
                          new int[] {-1, -858993460, -1717986970,
                                     1717986867, 855651072, 0,
                                     255, 13421721, 10066176},
                          2),
    new OracleColorScheme("Purple",   // NOI18N
                          "Oracle Purple Color Scheme", // NOI18N
                          __USE_HIGH_COLOR ?
                          new int[] {-1, -858993460, -1716145981,
                                     1719169422, 859057482, 0,
                                     255, 15065080, 12628718} :
                          new int[] {-1, -858993460, -1717986868,
                                     1717986969, 858980403, 0,
                                     255, 13421823, 10066431},
                          3),
    new OracleColorScheme("Red",      // NOI18N
                          "Oracle Red Color Scheme", // NOI18N
                          __USE_HIGH_COLOR ?
                          new int[] {-1, -858993460, -1714770265,
                                     1721598072, 860629799, 0,
                                     255, 16311775, 15646898} :
                          new int[] {-1, -858993460, -1714644583,
                                     1721329254, 862322688, 0,
                                     255, 16764108, 16751001},
                          4),
    new OracleColorScheme("Teal",     // NOI18N
                          "Oracle Teal Color Scheme", // NOI18N
                          __USE_HIGH_COLOR ?
                          new int[] {-1, -858993460, -1720141126,
                                     1718783887, 859196492, 0,
                                     255, 14678255, 11726551} :
                          new int[] {-1, -858993460, -1721329255,
                                     1714644582, 855651123, 0,
                                     255, 10092543, 52428},
                          5),
    new OracleColorScheme("Titanium", // NOI18N
                          "Oracle Titanium Color Scheme", // NOI18N
                          __USE_HIGH_COLOR ?
                          new int[] { -1, -858993460, -1717986919,
                                      1717986918, 858993459, 0,
                                      255, 14678255,
                                      11726551 } :
                          new int[] { -1, -858993460, -1717986919,
                                      1717986918, 858993459, 0,
                                      255, 10092543,
                                      52428 },
                          6),
    new OracleColorScheme("System",   // NOI18N
                          "System Hue and Saturation",  // NOI18N
                          SystemColor.control,
                          SystemColor.textHighlight,
                          false,
                          7),
    new OracleBrowserColorScheme(8),
  };

  /**
   * Changed by setDefaultColorScheme and starts as the Titanium entry. It is used wherever a
   * scheme or a context is null.
   */
  private static OracleColorScheme _sDefaultScheme =
    _sAvailableSchemes[_DEFAULT_SCHEME_INDEX];

  /**
   * One scheme-wide table per scheme position, filled lazily by _getIndexedDefaults and shared by
   * that scheme's light and dark slots.
   */
  private static final UIDefaults[] _COMMON_SCHEME_DEFAULTS =
    new UIDefaults[_sAvailableSchemes.length];

  /**
   * Two luminance tables per scheme: slot 2k holds the light colors and strip names for scheme
   * position k, and slot 2k + 1 holds the dark ones.
   */
  private static final UIDefaults[] _LUM_SCHEME_DEFAULTS =
    new UIDefaults[_sAvailableSchemes.length * 2];

  /**
   * Finished merged views, numbered like _LUM_SCHEME_DEFAULTS; a non-null slot is returned as it
   * is, without rebuilding.
   */
  private static final MultiUIDefaults[] _UI_DEFAULTS =
    new MultiUIDefaults[_sAvailableSchemes.length * 2];
  
  /**
   * Filled on first use in _initColorizedDeferredDefaults through classForName, then reused.
   */
  static Class oracleLookAndFeelClass;
  
  //
  // Private methods section
  //

  UIDefaults __getLightDefaults(LWComponent comp)
  {
    // Ignores the component's surroundings and always picks the even, light slot of the
    // component's scheme.
    return _getIndexedDefaults(_getSchemeIndex(comp));
  }
  
  UIDefaults __getDarkDefaults(LWComponent comp)
  {
    // Odd slot of the same scheme, the dark variant, whatever the actual background is.
    return _getIndexedDefaults(_getSchemeIndex(comp) + 1);
  }
  
  private static int _getSchemeIndex(LWComponent comp)
  {
    // comp must not be null; a null scheme returned from it falls back to the default scheme in
    // the ColorScheme overload.
    return _getSchemeIndex(comp.getColorScheme());
  }

  private static int _getSchemeIndex(PaintContext context)
  {
    // A null context is allowed and yields the default scheme's light slot.
    ColorScheme scheme = null;

    if (context != null)
      scheme = context.getColorScheme();

    return _getSchemeIndex(scheme);
  }

  private static int _getSchemeIndex(ColorScheme scheme)
  {
    if (scheme == null)
      scheme = _sDefaultScheme;

    // Returns the light, even slot: the scheme's index doubled. The cast throws ClassCastException
    // for a scheme that is not an OracleColorScheme. Example: getSchemeIndex() of 3 gives 6, and
    // the matching dark slot is 7.
    return ((OracleColorScheme)scheme).getSchemeIndex() * 2;
  }

  /**
   * Writes scheme-wide background and foreground colors and singleton UI instantiators into
   * defaults, reading every color through colors. _getIndexedDefaults passes the merged view as
   * colors and the scheme-wide table as defaults. It calls this only when the first of a scheme's
   * two luminance tables is built, so these entries land once in the table both slots share.
   */
  private void _initColorizedCommonDefaults(UIDefaults colors,
                                            UIDefaults defaults)
  {
    // Global colors
    Color bgColor           = colors.getColor(LookAndFeel.CONTROL);
    Color desktopColor      = colors.getColor(LookAndFeel.DESKTOP);
    Color normalIntColor    = colors.getColor(LookAndFeel.NORMAL_INTENSITY);
    Color lightIntColor     = colors.getColor(LookAndFeel.LIGHT_INTENSITY);
    Color scrollbarColor    = colors.getColor(LookAndFeel.SCROLLBAR);
    Color textColor         = colors.getColor(LookAndFeel.TEXT);
    Color toolTipColor      = colors.getColor(LookAndFeel.TOOL_TIP);
    Color windowColor       = colors.getColor(LookAndFeel.WINDOW);
    Color menuColor         = colors.getColor(LookAndFeel.MENU);
    // Oracle-specific
    Color headerColor       = colors.getColor(OracleColorScheme.HEADER);
    Color gridColor         = colors.getColor(OracleColorScheme.GRID);

    // Keeps a Button.background the scheme already supplied; in that case ChoiceButton.background
    // is also left as the scheme set it.
    if (defaults.get("Button.background") == null)
    {
      defaults.put("Button.background",               bgColor            );
      defaults.put("ChoiceButton.background",         bgColor            );
    }

    defaults.put("CalendarTable.background",          lightIntColor      );
    defaults.put("Choice.background",                 bgColor            );
    defaults.put("DateEditor.background",             textColor          );
    defaults.put("Desktop.background",                desktopColor       );
    defaults.put("Drawer.background",                 bgColor            );
    defaults.put("EwtButton.background",              bgColor            );
    defaults.put("FontPane.background",               bgColor            );
    defaults.put("Grid.background",                   gridColor          );
    defaults.put("List.background",                   textColor          );
    defaults.put("MDIRootPane.background",            desktopColor       );
    defaults.put("PasswordField.background",          textColor          );
    defaults.put("PivotGrid.background",              bgColor            );
    defaults.put("PivotHeader.background",            bgColor            );
    defaults.put("PivotTable.background",             bgColor            );
    defaults.put("PopupMenu.background",              menuColor          );
    defaults.put("ProgressBar.background",            textColor          );
    defaults.put("Ruler.background",                  lightIntColor      );
    defaults.put("Spinner.background",                textColor          );
    defaults.put("ScrollBar.background",              scrollbarColor     );
    defaults.put("TableHeader.background",            headerColor        );
    defaults.put("TableScrollPane.background",        normalIntColor     );
    defaults.put("Table.background",                  gridColor          );
    defaults.put("TextArea.background",               textColor          );
    defaults.put("TextField.background",              textColor          );
    defaults.put("EWTToggleButton.background",        bgColor            );

    // Same guard for the toolbar and tab group: when the scheme has already set
    // ToolBar.background, none of these tab, border and button-border keys are written here.
    if (defaults.get("ToolBar.background") == null)
    {
      defaults.put("ToolBar.background",                bgColor            );
      defaults.put("TabBar.itemBackground",             normalIntColor     );
      defaults.put("TabBar.selectedItemBackground",     bgColor            );
      defaults.put("TabBar.inactiveSelectedItemBackground", bgColor        );
      defaults.put("TabBar.selectedItemForeground",     Color.black        );
      defaults.put("TabPanel.itemBackground",           bgColor            );
      defaults.put("TabPanel.normal",                   normalIntColor     );
      defaults.put("TabPanel.lightBorderColor",         Color.white        );
      defaults.put("TabPanel.cornerColor",              Color.white        );
      defaults.put("TabPanel.darkBorderColor",
                   colors.getColor(LookAndFeel.CONTROL_DK_SHADOW)          );
      defaults.put("Button.lightBorder",                Color.white        );
      defaults.put("Button.darkBorder",
                   colors.getColor(LookAndFeel.CONTROL_DK_SHADOW)          );
    }

    defaults.put("ToolTip.background",                toolTipColor       );
    defaults.put("Tree.background",                   textColor          );
    defaults.put("Window.background",                 windowColor        );

    // Text colors for the foregrounds below; Ruler.foreground uses the normal-intensity color
    // instead.
    Color btHighlight       = colors.getColor(LookAndFeel.TEXT_HIGHLIGHT_TEXT);
    Color btInfo            = colors.getColor(LookAndFeel.INFO_TEXT);
    Color btText            = colors.getColor(LookAndFeel.TEXT_TEXT);

    defaults.put("BusyBar.foreground",                btHighlight        );
    defaults.put("Button.foreground",                 btText             );
    defaults.put("Choice.foreground",                 btText             );
    defaults.put("ComboBox.foreground",               btText             );
    defaults.put("DateEditor.foreground",             btText             );
    defaults.put("Drawer.foreground",                 btText             );
    defaults.put("Grid.foreground",                   btText             );
    defaults.put("List.foreground",                   btText             );
    defaults.put("PasswordField.foreground",          btText             );
    defaults.put("ProgressBar.foreground",            btText             );
    defaults.put("Ruler.foreground",                  normalIntColor     );
    defaults.put("Spinner.foreground",                btText             );
    defaults.put("TabBar.foreground",                 btText             );
    defaults.put("Table.foreground",                  btText             );
    defaults.put("TextArea.foreground",               btText             );
    defaults.put("TextField.foreground",              btText             );
    defaults.put("EWTToggleButton.foreground",        btText             );
    defaults.put("ToolTip.foreground",                btInfo             );
    defaults.put("Tree.foreground",                   btText             );

    // Singleton UI instantiators for the colorized component UIs.
    defaults.putDefaults(new Object[] {
      "ArrowBoxUI",          new SingletonUIInstantiator(),
      "BusyBarUI",           new SingletonUIInstantiator(),
      "ButtonUI",            new SingletonUIInstantiator(),
      "CalendarTableUI",     new SingletonUIInstantiator(),
      "CheckBoxUI",          new SingletonUIInstantiator(),
      "ChoiceUI",            new SingletonUIInstantiator(),
      "ComboBoxUI",          new SingletonUIInstantiator(),
      "ComponentUI",         new SingletonUIInstantiator(),
      "DateEditorUI",        new SingletonUIInstantiator(),
      "DrawerUI",            new SingletonUIInstantiator(),
      "FontPaneUI",          new SingletonUIInstantiator(),
      "EwtButtonUI",         new SingletonUIInstantiator(),
      "GridUI",              new SingletonUIInstantiator(),
      "LabelUI",             new SingletonUIInstantiator(),
      "ListUI",              new SingletonUIInstantiator(),
      "MenuSeparatorUI",     new SingletonUIInstantiator(),
      "MeterUI",             new SingletonUIInstantiator(),
      "MDIRootPaneUI",       new SingletonUIInstantiator(),
      "PasswordFieldUI",     new SingletonUIInstantiator(),
      "RadioButtonUI",       new SingletonUIInstantiator(),
      "EWTToggleButtonUI",   new SingletonUIInstantiator(),
      "PivotGridUI",         new SingletonUIInstantiator(),
      "PivotHeaderUI",       new SingletonUIInstantiator(),
      "PivotTableUI",        new SingletonUIInstantiator(),
      "ProgressBarUI",       new SingletonUIInstantiator(),
      "RulerUI",             new SingletonUIInstantiator(),
      "ScrollBarUI",         new SingletonUIInstantiator(),
      "ScrollPaneUI",        new SingletonUIInstantiator(),
      "ShuttleUI",           new SingletonUIInstantiator(),
      "SplitPaneUI",         new SingletonUIInstantiator(),
      "SliderUI",            new SingletonUIInstantiator(),
      "SpinButtonUI",        new SingletonUIInstantiator(),
      "SpinnerUI",           new SingletonUIInstantiator(),
      "StatusBarUI",         new SingletonUIInstantiator(),
      "TabBarUI",            new SingletonUIInstantiator(),
      "TabbedPaneUI",        new SingletonUIInstantiator(),
      "TableUI",             new SingletonUIInstantiator(),
      "TableHeaderUI",       new SingletonUIInstantiator(),
      "TableScrollPaneUI",   new SingletonUIInstantiator(),
      "TextAreaUI",          new SingletonUIInstantiator(),
      "TextFieldUI",         new SingletonUIInstantiator(),
      "TitleBarUI",          new SingletonUIInstantiator(),
      "ToolBarUI",           new SingletonUIInstantiator(),
      "ToolTipUI",           new SingletonUIInstantiator(),
      "TreeUI",              new SingletonUIInstantiator(),
      "WizardUI",            new SingletonUIInstantiator(),
    });
  }

  /**
   * Writes the foregrounds that differ between light and dark backgrounds into the luminance table
   * passed as defaults, reading colors through the merged view. Unlike
   * _initColorizedCommonDefaults, it runs each time a slot is built, because each slot has its own
   * luminance table.
   */
  private void _initColorizedComponentDefaults(UIDefaults colors,
                                               UIDefaults defaults)
  {
    // Global colors
    Color ctColor   = colors.getColor(LookAndFeel.CONTROL_TEXT);
    Color cdkColor  = colors.getColor(LookAndFeel.CONTROL_DK_SHADOW);
    Color htColor   = colors.getColor(OracleColorScheme.HEADER_TEXT);
    Color gtColor   = colors.getColor(OracleColorScheme.GRID_TEXT);

    defaults.put("CheckBox.foreground",               ctColor            );
    defaults.put("EwtButton.foreground",              ctColor            );
    defaults.put("FontPane.foreground",               ctColor            );
    defaults.put("Label.foreground",                  ctColor            );
    defaults.put("RadioButton.foreground",            ctColor            );
    defaults.put("ScrollBar.foreground",              cdkColor           );
    defaults.put("StatusBar.foreground",              ctColor            );
    defaults.put("TableHeader.foreground",            htColor            );
    // Grid.foreground is also written by _initColorizedCommonDefaults, into the scheme-wide table,
    // so the two values sit in different layers of the merged view.
    defaults.put("Grid.foreground",                   gtColor            );
    defaults.put("ToolBar.foreground",                ctColor            );
  }

  /**
   * Fills the shared table with OracleUIUtils painters and StringInstantiator entries for images,
   * separators, and cell, header and logo painters that do not depend on a scheme. It is called
   * only from _getCommonDefaults, after the fixed defaults.
   */
  private static void _initCommonDeferredDefaults(UIDefaults defaults)
  {
    // Oracle-specific painters
    defaults.put(LookAndFeel.BACKGROUND_PAINTER,
                 OracleUIUtils.getBackgroundPainter());
    defaults.put(LookAndFeel.IMAGE_PAINTER,
                 OracleUIUtils.getImagePainter());
    defaults.put(LookAndFeel.IMAGE_SET_PAINTER,
                 OracleUIUtils.getImageSetPainter());
    
    // Each entry pairs a key with a string that names either a class in this package or an
    // OracleUIUtils method plus its argument. Example: "Grid.checkImage" gets
    // "oracle.ewt.laf.oracle.OracleUIUtils#imageInst|check.gif". The disabling filter entry is the
    // only one here constructed with true.
    defaults.putDefaults(new Object[] {
      "DefaultCellPainter", new StringInstantiator(_PACKAGE_NAME +
                                                   "OracleGridUI", false),
      "DefaultHeaderPainter", new StringInstantiator(_PACKAGE_NAME +
                                                   "OracleTableHeaderUI", false),
      "Alert.errorImage", new StringInstantiator(_DEF_IMAGE_INSTANT +
                                                 "stop.gif", false),
      "Alert.warningImage", new StringInstantiator(_DEF_IMAGE_INSTANT +
                                                   "caution.gif", false),
      "Alert.informationImage", new StringInstantiator(_DEF_IMAGE_INSTANT +
                                                       "note.gif", false),
      "Alert.questionImage", new StringInstantiator(_DEF_IMAGE_INSTANT +
                                                    "question.gif", false),
      "ColorChoice.arrow", new StringInstantiator(_DEF_IMAGE_INSTANT +
                                                  "colorChoice.gif", false),
      "Grid.checkImage", new StringInstantiator(_DEF_IMAGE_INSTANT +
                                                "check.gif", false),
      LookAndFeel.DISABLING_FILTER,
        new StringInstantiator(_DEF_IMAGEFILTER_INSTANT, true),
      "HorizInsetSeparator", new StringInstantiator(_PACKAGE_NAME +
                                                    "OracleSeparatorPainter",
                                                    false),
      "HorizOutsetSeparator", new StringInstantiator(_PACKAGE_NAME +
                                                     "OracleSeparatorPainter",
                                                     false),
      "VertInsetSeparator", new StringInstantiator(_PACKAGE_NAME +
                                                   "OracleSeparatorPainter",
                                                   false),
      "VertOutsetSeparator", new StringInstantiator(_PACKAGE_NAME +
                                                    "OracleSeparatorPainter",
                                                    false),
      "Window.closeStrip", new StringInstantiator(_DEF_IMAGE_INSTANT +
                                                  "closeStrip.gif", false),
      "Window.maximizeStrip", new StringInstantiator(_DEF_IMAGE_INSTANT +
                                                     "maximizeStrip.gif",
                                                     false),
      "Window.minimizeStrip", new StringInstantiator(_DEF_IMAGE_INSTANT +
                                                     "minimizeStrip.gif",
                                                     false),
      "Window.restoreStrip", new StringInstantiator(_DEF_IMAGE_INSTANT +
                                                    "restoreStrip.gif",
                                                    false),
      "FileChooser.folder", new StringInstantiator(_DEF_IMAGE_INSTANT +
                                                   "folder.gif", false),
      "Window.pCloseStrip", new StringInstantiator(_DEF_IMAGE_INSTANT +
                                                   "pCloseStrip.gif", false),
      "Window.pMaximizeStrip", new StringInstantiator(_DEF_IMAGE_INSTANT +
                                                      "pMaximizeStrip.gif",
                                                      false),
      "Window.pMinimizeStrip", new StringInstantiator(_DEF_IMAGE_INSTANT +
                                                      "pMinimizeStrip.gif",
                                                      false),
      "Window.pRestoreStrip", new StringInstantiator(_DEF_IMAGE_INSTANT +
                                                     "pRestoreStrip.gif",
                                                     false),
      "MDIRootPane.Logo",
        new StringInstantiator(_DEF_IMAGE_INSTANT + "oracleLogo.gif", false),
      "MDIRootPane.LogoPainter", new StringInstantiator(_PACKAGE_NAME +
                                                        "OracleMDIRootPaneUI",
                                                        false),
    });
  }

  /**
   * Fills a luminance table with check-box and radio-button painter names and strip image strings;
   * isDarkScheme swaps in the dk-prefixed strip files. Example: the dark slot of a scheme whose
   * getName() is Teal gets
   * "oracle.ewt.laf.oracle.OracleUIUtils#cImageInst|dkCheckboxStrip.gif%Teal".
   */
  private static void _initShadowDeferredDefaults(UIDefaults defaults,
                                                  OracleColorScheme scheme,
                                                  boolean isDarkScheme)
  {
    String schemeName = scheme.getName();

    String cbSuffix;
    String rbSuffix;

    // Odd slots are dark; only the strip file names depend on this flag, and the painter class
    // names are the same either way.
    if (isDarkScheme)
    {
      cbSuffix = "dkCheckboxStrip.gif%";
      rbSuffix = "dkRadioButtonStrip.gif%";
    }
    else
    {
      cbSuffix = "checkboxStrip.gif%";
      rbSuffix = "radioButtonStrip.gif%";
    }

    defaults.putDefaults(new Object[] {
      "CheckBoxPainter",
        new StringInstantiator(_PACKAGE_NAME + "OracleCheckBoxUI", false),
      "CheckBoxComponentPainter",
        new StringInstantiator(_PACKAGE_NAME + "OracleCheckBoxUI", false),
      "RadioButtonPainter",
        new StringInstantiator(_PACKAGE_NAME + "OracleRadioButtonUI", false),
      "RadioButtonComponentPainter",
        new StringInstantiator(_PACKAGE_NAME + "OracleRadioButtonUI", false),
      "checkboxSet",
        new StringInstantiator(_PACKAGE_NAME + "OracleCheckBoxUI", false),
      "radioButtonSet",
        new StringInstantiator(_PACKAGE_NAME + "OracleRadioButtonUI", false),
      "checkboxStrip", new StringInstantiator(_DEF_CIMAGE_INSTANT + cbSuffix +
                                              schemeName, false),
      "radioButtonStrip", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                 rbSuffix + schemeName, false),
    });
  }

  /**
   * Fills a scheme-wide table with colorized image strings, each made of a file name, '%' and the
   * scheme name, plus painter class names for calendar, scroll bar, grid, tab bar and tree.
   * Example: "Choice.arrow" for a scheme named Blue becomes
   * "oracle.ewt.laf.oracle.OracleUIUtils#cImageInst|choice.gif%Blue". The table is built once per
   * scheme and shared by its light and dark slots.
   */
  private static void _initColorizedDeferredDefaults(UIDefaults defaults,
                                                     OracleColorScheme scheme)
  {
    // The assignment inside the conditional expression loads and caches the Class object only
    // while the static field is still null. The resulting string is the class name followed by
    // '|'.
    String uiName = 
      (oracleLookAndFeelClass != null? oracleLookAndFeelClass
        :( oracleLookAndFeelClass =
           classForName( "oracle.ewt.laf.oracle.OracleLookAndFeel")))
      .getName() + "|";
    String schemeName = scheme.getName();

    defaults.putDefaults(new Object[] {
      // Colorized arrows and strips
      "CTChoice.arrow", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                               "ctChoice.gif%" + schemeName,
                                               false),
      "Choice.arrow", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                             "choice.gif%" + schemeName,
                                             false),
      "Slider.pointerStrip", new StringInstantiator(_DEF_CIMAGE_INSTANT +
        "sliderArrowStrip.gif%" + schemeName, false),
      
                                             
      "LeftCalendarPainter",
        new StringInstantiator(_PACKAGE_NAME + "OracleCalendarTableUI", false),
      "RightCalendarPainter",
        new StringInstantiator(_PACKAGE_NAME + "OracleCalendarTableUI", false),
      "LeftCalendarPainterSet",
        new StringInstantiator(_PACKAGE_NAME + "OracleCalendarTableUI", false),
      "RightCalendarPainterSet",
        new StringInstantiator(_PACKAGE_NAME + "OracleCalendarTableUI", false),
      "LeftCalendarStrip", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                  "leftCalendarStrip.gif%" +
                                                  schemeName, false),
      "RightCalendarStrip", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                   "rightCalendarStrip.gif%" +
                                                   schemeName, false),
      "UpScrollPainter",
        new StringInstantiator(_PACKAGE_NAME + "OracleScrollBarUI", false),
      "DownScrollPainter",
        new StringInstantiator(_PACKAGE_NAME + "OracleScrollBarUI", false),
      "LeftScrollPainter",
        new StringInstantiator(_PACKAGE_NAME + "OracleScrollBarUI", false),
      "RightScrollPainter",
        new StringInstantiator(_PACKAGE_NAME + "OracleScrollBarUI", false),
      "UpScrollSet",
        new StringInstantiator(_PACKAGE_NAME + "OracleScrollBarUI", false),
      "DownScrollSet",
        new StringInstantiator(_PACKAGE_NAME + "OracleScrollBarUI", false),
      "LeftScrollSet",
        new StringInstantiator(_PACKAGE_NAME + "OracleScrollBarUI", false),
      "RightScrollSet",
        new StringInstantiator(_PACKAGE_NAME + "OracleScrollBarUI", false),
      "UpScrollStrip", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                              "upScrollStrip.gif%" + schemeName,
                                              false),
      "DownScrollStrip", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                "downScrollStrip.gif%" +
                                                schemeName, false),
      "LeftScrollStrip", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                "leftScrollStrip.gif%" +
                                                schemeName, false),
      "RightScrollStrip", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                 "rightScrollStrip.gif%" +
                                                 schemeName, false),
      "SpinButton.rightArrow", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                      "spinRightArrow.gif%" +
                                                      schemeName, false),
      "SpinButton.leftArrow", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                     "spinLeftArrow.gif%" +
                                                     schemeName, false),
      "SpinButton.downArrow", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                     "spinDownArrow.gif%" +
                                                     schemeName, false),
      "SpinButton.upArrow", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                   "spinUpArrow.gif%" +
                                                   schemeName, false),
      "Grid.checkPainter",
        new StringInstantiator(_PACKAGE_NAME + "OracleGridUI", false),
      "Grid.radioPainter",
        new StringInstantiator(_PACKAGE_NAME + "OracleGridUI", false),

      "Shuttle.rightArrow", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                   "rightArrow.gif%" +
                                                   schemeName, false),
      "Shuttle.rightAllArrow", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                      "rightAllArrow.gif%" +
                                                      schemeName, false),
      "Shuttle.leftArrow", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                  "leftArrow.gif%" +
                                                  schemeName, false),
      "Shuttle.leftAllArrow", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                     "leftAllArrow.gif%" +
                                                     schemeName, false),
      "Shuttle.downArrow", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                  "downArrow.gif%" +
                                                  schemeName, false),
      "Shuttle.downAllArrow", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                     "downAllArrow.gif%" +
                                                     schemeName, false),
      "Shuttle.upArrow", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                "upArrow.gif%" +
                                                schemeName, false),
      "Shuttle.upAllArrow", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                   "upAllArrow.gif%" +
                                                   schemeName, false),
      "Shuttle.reorderUpRight", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                       "reorderUpRight.gif%" +
                                                       schemeName, false),
      "Shuttle.reorderDownRight", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                         "reorderDownRight.gif%" +
                                                         schemeName, false),
      "Shuttle.reorderUpLeft", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                      "reorderUpLeft.gif%" +
                                                      schemeName, false),
      "Shuttle.reorderDownLeft", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                        "reorderDownLeft.gif%" +
                                                        schemeName, false),
      "TabBar.scrollLeft", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                  "tableft.gif%" +
                                                  schemeName, false),
      "TabBar.scrollRight", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                   "tabright.gif%" +
                                                   schemeName, false),
      "TabBar.scrollBoth", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                  "tabboth.gif%" +
                                                   schemeName, false),
      "TabBar.visibleStrip", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                    "tabvisstrip.gif%" +
                                                    schemeName, false),
      "TabBar.visible",
        new StringInstantiator(_PACKAGE_NAME + "OracleTabBarUI", false),
      "Tree.openImage", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                               "expand.gif%" +
                                               schemeName, false),
      "Tree.closedImage", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                 "collapse.gif%" +
                                                 schemeName, false),
      "Tree.RTLopenImage", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                 "rtlExpand.gif%" +
                                                 schemeName, false),
      "Tree.multiItemDrag", new StringInstantiator(_DEF_CIMAGE_INSTANT +
                                                   "multiItemDrag.gif%" +
                                                   schemeName, false),

      "ExpandedNodePainter",
        new StringInstantiator(_PACKAGE_NAME + "OracleTreeUI", false),
      "CollapsedNodePainter",
        new StringInstantiator(_PACKAGE_NAME + "OracleTreeUI", false),
      "RTLCollapsedNodePainter",
        new StringInstantiator(_PACKAGE_NAME + "OracleTreeUI", false),
    });
  }

  /**
   * Builds the table shared by every scheme on the first call and caches it. Fixed defaults are
   * filled before deferred ones, and the field is assigned only after both steps, so a later call
   * returns the stored table without repeating the work.
   */
  private static UIDefaults _getCommonDefaults()
  {
    if (_sCommonDefaults == null)
    {
      HashTableDefaults defaults = new HashTableDefaults(50);
      _initCommonFixedDefaults( defaults);
      _initCommonDeferredDefaults(defaults);
      _sCommonDefaults = defaults;
    }
    
    return _sCommonDefaults;
  }
  
  /**
   * Fills the shared table with per-component UI instantiators, global colors, fonts, borders and
   * fill painters that are the same for every scheme.
   */
  private static void _initCommonFixedDefaults(UIDefaults defaults)
  {
    // Per-component UI instantiators
    initCommonFixedDefaults(defaults);
    // The inherited initCommonFixedDefaults call above runs first, so these entries are put after
    // its ones. Menu, window, alert and desktop UIs each get a PerComponentUIInstantiator, unlike
    // the singleton instantiators used for the colorized UIs.
    defaults.putDefaults(new Object[] {
      "AlertUI", new PerComponentUIInstantiator(),
      "CheckboxMenuItemUI", new PerComponentUIInstantiator(),
      "DesktopUI", new PerComponentUIInstantiator(),
      "MenuBarUI", new PerComponentUIInstantiator(),
      "MenuUI", new PerComponentUIInstantiator(),
      "MenuItemUI", new PerComponentUIInstantiator(),
      "RadioButtonMenuItemUI", new PerComponentUIInstantiator(),
      "PopupMenuUI", new PerComponentUIInstantiator(),
      "WindowUI", new PerComponentUIInstantiator(),
    });

    // Global colors
    Object keys[] = {
      LookAndFeel.TOOL_TIP,
      LookAndFeel.SELECTED_FOCUS,
      LookAndFeel.WINDOW_BORDER,
      LookAndFeel.PINSTRIPE1,
      LookAndFeel.PINSTRIPE2,
    };

    // Parallel to keys: entry i colors key i, so both arrays must keep the same length and order.
    // Only the two pinstripe values depend on __USE_HIGH_COLOR. new Color(int) takes the low 24
    // bits as red, green and blue; for example, 0x00ffffcc is red 255, green 255, blue 204.
    int colorValues[] = new int[] {
      0x00ffffcc, // LookAndFeel.TOOL_TIP
      0x00ffffff, // LookAndFeel.SELECTED_FOCUS
      0x00000000, // LookAndFeel.WINDOW_BORDER
      __USE_HIGH_COLOR ? 0x00fff2cb : 0x00ffffcc,
      __USE_HIGH_COLOR ? 0x00fad988 : 0x00ffcc66
    };

    // Bounded by keys.length, so a key without a matching value would throw
    // ArrayIndexOutOfBoundsException.
    for (int i = 0; i < keys.length; i++)
      defaults.put(keys[i], new Color(colorValues[i]));
    
    // Fixed point sizes, the same on every platform: 9 for toolbars, 12 for tooltips and title
    // bars, 10 for palette title bars.
    defaults.put("ToolBar.font", new Font("SansSerif", Font.PLAIN, 9));       // NOI18N
    defaults.put("ToolTip.font", new Font("SansSerif", Font.PLAIN, 12));      // NOI18N
    defaults.put("TitleBar.font", new Font("Dialog", Font.BOLD, 12));         // NOI18N
    defaults.put("TitleBar.paletteFont", new Font("Dialog", Font.BOLD, 10));  // NOI18N

    // Specialized borders.
    defaults.put(StatusBarUI.STATUSBAR_BORDER, new OracleStatusBarPainter());
    defaults.put(StatusBarUI.STATUSBAR_ITEM_BORDER, null);

    // One narrow inset painter instance serves the lowered text-field border, PasswordField.border
    // and TextField.border; the empty painter is the LWComponent default.
    BorderPainter narrowInset = OracleUIUtils.getNarrowInsetBorderPainter(); 
    BorderPainter empty = LWComponent.DEFAULT_BORDERPAINTER;

    defaults.put(TextUI.TEXT_FIELD_LOWERED_BORDER, narrowInset);
    defaults.put(TextUI.TEXT_FIELD_PLAIN_BORDER, empty);
    defaults.put(TextUI.TEXT_FIELD_RAISED_BORDER, empty);

    // Wraps a fixed border of one pixel on each side; this instance is shared by the lowered
    // text-area border and TextArea.border.
    OracleInsetBorderPainter wideInset =
      new OracleInsetBorderPainter(new FixedBorderPainter(1, 1, 1, 1), false);

    defaults.put(TextUI.TEXT_AREA_LOWERED_BORDER, wideInset);
    defaults.put(TextUI.TEXT_AREA_PLAIN_BORDER, empty);
    defaults.put(TextUI.TEXT_AREA_RAISED_BORDER, empty);

    // The same painter class serves both orientations; the third argument is true for horizontal
    // and false for vertical.
    defaults.put(ToolBarUI.TOOLBAR_HORIZONTAL_BORDER,
                 new OracleToolBarPainter(null, false, true));
    defaults.put(ToolBarUI.TOOLBAR_VERTICAL_BORDER,
                 new OracleToolBarPainter(null, false, false));

    // A single ScrollBoxBorderPainter instance is shared by lists and scroll panes.
    ScrollBoxBorderPainter borderFactory = new ScrollBoxBorderPainter();

    defaults.put("List.border", borderFactory);
    defaults.put("PasswordField.border", narrowInset);
    defaults.put("ScrollPane.border", borderFactory);
    defaults.put("TextArea.border", wideInset);
    defaults.put("TextField.border", narrowInset);

    // Fill painters
    BorderPainter        nullPainter       = NullPainter.getPainter();
    Painter              disabledBGPainter = OracleUIUtils.
                                             getDisabledBackgroundPainter();
    FGBGColorChange      disabledFGPainter =
      new FGBGColorChange(new OracleRoundedPainter(), false);
    // Wraps the filled-rectangle painter with TextUI.TEXT_IS_EDITABLE_KEY; this one instance fills
    // password fields, spinners, text areas and text fields.
    DisabledBGPainter paswordPainter = new DisabledBGPainter( OracleUIUtils
      .getFilledRectanglePainter(), TextUI.TEXT_IS_EDITABLE_KEY);

    // The fill painters are shared instances reused across keys; TableScrollPane alone gets the
    // FGBGColorChange around a rounded painter.
    defaults.put("Choice.fill",                disabledBGPainter);
    defaults.put("ComboBox.fill",              disabledBGPainter);
    defaults.put("DateEditor.fill",            disabledBGPainter);
    defaults.put("Grid.fill",                  disabledBGPainter);
    defaults.put("List.fill",                  nullPainter);
    defaults.put("PasswordField.fill", paswordPainter );
    defaults.put("PopupMenu.fill",             OracleUIUtils.getBackgroundPainter());
    defaults.put("ProgressBar.fill",           disabledBGPainter);
    defaults.put("ScrollBar.fill",             nullPainter);
    defaults.put("SpinButton.fill",            nullPainter);
    defaults.put("Spinner.fill",         paswordPainter );
    defaults.put("SplitPane.fill",             nullPainter);
    defaults.put("TabbedPane.fill",            nullPainter);
    defaults.put("TabBar.fill",                nullPainter);
    defaults.put("TableScrollPane.fill",       disabledFGPainter);
    defaults.put("Table.fill",                 disabledBGPainter);
    defaults.put("TextArea.fill",        paswordPainter );
    defaults.put("TextField.fill",       paswordPainter );
    defaults.put("ToolBar.fill",               nullPainter);
    defaults.put("ToolTip.fill",               OracleUIUtils.getBackgroundPainter());
    defaults.put("Tree.fill",                  disabledBGPainter);

    // Stored as an Integer object because the table holds objects, not primitive ints.
    defaults.put(ToolBarUI.BASE_IMAGE_STATE, new Integer(0));

    defaults.put(BasicLookAndFeel.WINDOW_ACTIVATION_REPAINTING,
                 Boolean.TRUE);

    defaults.put(SynthesizingImageSet.NO_MOUSE_FILTER,
                 NullImageFilter.getImageFilter());
  }

  /**
   * Returns the cached merged view for a slot and builds it on the first request. index must lie
   * between 0 and 2n - 1 for n schemes, or the array access throws. Build order matters: first the
   * scheme-wide table, then the luminance table, then the merged view, then the colorized writes
   * that read through that view.
   */
  private UIDefaults _getIndexedDefaults(int index)
  {
    if (_UI_DEFAULTS[index] == null)
    {
      // Example: slot 13 is scheme position 6, dark variant; slot 12 is the same scheme, light
      // variant.
      int             schemeIndex    = index / 2;
      OracleColorScheme scheme         = _sAvailableSchemes[schemeIndex];
      UIDefaults      defaults       = _getCommonDefaults();
      UIDefaults      colors[]       = new UIDefaults[2];
      boolean         isColorized    = false;

      // The scheme-wide table is built once per scheme and then reused when the other luminance
      // slot is built.
      if (_COMMON_SCHEME_DEFAULTS[schemeIndex] == null)
      {
        HashTableDefaults sch = new HashTableDefaults(30);
        scheme.initializeCommonColors(sch);
        _initColorizedDeferredDefaults(sch, scheme);
        _COMMON_SCHEME_DEFAULTS[schemeIndex] = sch;
      }

      colors[0] = _COMMON_SCHEME_DEFAULTS[schemeIndex];

      if (_LUM_SCHEME_DEFAULTS[index] == null)
      {
        // offsetIndex becomes the sibling slot of the same scheme: for dark slot 13 it is 12, and
        // for light slot 12 it is 13.
        boolean isDarkScheme = (index % 2) == 1;
        int offsetIndex = schemeIndex * 2;

        if (!isDarkScheme)
          offsetIndex++;

        // True only when this slot's luminance table is new and the sibling's does not exist yet,
        // that is, for the first of the pair to be built. If this slot's luminance table already
        // exists, the flag stays false.
        isColorized = (_LUM_SCHEME_DEFAULTS[offsetIndex] == null);

        HashTableDefaults sch = new HashTableDefaults(51);
        // Strip names go in first; the scheme's own light or dark colors are then added to the
        // same table.
        _initShadowDeferredDefaults(sch, scheme, isDarkScheme);

        if (isDarkScheme)
          scheme.initializeDarkColors(sch);
        else
          scheme.initializeLightColors(sch);

        _LUM_SCHEME_DEFAULTS[index] = sch;
      }

      colors[1] = _LUM_SCHEME_DEFAULTS[index];

      // colors holds the scheme-wide table first and the luminance table second, layered over the
      // shared common table.
      MultiUIDefaults mud = new MultiUIDefaults(colors, defaults);

      // Argument order: the merged view is read for colors, and the scheme-wide table receives the
      // writes.
      if (isColorized)
        _initColorizedCommonDefaults(mud, colors[0]);

      // Runs for every new slot and writes into that slot's own luminance table.
      _initColorizedComponentDefaults(mud, colors[1]);

      // Cached only after all writes, so the view that is returned is complete.
      _UI_DEFAULTS[index] = mud;
    }

    return _UI_DEFAULTS[index];
  }

  // Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
  static Class classForName(String class_name)
  {
      try {
          return Class.forName(class_name);
      } catch (ClassNotFoundException exception) {
          // The ClassNotFoundException's message carries over; the exception itself is not
          // attached as the cause.
          throw new NoClassDefFoundError(exception.getMessage());
      }
  }

}
