package oracle.ewt;

import java.awt.Color;
import java.util.Locale;

import oracle.bali.share.collection.StringKey;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;

/**
 * UI-specific default values and algorithms for all UI components.
 *
 * <p>An instance of LookAndFeel provides defaults for the UIManager.
 * Sub-classes of LookAndFeel may use a ColorScheme
 * to allow the component colors to be easily changed.
 * <p>This class also provides the API for retrieving
 * bordered painters for group boxes.</p>
 *
 */
public abstract class LookAndFeel
{
    /**
     * Return the non-localized name of this look and feel.
     *
     * @return the name of this look and feel
     */
    public abstract String getName();

    /**
     * Return the localized name of this look and feel,
     * in the given <code>locale</code>.
     *
     * @return the localized name of this look and feel
     */
    public abstract String getDisplayName(Locale locale);

    /**
     * Return the localized description of this look and feel,
     * in the given <code>locale</code>.
     * The description may be <code>null</code>.
     *
     * @return the localized description
     */
    public String getDescription(Locale locale)
    {
        // Subclasses override this to supply a description; this default has none.
        return null;
    }

    /**
     * Return <code>true</code> if this look and feel is native to the
     * underlying OS platform.
     */
    public boolean isNativeLookAndFeel()
    {
        return false;
    }

    /**
     * Return <code>true</code> if an instance of this look and feel may
     * be supported on the current platform.
     */
    public boolean isSupportedLookAndFeel()
    {
        return true;
    }

    /**
     * Get the default values for a LookAndFeel class.
     * Initializes any default resources if this look and feel
     * has not yet been initialized.
     *
     * @return default values for the look and feel class
     */
    public final UIDefaults getDefaults()
    {
        // The cast picks the PaintContext overload, because a bare null would match both the
        // LWComponent and PaintContext versions.
        return getDefaults((PaintContext) null);
    }

    /**
     * Get the default values for a LookAndFeel class.
     * Initializes any default resources if this look and feel
     * has not yet been initialized.
     *
     * @param context the component whose <code>PaintContext</code> is
     *                used for looking up values, or <code>null</code>
     *
     * @return the default values for this LookAndFeel class
     */
    public final UIDefaults getDefaults(LWComponent context)
    {
        // A null component maps to a null PaintContext, so every public getDefaults variant ends
        // in the abstract PaintContext method.
        return getDefaults((context != null) ? context.getPaintContext() :
                                               null);
    }

    /**
     * Get the default values for a LookAndFeel class.
     * Initializes any default resources if this look and feel
     * has not yet been initialized.
     *
     * @param context the <code>PaintContext</code> to be used for
     *                looking up values
     *
     * @return the default values for this LookAndFeel class
     */
    public abstract UIDefaults getDefaults(PaintContext context);

    //
    // Group Box Painters
    //

    /**
     * Create a group box painter.  The group box title is
     * positioned in the upper left hand corner.
     *
     * @param title the group box title
     *
     * @return  return a group box painter, or
     *          <code>null</code> if this functionality is not supported
     */
    public final BorderPainter createGroupBoxPainter(String title)
    {
        // The cast picks the (Painter, String) overload rather than (Painter, Painter). The title
        // then goes through the label-painter check below with no border painter.
        return createGroupBoxPainter((Painter) null, title);
    }

    /**
     * Return <code>true</code> if the passed in painter
     * was created via <code>createGroupBoxPainter</code>.
     *
     * @param  painter the painter to test for
     *
     * @return <code>true</code> if painter is a group box painter.
     */
    public boolean isGroupBoxPainter(BorderPainter painter)
    {
        return false;
    }

    /**
     * If the passed in painter was created via <code>createGroupBoxPainter</code>,
     * return the <code>String</code> title, otherwise return <code>null</code>.
     *
     * @param  painter the painter to test for
     *
     * @return the group box title string, if painter is a group box painter.
     */
    public String getGroupBoxTitle(BorderPainter painter)
    {
        return null;
    }

