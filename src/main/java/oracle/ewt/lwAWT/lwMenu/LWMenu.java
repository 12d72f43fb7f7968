package oracle.ewt.lwAWT.lwMenu;

import java.awt.Component;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

import oracle.ewt.lwAWT.ImmediatePainter;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwMenu.laf.HorzMenuController;
import oracle.ewt.plaf.MenuUI;
import oracle.ewt.popup.PopupOwner;
import oracle.ewt.popup.PopupUtils;
import oracle.ewt.thread.Task;
import oracle.ewt.thread.TaskScheduler;

/**
 * Menu item that owns an optional LWPopupMenu submenu and shows or hides it either at once or
 * after a delay through the default TaskScheduler.
 */
public class LWMenu extends LWMenuItem implements LWMenuInvoker
{

  // constants
  final static String _RESOURCE_BUNDLE =
    "oracle.ewt.access.resource.AccessibilityBundle";

  public LWMenu()
  {
  }

  public LWMenu(String text, LWPopupMenu menuPane)
  {
    super(text);
    _subMenu = menuPane;
  }

  public LWMenu(String text, Image image)
  {
    super(text);
    setImage(image);
  }


  //---------------------  LWMenu protected methods  -----------------------

  // overrides of LWMenuItem
  public void activate()
  {
    LWPopupMenu subMenu = getSubMenu();
    // Only acts when there is a submenu that is not yet shown. The first active item is selected
    // so keyboard navigation starts inside it.
    if (subMenu != null && !isSubMenuDisplayed())
    {
      setSubMenuDisplayed(true);
      
      // select first active item on entry into the menu via keystroke
      LWMenuItem item = MenuUtils.getNextItem(subMenu, null);
      if (item != null) item.setSelected(true);
    }
  }

  /**
   * Get the popupmenu associated with a menu.
   * @return the popupmenu associated with a menu or null if the menu has no sub-menu.
   */
  public LWPopupMenu getSubMenu()
  {
    return _subMenu;
  }

  public void handleAccelerator(KeyEvent e)
  {
    LWPopupMenu popup = getSubMenu();
    
    // special hook: if our submenu consumes accelerators and the menu is enabled,
    // let it restrict the scope of the normal processing
    // or consume it altogether.
    if (isEnabled())
    {
      // A disabled menu skips its submenu; an enabled one lets the submenu handle the key first
      // and stops if the submenu consumes it.
      if ((popup != null)) 
      {
        popup.handleAccelerator(e);
        if (e.isConsumed()) return;
      }
    }
    super.handleAccelerator(e);
  }

  public boolean isSubMenuDisplayed()
  {
    return _displayed;
  }

  public void processMenuKeyEvent(KeyEvent e)
  {
    // Keys go to the submenu only while it is displayed; unconsumed keys fall back to item
    // handling.
    if (isSubMenuDisplayed())
    {
      getSubMenu().processMenuKeyEvent(e);
      if (e.isConsumed()) return;
    }
    super.processMenuKeyEvent(e);
  }

  public final void setSubMenuDisplayed(boolean displayed)
  {
    setSubMenuDisplayed(displayed, 0);
  }

  public final void setSubMenuDisplayed(boolean displayed, int timeMilis)
  {
    setSubMenuDisplayed(displayed, timeMilis, displayed);
  }

