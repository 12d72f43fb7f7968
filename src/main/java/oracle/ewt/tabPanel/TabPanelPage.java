package oracle.ewt.tabPanel;

import java.awt.Component;
import java.awt.Image;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

import oracle.ewt.graphics.ImageSet;
import oracle.ewt.tabBar.TabBarItem;

/**
 * TabPanelPage is essentially a sheet that is added to a TabPanel.
 */

public class TabPanelPage
  implements Accessible
{

  //-----------------------------------------------------------------------
  // Creation/Initialization
  //-----------------------------------------------------------------------


  /**
   * Create a page with the provided component and label.
   * After this page is added to a TabPanel, that content becomes one of the
   * "children"  and the label is displayed on the TabPanel's corresponding
   * tab.
   */
  public TabPanelPage(Component data, String label)
  {
    super();

    // This runs while _accessibleContext is still null, so no accessibility events fire for the
    // initial content.
    setPageContent(data);

    _item = new TabBarItem(label);
  }


  //-----------------------------------------------------------------------
  // Model Data Methods
  //-----------------------------------------------------------------------

  /**
   * Set the label for the page.
   * <p>
   * The label appears on the tab associated with this page in the TabPanel.
   * 
   * @param label  new String for the page's label.
   */
  public void setLabel(String label)
  {
  	String oldName = null;
  	String oldLabel = null;
  	AccessibleContext ac = _accessibleContext;
  	
  	if (ac != null)
    {
      // The accessible name is captured before the label changes because it may be derived from
      // the label.
      oldName = ac.getAccessibleName();
    }
    
    oldLabel = getLabel();
      
    _item.setLabel(label);
      
    // update the parent's sheet layout
    if (getParent() != null)
    {
      // The parent adds the content to its sheet again under the new label.
      getParent()._setLabel(label, this);
    }
    
    if (ac != null)
    {
      // Fire a visual change event.

      if (oldLabel != label)
      {
        ac.firePropertyChange(AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY,
                              oldLabel,
                              label);
      }

      // Fire a name changed event

      String newName = ac.getAccessibleName();

      // This is a reference comparison, as above.
      if (newName != oldName)
      {
        ac.firePropertyChange(AccessibleContext.ACCESSIBLE_NAME_PROPERTY,
                              oldName,
                              newName);
      }
    }
  }
  /**
   * Returns the text label for the page.
   *
   * @return the label text
   */
  public String getLabel()
  {
    return _item.getLabel();
  }

  /**
   * Returns the page's index in the TabPanel's pages.
   *
   * @return index
   */
  public int getIndex()
  {
    // This is the tab bar item's index. In a parent panel it equals the page's position in the
    // page list.
    return _item.indexOf();
  }

  /**
   * Sets the component for the page.
   * <p>
   * The component is displayed when this page is selected in its TabPanel.
   *
   * @param data  Component for the page
   */
  public void setContent(Component data)
  {
    Component oldData = getContent();

    TabPanel parent = getParent();
    if (parent != null)
    {
      // Through the parent, the content is also swapped in the sheet, hidden, and shown again if
      // this page is selected. Without a parent it is only stored.
      parent.setContent(data, this);
    }
    else
    {
      setPageContent(data);
    }
  }

  /**
   * Returns the component for the page.
   *
   * @return Component for the page
   */
  public Component getContent()
  {
    return _content;
  }

  /**
   * Sets whether the page and the corresponding tab is enabled.
   *
   * @param enabled  <code>true</code> if the page is enabled; <code>false</code>
   *                 otherwise.
   */
  public void setEnabled(boolean enabled)
  {
    // Nothing is changed or fired when the state is already the requested one. getContent() must
    // be non-null here.
    if (isEnabled() != enabled)
    {
    _item.setEnabled(enabled);
    getContent().setEnabled(enabled);

      // Events fire only after getAccessibleContext() has created the context.
      AccessibleContext ac = _accessibleContext;
      if (ac != null)
      {
        // Fire an accessibility state changed event to indicate that this
        // page's enabled state has changed.

        ac.firePropertyChange(
          AccessibleContext.ACCESSIBLE_STATE_PROPERTY,
          enabled? null: AccessibleState.ENABLED,
          enabled? AccessibleState.ENABLED: null);
      }
    }
  }
  
  /**
   * Returns whether the page is enabled.
   *
   * @return <code>true</code> if the page is enabled; <code>false</code>
   *         otherwise.
   */
  public boolean isEnabled()
  {
    return _item.isEnabled();
  }

  /**
   * Sets whether the page is selected.
   *
   * @param selected  <code>true</code> if the page is selected;
   *                  <code>false</code> otherwise.
   */
  public void setSelected(boolean selected)
  {
    _item.setSelected(selected);

    // If the selected state was changed to true and the page's parent tab
    // panel exists, ensure that the contents associated with this page
    // are displayed.

    if (selected && (getParent() != null))
    {
      // Only selecting shows content. Deselecting leaves what is displayed to whichever page is
      // selected next.
      getParent()._displaySelectedContents();
    }
  }

  /**
   * Returns whether the page is selected.
   *
   * @return <code>true</code> if the page is selected; <code>false</code>
   *         otherwise.
   */
  public boolean isSelected()
  {
    return _item.isSelected();
  }

  /***
   * Sets the icon for the page.
   *
   * @param icon  Image for the page
   */
  public final void setIcon(Image icon)
  {
    // The old image set is read before the icon changes so the event carries both values.
    ImageSet old = getImageSet();
    _item.setIcon(icon);
    _fireImageSetChanged(old, getImageSet());
  }

  /**
   * Returns the image set for the page.
   *
   * @return the image set for this page.
   */
  public ImageSet getImageSet()
  {
    return _item.getImageSet();
  }

  /**
   * Sets the image set for the page. The image set is used to retrieve
   * icons which convey the different states of the page.
   *
   * @param imageSet  ImageSet to associate with the page.
   */
  public void setImageSet(ImageSet imageSet)
  {
    ImageSet old = getImageSet();
    _item.setImageSet(imageSet);
    _fireImageSetChanged(old, imageSet);
  }

  /**
   * Sets the index into the label where the mnemonic is located. If the
   * mnemonic index is -1 then no mnemonic exists. The first occurence of
   * the mnemonic character will be the one displayed as underscored.
   *
   * @param index  For the Label of the Item.
   */
  public void setMnemonicIndex(int index)
  {
    _item.setMnemonicIndex(index);
  }

  /**
   * Sets the mnemonic for the page's tab.
   * @see TabBarItem#setMnemonicChar
   */
  public void setMnemonicChar(char mnemonic)
  {
    _item.setMnemonicChar(mnemonic);
  }

  /**
   * Gets the mnemonic index for the page's tab.
   * @return int
   * @see TabBarItem#getMnemonicIndex
   */
  public int getMnemonicIndex()
  {
    return _item.getMnemonicIndex();
  }

  /**
   * Gets the mnemonic for the page's tab.
   * @see TabBarItem#getMnemonicChar
   */
  public char getMnemonicChar()
  {
    return _item.getMnemonicChar();
  }

  /**
   * Set whether this page is visible.
   * @param visible  <code>true</code> if the page is visible;
   *                 <code>false</code> otherwise.
   */
  public void setVisible(boolean visible)
  {
    // Visibility lives on the tab bar item. The panel and accessibility listeners are told only on
    // a real change.
    if (visible != isVisible())
  {
    _item.setVisible(visible);

      TabPanel parent = getParent();
      if (parent != null)
      {
        parent.__fireVisibleDataChanged();
      }
      
      AccessibleContext ac = _accessibleContext;
      
      if (ac != null)
      {
        ac.firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY,
                              visible ? null : AccessibleState.VISIBLE,
                              visible ? AccessibleState.VISIBLE : null);
      }
    }
  }

  /**
   * Returns whether this page is visible.
   *
   * @return <code>true</code> if the page is visible;
   * <code>false</code> otherwise.
   */
  public boolean isVisible()
  {
    return _item.isVisible();
  }


  /**
   * Returns the parent TabPanel for which this page exists.
   *
   * @return the TabPanel for which this page exists, or
   *         <code>null</code> if this page is not part of a TabPanel pack.
   */
  public TabPanel getParent()
  {
    return _parentTabPanel;
  }

  //-----------------------------------------------------------------------
  // Accessiblity
  //-----------------------------------------------------------------------

  
  // Returns an AccessibleContext for this TabPanelPage.
  public AccessibleContext getAccessibleContext()
  {
    if (_accessibleContext == null)
    {
      // The context is created lazily. The content's accessible parent is set to this page once,
      // at creation.
      _accessibleContext = new Access(this);

      Component content = getContent();
      if (content instanceof Accessible)
      {
        ((Accessible)content).getAccessibleContext().setAccessibleParent(this);
      }
    }

    return _accessibleContext;
  }
  
  //-----------------------------------------------------------------------
  // Protected/Package-protected methods
  //-----------------------------------------------------------------------

  /**
   * Sets the page's page content component.
   *
   * @param data  New page content component.
   */
  protected void setPageContent(Component data)
  {
    Component old = _content;

    // Setting the same component is a no-op. With no context yet, only the field changes.
    if (old == data)
    {
    	return;
    }
    	
    AccessibleContext ac = _accessibleContext;
    if (ac != null)
    {
      if (old instanceof Accessible)
      {
        ((Accessible)old).getAccessibleContext().setAccessibleParent(null);
        ac.firePropertyChange(AccessibleContext.ACCESSIBLE_CHILD_PROPERTY,
                              old,
                              null);
      }
    }

    _content = data;

    if (ac != null)
    {
      if (data instanceof Accessible)
      {
        ((Accessible)data).getAccessibleContext().setAccessibleParent(this);
        ac.firePropertyChange(AccessibleContext.ACCESSIBLE_CHILD_PROPERTY,
                              null,
                              data);
      }
    }
  }

  /**
   * Gets the tab bar item associated with this page.
   */
  protected TabBarItem getTabBarItem()
  {
    return _item;
  }

  //-----------------------------------------------------------------------
  // Package protected methods
  //-----------------------------------------------------------------------

  /**
   * Used by TabPanel to set the tab panel that this page is part of.
   */
  void setParent(TabPanel parent)
  {
    // Only TabPanel keeps the parent in step with its page list and tab bar.
    _parentTabPanel = parent;
  }


  //-----------------------------------------------------------------------
  // Private methods
  //-----------------------------------------------------------------------

  private void _fireImageSetChanged(ImageSet oldSet, ImageSet newSet)
  {
    AccessibleContext ac = _accessibleContext;
    if (ac != null)
    {
      ac.firePropertyChange(AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY,
                             oldSet, newSet);
    }
  }


  //-----------------------------------------------------------------------
  // Private member variables/constants
  //-----------------------------------------------------------------------


  private Component    _content;
  private TabPanel _parentTabPanel;
  private AccessibleContext _accessibleContext;
  private TabBarItem  _item;


  /**
   * Accessibility support: a page tab named by the label, whose child is
   * the content.
   */
  private static class Access extends AccessibleContext
  {
    public Access(TabPanelPage page)
    {
      _page = page;
    }

    public String getAccessibleName()
    {
      return (accessibleName != null) ? accessibleName : _page.getLabel();
    }

    public AccessibleRole getAccessibleRole()
    {
      return AccessibleRole.PAGE_TAB;
    }

    public AccessibleStateSet getAccessibleStateSet()
    {
      AccessibleStateSet states = new AccessibleStateSet();
      states.add(AccessibleState.SELECTABLE);
      if (_page.isEnabled())
        states.add(AccessibleState.ENABLED);
      if (_page.isVisible())
        states.add(AccessibleState.VISIBLE);
      if (_page.isSelected())
        states.add(AccessibleState.SELECTED);
      return states;
    }

    public Accessible getAccessibleParent()
    {
      if (accessibleParent != null)
        return accessibleParent;
      TabPanel parent = _page.getParent();
      return (parent instanceof Accessible) ? (Accessible)parent : null;
    }

    public int getAccessibleIndexInParent()
    {
      return _page.getIndex();
    }

    public int getAccessibleChildrenCount()
    {
      return (_page.getContent() instanceof Accessible) ? 1 : 0;
    }

    public Accessible getAccessibleChild(int index)
    {
      Component content = _page.getContent();
      return ((index == 0) && (content instanceof Accessible))
             ? (Accessible)content : null;
    }

    public Locale getLocale()
    {
      TabPanel parent = _page.getParent();
      return (parent != null) ? parent.getLocale() : Locale.getDefault();
    }

    private final TabPanelPage _page;
  }
}
