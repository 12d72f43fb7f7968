/*
 * Lays out lightweight menu items in a single row and drives them from the keyboard and mouse. On
 * addNotify it registers a post-key listener with the highest KeyProcessor ancestor, searching up
 * to the enclosing lightweight focus root or window, and removes that listener on removeNotify.
 * postProcessMenuBarKey tries accelerators on each child, then mnemonics, then a bare Alt press
 * and release. Selecting a first item adds a menu grab and deselecting the last removes it, so
 * while a menu is open, grabbed key and mouse events come here; after a key is handled,
 * _consumeKeys swallows the rest of that key's events.
 */
package oracle.ewt.lwAWT.lwMenu;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

import oracle.ewt.access.AccessibleLWComponent;

import oracle.ewt.lwAWT.FocusRoot;
import oracle.ewt.lwAWT.KeyProcessor;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.util.ComponentUtils;
import oracle.ewt.util.InputEventUtils;
import oracle.ewt.util.WindowUtils;

public class LWMenuBar extends BaseMIContainer
{

  public int getOrientation()
  {
    // LWMenu._showPopupMenu takes its two-alignment branch for any orientation other than 0, so
    // submenus of this bar are placed that way.
    return 1;
  }

  public Object getUIClassID()
  {
    return "MenuBarUI";
  }

  // overrides of LWContainer
  public void addNotify()
  {
    super.addNotify();
    _addKeyFilter();
  }

  // overrides of LWComponent
  public Dimension getMaximumSize()
  {
    Dimension pref = getPreferredSize();
    // Width keeps the inherited maximum while height is pinned to the preferred height, so layouts
    // never stretch the bar vertically.
    Dimension axis = super.getMaximumSize();
    axis.height = pref.height;
    return axis;
  }

  public Dimension getMinimumSize()
  {
    Dimension minimum = super.getMinimumSize();
    // Caps only from above: a bar whose items need 250 pixels reports 100, while a smaller minimum
    // is kept.
    if (minimum.width > _MINIMUM_WIDTH)
      minimum.width = _MINIMUM_WIDTH;
    return minimum;
  }

  // overrides of MenuItemContainer
  public void itemSelectionChange(LWMenuItem item, boolean selected)
  {
    LWMenuItem prev = getSelectedItem();
    super.itemSelectionChange(item, selected);
    LWMenuItem now  = getSelectedItem();
    // The grab changes only on the none-to-some and some-to-none transitions; moving the selection
    // from one item to another keeps the existing grab.
    if (prev == null && now != null)
    {
      addMenuGrab();
    }
    else if (prev != null && now == null)
    {
      removeMenuGrab();
    }
  }


  // overrides of LWContainer
  public void removeNotify()
  {
    super.removeNotify();
    LWMenuItem item = getSelectedItem();
    // Deselecting closes any open submenu so it does not outlive the bar's display.
    if (item != null) item.setSelected(false);
    _removeKeyFilter();
  }


  // overrides of BaseMenuItem
  protected LayoutManager createContentLayout()
  {
    return PreferredRowLayout.getInstance();
  }

  protected void dismissMenu()
  {
    LWMenuItem item = getSelectedItem();
    if (item != null) item.setSelected(false);
  }

  protected void postProcessMenuBarKey(KeyEvent e)
  {
    _handleAccelerator(e);
    if (e.isConsumed())
    {
      // Accelerators come first; once one is handled, the matching typed and released events are
      // swallowed too.
      _consumeKeySequence(e);
      return;
    }

    // _handleMnemonic starts its own consumed sequence, so only a return is needed here.
    _handleMnemonic(e);
    if (e.isConsumed()) return;

    _handleAltKey(e);
  }

