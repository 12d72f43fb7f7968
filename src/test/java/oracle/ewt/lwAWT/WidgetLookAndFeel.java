/*
 * Provides a test look and feel that answers every component with one UI object, so check boxes,
 * buttons, scroll bars, lists and choices all get the same fixed sizes, colours and painters.
 * getDefaults and the UI both hand out one static UIDefaults whose getUI ignores the component and
 * returns the single UI instance. install makes this look the current one through UIManager; tests
 * remove it with TestLookAndFeel.uninstall.
 */
package oracle.ewt.lwAWT;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.Map;

import oracle.ewt.TestLookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.painter.AbstractPainter;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.NullPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.painter.TextPainter;
import oracle.ewt.plaf.ButtonUI;
import oracle.ewt.plaf.ChoiceUI;
import oracle.ewt.plaf.ListUI;
import oracle.ewt.plaf.ScrollBarUI;
import oracle.ewt.plaf.ToggleButtonUI;
import oracle.ewt.util.ImmInsets;

/**
 * Test look and feel whose one UI serves check boxes, buttons, scroll bars, lists and choices:
 * arrows and buttons are 16 pixels square, items are painted as text, the drop-down never opens.
 */
public class WidgetLookAndFeel extends TestLookAndFeel
{
  public static void install()
  {
    oracle.ewt.UIManager.setLookAndFeel(new WidgetLookAndFeel());
  }

  public UIDefaults getDefaults(PaintContext context)
  {
    return _defaults;
  }

  /**
   * Equal minimum and maximum sizes fix every arrow, button and box to 16 by 16, and paint draws
   * nothing.
   */
  private static final Painter _SQUARE = new AbstractPainter()
  {
    public Dimension getMinimumSize(PaintContext c) { return new Dimension(16, 16); }
    public Dimension getMaximumSize(PaintContext c) { return new Dimension(16, 16); }
    public void paint(PaintContext c, Graphics g, int x, int y, int w, int h) { }
  };

  private static final Painter _TEXT = new TextPainter();

  private static class UI
    implements ToggleButtonUI, ButtonUI, ScrollBarUI, ListUI, ChoiceUI
  {
    public void installUI(LWComponent c) { }
    public void uninstallUI(LWComponent c) { }
    public void componentAddNotify(LWComponent c) { }
    public void componentRemoveNotify(LWComponent c) { }
    public BorderPainter getDefaultBorderPainter(LWComponent c) { return null; }
    public Painter getDefaultFill(LWComponent c) { return NullPainter.getPainter(); }
    public Color getDefaultForeground(LWComponent c) { return Color.black; }
    public Color getDefaultBackground(LWComponent c) { return Color.white; }
    public Font getDefaultFont(LWComponent c) { return FONT; }
    public UIDefaults getUIDefaults(PaintContext context) { return _defaults; }
    /**
     * Only a choice gets the text painter, so its size follows its item text; every other
     * component gets the 16 pixel square.
     */
    public Painter getPainter(LWComponent c) { return (c instanceof LWDataSourceChoice) ? _TEXT : _SQUARE; }
    public Painter getIncrementPainter(LWComponent c) { return _SQUARE; }
    public Painter getDecrementPainter(LWComponent c) { return _SQUARE; }
    /**
     * The thumb and track painters draw nothing, so they add no pixels of their own.
     */
    public Painter getThumbPainter(LWComponent c) { return NullPainter.getPainter(); }
    public Painter getTrackPainter(LWComponent c) { return NullPainter.getPainter(); }
    public Painter getBlockTrackPainter(LWComponent c) { return NullPainter.getPainter(); }
    public Painter getContentFill(LWComponent c) { return NullPainter.getPainter(); }
    public Painter getItemPainter(LWComponent c) { return _TEXT; }
    public int getItemOutset(LWComponent c) { return 0; }
    public Painter getButtonPainter(LWComponent c) { return _SQUARE; }
    public BorderPainter getButtonBorderPainter(LWComponent c) { return null; }
    /**
     * Empty insets keep every item and button at its painter's size with no padding.
     */
    public ImmInsets getSelectionInsets(LWComponent c) { return ImmInsets.getEmptyInsets(); }
    public ImmInsets getButtonInsets(LWComponent c) { return ImmInsets.getEmptyInsets(); }
    public LWDataSourceList createList(LWComponent c, OneDDataSource source) { return new LWDataSourceList(source); }
    /**
     * Returning false means the drop-down never opens; tests click the list returned by getList
     * directly.
     */
    public boolean showDropDown(LWComponent c, LWDataSourceList list, int w) { return false; }
  }

  private static final UI _UI = new UI();

  private static final UIDefaults _defaults = new UIDefaults()
  {
    // Holds the values stored by put; getValue reads from the same map.
    private final Map<Object, Object> _values = new HashMap<Object, Object>();

    public Object put(Object key, Object value) { return _values.put(key, value); }

    protected Object getValue(Object key) { return _values.get(key); }

    // Every component gets the same UI, whatever its class, so that UI must implement each UI
    // interface a tested component asks for.
    public oracle.ewt.plaf.ComponentUI getUI(LWComponent component) { return _UI; }
  };
}
