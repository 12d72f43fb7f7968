/*
 * Base listener for form items whose AWT component stands for a handler on the engine side. It
 * turns focus, key and mouse input into prioritized messages sent through the dispatcher, and it
 * applies property updates that arrive through onUpdate. The dispatcher's focus owner tracks
 * focus, so each real focus gain sends a focus-out for the previous owner and a focus-in for this
 * item, and it also adjusts accessible names with the tab page label. Mouse listeners are added by
 * setMouseEventListeners according to the event mask that onUpdate stores, so the mask has to
 * arrive first. The scrolling helpers walk the chain of DrawnPanel and ScrollBox parents to bring
 * the item into view, then report the new canvas origin back in a message.
 */
package oracle.forms.handler;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.PrintStream;
import java.util.Locale;

import javax.accessibility.AccessibleContext;

import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.tabPanel.TabPanel;
import oracle.ewt.tabPanel.TabPanelPage;
import oracle.ewt.thread.TaskScheduler;
import oracle.ewt.util.InputEventUtils;
import oracle.forms.engine.KeyBinder;
import oracle.forms.engine.Message;
import oracle.forms.engine.MessageHandler;
import oracle.forms.properties.ID;
import oracle.forms.registry.MessageManager;
import oracle.forms.ui.AccessibilityUpdater;
import oracle.forms.ui.DrawnPanel;
import oracle.forms.ui.ExtendedFrame;
import oracle.forms.ui.FormsToolTip;
import oracle.forms.ui.IView;