  // overrides of MenuItemContainer
  protected void processGrabbedKeyEvent(KeyEvent e)
  {
    // Example: Alt+F handled on press, then F typed is consumed, F released is consumed and clears
    // the flag; a new press clears it and is processed normally.
    if (_consumeKeys)
    {
      // a new key press ends the consumed sequence and is processed normally
      int id = e.getID();
      if (id != KeyEvent.KEY_PRESSED)
      {
        if (id == KeyEvent.KEY_RELEASED)
          _consumeKeys = false;
        e.consume();
        return;
      }
      _consumeKeys = false;
    }
    super.processGrabbedKeyEvent(e);
  }

  protected void processGrabbedMouseEvent(MouseEvent e)
  {
    int id = e.getID();

    // handle a press event
    if (id == e.MOUSE_PRESSED)
    {
      Component source = (Component)e.getSource();
      LWMenuItem item = getSelectedItem();
      // A press outside the selected item's menu tree closes it and is consumed; a press inside is
      // left for normal handling.
      if (!MenuUtils.isMenuDescendent(source, item))
      {
        item.setSelected(false);
        e.consume();
      }
      return;
    }

    // handle a release event
    if (id == e.MOUSE_RELEASED)
    {
      Component source = (Component)e.getSource();
      // Releases on a source no longer displayable are ignored.
      if (source.isDisplayable())
      {
        // switch coordinates to the normal form
        Point xy = new Point(e.getX(), e.getY());

        // retrieve target component outside the popup pane
        Component comp = ComponentUtils.getTargetComponentOutside(source, xy);

        // deselect when there is no target, the target is this menubar,
        // or the target belongs to a different menubar
        if (comp == null || comp == this ||
            MenuUtils.getRootMenuItemContainer(comp) != this)
        {
          getSelectedItem().setSelected(false);
          e.consume();
        }
      }
      return;
    }
  }


  // accessibility
  protected AccessibleContext createAccessibleContext()
  {
    return new Access(this);
  }

  // private methods
  private void _addKeyFilter()
  {
    // With no KeyProcessor ancestor no filter is installed, and _removeKeyFilter later does
    // nothing.
    _keyProcessor = _getKeyProcessor();
    if (_keyProcessor != null)
    {
      _acceleratorFilter = new AccelFilter();
      _keyProcessor.addPostKeyListener(_acceleratorFilter);
    }
  }

  private void _consumeKeySequence(KeyEvent e)
  {
    // consume the remaining key events if the source still has the focus
    Component focusOwner = e.getComponent();
    // A KeyConsumer is made only when the event's component owns focus in its window, but
    // _consumeKeys is set either way for grabbed events.
    if (WindowUtils.getFocusOwner(WindowUtils.getWindow(focusOwner)) == focusOwner)
      new KeyConsumer(e);
    _consumeKeys = true;
  }

  private KeyProcessor _getKeyProcessor()
  {
    KeyProcessor target = null;
    Component parent = getParent();
    while (parent != null)
    {
      if (parent instanceof KeyProcessor) target = (KeyProcessor)parent;
      // Precedence groups this as (lightweight FocusRoot) or Window; the check follows the
      // assignment, so the stopping ancestor itself can be the target.
      if ((parent instanceof FocusRoot) && 
          parent.isLightweight() || 
          (parent instanceof Window)) break;
      parent = parent.getParent();
    }
    return target;
  }

  private void _handleAltKey(KeyEvent e)
  {
    if (!e.isConsumed())
    {
      // Only a bare Alt counts; any other key or modifier clears _altPressed. Example: Alt down,
      // an unhandled X down, Alt up selects nothing.
      if (e.getKeyCode() == KeyEvent.VK_ALT && (InputEventUtils.getMods(e) & ~e.ALT_MASK) == 0)
      {
        switch (e.getID())
        {
        case KeyEvent.KEY_PRESSED:
          _altPressed = true;
          e.consume();
          break;

        case KeyEvent.KEY_TYPED:
          /* ignore */
          break;

        case KeyEvent.KEY_RELEASED:
          if (_altPressed)
          {
            // select first active item on entry into the menu via keystroke
            LWMenuItem item = MenuUtils.getNextItem(this, null);
            if (item != null) item.setSelected(true);
          }
          _altPressed = false;
          e.consume();
          break;
        }
      }
      else
      {
        _altPressed = false;
      }
    }
  }