    /**
     * Create a group box painter.  The group box title is
     * positioned in the upper left hand corner.
     *
     * @param painter the group box painter
     * @param title the group box title
     *
     * @return  return a group box painter, or
     *          <code>null</code> if this functionality is not supported
     */
    public final BorderPainter createGroupBoxPainter(Painter painter,
                                                     String title)
    {
        // A null title and an empty title behave the same: neither produces a label painter.
        // getGroupBoxLabelPainter is only ever asked to paint a title of at least one character.
        Painter labelPainter = ((title != null) && (title.length() > 0)) ?
                                getGroupBoxLabelPainter(title) : null;

        // The two-painter overload receives a null labelPainter whenever the title was null or
        // empty.
        return createGroupBoxPainter(painter, labelPainter);
    }

    /**
     * Create a group box painter.
     *
     * @param painter the group box painter
     *
     * @return  return a group box painter, or <code>null</code> if
     *          this interface is not supported
     */
    public final BorderPainter createGroupBoxPainter(Painter painter)
    {
        // The argument's static type is Painter, so this resolves to the (Painter, Painter)
        // overload. The given painter is passed as labelPainter, with a null first painter.
        return createGroupBoxPainter(null, painter);
    }

    /**
     * Create a group box painter.
     *
     * @param painter  the group box painter
     * @param labelPainter  the painter for the label
     *
     * @return  return a group box painter, or
     *          <code>null</code> if this functionality is not supported
     */
    public abstract BorderPainter createGroupBoxPainter(Painter painter,
                                                        Painter labelPainter);

    /**
     * Create a painter for the group box label.
     *
     * @param text  the group box title
     *
     * @return  return a painter group box label, or null
     *          if this functionality is not supported
     */
    protected abstract Painter getGroupBoxLabelPainter(String text);


    /**
     * Set the default ColorScheme for this LookAndFeel,
     * replacing the previous ColorScheme.
     *
     * @param scheme ColorScheme to set as the default
     *
     * @see #getDefaultColorScheme
     */
    public abstract void setDefaultColorScheme(ColorScheme scheme);

    /**
     * Return default ColorScheme instance for this LookAndFeel.
     *
     * @return ColorScheme instance for this LookAndFeel,
     *         or <code>null</code> if this instance does not have a default scheme
     *
     * @see #setDefaultColorScheme
     */
    public abstract ColorScheme getDefaultColorScheme();


    /**
     * Return the ColorScheme instances associated with this LookAndFeel class.
     *
     * @return array of the ColorScheme instances associated
     *         with this LookAndFeel, or <code>null</code> if this LookAndFeel does not
     *         have any associated color schemes
     *
     * @exception CloneNotSupportedException if cloning is not supported
     * @see #getDefaultColorScheme
     */
    public ColorScheme[] getColorSchemes()
        throws CloneNotSupportedException
    {
        // Callers get their own array, so reordering or replacing its entries cannot change what
        // getReadOnlyColorSchemes returns. An array clone is shallow: the ColorScheme objects
        // themselves are shared.
        ColorScheme[] schemes = getReadOnlyColorSchemes();

        // When a subclass has no schemes, the result is null rather than an empty array.
        return (schemes != null) ? schemes.clone()
                                 : null;
    }

    /**
     * Return a compatible ColorScheme equivalent to the ColorScheme scheme.
     *
     * <p>
     * If <code>scheme</code> is compatible with this look and feel,
     * it is returned.
     * <p>
     * Otherwise an equivalent color scheme associated with this
     * look and feel is returned.  The scheme name is used to find a
     * compatible match. If that fails then the color scheme that is
     * closest in defining color is returned.
     *
     * @param scheme ColorScheme instance to be compatible with
     *
     * @return a ColorScheme instance compatible with this look and feel
     *
     * @see #getDefaultColorScheme()
     */
    public ColorScheme getColorScheme(ColorScheme scheme)
    {
        // If scheme is compatible, then return it
        if (isCompatibleColorScheme(scheme))
        {
            // A compatible scheme is returned as the same object, with no lookup. With the default
            // isCompatibleColorScheme this branch is never taken.
            return scheme;
        }

        // The read-only array is searched directly. Only one element is ever returned from it, so
        // no copy is needed.
        ColorScheme[] schemes = getReadOnlyColorSchemes();

        // Otherwise, try to match name
        ColorScheme newScheme = _getColorScheme(scheme.getName(), schemes);

        // A name match always takes priority over a closer defining color. The color search runs
        // only when no scheme has the same name.
        if (newScheme == null)
        {
            // Finally, just base it on closest color
            newScheme = _getColorScheme(scheme.getDefiningColor(), schemes);
        }

        // Null only when the name search finds nothing and the color search has no schemes to
        // compare.
        return newScheme;
    }

