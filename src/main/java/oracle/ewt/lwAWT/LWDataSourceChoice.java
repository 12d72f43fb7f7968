/*
 * Implements a single-selection drop-down choice whose items come from a OneDDataSource. The
 * component paints the selected item beside a push button and shows an LWDataSourceList, built by
 * the ChoiceUI, as a popup. Mouse presses on the component or the button toggle the popup. Drags
 * and releases are translated into list coordinates and handed to ListListener, which highlights
 * rows and commits the row released over. Keys move the selection, open or close the popup, or run
 * a timed type-ahead search. Selection changes pass through setSelectedIndex, which keeps the list
 * and accessibility in step, and a data source listener shifts the selection as items are added or
 * removed.
 */
package oracle.ewt.lwAWT;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

import oracle.ewt.ColorScheme;
import oracle.ewt.LookAndFeel;
import oracle.ewt.access.AccessibleLWComponent;
import oracle.ewt.button.PushButton;
import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.dataSource.OneDDataSourceAdapter;
import oracle.ewt.dataSource.OneDDataSourceEvent;
import oracle.ewt.dataSource.OneDDataSourceListener;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.event.tracking.MouseGrabProvider;
import oracle.ewt.event.tracking.TrackingUtils;
import oracle.ewt.graphics.ImageSet;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.ChoiceUI;
import oracle.ewt.popup.PopupUtils;
import oracle.ewt.popup.ToolTipManager;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.InputEventUtils;
import oracle.ewt.util.LocaleUtils;
import oracle.ewt.util.LookAndFeelUtils;
import oracle.ewt.util.StringUtils;
import oracle.ewt.util.WindowUtils;

/**
 * The LWChoice component presents menu of choices.
 * The current choice is displayed as the title of the component.
 *
 */
public class LWDataSourceChoice extends LWComponent implements ItemSelectable
{ 
  /**
   * Constructs a new LWChoice.
   */
  public LWDataSourceChoice()
  {
    // Delegates with a null source, so the choice starts with no items, selection -1 and a
    // disabled button.
    this((OneDDataSource)null);
  }

  /**
   * Constructs a new LWChoice, choosing from items in the <code>OneDDataSource</code>.
   */
  public LWDataSourceChoice(OneDDataSource items)
  {
    // Enabling these event kinds makes the processFocusEvent, processKeyEvent and mouse handlers
    // below receive events without any registered listener.
    enableEvents(AWTEvent.FOCUS_EVENT_MASK
                 | AWTEvent.KEY_EVENT_MASK
                 | AWTEvent.MOUSE_EVENT_MASK
                 | AWTEvent.MOUSE_MOTION_EVENT_MASK);

    _isDropDownVisible = false;
    _popMillis = 0;

    // Passes the cached Class for this exact type, so updateUI(Class) loads the UI here. This must
    // come before setDataSource, whose setSelectedIndex may call getList, and getList needs the
    // ChoiceUI.
    updateUI(lwDataSourceChoiceClass == null ? (lwDataSourceChoiceClass = classForName("oracle.ewt.lwAWT.LWDataSourceChoice")) : lwDataSourceChoiceClass);
    ChoiceUI ui = (ChoiceUI)getUI();

    // The button is kept out of focus so keyboard focus stays on the choice. It starts disabled;
    // updateButtonEnabled in setDataSource enables it only when the choice is enabled and has at
    // least two items.
    _button = createButton();
    _button.setFocusable(false);
    _button.setEnabled(false);

    // ButtonListen sends presses on the button to toggleDropDown, and drags and releases to the
    // same handlers the choice uses itself.
    ButtonListen l = new ButtonListen();
    _button.addMouseListener(l);
    _button.addMouseMotionListener(l);

    add(_button);

    // _listen must exist before setDataSource, which registers it on the new source.
    _listen = new Listen();
    setDataSource(items);
  }

  /**
   * Detaches the listener from the old source first, so that source stops moving this selection.
   * The list is handed the source only if it already exists; otherwise getList builds it from
   * _items later. The selection then resets: a source with 3 items gives index 0 and an enabled
   * button, one item gives index 0 with the button disabled, and an empty source gives -1.
   */
  public void setDataSource(OneDDataSource items)
  {
    if (_items != null)
      _items.removeDataSourceListener(_listen);
    _items = items;
    if (_list != null)
      _list.setDataSource(_items);
    if (items != null)
      items.addDataSourceListener(_listen);
    
    this.setSelectedIndex(getItemCount() > 0 ? 0 : -1);
    updateButtonEnabled();       
  }
   
  public OneDDataSource getDataSource()
  {
    return _items;
  }

  public int getItemCount()
  {
    // A null source counts as zero items, so callers can use the count without checking the
    // source.
    return _items != null ?_items.getItemCount() : 0;
  }

  public String getItem(int index)
  {
    // Casts the source's data to String, so any other data type fails here.
    return (String)_items.getData(index);
  }

  /**
   * Returns null when the index is -1, for example with an empty source.
   */
  public synchronized String getSelectedItem()
  {
    int index = getSelectedIndex();
    return index >= 0 ? getItem(index) : null;
  }

  /**
   * Follows the ItemSelectable contract: a one-element array holding the selected item, or null
   * when nothing is selected.
   */
  public synchronized Object[] getSelectedObjects()
  {
    int index = getSelectedIndex();
    if (index >= 0) 
    {
      Object[] objects = new Object[1];
      objects[0] = getItem(index);
      return objects;
    }
    return null;
  }

  public int getSelectedIndex()
  {
    return _selectedIndex;
  }

