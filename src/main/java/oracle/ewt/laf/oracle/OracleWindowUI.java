package oracle.ewt.laf.oracle;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import oracle.ewt.layout.MaximumBorderLayout;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwMenu.LWMenuBar;
import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.ewt.lwAWT.lwWindow.laf.MouseWindowResizer;
import oracle.ewt.lwAWT.lwWindow.laf.TitleBar;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.plaf.WindowUI;

/**
 * Oracle look-and-feel implementation of Window.
 */
public class OracleWindowUI extends OracleComponentUI
  implements WindowUI, PropertyChangeListener
{
  /**
   * Create an OracleWindowUI instance for the given Window.
   */
  public OracleWindowUI(LWComponent comp)
  {
    super(comp);
  }

  /**
   * Return the default border painter.
   */
  public BorderPainter getDefaultBorderPainter(LWComponent comp)
  {
    return _borderPainter;
  }

  /**
   * Install the look-and-feel on the given Window.
   */
  public void installUI(LWComponent comp)
  {
    // comp must be an LWWindow; anything else fails this cast.
    LWWindow window = (LWWindow) comp;

    // create the title bar
    _titleBar = new TitleBar(window);

    // create the content pane panel and all of its children
    _contentPane = new LWComponent();
    _contentPane.setLayout(new MaximumBorderLayout());
    // Content and menu bar go into an inner pane, so the title bar takes the window's North and
    // the menu bar sits below it in the inner pane's North.
    Component content = window.getContent();
    if (content != null)
      _contentPane.add("Center", content);
    LWMenuBar menu = window.getMenuBar();
    if (menu != null)
      _contentPane.add("North", menu);

    // set LayoutManager for the window
    MaximumBorderLayout layout = new MaximumBorderLayout();
    window.setLayout(layout);

    // add title bar and content pane to the window in the layout
    window.add("North", _titleBar);
    window.add("Center", _contentPane);

    // install MouseWindowResizer and PropertyChangeListener
    _resizer = new MouseWindowResizer(window);
    window.addMouseListener(_resizer);
    window.addMouseMotionListener(_resizer);
    // This listener keeps the inner pane in step when content or menubar is replaced after
    // install.
    window.addPropertyChangeListener(this);

    // create the border painter
    _borderPainter = new OracleWindowBorder(window, _titleBar);

    // Must follow title bar creation, since linking reads the title bar's system menu bar.
    _installMenuBarNavigation(window.getMenuBar());
  }

  /**
   * Uninstall the look-and-feel from the given Window.
   */
  public void uninstallUI(LWComponent comp)
  {
    LWWindow window = (LWWindow) comp;

    // reverse everything from installUI
    Component content = window.getContent();

    LWMenuBar menu = window.getMenuBar();

    if (content != null)
      _contentPane.remove(content);
    if (menu != null)
      _contentPane.remove(menu);

    window.remove(_contentPane);
    window.remove(_titleBar);

    // unset the layout manager
    window.setLayout(null);

    // uninstall listeners
    window.removeMouseListener(_resizer);
    window.removeMouseMotionListener(_resizer);
    window.removePropertyChangeListener(this);

    // Must run before _titleBar is cleared below, because unlinking reads it.
    _uninstallMenuBarNavigation(window.getMenuBar());

    // release resources
    _contentPane = null;
    _titleBar = null;
    _resizer = null;
    _borderPainter = null;
  }

  /**
   * Listens for changes to the "menubar" or "content" properties.
   */
  public void propertyChange(PropertyChangeEvent event)
  {
    String propertyName = event.getPropertyName();
    LWWindow window = (LWWindow) event.getSource();

    if (propertyName.equals("content"))
    {
      // remove the old content and add the new content
      Component oldContent = (Component) event.getOldValue();
      Component newContent = (Component) event.getNewValue();

      if (oldContent != null)
        _contentPane.remove(oldContent);

      if (newContent != null)
        _contentPane.add("Center", newContent);

      window.validate();
    }
    else if (propertyName.equals("menubar"))
    {
      // remove the old menubar and add the new menubar
      LWMenuBar oldMenuBar = (LWMenuBar) event.getOldValue();
      LWMenuBar newMenuBar = (LWMenuBar) event.getNewValue();

      if (oldMenuBar != null)
      {
        _contentPane.remove(oldMenuBar);
        // Unlink the old bar before linking the new one. Unlinking also clears the system menu
        // bar's link, so the reverse order would leave that link null.
        _uninstallMenuBarNavigation(oldMenuBar);
      }
      if (newMenuBar != null)
      {
        _contentPane.add("North", newMenuBar);
        _installMenuBarNavigation(newMenuBar);
      }

      window.validate();
    }
  }

  /**
   * Points the menu bar and the title bar's system menu bar at each other under "_ewtNextMenuBar".
   * A null menu bar leaves both untouched.
   */
  private void _installMenuBarNavigation(LWMenuBar menubar)
  {
    LWComponent sysMenuBar = _titleBar.getSystemMenuBar();
    if (menubar != null)
    {
      menubar.putClientProperty("_ewtNextMenuBar", sysMenuBar);
      sysMenuBar.putClientProperty("_ewtNextMenuBar", menubar);
    }
  }

  private void _uninstallMenuBarNavigation(LWMenuBar menubar)
  {
    if (menubar != null)
    {
      LWComponent sysMenuBar = _titleBar.getSystemMenuBar();
      menubar.putClientProperty("_ewtNextMenuBar", null);
      sysMenuBar.putClientProperty("_ewtNextMenuBar", null);
    }
  }


  /**
   * LWComponent representing the content of the Window.
   */
  private LWComponent        _contentPane;

  /**
   * LWComponent representing the title bar and system menu of the Window.
   */
  private TitleBar            _titleBar;

  /**
   * Border painter for the Window.
   */
  private BorderPainter   _borderPainter;

  /**
   * Window resize listener.
   */
  private MouseWindowResizer  _resizer;
}
