package oracle.ewt.lwAWT;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;

import oracle.ewt.event.ListenerManager;
import oracle.ewt.graphics.ImageSet;
import oracle.ewt.graphics.SynthesizingImageSet;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.ToggleButtonUI;

// ---------------------------------------------------------------------
// ---    C L A S S    S P E C I F I C A T I O N
// ---------------------------------------------------------------------
/**
 * A check box is a light-weight component that has
 * two states: on and off.  Items that have been
 * selected are represented by a check mark while
 * items that are unselected are represented by an empty
 * box.  Checkboxes are generally used to select
 * a set of options from a number of independent options.
 * When the check box belongs to a check box group it is shown as a
 * radio button, and only one check box in the group can be on.
 * <p>
 * The item associated with a check box is represented
 * as a Java string by the check box's label.
 * @see LWCheckboxGroup
 **/
// ---------------------------------------------------------------------
public class LWCheckbox extends AbstractButton implements ItemSelectable
{
/// ==================================================================
/// PUBLIC methods
/// ==================================================================

  /**
   * Creates a check box with no associated label.
   **/
  public LWCheckbox()
  {
    this(null);
  }

  /**
   * Creates a check box with the specified label.
   **/
  public LWCheckbox(String label)
  {
    this(label, false);
  }

  /**
   * Creates a check box with the specified label,
   * where the initial state is either on if "state"
   * is <code>true</code>, or off if "state" is <code>false</code>.
   **/
  public LWCheckbox(String label, boolean state)
  {
    this(label, state, null);
  }

  /**
   * Creates a check box with the specified label, which
   * belongs to the specified check box group.  The state
   * of the checkbox will be on if <i>state</i> is <code>true</code>
   * and off if <i>state</i> is <code>false</code>.  If <i>group</i>
   * is non-null, this checkbox is added to that group.
   * <p>
   * Only one checkbox in a group can have its state turned on.
   * @see LWCheckboxGroup
   **/
  public LWCheckbox(String label, boolean state, LWCheckboxGroup group)
  {
    // Every constructor ends here, so event enabling and UI setup happen exactly once.
    _init(label, state, group);
  }

  /**
   * Same as {@link #LWCheckbox(String, boolean, LWCheckboxGroup)},
   * with the group and state arguments in the other order.
   **/
  public LWCheckbox(String label, LWCheckboxGroup group, boolean state)
  {
    this(label, state, group);
  }

  // ---------------------------------------------------------------------
  /**
   * {@inheritDoc}
   **/
  // ---------------------------------------------------------------------
  protected void updateUI(Class compClass)
  {
    // The UI is installed only when the passed class is exactly LWCheckbox. _init() always passes
    // that.
    if (compClass == LWCheckbox.class)
      updateUI();
  }

  // ---------------------------------------------------------------------
  /**
   * Returns the class ID used for this component to look up its UI delegate
   * information. Can be one of:
   * <li><code>"CheckBoxUI"</code>
   * <li><code>"RadioButtonUI"</code>, if the check box belongs to a group
   **/
  // ---------------------------------------------------------------------
  public Object getUIClassID()
  {
    // The class ID depends on group membership. setCheckboxGroup() reinstalls the UI when
    // membership flips between none and some group.
    return (getCheckboxGroup() != null) ? "RadioButtonUI" : "CheckBoxUI";
  }

  // ---------------------------------------------------------------------
  /**
   * Returns the current paint state. This overrides AbstractButton.getPaintState,
   * setting the selected state bit based on the value of get/setState.
   **/
  // ---------------------------------------------------------------------
  public int getPaintState()
  {
    int state = super.getPaintState();
    if (getState())
      state |= 8;
    return state;
  }

  // ---------------------------------------------------------------------
  /**
   * Returns a piece of paint data for the item associated with the specified
   * key.
   **/
  // ---------------------------------------------------------------------
  protected Object getPaintData(Object key)
  {
    Object data = null;
    // A null key is treated as the label key. An empty label counts as no label, and lookup falls
    // through to super.
    if ((key == null) || (key == PaintContext.LABEL_KEY))
    {
      String string = getLabel();
      if ((string != null) && (string.length() > 0))
        data = string;
    }
    else if (key == PaintContext.IMAGESET_KEY)
      data = getImageSet();

    if (data == null)
      data = super.getPaintData(key);

    return data;
  }

  // ---------------------------------------------------------------------
  /**
   * Set the Image that is shown on the button.
   *
   * This will result in a SynthesizingImageSet instance being set
   * as the imageset.
   **/
  // ---------------------------------------------------------------------
  public final void setImage(
    Image image
    )
  {
    ImageSet imageSet = null;
    // A null image clears the image set rather than wrapping null.
    if (image != null)
      imageSet = new SynthesizingImageSet(image);
    setImageSet(imageSet);
  }

