package oracle.forms.ui;

import java.awt.Component;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;

import oracle.ewt.tabPanel.TabPanel;

/**
 * Forms Tabpanel
 * Delegates keyevents and focusevents to its tabbar.
 *
 */
public class FormsTabPanel extends TabPanel
{
  /**
   * Defaults to true, so removeNotify reaches the superclass until doRemoveNotify(false) is
   * called.
   */
  private boolean mIsRemoveNotify = true;
  
  /**
   * Adds a <code>FocusListener</code> to this component. 
   * Also, delegates to the tabBar.
   */
  public void addFocusListener(FocusListener l)
  {
    // The listener goes on both the tab bar and the panel, so it hears events from either one. The
    // remove methods undo both registrations in the same way.
    getTabBar().addFocusListener(l);
    super.addFocusListener(l);
  }

  /**
   * Adds a <code>KeyListener</code> for this component.
   * Also, delegates to the tabBar.
   */
  public void addKeyListener(KeyListener l)
  {
    getTabBar().addKeyListener(l);
    super.addKeyListener(l);
  } 
  
  /**
   * Sets whether removeNotify is passed on to the superclass.
   */
  public void doRemoveNotify(boolean b)
  {
    mIsRemoveNotify = b;
  }

  /**
   * Removes the specified <code>FocusListener</code> from the list of 
   * focus listeners for this component. 
   * Also, delegates to the tabBar.
   */
  public void removeFocusListener(FocusListener l)
  {
    getTabBar().removeFocusListener(l);
    super.removeFocusListener(l);
  }

  /**
   * Removes the specified <code>KeyListener</code> from the list of 
   * KeyListener for this component.
   * Also, delegates to the tabBar.
   */
  public void removeKeyListener(KeyListener l)
  {
    getTabBar().removeKeyListener(l);
    super.removeKeyListener(l);
  }
  
  /**
   * Removes the peer from this tab panel,
   * unless this has been turned off with doRemoveNotify.
   */
  public void removeNotify()
  {
    // While disabled, removal from a container skips the superclass's removeNotify work entirely.
    if (mIsRemoveNotify)
    {
      super.removeNotify();
    }
  }
       
  /**
   * Requests input focus for the tab panel.
   * This is delegated to the tab bar.
   */
  public void requestFocus()
  {
    // Only the tab bar is asked for focus; the panel's own requestFocus is never called.
    getTabBar().requestFocus();
  }
  
  public void setDontTruncateTabs(boolean value)
  {
    // tells the tab bar not to truncate the tabs
    Boolean b = value ? Boolean.TRUE : Boolean.FALSE;
    // The tab bar holds this as a client property under the key "DontTruncateTabs".
    getTabBar().putClientProperty("DontTruncateTabs", b);
  }

  /**
   * Sets the name of the component and of its tab bar.
   */
    public void setName(String name){
       // The null check lets setName run while no tab bar is present; the panel is still named.
       if(getTabBar()!=null){
           ((Component)getTabBar()).setName(name);
       }
       super.setName(name);
    }
}
