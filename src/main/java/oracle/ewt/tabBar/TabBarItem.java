package oracle.ewt.tabBar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

import oracle.bali.share.util.IntegerUtils;
import oracle.ewt.EwtComponent;
import oracle.ewt.graphics.ImageSet;
import oracle.ewt.graphics.SynthesizingImageSet;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.PaintContextProxy;
import oracle.ewt.plaf.ComponentUI;
import oracle.ewt.plaf.TabBarUI;
import oracle.ewt.util.ImmInsets;

/**
 * TabBarItem is an item contained
 * within a TabBar, which defines the preferred shape and appearance of this
 * item.
 * <p> As a PaintContext, a TabBarItem is capable of providing paint data keyed to
 * the values found in oracle.ewt.painter.PaintContext.
 *
 * @see TabBar
 * @see oracle.ewt.painter.PaintContext
 */
public class TabBarItem extends PaintContextProxy  implements Accessible
{
  /**
   * Construct a TabBarItem with the given label.
   */
  public TabBarItem(String label)
  {
    // The label may be null. The mnemonic getters check for a null label.
    _label  = label;
  }


  /**
   * Return the TabBarItem's bounds.
   */
  public Rectangle getBounds()
  {
    // Because contains, getSize and getOuterBounds all go through this, a selected tab's hit area
    // and size include the selected outsets.
    if (isSelected())
    {
      // A selected tab extends by the selected item outsets.
      return getSelectedBounds();
    }

    return new Rectangle(_x, _y, _width, _height);
  }


  /**
   * Return the TabBarItem's bounds relative to the outer bounds of the TabBar.
   */
  public Rectangle getOuterBounds()
  {
    Rectangle bounds = getBounds();
    EwtComponent parent = this.getParent();
    if (parent != null)
    {
      // Item bounds are in canvas coordinates. This adds the offset of the canvas origin within
      // the TabBar.
      Point offset = parent.convertCanvasToOuter(0, 0);
      bounds.x     += offset.x;
      bounds.y     += offset.y;
    }
    return bounds;
  }


  /**
   * Set the TabBarItem enabled state.
   */
  @SuppressWarnings("deprecation")
  public synchronized void setEnabled(
    boolean enable)
  {
    // _disabled holds the inverse of enable, so equality here means the requested state differs
    // from the stored one.
    if (enable == _disabled)
    {
      // The effective state also depends on the parent. If the TabBar is disabled, changing the
      // item flag changes nothing visible, and no repaint or event follows.
      boolean wasEnabled = isEnabled();
      _disabled  = !enable;
      // A selected tab cannot stay selected while disabled, so the TabBar moves the selection
      // elsewhere.
      if (!enable && isSelected())
      {
        TabBar parent = getParent();
        if (parent != null)
          parent._moveSelection(true);
      }

      if (wasEnabled != isEnabled())
      {
        repaint();

        // If the accessible context hasn't yet been created, don't bother
        // sending accessible notifications
        AccessibleContext acc = _accessibleContext;
        if (acc != null)
        {
          acc.firePropertyChange(
            AccessibleContext.ACCESSIBLE_STATE_PROPERTY,
            enable ? null : AccessibleState.ENABLED,
            enable ? AccessibleState.ENABLED : null);
        }
      }
    }
  }


  /**
   * Set the tab item invisible.  TabBarItems are visible by default.
   */
  public synchronized void setVisible(
    boolean visible)
  {
    if (visible != isVisible())
    {
      TabBar parent = getParent();

      // The flag is updated before the selection moves, so the TabBar already sees this item as
      // hidden.
      _hidden  = !visible;

      if (!visible && isSelected() && parent != null)
        parent._moveSelection(true);

      if (parent != null)
      {
        parent.invalidateCanvas();
      }

      // If the accessible context hasn't yet been created, don't bother
      // sending accessible notifications
      AccessibleContext acc = _accessibleContext;
      if (acc != null)
      {
        acc.firePropertyChange(
          AccessibleContext.ACCESSIBLE_STATE_PROPERTY,
          visible ? null : AccessibleState.VISIBLE,
          visible ? AccessibleState.VISIBLE : null);
      }
    }
  }