  // ---------------------------------------------------------------------
  /**
   * Set the ImageSet that is shown on the Button.
   **/
  // ---------------------------------------------------------------------
  public void setImageSet(
    ImageSet imageSet
    )
  {
    // Compared by reference; setting the same instance again does nothing.
    if (_imageSet != imageSet)
    {
      _imageSet = imageSet;

      // The image may change the size.
      invalidate();
      repaint();
    }
  }

  public ImageSet getImageSet()
  {
    return _imageSet;
  }

  // ---------------------------------------------------------------------
  /**
   * Gets the label of this check box.
   **/
  // ---------------------------------------------------------------------
  public String getLabel()
  {
    return _label;
  }

  // ---------------------------------------------------------------------
  /**
   * Sets this check box's label to be the string argument.
   **/
  // ---------------------------------------------------------------------
  public void setLabel(String label)
  {
    // The old accessible name is captured before the label changes, because the name may be
    // derived from the label.
    AccessibleContext accessibleContext = accessAccessibleContext();
    String oldAccessibleName = (accessibleContext == null) ?
      null : accessibleContext.getAccessibleName();

    String oldLabel = _label;
    _label = label;

    // Label has changed. Let assistive technologies know.
    if (accessibleContext != null)
    {
      accessibleContext.firePropertyChange(
        AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY,
        oldLabel, label);

      String newAccessibleName = accessibleContext.getAccessibleName();
      // Compared by reference, so a distinct but equal string still fires the name-change event.
      if (newAccessibleName != oldAccessibleName)
        accessibleContext.firePropertyChange(
          AccessibleContext.ACCESSIBLE_NAME_PROPERTY,
          oldAccessibleName, newAccessibleName);
    }

    invalidate();
    repaint();
  }

  // ---------------------------------------------------------------------
  /**
   * Determines whether this check box is in the on or off state.
   * The on state is represented by a check mark.  The off state
   * is represented by the lack of one.
   * @return the state of this check box, true for on and false for off.
   **/
  // ---------------------------------------------------------------------
  public boolean getState()
  {
    return _state;
  }

  // ---------------------------------------------------------------------
  /**
   * Sets the check box to a specific state.
   * The state <i>true</i> reprsents on while <i>false</i> represents off.
   *
   * @param state true for on and false for off.
   **/
  // ---------------------------------------------------------------------
  public void setState(boolean state)
  {
    LWCheckboxGroup group = _group;

    // Only turning on touches the group; the group is updated before this checkbox's own state.
    if (group != null && state)
    {
      group.setSelectedCheckbox(this);
    }

    // Don't send an ItemEvent, but do notify accessibility
    // and repaint.
    setStateInternal(state, false);
  }

  // ---------------------------------------------------------------------
  /**
   * Returns an array (length 1) containing the checkbox label
   * or null if the checkbox is not selected.
   * @see ItemSelectable
   **/
  // ---------------------------------------------------------------------
  public Object[] getSelectedObjects()
  {
    if (getState())
    {
      Object[] retval = new Object[1];
      // The label may be null, so the single element can be null.
      retval[0] = getLabel();
      return retval;
    }
    else
      return null;
  }

  // ---------------------------------------------------------------------
  /**
   * Returns this check box's current group, or <i>null</i> if it
   * does not have one.
   **/
  // ---------------------------------------------------------------------
  public LWCheckboxGroup getCheckboxGroup()
  {
    return _group;
  }

  // ---------------------------------------------------------------------
  /**
   * Sets this check box's current group to the specified value.
   * This method also removes this checkbox from an group.  If
   * the value of <i>group</i> is <i>null</i>, the checkbox
   * will simply belong to no group.
   **/
  // ---------------------------------------------------------------------
  public void setCheckboxGroup(LWCheckboxGroup group)
  {
    LWCheckboxGroup oldGroup = _group;
    boolean state = getState();

    // Deselect as necessary
    if (oldGroup != null && state)
      oldGroup.setSelectedCheckbox(null);

    // Update the group
    _group = group;

    // Reselect if we were previously selected
    if (group != null && state)
      group.setSelectedCheckbox(this);

    // If going from radio to regular checkbox or vice-versa,
    // must update the UI
    if ((oldGroup == null) != (group == null))
    {
      updateUI();
      invalidate(); // The size may change
      repaint();
    }
  }