  public void setSubMenuDisplayed(boolean displayed,
                                  int timeMilis,
                                  boolean setSelection)
  {
    LWPopupMenu subMenu = getSubMenu();
    if (subMenu == null) return;

    // If the display time is zero, and the submenu is not currently in the
    // correct state, then change its state immediately to keep in sync.
    synchronized (getTreeLock())
    {
      // With no delay, drop any pending show or hide task and resync _displayed with the real
      // popup state, so the change test below compares against what is actually on screen.
      if (timeMilis == 0 && displayed != subMenu.isPoppedUp())
      {
        _cancelPopdown();
        _cancelPopup();
        _displayed = subMenu.isPoppedUp();
      }
    }

    if (displayed != isSubMenuDisplayed())
    {
      // set the selected state
      ImmediatePainter ip = _getImmediatePainter();
      // Repaints stay frozen so the selection change and an immediate popdown paint as one update;
      // the finally block unfreezes even if either throws.
      if (ip != null) ip.freezeRepaints();
      try
      {
        // Passing dismiss=false stops the deselect path from calling back into
        // setSubMenuDisplayed(false) while this call is already changing the state.
        if (setSelection) setSelected(displayed, true, false);
        _displayed = displayed;
        if (!displayed) _schedulePopdown(timeMilis);
      }
      finally
      {
        if (ip != null) ip.unfreezeRepaints();
      }

      // and display the popup menu pane
      if (displayed)
      {
        // The popup is scheduled after repaints are unfrozen, unlike the popdown, which runs
        // inside the frozen block.
        _schedulePopup(timeMilis);
        LWMenuItemContainer container = getMenuItemContainer();
        // do notify the menubar that there is a submenu shown
        if (container instanceof LWMenuBar)
          ((LWMenuBar)container).putClientProperty(HorzMenuController._CLIENTPROP_DISPLAY_SUBMENU,
                                                   Boolean.TRUE);
      }
    } 
  }


  // overrides of LWComponent
  protected Rectangle getPopupOverBounds()
  {
    return ((MenuUI)getUI()).getPopupOverBounds(this);
  }

  // overrides of MenuItem
  protected final void setSelected(boolean value, boolean fireEvents)
  {
    setSelected(value, fireEvents, true);
  }

