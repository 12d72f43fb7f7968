/*
 * Builds a lightweight title bar for an LWWindow, with a system-menu icon on the west, the title
 * label and a caption fill in the center, and a toolbar of minimize, restore, maximize and close
 * buttons on the east. The constructor creates the children and syncs them with the window's
 * properties. After that, propertyChange re-runs only the matching _update method and revalidates
 * when sizes or membership can change. Mouse presses and toolbar actions go through ActionHandler,
 * which calls setMinimized, setMaximized or close on the window. One static popup menu serves
 * every title bar, and SMHandler refills it on each pop-up and records the owning window in a
 * static field that later menu actions read.
 */
package oracle.ewt.lwAWT.lwWindow.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.event.KeyStroke;
import oracle.ewt.layout.DirectionalBorderLayout;
import oracle.ewt.layout.MaximumBorderLayout;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwMenu.LWMenu;
import oracle.ewt.lwAWT.lwMenu.LWMenuBar;
import oracle.ewt.lwAWT.lwMenu.LWMenuItem;
import oracle.ewt.lwAWT.lwMenu.LWMenuSeparator;
import oracle.ewt.lwAWT.lwMenu.LWPopupMenu;
import oracle.ewt.lwAWT.lwMenu.LWPopupMenuEvent;
import oracle.ewt.lwAWT.lwMenu.LWPopupMenuListener;
import oracle.ewt.lwAWT.lwMenu.MousePopupListener;
import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.painter.ImageSetPainter;
import oracle.ewt.painter.NullPainter;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.TitleBarUI;
import oracle.ewt.toolBar.ToolBar;
import oracle.ewt.toolBar.ToolBarActionListener;
import oracle.ewt.toolBar.ToolBarButton;
import oracle.ewt.toolBar.ToolBarEvent;
import oracle.ewt.toolBar.ToolBarItem;
import oracle.ewt.toolBar.ToolBarPainterItem;
import oracle.ewt.util.ComponentUtils;
import oracle.ewt.util.InputEventUtils;
import oracle.ewt.util.StringUtils;
import oracle.ewt.util.WindowUtils;

