package oracle.ewt.lwAWT.lwMenu;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

import oracle.ewt.event.KeyStroke;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.graphics.ImageSet;
import oracle.ewt.graphics.SynthesizingImageSet;
import oracle.ewt.lwAWT.AbstractPainterComponent;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.MenuItemUI;

/**
 * The base class for light weight menu items.
 */
public class LWMenuItem
  extends AbstractPainterComponent
{
  public static final String  PROPERTY_SELECTED = "selected";

  static final String  __CLIENTPROP_MENU_ITEM_CONSTRAINTS =
                       "_miConstraints";

  static final String _RESOURCE_BUNDLE =
                        "oracle.ewt.access.resource.AccessibilityBundle";

  ///////////////////////////////////////////////////////////////////////////
  //
  // PUBLIC CONTSTRUCTORS
  //
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Constructs a menu item with no label.
   */

  public LWMenuItem()
  {
    this(null);
  }


  /**
   * Create a <code>LWMenuItem</code> object with the specified label.
   *
   * @param label  the item's label
   */

  public LWMenuItem(
    String   label)
  {
    _label        = label;
  }


  ///////////////////////////////////////////////////////////////////////////
  //
  // PUBLIC METHODS
  //
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Activates the menu item as if the user activated it via the UI.
   */

  public void
  activate()
  {
    // Goes through processEvent so processEventImpl routes it to processActionEvent, which
    // dismisses the menu and notifies listeners.
    processEvent(new ActionEvent(this,
                                 ActionEvent.ACTION_PERFORMED,
                                 getActionCommand()));
  }


  public void
  addActionListener(
    ActionListener  listener)
  {
    // Created lazily on the first listener; removal before any add is a no-op.
    if (_actionListeners == null)
    {
      _actionListeners = new ListenerManager();
    }

    _actionListeners.addListener(listener);
  }


  public void
  addPropertyChangeListener(
    PropertyChangeListener  listener)
  {
    if (_propSupport == null)
    {
      _propSupport = new PropertyChangeSupport(this);
    }

    _propSupport.addPropertyChangeListener(listener);
  }


  /**
   * Returns the action command of the button.  If setActionCommand() was
   * not called, then the label is returned.
   */

  public String
  getActionCommand()
  {
    // Falls back to the label, so the command is null when neither a command nor a label was set.
    return (_command == null) ? getLabel() : _command;
  }


  /**
   * Returns the tip string for the LWMenuItem.  If no tip has been set,
   * <code>null</code> is returned.
   */

  public String getHelpText()
  {
    return ((String)getClientProperty(_HELP_TEXT));
  }


  public ImageSet
  getImageSet()
  {
    return _imageSet;
  }


  /**
   * Returns the label of the button.
   */

  public String
  getLabel()
  {
    return _label;
  }


  /**
   * Returns the item's menu item container.
   */

  public LWMenuItemContainer
  getMenuItemContainer()
  {
    Component parent = getParent();

    // Walks every ancestor, so the nearest LWMenuItemContainer wins even when intermediate parents
    // are not containers.
    while (parent != null)
    {
      if (parent instanceof LWMenuItemContainer)
        return (LWMenuItemContainer) parent;

      parent = parent.getParent();
    }

    return null;
  }


  /**
   * Gets the KeyStroke which serves as an accelerator.
   */

  public KeyStroke
  getAccelerator()
  {
    return _accelerator;
  }


  public void
  handleMnemonic(
    KeyEvent  event)
  {
    if (eventMatchesMnemonic(event))
    {
      activate();
      // Consuming keeps the same key from being handled again after the item fires.
      event.consume();
    }
  }



  public void
  handleAccelerator(
    KeyEvent  event)
  {
    KeyStroke ks = getAccelerator();
    // Disabled items ignore their accelerator. The event is consumed only on a match, so other
    // handlers still see unmatched keys.
    if (isEnabled() && (ks != null) && ks.equals(event))
    {
      activate();
      event.consume();
    }
  }


  /**
   * Indicates whether the menu item is currently selected.
   */

  public boolean
  isSelected()
  {
    // Selection is held by the container, not the item; a detached item is never selected.
    LWMenuItemContainer container = getMenuItemContainer();
    if (container == null)
      return false;

    return container.getSelectedItem() == this;
  }


  public void
  processMenuKeyEvent(
    KeyEvent   event
    )
  {
    processKeyEvent(event);
  }


  public void
  removeActionListener(
    ActionListener  listener)
  {
    if (_actionListeners != null)
      _actionListeners.removeListener(listener);
  }


  public void
  removePropertyChangeListener(
    PropertyChangeListener  listener)
  {
    if (_propSupport != null)
    {
      _propSupport.removePropertyChangeListener(listener);
    }
  }


  /**
   * Sets the action command for the button.  If the command is not set,
   * it defaults to the button's label.
   */

  public void
  setActionCommand(
    String  command)
  {
    _command = command;
  }


  /**
   * Sets the tip string for the LWMenuItem.
   */
  public void setHelpText(String text)
  {
    putClientProperty(_HELP_TEXT, text);
  }


  public final void
  setImage(
    Image  image)
  {
    ImageSet imageSet = null;

    // A null image clears the image set. A non-null image always builds a new set, so setImageSet
    // always sees a change.
    if (image != null)
      imageSet = new SynthesizingImageSet(image);

    setImageSet(imageSet);
  }


  public void
  setImageSet(
    ImageSet  imageSet)
  {
    // Identity check; invalidate precedes repaint because a new image can change the preferred
    // size.
    if (_imageSet != imageSet)
    {
      _imageSet = imageSet;
      invalidate();
      repaint();
    }
  }


  /**
   * Sets the label of the button.
   */

  public void
  setLabel(
    String  label)
  {
    // Reference comparison, so a distinct but equal String still counts as a change and fires
    // events.
    if (_label != label)
    {
       // capture original accessible name so we have this for firing
       // property changes, but don't create accessibility
       // details unless accessibility is being used
      AccessibleContext ac = accessAccessibleContext();
      // Read before _label changes, because Access.getAccessibleName falls back to the label and
      // would otherwise return the new value.
      String oldAccessibleName = (ac == null ? null
                                  : ac.getAccessibleName());

      String oldVal = _label;
      _label = label;

      // notify accessibility support of the changes
      if (ac != null)
      {
        ac.firePropertyChange(AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY,
                              oldVal, label);

        String newAccessibleName = ac.getAccessibleName();
        // Reference comparison: a name event fires unless both names are the same object, such as
        // both null or an explicit accessible name that does not depend on the label.
        if (newAccessibleName != oldAccessibleName)
        {
          ac.firePropertyChange(AccessibleContext.ACCESSIBLE_NAME_PROPERTY,
                                oldAccessibleName, newAccessibleName);
        }
      }

      invalidate();
      repaint();
    }
  }


  /**
   * Sets the KeyStroke which serves as an accelerator.
   */

  public void
  setAccelerator(
    KeyStroke  accelerator)
  {
    if (_accelerator != accelerator)
    {
      // A different accelerator can change the item's width, hence invalidate as well as repaint.
      _accelerator = accelerator;
      invalidate();
      repaint();
    }
  }


  /**
   * Select/deselect an item as if it had been selected/deselected by the
   * UI.  If <code>selected</code> is <code>true</code>, the item's
   * menu item container is set to point to the item.
   *
   * @param selected <code>true</code> to select the item,
   *                 <code>false</code> to deselect it
   */

  public final void
  setSelected(
    boolean selected)
  {
    setSelected(selected, true);
  }



  public Object
  getUIClassID()
  {
    return "MenuItemUI";
  }


  ///////////////////////////////////////////////////////////////////////////
  //
  // PROTECTED METHODS
  //
  ///////////////////////////////////////////////////////////////////////////

  /*
   * Each subclass which provides property change support will fire the
   * appropriate change when important state/data values are altered.
   */

  protected void
  fireBooleanPropertyChange(
    String  propName,
    boolean newValue)
  {
    if (_propSupport != null)
    {
      // The old value is always the opposite of the new one, so PropertyChangeSupport never drops
      // the event as unchanged. With no listeners registered this does nothing.
      if (newValue)
        _propSupport.firePropertyChange(propName,
                                        Boolean.FALSE, Boolean.TRUE);
      else
        _propSupport.firePropertyChange(propName,
                                        Boolean.TRUE, Boolean.FALSE);
    }
  }


  protected int
  getInvalidateFlags()
  {
    //
    // no invalidation without a Painter
    //

    return (getPainter() != null) ? super.getInvalidateFlags() : 0;
  }

  /**
   * Returns the paint data for the given key.
   *
   * @param key The type of data to be retrieved (for example: label, icon).
   */

  protected Object
  getPaintData(
    Object  key
    )
  {
    // Keys are compared by identity. The "accelerator" and "constraints" literals match only the
    // same interned constant, not an equal String built at runtime. A null key yields the label.
    if ((key == null) || ((key == PaintContext.LABEL_KEY)))
    {
      return getLabel();
    }

    if (key == "accelerator")
    {
      return getAccelerator();
    }

    if (key == PaintContext.IMAGESET_KEY)
    {
      return getImageSet();
    }

    if (key == "constraints")
    {
      // Constraints live in a client property under the package key, not in a field.
      return getClientProperty(__CLIENTPROP_MENU_ITEM_CONSTRAINTS);
    }

    return super.getPaintData(key);
  }


  protected Painter
  getPainter()
  {
    // Requires the installed UI to be a MenuItemUI; the invalidate and repaint flags depend on
    // this painter being non-null.
    return ((MenuItemUI) getUI()).getPainter(this);
  }

  protected boolean
  interiorContains(
    int  x,
    int  y,
    int  w,
    int  h
    )
  {
    return pointInInterior(x,y,w,h);
  }

  protected int
  getPaintState()
  {
    int  state;

    state = super.getPaintState();

    if (isSelected())
    {
      // paint state bits used for a selected item
      state |= 0x82;
    }

    return state;
  }


  protected int
  getRepaintFlags()
  {
    //
    // no repainting without a Painter
    //

    return (getPainter() != null) ? super.getRepaintFlags() : 0;
  }

  /**
   * Returns the parameter string for this object.  This works as a sort of
   * toString() method but offers more specific information for its use.
   */

  protected String
  paramString()
  {
    String retStr = super.paramString();

    // A missing label appears as "null".
    retStr += ", " + getLabel();
    return retStr;
  }


  protected void
  processEventImpl(AWTEvent  event)
  {
    if (event instanceof ActionEvent)
    {
      processActionEvent((ActionEvent) event);
    }
    else
    {
      super.processEventImpl(event);
    }
  }


  protected void
  processActionEvent(
    ActionEvent  event)
  {
    // The menu is dismissed before any listener runs, so listeners see the menu already closed.
    LWMenuItemContainer container = getMenuItemContainer();

    if (container != null)
    {
      LWMenuInvoker invoker = container.getMenuInvoker();

      if (invoker != null)
      {
        invoker.dismissMenu();
      }
    }

    if (_actionListeners != null)
    {
      Enumeration listeners = _actionListeners.getListeners();

      if (listeners != null)
      {
        while (listeners.hasMoreElements())
        {
          ActionListener listener = (ActionListener)
                                    listeners.nextElement();

          // Only ACTION_PERFORMED reaches listeners; any other ActionEvent id is ignored.
          switch (event.getID())
          {
            case ActionEvent.ACTION_PERFORMED:
              listener.actionPerformed(event);
              break;
          }
        }
      }
    }
  }


  protected void
  setSelected(
    boolean selected,
    boolean propertyChange)
  {
    // Nothing happens when the requested state already holds, so no repaint or events fire for a
    // repeated call.
    boolean oldSelected = isSelected();
    if (selected == oldSelected)
      return;

    LWMenuItemContainer container = null;

    // Never allow an item to be selected without a parent.  This prevents
    // grief with the menu item containers which get borked if they
    // receive an item selected event.

    if (propertyChange)
    {
      // Only when propertyChange is true does this method tell the container. Since isSelected
      // reads the container's selected item, a call with false leaves the reported state unchanged
      // here and only repaints and notifies listeners.
      container = getMenuItemContainer();

      if (container == null)
        return;
    }

    if (propertyChange)
      container.itemSelectionChange(this, selected);

    // make sure the change on selected takes place immediately. If
    // we don't paint immediately, the same event that cause
    // selected to be set to true may result in the LWMenuItem not
    // getting painted until the user moves the mouse after the menu
    // becomes hidden.
    paintImmediate();
    
    fireBooleanPropertyChange(PROPERTY_SELECTED, selected);

    // notify accessibility support of the change in state
    AccessibleContext context = accessAccessibleContext();
    if (context != null)
    {
      // ARMED is the added state when selecting and the removed state when deselecting, matching
      // what Access.getAccessibleStateSet reports.
      context.firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY,
                                 selected ? null : AccessibleState.ARMED,
                                 selected ? AccessibleState.ARMED : null);
    }
  }


  //
  // accessibility subclass
  //
  @Override
  protected AccessibleContext createAccessibleContext()
  {
    return new Access(this);
  }


  MenuItemUI.MenuItemConstraints
  __getMenuItemConstraints()
  {
    return ((MenuItemUI)getUI()).getConstraints(this);
  }


  /**
   * Menu items never take the focus.
   */

  public void
  requestFocus()
  {
  }


  ///////////////////////////////////////////////////////////////////////////
  //
  // ACCESSIBILITY IMPLEMENTATION
  //
  ///////////////////////////////////////////////////////////////////////////

  /**
   *  Accessibility support for {@link LWMenuItem}
   */
  protected static class Access extends AccessibleAWTPainterComponent
  {
    public Access(LWMenuItem comp)
    {
      super(comp);
    }

    /**
     *  Get the index of this object in its accessible parent.
     */
    public int getAccessibleIndexInParent()
    {
      Component component = _getEventComponent();
      if (component == null)
        return -1;

      Component parent = component.getParent();
      // Also covers a null parent. The index counts every child of the parent, not just menu
      // items.
      if (!(parent instanceof Container))
        return -1;

      // now get the child, and determine its index:
      Container target = (Container)parent;
      int numChildren = target.getComponentCount();
      for (int i = 0; i < numChildren; i++)
      {
        Component child = target.getComponent(i);
        if (child == component)
          return i;
      }
      return -1;
    }

    /**
     *  Get the role of this object.
     */
    public AccessibleRole getAccessibleRole()
    {
      return AccessibleRole.MENU_ITEM;
    }

    /**
     *  Get the state set of this object.
     */
    public AccessibleStateSet getAccessibleStateSet()
    {
      AccessibleStateSet states = super.getAccessibleStateSet();
      if (((LWMenuItem)_getEventComponent()).isSelected())
        states.add(AccessibleState.ARMED);
      return states;
    }

    /**
     *  Get the text label for this object.
     */
    public String getAccessibleName()
    {
      // An explicitly set accessible name takes precedence over the label.
      String label = super.getAccessibleName();
      if (label != null)
        return label;

      return ((LWMenuItem)_getEventComponent()).getLabel();
    }

    /**
     *  Visible data for menu item is the label
     */
    protected String getAccessibleVisibleData()
    {
      return ((LWMenuItem)_getEventComponent()).getLabel();
    }

    public Accessible getAccessibleParent()
    {
      // Items placed directly in an LWMenuPopupWindow report no accessible parent.
      if (!(_getEventComponent().getParent() instanceof LWMenuPopupWindow))
      {
        return super.getAccessibleParent();
      }
      
      return null;
    }
  }

  /**
   *  Accessibility support bound to this item, for the inner classes of
   *  subclasses
   */
  protected class MyAccess extends Access
  {
    public MyAccess()
    {
      super(LWMenuItem.this);
    }
  }


  ///////////////////////////////////////////////////////////////////////////
  //
  // INSTANCE DATA
  //
  ///////////////////////////////////////////////////////////////////////////

  private static final String _KEY_MNEMONIC =
                         "LWMENUITEM.MNEMONIC";
  private static final String _KEY_SHORTCUT =
                         "LWMENUITEM.SHORTCUT";

  //
  // Ivars
  //

  private String                _label;
  private ImageSet              _imageSet;
  private String                _command;
  private KeyStroke             _accelerator;
  private PropertyChangeSupport _propSupport;
  private ListenerManager       _actionListeners;

  //
  // Client property key for the help text of the menu item.
  //
  private static final String _HELP_TEXT = "_lwMenuItemHelpText";
}