  public synchronized void select(int pos)
  {
    // The range check uses the current item count, so select(0) on an empty choice throws.
    // setSelectedIndex performs no such check itself.
    if ((pos < 0) || (pos >= getItemCount()))
    {
      throw new IllegalArgumentException("illegal LWChoice item position: " + pos);
    }

    setSelectedIndex(pos);
    repaint();
  }

  public synchronized void select(String str)
  {
    // Matching is exact and case-sensitive, through indexOf, unlike the type-ahead search. An
    // unknown string is ignored and leaves the selection unchanged.
    final int index = indexOf(str);
    if (index >=0)
      select(index);
  }

  public synchronized void addItemListener(ItemListener l)
  {
    // The manager is created on first use; until then processItemEvent returns at once.
    if (_iListenerManager == null)
      _iListenerManager = new ListenerManager();
    _iListenerManager.addListener(l);
  }

  public synchronized void removeItemListener(ItemListener l)
  {
    if (_iListenerManager != null)
      _iListenerManager.removeListener(l);
  }

  public ImageSet getImageSet(int index)
  {
    // The base version supplies no image. getPaintData asks this method for the selected index, so
    // a subclass can return per-item images.
    return null;
  }

  public int getRowHeight()
  {
    Font font = getFont();
    int height = 0;
    if (font != null)
    {
      FontMetrics metrics = getFontMetrics(font);
      if (metrics != null)
      {
        // Row height is the font's line height plus 2 pixels; for example, a metrics height of 15
        // gives 17. With no font or no metrics the result is 0.
        height =  metrics.getHeight() + 2;
      }
    }
    return height;
  }

  public void doLayout()
  {
    // Places the button at the trailing edge with its preferred width, as tall as the component
    // minus the border and button insets. Example: size 120x24, border insets 2, button insets 1,
    // preferred width 16. Left to right, this gives bx = 120-2-16-1 = 101, y = 3 and height =
    // 24-2-1-1-2 = 18. Right to left, the button sits at the left edge and _textX records where
    // the text starts after it.
    ImmInsets insets = getBorderInsets();
    ImmInsets buttonInsets = getChoiceUI().getButtonInsets(this);
    Dimension size = getSize();

    Dimension bd = _button.getPreferredSize();
    int bw = bd.width;
    int bh = size.height - insets.top - buttonInsets.top
      - buttonInsets.bottom - insets.bottom;

    int bx;
    if (getActualReadingDirection() == LocaleUtils.DIRECTION_LEFTTORIGHT)
    {
      bx = size.width - insets.right - bw - buttonInsets.right;
      _textX = 0;
    }
    else
    {
      bx = insets.left + buttonInsets.right;
      _textX = bx + bw + buttonInsets.left;
    }

    _button.setBounds(bx, insets.top + buttonInsets.top, bw, bh);
  }

  public boolean isFocusTraversable()
  {
    // Always traversable, so the keyboard can reach the choice. The list itself is made
    // non-traversable in getList.
    return true;
  }

  public Dimension getPreferredSize()
  {
    // Width follows the drop-down list's preferred width plus the selection insets and the button.
    // Height is the painter's preferred height, raised to fit the button plus its insets. The
    // 100x20 defaults apply only when there is no font. The result goes through
    // convertInnerToOuterSize to add the outer insets.
    ChoiceUI c = getChoiceUI();
    Painter p= c.getPainter(this);
    Dimension d = p.getPreferredSize(getPaintContext());
    int width = 100;
    int height = 20;
    Font font = getFont();
    Dimension size = _button.getPreferredSize();
    ImmInsets buttonInsets = c.getButtonInsets(this);

    if (font != null)
    {
      ImmInsets selectionInsets = c.getSelectionInsets(this);
      LWDataSourceList list = getList();
      // The list is measured with this choice's font and locale, so the width fits the items as
      // they will be shown.
      if (!font.equals(list.getFont()))
        list.setFont(font);

      list.setLocale(LocaleUtils.getDefaultableLocale(this));

      height = d.height;
      // Example: list width 80, selection insets 2 and 2, button inset left 1 and button width 16
      // give 2+80+2+1+16+1 = 102.
      width = selectionInsets.left + list.getPreferredSize().width
        + selectionInsets.right
        + buttonInsets.left + size.width + buttonInsets.left;
    }

    int buttonHeight = buttonInsets.top + size.height + buttonInsets.bottom;
    if (height < buttonHeight)
    {
      height = buttonHeight;
    }

    return convertInnerToOuterSize(width, height);
  }