  /**
   * Returns true if the point lies in the bounds of the TabBarItem.
   */
  public boolean contains(
    int x,
    int y)
  {
    return getBounds().contains(x, y);
  }


  /**
   * Return whether this item is visible, which defaults to true.
   */
  public boolean isVisible()
  {
    return !_hidden;
  }


  /**
   * Return whether this TabBarItem is enabled.
   * This defaults to true.
   */
  @SuppressWarnings("deprecation")
  public boolean isEnabled()
  {
    // An item counts as enabled only if both its own flag and its parent TabBar are enabled.
    boolean enabled = isItemEnabled();

    if (enabled)
    {
      Component parent = getParent();

      if (parent != null)
      {
        enabled = parent.isEnabled();
      }
    }

    return enabled;
  }


  /**
   * Return the TabBarItem's size.
   */
  public Dimension getSize()
  {
    Rectangle bounds = getBounds();
    return new Dimension(bounds.width, bounds.height);
  }


  /**
   * Get the preferred size for this TabBarItem from the TabBar's tab painter.
   */
  public Dimension getPreferredSize()
  {
    TabBar parent = this.getParent();
    if (parent != null)
    {
      TabBarUI ui = parent.getTabBarUI();
      if (ui != null)
      {
        // Without a parent or UI there is no painter, and the size is 0x0.
        return ui.getTabPainter(parent, false, false).getPreferredSize(this);
      }
    }

    return new Dimension(0, 0);
  }


  /**
   * Get the minimum size for this TabBarItem from the TabBar's tab painter.
   */
  public Dimension getMinimumSize()
  {
    TabBar parent = this.getParent();
    if (parent != null)
    {
      TabBarUI ui = parent.getTabBarUI();
      if (ui != null)
      {
        return ui.getTabPainter(parent, false, false).getMinimumSize(this);
      }
    }
    return new Dimension(0, 0);
  }


  /**
   * Return the item's index, or -1 if it is not in a TabBar.
   */
  public int indexOf()
  {
    int index = -1;

    TabBar parent = getParent();

    if (parent != null)
      index = parent.getIndexOf(this);

    return index;
  }


  /**
   * Returns the item's label.
   */
  public String getLabel()
  {
    return _label;
  }


  /**
   * Return the ImageSet painted within this item, or null if there is none.
   */
  public ImageSet getImageSet()
  {
    return _imageSet;
  }


  /**
   * Set the ImageSet painted within this item.
   */
  public void setImageSet(ImageSet imageSet)
  {
    if (imageSet != _imageSet)
    {
      _imageSet = imageSet;
      EwtComponent parent = this.getParent();
      if (parent != null)
      {
        parent.invalidateCanvas();
      }
    }
  }


  /**
   * Return the parent TabBar.
   */
  TabBar getParent()
  {
    return _parent;
  }


  /**
   * Set the icon painted within this item; null removes the icon.
   */
  public final void setIcon(Image icon)
  {
    // A non-null icon is wrapped in a SynthesizingImageSet. A null icon clears the image set.
    setImageSet((icon != null)
      ? new SynthesizingImageSet(icon, 1)
      : null);
  }


  /**
   * Set this TabBarItem's label.
   */
  public void setLabel(String label)
  {
    // Cache the current information to avoid unnecessary property change events
    AccessibleContext acc = _accessibleContext;
    String oldName = (acc == null) ? null : acc.getAccessibleName();
    String oldValue = getLabel();

    // Update the value of the label.  This will invalidate the parent TabBar's
    // canvas, which will cause the Painter to fetch this label
    _label = label;
    EwtComponent parent = this.getParent();
    if (parent != null)
    {
      parent.invalidateCanvas();
    }

    // If the accessible context hasn't yet been created, don't bother
    // sending accessible notifications
    if (acc != null)
    {
      // Check the property values directly to minimize number of
      // events sent out, and only send notifications on things that changed
      if (oldValue != label)
      {
        acc.firePropertyChange(
          AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY,
          oldValue,
          label);
      }

      String newName = acc.getAccessibleName();
      if (newName != oldName)
      {
        acc.firePropertyChange(
          AccessibleContext.ACCESSIBLE_NAME_PROPERTY,
          oldName,
          newName);
      }
    }
  }