    /**
     * Returns a ColorScheme associated with this LookAndFeel that has the
     * specified name.
     *
     * @return a instance of ColorScheme implementation
     *         or <code>null</code> if no ColorScheme exists with the
     *         specified name
     *
     * @see #getDefaultColorScheme
     */
    public ColorScheme getColorScheme(String name)
    {
        // Same lookup as the name step of getColorScheme(ColorScheme). The first scheme in array
        // order with an equal name wins.
        ColorScheme[] schemes = getReadOnlyColorSchemes();

        return _getColorScheme(name, schemes);
    }

    /**
     * Finds a ColorScheme instance whose defining color is closest to the
     * specified color.
     * <P>
     * The <code>distance</code> between two colors is computed by the
     * equation <code>(dr * dr + dg * dg + db * db)</code>
     * where <code>dr</code>, <code>dg</code>, and <code>db</code> are the
     * differences in the red, green, and blue parts.
     * <P>
     * If there are no color schemes to compare against,
     * then this method returns <code>null</code>.
     *
     * @param color Color instance defining the color
     *
     * @return ColorScheme instance whose defining color is closest to the
     *         specified color, or null if no close color can be determined
     *
     * @see #getColorSchemes()
     * @see #getColorScheme(String)
     */
    public ColorScheme getColorScheme(Color color)
    {
        // The nearest-color search; for an empty array the result is null.
        ColorScheme[] schemes = getReadOnlyColorSchemes();

        return _getColorScheme(color, schemes);
    }

    /**
     * Returns a string representation of the Object.
     */
    public String toString()
    {
        // getName() is abstract, so the text depends on the subclass.
        return super.toString() + ", name=" + getName();
    }

    /**
     * Return <code>true</code> if the specified <code>scheme</code> is
     * compatible with this LookAndFeel.  A color scheme is compatible
     * with a LookAndFeel if passing the valid to the <code>getColorScheme</code>
     * method returns the passed in object.
     */
    protected boolean isCompatibleColorScheme(ColorScheme scheme)
    {
        // Default is false, so getColorScheme(ColorScheme) always searches by name and then by
        // color unless a subclass overrides this.
        return false;
    }

    /**
     * Subclasses override this method to return its array of
     * ColorScheme instances.
     *
     * <p>
     * This code should return an array of
     * ColorScheme instances, or <code>null</code> if there are no
     * color schemes associated with this look and feel.
     *
     * @see #getColorSchemes
     * @see #getDefaultColorScheme
     */
    protected abstract ColorScheme[] getReadOnlyColorSchemes();

    /**
     * Return ColorScheme instance of the given name from the collection, or
     * <code>null</code> if not found.
     */
    private static ColorScheme _getColorScheme(String matchName,
                                               ColorScheme[] sourceArray)
    {
        // Just bruteforce search for the matching name
        ColorScheme newScheme = null;
        // Linear scan in array order; the first scheme whose name equals matchName is returned. A
        // null matchName never matches, since String.equals(null) is false. Each scheme's own name
        // must be non-null, because equals is called on it.
        for (int i = 0; (sourceArray != null) && (i < sourceArray.length); i++)
        {
            ColorScheme scheme = sourceArray[i];
            String name = scheme.getName();

            if (name.equals(matchName))
            {
                // Return top match for specified source
                return scheme;
            }
        }

        // No match
        return null;
    }