public class ComponentItem
  extends UICommon
  implements FocusListener, ItemListener, MouseListener, MouseMotionListener
{
  /**
   * Bit set read by the isMouse*Enabled and isPopupMenuEnabled tests: 0x1 click, 0x2 move, 0x4
   * cross, 0x8 key, 0x100 popup menu. It is replaced as a whole by setEventMask, so a mask of 0
   * turns every test off.
   */
  private int mEventMask = 0;
  /**
   * Component that received the press recognized as a popup trigger; mouseReleased consumes the
   * matching release from it and then always resets this to null.
   */
  protected Component mPopupMenuView = null;
  /**
   * Scroll position worked out by isScrollingNeeded and its helpers; callers read this pair
   * straight after that call, so the values only hold for the latest computation.
   */
  private int mXScroll = 0;
  private int mYScroll = 0;
  /**
   * Handler id taken from the property 410 update; it is used to find the PopupHelpItem whose tool
   * tip gets attached to this component.
   */
  private int mPopupHelpId;
  
  public ComponentItem() {}
  
  public ComponentItem(MessageHandler pHandler)
  {
    super(pHandler);
  }
  
  /**
   * Accessible name saved before a tab label was prefixed, so clearTabFromAccessibleName can
   * restore it; a non-null value means a prefix is currently applied.
   */
  private String mOldAccessibleName = null;
  /**
   * Shared by every item: only the task stored by the most recent scheduleAccessibilityTask call
   * is kept here.
   */
  private static AccessibilityUpdater sAccTask;
  
  /**
   * Runs only when a parent tab panel with a selected page exists and the accessible component is
   * an LWComponent; for example, label "Orders" and name "Customer" become "Orders tab page
   * Customer".
   */
  private void addTabToAccessibleName()
  {
    String tabName = getParentTabName();
    if (tabName != null)
    {
      Component c = getAccessibleComponent();
      if ((c instanceof LWComponent))
      {
        AccessibleContext ac = ((LWComponent)c)
          .getAccessibleContext();
        mOldAccessibleName = ac.getAccessibleName();
        String str = tabName + " tab page " + mOldAccessibleName;
        ac.setAccessibleName(str);
      }
    }
  }
  
  /**
   * Called from onUpdate only when the component has a non-zero mnemonic char; it assumes the
   * accessible component is an LWComponent.
   */
  private void appendMnemonicToAccessibilityDesc(Character ch) {
    Component c = getAccessibleComponent();
    Locale loc = Locale.getDefault();
    MessageManager msgMgr = new MessageManager("oracle.forms.engine.RunformBundle");
    AccessibleContext ac = ((LWComponent)c)
      .getAccessibleContext();
    String text = ac.getAccessibleDescription();
    // The localized "ALT" message from the RunformBundle and the mnemonic char are appended to the
    // current description, and the result replaces both the description and the name.
    String newString = text + msgMgr.getMessage("ALT", loc) + ch.toString();
    
    ac.setAccessibleDescription(newString);
    ac.setAccessibleName(newString);
  }
  


  /**
   * This undoes addTabToAccessibleName on the item that loses focus; focusGained calls it on the
   * previous owner, and it does nothing when no name was saved.
   */
  private void clearTabFromAccessibleName()
  {
    if (mOldAccessibleName != null)
    {
      Component c = getComponent();
      if ((c instanceof LWComponent))
      {
        AccessibleContext ac = ((LWComponent)c)
          .getAccessibleContext();
        ac.setAccessibleName(mOldAccessibleName);
      }
      mOldAccessibleName = null;
    }
  }
  
  /**
   * Only the static reference is cleared; nothing is cancelled through the scheduler here.
   */
  public static void destroyAccessibilityUpdater() {
    sAccTask = null;
  }
  
  /**
   * Canvas type 0 goes to scrollContentCanvas and types 1 and 2 go to scrollStackedCanvas; any
   * other type leaves the scroll position unchanged.
   */
  public void doAutoScroll()
  {
    // The parent is validated first so the sizes and locations measured by the scroll code reflect
    // the current layout.
    DrawnPanel container = (DrawnPanel)getComponent()
      .getParent();
    ((Container)container).validate();
    
    int containerCanvasType = container.getCanvasType();
    
    if (containerCanvasType == 0) {
      scrollContentCanvas();
    }
    else if ((containerCanvasType == 1) || (containerCanvasType == 2))
      scrollStackedCanvas();
  }
  
  /**
   * Each value in the message is an Integer handler id of a possible obscuring item; the first one
   * whose bounds overlap this item's bounds is sent back in a property 188 message at priority 2,
   * and the loop stops.
   */
  public void doCheckObscurity(Message pMessage)
  {
    int size = pMessage.size();
    int zIndex = 0;
    Point formPosition = null;
    

    // Bounds are moved into the content view's coordinates; a toolbar item uses the origin (0,0)
    // instead of the content view's location.
    Component contentView = (Component)getContentView();
    Point contentOrigin = null;
    if (isParentToolbar()) {
      contentOrigin = new Point(0, 0);
    } else
      contentOrigin = contentView.getLocation();
    Rectangle bounds = getComponent().getBounds();
    // For items that are not FormCanvas or TabControl handlers, the offsets of the DrawnPanel, its
    // ScrollBox and, when present, the enclosing tab page and TabPanel are added. For example,
    // bounds x 10 with panel x 5, scroll box x 20 and content origin x 0 gives x 35.
    if ((!(getHandler() instanceof FormCanvas)) && 
      (!(getHandler() instanceof TabControl)))
    {
      DrawnPanel drawnPanel = 
      
        (DrawnPanel)getComponent().getParent();
      Point drawnPanelPosition = ((Component)drawnPanel).getLocation();
      if (!isParentToolbar()) {
        ScrollBox scrollBox = 
          (ScrollBox)((Component)drawnPanel)
          .getParent().getParent();
        formPosition = scrollBox.getLocation();
        // The extra offsets apply only when the ScrollBox's grandparent is a TabPanel, that is,
        // when the box sits on a tab page.
        if ((scrollBox.getParent() != null) && (scrollBox.getParent().getParent() != null) && ((scrollBox.getParent().getParent() instanceof TabPanel)))
        {
          Point tabPanelTabPosition = scrollBox.getParent().getLocation();
          Point tabPanelPosition = scrollBox.getParent().getParent().getLocation();
          formPosition.x += tabPanelTabPosition.x + tabPanelPosition.x;
          formPosition.y += tabPanelTabPosition.y + tabPanelPosition.y;
        }
      }
      else {
        formPosition = new Point(0, 0);
      }
      bounds.x += contentOrigin.x + formPosition.x + drawnPanelPosition.x;
      bounds.y += contentOrigin.y + formPosition.y + drawnPanelPosition.y;
    }
    else
    {
      bounds.x += contentOrigin.x;
      bounds.y += contentOrigin.y;
    }
    for (int i = 0; i < size; i++)
    {
      pMessage.getPropertyAt(i);
      Object pobj = pMessage.getValueAt(i);
      
      // Each value has to be an Integer holding a handler id known to the dispatcher.
      zIndex = ((Integer)pobj).intValue();
      
      UICommon obscuringHandler = (UICommon)getDispatcher().getHandler(zIndex);
      Component c = obscuringHandler.getComponent();
      Rectangle obscuringBounds = c.getBounds();
      // Obscuring items are shifted only by the content origin; no panel or scroll box offsets are
      // added for them.
      obscuringBounds.x += contentOrigin.x;
      obscuringBounds.y += contentOrigin.y;
      if ((obscuringBounds != null) && (obscuringBounds.intersects(bounds)))
      {
        Message msg = Message.newMessage(getHandler(), 188, pobj);
        


        getDispatcher().onMessage(msg, 2);
        break;
      }
    }
  }
  
  /**
   * Depth-first search for a visible, enabled PushButton marked default. Invisible or disabled
   * subtrees are skipped entirely, and prevComp is skipped only at this level because recursive
   * calls pass null.
   */
  private boolean findDefaultButtonInCont(Container container, Component prevComp)
  {
    int count = container.getComponentCount();
    
    for (int i = 0; i < count; i++) {
      Component comp = container.getComponent(i);
      if ((comp != prevComp) && (comp.isVisible()) && (comp.isEnabled())) {
        if (((comp instanceof PushButton)) && (((PushButton)comp).isDefault()))
          return true;
        if (((comp instanceof Container)) && 
          (findDefaultButtonInCont((Container)comp, null))) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * The order matters: stray focus is undone first, then the menu's copy and paste state is
   * updated, then a repeat gain is ignored, and only after that does the focus owner change and
   * the focus messages go out.
   */
  public void focusGained(FocusEvent e)
  {
    if ((getHandler() == null) || 
      (isFocusHidden())) {
      return;
    }
    ComponentItem lastFoc = getDispatcher().getFocusOwner();
    
    // On a thread whose name ends with "engine.Main" and without a separate frame, only focus that
    // came from a focus request is accepted; any other gain hands focus back to the previous
    // owner.
    if ((Thread.currentThread().getName().endsWith("engine.Main")) && 
      (!getDispatcher().getApplet().useSeparateFrame()))
    {


      if (!isFocusRequest())
      {
        if ((lastFoc != null) && (lastFoc != this) && (((UICommon)lastFoc).getComponent() != null))
        {
          // The focus-hidden flag makes the focusGained call caused by giving focus back to the
          // previous owner return at once, so it sends no messages.
          setFocusHidden(true);
          ((UICommon)lastFoc).getComponent().requestFocus();
          setFocusHidden(false);
        }
        
        return;
      }
      
      // The request flag is consumed here, so the next gain that was not requested is refused
      // again.
      setFocusRequest(false);
    }
    


    // Text and combo box items enable Paste when the view reports OK_TO_PASTE, and enable Copy
    // when the selection is not empty (selection.x differs from selection.y). Copy also receives
    // the EDITABLE flag.
    if (((this instanceof TextComponentItem)) || ((this instanceof ComboBoxItem)))
    {
      Boolean editable = (Boolean)getView().getProperty(ID.EDITABLE);
      Point selection = (Point)getView().getProperty(ID.SELECTION);
      Boolean okToPaste = Boolean.FALSE;
      Object temp = getView().getProperty(ID.OK_TO_PASTE);
      if ((temp instanceof Boolean)) {
        okToPaste = (Boolean)temp;
      }
      
      if ((okToPaste == Boolean.TRUE) || (selection.x != selection.y))
      {
        ExtendedFrame _parentWindow = (ExtendedFrame)getParentWindow();
        if (_parentWindow != null)
        {
          FormMenu menu = _parentWindow.getHandler().getMenu();
          if ((menu != null) && (menu.getMenuInfo() != null)) {
            if (okToPaste.booleanValue())
              menu.getMenuInfo().doEnablePaste(true);
            if (selection.x != selection.y) {
              menu.getMenuInfo().doEnableCopy(true, editable);
            }
          }
        }
      }
    }
    // Menu state is refreshed even when focus returns to the current owner, but no focus messages
    // are sent in that case.
    if (lastFoc == this) {
      return;
    }
    
    // The tab label is prefixed only when this item's tab panel or direct parent container differs
    // from that of the previous owner.
    boolean isNewTab = isNewTabPage(lastFoc);
    
    if (isNewTab) {
      addTabToAccessibleName();
    }
    if (lastFoc != null)
    {
      lastFoc.clearTabFromAccessibleName();
      // A focus-out that was already expected for the previous owner's component only clears the
      // expectation; otherwise a focus-out message is sent at normal priority.
      Component expectedFocusOut = getExpectedFocusOut();
      if (((UICommon)lastFoc).getComponent() == expectedFocusOut) {
        setExpectedFocusOut(null);
      }
      else {
        lastFoc.sendFocusEvent(false, false);
      }
    }
    // This item becomes the observer and the focus owner before its focus-in goes out at high
    // priority, unless that focus-in was expected.
    getDispatcher().setObserver(this);
    getDispatcher().setFocusOwner(this);
    Component expectedFocusIn = getExpectedFocusIn();
    if (getComponent() == expectedFocusIn) {
      setExpectedFocusIn(null);
    }
    else {
      sendFocusEvent(true, true);
    }
    
  }
  

  /**
   * When a text or combo box item loses focus, both Paste and Copy are disabled in the parent
   * window's menu.
   */
  public void focusLost(FocusEvent e)
  {
    if (((this instanceof TextComponentItem)) || ((this instanceof ComboBoxItem)))
    {

      ExtendedFrame _parentWindow = (ExtendedFrame)getParentWindow();
      if (_parentWindow != null)
      {
        FormMenu menu = _parentWindow.getHandler().getMenu();
        if ((menu != null) && (menu.getMenuInfo() != null))
        {
          menu.getMenuInfo().doEnablePaste(false);
          menu.getMenuInfo().doEnableCopy(false, false);
        }
      }
    }
  }
  
  public Component getAccessibleComponent() {
    return getComponent();
  }
  
  /**
   * Returns the x origin for the canvas that brings the component into view in a viewport of width
   * scrollBoxViewSize.width; callers negate it to get the scroll offset.
   */
  private int getCanvasXLocation(Point thisCanvasLocation, Dimension canvasSize, Point componentLocation, Dimension componentSize, Dimension scrollBoxViewSize)
  {
    int canvasXLocation = 0;
    FormCanvas _formCanvas = (FormCanvas)((DrawnPanel)getComponent().getParent()).getPainter();
    // A component at least as wide as the viewport is aligned at its left edge, or at its right
    // edge when isToLeft is set.
    if (componentSize.width >= scrollBoxViewSize.width)
    {
      if (_formCanvas.isToLeft()) {
        canvasXLocation = scrollBoxViewSize.width - (componentLocation.x + componentSize.width);
      }
      else {
        canvasXLocation = -componentLocation.x;
      }
      
      // For text items, the current canvas position is kept when the text cursor is visible now
      // but would fall outside the viewport at the new position. The cursor's pixel x is the width
      // of the text before the cursor, measured with the component's font, plus the component's x.
      if ((this instanceof TextComponentItem)) {
        String dataValue = (String)getView().getProperty(ID.VALUE);
        int cursorPosition = ((Integer)getView().getProperty(ID.CURSOR_POSITION)).intValue();
        // A cursor position beyond the text length leaves the whole string to be measured.
        if (cursorPosition <= dataValue.length()) {
          dataValue = dataValue.substring(0, cursorPosition);
        }
        Component comp = getComponent();
        Font font = comp.getFont();
        FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
        int cursorXLocation = metrics
        

          .stringWidth(dataValue) + componentLocation.x;
        

        if ((cursorXLocation < scrollBoxViewSize.width - thisCanvasLocation.x) && (cursorXLocation > -1 * thisCanvasLocation.x) && ((cursorXLocation > scrollBoxViewSize.width - canvasXLocation) || (cursorXLocation < -1 * canvasXLocation)))
        {
          canvasXLocation = thisCanvasLocation.x;
        }
      }
    }
    else if (canvasSize.width - componentLocation.x <= scrollBoxViewSize.width)
    {
      // When the canvas's remaining width from the component fits in the viewport, the canvas's
      // right end is shown. Otherwise the component's right edge is aligned with the viewport's
      // right edge. For example, with viewport 300, canvas 1000, and component at x 500 with width
      // 100, the origin is 300 - 600 = -300.
      canvasXLocation = scrollBoxViewSize.width - canvasSize.width;
    }
    else
      canvasXLocation = scrollBoxViewSize.width - (componentLocation.x + componentSize.width);
    return canvasXLocation;
  }
  
  /**
   * This is null when the component has no ExtendedFrame parent window.
   */
  public DrawnPanel getContentView() {
    ExtendedFrame _parentWindow = (ExtendedFrame)getParentWindow();
    if (_parentWindow != null)
      return _parentWindow.getContentView();
    return null;
  }
  
  public int getEventMask() {
    return mEventMask;
  }
  
  /**
   * Returns the label of the selected page of the parent tab panel, or null when there is no tab
   * panel or no page is selected.
   */
  private String getParentTabName() {
    String name = null;
    TabPanel tabPanel = getParentTabPanel();
    if (tabPanel != null) {
      TabPanelPage selectedPage = tabPanel.getSelectedPage();
      if (selectedPage != null) {
        name = selectedPage.getLabel();
      }
    }
    return name;
  }
  
  /**
   * Unlike getTabPanel, this also finds a visible TabPanel that is a sibling laid over the item's
   * canvas, not only a TabPanel ancestor.
   */
  private TabPanel getParentTabPanel() {
    TabPanel tabPanel = null;
    Component ancestor;
    if ((getComponent() instanceof TabPanel)) {
      tabPanel = (TabPanel)getComponent();
    } else {
      ancestor = getComponent();
      // The search starts from the nearest DrawnPanel at or above the component; without one, the
      // result is null.
      while ((ancestor != null) && (!(ancestor instanceof DrawnPanel))) {
        ancestor = ancestor.getParent();
      }
      if (ancestor != null) {
        Component parent = ancestor.getParent();
        while (parent != null) {
          if ((parent instanceof TabPanel)) {
            return (TabPanel)parent;
          }
          if ((parent instanceof DrawnPanel)) {
            // Look for a visible tab panel placed after the child that covers its location
            Component[] c = ((Container)parent)
              .getComponents();
            // The index of the child on the path is found by identity. A tab panel matches only if
            // it lies at a later index and its bounds contain that child's top-left corner, using
            // half-open ranges, so x equal to bounds.x + width does not match.
            int i = 0;
            while ((i < c.length) && (c[i] != ancestor)) {
              i++;
            }
            Point pt = ancestor.getLocation();
            for (int j = i + 1; j < c.length; j++) {
              if ((c[j].isVisible()) && 
                ((c[j] instanceof TabPanel)))
              {
                Rectangle bounds = c[j].getBounds();
                if ((bounds.x <= pt.x) && (pt.x < bounds.x + bounds.width) && (bounds.y <= pt.y) && (pt.y < bounds.y + bounds.height))
                {
                  return (TabPanel)c[j];
                }
              }
            }
            // Reaching a DrawnPanel ends the search even when no sibling tab panel matches, so tab
            // panels further up are not considered.
            return tabPanel;
          }
          ancestor = parent;
          parent = parent.getParent();
        }
      }
    }
    return tabPanel;
  }
  
  /**
   * Nearest TabPanel strictly above the component, or null; it is used to add up offsets in the
   * scroll helpers.
   */
  protected TabPanel getTabPanel() {
    Component component = getComponent().getParent();
    while (component != null) {
      if ((component instanceof TabPanel)) {
        return (TabPanel)component;
      }
      component = component.getParent();
    }
    return null;
  }
  
  /**
   * Walks up from the component to its LWWindow. At each level the component itself is checked,
   * then its subtree without the child just climbed from, so an Enter key press can be left for a
   * default button anywhere in the window.
   */
  private boolean isForDefaultButton()
  {
    boolean result = false;
    Component comp = getComponent();
    Component prevComp = null;
    while (comp != null) {
      if ((comp.isVisible()) && (comp.isEnabled()) && ((comp instanceof PushButton)) && 
        (((PushButton)comp).isDefault()))
        return true;
      if (((comp instanceof Container)) && (findDefaultButtonInCont((Container)comp, prevComp))) {
        return true;
      }
      if ((comp instanceof LWWindow))
        return result;
      prevComp = comp;
      comp = comp.getParent();
    }
    return result;
  }
  
  public boolean isMouseClickEnabled() {
    return (mEventMask & 0x1) != 0;
  }
  
  public boolean isMouseCrossEnabled() {
    return (mEventMask & 0x4) != 0;
  }
  
  public boolean isMouseKeyEnabled() {
    return (mEventMask & 0x8) != 0;
  }
  
  public boolean isMouseMoveEnabled() {
    return (mEventMask & 0x2) != 0;
  }
  

  /**
   * With no previous owner, this is true whenever this item has a parent tab panel.
   */
  private boolean isNewTabPage(ComponentItem lastFoc)
  {
    TabPanel myTabPanel = getParentTabPanel();
    TabPanel lastTabPanel = null;
    Container myContainer = getComponent().getParent();
    Container lastContainer = null;
    if (lastFoc != null) {
      lastTabPanel = lastFoc.getParentTabPanel();
      lastContainer = lastFoc.getComponent().getParent();
    }
    return (myTabPanel != null) && ((myTabPanel != lastTabPanel) || (myContainer != lastContainer));
  }
  
  /**
   * An item counts as being on a toolbar when any DrawnPanel ancestor has usage 2 or 3.
   */
  public boolean isParentToolbar()
  {
    Component ancestor = getComponent().getParent();
    while (ancestor != null) {
      if ((ancestor instanceof DrawnPanel)) {
        byte usage = ((DrawnPanel)ancestor).getUsage();
        if ((usage == 2) || (usage == 3))
          return true;
      }
      ancestor = ancestor.getParent();
    }
    return false;
  }
  
  public boolean isPopupMenuEnabled() {
    return (mEventMask & 0x100) != 0;
  }
  
  /**
   * The current scroll position (the negated canvas location) is seeded first, so an axis that
   * needs no scrolling keeps its position. Both axis checks always run, because each one writes
   * its own field.
   */
  private boolean isScrollingNeeded(Point thisCanvasLocation, Dimension canvasSize, Dimension scrollBoxViewSize)
  {
    boolean isScrolling = false;
    mXScroll = (-thisCanvasLocation.x);
    mYScroll = (-thisCanvasLocation.y);
    
    boolean isXScrollingNeeded = isXScrollingNeeded(thisCanvasLocation, canvasSize, scrollBoxViewSize);
    
    boolean isYScrollingNeeded = isYScrollingNeeded(thisCanvasLocation, scrollBoxViewSize);
    isScrolling = (isXScrollingNeeded) || (isYScrollingNeeded);
    
    return isScrolling;
  }
  
  /**
   * Returns true and sets mXScroll only when the computed canvas x differs from the current one.
   * Several branches return false early when the component's right edge already fits in the
   * viewport.
   */
  private boolean isXScrollingNeeded(Point thisCanvasLocation, Dimension canvasSize, Dimension scrollBoxViewSize)
  {
    boolean isXScrollingNeeded = false;
    int canvasXLocation = thisCanvasLocation.x;
    
    Dimension componentSize = getComponent().getSize();
    Point componentLocation = getComponent().getLocation();
    

    DrawnPanel container = (DrawnPanel)getComponent()
      .getParent();
    FormCanvas _formCanvas = (FormCanvas)container.getPainter();
    // On a content canvas, the component's x is moved into canvas coordinates by adding the
    // locations of the parents up to the tab panel's parent, or by adding the DrawnPanel's
    // location when there is no tab panel.
    if (container.getCanvasType() == 0)
    {
      TabPanel tabPanel = null;
      tabPanel = getTabPanel();
      if (tabPanel != null) {
        Component parent = getComponent().getParent();
        while (parent != tabPanel.getParent()) {
          Point pt = parent.getLocation();
          componentLocation.x += pt.x;
          parent = parent.getParent();
        }
      }
      else {
        Point pt = ((Component)container).getLocation();
        componentLocation.x += pt.x;
      } }
    // A canvas no wider than the viewport needs no horizontal choice: it is pinned left, or
    // right-aligned when isToLeft is set.
    if (canvasSize.width <= scrollBoxViewSize.width) {
      if (_formCanvas.isToLeft()) {
        canvasXLocation = scrollBoxViewSize.width - canvasSize.width;
      }
      else {
        canvasXLocation = 0;
      }
    }
    else if (thisCanvasLocation.x == 0) {
      if (componentLocation.x + componentSize.width <= scrollBoxViewSize.width)
      {
        return isXScrollingNeeded;
      }
      canvasXLocation = getCanvasXLocation(thisCanvasLocation, canvasSize, componentLocation, componentSize, scrollBoxViewSize);
    }
    else if (thisCanvasLocation.x < 0) {
      // With the canvas scrolled left, a component whose left edge is still visible needs
      // scrolling only when its right edge passes the viewport.
      if (thisCanvasLocation.x + componentLocation.x > 0) {
        if (thisCanvasLocation.x + componentLocation.x + componentSize.width <= scrollBoxViewSize.width)
        {
          return isXScrollingNeeded;
        }
        
        canvasXLocation = getCanvasXLocation(thisCanvasLocation, canvasSize, componentLocation, componentSize, scrollBoxViewSize);

      }
      else if (thisCanvasLocation.x + componentLocation.x + componentSize.width <= scrollBoxViewSize.width)
      {
        if (componentLocation.x + componentSize.width <= scrollBoxViewSize.width)
          canvasXLocation = 0;
        else {
          canvasXLocation = getCanvasXLocation(thisCanvasLocation, canvasSize, componentLocation, componentSize, scrollBoxViewSize);
        }
      }
      else
      {
        canvasXLocation = getCanvasXLocation(thisCanvasLocation, canvasSize, componentLocation, componentSize, scrollBoxViewSize);
      }
    } else if (thisCanvasLocation.x > 0) {
      if (componentLocation.x + componentSize.width <= scrollBoxViewSize.width)
      {
        return isXScrollingNeeded;
      }
      
      canvasXLocation = getCanvasXLocation(thisCanvasLocation, canvasSize, componentLocation, componentSize, scrollBoxViewSize);
    }
    

    // mXScroll is the negated canvas origin; for example, an origin of -300 gives a scroll offset
    // of 300.
    if (canvasXLocation != thisCanvasLocation.x) {
      mXScroll = (-canvasXLocation);
      isXScrollingNeeded = true;
    }
    


    return isXScrollingNeeded;
  }
  
  /**
   * When the component is out of view vertically, it is centered, or the canvas goes back to the
   * top when the component fits there. The result goes into mYScroll.
   */
  private boolean isYScrollingNeeded(Point thisCanvasLocation, Dimension scrollBoxViewSize)
  {
    boolean isYScrollingNeeded = false;
    Dimension componentSize = getComponent().getSize();
    Point componentLocation = getComponent().getLocation();
    DrawnPanel container = (DrawnPanel)getComponent()
      .getParent();
    int canvasType = container.getCanvasType();
    
    // Vertical offsets are added only for a content canvas inside a tab panel, using the parents
    // up to the tab panel's parent.
    if (canvasType == 0) {
      TabPanel tabPanel = null;
      tabPanel = getTabPanel();
      if (tabPanel != null) {
        Component parent = getComponent().getParent();
        while (parent != tabPanel.getParent()) {
          Point pt = parent.getLocation();
          componentLocation.y += pt.y;
          parent = parent.getParent();
        }
        
      }
    }
    
    // topY is how far the canvas is currently scrolled down.
    int topY = 0;
    if (thisCanvasLocation.y != 0) {
      topY = Math.abs(thisCanvasLocation.y);
      mYScroll = topY;
    }
    // A component above the visible area that fits within the first viewport height scrolls the
    // canvas to the top. For example, with topY 100, component y 50, height 20 and viewport 200,
    // 70 < 200 gives mYScroll 0.
    if ((componentLocation.y < topY) && (componentLocation.y + componentSize.height < scrollBoxViewSize.height))
    {

      mYScroll = 0;
      isYScrollingNeeded = true;
    } else { if ((componentLocation.y < topY) || (componentLocation.y + componentSize.height > scrollBoxViewSize.height + topY))
      {


        // Otherwise the component is centered: with viewport 200, topY 100, component y 400 and
        // height 20, bottomY is (200 - 20) / 2 = 90, so mYScroll is 310.
        int bottomY = 0;
        
        bottomY = (scrollBoxViewSize.height - componentSize.height) / 2;
        mYScroll = (componentLocation.y - bottomY);
        isYScrollingNeeded = true;

      }
      else
      {
        isYScrollingNeeded = false;
      }
    }
    return isYScrollingNeeded;
  }
  
  public void itemStateChanged(ItemEvent e)
  {
    if (getHandler() == null) {
      return;
    }
  }
  
  /**
   * Checks run in a fixed order: an event that is already consumed, then the tab access key, then
   * Enter for a default button, then Shift+F10 on Windows, then keys bound to a form action, and
   * finally the superclass.
   */
  public void keyPressedImpl(KeyEvent event)
  {
    if (event.isConsumed()) {
      return;
    }
    
    if (getDispatcher().isTabAccessKey(event)) {
      showDropDownMenu();
      event.consume();
      return;
    }
    // Enter is returned without being consumed when a default button is reachable, so the default
    // button handling still gets the key.
    if ((event.getKeyCode() == KeyEvent.VK_ENTER) && 
      (isForDefaultButton()))
    {
      return;
    }
    

    // On Windows, Shift+F10 never reaches the key bindings; it opens the options popup only when
    // the popup bit is set.
    if (getDispatcher().getApplet().getOsName().startsWith("Windows")) {
      if ((event.isShiftDown()) && (event.getKeyCode() == KeyEvent.VK_F10)) {
        if (isPopupMenuEnabled()) {
          sendShowOptionsEvent(event);
        }
        return;
      }
    }
    
    // For keys bound to a form action, any pending final message is sent at normal priority before
    // the function key message, and the key is consumed.
    if (KeyBinder.getFormAction(event) == null) {
      super.keyPressedImpl(event);
    } else {
      sendFinalMessage(false);
      sendFunctionKey(event.getKeyCode(), 
        InputEventUtils.getMods(event));
      event.consume();
    }
  }
  
  /**
   * Releases of the tab access key and F1 are consumed; other releases are left untouched.
   */
  public void keyReleasedImpl(KeyEvent event)
  {
    if ((getDispatcher().isTabAccessKey(event)) || (event.getKeyCode() == KeyEvent.VK_F1))
    {
      event.consume();
    }
    else
      return;
  }
  
  public void listProperties(PrintStream pPrintStream, String pPrefix) {}
  
  public void mouseClicked(MouseEvent e) {
    if ((getHandler() == null) || (!getEventComponent().isEnabled())) {
      return;
    }
  }
  
  public void mouseDragged(MouseEvent e)
  {
    if ((getHandler() == null) || (!getEventComponent().isEnabled()))
      return;
  }
  
  public void mouseEntered(MouseEvent e)
  {
    if ((getHandler() == null) || (!getEventComponent().isEnabled())) {
      return;
    }
  }
  
  public void mouseExited(MouseEvent e) {
    if ((getHandler() == null) || (!getEventComponent().isEnabled())) {
      return;
    }
  }
  
  public void mouseMoved(MouseEvent e) {
    if ((getHandler() == null) || (!getEventComponent().isEnabled())) {
      return;
    }
  }
  
  /**
   * Presses are ignored when there is no handler or the event component is disabled.
   */
  public void mousePressed(MouseEvent e)
  {
    if ((getHandler() == null) || (!getEventComponent().isEnabled())) {
      return;
    }
    boolean isPopupTrigger = false;
    // On Windows, a press counts as a popup trigger when the modifiers include 0x4 (AWT's
    // BUTTON3_MASK/META_MASK) but not 0x10 (BUTTON1_MASK); other platforms rely on isPopupTrigger.
    if (getDispatcher().getApplet().getOsName()
      .startsWith("Windows")) {
      if (((e.getModifiers() & 0x4) == 4) && (
        (e.getModifiers() & 0x10) != 16)) {
        isPopupTrigger = true;
      }
    }
    else {
      isPopupTrigger = e.isPopupTrigger();
    }
    // A popup trigger sends the options event when the popup bit is set; otherwise, with clicks
    // enabled, it is sent as an ordinary press and keys are retargeted to this item.
    if (isPopupTrigger) {
      if (isPopupMenuEnabled()) {
        sendShowOptionsEvent(e);
      }
      if ((isMouseClickEnabled()) && (!isPopupMenuEnabled())) {
        sendMouseEvent(e, true);
        retargetKeyEvent(this);
      }
      // The source is remembered so its matching release is consumed instead of being sent as a
      // mouse release.
      mPopupMenuView = e.getComponent();
      e.consume();
    } else if (isMouseClickEnabled()) {
      sendMouseEvent(e, true);
      retargetKeyEvent(this);
    }
  }
  
  public void mouseReleased(MouseEvent e)
  {
    if ((getHandler() != null) && (getEventComponent().isEnabled())) {
      // A release from the popup trigger's component is consumed, and it sends no release message
      // even if clicks are enabled.
      if (e.getComponent() == mPopupMenuView) {
        e.consume();
      }
      else if (isMouseClickEnabled()) {
        sendMouseEvent(e, false);
      }
    }
    
    // Cleared on every release, including when there is no handler, so a stale popup source cannot
    // swallow a later release.
    mPopupMenuView = null;
  }
  
  /**
   * Clears the dispatcher's focus owner if it is this item, so focusGained on another item does
   * not send a focus-out for a destroyed one.
   */
  public synchronized void onDestroy() {
    if (getDispatcher().getFocusOwner() == this) {
      getDispatcher().setFocusOwner(null);
    }
    super.onDestroy();
  }
  
  /**
   * Returns true for the properties handled here; any other property goes to the superclass, which
   * decides success.
   */
  public synchronized boolean onUpdate(int pProp, Object pValue) {
    boolean success = true;
    
    switch (pProp) {
    // Property 163 only replaces the event mask; listeners are added separately by
    // setMouseEventListeners.
    case 163: 
      setEventMask(pValue);
      break;
    case 402: 
      setCustomProperty((Message)pValue);
      break;
    
    case 187: 
      doAutoScroll();
      break;
    case 188: 
      doCheckObscurity((Message)pValue);
      break;
    
    // The tool tip is attached to the ScrollBox's content when the component is a ScrollBox,
    // because the content is what the user hovers over.
    case 410: 
      mPopupHelpId = ((Integer)pValue).intValue();
      Component toolTipComponent = ((PopupHelpItem)getDispatcher().getHandler(mPopupHelpId)).getComponent();
      Component c = getComponent();
      if ((c instanceof ScrollBox)) {
        c = ((ScrollBox)c).getContent();
      }
      ((LWComponent)c)
        .setToolTipValue((FormsToolTip)toolTipComponent);
      break;
    
    // The value replaces both the accessible description and the name; for a component with a
    // mnemonic, the localized ALT text and the mnemonic char are appended.
    case 514: 
      Component comp = getAccessibleComponent();
      AccessibleContext accessibleContext = ((LWComponent)comp)
        .getAccessibleContext();
      String accDesc = (String)pValue;
      accessibleContext.setAccessibleDescription(accDesc);
      accessibleContext.setAccessibleName(accDesc);
      if (((LWComponent)comp).getMnemonicChar() != 0) {
        appendMnemonicToAccessibilityDesc((Character)getView().getProperty(ID.MNEMONIC));
      }
      
      break;
    default: 
      success = super.onUpdate(pProp, pValue);
    }
    
    return success;
  }
  
  /**
   * Any stored task is cancelled before a new AccessibilityUpdater for the item is stored and
   * scheduled, passing 500 to the default scheduler, so repeated calls leave only the latest
   * item's task scheduled.
   */
  public static void scheduleAccessibilityTask(ComponentItem item) {
    if (sAccTask != null) {
      TaskScheduler.getDefaultTaskScheduler().cancel(sAccTask);
      sAccTask = null;
    }
    sAccTask = new AccessibilityUpdater(item);
    TaskScheduler.getDefaultTaskScheduler().schedule(sAccTask, 500);
  }
  
  /**
   * Scrolls the window's content canvas so that this item, which sits on that canvas, becomes
   * visible, and reports each new origin with a property 139 message at priority 1.
   */
  public void scrollContentCanvas()
  {
    DrawnPanel container = (DrawnPanel)getComponent()
      .getParent();
    DrawnPanel contentCanvas = getContentView();
    

    ScrollBox scrollBox = (ScrollBox) 
      ((Component)contentCanvas)
      .getParent().getParent();
    // The viewport size is the ScrollBox's view area plus the ScrollBox insets, which is the size
    // the visibility checks compare against.
    Dimension scrollBoxViewSize = ((Component)contentCanvas)
      .getParent().getSize();
    FormCanvas _formCanvas = (FormCanvas)contentCanvas.getPainter();
    Insets scrollBoxInsets = scrollBox.getInsets();
    scrollBoxViewSize.width += scrollBoxInsets.left + 
      scrollBoxInsets.right;
    scrollBoxViewSize.height += scrollBoxInsets.top + 
      scrollBoxInsets.bottom;
    // The resting scroll position is 0, or the canvas width minus the viewport width when isToLeft
    // is set, so right-to-left canvases rest at their right end.
    int xScroll = 0;
    if (_formCanvas.isToLeft()) {
      xScroll = ((Component)contentCanvas).getSize().width - scrollBoxViewSize.width;
    }
    
    // Reset the scroll position when another panel was scrolled last
    if ((scrollBox.getScrollPosition().x != xScroll) || (scrollBox.getScrollPosition().y != 0))
    {
      // The reset happens only when another container was recorded as the most recent scrollee; a
      // null scrollee leaves the current position alone.
      if ((contentCanvas.getRecentScrollee() != null) && (contentCanvas.getRecentScrollee() != container))
      {
        scrollBox.setScrollPosition(xScroll, 0);
        contentCanvas.setOrigin(((Component)contentCanvas).getLocation());
        Message origin = Message.newMessage(_formCanvas.getHandler(), 139, ((Component)contentCanvas).getLocation());
        
        getDispatcher().onMessage(origin, 1);
      }
    }
    
    // mXScroll and mYScroll are valid here only because isScrollingNeeded has just set them.
    if (isScrollingNeeded(((Component)contentCanvas).getLocation(), ((Component)contentCanvas).getSize(), scrollBoxViewSize))
    {
      scrollBox.setScrollPosition(mXScroll, mYScroll);
      contentCanvas.setOrigin(((Component)contentCanvas).getLocation());
      Message origin = Message.newMessage(_formCanvas.getHandler(), 139, ((Component)contentCanvas).getLocation());
      
      getDispatcher().onMessage(origin, 1);
      // Recording this container lets the next scroll from another container reset the position
      // first.
      contentCanvas.setRecentScrollee(container);
    }
    

    if (!((Component)contentCanvas).isValid()) {
      ((Container)contentCanvas).validate();
    }
  }
  
  /**
   * Scrolls the content canvas so that the region holding this item's parent panel, and then the
   * item itself, is visible in the content ScrollBox. This is used after scrolling a stacked
   * canvas.
   */
  public void scrollContentView() {
    Point componentLocation = getComponent().getLocation();
    Dimension componentSize = getComponent().getSize();
    
    Component cSlotPanel = getComponent().getParent();
    Point slotPanelLocation = cSlotPanel.getLocation();
    
    // The parent's grandparent is taken as the box to keep visible, and the parent panel's offset
    // is added for the item's own position.
    Component cSlotBox = cSlotPanel.getParent().getParent();
    Point slotBoxLocation = cSlotBox.getLocation();
    Dimension slotBoxSize = cSlotBox.getSize();
    

    int paintInREPort = 0;
    
    DrawnPanel contentCanvas = getContentView();
    Point contentCanvasLocation = ((Component)contentCanvas).getLocation();
    Dimension contentScrollBoxSize = ((Component)contentCanvas)
      .getParent().getSize();
    Container contentScrollBox = ((Component)contentCanvas).getParent().getParent();
    FormCanvas _formCanvas = (FormCanvas)contentCanvas.getPainter();
    // When a shrunk text field shows its LOV button, the button's width is added so the button is
    // scrolled into view together with the field.
    if ((this instanceof TextFieldItem)) {
      TextFieldItem tField = (TextFieldItem)this;
      if ((tField.isFieldShrunk()) && (tField.isLOVButtonDisplayed())) {
        Dimension d = ((Component)
          ((ExtendedFrame)getParentWindow()).getLovButton()).getSize();
        componentSize.setSize(componentSize.width + d.width, componentSize.height);
      }
    }
    
    Insets scrollBoxInsets = ((ScrollBox)contentScrollBox).getInsets();
    contentScrollBoxSize.width += scrollBoxInsets.left + 
      scrollBoxInsets.right;
    contentScrollBoxSize.height += scrollBoxInsets.top + 
      scrollBoxInsets.bottom;
    
    // The whole slot box is already visible
    if ((contentCanvasLocation.x + slotBoxLocation.x > 0) && (contentCanvasLocation.x + slotBoxLocation.x + slotBoxSize.width <= contentScrollBoxSize.width) && (contentCanvasLocation.y + slotBoxLocation.y > 0) && (contentCanvasLocation.y + slotBoxLocation.y + slotBoxSize.height <= contentScrollBoxSize.height))
    {
      return;
    }
    
    // These are the item's coordinates within the content viewport, adding the canvas, box, panel
    // and component offsets.
    int componentXLoc = contentCanvasLocation.x + slotBoxLocation.x + slotPanelLocation.x + componentLocation.x;
    int componentYLoc = contentCanvasLocation.y + slotBoxLocation.y + slotPanelLocation.y + componentLocation.y;
    int xScroll = -contentCanvasLocation.x;
    int yScroll = -contentCanvasLocation.y;
    
    // Horizontal scrolling is considered only when the box is not fully visible horizontally. If
    // the item itself is already visible, only a narrow box under isToLeft is right-aligned.
    if ((contentCanvasLocation.x + slotBoxLocation.x <= 0) || (contentCanvasLocation.x + slotBoxLocation.x + slotBoxSize.width > contentScrollBoxSize.width))
    {
      if ((componentXLoc + componentSize.width <= contentScrollBoxSize.width) && (componentXLoc >= 0))
      {
        if ((slotBoxSize.width < contentScrollBoxSize.width) && (isToLeft())) {
          xScroll = slotBoxLocation.x + slotBoxSize.width - contentScrollBoxSize.width;
          paintInREPort = 1;
        }
      }
      else
      {
        // A box wider than the viewport scrolls so the item's left edge is at the viewport's left
        // edge (item off to the left) or its right edge is at the viewport's right edge.
        if (slotBoxSize.width > contentScrollBoxSize.width)
        {
          if (componentXLoc < 0) {
            xScroll = Math.abs(slotBoxLocation.x + slotPanelLocation.x + componentLocation.x);
          }
          else
          {
            xScroll = Math.abs(slotBoxLocation.x + slotPanelLocation.x + componentLocation.x + componentSize.width - contentScrollBoxSize.width);
          }
        }
        else if (isToLeft()) {
          xScroll = slotBoxLocation.x + slotBoxSize.width - contentScrollBoxSize.width;
        }
        else
        {
          // A narrow box is centered; for example, box x 600 and width 200 in a 400 wide viewport
          // gives xScroll 600 + 100 - 200 = 500.
          xScroll = slotBoxLocation.x + slotBoxSize.width / 2 - contentScrollBoxSize.width / 2;
        }
        
        paintInREPort = 1;
      }
    }
    
    // Vertical scrolling needs both the box and the item itself to be out of view, and it follows
    // the same rules as horizontal scrolling without the isToLeft case.
    if (((contentCanvasLocation.y + slotBoxLocation.y <= 0) || (contentCanvasLocation.y + slotBoxLocation.y + slotBoxSize.height > contentScrollBoxSize.height)) && ((componentYLoc + componentSize.height > contentScrollBoxSize.height) || (componentYLoc < 0)))
    {
      if (slotBoxSize.height > contentScrollBoxSize.height)
      {
        if (componentYLoc < 0) {
          yScroll = Math.abs(slotBoxLocation.y + slotPanelLocation.y + componentLocation.y);
        }
        else
        {
          yScroll = Math.abs(slotBoxLocation.y + slotPanelLocation.y + componentLocation.y + componentSize.height - contentScrollBoxSize.height);
        }
      }
      else
      {
        yScroll = slotBoxLocation.y + slotBoxSize.height / 2 - contentScrollBoxSize.height / 2;
      }
      
      paintInREPort = 1;
    }
    // The scroll position and origin message change only when at least one axis was recalculated;
    // an axis that was not recalculated keeps the canvas's current offset.
    if (paintInREPort == 1) {
      ((ScrollBox)contentScrollBox).setScrollPosition(xScroll, yScroll);
      contentCanvas.setOrigin(((Component)contentCanvas).getLocation());
      Message origin = Message.newMessage(_formCanvas.getHandler(), 139, ((Component)contentCanvas).getLocation());
      
      getDispatcher().onMessage(origin, 1);
    }
    if (!((Component)contentCanvas).isValid()) {
      ((Container)contentCanvas).validate();
    }
  }
  
  /**
   * Scrolls the stacked canvas inside its own ScrollBox to show the item, then always calls
   * scrollContentView so the stacked canvas region is also brought into view on the content
   * canvas.
   */
  public void scrollStackedCanvas() {
    Component component = getComponent().getParent();
    Point componentLocation = component.getLocation();
    
    // The item's parent is the stacked canvas, the canvas's parent is the viewport, and the
    // viewport's parent is cast to ScrollBox; the viewport size plus insets is the visible area.
    Component cSlotBox = component.getParent();
    Container cSlotPanel = cSlotBox.getParent();
    Dimension componentSize = cSlotBox.getSize();
    Insets scrollBoxInsets = ((ScrollBox)cSlotPanel).getInsets();
    componentSize.width += scrollBoxInsets.left + 
      scrollBoxInsets.right;
    componentSize.height += scrollBoxInsets.top + 
      scrollBoxInsets.bottom;
    
    // The canvas location and size are passed as the canvas for isScrollingNeeded, which then
    // compares the item against the stacked viewport.
    if (isScrollingNeeded(componentLocation, component.getSize(), componentSize))
    {
      ((ScrollBox)cSlotPanel).setScrollPosition(mXScroll, mYScroll);
      ((DrawnPanel)component).setOrigin(component.getLocation());
      Message origin = Message.newMessage(((FormCanvas)((DrawnPanel)component).getPainter()).getHandler(), 139, component.getLocation());
      
      getDispatcher().onMessage(origin, 1);
    }
    scrollContentView();
  }
  
  /**
   * Sends property 325 with no value to the given handler at high priority;
   * sendLOVButtonPressedMessage uses this item's own handler.
   */
  public void sendButtonPressedMessage(MessageHandler pHandler) {
    Message pMessage = Message.newMessage(pHandler, 325, null);
    getDispatcher().onMessage(pMessage, 0);
  }
  
  /**
   * Sends nothing when the handler has no final message; high priority maps to dispatcher priority
   * 0, otherwise 1.
   */
  protected void sendFinalMessage(boolean pHighPriority) {
    Message pMessage = getHandler().getFinalMessage();
    int priority = 1;
    if (pHighPriority) {
      priority = 0;
    }
    
    if (pMessage != null) {
      getHandler().getDispatcher().onMessage(pMessage, priority);
    }
  }
  
  /**
   * The message carries TRUE for focus in and FALSE for focus out; focusGained sends focus-in at
   * high priority and focus-out at normal priority.
   */
  protected void sendFocusEvent(boolean pIn, boolean pHighPriority) {
    Message pMessage = Message.newMessage(this, 174, pIn ? Boolean.TRUE : Boolean.FALSE);
    

    int priority = 1;
    if (pHighPriority) {
      priority = 0;
    }
    
    getDispatcher().onMessage(pMessage, priority); }
  
  /**
   * The key code and modifiers travel as the x and y of a Point, at high priority.
   */
  private void sendFunctionKey(int pKeycode, int pMods) {
    Message pMessage = Message.newMessage(getHandler(), 176, new Point(pKeycode, pMods));
    

    getHandler().getDispatcher()
      .onMessage(pMessage, 0);
  }
  
  public void sendLOVButtonPressedMessage() {
    sendButtonPressedMessage(getHandler());
  }
  
  /**
   * An inner message with the mouse point is wrapped in property 180 for a press or 181 for a
   * release.
   */
  protected void sendMouseEvent(MouseEvent pSource, boolean pPressed) {
    Message mse = Message.newMessage(getHandler(), 
      185, pSource
      .getPoint());
    Message pMessage = Message.newMessage(getHandler(), 
      pPressed ? 180 : 181, mse);
    // The packed byte holds the click count in the high bits and the Shift, Ctrl, Meta and Alt
    // bits in the low four; for example, a double click with Shift gives 2 << 4 | 1 = 33.
    int mods = pSource.getModifiers() & 0xF;
    mse.add(186, new Byte(
      (byte)(pSource.getClickCount() << 4 | 
      mods)));
    
    // Releases and click-enabled presses go at high priority; a press sent while clicks are
    // disabled (the popup path) goes at normal priority.
    if ((isMouseClickEnabled()) || (!pPressed)) {
      getHandler().getDispatcher().onMessage(
        pMessage, 0);
    }
    else {
      getHandler().getDispatcher().onMessage(
        pMessage, 1);
    }
  }
  
  /**
   * A mouse source supplies its own point; a keyboard source uses (width, 0), the event
   * component's top-right corner, as the popup location.
   */
  protected void sendShowOptionsEvent(AWTEvent pSource) {
    Point pt = null;
    if ((pSource instanceof MouseEvent)) {
      pt = ((MouseEvent)pSource).getPoint();
    }
    else {
      int width = getEventComponent().getWidth();
      pt = new Point(width, 0);
    }
    Message pMessage = Message.newMessage(getHandler(), 481, pt);
    

    getHandler().getDispatcher()
      .onMessage(pMessage, 0);
  }
  
  /**
   * Reads property 403 (name) and 404 (value) pairs in order and sets the value on the view only
   * when the name is registered; entries with other property codes are ignored.
   */
  private void setCustomProperty(Message pMessage)
  {
    int size = pMessage.size();
    String propName = null;
    Object propValue = null;
    IView view = getView();
    if (view == null) {
      return;
    }
    int prop;
    for (int i = 0; i < size; i++) {
      prop = pMessage.getPropertyAt(i);
      Object pobj = pMessage.getValueAt(i);
      switch (prop) {
      case 403: 
        propName = (String)pobj;
        break;
      case 404: 
        propValue = pobj;
        
        // A value with no pending name, or whose name is not registered, is dropped; the name is
        // cleared only after a successful set.
        if ((propName != null) && (ID.isRegistered(propName))) {
          ID idx = ID.registerProperty(propName);
          view.setProperty(idx, propValue);
          propName = null;
        }
        propValue = null;
      }
    }
  }
  
  /**
   * The value must be an Integer; it replaces the whole mask.
   */
  public void setEventMask(Object mask) {
    mEventMask = ((Integer)mask).intValue();
  }
  
  /**
   * Depends on the mask already being set: click, cross or popup bits add the mouse listener, and
   * the move bit adds the motion listener, both on the event component.
   */
  public void setMouseEventListeners() {
    if ((isMouseClickEnabled()) || (isMouseCrossEnabled()) || 
      (isPopupMenuEnabled())) {
      getEventComponent().addMouseListener(this);
    }
    if (isMouseMoveEnabled()) {
      getEventComponent().addMouseMotionListener(this);
    }
  }
  
  /**
   * Used for the tab access key; nothing happens when the item has no parent tab panel.
   */
  private void showDropDownMenu() {
    TabPanel tabPanel = getParentTabPanel();
    if (tabPanel != null) {
      tabPanel.showDropDownMenu();
    }
  }
}