  /**
   * Set this TabBarItem's mnemonic using the zero-based index
   * of the text label.
   */
  public void setMnemonicIndex(int index)
  {
    // _mnemonic holds either an Integer or a Character. Setting one form replaces the other.
    if (index != getMnemonicIndex())
    {
      // Store the mnemonic as an Integer index, or null if the index is -1.
      _mnemonic = (index != -1) ? IntegerUtils.getInteger(index) : null;

      repaint();
    }
  }


  /**
   * Set this TabBarItem's mnemonic using the character in
   * the label text that is the mnemonic this item.
   */
  public void setMnemonicChar(char ch)
  {
    if (ch != getMnemonicChar())
    {
      // Store the mnemonic as a Character, or null if the char is '\0'.
      _mnemonic = (ch != '\000') ? new Character(ch) : null;

      repaint();
    }
  }


  /**
   * Get the mnemonic index, the zero-based index of the mnemonic within the
   * item's label text, or -1 if there is none.
   */
  public int getMnemonicIndex()
  {
    int idx = -1;

    if (_mnemonic != null)
    {
      // A stored index is returned as is, even past the label's end. A stored char gives the index
      // of its first occurrence, or -1 if absent. Example: 'i' in "File" gives 1.
      if (_mnemonic instanceof Integer)
      {
        idx = ((Integer) _mnemonic).intValue();
      }
      else
      {
        String label = getLabel();
        if (label != null)
        {
          idx = label.indexOf(((Character) _mnemonic).charValue());
        }
      }
    }

    return idx;
  }


  /**
   * Get the mnemonic char, or '\0' if there is none.
   */
  public char getMnemonicChar()
  {
    char mnem = '\000';

    if (_mnemonic != null)
    {
      if (_mnemonic instanceof Character)
      {
        mnem = ((Character) _mnemonic).charValue();
      }
      else
      {
        String label = getLabel();
        if (label != null)
        {
          int idx = ((Integer) _mnemonic).intValue();
          // An index past the end of the label yields '\0'. Example: index 5 on "Tab".
          if (idx < label.length())
          {
            mnem = label.charAt(idx);
          }
        }
      }
    }

    return mnem;
  }


  /**
   * Returns the selection state of this TabBarItem.
   */
  public boolean isSelected()
  {
    return _selected;
  }


  /**
   * Selects this tab item, which will cause a TabBarEvent
   * (TabBarEvent.TAB_SELECTED) to be sent.  If this item is already selected,
   * setting select to true will have no effect.  If this item is already deselected,
   * setting select to false will have no effect.
   */
  public void setSelected(boolean select)
  {
    if (select != isSelected())
    {
      TabBar parent = getParent();

      if (!select)
      {
        // The bounds are captured before _selected is cleared. getBounds includes the outsets only
        // while selected, and the larger area is what needs repainting.
        Rectangle selectedBounds = getBounds();
        _selected = false;
        if (parent != null)
        {
          parent.itemDeselected(this);
        }

        // Repaint the de-selected side to reset it properly.
        repaint(selectedBounds.x, selectedBounds.y, selectedBounds.width, selectedBounds.height);
      }
      else if (parent != null)
      {
        // Deliver event to TabBar to decide whether or not the selection is changable
        TabBarValidateEvent event = new TabBarValidateEvent(parent,
                                                            2000, this);
        // If the current selection is disabled, hidden or orphaned, the validate event is not
        // sent, so the change cannot be vetoed.
        TabBarItem selectedTab = parent.getSelectedItem();
        boolean selectedTabHelthy = (selectedTab == null ||
                                     (
                                       selectedTab.isEnabled()
                                       && selectedTab.isVisible()
                                       && selectedTab.getParent() != null)
                                    );
        // Only validate the change if the current selected tab is healthy
        if (selectedTabHelthy)
        {
          parent.dispatchEvent(event);
        }

        // Select the tab if it is not cancelled.
        if (!event.isCancelled())
        {
          // Only the item's flag is set here. Deselecting the previous item is left to the
          // TabBar's handling of the selection event.
          makeSelected();
          // Check to see if the tabitem is visible, if not make visible
          parent.scrollIntoView(this);
          repaint();
        }
      } // else if (parent != null)
    } // if (select != isSelected())
  } // setSelected