    /**
     * Return ColorScheme instance whose defining color is closest to the
     * specified color.
     * </p>
     * Return <code>null</code> if the collection is empty.
     */
    private static ColorScheme _getColorScheme(Color color,
                                               ColorScheme[] sourceArray)
    {
        // Components are 0 to 255, so each difference below lies in -255 to 255.
        int r = color.getRed();
        int g = color.getGreen();
        int b = color.getBlue();

        ColorScheme newScheme = null;
        // Starting at Integer.MAX_VALUE makes the first scheme always a candidate. With an empty
        // array newScheme stays null.
        int nearestValue = Integer.MAX_VALUE;
        for (int i = 0; (sourceArray != null) && (i < sourceArray.length); i++)
        {
            ColorScheme scheme = sourceArray[i];
            Color definingColor = scheme.getDefiningColor();

            // Find squared distance
            int dr = r - definingColor.getRed();
            int dg = g - definingColor.getGreen();
            int db = b - definingColor.getBlue();
            // Squared Euclidean distance in RGB, with no square root, since only the order
            // matters. The maximum is 3 * 255 * 255 = 195075, well inside int range. Example:
            // (255,0,0) against (200,10,0) gives 55*55 + 10*10 = 3125.
            int distance = (dr * dr + dg * dg + db * db);

            // Strict less-than, so on a tie the earlier scheme in the array is kept.
            if (distance < nearestValue)
            {
                newScheme = scheme;

                // Zero is the smallest possible distance, so no later scheme can beat it.
                // nearestValue is left as is because the loop ends.
                if (distance == 0)
                {
                    // Exact match, so stop looking
                    break;
                }

                nearestValue = distance;
            }
        }

        return newScheme;
    }


    //-------------------------------------------------------------------------
    //  UIDefaults keys shared between all components
    //-------------------------------------------------------------------------

    /**
     * The standard UIDefaults key "desktop" (Color).
     */
    public static final Object DESKTOP = new StringKey("desktop");

    /**
     * The standard UIDefaults key "actionCaption" (Color).
     */
    public static final Object ACTIVE_CAPTION = new StringKey("actionCaption");

    /**
     * The standard UIDefaults key "activeCaptionText" (Color).
     */
    public static final Object ACTIVE_CAPTION_TEXT = new StringKey("activeCaptionText");

    /**
     * The standard UIDefaults key "activeCaptionBorder" (Color).
     */
    public static final Object ACTIVE_CAPTION_BORDER = new StringKey("activeCaptionBorder");

    /**
     * The standard UIDefaults key "inactiveCaption" (Color).
     */
    public static final Object INACTIVE_CAPTION =  new StringKey("inactiveCaption");

    /**
     * The standard UIDefaults key "inactiveCaptionText" (Color).
     */
    public static final Object INACTIVE_CAPTION_TEXT = new StringKey("inactiveCaptionText");

    /**
     * The standard UIDefaults key "inactiveCaptionBorder" (Color).
     */
    public static final Object INACTIVE_CAPTION_BORDER = new StringKey("inactiveCaptionBorder");

    /**
     * The standard UIDefaults key "dialog" (Color).
     */
    public static final Object DIALOG = new StringKey("dialog");

    /**
     * The standard UIDefaults key "window" (Color).
     */
    public static final Object WINDOW = new StringKey("window");

    /**
     * The standard UIDefaults key "windowBorder" (Color).
     */
    public static final Object WINDOW_BORDER = new StringKey("windowBorder");

    /**
     * The standard UIDefaults key "windowText" (Color).
     */
    public static final Object WINDOW_TEXT = new StringKey("windowText");

    /**
     * The standard UIDefaults key "menu" (Color).
     */
    public static final Object MENU = new StringKey("menu");

    /**
     * The standard UIDefaults key "menuText" (Color).
     */
    public static final Object MENU_TEXT = new StringKey("menuText");

    /**
     * The standard UIDefaults key "text" (Color).
     */
    public static final Object TEXT = new StringKey("text");

    /**
     * The standard UIDefaults key "textText" (Color).
     */
    public static final Object TEXT_TEXT = new StringKey("textText");

    /**
     * The standard UIDefaults key "textHighlight" (Color).
     */
    public static final Object TEXT_HIGHLIGHT = new StringKey("textHighlight");

    /**
     * The standard UIDefaults key "textHighlightText" (Color).
     */
    public static final Object TEXT_HIGHLIGHT_TEXT = new StringKey("textHighlightText");

    /**
     * The standard UIDefaults key "textInactiveText" (Color).
     */
    public static final Object TEXT_INACTIVE_TEXT = new StringKey("textInactiveText");

    /**
     * The standard UIDefaults key "control" (Color).
     */
    public static final Object CONTROL =  new StringKey("control");

    /**
     * The standard UIDefaults key "controlText" (Color).
     */
    public static final Object CONTROL_TEXT = new StringKey("controlText");

    /**
     * The standard UIDefaults key "controlHighlight" (Color).
     */
    public static final Object CONTROL_HIGHLIGHT = new StringKey("controlHighlight");