  // ---------------------------------------------------------------------
  /**
   * Adds the specified item listener to receive item events from
   * this check box.  Item events are sent in response to user input,
   * but not in response to calls to setState().
   *
   * @param lnr the item listener.
   * @see 	java.awt.Checkbox#removeItemListener(ItemListener)
   * @see     java.awt.Checkbox#getState()
   * @see     java.awt.Checkbox#setState(boolean)
   **/
  // ---------------------------------------------------------------------
  public synchronized void addItemListener(ItemListener lnr) {
    // The manager is created lazily; with no listeners ever added, processItemEvent() returns at
    // once.
    if (_listeners == null)
      _listeners = new ListenerManager();
    _listeners.addListener(lnr);
  }

  /**
   * Removes the specified item listener so that the item listener
   * no longer receives item events from this check box.
   * @param 	lnr the item listener.
   * @see 	java.awt.Checkbox#addItemListener(ItemListener)
   **/
  public synchronized void removeItemListener(ItemListener lnr)
  {
    if (_listeners != null)
      _listeners.removeListener(lnr);
  }

  /**
   * Check box objects can receive keyboard focus.
   * @return <code>true</code> since check boxes can
   *     receive keyboard focus.
   * @see     java.awt.Component#requestFocus()
   **/
  public boolean isFocusTraversable()
  {
    return true;
  }

  // ---------------------------------------------------------------------
  /**
   * Returns the current painter.
   **/
  // ---------------------------------------------------------------------
  protected Painter getPainter()
  {
    return ((ToggleButtonUI) getUI()).getPainter(this);
  }

  protected void processEventImpl(AWTEvent e)
  {
    // ItemEvents go to processItemEvent(); all other events go to the superclass.
    if (e instanceof ItemEvent)
      processItemEvent((ItemEvent)e);
    else
      super.processEventImpl(e);
  }

  // ---------------------------------------------------------------------
  /**
   * Handle arrow key focus-shifting between
   * LWCheckboxes of the same CheckboxGroup.
   **/
  // ---------------------------------------------------------------------
  protected void processKeyEvent(KeyEvent e)
  {
    // super runs first. If it consumed the key, no focus shifting happens.
    super.processKeyEvent(e);

    if (e.isConsumed())
      return;

    LWCheckboxGroup group = getCheckboxGroup();

    if ((group != null) && (e.getID() == KeyEvent.KEY_PRESSED))
    {
      if (e.isAltDown())
      {
        // Alt+arrow is left for other handlers.
        return;
      }
      int k = e.getKeyCode();

      // If we have a group and the key was an arrow
      if (k >= KeyEvent.VK_LEFT && k <= KeyEvent.VK_DOWN)
      {
        boolean back = k == KeyEvent.VK_LEFT || k == KeyEvent.VK_UP;

        // We'll shift focus outside synch
        LWCheckbox shiftFocusTo = null;

        // Scanning under the tree lock keeps the children array consistent. Focus and activation
        // happen after the lock is released.
        synchronized (getTreeLock())
        {
          Container parent = this.getParent();

          if (parent != null)
          {
            Component[] peers = parent.getComponents();
            int i = 0;
            // Find out where we are
            for (; peers[i] != this; i++);
            if (back)
              while (--i >= 0)
              {
                Component peer = peers[i];
                // Skips disabled or hidden checkboxes and those in other groups. There is no
                // wraparound at either end.
                if (peer.isEnabled() && peer.isVisible() && (peer instanceof LWCheckbox) && (((LWCheckbox) peer).getCheckboxGroup() == group))
                {
                  shiftFocusTo = (LWCheckbox) peer;
                  break;
                }
              }
            else
              while (++i < peers.length)
              {
                Component peer = peers[i];
                if (peer.isEnabled() && peer.isVisible() && (peer instanceof LWCheckbox) && (((LWCheckbox) peer).getCheckboxGroup() == group))
                {
                  shiftFocusTo = (LWCheckbox) peer;
                  break;
                }
              }
          }
        }  // synch

        if (shiftFocusTo != null)
        {
          shiftFocusTo.requestFocus();
          // activate() selects the check box and sends the item event
          shiftFocusTo.activate(e.getModifiers());
          // Consumed only when focus actually moved, so arrows at the ends of the group stay
          // available to others.
          e.consume();
        }
      }
    }
  }

  /**
   * Processes item events occurring on this check box by
   * dispatching them to any registered ItemListener objects.
   *
   * @param e the item event.
   * @see java.awt.event.ItemEvent
   * @see java.awt.event.ItemListener
   **/
  protected void processItemEvent(ItemEvent e)
  {
    ListenerManager manager = _listeners;
    // No listeners registered means nothing to dispatch.
    if (manager == null)
      return;

    Enumeration	listeners = manager.getListeners();
    if (listeners == null)
      return;

    while (listeners.hasMoreElements())
    {
      ItemListener listener = (ItemListener)listeners.nextElement();
      listener.itemStateChanged(e);
    }
  }