  /**
   * Set the TabBarItem's size.
   */
  public void setSize(
    int width,
    int height)
  {
    _width  = width;
    _height = height;
  }


  /**
   * Set the TabBarItem's location.
   */
  public void setLocation(
    int x,
    int y)
  {
    _x = x;
    _y = y;
  }


  /**
   * Repaint the TabBarItem.
   */
  public final void repaint()
  {
    TabBar parent = getParent();
    if (parent != null)
    {
      // A selected tab paints into its outsets, so the repaint area grows. Example: outsets of 2
      // on left and right widen a 60-pixel tab's repaint to 64, starting 2 pixels to the left.
      ImmInsets insets = isSelected() ? parent.getTabBarUI().getSelectedItemOutsets(parent) :
                        // Make any empty ImmInset to calculate repaint boundary if item is not
                        // selected.
                        ImmInsets.getEmptyInsets();
      repaint(_x - insets.left, _y - insets.top,
        _width + insets.left + insets.right,
        _height + insets.top + insets.bottom);
    }
  }


  /**
   * Repaint a portion of the TabBarItem.
   */
  public void repaint(
    int x,
    int y,
    int width,
    int height)
  {
    EwtComponent parent = this.getParent();
    if (parent != null)
    {
      parent.repaintCanvas(x, y, width, height);
    }
  }


  /**
   * Override method to supply properties that are used in custom
   * painting of TabBarItem objects.
   */
  @SuppressWarnings("deprecation")
  public Object getPaintData(Object key)
  {
    if (key.equals(PaintContext.IMAGESET_KEY))
    {
      return getImageSet();
    }

    if (key.equals(PaintContext.LABEL_KEY))
    {
      return getLabel();
    }

    // This key is matched by identity, while the others use equals. A char mnemonic is reported as
    // its index, which is -1 if the char is not in the label.
    if (key == ComponentUI.MNEMONIC_INDEX_KEY &&
        _mnemonic != null)
    {
      if (_mnemonic instanceof Integer)
      {
        return _mnemonic;
      }
      else
      {
        return IntegerUtils.getInteger(getMnemonicIndex());
      }
    }

    return super.getPaintData(key);
  }


  // override
  @SuppressWarnings("deprecation")
  public int getPaintState()
  {
    int state = super.getPaintState();
    
    // This adds bit 1 when effectively disabled and 0x80 when selected. It clears 0x20 when not
    // selected.
    if (!isEnabled())
    {
      state |= 1;
    }
    
    if (isSelected())
    {
      state |= 0x80;
    }
    else
    {
      state &= ~0x20;
    }

    return state;
  }


  /**
   * Get the preferred background color to paint a TabBarItem.
   */
  public Color getPaintBackground()
  {
    if (isSelected())
    {
      // The colors come from the parent, so this is only valid while the item is in a TabBar.
      return _parent.isActive() ? 
        _parent.getSelectedBackground() :
        _parent.getSelectedInactiveBackground();
    }
    else
    {
      return _parent.getItemBackground();
    }
  }


  /**
   * Get the accessible context for this TabBarItem
   */
  public AccessibleContext getAccessibleContext()
  {
    if (_accessibleContext == null)
    {
      _accessibleContext = new Access();
    }
    return _accessibleContext;
  }


  /**
   * Marks this item as selected and sends a TabBarEvent
   * (TabBarEvent.TAB_SELECTED) to the parent TabBar.
   */
  protected void makeSelected()
  {
    _selected = true;
    Component parent = this.getParent();
    if (parent != null)
    {
      parent.dispatchEvent(new TabBarEvent(parent,
                                             2001, this));
    }
  }