  protected void setSelected(boolean newValue, boolean fireEvents, boolean dismiss)
  {
    if (newValue != isSelected())
    {
      // Make sure we don't display the sub-menu of a non-selected item
      if (!newValue)
      {
        if (dismiss) setSubMenuDisplayed(false);
      }

      super.setSelected(newValue, fireEvents);

      AccessibleContext ac = accessAccessibleContext();
      if (ac != null)
      {
        // State change is reported as SELECTED appearing (null to SELECTED) or disappearing
        // (SELECTED to null).
        ac.firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY,
                              newValue ? null : AccessibleState.SELECTED,
                              newValue ? AccessibleState.SELECTED : null);
      }

    }
  }

  // override of Component.updateLocale()
  protected void updateLocale(Locale newLocale, Locale oldLocale)
  {
    super.updateLocale(newLocale, oldLocale);
    LWPopupMenu subMenu = getSubMenu();
    if (subMenu != null) subMenu.updateLocale(newLocale, oldLocale);
  }


  // override of LWComponent.updateReadingDirection()
  protected void updateReadingDirection(int siblingDirection)
  {
    super.updateReadingDirection(siblingDirection);
    LWComponent child = getSubMenu();
    if (child != null) child.setReadingDirection(siblingDirection);
  } 

  // accessibility
  protected AccessibleContext createAccessibleContext()
  {
    LWPopupMenu subMenu = _subMenu;
    if (subMenu != null) 
      subMenu.getAccessibleContext().setAccessibleParent(this);
    return new MenuAccess(this);
  } 

  public void setSubMenu(LWPopupMenu pm)
  {
    LWPopupMenu subPopupMenu = _subMenu;
    // Setting the same submenu again fires no accessibility events and does not hide it.
    if (pm == subPopupMenu) return;

    AccessibleContext ac = accessAccessibleContext();
    LWComponent subMenu = _subMenu;
    if (ac != null)
    {
      if (subMenu != null)
      {
        subMenu.getAccessibleContext().setAccessibleParent(null);
        ac.firePropertyChange(AccessibleContext.ACCESSIBLE_CHILD_PROPERTY,
                              subMenu.getAccessibleContext(),
                              null);
      }
    }
    // This must run before _subMenu is replaced, because _schedulePopdown hides whatever
    // getSubMenu() returns; zero delay hides the old submenu immediately.
    _schedulePopdown(0);
    _subMenu = pm;
    if (ac != null && pm != null)
    {
      ((LWComponent)pm).getAccessibleContext().setAccessibleParent(this);
      ac.firePropertyChange(AccessibleContext.ACCESSIBLE_CHILD_PROPERTY,
                            null,
                            ((LWComponent)pm).getAccessibleContext());
    }
  }  


  //---------------------  LWMenuInvoker interface  ------------------------

  public void cancelDismissal()
  {
    // A pending popdown is cancelled and the submenu redisplayed, then the request moves up to the
    // container's invoker so every ancestor menu stays open. getMenuItemContainer() must be
    // non-null here.
    _cancelPopdown();
    setSubMenuDisplayed(true);
    LWMenuInvoker invoker = getMenuItemContainer().getMenuInvoker();
    if (invoker != null) invoker.cancelDismissal();
  }

  /**
   * Hides the submenu at once, deselects this item and passes the dismissal up the invoker chain,
   * all under one repaint freeze.
   */
  public void dismissMenu()
  {
    ImmediatePainter ip = _getImmediatePainter();
    if (ip != null) ip.freezeRepaints();
    try
    {
      setSubMenuDisplayed(false, 0);
      setSelected(false);
      LWMenuItemContainer amic = getMenuItemContainer();
      if (amic != null)
      {
        LWMenuInvoker invoker = amic.getMenuInvoker();
        if (invoker != null) invoker.dismissMenu();
      }
    }
    finally
    {
      if (ip != null) ip.unfreezeRepaints();
    }
  }


  //---------------------  LWMenuInvoker interface  -------------------------

  public Component getInvokerComponent()
  {
    return this;
  }


  //---------------------  oracle.ewt.laf.UIManaged interface  -----------------------------

  public Object getUIClassID()
  {
    return "MenuUI";
  }

 
  //---------------------  package-scoped methods  -----------------------------

  final void __popdown()
  {
    synchronized (getTreeLock())
    {
      ImmediatePainter ip = _getImmediatePainter();
      if (ip != null) ip.freezeRepaints();
      try
      {
        // Called from a PopdownTask or directly with zero delay; the pane is painted immediately
        // before it is removed, and the task reference is cleared in both cases.
        LWPopupMenu menuPane = getSubMenu();
        ((LWComponent)menuPane).paintImmediate();
        menuPane.popdown();
        _popdownTask = null;
      }
      finally
      {
        if (ip != null) ip.unfreezeRepaints();
      }
    }
  }

  final void __popup()
  {
    synchronized (getTreeLock())
    {
      getSubMenu();
      _showPopupMenu();
      _popupTask = null;
    }
  }


  //---------------------  private methods  -----------------------------

  private void _cancelPopdown()
  {
    synchronized (getTreeLock())
    {
      if (_popdownTask != null)
      {
        TaskScheduler ts = TaskScheduler.getDefaultTaskScheduler();
        ts.cancel(_popdownTask);
        _popdownTask = null;
      }
    }
  }

  private void _cancelPopup()
  {
    synchronized (getTreeLock())
    {
      if (_popupTask != null)
      {
        TaskScheduler ts = TaskScheduler.getDefaultTaskScheduler();
        ts.cancel(_popupTask);
        _popupTask = null;
      }
    }
  }

  /**
   * Returns the nearest ImmediatePainter at or above the bottom popup owner, or null when there is
   * no owner or none of its ancestors paints immediately.
   */
  private ImmediatePainter _getImmediatePainter()
  {
    PopupOwner owner = PopupUtils.findBottomPopupOwner(this);
    if (owner == null) return null;
    
    Component comp = (Component)owner;
    while (comp != null)
    {
      if (comp instanceof ImmediatePainter) return (ImmediatePainter)comp;
      comp = comp.getParent();
    }
    return null;
  }

  private void _schedulePopdown(int timeMilis)
  {
    synchronized (getTreeLock())
    {
      LWPopupMenu subMenu = getSubMenu();
      if (subMenu == null) return;
      // Hiding cancels any pending show first, so a delayed popup cannot reopen a menu that was
      // just closed.
      _cancelPopup();

      // If the submenu is not popped up, then nothing can be done
      if (subMenu.isPoppedUp())
      {
        // If the popdown time was zero, then cancel any previous task,
        // and hide the submenu immediately.
        if (timeMilis == 0)
        {
          _cancelPopdown();
          __popdown();
        }
        // With a non zero popdown time, schedule a popdown task (if there
        // isn't already one pending)
        else
        {
          // Make sure we're not waiting to pop up. If we are, then we're here
          // from our own setting of the submenu displayed value, so nothing
          // need be done.

          if (_popupTask == null)
          {
            PopdownTask popdownTask = new PopdownTask(this);
            TaskScheduler ts = TaskScheduler.getDefaultTaskScheduler();
            ts.schedule(popdownTask, timeMilis);
            _popdownTask = popdownTask;
          }
        }
      }
    }
  }

  private void _schedulePopup(int timeMilis)
  {
    synchronized (getTreeLock())
    {
      LWPopupMenu subMenu = getSubMenu();
      if (subMenu == null) return;
      // Showing cancels any pending hide first, so a delayed popdown cannot close the menu just
      // opened.
      _cancelPopdown();

      // If the submenu is already popped up then don't do anything.
      if (!subMenu.isPoppedUp())
      {
        // If the popup time was zero, then cancel any previous task,
        // and popup the submenu immediately.
        if (timeMilis == 0)
        {
          _cancelPopup();
          __popup();
        }

        // With a non zero popup time, schedule a popup task (if there
        // isn't already one pending)
        else
        {
          // Make sure we're not already waiting to pop up.
          if (_popupTask == null)
          {
            PopupTask popupTask = new PopupTask(this);
            TaskScheduler ts = TaskScheduler.getDefaultTaskScheduler();
            ts.schedule(popupTask, timeMilis);
            _popupTask = popupTask;
          }
        }
      }
    }
  }

  private void _showPopupMenu()
  {
    LWPopupMenu subMenu = getSubMenu();
    int[] alignments = null;

    LWMenuItemContainer container = getMenuItemContainer();
    
    // Orientation 0 gets five candidate alignments passed to popup; for reading direction 1 the
    // first pair and second pair are each swapped, and the last entry is the same.
    if (container.getOrientation() == 0)
    {
      alignments = new int[5];
      
      // the preferred alignments are mirrored for the other reading direction
      int dir = getActualReadingDirection();
      if (dir == 1)
      {
        alignments[0] = 13;
        alignments[1] = 8;
        alignments[2] = 22;
        alignments[3] = 17;
        alignments[4] = 2;
      }
      else 
      {
        alignments[0] = 8;
        alignments[1] = 13;
        alignments[2] = 17;
        alignments[3] = 22;
        alignments[4] = 2;
      }
    }
    else
    {
      alignments = new int[2];
      // Two alignments differing by one; e.g. offset 20 gives 22 and 21, direction 1 gives 17 and
      // 16.
      int offset = 20;
      
      if (getActualReadingDirection() == 1)
        offset = 15;
      alignments[0] = 2 + offset;
      alignments[1] = 1 + offset;
    }
    subMenu.popup(this, getPopupOverBounds(), alignments);
  }

  /**
   * Accessibility support for {@link LWMenu}: a menu whose one child is
   * its submenu.
   */
  protected static class MenuAccess extends Access
  {
    public MenuAccess(LWMenu menu)
    {
      super(menu);
    }

    public AccessibleRole getAccessibleRole()
    {
      return AccessibleRole.MENU;
    }

    public AccessibleStateSet getAccessibleStateSet()
    {
      AccessibleStateSet states = super.getAccessibleStateSet();
      if (((LWMenu)_getEventComponent()).isSelected())
        states.add(AccessibleState.SELECTED);
      return states;
    }

    public int getAccessibleChildrenCount()
    {
      return (((LWMenu)_getEventComponent()).getSubMenu() == null) ? 0 : 1;
    }

    public Accessible getAccessibleChild(int i)
    {
      LWPopupMenu subMenu = ((LWMenu)_getEventComponent()).getSubMenu();
      return (i == 0) ? subMenu : null;
    }
  }

  // private fields
  private LWPopupMenu _subMenu;
  private boolean _displayed;

  // private tasks, only one, not both, will be set at any given time.
  private Task _popupTask;
  private Task _popdownTask;
}
