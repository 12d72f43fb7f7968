package oracle.ewt.lwAWT.lwMenu;

import java.awt.Component;
import java.awt.Container;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

import oracle.ewt.lwAWT.LWComponent;

/**
 * A radio button menu item.
 * This class works similar to an AWT
 * {@link java.awt.CheckboxMenuItem} in that it has
 * a boolean {@link #getState() state},
 * except instances will be grouped together into radio
 * button groups.
 *
 * <p>In general, an LWRadioButtonMenuItem should be
 * added into a container, but it can explicitly be
 * added to a group instead.  Selecting an item deselects
 * the other items of its group, or, without a group, the
 * neighbouring ungrouped items of its container.
 */
public class LWRadioButtonMenuItem extends LWMenuItem
{
  /**
   * Constructs an unselected LWRadioButtonMenuItem.
  */
  public LWRadioButtonMenuItem()
  {
    this("", false);
  }
  
  /**
   * Constructs an unselected LWRadioButtonMenuItem.
  */
  public LWRadioButtonMenuItem(String label)
  {
    this(label, false);
  }

  /**
   * Constructs a labeled LWRadioButtonMenuItem with the specified state.
   * 
   */
  public LWRadioButtonMenuItem(String label, boolean state)
  {
    super(label);
    // Sets the field directly rather than through setState, so construction fires no property
    // change, repaint or group coordination; a selected item is coordinated later, in addNotify.
    _state = state;
  }


  /**
   * The state is switched on before super.activate runs, so anything that activation triggers
   * already sees this item as selected.
   */
  public void activate()
  {    
    // activating a radio button item always turns its state on
    setState(true);
    
    super.activate();
  }


  /**
   * Gets the current LWMenuItemGroup to which
   * this item belongs.
   *
   * @see #setMenuItemGroup
  */
  public LWMenuItemGroup getMenuItemGroup()
  {
    return _group;
  }

  /**
   * Gets the current state.
  */
  public boolean getState()
  {
    return _state;
  }


  /**
   * Sets the LWMenuItemGroup.  The LWRadioButtonMenuItem will
   * register itself as an item in the group.  This item can be
   * removed from a group by passing in <code>null</code>.  When
   * this item is removed while it is the old group's
   * {@link LWMenuItemGroup#getSelectedMenuItem() selectedMenuItem},
   * that group's selection is cleared.
   */
  public void setMenuItemGroup(LWMenuItemGroup group)
  {
    LWMenuItemGroup lwmig = getMenuItemGroup();
    
    if (group == lwmig)
    {
      // nothing changed
      return;
    }


    // The old group loses its selection only if this item held it; another selected item of that
    // group is left alone.
    if (lwmig != null)
    {
      // remove from the old group
      if (lwmig.getSelectedMenuItem() == this)
        lwmig.setSelectedMenuItem(null);
    }


    // update the group association
    _group = group;


    // A selected item becomes the new group's selection; an unselected one leaves that group's
    // selection unchanged.
    if (group != null)
    {
      // check to see if we are the selected item
      if (getState())
      {
        // set the new group state
        group.setSelectedMenuItem(this);
      }
    }
  }