  /**
   * Selects this item when the mouse is pressed inside an enabled,
   * unselected item.  Calls setSelected(true) to send a tab selection event.
   */
  protected void mousePressed(MouseEvent event, int x, int y)
  {
    if (isItemEnabled())
    {
      // Only the item's own flag is checked, not the parent's enabled state.
      boolean hit = contains(x, y);
      if (hit && !isSelected())
      {
        setSelected(true);
      }
    }
  }


  /**
   * Calls item disable explicitly rather than
   * the one which also checks whether the parent tab is diabled or not.
   */
  protected boolean isItemEnabled()
  {
    return !_disabled;
  }


  /**
   * Return the PaintContext for this item, which is the PaintContext of the
   * parent TabBar. If an item is used outside a TabBar, this method
   * should be overridden.
   */
  protected PaintContext getPaintContext()
  {
    // This is only valid while the item is in a TabBar.
    return _parent.getPaintContext();
  }


  /**
   * Set the 'parent' of this TabBarItem; should only be done internally.
   */
  void setParent(TabBar parent)
  {
    _parent = parent;
  }


  /**
   * Return the bounds for a selected tab, which are slightly different than
   * a non-selected tab.
   */
  Rectangle getSelectedBounds()
  {
    Rectangle result = new Rectangle(_x, _y, _width, _height);
    TabBar parent = getParent();

    if (parent != null)
    {
      ImmInsets outsets = parent.getTabBarUI().getSelectedItemOutsets(parent);

      // Example: bounds (10, 5, 60, 20) with outsets of 2 left, 2 top, 2 right and 0 bottom become
      // (8, 3, 64, 22).
      result.x -= outsets.left;
      result.y -= outsets.top;
      result.width += (outsets.left + outsets.right);
      result.height += (outsets.top  + outsets.bottom);
    }
    return result;
  }


  // Parent TabBar
  private   TabBar                _parent;
  // Item's location
  private   int                   _x;
  private   int                   _y;
  // Tab item's size
  private   int                   _width;
  private   int                   _height;
  // Disabled is the enabled state set internally.
  private   boolean               _disabled;
  // Selected is the selection state
  private   boolean               _selected;
  // Hidden is the visibility state set internally.
  private   boolean               _hidden;
  // Tab item's localised label
  private   String                _label;
  // Image displayed in the tab item
  private   ImageSet              _imageSet;
  // Mnemonic as a Character or an Integer index into the label
  private   Object                _mnemonic;
  // Accessible object for this TabBarItem
  private   AccessibleContext     _accessibleContext;

  /**
   * Accessibility support: a page tab named by the label.
   */
  private class Access extends AccessibleContext
  {
    public String getAccessibleName()
    {
      return (accessibleName != null) ? accessibleName : getLabel();
    }

    public AccessibleRole getAccessibleRole()
    {
      return AccessibleRole.PAGE_TAB;
    }

    public AccessibleStateSet getAccessibleStateSet()
    {
      AccessibleStateSet states = new AccessibleStateSet();
      states.add(AccessibleState.SELECTABLE);
      if (isEnabled())
        states.add(AccessibleState.ENABLED);
      if (isVisible())
        states.add(AccessibleState.VISIBLE);
      if (isSelected())
        states.add(AccessibleState.SELECTED);
      return states;
    }

    public Accessible getAccessibleParent()
    {
      if (accessibleParent != null)
        return accessibleParent;
      TabBar parent = getParent();
      return (parent instanceof Accessible) ? (Accessible)parent : null;
    }

    public int getAccessibleIndexInParent()
    {
      return indexOf();
    }

    public int getAccessibleChildrenCount()
    {
      return 0;
    }

    public Accessible getAccessibleChild(int index)
    {
      return null;
    }

    public Locale getLocale()
    {
      TabBar parent = getParent();
      return (parent != null) ? parent.getLocale() : Locale.getDefault();
    }
  }
}