  private void _handleMnemonic(KeyEvent e)
  {

    // Children are tried in container order and the first one to consume the event wins.
    if (e.getID() == e.KEY_PRESSED &&
        LWComponent.hasMnemonicModifier(e) &&
        e.getKeyCode() != e.VK_UNDEFINED)
    {
      Container menubar = getContent();
      int count = menubar.getComponentCount();
      for (int i = 0; i < count; i++)
      {
        Component child = menubar.getComponent(i);
        if (child instanceof LWMenuItem)
        {
          ((LWMenuItem)child).handleMnemonic(e);
          if (e.isConsumed())
          {
            _consumeKeySequence(e);
            return;
          }
        }
      }
    }
  }

  private void _handleAccelerator(KeyEvent e)
  {
    // Only presses are offered; the typed and released events of a handled key are dealt with by
    // _consumeKeySequence.
    if (e.getID() == e.KEY_PRESSED)
    {
      Container menubar = getContent();
      int count = menubar.getComponentCount();
      for (int i = 0; i < count; i++)
      {
        Component child = menubar.getComponent(i);
        if (child instanceof LWMenuItem)
        {
          ((LWMenuItem)child).handleAccelerator(e);
          if (e.isConsumed()) return;
        }
      }
    }
  }

  private void _removeKeyFilter()
  {
    // Guards against a second removal or a bar that never installed a filter.
    if (_keyProcessor != null)
    {
      _keyProcessor.removePostKeyListener(_acceleratorFilter);
      _keyProcessor = null;
      _acceleratorFilter = null;
    }
  }

  // constants
  private static final int    _MINIMUM_WIDTH = 100;

  // inner classes
  private class AccelFilter extends KeyAdapter
  {
    // overrides of KeyAdapter
    public void keyPressed(KeyEvent e)
    {
      // Only the currently selected item is consulted here, whereas postProcessMenuBarKey offers
      // the key to every child.
      if (!e.isConsumed())
      {
        LWMenuItem item = getSelectedItem();
        if (item != null)
        {
          item.handleAccelerator(e);
          if (e.isConsumed()) _consumeKeySequence(e);
        }
      }
    }
  }

  /**
   * Accessibility implementation for MenuBar.
   */
  private static class Access extends AccessibleLWComponent
  {
    private final LWMenuBar bar;

    public Access(LWMenuBar bar)
    {
      super(bar);
      this.bar = bar;
    }

    public int getAccessibleChildrenCount()
    {
      // Counts every content child, including non-Accessible ones, for which getAccessibleChild
      // returns null.
      return ((BaseMIContainer)bar).getContent().getComponentCount();
    }

    public Accessible getAccessibleChild(int childIndex)
    {
      if (childIndex < 0 || childIndex >= getAccessibleChildrenCount())
        return null;
      Component c = ((BaseMIContainer)bar).getContent().getComponent(childIndex);
      if (c instanceof Accessible)
      {
        Accessible a = (Accessible)c;
        // The parent is set on each lookup so the child reports the bar, not the content
        // container, as its accessible parent.
        a.getAccessibleContext().setAccessibleParent(bar);
        return a;
      }
      return null;
    }

    public AccessibleStateSet getAccessibleStateSet()
    {
      AccessibleStateSet set = super.getAccessibleStateSet();
      set.add(AccessibleState.HORIZONTAL);
      return set;
    }
    
    public AccessibleRole getAccessibleRole() {
      return AccessibleRole.MENU_BAR;
    }
  }

  // private fields
  private KeyListener   _acceleratorFilter;
  /**
   * Kept so removal targets the same processor the filter was added to.
   */
  private KeyProcessor  _keyProcessor;
  /**
   * True between a bare Alt press and its release.
   */
  private boolean       _altPressed;
  /**
   * Set after a handled key until its release or the next press.
   */
  private boolean       _consumeKeys;
}