  /**
   * Sets the state.  Similar to
   * {@link javax.swing.JToggleButton ButtonModel},
   * the new state is set, the {@link #PROPERTY_STATE state property}
   * listeners are fired, and the component is repainted.
   *
   * <p>Additionally, if <code>state==true</code> then
   * the {@link LWMenuItemGroup#getSelectedMenuItem selectedMenuItem}
   * of the group, or the ungrouped neighbouring items, are updated.
   *
  */
  public void setState(boolean state)
  {
    // Only a real change acts. This is what ends the chain in _autocoordinate: neighbours are set
    // to false, and setting false never coordinates again.
    if (_state != state)
    {
      _state = state;
      repaint();
      fireBooleanPropertyChange(PROPERTY_STATE, state);


      // notify accessibility listeners of the checked state change
      AccessibleContext ac =
        accessAccessibleContext();

      if (ac != null)
      {
        AccessibleState ak = AccessibleState.CHECKED;
        // Turning on reports CHECKED as the new value; turning off reports it as the old value.
        ac.firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY,
                              state? null : ak, state? ak : null);
      }

      // Deselecting never touches other items; only a newly selected item clears its peers.
      if (state)
      {
        _autocoordinate();
      }
    }
  }

  /**
   * Upon noticing a radio button menu item being added, while it is
   * in a state <code>true</code> we
   * will take the {@link #getMenuItemGroup group} and
   * {@link LWMenuItemGroup#setSelectedMenuItem set this item to
   * be the selectedMenuItem}.  If
   * no group exists we will automatically set other radio button menu
   * items who are not
   * in a group to appear as unselected.  In this way radio button menu items
   * in a group can safely leave the group portion blank, or can poorly
   * coded and not set the selectedMenuItem, but the net effect should be that
   * the correct button is selected.
   */
  public void addNotify()
  {
    super.addNotify();

    // check for group coordination.  we'll do it lazily here at the
    // addNotify time, rather than the constructor time.  this way we
    // can examine the container and check to see if there are
    // any states to worry about.
    if (getState())
    {
      _autocoordinate();
    }
  }


  public Object getUIClassID()
  {
    return "RadioButtonMenuItemUI";
  }


  protected int getPaintState()
  {
    // bit 8 marks the selected state
    return super.getPaintState() | (getState() ? 8 : 0);
  }


  /**
   * Example without a group: with components [A, R1, this, R3, G, R4], where A is not a radio item
   * and G is grouped, only R1 and R3 are cleared. G and R4 keep their state.
   */
  private void _autocoordinate()
  {
    LWMenuItemGroup lwmig = getMenuItemGroup();
    if (lwmig != null)
    {
      // we have a group.  we set our group to be this item
      lwmig.setSelectedMenuItem(this);
    }
    else
    {
      // set the other RadioButtonMenuItems in the same container
      // that are not in a group to be deselected.  starting at this
      // item we walk forward and then backward, stopping at the first
      // component that is not a radio button menu item or that is an
      // item in a group.

      synchronized (getTreeLock())
      {
        Container c = getParent();
        if (c == null)
          return;

        Component[] items = c.getComponents();
        int i=0;
        for (; i<items.length; i++)
        {
          if (items[i] == this)
            break;
        }

        for (int j=i+1; j<items.length; j++)
        {
          if (!(items[j] instanceof LWRadioButtonMenuItem))
            break;


          LWRadioButtonMenuItem lwraidobtnmi = (LWRadioButtonMenuItem)items[j];
          if (lwraidobtnmi.getMenuItemGroup() != null)
            break;
          
          lwraidobtnmi.setState(false);
        }
        


        for (int k=i-1; k>=0; k--)
        {
          if (!(items[k] instanceof LWRadioButtonMenuItem))
            break;


          LWRadioButtonMenuItem lwraidobtnmi = (LWRadioButtonMenuItem)items[k];
          if (lwraidobtnmi.getMenuItemGroup() != null)
            break;


          lwraidobtnmi.setState(false);
        }
      }
    }
  }



  // data members
  public static String PROPERTY_STATE = "state";
  private boolean _state;
  private LWMenuItemGroup _group;


  protected AccessibleContext createAccessibleContext()
  { 
    return (new RadioAccess());
  }

  private class RadioAccess extends MyAccess
  {
    public AccessibleRole getAccessibleRole()
    {
      return (AccessibleRole.MENU_ITEM);
    }

    public AccessibleStateSet getAccessibleStateSet()
    {
      AccessibleStateSet states =  super.getAccessibleStateSet();

      // CHECKED is reported only while the state is true, matching the event fired in setState.
      if (LWRadioButtonMenuItem.this.getState())
      {
        states.add(AccessibleState.CHECKED);
      }
      
      return (states);
    }
  }


}
