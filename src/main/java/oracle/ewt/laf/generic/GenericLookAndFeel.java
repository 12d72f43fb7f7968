package oracle.ewt.laf.generic;

import java.awt.Color;
import java.util.Locale;

import oracle.ewt.ColorScheme;
import oracle.ewt.UIDefaults;
import oracle.ewt.laf.oracle.OracleLookAndFeel;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.PaintContextProxy;

/**
 * The generic look and feel, the client's default: the Oracle components in the platform's
 * system colors. A component that names no color scheme of its own is painted in this look and
 * feel's default scheme, "System" unless another is set, apart from the Oracle look and feel's
 * default.
 */
public class GenericLookAndFeel extends OracleLookAndFeel
{
  public String getName()
  {
    return "Generic";
  }

  public String getDisplayName(Locale locale)
  {
    return "Generic Look and Feel";
  }

  public String getDescription(Locale locale)
  {
    return "The Generic Look and Feel";
  }

  public UIDefaults getDefaults(PaintContext context)
  {
    // A null context, or one without a scheme, is wrapped so the superclass sees this look and
    // feel's default scheme.
    if ((context == null) || (context.getColorScheme() == null))
      context = new SchemeContext(context, getDefaultColorScheme());

    return super.getDefaults(context);
  }

  public ColorScheme getDefaultColorScheme()
  {
    // The default is static, so it is shared by every instance. It is resolved from "System" on
    // first use, and setDefaultColorScheme replaces it for all instances.
    if (_sDefaultScheme == null)
      _sDefaultScheme = getColorScheme(_DEFAULT_SCHEME_NAME);

    return _sDefaultScheme;
  }

  public void setDefaultColorScheme(ColorScheme scheme)
  {
    _sDefaultScheme = getColorScheme(scheme);
  }

  /**
   * A context that gives the scheme when the context it stands for gives none, or when there is
   * no such context.
   */
  private static class SchemeContext extends PaintContextProxy
  {
    public SchemeContext(PaintContext context, ColorScheme scheme)
    {
      _context = context;
      _scheme = scheme;
    }

    public ColorScheme getColorScheme()
    {
      return _scheme;
    }

    public Color getSurroundingColor()
    {
      // The surrounding color comes from the wrapped context, or is null when there is none.
      return (_context != null) ? _context.getSurroundingColor() : null;
    }

    protected PaintContext getPaintContext()
    {
      // This is null when getDefaults was given no context.
      return _context;
    }

    private final PaintContext _context;
    private final ColorScheme  _scheme;
  }

  private static final String _DEFAULT_SCHEME_NAME = "System";

  private static ColorScheme _sDefaultScheme;
}
