package oracle.ewt;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.NullPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.ComponentUI;
import oracle.ewt.plaf.LabelUI;

/**
 * Test stand-in for a look and feel: every component gets a plain UI with a fixed font and
 * colors, no border and no painting, so the toolkit's own rules run before a real one exists.
 */
public class TestLookAndFeel extends LookAndFeel
{
  /**
   * Public so tests can compare it with the font a component gets by default.
   */
  public static final Font FONT = new Font("Monospaced", Font.PLAIN, 12);

  /**
   * Makes this the current look and feel, remembering the one it replaces.
   */
  public static void install()
  {
    // Records the old look and feel from the change event fired by setLookAndFeel.
    PropertyChangeListener listener = new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent e)
      {
        _sPrevious = (LookAndFeel)e.getOldValue();
      }
    };
    // Registered only around this one switch, so later switches cannot overwrite _sPrevious.
    UIManager.addPropertyChangeListener(listener);
    UIManager.setLookAndFeel(new TestLookAndFeel());
    UIManager.removePropertyChangeListener(listener);
  }

  /**
   * Puts back the look and feel install replaced, or else the default one when it loads.
   */
  public static void uninstall()
  {
    try
    {
      if (_sPrevious != null)
        UIManager.setLookAndFeel(_sPrevious);
      else
        UIManager.setLookAndFeel("oracle.ewt.laf.oracle.OracleLookAndFeel");
    }
    catch (Exception e)
    {
      // No default look and feel in this build: the stand-in stays.
    }
  }

  /**
   * Null until install has seen a change event; uninstall then falls back to the default.
   */
  private static LookAndFeel _sPrevious;

  /**
   * Values live in a plain map, and getUI hands every component the same shared UI whatever its
   * kind.
   */
  private final UIDefaults _defaults = new UIDefaults()
  {
    private final Map<Object, Object> _values = new HashMap<Object, Object>();

    public Object put(Object key, Object value)
    {
      return _values.put(key, value);
    }

    protected Object getValue(Object key)
    {
      return _values.get(key);
    }

    public ComponentUI getUI(LWComponent component)
    {
      return _UI;
    }
  };

  /**
   * One static instance serves all components; its install and uninstall do nothing, so it keeps
   * no per-component state.
   */
  private static final LabelUI _UI = new LabelUI()
  {
    public Painter getPainter(LWComponent c) { return NullPainter.getPainter(); }
    public void installUI(LWComponent c) { }
    public void uninstallUI(LWComponent c) { }
    public void componentAddNotify(LWComponent c) { }
    public void componentRemoveNotify(LWComponent c) { }
    public BorderPainter getDefaultBorderPainter(LWComponent c) { return null; }
    public Painter getDefaultFill(LWComponent c) { return null; }
    public Color getDefaultForeground(LWComponent c) { return Color.black; }
    public Color getDefaultBackground(LWComponent c) { return Color.white; }
    public Font getDefaultFont(LWComponent c) { return FONT; }
    public UIDefaults getUIDefaults(PaintContext context) { return null; }
  };

  public String getName() { return "Test"; }
  public String getDisplayName(Locale locale) { return "Test"; }
  /**
   * The paint context is ignored: every context gets the same defaults.
   */
  public UIDefaults getDefaults(PaintContext context) { return _defaults; }
  public BorderPainter createGroupBoxPainter(Painter painter, Painter label) { return null; }
  protected Painter getGroupBoxLabelPainter(String text) { return null; }
  public void setDefaultColorScheme(ColorScheme scheme) { }
  public ColorScheme getDefaultColorScheme() { return null; }
  protected ColorScheme[] getReadOnlyColorSchemes() { return null; }
}