  // ---------------------------------------------------------------------
  /**
   * Called when the button should respond to user input.
   * In a group, selects this check box (or just repaints if it is
   * already selected); otherwise toggles the state and sends an
   * ItemEvent.
   */
  // ---------------------------------------------------------------------
  protected void activate(int modifiers)
  {
    // In a group, an already selected box just repaints and is never turned off by user input.
    // Otherwise the group selects it through setSelectedCheckboxInternal(this, true). Without a
    // group the state toggles and an ItemEvent is sent.
    if (_group != null)
      if (getState())
        repaint();
      else
        _group.setSelectedCheckboxInternal(this, true);
    else
      setStateInternal(!getState(), true);
  }

  // ---------------------------------------------------------------------
  /**
   * Returns the parameter string.
   **/
  // ---------------------------------------------------------------------
  protected String paramString()
  {
    String o = super.paramString();
    if (_label != null)
    {
      o += ",label=" + _label;
    }
    return o + ",state=" + _state;
  }

  protected boolean isArmed()
  {
    return _armed;
  }

  protected void setArmed(boolean armed)
  {
    if (_armed != armed) {
      _armed = armed;
      // Painted immediately rather than queued, so the armed look shows during the press.
      paintImmediate();
    }
  }

  /**
   * Creates the AccessibleContext associated with this LWCheckbox, an
   * AccessibleLWCheckbox.
   **/
  protected AccessibleContext createAccessibleContext()
  {
    return new AccessibleLWCheckbox(this, null);
  }

/// =========================================================================
/// Protected
/// =========================================================================

  // ---------------------------------------------------------------------
  /**
   * @inheritDoc
   * Overrides getDefaultName. Generate unique names for
   * each instance of the LWCheckbox.
   **/
  // ---------------------------------------------------------------------
  protected String getDefaultName()
  {
    // This counter is separate from BufferedPanel's but shared by LWCheckbox subclasses. Example:
    // LWCheckbox0, LWCheckbox1.
    return getBaseClassName()+_sInstanceCounter++;
  }

  /**
   * Sets the state. On a change, repaints, optionally sends an
   * ItemEvent, and notifies assistive technologies.
   **/
  void setStateInternal(
    boolean state,
    boolean sendItemEvent
  )
  {
    // An unchanged state is a no-op: no repaint, no ItemEvent and no accessibility event.
    if (state != _state)
    {
      _state = state;
      repaint();
      if (sendItemEvent)
      {
        // The item carried by the event is the label, which may be null.
        processEvent(new ItemEvent(this, 
                       ItemEvent.ITEM_STATE_CHANGED,
                       _label,
                       (state ? ItemEvent.SELECTED : ItemEvent.DESELECTED)));
      }

      // Send accessible property changes.
      // Null if the accessible context hasn't been created
      AccessibleContext accessibleContext = accessAccessibleContext(); 
      if (accessibleContext != null)
      {
        AccessibleState stateObject = AccessibleState.CHECKED;
        // Turning on fires (null, CHECKED); turning off fires (CHECKED, null).
        accessibleContext.firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY,
                                             state ? null : stateObject,
                                             state ? stateObject : null);
      }
    }
  }

/// =========================================================================
/// Private
/// =========================================================================

  private void _init(String label, boolean state, LWCheckboxGroup group)
  {
    // Enables ItemEvent delivery even when no ItemListener is registered.
    enableEvents(AWTEvent.ITEM_EVENT_MASK);

    _label = label;
    _state = state;
    _group = group;

    // The group is told only after _group and _state are set.
    if (state && group != null)
      group.setSelectedCheckbox(this);
    
    // The UI is installed last, because getUIClassID() depends on _group.
    updateUI(LWCheckbox.class);
  }

/// =========================================================================
///  Variables
/// =========================================================================

  // The Label associated with the Checkbox
  private String          _label;
  // the current state, true if on and false if off
  private boolean         _state;
  // Current Group this checkbox belongs to
  private LWCheckboxGroup _group;
  // Is the button armed?
  private boolean         _armed;
  // The image to display. This is NULL if there is no image.
  private ImageSet        _imageSet;
  // listener lists
  private ListenerManager _listeners;

  // Number of instances of this class. Used for default names.
  static private int _sInstanceCounter = 0;
}