  public Dimension getMinimumSize()
  {
    // Minimum equals preferred, so a layout will not shrink the choice below the width of its
    // widest item.
    return getPreferredSize();
  }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    // The button state depends on both the enabled flag and allowDropDown, so it is recomputed
    // here.
    updateButtonEnabled();
  }

  public void setTypeAheadDelay(long delay)
  {
    _typeAheadDelay = delay;
  }

  public  long getTypeAheadDelay()
  {
    // -1 marks an unset delay; in that case the shared static default applies, which is 750 ms
    // unless changed.
    if (_typeAheadDelay == -1)
      return getDefaultTypeAheadDelay();

    return _typeAheadDelay;
  }

  public static void setDefaultTypeAheadDelay(long delay)
  {
    // Affects every instance that has not set its own delay.
    _sDefaultTypeAheadDelay = delay;
  }

  public static long getDefaultTypeAheadDelay()
  {
    return _sDefaultTypeAheadDelay;
  }

  protected void setSelectedIndex(int selectedIndex)
  {
    // Stores the new index first, then reports the old and new index as an accessible
    // active-descendant change. An index of 0 or more is mirrored into the list, while -1 leaves
    // the list's own selection alone. There is no range check, no repaint and no ItemEvent;
    // callers such as select and the key handlers add those.
    int oldIndex = _selectedIndex;
    _selectedIndex = selectedIndex;
    _fireActiveEvent(oldIndex, selectedIndex);
    
    if (selectedIndex >= 0)
      getList().select(selectedIndex);
  }

  private void _fireActiveEvent(int oldIndex, int selectedIndex)
  {
    // Fires only when accessAccessibleContext returns a context. The old and new values are the
    // list's accessible children at those indexes, and -1 maps to null.
    AccessibleContext ac = accessAccessibleContext();
    if (ac != null)
    {
      ac.firePropertyChange("AccessibleActiveDescendant",
                            (oldIndex == -1) ? null : getList().getAccessibleContext().getAccessibleChild(oldIndex),
                            (selectedIndex == -1) ? null : getList().getAccessibleContext().getAccessibleChild(selectedIndex));
    }
  }

  protected PushButton createButton()
  {
    // A factory hook for subclasses. The default ChoiceButton takes its painters from this
    // choice's ChoiceUI.
    return new ChoiceButton(this);
  }

  protected PushButton getButton()
  {
    return _button;
  }

  protected Object getPaintData(Object key)
  {
    Object data = null;
    // A null or label key yields the selected item's text. No selection or an empty string falls
    // through to the superclass value.
    if (key == null || key == PaintContext.LABEL_KEY)
    {
      String data1 = getSelectedItem();
      if (data1 != null && data1.length() > 0)
        data = data1;
    }
    else if (key == PaintContext.IMAGESET_KEY)
    {
      // With a selection, the image set is returned as is, even when getImageSet gives null. With
      // no selection, the superclass supplies the value.
      int index = getSelectedIndex();
      if (index >= 0)
        return getImageSet(index);
    }

    if (data == null)
      data = super.getPaintData(key);

    return data;
  }

  /**
   * Paints the interior for the choice.
   */
  public void paintInterior(Graphics g)
  {
    // The painter gets the inner area minus the button's width. Example: inner width 116 and
    // button width 16 paint at x 0 with width 100 left to right, or at x 16 with width 100 right
    // to left.
    Dimension size = getInnerSize();
    int inset = _button.getSize().width;
    int x;
    
    if (getActualReadingDirection() == LocaleUtils.DIRECTION_LEFTTORIGHT)
      x = 0;
    else
      x = inset;
    
    Painter painter = getChoiceUI().getPainter(this);
    painter.paint(getPaintContext(),
                  g, x, 0, size.width - inset, size.height);
  }

  /**
   * Removes the drop-down list.
   */
  public void removeNotify()
  {
    // Closing first removes the window listener and mouse grab that were installed while the list
    // was showing.
    setDropDownVisible(false);
    super.removeNotify();
  }

  public Object getUIClassID()
  {
    return "ChoiceUI";
  }

  public Object getToolTipValue()
  {
    // No tooltip while the list is open; setDropDownVisible also tells the ToolTipManager to leave
    // this component when opening.
    if(isDropDownVisible())
      return null;
    else
      return super.getToolTipValue();
  }

  public void setColorScheme(ColorScheme scheme)
  {
    super.setColorScheme(scheme);
    // The list is not a child of this component, so the color scheme has to be pushed into its
    // tree explicitly.
    LookAndFeelUtils.setComponentTreeColorScheme(getList(), scheme);
  }

  protected int getRepaintFlags()
  {
    return super.getRepaintFlags()
      | 0x20 | 0x100
      | 0x4000 | 1
      | 0x800;
  }

  protected int getInvalidateFlags()
  {
    return super.getInvalidateFlags()
      | 0x100 | 0x4000;
  }

  protected ChoiceUI getChoiceUI()
  {
    return (ChoiceUI)getUI();
  }

  protected void updateUI(Class uiClassToLoad)
  {
    // Only load the UI when called for exactly this class.
    if(uiClassToLoad == (lwDataSourceChoiceClass == null ? (lwDataSourceChoiceClass = classForName("oracle.ewt.lwAWT.LWDataSourceChoice")) : lwDataSourceChoiceClass))
    {
      updateUI();
    }
  }

  protected void updateUI(LookAndFeel laf)
  {
    super.updateUI(laf);

    // Calling getList right after the look and feel changes builds the list under the new UI,
    // including after updateListUI has dropped the old one.
    getList();
  }

  protected void hideDropDown(boolean commitValue)
  {
    // With commitValue, the list's highlighted row becomes the selection, bracketed by a
    // DESELECTED event for the previous item and a SELECTED event for the new one. Nothing is
    // committed when the list has no highlighted row. The list then closes.
    if (!isDropDownVisible())
      return;

    if (commitValue)
    {
      int prev = getSelectedIndex();
      int cur = getList().getSelectedIndex();
      if (cur != -1)
      {
        fireItemEvent(getItem(prev), ItemEvent.DESELECTED);
        select(cur);
        fireItemEvent(getItem(cur), ItemEvent.SELECTED);
      }
    }

    setDropDownVisible(false);
  }

  protected void setDropDownVisible(boolean dropDownVisible)
  {
    boolean oldIsVisible = _isDropDownVisible;
    // Repeated calls with the same state return here, so adding and removing the window listener
    // and mouse grab stay paired.
    if (oldIsVisible == dropDownVisible)
      return;

    int selectedIndex;
    LWDataSourceList list = getList();

    if (dropDownVisible)
    {
      // Opening is refused when allowDropDown says no, that is, with fewer than two items; the
      // flag then stays false.
      if (!allowDropDown())
        return;

      // Makes assistive technology see the list as the child of this choice, matching
      // Access.getAccessibleChild.
      if (accessAccessibleContext() != null)
        list.getAccessibleContext().setAccessibleParent(this);
      
      // Dismisses any tooltip for this component before the list opens.
      ToolTipManager.getToolTipManager().leave(this);

      // processMouseReleased swallows any release within 400 ms of this time, so the release that
      // ends the opening click does not pick an item.
      _popMillis = System.currentTimeMillis();

      if (_moveCheck == null)
        _moveCheck = new MoveCheck(this);

      // The list is not in this component's tree, so font, reading direction and colors are copied
      // in each time it opens.
      list.setFont(getFont());
      list.setReadingDirection(getActualReadingDirection());
      list.setForeground(getForeground());
      list.setBackground(getBackground());
      selectedIndex = getSelectedIndex();
      if (selectedIndex != -1)
      {
        list.select(selectedIndex);
      }
      else
      {
        // With no choice selection, any stale highlight left in the list is cleared.
        selectedIndex = list.getSelectedIndex();
        if (selectedIndex != -1)
          list.deselect(selectedIndex);
      }

      int w = _button.getSize().width;
      // The UI decides placement and is given the button width. If it reports failure, no
      // listeners are installed.
      _isDropDownVisible = ((ChoiceUI)getUI()).showDropDown(this, getList(), w);

      if (_isDropDownVisible)
      {
        // Scrolls so the current item is in view when the list opens.
        if (selectedIndex != -1)
          list.makeVisible(selectedIndex);

        _mouseGrabProvider = TrackingUtils.getMouseGrabProvider(this);
        // Hide the drop-down when its window moves
        _checkWindow = WindowUtils.getWindow(getList());
        // Moving the list's window fires MoveCheck, which closes the drop-down.
        _checkWindow.addComponentListener(_moveCheck);

        if (_mouseGrabProvider != null)
        {
          // While the grab is active, KeeperUpper closes the drop-down on presses outside the
          // list.
          _popdownCanceller = new KeeperUpper(this, getList());
          _mouseGrabProvider.addMouseGrab(_popdownCanceller);
        }
      }
    }
    else
    {
      PopupUtils.hidePopup(list);
      // Reaching this branch needs _isDropDownVisible to be true, which only a successful show
      // sets, and that show also set _checkWindow.
      _checkWindow.removeComponentListener(_moveCheck);
      if (_mouseGrabProvider != null)
      {
        _mouseGrabProvider.removeMouseGrab(_popdownCanceller);
        _popdownCanceller = null;
        _mouseGrabProvider = null;
      }
      
      _isDropDownVisible = false;
      // Clears the drag state so a later release is not forwarded to the list.
      _dragging = false;
    }

    // update the button
    _button.repaint();
  } // end of setDropDownVisible()

  protected boolean allowDropDown()
  {
    // A single item leaves nothing to choose, so the drop-down and the button need at least two
    // items.
    return getItemCount() > 1;
  }

  protected void processEventImpl(AWTEvent e)
  {
    // ItemEvents built by fireItemEvent go to processItemEvent; every other event goes to the
    // superclass.
    if (e instanceof ItemEvent)
    {
      processItemEvent((ItemEvent)e);
    }
    else
    {
      super.processEventImpl(e);
    }
  }

  protected void processItemEvent(ItemEvent e)
  {
    if (_iListenerManager == null)
      return;
   
    // Each registered listener is called in turn on the calling thread, in the order the manager
    // enumerates them.
    Enumeration en = _iListenerManager.getListeners();
    if (en != null)
    {
      while (en.hasMoreElements())
      {
        ItemListener listener = (ItemListener)en.nextElement();
        listener.itemStateChanged(e);
      }
    }
  }

  protected void processFocusEvent(FocusEvent e)
  {
    super.processFocusEvent(e);
    // Losing focus closes the drop-down. Gaining it re-announces the selected item as the active
    // descendant, with null as the old value.
    if (!hasFocus())
      setDropDownVisible(false);
    else if (_selectedIndex != -1)
      _fireActiveEvent(-1, _selectedIndex);
  }

  protected void processMouseEvent(MouseEvent e)
  {
    super.processMouseEvent(e);
    // Consumed events, a disabled choice and buttons other than the left one are ignored.
    if (e.isConsumed() || !isEnabled())
      return;

    if (!InputEventUtils.isLeftMouseButton(e))
      return;

    switch(e.getID())
    {
      case MouseEvent.MOUSE_PRESSED:
        Dimension size = getSize();
        int x = e.getX();
        int y = e.getY();
        // Edges are inclusive, so a press at x equal to the width still counts as inside.
        if(x < 0 || x > size.width || y < 0 || y > size.height)
          break;

        requestFocus();

        // Presses on the body of the choice make the button show a push, as if the button itself
        // had been clicked.
        _button.simulatePush();

        toggleDropDown();
        e.consume();
        break;

      case MouseEvent.MOUSE_RELEASED:
        processMouseReleased(e);
        break;
    }
  }

  /**
   * Forwards mouse drags to the drop-down list.
   */
  protected void processMouseMotionEvent(MouseEvent e)
  {
    super.processMouseMotionEvent(e);
    if (e.isConsumed())
      return;

    switch(e.getID())
    {
      case MouseEvent.MOUSE_DRAGGED:
        // Drags only matter while the drop-down is open, which processMouseDrag checks first.
        if (isEnabled())
          processMouseDrag(e);
        break;
    }
  } // end of processMouseMotionEvent()

  /**
   * Processes a key typed, pressed or released.
   */
  protected void processKeyEvent(KeyEvent e)
  {
    super.processKeyEvent(e);
    if (e.isConsumed())
      return;

    // Keys are ignored when the choice is disabled or empty, so the handlers can assume at least
    // one item.
    if (isEnabled() && (getItemCount() != 0))
    {
      switch(e.getID())
      {
        case KeyEvent.KEY_TYPED:
          _keyTyped(e);
          break;
          
        case KeyEvent.KEY_PRESSED:
          _keyPressed(e);
          break;
          
       case KeyEvent.KEY_RELEASED:
          _keyReleased(e);
          break;
      }
    }
  }

  /**
   * Returns the parameter string representing the state of this
   * choice component.
   * @return String parameter string
   */
  protected String paramString()
  {
    return super.paramString() + ",current=" + getSelectedItem();
  }

  protected void updateListUI()
  {
    // Dropping the reference makes the next getList build a fresh list from the current UI.
    _list = null;  // Will be re-created by getList();
  }

  protected int getPaintState()
  {
    int state = super.getPaintState();
    // Sets bit 2 while the list is open; ChoiceButton.getPaintState sets the same bit from the
    // same condition.
    if (isDropDownVisible())
      state |= 2;
    return state;
  }

  protected void toggleDropDown()
  {
    setDropDownVisible(!isDropDownVisible());
  }

  protected void updateButtonEnabled()
  {
    // Called after any change to the enabled flag or the item count.
    _button.setEnabled(isEnabled() && allowDropDown());
  }

  protected void fireItemEvent(String item, int state)
  {
    // Dispatched through processEvent rather than queued, so the item listeners run before this
    // returns. ITEM_FIRST is the same id as ITEM_STATE_CHANGED.
    processEvent(new ItemEvent(this, ItemEvent.ITEM_FIRST, item, state));
  }

  protected boolean isDropDownVisible()
  {
    return _isDropDownVisible;
  }

  void processMouseDrag(MouseEvent e)
  {
    if(!isDropDownVisible())
      return;

    LWDataSourceList list = getList();
    // Converts the point from the source component, the choice or its button, into list
    // coordinates through screen locations. Example: source at screen (100,200), list at (100,224)
    // and event at (10,30) give list point (10,6), which is inside the list.
    Point p = ((Component)e.getSource()).getLocationOnScreen();
    Point p1 = list.getLocationOnScreen();
    int x = e.getX() + p.x - p1.x;
    int y = e.getY() + p.y - p1.y;

    // Until a drag has entered the list, motion outside it is ignored.
    // Otherwise, we pass the motion event to the list.
    Dimension size = list.getSize();

    // Once a drag has entered the list, _dragging stays set, so later motion outside the list is
    // still forwarded.
    if(_dragging || x >= 0 && x <= size.width
       && y >= 0 && y <= size.height)
    {
      Point p2 = list.getContent().getLocationOnScreen();
      // ListListener is registered on the list content, so the point is made relative to the
      // content before mouseMoved highlights the row under it.
      e.translatePoint(p.x - p2.x, p.y - p2.y);
      _listListener.mouseMoved(e);
      _dragging = true;
      e.consume();
    }
  } // end of processMouseDrag()

  void processMouseReleased(MouseEvent e)
  {
    // A release within 400 ms of opening is the end of the opening click: it is consumed and
    // commits nothing.
    if((System.currentTimeMillis() - _popMillis) < 400)
    {
      e.consume();
      return;
    }

    if(_dragging)
    {
      Point p = getLocationOnScreen();
      Point p1 = getList().getLocationOnScreen();

      // After a drag, the release is moved into list coordinates and given to
      // ListListener.mouseReleased, which commits the row under the pointer and closes the list.
      e.translatePoint(p.x - p1.x, p.y - p1.y);
      _listListener.mouseReleased(e);
      e.consume();
    }

    _dragging = false;
  }

  LWDataSourceList getList()
  {
    if (_list == null)
    {
      ChoiceUI ui = getChoiceUI();
      // _listen is taken off the source while the UI builds the list and put back afterward, so it
      // is registered after whatever the list adds during creation.
      if (_items != null)
        _items.removeDataSourceListener(_listen);
      LWDataSourceList list = ui.createList(this, _items);
      if (_items != null)
        _items.addDataSourceListener(_listen);

      list.setFocusTraversable(false);

      _listListener = new ListListener(this);
      // Hover and release events on the list content go to ListListener, which highlights and
      // commits rows.
      list.getContent().addMouseMotionListener(_listListener);
      list.getContent().addMouseListener(_listListener);

      _list = list;
    }
    return _list;
  }

  private void _keyPressed(KeyEvent e)
  {
    // pos -1 means "no change". The starting position is the choice's selection when closed and
    // the list highlight when open.
    int code = e.getKeyCode();
    int max = getItemCount() - 1;
    int rows = getList().getRows();
    int pos = -1;
    int position;

    if(!isDropDownVisible())
      position = getSelectedIndex();
    else
      position = getList().getSelectedIndex();
    
    // Records the key's character so _keyTyped only acts on a KEY_TYPED event whose character
    // matches the last press; _keyReleased resets it.
    _keyChar = e.getKeyChar();
    
    switch(code)
    {
      case KeyEvent.VK_PAGE_UP:
        if (position == 0)
          break;
        
        // Example: with 5 rows visible, position 3 gives max(3-5, 0) = 0. At position 0 nothing
        // moves.
        pos = position - rows;
        if (pos < 0)
          pos = 0;
        break;

      case KeyEvent.VK_PAGE_DOWN:
        if (position == max)
          break;
        
        // Example: with max 10 and 5 rows, position 8 gives 13, which is clamped to 10.
        pos = position + rows;
        if (pos > max)
          pos = max;
        break;

      case KeyEvent.VK_HOME:
        if (position != 0)
          pos = 0;
        break;

      case KeyEvent.VK_END:
        if (position != max)
          pos = max;
        break;

      case KeyEvent.VK_UP:
        // Alt+Up toggles the drop-down; otherwise it acts like Left
        if(e.isAltDown())
        {
          toggleDropDown();

          // pos keeps the current position, so the code below applies the same item again after
          // the toggle.
          pos = position;
          break;
        }

        // intended fall through

      case KeyEvent.VK_LEFT:
        // With no selection, Left or Up picks the first item; at item 0 nothing changes.
        if(position == -1)
        {
          pos = 0;
        }
        else if(position > 0)
        {
          pos = position - 1;
        }
        break;

      case KeyEvent.VK_DOWN:
        // Alt+Down toggles the drop-down; otherwise it acts like Right
        if(e.isAltDown())
        {
          toggleDropDown();

          pos = position;
          break;
        }

        // intended fall through

      case KeyEvent.VK_RIGHT:
        // With no selection, Right or Down picks the first item; at the last item nothing changes.
        if(position == -1)
        {
          pos = 0;
        }
        else if(position < getItemCount() - 1)
        {
          pos = position + 1;
        }
        break;

      case KeyEvent.VK_ENTER:
        if(isDropDownVisible())
        {
          // Reads the highlight before closing. Because the list is then hidden, the block below
          // commits it. Example: selection 2 and highlight 5 fire DESELECTED for item 2, select 5,
          // then fire SELECTED for item 5.
          pos = getList().getSelectedIndex();
          setDropDownVisible(false);
          repaint();
        }
        break;

      case KeyEvent.VK_ESCAPE:
        if(isDropDownVisible())
        {
          // Closes without committing and announces the active descendant moving from the
          // highlighted row back to the committed selection.
          setDropDownVisible(false);
          _fireActiveEvent(position, getSelectedIndex());    
          repaint();
        }
        break;
    }

    if(pos != -1)
    {
      // When closed, the selection itself moves and fires item events. When open, only the list
      // highlight and the accessible active descendant move, and Enter or a mouse release commits
      // later.
      if(!isDropDownVisible())
      {
        fireItemEvent(getItem(position), ItemEvent.DESELECTED);

        // just update selection
        select(pos);

        fireItemEvent(getItem(pos), ItemEvent.SELECTED);
      }
      else
      {
        getList().select(pos);
        _fireActiveEvent(position, pos);
      }

      e.consume();
    }
  }

  private void _keyTyped(KeyEvent e)
  {
    // Ignores typed characters that do not match the last key press.
    if (_keyChar != e.getKeyChar())
      return;
    
    // A pause longer than the type-ahead delay starts a fresh prefix; quicker keystrokes extend
    // it.
    if(_checkTime(getTypeAheadDelay()))
      _buffer = null;
    
    StringBuffer buffer = _getBuffer();
    buffer.append(e.getKeyChar());
    
    int position = getSelectedIndex();
    // if we are only selecting on 1 char, start at next item
    int pos =
      _findItem(buffer.length() == 1 ? position + 1
                : position, buffer.toString());
    
    // Example: items Apple, Avocado, Banana with Avocado selected. A quick second "a" makes "aa",
    // which matches nothing. Both characters are equal, so the buffer is cut to "a" and the search
    // from index 2 wraps round to Apple.
    if(pos == -1 && buffer.length() == 2
       && buffer.charAt(0) == buffer.charAt(1))
    {
      buffer.setLength(1);
      pos = _findItem(position+1, buffer.toString());
    }

    if(pos != -1 && pos != position)
    {
      fireItemEvent(getItem(position), ItemEvent.DESELECTED);

      select(pos);
      // The open list's highlight is moved along with the committed selection.
      if (_isDropDownVisible)
        getList().select(pos);
      fireItemEvent(getItem(pos), ItemEvent.SELECTED);
    }

    // Stored after each accepted key, so the delay is measured between consecutive keystrokes
    // rather than from the first one.
    _storeTime();
  }

  private void _keyReleased(KeyEvent e)
  {
    _keyChar = StringUtils.CHAR_UNDEFINED;
  }
  
  private void _storeTime()
  {
    _currentTime = System.currentTimeMillis();
  }
  
  private boolean _checkTime(long check)
  {
    long currentTime = System.currentTimeMillis();
    // True when more than check milliseconds have passed since _storeTime. _currentTime starts at
    // 0, so the first keystroke starts with a fresh buffer.
    return currentTime - _currentTime > check;
  }
  
  private StringBuffer _getBuffer()
  {
    if(_buffer == null)
    {
      _buffer = new StringBuffer();
    }
    return _buffer;
  }
  
  private int _findItem(int start, String item)
  {
    String data;
    
    int size = getItemCount();
    
    if(start == -1)
    {
      start = 0;
    }
    
    Locale locale = getLocale();
    // Both sides are upper-cased with the component's locale, so matching is a case-insensitive
    // prefix test.
    item = item.toUpperCase(locale);
    
    // Searches from start to the end, then wraps from 0. Example: with size 5 and start 3, the
    // order is 3, 4, 0, 1, 2. A start equal to the size, after the last item, skips the first loop
    // and scans everything in the second.
    for(int i=start; i<size; i++)
    {
      data = getItem(i).toUpperCase(locale);
      if(data.startsWith(item))
      {
        return i;
      }
    }
    
    for(int i=0; i<start; i++)
    {
      data = getItem(i).toUpperCase(locale);
      if(data.startsWith(item))
      {
        return i;
      }
    }
    return -1;
  }
  
  protected int indexOf(String item)
  {
    int size = getItemCount();
    // Duplicates resolve to the lowest index; no match returns -1.
    for(int i=0; i<size; i++)
    {
      final String objectDataAsString = _items.getData(i).toString();
      if(objectDataAsString.equals(item))
      {
        return i;
      }
    }    
    return -1;
  }

  ///////////////////////////////////
  // Accessibility
  ///////////////////////////////////

  /** Create a new AccessibleContext for this object.
   *
   * @return An AccessibleContext that serves as the AccessibleContext of this choice.
   */
  protected AccessibleContext createAccessibleContext()
  {
    return new Access(this);
  }

  /**
   * Returns the editable component of this choice; this choice has none.
   */
  protected Component getEditComponent()
  {
    return null;
  }

  // static to avoid inner class problem
  private static class ChoiceButton extends PushButton
  {
    /**
     * Class for this exact button type, loaded on first use and compared in updateUI(Class).
     */
    static Class choiceButtonClass;
    
    public ChoiceButton(LWDataSourceChoice choice)
    {
      _choice = choice;
      updateUI(choiceButtonClass == null ? (choiceButtonClass = classForName("oracle.ewt.lwAWT.LWDataSourceChoice$ChoiceButton")) : choiceButtonClass);
    }

    protected void updateUI(Class targetUI)
    {
      // Only load the UI when called for exactly this class.
      if(targetUI == (choiceButtonClass == null ? (choiceButtonClass = classForName("oracle.ewt.lwAWT.LWDataSourceChoice$ChoiceButton")) : choiceButtonClass))
      {
        updateUI();
      }
    }

    protected void updateUI(LookAndFeel laf)
    {
      super.updateUI(laf);
      // The background is read again from the UI defaults each time the look and feel changes.
      setBackground(getUIDefaults().getColor("ChoiceButton.background"));
    }
    
    protected int getPaintState()
    {
      // Clears bit 2 of the button's own state and sets it from the choice's drop-down visibility
      // instead.
      int state = super.getPaintState() & ~2;
      if (_choice.isDropDownVisible())
        state |= 2;
      return state;
    }
    
    public BorderPainter getBorderPainter()
    {
      // Both painters come from the choice's ChoiceUI, keyed on the choice. Before the choice has
      // a UI, both return null.
      ChoiceUI c = (ChoiceUI)_choice.getUI();
      if(c == null)
        return null;
      else
        return c.getButtonBorderPainter(_choice);
    }
    
    public Painter getPainter()
    {
      ChoiceUI c = (ChoiceUI)_choice.getUI();
      if(c == null)
        return null;
      else
        return c.getButtonPainter(_choice);
    }
    
    static Class classForName(String className)
    {
      try
      {
        // A missing class becomes a NoClassDefFoundError, an Error, so callers need no checked
        // exception handling.
        return java.lang.Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }

    private final LWDataSourceChoice _choice;
  }

  private class Listen extends OneDDataSourceAdapter
  {
    public void itemsAdded(OneDDataSourceEvent e)
    {
      // An insertion at or before the selection shifts it by the inserted count; for example,
      // selection 4 with 2 items inserted at 1 becomes 6. With no selection, the first item is
      // selected. An insertion after the selection leaves it alone.
      int pos = getSelectedIndex();
      if(pos >= e.getStartIndex())
      {
        setSelectedIndex((pos + e.getItemCount()));
      }
      else if(pos < 0)
      {
        select(0);
      }
      updateButtonEnabled();
    }

    public void itemsRemoved(OneDDataSourceEvent e)
    {
      int pos = getSelectedIndex();
      int start = e.getStartIndex();
      int count = e.getItemCount();
      // A removal wholly before the selection shifts it down; for example, selection 7 with 3
      // items removed from index 2 becomes 4. A removal that covers the selection resets it to 0,
      // or to -1 if the source is now empty. A removal after it leaves it alone.
      if(pos >= start)
      {
        if(pos >= start + count)
        {
          setSelectedIndex((pos - count));
        }
        else
        {
          setSelectedIndex(getItemCount() > 0 ? 0 : -1);
          repaint();
        }
      }
      updateButtonEnabled();
    }
  }

  static final class KeeperUpper extends MouseAdapter
  {
    public KeeperUpper(LWDataSourceChoice choice, Component parentComponent)
    {
      _choice = choice;
      _parent = parentComponent;
    }

    public void mousePressed(MouseEvent event)
    {
      if (event.isConsumed())
        return;

      // Walks up the parent chain from the press target; reaching the list means the press was
      // inside it, and the list stays open.
      Component targetComponent = (Component)event.getSource();
      while (targetComponent != null)
      {
        if (targetComponent == _parent)
          return;
        targetComponent = targetComponent.getParent();
      }

      // A press on the choice's own button is consumed before the list closes.
      if (event.getComponent() == _choice.getButton())
        event.consume();
      _choice.setDropDownVisible(false);
    }

    private final LWDataSourceChoice _choice;
    private Component _parent;
  }

  static private class MoveCheck extends ComponentAdapter
  {
    private MoveCheck(LWDataSourceChoice choice)
    {
      _choice = choice;
    }

    public void componentMoved(ComponentEvent e)
    {
      // Any move of the watched window, the list's window, closes the drop-down.
      _choice.setDropDownVisible(false);
    }

    private final LWDataSourceChoice _choice;

  }

  static private class ListListener extends MouseAdapter implements  MouseMotionListener
  {
    private ListListener(LWDataSourceChoice choice)
    {
      _choice = choice;
    }

    public void mouseDragged(MouseEvent e)
    {
      // handled by mouse event
    }

    public void mouseMoved(MouseEvent e)
    {
      LWDataSourceList list = _choice.getList();
      // getItemAt maps y to a row. For -1, outside the rows, the highlight is unchanged and the
      // event stays unconsumed.
      int index = list.getItemAt(e.getY());
      if (index != -1)
      {
        list.select(index);
        e.consume();
      }
    }

    public void mouseReleased(MouseEvent e)
    {
      // Every release is consumed, but only a left-button release over a row commits and closes.
      e.consume();

      if (!InputEventUtils.isLeftMouseButton(e))
        return;

      int index = _choice.getList().getItemAt(e.getY());
      if (index == -1)
        return;

      int prev = _choice.getSelectedIndex();
      _choice.fireItemEvent(_choice.getItem(prev), ItemEvent.DESELECTED);
      _choice.select(index);
      _choice.fireItemEvent(_choice.getItem(index), ItemEvent.SELECTED);
      _choice.repaint();
      // setDropDownVisible rather than hideDropDown is used here, so the selection committed just
      // above is not committed a second time.
      _choice.setDropDownVisible(false);
    }

    private final LWDataSourceChoice _choice;
  }

  private class ButtonListen extends MouseAdapter implements MouseMotionListener
  {
    public void mouseMoved(MouseEvent e)
    {
    }

    public void mouseDragged(MouseEvent e)
    {
      processMouseDrag(e);
    }

    public void mousePressed(MouseEvent e)
    {
      // A left press inside the button toggles the drop-down. Focus is then requested for the
      // choice, because the button itself cannot take focus.
      if (!isEnabled())
        return;

      if (!InputEventUtils.isLeftMouseButton(e))
        return;

      Dimension size = ((Component)e.getSource()).getSize();
      int x = e.getX();
      int y = e.getY();
      if(x < 0 || x > size.width || y < 0 || y > size.height)
        return;

      e.consume();

      toggleDropDown();
      requestFocus();
    }

    public void mouseReleased(MouseEvent e)
    {
      // Shares the choice's release handling, so a release on the button within 400 ms of opening
      // is swallowed too.
      processMouseReleased(e);
    }
  }

  /**
   * Accessibility support: a combo box named by its selected item, whose child is the drop-down
   * list and whose action shows or hides that list.
   */
  private static class Access extends AccessibleLWComponent
    implements AccessibleAction
  {
    public Access(LWDataSourceChoice choice)
    {
      super(choice);
      _choice = choice;
    }

    public String getAccessibleName()
    {
      String name = super.getAccessibleName();
      // Falls back to the selected item's text, which is null when nothing is selected.
      return (name != null) ? name : _choice.getSelectedItem();
    }

    public AccessibleRole getAccessibleRole()
    {
      return AccessibleRole.COMBO_BOX;
    }

    public AccessibleStateSet getAccessibleStateSet()
    {
      AccessibleStateSet states = super.getAccessibleStateSet();
      states.add(AccessibleState.EXPANDABLE);
      // Always expandable; expanded or collapsed follows the drop-down's visibility.
      states.add(_choice.isDropDownVisible() ? AccessibleState.EXPANDED
                                             : AccessibleState.COLLAPSED);
      return states;
    }

    public int getAccessibleChildrenCount()
    {
      return 1;
    }

    public Accessible getAccessibleChild(int i)
    {
      // The list is the only child, obtained through getList.
      return (i == 0) ? _choice.getList() : null;
    }

    public AccessibleAction getAccessibleAction()
    {
      return this;
    }

    public int getAccessibleActionCount()
    {
      return 1;
    }

    public String getAccessibleActionDescription(int i)
    {
      return (i == 0) ? AccessibleAction.TOGGLE_POPUP : null;
    }

    public boolean doAccessibleAction(int i)
    {
      if (i != 0)
        return false;
      // toggleDropDown still refuses to open with fewer than two items, yet the action reports
      // true.
      _choice.toggleDropDown();
      return true;
    }

    private final LWDataSourceChoice _choice;
  }

  static final String _RESOURCE_BUNDLE = "oracle.ewt.access.resource.AccessibilityBundle";
  private static final long _VISIBLE_MILLIS = 400;
  /**
   * Shared default type-ahead delay in ms, used by instances whose own delay is -1.
   */
  private static long _sDefaultTypeAheadDelay = 750;
  
  /**
   * -1 means "use the static default".
   */
  private long _typeAheadDelay = -1;
  /**
   * Type-ahead prefix; set to null after a pause and rebuilt by _getBuffer.
   */
  private StringBuffer _buffer;
  /**
   * Time of the last accepted typed key, in ms.
   */
  private long _currentTime;
  /**
   * Character of the last KEY_PRESSED; reset to CHAR_UNDEFINED on release.
   */
  private char _keyChar;

  // Time the drop-down was last shown.
  private long _popMillis;

  /**
   * -1 means nothing is selected, which is the starting state.
   */
  private int _selectedIndex = -1;
  /**
   * Set once a drag reaches the list; cleared on release and when the list closes.
   */
  private boolean _dragging;
  private boolean _isDropDownVisible;

  // Drop-down list of items, created lazily by getList()
  private LWDataSourceList _list;
  /**
   * Mouse-grab listener and its provider, set while the list is shown with a grab and cleared on
   * close.
   */
  private KeeperUpper _popdownCanceller;
  private MouseGrabProvider _mouseGrabProvider;
  /**
   * The list's window, watched by _moveCheck for moves while open.
   */
  private Window _checkWindow;
  private MoveCheck _moveCheck;

  private PushButton _button;
  /**
   * Leading x of the text area computed by doLayout; 0 left to right.
   */
  private int _textX;
  
  private OneDDataSource _items;
  /**
   * Listen instance registered on the current source.
   */
  private OneDDataSourceListener _listen;
  /**
   * Created together with each list in getList.
   */
  private ListListener _listListener;
  private ListenerManager _iListenerManager;
  
  /**
   * Class for LWDataSourceChoice, loaded on first use by the constructor and updateUI(Class).
   */
  static Class lwDataSourceChoiceClass;
  
  static Class classForName(String className)
  {
    try
    {
      // Same conversion as ChoiceButton.classForName: a missing class becomes a
      // NoClassDefFoundError.
      return java.lang.Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }  
}
