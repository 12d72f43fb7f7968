package oracle.ewt.lwAWT.lwMenu;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import oracle.ewt.event.tracking.MouseGrabProvider;
import oracle.ewt.event.tracking.TrackingUtils;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.scrolling.arrowBox.ArrowBox;
import oracle.ewt.util.FocusUtils;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.InputEventUtils;
import oracle.ewt.util.StringUtils;
import oracle.ewt.util.WindowUtils;

/**
 * This abstract class holds the basics needed for a menu item container.
 * @see oracle.ewt.lwAWT.lwMenu.LWPopupMenu
 * 
 */
public abstract class BaseMIContainer extends LWComponent
  implements LWMenuItemContainer
{
  /**
   * Content gets its layout and container listener before it is added, so every menu item later
   * added to it is already tracked.
   */
  protected BaseMIContainer()
  {
    _content.setLayout(createContentLayout());
    _content.addContainerListener(new AddLsnr());
    setLayout(PreferredRowLayout.getInstance());
    // super.addImpl is needed because this class's addImpl forwards to the content, which would
    // try to add the content into itself.
    super.addImpl(_content, null, 0);
  } // ctor

  /*
   * Gets the container to which menu items are added.
   * @return the container.
   */
  public Container getContent()
  {
      return _content;
  }

  /**
   * Returns an enumeration containing the menu items in
   * this container.
   * @return an Enumeration.
   */
  public Enumeration getEnumeration()
  {
    return new Enum();
  }

  /**
   * Returns the menu invoker.  By default, returns null.
   * @return a LWMenuInvoker.
   * @see oracle.ewt.lwAWT.lwMenu.BaseMIContainer#getSelectedItem
   */
  public LWMenuInvoker getMenuInvoker() 
  { 
    return null; 
  }

  public LWMenuItem getSelectedItem()
  {
    return _selectedItem;
  }

  /**
   * Deselecting only clears the field. Selecting a different item first unselects and repaints the
   * old one. A null item can be recorded as selected, but scrolling is skipped for it.
   */
  public void itemSelectionChange(LWMenuItem item,
                                  boolean selected)
  {
    if (!selected)
      _selectedItem = null;
    else
    {
      if (item != _selectedItem)
      {
        if(_selectedItem != null)
        {
          // Unselect the previously selected item
          // so that it no longer appears highlighted
          _selectedItem.setSelected(false, false);
          // The field is cleared before the immediate repaint so the old item is no longer
          // reported as selected while it paints.
          LWComponent oldSelectedItem = _selectedItem;
          _selectedItem = null;
          oldSelectedItem.paintImmediate();
        }
        _selectedItem = item;
      }
      if(item != null)
        _makeItemVisible(item);
    }
  } // itemSelectionChange

  /**
   * Switches to scrolling at most once: the adapter and arrow box are never removed. When
   * scrolling is already on, the scroll origin and arrow box are reset to 0 on every layout.
   */
  public void doLayout()
  {
    if (_adapter != null)
    {
      _adapter.setCanvasOrigin(0, 0);
      // a best effort to prevent potential bogus values
      // if parent is not properly layed out:
      _arrowBox.setVisibleAmount(0);
      _arrowBox.setMaximum(0);
      _arrowBox.setValue(0);
    }
    else
    {
      // find out needed size for the menu (contents aren't layed out yet)
      Dimension size = _content.getPreferredSize();

      // get current size of menu
      Dimension actualSize = getSize();

      // get current insets
      ImmInsets insets = getBorderInsets();

      // See if the preferred size fits the currently
      // computed size, plus insets

      if ((size.width > (actualSize.width - insets.left + insets.right) &&
           actualSize.width > 0) ||
          (size.height > (actualSize.height - insets.top + insets.bottom) &&
           actualSize.height > 0))
      {
        // super.remove bypasses the forwarding remove(int), so it takes the content out of this
        // component rather than removing an item from the content.
        super.remove(0);
        setLayout(new BorderLayout());
        int orientation = getOrientation();
        // Orientation 1 sets the first flag and 0 sets the second. The arrow box gets the opposite
        // orientation code.
        _adapter = new ScrollableAdapter(
                            _content,
                            (orientation == 1),
                            (orientation == 0));
        _arrowBox = new ArrowBox(
                            _adapter,
                            _getArrowBoxOrientation(orientation),
                            0);
        _arrowBox.setUnitIncrement(_DEFAULT_UNIT_INCREMENT);
        // The arrow box takes the content's place as the only direct child, again bypassing the
        // forwarding addImpl.
        super.addImpl(_arrowBox, BorderLayout.CENTER, 0);
      }
    }

    super.doLayout();
  } // doLayout


  /**
   * @see java.awt.Component#preferredSize
   * OVERRIDDEN
   */
  public Dimension preferredSize()
  {
    // Content preferred size plus border insets. For example, content 100x200 with insets of 2 on
    // every side gives 104x204.
    ImmInsets insets = getBorderInsets ();
    Dimension result = new Dimension(_content.getPreferredSize ());
    result.width += insets.left + insets.right;
    result.height += insets.top + insets.bottom;
    return result;
  }

  /**
   * Removal and addition are forwarded to the content, so menu items are never direct children of
   * this component.
   */
  public void remove(Component item)
  {
    getContent().remove(item);
  }

  public void remove(int index)
  {
    getContent().remove(index);
  }

  public void removeAll()
  {
    getContent().removeAll();
  }

  protected void addImpl(Component comp,
                         Object constraints,
                         int index)
  {
    getContent().add(comp, constraints, index);
  }

  protected void addMenuGrab()
  {
    _addMouseGrab();
    _addKeyGrab();
    _addWindowListener();
  }

  protected abstract LayoutManager createContentLayout();

  protected abstract void dismissMenu();

  /**
   * Order matters: the selected item sees the key first, then this container, then mnemonics, each
   * only if the event is still unconsumed. The flag tells _removeKeyGrab to delay removal until
   * the key is released.
   */
  protected void processGrabbedKeyEvent(KeyEvent event)
  {
    _processingKey = true;
    LWMenuItem selectedItem = getSelectedItem();
    if (selectedItem != null)
      selectedItem.processMenuKeyEvent(event);
    if (!event.isConsumed())
    {
      processKeyEvent(event);
      if (!event.isConsumed())
        __handleMnemonic(event);
    }
    _processingKey = false;
  } // processGrabbedKeyEvent

  /**
   * Grabbed mouse presses and releases are ignored unless a subclass overrides this.
   */
  protected void processGrabbedMouseEvent(MouseEvent evt)
  {
  } // processGrabbedMouseEvent

  protected void removeMenuGrab()
  {
    _removeMouseGrab();
    _removeKeyGrab();
    _removeWindowListener();
  }

  public abstract int getOrientation();

  //------------------------------------------------------------------------
  //--------------------------  PRIVATE ------------------------------------
  //------------------------------------------------------------------------

  // Return the ArrowBox orientation for the given menu
  // item container orientation:
  private int _getArrowBoxOrientation(int orientation)
  {
    // Container orientation 1 maps to arrow box orientation 0; any other value maps to 1.
    if (orientation == 1)
      return 0;
    return 1;
  }
  
  /**
   * No grab is made when the window has no focus owner, so keys then never reach the menu.
   */
  private void _addKeyGrab()
  {
    if (_keyGrab == null)
    {
      Component focusComp = WindowUtils.getFocusOwner(
                      WindowUtils.getWindow(this));
      if (focusComp != null)
        _keyGrab = new KeyGrab(focusComp);
    }
  }

  /**
   * Only KEY_TYPED events with a defined character are handled. The first item that consumes the
   * event ends the search, and children that are not LWMenuItem are skipped.
   */
  void __handleMnemonic(KeyEvent event)
  {
    // If this is not a KeyTyped event
    // or this is an undefined Mnemonic, return.
    char mnem = event.getKeyChar();
    if (event.getID() != KeyEvent.KEY_TYPED || 
                          mnem == StringUtils.CHAR_UNDEFINED)
      return;

    Container content = getContent();
    int cCount = content.getComponentCount();

    for (int i = 0; i < cCount; i++)
    {
      Component comp = content.getComponent(i);
      if (!(comp instanceof LWMenuItem))
        continue;

      ((LWMenuItem) comp).handleMnemonic(event);

      if (event.isConsumed())  // The mnemonic was for this
        return;                // we're done
    } // end for

    return;
  } // __handleMnemonic(KeyEvent)

  /**
   * Registers at most one grab. Without a provider, no mouse grab is made.
   */
  private void _addMouseGrab()
  {
    if (_mouseGrabProvider == null)
    {
      _mouseGrabProvider = TrackingUtils.getMouseGrabProvider(this);
      if (_mouseGrabProvider != null)
      {
        _mouseGrab = new MouseGrb(this);
        _mouseGrabProvider.addMouseGrab(_mouseGrab);
      }
    }
  }

  private void _addWindowListener()
  {
    // The window is kept so the listener is removed from the same window it was added to.
    _window = WindowUtils.getWindow(this);
    if (_window != null)
    {
      _windowTracker = new WindowL(this);
      _window.addWindowListener(_windowTracker);
    }
  } // _addWindowListener

  // make sure the given menu item is visible in
  // the viewport:
  private void _makeItemVisible(LWMenuItem item)
  {
    // Does nothing until doLayout has switched to scrolling.
    if (_arrowBox == null) return;
    
    int orientation = getOrientation();
    // get position in the scroll area
    int scrollpos = _arrowBox.getValue();
    
    // get item bounds (in menu coord.)
    Rectangle itembounds = ((Component)item).getBounds();

    // get area bounds:
    Dimension areabounds = _content.getSize();

    // get viewport size:
    Dimension viewportbounds = _adapter.getViewPortSize();
    
    int newscroll = scrollpos;
    // Left to right: for example, with scroll 50 and viewport 100, an item at x 170 with width 30
    // ends at 200, past 150, so the scroll becomes 100.
    if (orientation == 1)
    {
      // if reading direction is left to right:
      if (getActualReadingDirection() == 1)
      {
        // if item is left of viewport:
        if (itembounds.x < scrollpos)
          newscroll = itembounds.x;
        else
        {
          // if item is right of viewport:
          if (itembounds.x + itembounds.width > 
                              scrollpos + viewportbounds.width)
            newscroll = itembounds.x + itembounds.width - 
                                viewportbounds.width;
        }
      }
      // reading direction is right to left:
      else
      { // if item is right of viewport:
        // Right to left measures the scroll from the right end. With area 300, viewport 100 and
        // scroll 0, x 200..300 is visible. An item at x 150 gives a scroll of 300-(100+150)=50,
        // showing 150..250.
        if (itembounds.x < areabounds.width - viewportbounds.width - 
                                 scrollpos)
          newscroll = areabounds.width - 
                            (viewportbounds.width + itembounds.x);
        else
        {
          // if item is left of viewport:
          if (itembounds.x + itembounds.width > 
                                      areabounds.width - scrollpos)
            newscroll = areabounds.width - 
                        (itembounds.x + itembounds.width);
        }
      }
      // if new scroll position is != previous scroll position:
      if (newscroll != scrollpos)
      {
        // The canvas origin and the arrow box value are always moved together so they stay in
        // sync.
        _adapter.setCanvasOrigin(- newscroll, 0);
        _arrowBox.setValue(newscroll);        
      }
    }
    else
    { // If item is above viewport:
      // Vertical follows the same rule as left to right, using y and height.
      if (itembounds.y < scrollpos)
        newscroll = itembounds.y;
      else
      {
        // if item is below viewport:
        if (itembounds.y + itembounds.height > 
                                    scrollpos + viewportbounds.height)
          newscroll = itembounds.y + itembounds.height - 
                                viewportbounds.height;
      }
      if (newscroll != scrollpos)
      {
        _adapter.setCanvasOrigin(0, - newscroll);
        _arrowBox.setValue(newscroll);        
      }
    }
  }

  private void _removeKeyGrab()
  {
    if (_keyGrab != null)
    {
      _keyGrab.remove(_processingKey);
      _keyGrab = null;
    }
  }

  private void _removeMouseGrab()
  {
    if (_mouseGrabProvider != null)
    {
      _mouseGrabProvider.removeMouseGrab(_mouseGrab);
      _mouseGrab = null;
      _mouseGrabProvider = null;
    }
  }

  private void _removeWindowListener()
  {
    if (_window != null)
    {
      _window.removeWindowListener(_windowTracker);
      _windowTracker = null;
      _window = null;
    }
  }

  // ---------------------------- INNER CLASSES -----------------------------
  // ---------------------------- INNER CLASSES -----------------------------
  // ---------------------------- INNER CLASSES -----------------------------

  private class Enum implements Enumeration
  {
    /**
     * Empty content gives an enumeration with no elements.
     */
    public Enum()
    {
      Container top = getContent();
      if (top.getComponentCount() > 0)
        _current = top.getComponent(0);
    }

    public boolean hasMoreElements()
    {
      return _current != null;
    }

    public Object nextElement()
    {
      if (_current == null)
        throw new NoSuchElementException();
      Component retVal = _current;
      _current = _getNext(_current);
      return retVal;
    }

    /**
     * Depth-first: a menu's submenu items come right after the menu. The menu is pushed so the
     * walk can return to it afterwards.
     */
    private Component _getNext(Component curr)
    {
      Component next = null;

      // Traverse into submenu if exists ...
      if (curr instanceof LWMenu)
      {
        BaseMIContainer popup = ((LWMenu) curr).getSubMenu();
        if (popup != null)
        {
          Container pContent = popup.getContent();
          if (pContent.getComponentCount() > 0)
          {
            next = pContent.getComponent(0);
            if (next != null)
              _pushInvoker(curr);
          }
        }
      }

      // Otherwise look at next sibling on menu, 
      // then next sibling on invoker menu, etc.

      // If you don't already have a new current object ...
      if (next == null)
      {
        // When the current item is last in its container, the walk climbs to the invoking menu and
        // tries that menu's next sibling.
        while (curr != null)
        {
          LWMenuItemContainer container = MenuUtils.getMenuItemContainer(curr);
          Container content = container.getContent();
          int index = _getIndex(curr);
          if (index < (content.getComponentCount() - 1))
          { 
            next = content.getComponent(index + 1);
            break;
          }
          // The walk ends on reaching the end of this container, even if invokers remain on the
          // stack.
          curr = (container == BaseMIContainer.this)
                   ? null
                   : _popInvoker();
        } // while (curr != null)
      }
      return next;
    } // _getNext

    /**
     * Matches by identity and assumes the component is a child of its parent. Otherwise the scan
     * runs past the last child.
     */
    private int _getIndex(Component parentChild)
    {
      Container parent = parentChild.getParent();
      int count = 0;
      while (parent.getComponent(count) != parentChild)
        ++count;
      return count;
    }

    /**
     * An empty stack returns null, which ends the walk.
     */
    private Component _popInvoker()
    {
      if (_invokerStack != null)
      {
        int stackSize = _invokerStack.size();
        if (stackSize > 0)
        {
          Component retval = (Component) _invokerStack.elementAt(stackSize - 1);
          _invokerStack.removeElementAt(stackSize - 1);
          return retval;
        }
      }

      return null;
    }

    private void _pushInvoker(Component invoker)
    {
      if (_invokerStack == null)
        _invokerStack = new Vector(4);
      _invokerStack.addElement(invoker);
    }

    private Component _current;
    private Vector    _invokerStack;

  } // inner class Enum

  /**
   * Every child added to the content shares the single DragRedispatcher for mouse and motion
   * events. It is detached again when the child is removed.
   */
  private static class AddLsnr implements ContainerListener
  {
    public void componentAdded(ContainerEvent evt)
    {
      Component comp = evt.getChild();
      comp.addMouseListener(DragRedispatcher.getInstance());
      comp.addMouseMotionListener(DragRedispatcher.getInstance());
    }

    public void componentRemoved(ContainerEvent evt)
    {
      Component comp = evt.getChild();
      comp.removeMouseListener(DragRedispatcher.getInstance());
      comp.removeMouseMotionListener(DragRedispatcher.getInstance());
    }
  }

  // ---------------------------- INNER CLASSES -----------------------------
  // ---------------------------- INNER CLASSES -----------------------------
  // ---------------------------- INNER CLASSES -----------------------------

  /**
   * Key grab
   */
  private class KeyGrab implements KeyListener, FocusListener
  {
    /**
     * An LWComponent gets a pre-key listener so the menu sees keys before the component does. Its
     * repaints stay frozen until _removeListeners.
     */
    public KeyGrab(Component focusComp)
    {
      _focusComp = focusComp;
      _focusComp.addFocusListener(this);
      if (_focusComp instanceof LWComponent)
        ((LWComponent)_focusComp).addPreKeyListener(this);
      else
        _focusComp.addKeyListener(this);
      if (_focusComp instanceof LWComponent)
        ((LWComponent)_focusComp).freezeRepaints();
    }

    /**
     * With true, removal waits for the next key release, so that release is still swallowed.
     */
    public void remove(boolean removeOnRelease)
    {
      if (removeOnRelease)
        _removeOnRelease = true;
      else
        _removeListeners();
    }

    //----- KeyListener implementation -----

    public void keyTyped(KeyEvent event)
    {
      _processGrabbedKeyEvent(event);
    }

    public void keyPressed(KeyEvent event)
    {
      _processGrabbedKeyEvent(event);
    }

    public void keyReleased(KeyEvent event)
    {
      if (_removeOnRelease)
        _removeListeners();
      _processGrabbedKeyEvent(event);
    }

    /**
     * Any focus change ends the grab. Losing focus also dismisses the menu when the new focus APIs
     * are available.
     */
    public void focusLost(FocusEvent event)
    {
      remove(false);
      
      if (FocusUtils.areNewFocusAPIsAvailable())
        dismissMenu();
    }

    public void focusGained(FocusEvent event)
    {
      remove(false);
    }

    /**
     * Once removal is pending, nothing reaches the menu. Alt plus a key other than Alt itself
     * passes through unconsumed, and all other events are consumed.
     */
    private void _processGrabbedKeyEvent(KeyEvent evt)
    {
      // If the keyEvent is not meant for you -- escape
      if(!_removeOnRelease)
        processGrabbedKeyEvent(evt);
      else
        if(InputEventUtils.getMods(evt) == InputEvent.ALT_MASK && 
           evt.getKeyCode() != KeyEvent.VK_ALT) {
        return;
        }
      evt.consume();
    }

    private void _removeListeners()
    {
      // Clearing _focusComp first makes repeated calls do nothing.
      Component comp = _focusComp;
      if (comp != null)
      {
        _focusComp = null;
        if (comp instanceof LWComponent)
          ((LWComponent)comp).removePreKeyListener(this);
        else
          comp.removeKeyListener(this);
        comp.removeFocusListener(this);
        
        if (comp instanceof LWComponent)
          ((LWComponent)comp).unfreezeRepaints();
      }
    }

    private Component _focusComp;

    private boolean   _removeOnRelease;
    
  } // inner class KeyGrab


  /**
   * Window Adapter that dismisses the menu when the 
   * Window is iconified, closing or deactivated.
   */
  private static class WindowL extends WindowAdapter
  {
    /**
     * Constructor.
     */
    private WindowL(BaseMIContainer container)
    {
      _container = container;
    }

    // ----- WindowListener implementation -----

    public void windowIconified(WindowEvent e)
    {
      _container.dismissMenu();
    } // windowIconified

    public void windowClosing(WindowEvent e)
    {
      _container.dismissMenu();
    } // windowClosing

    public void windowDeactivated(WindowEvent e)
    {
      _container.dismissMenu();
    } // windowDeactivated

    private final BaseMIContainer _container;
 
  } // inner class WindowL

  /**
   * Mouse Adapter that forwards unconsumed mouse presses and
   * releases to the container.
   */
  private static class MouseGrb extends MouseAdapter
  {
    /**
     * Constructor.
     */
    private MouseGrb(BaseMIContainer container)
    {
      _container = container;
    }

    // ----- MouseListener implementation -----

    public void mousePressed(MouseEvent evt)
    {
      if (!evt.isConsumed())
        _container.processGrabbedMouseEvent(evt);
    } // mousePressed

    public void mouseReleased(MouseEvent evt)
    {
      if (!evt.isConsumed())
        _container.processGrabbedMouseEvent(evt);
    } // mouseReleased

    private final BaseMIContainer _container; 
 
  } // inner class MouseGrb

  
  // ------------------------------------ FIELDS
  // ------------------------------------ FIELDS
  // ------------------------------------ FIELDS
  // This layered component acts as the content of the scroll area
  private LWComponent _content = new LWComponent();

  /**
   * _arrowBox and _adapter stay null until doLayout switches to scrolling, and are always set
   * together.
   */
  private ArrowBox          _arrowBox;
  private ScrollableAdapter _adapter;
  private LWMenuItem        _selectedItem;
  private MouseListener     _mouseGrab;
  private KeyGrab           _keyGrab;
  private WindowListener    _windowTracker;
  private MouseGrabProvider _mouseGrabProvider;
  private Window            _window;
  /**
   * True only while processGrabbedKeyEvent runs.
   */
  private boolean           _processingKey;

  // the default amount of increment when scrolling:
  private final static int _DEFAULT_UNIT_INCREMENT = 18;
  
} // class BaseMIContainer
