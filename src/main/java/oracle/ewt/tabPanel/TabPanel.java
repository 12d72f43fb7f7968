package oracle.ewt.tabPanel;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;

import oracle.ewt.ColorScheme;
import oracle.ewt.access.AccessibleLWComponent;
import oracle.ewt.event.Cancelable;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.help.HelpCapable;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.plaf.ComponentUI;
import oracle.ewt.tabBar.TabBar;
import oracle.ewt.tabBar.TabBarEvent;
import oracle.ewt.tabBar.TabBarItem;
import oracle.ewt.tabBar.TabBarListener;
import oracle.ewt.thread.Task;
import oracle.ewt.thread.TaskEvent;
import oracle.ewt.thread.TaskScheduler;

/**
 * TabPanel maintains a stack of visual components, only one of which is visible
 * at a time. Although the class similar to CardLayout in that regard, it
 * provides "tabs" that the user can select to display a particular panel, which
 * CardLayout doesn't provide.
 * <p>
 * A TabPanel provides a component for each tab. Each tab also specifies a
 * label to be displayed by the tab. A TabPanel is composed of a {@link
 * oracle.ewt.tabBar.TabBar} to provide the tabs and a
 * {@link TabPanelSheet} to manage the displayed component.
 */

public class TabPanel 
  extends LWComponent 
  implements TabBarListener
{
  //-----------------------------------------------------------------------
  // Constants
  //-----------------------------------------------------------------------

  /** @aribcls orientation  */
  public static final int TOP    = 0;
  /** @aribcls orientation  */
  public static final int BOTTOM = 1;
  /** @aribcls orientation  */
  public static final int LEFT   = 2;
  /** @aribcls orientation  */
  public static final int RIGHT  = 3;
  /** @aribcls alignment      */
  public static final int START   = 4;
  /** @aribcls alignment     */
  public static final int END    = 5;

  
  //-----------------------------------------------------------------------
  // Creation/Initialization
  //-----------------------------------------------------------------------
  

  public TabPanel()
  {
    super();

    // Use a border layout to manage the sections of the tab panel.
    // These sections will be further divided by internal classes.

    BorderLayout bl = new BorderLayout();
    setLayout(bl);

    // Create a TabBar for managing navigation and 
    // use its default horizontal alignment.

    TabBar tabBar = new TabBar();
    // The tab bar starts with this panel's current alignment. _tabBar is still null here, so the
    // setAlignment override below does not forward to it yet.
    tabBar.setAlignment(getAlignment());
    // _tabBar must be set before setOrientation runs, because setOrientation reaches the bar
    // through getTabBar().
    _tabBar = tabBar;

    // Pages are kept in the same order as the tab bar's items. A TabBarItem index is used directly
    // as an index into this list.
    _pagePack = new Vector ();

    // Create a tab panel sheet to interact with the tab bar and to
    // display the selected panel.

    _sheet = new TabPanelSheet(this);

    // Initially place the tabs on the top.
    
    setOrientation(TOP);

    // setOrientation returns early without adding the bar when the bar already reports TOP, so the
    // bar is placed explicitly here.
    add(BorderLayout.NORTH, _tabBar);
    add(BorderLayout.CENTER, _sheet);

    // Register with notifications from the tab bar

    tabBar.addTabBarListener(this);
    
    // The Class object is looked up once and cached in a static field. Passing TabPanel's own
    // class is what makes updateUI(Class) install the UI.
    updateUI(cachedTabPanelClass != null? cachedTabPanelClass:
             (cachedTabPanelClass = classForName("oracle.ewt.tabPanel.TabPanel")));
   }


  //-----------------------------------------------------------------------
  // Model Data Methods
  //-----------------------------------------------------------------------

  /**
   * Returns the identifier of the UI delegate's class.
   *
   * @return the identifier of the UI delegate's class.
   */
  public Object getUIClassID()
  {
    return "TabbedPaneUI";
  }

  /**
   * Add a page to the tab panel.
   *
   * @param label  The label for the page.
   * @param data   The content to use for the page.
   */
  public final TabPanelPage addPage( String label, Component data)
  {
    return addPage(label, data, null, false);
  }

  /**
   * Add/insert a page before an existing page in the tab panel.
   *
   * @param label   The label for the new page.
   * @param data    The content to use for the new page.
   * @param before  Where the new page is to go - if null it is added at the
   *                end.
   * @param hidden  True if the new page should start out hidden.
   */
  public final TabPanelPage addPage(
    String       label,
    Component    data,
    TabPanelPage before,
    boolean      hidden)
  {
    TabPanelPage page = new TabPanelPage(data, label);

    // The page is hidden while it has no parent, so no visible-data event reaches this panel
    // before the page is added.
    if (hidden)
    {
      page.setVisible(false);
    }
    
    return addPage(page, before);
  }
  
  

  /**
   * Add page at end of tab panel pages.
   */
  public final TabPanelPage addPage(TabPanelPage newPage)
  {
    return this.addPage(newPage, null);
  }
  
  /**
   * Add page before an existing page.
   */
  public TabPanelPage addPage(
    TabPanelPage newPage,
    TabPanelPage before)
  {
    TabBar tabBar = getTabBar(); 
    TabPanelPage page = newPage;

    // This ensures the tab panel is added to the correct tab panel pack.
    if (page.getParent() != null)
    {
      // A page already held by any panel, this one included, is detached first, so it never
      // appears twice in the page list or the tab bar.
      page.getParent().removePage(page);
    }

    // Make sure the new page is not visible.
    
    Component c = page.getContent();
    // New content always starts hidden. Only _displaySelectedContents makes a page's content
    // visible in the card layout.
    c.setVisible(false);
    
    // Add the page to the tab panel sheet for layout.
    
    _sheet.add(c);
    
    if (before == null)
    {
      // Simply add a new page to the end of the list.  Tell the tab bar to
      // create a new item as well.  Adjust the page and the tab bar item's
      // parents to reflect the added page.
      
      _pagePack.addElement(page);

      // The parent is set before the tab bar learns of the item, so the page already reports this
      // panel.
      page.setParent(this);
      tabBar.addItem(page.getTabBarItem());
    }
    else
    {
      // Add the page to the list at the position preceding the specified page.
      // Tell the tab bar to create a new item in the same place.  Adjust the
      // page and the tab bar item's parents to reflect the added page.

      int idx = getIndexOf(before);

      // Insert before the page
      _pagePack.insertElementAt(page, idx);
      
      page.setParent(this);
      // The item is inserted before the item at the same index, which keeps the tab bar order
      // equal to the page list order.
      tabBar.addItem(page.getTabBarItem(), tabBar.getItem(idx));
    }

    __fireVisibleDataChanged();
    
    return page;
  }


  /**
   * Returns the page at the given index.
   *
   * @param idx  Index of the page to use.
   * @return The indexed page.
   * @exception IllegalArgumentException
   *            idx < 0 or idx >= getPageCount().
   */
  public TabPanelPage getPage(int idx)
  {
    // Both bounds are checked against the page list. The result is never null.
    if ((idx < 0) || (idx >= getPageCount()))
    {
      throw new IllegalArgumentException();
    }
    
    return (TabPanelPage) _pagePack.elementAt(idx);
  }

  /**
   * Returns the index of the specified page.
   *
   * @param page  Page to use.
   * @return Index of the specified page, -1 if the page value is null
   *         or if the page is not part of this tab panel.
   */
  public int getIndexOf(TabPanelPage page)
  {
    int idx = -1;

    if (page != null)
    {
      idx = _pagePack.indexOf(page);
    }

    return idx;
  }




  /**
   * Returns the selected page.
   *
   * @return The selected page, <code>null<code> if there is no current page.
   */
  public TabPanelPage getSelectedPage()
  {
    return _selectedPage;
  }

  /**
   * Returns the number of pages in the pack.
   *
   * @return the number of pages in the pack
   */
  public int getPageCount()
  {
    return _pagePack.size();
  }

  /**
   * Shows the drop-down menu for tab navigation.
   */
  public void showDropDownMenu()
  {
    getTabBar().showDropDownMenu();
  }

  /**
   * Removes all the pages.
   */
  public void removeAllPages()
  {
    // Remove all tab bar items.

    getTabBar().removeAllItems();
    // This clears every child of the sheet, not only page contents. _selectedPage keeps its value.
    _sheet.removeAll(); // This removes ALL components.
    
    // From last to first, set page parents to null.

    for (int i=getPageCount()-1; i >= 0; i--)
    {
      getPage(i).setParent(null);
    }

    _pagePack.removeAllElements();

    __fireVisibleDataChanged();
  }

  /**
   * Removes all components.
   */
  public void removeAll()
  {
    removeAllPages();
    super.removeAll();
    // After this the panel has no sheet or tab bar. Methods that use them, such as addPage or
    // setOrientation, throw NullPointerException; setAlignment checks for null.
    _sheet = null;
    _tabBar = null;
  }

  /**
   * Remove the specified page.
   *
   * @param page  Page to be removed.
   * @exception IllegalArgumentException  page is null.
   */
  public void removePage(TabPanelPage page)
  {
   if (page == null)
    {
      throw new IllegalArgumentException();
    }

   // The item is removed from the tab bar first so that the bar's selection is already updated
   // when the selected page is chosen again below.
   TabBar tabBar = getTabBar();
   
    // Remove the tab bar item for the specified page and let TabBar fire
    // an event.

    tabBar.removeItem(page.getTabBarItem());

    // Remove the page's panel to ensure this page will not be visible.
    
    _sheet.remove(page.getContent());
    
    // Remove the page and set its parent to null.

    _pagePack.removeElement(page);
    // The page must be out of the list before getPage(idx) below. Only then do the tab bar index
    // and the list index refer to the same page.
    page.setParent(null);

    // If the selected page was removed, take the page of the tab bar's
    // current selection, or null if nothing is selected.
    
    if (page == _selectedPage)
    {
      TabBarItem item = tabBar.getSelectedItem();
      if (item == null)
      {
        _selectedPage = null;
      }
      else
      {
        // The item's index in the tab bar equals its page's index in the list, because both have
        // just dropped the same entry.
        int idx = item.indexOf();
        _selectedPage = getPage(idx);
      }
    }

    __fireVisibleDataChanged();
  }


  //-----------------------------------------------------------------------
  // Property Methods
  //-----------------------------------------------------------------------

  /**
   * Sets the tab display orientation.
   *
   * @param orientation  New orientation for the tabs.
   */
  public void setOrientation(int orientation)
  {
    TabBar tabBar = getTabBar();

    // Nothing is removed or repainted when the orientation is unchanged.
    if (orientation == tabBar.getOrientation())
    {
      return;
    }

    remove(tabBar);
    tabBar.setOrientation(orientation);

    // The value the tab bar actually keeps decides the region. Any value other than TOP, BOTTOM or
    // LEFT places the bar EAST.
    orientation = tabBar.getOrientation();
    if      (orientation == TOP)
    {
      add(BorderLayout.NORTH, tabBar);
    }
    else if (orientation == BOTTOM)
    {
      add(BorderLayout.SOUTH, tabBar);
    }
    else if (orientation == LEFT)
    {
      add(BorderLayout.WEST, tabBar);
    }
    else
    {
      add(BorderLayout.EAST, tabBar);
    }

    // The sheet uses the same side to decide which border strip sits next to the tabs.
    _sheet.setOrientation(orientation);

    repaint();
  }

  /**
   * Sets the background of the selected tab and its corresponding page.
   *
   * @param color  new background
   */
  public void setContentBackground(Color color)
  {
    // Once set, this flag stops setColorScheme and setUI from replacing the colors with UI
    // defaults.
    _isContentBackgroundSet = true;
    _setContentBackground(color, color);
  }

  private void _setContentBackground(Color c1, Color c2)
  {
    // Set the selected tab background and the tab panel sheet background
    // to the given colors.

    getTabBar().setSelectedBackground(c1);
    _sheet.setBackground(c2);
  }

  /**
   * Returns the tab display orientation.
   *
   * @return the tab display orientation
   */
  public int getOrientation()
  {
    return getTabBar().getOrientation();
  }

  /**
   * Returns the background of the selected tab and its corresponding page.
   *
   * @return the background
   */
  public Color getContentBackground()
  {
    return _sheet.getBackground();
  }

  /**
   * Sets the alignment.
   *
   * @param alignment  New alignment.
   */
  public void setAlignment(int alignment)
  {
    super.setAlignment(alignment);
   Component tabBar = getTabBar();
   // _tabBar is null after removeAll() and before the constructor assigns it.
   if (tabBar != null)
    {
      ((LWComponent)tabBar).setAlignment(alignment);
    }
  }

  //-----------------------------------------------------------------------
  // Listener Methods
  //-----------------------------------------------------------------------

  

  /**
   * Add a TabPanelListener.
   * @param l      TabPanelListener to add.
   */
  public void addTabPanelListener(TabPanelListener l)
  {
    // The listener manager is created on the first add. Event dispatch treats a null manager as
    // having no listeners.
    if (_listeners == null)
    {
      _listeners = new ListenerManager();
    
    }
    _listeners.addListener(l);
  }

  /**
   * Remove a TabPanelListener.
   * @param l      TabPanelListener to remove.
   */
  public void removeTabPanelListener(TabPanelListener l)
  {
    if (_listeners != null)
    {
      _listeners.removeListener(l);
    }
  }

  

  //-------------------------------------------------------------------------
  // Inner Classes
  //-------------------------------------------------------------------------
  
  /**
   * ShowTask is the delayed code for displaying the selected page's
   * contents when the currently selected page has changed.
   */
  private class ShowTask 
    implements Task
  {
    /**
     * Runs after a delay so that the content switch follows a changed selection. One instance is
     * created and reused for every schedule.
     */
    public void runTask(TaskEvent te)
    {
      _displaySelectedContents();
    }
  }

  //-----------------------------------------------------------------------
  // TabBarListener Methods
  //-----------------------------------------------------------------------


  /**
   *  TabBarListener method. Selection should be made regardless of whether
   *  a proposed new selection was vetoed
   */
  public void tabBarSelectionChanged(TabBarEvent tie)
  {
    // This is the previous selection, read before setSelectedPage changes it. It is used for the
    // border repaint, the delay decision and the accessibility events.
    TabPanelPage selectedPage = getSelectedPage();
    
    TabPanelPage page = null;
    boolean updateNow = false;

    synchronized (this)
    {
      // Fix the overall selected/unselected border
      
      if (selectedPage != null)
      {
        // The old tab's border strip is repainted so the gap drawn for it on the sheet is closed.
        _sheet.repaintItemBorder(_getItemForPage(selectedPage));
      }

      TabBarItem item = tie.getItem();

      // If the tab bar's selected item is null, the selected page must
      // also be null.

      if (item == null)
      {
        page = null;
      }
      else
      {
        // Fix the new selected item border and get the corresponding page.
      
        _sheet.repaintItemBorder(item);
      
        // The item's index maps straight to the page list because both keep the same order.
        page = getPage(item.indexOf());
        if (page != null)
        {
          Component c = page.getContent();
          
          // The tab bar takes the help topic of the newly shown content, if that content offers
          // one.
          if (c instanceof HelpCapable)
          {
            String topic = ((HelpCapable)c).getHelpTopic();
            if (tie.getSource() instanceof TabBar)
            {
              ((TabBar)tie.getSource()).setHelpTopic(topic);
            }
          }
        }
        else if (tie.getSource() instanceof TabBar)
        {
          ((TabBar)tie.getSource()).setHelpTopic(null);
        }
      }

      // Select the proper page.
      
      setSelectedPage(page);
      
      // Update the content right away if there was no previous selection
      // or the component is not showing; otherwise delay the update.

      if ((selectedPage == null) || (!isShowing()))
      {
        // With no previous page nothing is on screen to switch from. A panel that is not showing
        // gains nothing from a delay.
        updateNow = true;
      }
      else
      {
        // A single ShowTask is reused, so rapid changes schedule the same object rather than new
        // ones.
        if (_showTask == null)
        {
          _showTask = new ShowTask();
        }
        
        // The content switch waits _SHOW_PANEL_DELAY (200) on the shared scheduler.
        _sTaskScheduler.schedule(_showTask, _SHOW_PANEL_DELAY);
      }
    } // end of sychronized block
    
    if (updateNow)
    {
      // must be called outside of the above sync block
      _displaySelectedContents();
    } 
    
    // Send selection change notification (selection changed event id).

    processEvent(new TabPanelEvent(this,
                                   2001,
                                   page));

    // Accessibility events fire only when the selected page actually changed: one loses SELECTED,
    // the other gains it, then the panel reports a selection change.
    AccessibleContext ac = accessAccessibleContext();
    if ((ac != null) && (selectedPage != page))
    {
      if (selectedPage != null)
        selectedPage.getAccessibleContext()
          .firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY,
                              AccessibleState.SELECTED,
                              null);
      if (page != null)
        page.getAccessibleContext()
          .firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY,
                              null,
                              AccessibleState.SELECTED);
      ac.firePropertyChange(AccessibleContext.ACCESSIBLE_SELECTION_PROPERTY,
                            Boolean.FALSE,
                            Boolean.TRUE);
    }
  }
  
  /**
   * TabBarListener method. Ask all TabPanelListener objects to
   * validate the new proposed selection.
   */
  public void tabBarSelectionChanging(TabBarEvent tie)
  {
    // The event must carry an item here. A null item would throw at indexOf().
    TabPanelPage page = getPage(tie.getItem().indexOf());
    // 2000 is the selection changing event id
    TabPanelValidateEvent tpve = new TabPanelValidateEvent(
      this,
      2000,
      page);
    
    // Listeners may cancel this validate event. Its id is 2000, which processTabPanelEvent routes
    // to tabPanelSelectionChanging.
    processEvent(tpve);

    // The veto is passed back by cancelling the tab bar's own event, which must therefore
    // implement Cancelable.
    if (tpve.isCancelled())
    {
      ((Cancelable)tie).cancel();
    }
  }
  
  
  /**
   * TabBarListener method. 
   */
  public void tabBarLayoutChanged(TabBarEvent tie)
  {
    // A layout change can move every tab, so the whole border strip next to the bar is repainted.
    _sheet.repaintAllItems();
  }

  
  //-----------------------------------------------------------------------
  // Enable/Disable controls
  //-----------------------------------------------------------------------
  
  
  /**
   * Enable the component.
   */
  public void enable()
  {
    getTabBar().setEnabled(true);
    super.enable();
  }
  
  /**
   * Disable the component.
   */
  public void disable()
  {
    getTabBar().setEnabled(false);
    super.disable();
  }
  
  
  /**
   * Override postProcessKey to allow keyboard navigation of tab bar.
   */
  public void postProcessKey(KeyEvent ke)
  {
    super.postProcessKey(ke);
    // Ctrl+Tab moves to the next tab and Ctrl+Shift+Tab to the previous one. This happens only for
    // an unconsumed key press from a component inside this panel while the panel is enabled.
    if (!ke.isConsumed() && isEnabled() && 
    
      ke.isControlDown() && ke.getID() == KeyEvent.KEY_PRESSED && 
        ke.getKeyCode() == KeyEvent.VK_TAB &&
        isAncestorOf(ke.getComponent()))
    {
         getTabBar().requestFocus();
      if (ke.isShiftDown())
      {
             getTabBar().moveSelection(false);
      }
      else
      {
             getTabBar().moveSelection(true);
      }
      // The key is consumed so that no other handler also moves focus on the same Tab press.
      ke.consume();
    }
  }
       

  //-----------------------------------------------------------------------
  // UI Methods/Classes
  //-----------------------------------------------------------------------


  protected void updateUI(Class cls)
  {
    // Only TabPanel's own class triggers a UI update. Any other class is ignored.
    if (cls == (cachedTabPanelClass != null? cachedTabPanelClass:
             (cachedTabPanelClass = classForName("oracle.ewt.tabPanel.TabPanel"))))
    {
      updateUI();
    }
  }

  
  /**
   * Override to set the selection color.
   */
  public void setColorScheme(ColorScheme colors)
  {
    // Get the old color scheme and update the properties.

    super.setColorScheme(colors);

    // Set the selection and panel backgound color specifically.

    if (!_isContentBackgroundSet)
    {
      // UI default colors apply only while no explicit content background has been set.
      _setContentBackground(getUIDefaults().getColor("TabBar.selectedItemBackground"),
                            getUIDefaults().getColor("TabPanel.itemBackground"));
    }
  }

  
  /**
   * Override to set the selection color.
   */
  protected void setUI(ComponentUI ui)
  {
    super.setUI(ui);

    // If we are installing a new UI, set the selection and panel background
    // color specifically.

    if ((ui != null) && (!_isContentBackgroundSet))
    {
      // A null UI means none is being installed, so no default colors are read.
      _setContentBackground(getUIDefaults().getColor("TabBar.selectedItemBackground"),
                            getUIDefaults().getColor("TabPanel.itemBackground"));
    }
  }

  
  //-----------------------------------------------------------------------
  // Event processing
  //-----------------------------------------------------------------------

  
  
  /**
   * Process TabPanel specific events
   */
  protected void processEventImpl(AWTEvent e)
  {
    if (e instanceof TabPanelEvent)
    {
      processTabPanelEvent((TabPanelEvent) e);
    }
    else
    {
      super.processEventImpl(e);
    }
  }
  
  
  /**
   * Process a tab panel event.
   */
  protected void processTabPanelEvent(TabPanelEvent pe)
  {
    // With no listener ever added there is nothing to notify.
    if (_listeners == null)
    {
      return;
    }

    Enumeration listeners = _listeners.getListeners();
    if (listeners == null)
    {
      return;
    }
 
    TabPanelListener l;

    while (listeners.hasMoreElements())
    {
      l=(TabPanelListener) listeners.nextElement();

      switch (pe.getID() )
      {
      // Only ids 2000 and 2001 reach listeners. Any other id is dropped without notice.
      case 2001: // selection changed
        l.tabPanelSelectionChanged(pe);
        break;

      case 2000: // selection changing
        l.tabPanelSelectionChanging(pe);
        break;
      }
    }
  }

  //-----------------------------------------------------------------------
  // protected methods
  //-----------------------------------------------------------------------

  
  /**
   * Return the associated TabBar.
   */
  protected TabBar getTabBar() 
  {
    return _tabBar;
  }

  /**
   * Set the tab that is currently selected
   */
  protected void setSelectedPage(TabPanelPage page)
  {
    _selectedPage = page;
  }
  
  /**
   * Return the Accessible Context for the tab panel.
   */
  protected AccessibleContext createAccessibleContext()
  {
    return new Access(this);
  }

  protected String getDefaultName()
  {
    // The static counter makes each default name distinct, for example the base name followed by
    // 0, then 1.
    return (getBaseClassName()+(_sInstanceCounter++));
  }
  
  
  //-----------------------------------------------------------------------
  // Package Protected Methods
  //-----------------------------------------------------------------------
  
  
  /**
   * Set a new content component in an existing page.
   */
  void setContent(Component data, TabPanelPage page)
  {
    // A null content is rejected before the old content leaves the sheet, so the page is left
    // unchanged.
    if (data == null)
    {
      throw new NullPointerException();
    }
    
    // Remove the old page's content.
    
    _sheet.remove(page.getContent());

    // Tell the page that it has a new page content object.
      
    page.setPageContent(data);

    // Make sure the new data is not visible.
    
    data.setVisible(false);
    
    // Add the page to the tab panel sheet.

    _sheet.add(page.getLabel(), data);

    // If the specified page is the selected page, update the content.
    
    if (getSelectedPage() == page)
    {
      // The selected page must show its new content at once, since the old content is gone from
      // the sheet.
      _displaySelectedContents();
    }
  }

  /**
   * Re-add a page's content to the sheet under a new label.
   */
  void _setLabel(String label, TabPanelPage page)
  {
    Component c = page.getContent();

    // Remove and re-add the page so that it takes up the correct space
    // in the layout.

    _sheet.remove(c);
    // Removing and adding again gives the content its place in the layout under the new label.
    _sheet.add(label, c);

    // If the specified page is the selected page, update the content.
    
    if (getSelectedPage() == page)
    {
      // The content is hidden first so the display call shows it again.
      c.setVisible(false);
      _displaySelectedContents();
    }
  }

  /*
   * Ensure that the page corresponding to the selected item is visible and
   * that all other pages in the tab panel are not visible.
   */
  void _displaySelectedContents()
  {
    // This acts only while the tab bar has a selection. In that state _selectedPage is expected to
    // be non-null.
    if (getTabBar().getSelectedItem() != null)
    {
      _sheet.displayContents(getSelectedPage().getContent());
    }
  }

  /**
   * Fire accessible property changes when tabs are removed or added.
   * Only the visual layout is affected.
   */
  void __fireVisibleDataChanged()
  {
    AccessibleContext ac = accessAccessibleContext();
    if (ac != null)
    {
      // set this false first, and true last, to ensure the property
      // change events are actually fired 
      ac.firePropertyChange(
        AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY,
        Boolean.FALSE, Boolean.TRUE);
    }
  }
 
  //-----------------------------------------------------------------------
  // Private Methods
  //-----------------------------------------------------------------------

  private TabBarItem _getItemForPage(TabPanelPage page)
  {
    return page.getTabBarItem();
  }

  static Class classForName(
  String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException exception)
    {
      // The checked exception becomes an error so the cached class lookup can sit inside an
      // expression.
      throw new NoClassDefFoundError(exception.getMessage());
    }
  }


  //-----------------------------------------------------------------------
  // Member Variables
  //-----------------------------------------------------------------------

  private TabPanelSheet _sheet;
  private TabBar _tabBar;
  private Vector _pagePack;
  private TabPanelPage _selectedPage;
  private ListenerManager _listeners;
  private Task _showTask;
  private boolean _isContentBackgroundSet;
  
  private static final int _SHOW_PANEL_DELAY = 200;
  /**
   * The counter is shared by all instances and only ever increases.
   */
  private static int _sInstanceCounter = 0;
  private static TaskScheduler _sTaskScheduler = TaskScheduler.getDefaultTaskScheduler();
  static Class cachedTabPanelClass;

  /**
   * Accessibility support: the pages are the children.
   */
  private static class Access extends AccessibleLWComponent
  {
    public Access(TabPanel panel)
    {
      super(panel);
      _panel = panel;
    }

    public AccessibleRole getAccessibleRole()
    {
      return AccessibleRole.PAGE_TAB_LIST;
    }

    public int getAccessibleChildrenCount()
    {
      return _panel.getPageCount();
    }

    public Accessible getAccessibleChild(int index)
    {
      if (index < 0 || index >= _panel.getPageCount())
        return null;
      return _panel.getPage(index);
    }

    private final TabPanel _panel;
  }
}