public final class TitleBar extends LWComponent
  implements PropertyChangeListener, WindowListener
{
  // Constructor
  public TitleBar(LWWindow window)
  {
    // _window must be assigned before _createComponents, because _createMenuBar reads
    // _window.getFrameIcon(). _hwActive starts true so the bar is drawn active until the AWT
    // window reports a deactivation.
    _window = window;
    _hwActive = true;
    // Components must exist before the _update calls below, since each one dereferences the
    // toolbar, buttons, label or system menu; listeners are attached only after the initial state
    // is applied.
    _createComponents();
    _updateIcons();
    _updateButtons();
    _updateCaptionFill();
    _updateFrameIcon();
    _updateTitle();
    _addListeners();
    _updateActiveState();
    _updateEnabledState();
  }

  public final LWWindow getLWWindow()
  {
    return _window;
  }

  public boolean isActive()
  {
    // Both flags must hold: an LWWindow that reports active while its AWT window is deactivated
    // still gets the inactive caption colors.
    return getLWWindow().isActive() && _hwActive;
  }

  public boolean isArmed()
  {
    return _armed;
  }

  public void setArmed(boolean armed)
  {
    // Repaints only on a real change; CaptionComp reads isArmed in getPaintState, so the repaint
    // makes the new armed bit visible.
    if (armed != _armed)
    {
      _armed = armed;
      repaint();
    }
  }

  public Object getUIClassID()
  {
    return "TitleBarUI";
  }

  public LWMenuBar getSystemMenuBar()
  {
    return _systemMenuBar;
  }

  public void propertyChange(PropertyChangeEvent event)
  {
    // Set only for changes that alter child sizes or which children are present (title text, icon
    // visibility, icon painters, button set); color, enabled and fill changes need no relayout.
    boolean validate = false;

    String property = event.getPropertyName();
    if( property.equals("active") )
    {
      _updateActiveState();
    }
    else if ( property.equals("enabled") )
    {
      _updateEnabledState();
    }
    else if( property.equals("title") )
    {
      _updateTitle();
      validate = true;
    }
    else if( property.equals("frameIcon") )
    {
      _updateFrameIcon();
      validate = true;
    }
    else if( property.equals("movable") )
    {
      _updateCaptionFill();
    }
    else if( property.equals("type") )
    {
      // The window type can change the caption fill, the caption colors and the button painters,
      // so all three are refreshed.
      _updateCaptionFill();
      _updateActiveState();
      _updateIcons();
      validate = true;
    }
    else if( property.equals("closable") ||
             property.equals("maximizable") ||
             property.equals("maximized") ||
             property.equals("minimizable") ||
             property.equals("minimized") )
    {
      _updateButtons();
      validate = true;
    }
    
    if (validate)
    {
      validate();
    }
  }

  public Dimension getMinimumSize()
  {
    Dimension s = super.getMinimumSize();
    // Width is pinned at _MINIMUM_WIDTH (150) whatever the children need; the height is kept from
    // the superclass.
    s.width     = _MINIMUM_WIDTH;
    return s;
  }

  public Dimension getPreferredSize()
  {
    // Preferred equals minimum, so layouts ask for a 150-wide bar.
    return getMinimumSize();
  }

  public Dimension getMaximumSize()
  {
    Dimension s = super.getMaximumSize();
    // The maximum keeps the superclass width but caps the height at the preferred height, so the
    // bar can stretch sideways but never grows taller.
    s.height    = getPreferredSize().height;
    return s;
  }

  // --- ---------------------------------- ---
  // --- PUBLIC INNER WindowListener METHODS ---
  // --- ---------------------------------- ---

  public void addNotify()
  {
    super.addNotify();
    // The null check keeps a repeated addNotify from registering twice; if no enclosing AWT window
    // is found, no activation events arrive and _hwActive keeps its last value.
    if (_hwWindow == null)
    {
      _hwWindow = WindowUtils.getWindow(this);
      if (_hwWindow != null)
        _hwWindow.addWindowListener(this);
    }
  }

  public void removeNotify()
  {
    super.removeNotify();
    if (_hwWindow != null)
    {
      // Detaching here and clearing the field lets a later addNotify attach to whatever window
      // then holds the bar.
      _hwWindow.removeWindowListener(this);
      _hwWindow = null;
    }
  }

  public void windowDeactivated(WindowEvent e)
  {
    // AWT activation changes feed isActive() through _hwActive and recolor the bar immediately.
    _hwActive = false;
    _updateActiveState();
  }

  public void windowActivated(WindowEvent e)
  {
    _hwActive = true;
    _updateActiveState();
  }

  public void windowClosed(WindowEvent e)
  { 
  }

  public void windowClosing(WindowEvent e)
  {
  }

  public void windowDeiconified(WindowEvent e)
  {
  }

  public void windowIconified(WindowEvent e)
  {
  }

  public void windowOpened(WindowEvent e)
  {
  }
  
  // --- --------------------------------- ---
  // --- PROTECTED LWCOMPONENT OVERRIDES ---
  // --- --------------------------------- ---

  protected void updateReadingDirection(int readingDirection)
  {
    super.updateReadingDirection(readingDirection);
    
    // The null guard covers calls that arrive before _createComponents has assigned the label;
    // invalidating it makes its layout be recomputed for the new direction.
    if (_titleLabel != null)
      _titleLabel.invalidate();
  }

  // --- ---------------------------- ---
  // --- PRIVATE UTILITY METHOD LIST ---
  // --- ---------------------------- ---

  private void _createComponents()
  {
    // The UI supplies the button border painter and the close-button spacing used below.
    TitleBarUI ui = (TitleBarUI) getUI();

    // system menu
    _systemMenuBar = _createMenuBar();

    // label
    _titleLabel    = new LWLabel();

    // caption fill component
    _captionTile = new CaptionComp(this);

    // container for label/caption fill componets
    Container titlePane = new LWComponent();
    titlePane.setLayout(new DirectionalBorderLayout());
    titlePane.add("West", _titleLabel);
    // The label keeps its own width on the west and the caption fill takes all remaining space, so
    // the draggable area grows with the bar.
    titlePane.add("Center", _captionTile);

    // toolbar for sizing buttons
    _toolbar = new ToolBar();
    _toolbar.setReadingDirection(1);
    _toolbar.setButtonBorderPainter(ui.getButtonBorderPainter(this));
    // With no toolbar border, only the per-button border painter from the UI is drawn.
    _toolbar.setBorderPainter(null);

    // buttons
    _minimizeButton = new ToolBarButton();
    // Buttons are created once and reused; _updateButtons only adds them to or removes them from
    // the toolbar.
    _restoreButton  = new ToolBarButton();
    _maximizeButton = new ToolBarButton();
    _closeButton    = new ToolBarButton();

    // The separator is a blank spacer placed before the close button, sized by the UI.
    _closeSeparator = new FlatSeparator(ui.getCloseButtonSpacing(this));

    // top level layout
    setLayout(new MaximumBorderLayout());
    add("West", _systemMenuBar);
    add("Center", titlePane);
    add("East", _toolbar);
  }

  private LWMenuBar _createMenuBar()
  {
    // SystemMenuBar adds the close-shortcut handling for key events reaching this menu bar.
    LWMenuBar menuBar = new SystemMenuBar(this);

    // The menu starts without a submenu; SystemMenu attaches the shared popup lazily when it is
    // activated or shown.
    _systemMenu = new SystemMenu(_window.getFrameIcon());
    _systemMenu.setMnemonicChar('-');
    _systemMenu.setReadingDirection(1);
    // Null painters on the menu bar and menu let the caption background show through behind the
    // icon.
    menuBar.setFill(NullPainter.getPainter());
    _systemMenu.setFill(NullPainter.getPainter());
    menuBar.add(_systemMenu);
    
    return menuBar;
  }

  private void _updateActiveState()
  {
    // Colors are read from the UI defaults each time, so a change in the defaults takes effect on
    // the next activation change. The background goes to the bar, toolbar and label; the caption
    // fill is handled separately.
    UIDefaults defaults = getUIDefaults();
    boolean isActive = isActive();

    // update background color based on active state
    Color backColor = (isActive ? defaults.getColor(LookAndFeel.ACTIVE_CAPTION) :
                           defaults.getColor(LookAndFeel.INACTIVE_CAPTION) );
    setBackground(backColor);
    _toolbar.setBackground(backColor);
    _titleLabel.setBackground(backColor);

    // update foreground color based on active state
    defaults = getUIDefaults();
    Color foreColor = (isActive ? defaults.getColor(LookAndFeel.ACTIVE_CAPTION_TEXT) :
                           defaults.getColor(LookAndFeel.INACTIVE_CAPTION_TEXT) );
    _titleLabel.setForeground(foreColor);
  }

  private void _updateButtons()
  {
    // read property state
    LWWindow window     = getLWWindow();
    // Minimized is tested first, so a window reporting both minimized and maximized gets the
    // minimized button set.
    boolean  minimized  = window.isMinimized();
    boolean  maximized  = window.isMaximized();

    // remove existing buttons
    _toolbar.removeAll();

    // minimizable/maximizable is dependent on maximized/minimized;
    // closing is not dependent on either
    if (minimized)
    {
      _toolbar.addItem(_restoreButton);

      if (window.isMaximizable())
        _toolbar.addItem(_maximizeButton);
    }
    else if (maximized)
    {
      if (window.isMinimizable())
        _toolbar.addItem(_minimizeButton);

      _toolbar.addItem(_restoreButton);
    }
    else
    {
      if (window.isMinimizable())
        _toolbar.addItem(_minimizeButton);

      if (window.isMaximizable())
        _toolbar.addItem(_maximizeButton);
    }

    if (window.isClosable())
    {
      _toolbar.addItem(_closeSeparator);
      _toolbar.addItem(_closeButton);
    }

    // make sure invisible if nothing to display
    _toolbar.setVisible(_toolbar.getItemCount() != 0);
  }

  private void _updateCaptionFill()
  {
    // If not movable, use transparent fill painter
    LWWindow   window     = getLWWindow();
    TitleBarUI ui         = (TitleBarUI) getUI();
    // A non-movable window gets the null fill, so its caption shows no drag texture.
    Painter    fillPainter = (window.isMovable() ? ui.getCaptionFill(this) : NullPainter.getPainter());

    // update fill painter
    if (fillPainter != _captionTile.getFill())
    {
      _captionTile.setFill(fillPainter);
    }
  }

  private void _updateEnabledState()
  {
    // The toolbar, label and system menu follow the window's enabled flag together; ActionHandler
    // and SystemMenuBar also check isEnabled before acting.
    if( getLWWindow().isEnabled() == true )
    {
      _toolbar.setEnabled(true);
      _titleLabel.setEnabled(true);
      _systemMenu.setEnabled(true);
    }
    else
    {
      _toolbar.setEnabled(false);
      _titleLabel.setEnabled(false);
      _systemMenu.setEnabled(false);
    }
  }

  private void _updateFrameIcon()
  {
    Image image = getLWWindow().getFrameIcon();
    _systemMenu.setImage(image);
    // With no frame icon, the whole west menu bar is hidden; propertyChange revalidates so the
    // title shifts into the freed space.
    _systemMenuBar.setVisible(image != null);
  }

  private void _updateIcons()
  {
    // All four button painters come from the UI for this title bar; a "type" change calls this
    // again to pick up new icons.
    TitleBarUI ui = (TitleBarUI) getUI();

    // get painters used for buttons
    _minimizeButton.setPainter(ui.getMinimizeIcon(this));
    _restoreButton.setPainter(ui.getRestoreIcon(this));
    _maximizeButton.setPainter(ui.getMaximizeIcon(this));
    _closeButton.setPainter(ui.getCloseIcon(this));
  }

  private void _updateTitle()
  {
    String title = getLWWindow().getTitle();

    if (title != _titleLabel.getText())
    {
      _titleLabel.setText(title);
    }
  }

  private void _addListeners()
  {
    // Property events from the window drive every _update method through propertyChange.
    LWWindow window = getLWWindow();

    // listen for changes in title, icon, state
    window.addPropertyChangeListener(this);

    // lightweight window dragging
    MouseWindowMover moveableWin = new MouseWindowMover(window, this);
    // The mover goes on the label, the caption fill and the bar itself, so a drag anywhere except
    // the buttons and the system menu moves the window.
    _titleLabel.addMouseListener(moveableWin);
    _titleLabel.addMouseMotionListener(moveableWin);
    _captionTile.addMouseListener(moveableWin);
    _captionTile.addMouseMotionListener(moveableWin);
    addMouseListener(moveableWin);
    addMouseMotionListener(moveableWin);

    // listen for maximize, minimize, restore presses
    ActionHandler listener = new ActionHandler(this);
    // The same ActionHandler serves as a mouse listener for double-click and popup triggers and as
    // the toolbar listener for the four buttons; on the system menu it gives
    // double-click-to-close.
    _titleLabel.addMouseListener(listener);
    _captionTile.addMouseListener(listener);
    addMouseListener(listener);
    _maximizeButton.addToolBarActionListener(listener);
    _minimizeButton.addToolBarActionListener(listener);
    _restoreButton.addToolBarActionListener(listener);
    _closeButton.addToolBarActionListener(listener);
    _systemMenu.addMouseListener(listener);
  }
  
  static LWWindow __getSystemPopupOwner()
  {
    // The popup is shared by all title bars, so this static owner, set each time the menu pops up,
    // decides which window the menu actions apply to.
    return _sSystemPopupOwner;
  }

  static void __setSystemPopupOwner(LWWindow owner)
  {
    _sSystemPopupOwner = owner;
  }
  
  static KeyStroke __getCloseShortcut()
  {
    // Created once, with F4 and modifier value 2, and shared by the close item's accelerator and
    // SystemMenuBar's key check, which compares keys with equals.
    if (_sCloseShortcut == null)
    {
      _sCloseShortcut = new KeyStroke(KeyEvent.VK_F4, 2);
    }
    return _sCloseShortcut;
  }
  
  private static LWPopupMenu _getSystemPopupMenu()
  {
    // A single popup is created lazily for the whole class, and its SMHandler is attached only at
    // creation, so items are set up on first pop-up.
    if (_sSystemPopup == null)
    {
      _sSystemPopup = new LWPopupMenu();
      _sSystemPopup.addPopupMenuListener(new SMHandler());
    }
    return _sSystemPopup;
  }

  // --- ----------------------------------------------------------- ---
  // --- INNER PRIVATE HANDLER FOR THE SHARED SYSTEM POPUP MENU      ---
  // --- ----------------------------------------------------------- ---
  private static class SMHandler implements LWPopupMenuListener,
                                            ActionListener
  {
    // --- ---------------------------------------- ---
    // --- PUBLIC LWPopupMenuListener IMPLEMENTATON ---
    // --- ---------------------------------------- ---
    
    public void menuPoppingUp(LWPopupMenuEvent event)
    {
      // Walks up the parent chain to the enclosing LWWindow; if none is found the items are left
      // untouched and the previous owner stays recorded.
      Component invoker = event.getMenuInvoker().getInvokerComponent();
      while (invoker != null && !(invoker instanceof LWWindow))
      {
        invoker = invoker.getParent();
      }

      if (invoker == null)
        return;

      LWWindow window = (LWWindow) invoker;
      // Items must exist before they are enabled and labelled; the owner is recorded last, so menu
      // actions target this window.
      _createItems();
      _updateItems(window);
      _loadMessages(window);
      TitleBar.__setSystemPopupOwner(window);
    }
    
    public void menuPoppedUp(LWPopupMenuEvent event)
    {
    }
    
    public void menuPoppedDown(LWPopupMenuEvent event)
    {
    }

    // --- ---------------------------------- ---
    // --- PUBLIC ActionListener IMPLEMENTATON ---
    // --- ---------------------------------- ---
    
    public void actionPerformed(ActionEvent event)
    {
      // The target comes from the static owner recorded at pop-up time, not from the event source.
      LWWindow    window = TitleBar.__getSystemPopupOwner();
      Component   source = (Component) event.getSource();

      if (source == _sRestoreItem)
      {
        // Maximized is tested before minimized, so restoring a window flagged as both clears only
        // the maximized state.
        if (window.isMaximized())
          window.setMaximized(false);
        else if (window.isMinimized())
          window.setMinimized(false);
      }
      else if (source == _sMinimizeItem)
      {
        window.setMinimized(true);
      }
      else if (source == _sMaximizeItem)
      {
        window.setMaximized(true);
      }
      else if (source == _sCloseItem)
      {
        window.close();
      }
    }

    // --- ---------------------------------------------------- ---
    // --- PRIVATE ACTION LISTENER AND ITEM UPDATE UTILITIES    ---
    // --- ---------------------------------------------------- ---

    private void _createItems()
    {
      // The close item is created last, so a non-null close item means all items already exist.
      // They are added in the order restore, move, resize, minimize, maximize, separator, close.
      if (_sCloseItem != null) return;

      Container parent = TitleBar._getSystemPopupMenu();

      _sRestoreItem  = new LWMenuItem();
      parent.add(_sRestoreItem);

      _sMoveItem     = new LWMenuItem();
      parent.add(_sMoveItem);

      _sResizeItem   = new LWMenuItem();
      parent.add(_sResizeItem);

      _sMinimizeItem = new LWMenuItem();
      parent.add(_sMinimizeItem);

      _sMaximizeItem = new LWMenuItem();
      parent.add(_sMaximizeItem);

      parent.add(new LWMenuSeparator());

      _sCloseItem    = new LWMenuItem();
      _sCloseItem.setAccelerator(TitleBar.__getCloseShortcut());
      parent.add(_sCloseItem);
      
      // The move and resize handlers are built with null rather than with a specific window.
      _sMoveItem.addActionListener(new KeyWindowMover(null));
      _sResizeItem.addActionListener(new KeyWindowResizer(null));
      _sMaximizeItem.addActionListener(this);
      _sMinimizeItem.addActionListener(this);
      _sRestoreItem.addActionListener(this);
      _sCloseItem.addActionListener(this);
    }

    private void _updateItems(LWWindow window)
    {
      boolean isMinimized = window.isMinimized();
      boolean isMaximized = window.isMaximized();
      // For a maximized, resizable window, restore is enabled while resize and maximize are
      // disabled; resize needs the normal state.
      _sRestoreItem.setEnabled(isMinimized || isMaximized);

      _sMoveItem.setEnabled(window.isMovable());
      _sResizeItem.setEnabled(window.isResizable() && !isMinimized && !isMaximized);

      _sMinimizeItem.setEnabled(window.isMinimizable() && !isMinimized);
      _sMaximizeItem.setEnabled(window.isMaximizable() && !isMaximized);

      _sCloseItem.setEnabled(window.isClosable());
    }

    private void _loadMessages(LWWindow window)
    {
      // determine locale
      Locale locale = ((Component) window).getLocale();

      // A null locale from the window falls back to the JVM default.
      if (locale == null)
        locale = Locale.getDefault();

      // return if menu is localized to the current locale
      if (locale.equals(SMHandler._sSystemPopupLocale))
        return;

      // load localized messages for the menu items
      ResourceBundle resources =
        ResourceBundle.getBundle(_SYSTEM_MENU_BUNDLE_NAME, locale);
      // The locale is recorded only after all six labels are set, so a failed load is retried on
      // the next pop-up.
      if (resources != null)
      {
        _loadMessage(resources, _sRestoreItem, _RESTORE_KEY);
        _loadMessage(resources, _sMoveItem, _MOVE_KEY);
        _loadMessage(resources, _sResizeItem, _RESIZE_KEY);
        _loadMessage(resources, _sMinimizeItem, _MINIMIZE_KEY);
        _loadMessage(resources, _sMaximizeItem, _MAXIMIZE_KEY);
        _loadMessage(resources, _sCloseItem, _CLOSE_KEY);

        SMHandler._sSystemPopupLocale = locale;
      }
    }

    private void _loadMessage(ResourceBundle r, LWMenuItem item, String key)
    {
      String label = r.getString(key);
      if( label != null )
      {
        // When the resource text carries a mnemonic marker, the marker is stripped and its index
        // is set on the item; with no marker (-1), the text is used as is.
        int mnemIndex = StringUtils.getMnemonicIndex(label);
        if( mnemIndex != -1 )
        {
          label = StringUtils.stripMnemonic(label);
          item.setMnemonicIndex(mnemIndex);
        }
        item.setLabel(label);
      }
    }

    /**
     * These are static because the single shared popup holds them for every title bar.
     */
    private static LWMenuItem _sRestoreItem;
    private static LWMenuItem _sMoveItem;
    private static LWMenuItem _sResizeItem;
    private static LWMenuItem _sMinimizeItem;
    private static LWMenuItem _sMaximizeItem;
    private static LWMenuItem _sCloseItem;
    private static Locale     _sSystemPopupLocale;
    
  } // end of class SMHandler
  
  private static class CaptionComp extends LWComponent
  {
    private CaptionComp(TitleBar titleBar)
    {
      this.titleBar = titleBar;
    }
  
    public Dimension getMinimumSize()
    {
      // The fill painter's minimum height sets this component's minimum height, while the width
      // comes from the superclass.
      Painter p = getFill();
      Dimension d = super.getMinimumSize();
      d.height = p.getMinimumSize(getPaintContext()).height;
      return d;
    }
  
    protected int getPaintState()
    {
      // The flag is OR-ed into the superclass state, so the other paint-state bits are kept.
      int state = super.getPaintState();
      if( titleBar.isArmed() == true )
      {
        // armed paint state
        state |= 2;
      }
      return state;
    }
  
    private final TitleBar titleBar;
  } // end of class CaptionComp

  // --- ------------------------------------------------------------ ---
  // --- INNER PRIVATE HANDLER FOR SIZING BUTTONS AND TITLE BAR MOUSE ---
  // --- ------------------------------------------------------------ ---
  private static class ActionHandler extends MouseAdapter
                                     implements ToolBarActionListener
  {
    private ActionHandler(TitleBar titleBar)
    {
      this.titleBar = titleBar;
    }
    
    // --- ---------------------------------------------- ---
    // --- PUBLIC ToolBarActionListener IMPLEMENTATON ---
    // --- ---------------------------------------------- ---

    public void toolBarItemActionPerformed(ToolBarEvent event)
    {
      // Items are matched by identity against the title bar's own buttons; anything else, such as
      // the separator, is ignored.
      ToolBarItem item      = event.getItem();
      LWWindow    source = titleBar.getLWWindow();

      if (item == titleBar._minimizeButton)
      {
        source.setMinimized(true);
      }
      else if (item == titleBar._maximizeButton)
      {
        source.setMaximized(true);
      }
      else if (item == titleBar._restoreButton)
      {
        if (source.isMaximized())
          source.setMaximized(false);
        else if (source.isMinimized())
          source.setMinimized(false);
      }
      else if (item == titleBar._closeButton)
      {
        source.close();
      }
    }

    // --- -------------------------------------- ---
    // --- PUBLIC MouseListener IMPLEMENTATON ---
    // --- -------------------------------------- ---
    
    public void mousePressed(MouseEvent event)
    {
      LWWindow source = titleBar.getLWWindow();
      if( source.isEnabled() == true )
      {
        // The popup trigger is checked on both press and release because AWT platforms differ on
        // which event carries it.
        if( event.isPopupTrigger() == true )
        {
          _popupSystemMenu(event);
        }
        else if( event.getClickCount() == 2  && InputEventUtils.isLeftMouseButton(event) )
        {
          // Double-clicking the system-menu icon closes the window; the menu opened by the first
          // click is dismissed first.
          if (event.getComponent() == titleBar._systemMenu)
          {
            titleBar._systemMenu.dismissMenu();
            source.close();
          }
          else
          {
            // post window event depending on double click state
            if( source.isMinimized() == true )
            {
              source.setMinimized(false);
            }
            else if( source.isMaximized() == true )
            {
              source.setMaximized(false);
            }
            else if( source.isMaximizable() == true )
            {
              source.setMaximized(true);
            }
          }
        }
      }
    }
    
    public void mouseReleased(MouseEvent event)
    {
      if (titleBar.getLWWindow().isEnabled() && event.isPopupTrigger())
        _popupSystemMenu(event);
    }

    // -- utility
    private void _popupSystemMenu(MouseEvent event)
    {
      // The press may come from the label, caption or system menu, so the point is converted into
      // title bar coordinates before popping up relative to the bar.
      Point point = ComponentUtils.translatePoint(event.getComponent(),
                                                  titleBar, event.getX(), event.getY());
      TitleBar._getSystemPopupMenu().popup(titleBar, point.x, point.y);
    }

    private final TitleBar titleBar;

  } // end of class ActionHandler

  private static class SystemMenuBar extends LWMenuBar
  {
    private SystemMenuBar(TitleBar titleBar)
    {
      this.titleBar = titleBar;
    }

    public void postProcessMenuBarKey(KeyEvent event)
    {
      // alt key with no other modifiers
      if (event.getKeyCode() == KeyEvent.VK_ALT &&
          (InputEventUtils.getMods(event) & ~KeyEvent.ALT_MASK) == 0)
      {
        return;
      }
      
      // Only a KEY_PRESSED matching the close shortcut closes the window, and only when it is
      // closable and enabled; the event is consumed then, but the superclass still sees it.
      if (event.getID() == KeyEvent.KEY_PRESSED &&
          TitleBar.__getCloseShortcut().equals(event))
      {
        LWWindow window = titleBar.getLWWindow();
        if (window.isClosable() && window.isEnabled())
        {
          window.close();
          event.consume();
        }
      }
      super.postProcessMenuBarKey(event);
    }
    
    private final TitleBar titleBar;
  }

  // --- ---------------------------- ---
  // --- INTERNAL CLASS LIST ---
  // --- ---------------------------- ---


  private class FlatSeparator extends ToolBarPainterItem
  {
    public FlatSeparator(int size)
    {
      // The size is used for both dimensions and both painters are null, so the item is just blank
      // square space.
      _size = size;
    }

    public Dimension getMinimumSize()
    {
      return new Dimension(_size, _size);
    }

    public Dimension getPreferredSize()
    {
      return getMinimumSize();
    }

    protected BorderPainter getBorderPainter()
    {
      return NullPainter.getPainter();
    }

    protected Painter getPainter()
    {
      return NullPainter.getPainter();
    }

    private int _size;
  }

  private static class SystemMenu extends LWMenu
  {
    public SystemMenu(Image icon)
    {
      super(null, (Image)null);
      setImage(icon);
    }
    
    public void activate()
    {
      // The shared popup is attached lazily on both paths that can open the menu, activation and
      // explicit display.
      if (getSubMenu() == null)
        setSubMenu(TitleBar._getSystemPopupMenu());
      super.activate();
    }

    public void setSubMenuDisplayed(boolean display, int mouseButton,
                                    boolean keyboard)
    {
      if (getSubMenu() == null)
        setSubMenu(TitleBar._getSystemPopupMenu());
      super.setSubMenuDisplayed(display, mouseButton, keyboard);
    }

    protected Painter getPainter()
    {
      return _sPainter;
    }

    protected Rectangle getPopupOverBounds()
    {
      Dimension d = getSize();
      // Extends the menu's bounds by 2 pixels on each side and 1 pixel on top and bottom. For
      // example, a 20x18 menu gives the rectangle (-2, -1, 24, 20).
      return new Rectangle(-2, -1, d.width+4, d.height+2);
    }

    // image painter wrapped in a fixed border
    private static Painter _sPainter =
      new FixedBorderPainter(new ImageSetPainter(), 0, 0, 0, 2);
  }

  // --- --------------------------- ---
  // --- PRIVATE VARIABLE LIST ---
  // --- --------------------------- ---

  // menu
  private LWMenuBar    _systemMenuBar;
  /**
   * It is the single item in _systemMenuBar and carries the frame icon and the shared popup.
   */
  private SystemMenu   _systemMenu;
  private LWLabel      _titleLabel;

  // button components
  private LWComponent  _captionTile;
  /**
   * Holds only the buttons chosen by _updateButtons, plus the close separator when closable.
   */
  private ToolBar      _toolbar;
  private ToolBarButton    _minimizeButton;
  private ToolBarButton    _maximizeButton;
  private ToolBarButton    _restoreButton;
  private ToolBarButton    _closeButton;
  private FlatSeparator   _closeSeparator;

  private LWWindow        _window;        // window target

  // other variables
  private boolean         _armed;
  private java.awt.Window _hwWindow;       // top level AWT window
  private boolean         _hwActive;       // hw window's active state
  private MousePopupListener _popupListener;

  // static fields
  private static final int    _MINIMUM_WIDTH = 150;
  private static LWPopupMenu  _sSystemPopup;
  private static LWWindow     _sSystemPopupOwner;
  private static KeyStroke    _sCloseShortcut;

  /**
   * Resource bundle read by SMHandler for the six menu labels, looked up with the keys below.
   */
  private static final String  _SYSTEM_MENU_BUNDLE_NAME =
    "oracle.ewt.lwAWT.lwWindow.laf.resource.SystemMenuBundle";
  private static final String  _RESTORE_KEY = "RESTORE";
  private static final String  _MOVE_KEY = "MOVE";
  private static final String  _RESIZE_KEY = "RESIZE";
  private static final String  _MINIMIZE_KEY = "MINIMIZE";
  private static final String _MAXIMIZE_KEY = "MAXIMIZE";
  private static final String _CLOSE_KEY = "CLOSE";
  private static final int    _MAX_DEFAULT_ICON_SIZE = 18;
}