    /**
     * The standard UIDefaults key "controlLtHighlight" (Color).
     */
    public static final Object CONTROL_LT_HIGHLIGHT = new StringKey("controlLtHighlight");

    /**
     * The standard UIDefaults key "controlShadow" (Color).
     */
    public static final Object CONTROL_SHADOW = new StringKey("controlShadow");

    /**
     * The standard UIDefaults key "controlDkShadow" (Color).
     */
    public static final Object CONTROL_DK_SHADOW = new StringKey("controlDkShadow");

    /**
     * The standard UIDefaults key "scrollbar" (Color).
     */
    public static final Object SCROLLBAR = new StringKey("scrollbar");

    /**
     * The standard UIDefaults key "info" (Color).
     */
    public static final Object INFO = new StringKey("info");

    /**
     * The standard UIDefaults key "infoText" (Color).
     */
    public static final Object INFO_TEXT = new StringKey("infoText");

    /**
     * The standard UIDefaults key "toolTip" (Color).
     */
    public static final Object TOOL_TIP = new StringKey("toolTip");

    /**
     * The standard UIDefaults key "selectedFocus" (Color).
     */
    public static final Object SELECTED_FOCUS = new StringKey("selectedFocus");

    /**
     * The standard UIDefaults key "controlInactiveText" (Color).
     */
    public static final Object CONTROL_INACTIVE_TEXT = new StringKey("controlInactiveText");

    /**
     * The standard UIDefaults key "controlInactive" (Color).
     */
    public static final Object CONTROL_INACTIVE = new StringKey("controlInactive");

    /**
     * The standard UIDefaults key "secondaryTextHighlight" (Color).
     */
    public static final Object SECONDARY_TEXT_HIGHLIGHT = new StringKey("secondaryTextHighlight");

    /**
     * The standard UIDefaults key "pinStripe1" (Color).
     */
    public static final Object PINSTRIPE1 = new StringKey("pinStripe1");

    /**
     * The standard UIDefaults key "pinStripe2" (Color).
     */
    public static final Object PINSTRIPE2 = new StringKey("pinStripe2");

    /**
     * The standard UIDefaults key "pinStripe3" (Color).
     */
    public static final Object PINSTRIPE3 = new StringKey("pinStripe3");

    /**
     * The standard UIDefaults key "pinStripe4" (Color).
     */
    public static final Object PINSTRIPE4 = new StringKey("pinStripe4");

    /**
     * The standard UIDefaults key "lightIntensity" (Integer 0-255).
     */
    public static final Object LIGHT_INTENSITY = new StringKey("lightIntensity");

    /**
     * The standard UIDefaults key "normalIntensity" (Integer 0-255).
     */
    public static final Object NORMAL_INTENSITY = new StringKey("normalIntensity");

    /**
     * The standard UIDefaults key "darkIntensity" (Integer 0-255).
     */
    public static final Object DARK_INTENSITY = new StringKey("darkIntensity");

    /**
     * The standard UIDefaults key "veryDarkIntensity" (Integer 0-255).
     */
    public static final Object VERY_DARK_INTENSITY = new StringKey("veryDarkIntensity");

    /**
     * The standard UIDefaults key "lightLook" (Boolean).
     */
    public static final Object LIGHT_LOOK = new StringKey("lightLook");

    /**
     * The standard UIDefaults key "darkLook" (Boolean).
     */
    public static final Object DARK_LOOK = new StringKey("darkLook");

    /**
     * The standard UIDefaults key "veryDarkLook" (Boolean).
     */
    public static final Object VERY_DARK_LOOK = new StringKey("veryDarkLook");

    /**
     * The standard UIDefaults key for an ImageSetPainter.
     */
    public static final Object IMAGE_SET_PAINTER  = new StringKey("ImageSetPainter");

    /**
     * The standard UIDefaults key for an ImagePainter.
     */
    public static final Object IMAGE_PAINTER  = new StringKey("ImagePainter");

    /**
     * The standard UIDefaults key for a BackgroundPainter
     */
    public static final Object BACKGROUND_PAINTER  = new StringKey("BackgroundPainter");

    /**
     * The standard key for an ImageFilter.
     */
    public static final Object DISABLING_FILTER   = new StringKey("disablingFilter");

}
