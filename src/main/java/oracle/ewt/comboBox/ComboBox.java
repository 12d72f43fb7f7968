package oracle.ewt.comboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

import oracle.bali.share.sort.Sort;
import oracle.bali.share.sort.StringComparator;
import oracle.ewt.access.AccessibleContextProxy;
import oracle.ewt.lwAWT.LWChoice;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.plaf.ComboBoxUI;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.LocaleUtils;

/**
 * ComboBox is a component which provides a drop-down list of choices. Like
 * the LWChoice, it provides a single selection and applications should listen
 * for the ItemEvent to detect when the current selection changes. It also
 * fires events when the text is changed (much like lwText).
 */
public class ComboBox extends LWChoice {

    /** Identifies that the combobox is currently showing the user text */
    public static final int USER_TEXT = -1;

    //
    // Fields
    //
    private int            _selectedIndex; // selected item index
    private boolean        _dirty;         // true if user text has changed
    private boolean        _isEditable;    // true if editable
    private boolean        _isEditing;     // if editable and field popped up
    private LWTextField    _editor;        // editor, if _isEditable
    private String         _userText;      // current user text
    private String         _lastSelection ="";
    static Class comboBoxClass;
    
    //
    // Constructors
    //

    /**
     * Creates an editable ComboBox
     */
    public ComboBox() {
        this(true);
    }

    /**
     * Creates a ComboBox
     *
     * @param editable true if the user can enter custom text
     */
    public ComboBox(boolean editable) {
        _isEditable = editable;

        _dirty = false;

        // Set UI
        // ------------------------------------------------------
        updateUI(comboBoxClass==null ? 
          (comboBoxClass=classForName("oracle.ewt.comboBox.ComboBox")) : comboBoxClass);
        
        // Set after updateUI, so the combo box starts with no item selected.
        _selectedIndex = -1;

        // I'm going to do my own layout
        // ------------------------------------------------------
        super.setLayout(null);

    }

    //
    // Property access methods
    //

    /**
     * Gets the item at the given index.
     *
     * @param    index    index to get
     */
    public String getItem(int index) {
        // USER_TEXT (-1) reads the typed text, refreshed from the editor when dirty.
        if (index == USER_TEXT) {
            return _getUserText();
        }
        return super.getItem(index);
    }

    /**
     * Removes the item from the given index.
     *
     * @param    index    index to delete
     */
    public void remove(int index) {
        String text = getSelectedItem();
        super.remove(index);
        // Inserting or removing can shift the selected position. User text keeps -1, so the index
        // is refreshed only when a list item was selected.
        if(_selectedIndex != -1) {
          _selectedIndex = super.getSelectedIndex();
        }
        if (isEditing()) {
            String newText = getSelectedItem();
            // The editor text is rewritten only when the selected item differs from what it was
            // before the change.
            if (text != newText) {
                _setText(newText);
            }
        }
    }

    /**
     * Inserts the given string at the specified position.
     *
     * @param    item    the item to insert
     *
     * @param    index    index to insert
     */
    public void insert(String item, int index) {
        String text = getSelectedItem();
        super.insert(item, index);
        if(_selectedIndex != -1) {
          _selectedIndex = super.getSelectedIndex();
        }
        
        if (isEditing()) {
            String newText = getSelectedItem();
            if (text != newText) {
                _setText(newText);
            }
        }
    }

    /**
     * Removes all the Items from the ComboBox.
     */
    public synchronized void removeAll() {
        super.removeAll();
        _selectedIndex = -1;
        _setText("");
    }

    /**
     * Gets the current selection.
     *
     * @return    the current selection's item
     */
    public synchronized String getSelectedItem() {
        int selectedIndex = getSelectedIndex();

        if (selectedIndex == -1) {
            // With no item selected this is the user text. That is null if no user text has ever
            // been set or read.
            return _userText;
        } else {
            return getItem(selectedIndex);
        }
    }

    /**
     * Returns the index of the currently selected item.  If nothing is 
     * selected, -1 is returned.
     *
     * @return    the index of the current selection
     */
    public int getSelectedIndex() {
          
        // While dirty, every call reads the editor text again and matches it against the items.
        // Typing text equal to an item therefore yields that item's index, and other text yields
        // -1. _dirty is not cleared here, so this keeps happening until _setDirty(false).
        if (_dirty) {
            _updateUserText();
        }
        
        return _selectedIndex;
    }

    /**
     * Selects the given item.
     *
     * @param    item to select
     */
    public void select(String item) {
        // Look for this item in the list, select that if possible,
        // otherwise set it as user text.
        int index = _getItemIndex(item);
        if (index == -1) {
            _setUserText(item);
            // Text set by code is not user edits, so the dirty flag is cleared again.
            _setDirty(false);
        } else {
            select(index);
        }
    }

   /**
    * Selects an entry by index.  If the item is not in the list, nothing
    * happens.
    */
    public void select(int index) {
        super.select(index);
        
        // The index is stored directly, not read back from the superclass. Selecting also clears
        // dirty and records the item as _lastSelection.
        _selectedIndex = index;

        String text = getItem(index);
        _setText(text);
        _setDirty(false);
        _lastSelection = text;
    }

    /**
     * Add a TextListener
     * @param listener the listener to add 
     */
    public void addTextListener(TextListener listener) {
        getLWTextField().addTextListener(listener);
    }

    /**
     * Remove a TextListener
     * @param listener the listener to remove 
     */
    public void removeTextListener(TextListener listener) {
        getLWTextField().removeTextListener(listener);
    }

    /**
     * Adds the specified key listener to receive key events from
     * this component.
     * @param l the key listener.
     */
    public void addKeyListener(KeyListener l) {
        // Add the key listener to the combo box.
        super.addKeyListener(l);

        // Propogate the key events to the text field.
        // This allows the combo box to simulate that it is receiving
        // the keyboard events, even though focus is in the text field.
        getLWTextField().addKeyListener(l);
    }
    
    /**
     * Removes the specified key listener so that it no longer
     * receives key events from this component.
     *
     * @param l the key listener.
     */
    public void removeKeyListener(KeyListener l) {
        // Remove the key listener from the combo box.
        super.removeKeyListener(l);

        // Stop propogating events to the text field.
        getLWTextField().removeKeyListener(l);
    }
    
    /**
     * Returns the current state of editable
     *
     * @return true if the user can enter custom text
     */
    public boolean isEditable() {
        return _isEditable;
    }

    /**
     * Sets whether the user can enter custom text.
     *
     * @param editable true if custom text should be allowed
     */
    public void setEditable(boolean editable) {
        if(_isEditable != editable) {
            setDropDownVisible(false);

            // Must be assigned before _stopEdit() below, which relies on isEditable() already
            // being false when it moves focus.
            _isEditable = editable;

            if (editable) {
                getLWTextField().setVisible(true);
            }

            // Either start or stop editing
            if (!editable && isEditing()) {
                _stopEdit();

                // A non-editable combo box cannot show user text. If nothing in the list matches
                // and there are items, the first one is selected.
                if (getSelectedIndex() == -1 && getItemCount() > 0) {
                    select(0);
                }
            }
            else if (editable && !isEditing()) {
                _startEdit();
            }

            // Now stop my descendants from painting as well
            if (! editable) {
                getLWTextField().setVisible(false);
            }

            // The UI is reinstalled because painting and layout differ between the editable and
            // non-editable modes.
            getComboBoxUI().installUI(this);
            
            updateListUI();

            // Reapplying the enabled state brings the editor's state in line with the combo box.
            setEnabled(isEnabled());
            validate();
            repaint();
        }
    }

    /**
     * Returns true if the editor is visible
     *
     * @return true if in edit mode
     */
    public boolean isEditing() {
        return _isEditing;
    }

    /**
     * Gets the items of this combobox.
     *
     * @return    the array of items
     */
    public String[] getItems() {
        int count  = getItemCount();
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            items[i] = getItem(i);
        }
        return items;
    }

    /**
     * Sets the items for this combobox (removes all other items).
     *
     * @param    items    array of items to set
     */
    public synchronized void setItems(String[] items) {

        // removeAll() also clears the editor text and resets the index to -1.
        removeAll();

        if (items != null) {
            for (String item : items) {
                add(item);
            }
        }
        if (isEditing()) {
            // While editing, the combo box is left showing empty user text with no item selected.
            _setUserText("");
        }
    }
    
    /**
     * Can be used to access the LWTextField used if the combo box is editable.
     *
     * Returns null if there is no ComboBoxUI to create it.
     *
     */
    public LWTextField getLWTextField() {
        if (_editor == null) {
            _editor = createLWTextField();
        }
        return _editor;
    }

    //
    // Implementation of Basic API
    //

    /**
     * Sorts the items using the given string comparator.  Current selection
     * and selected index are updated.
     *
     * @param    comparator the comparator to use
     */
    public synchronized void sort(StringComparator comparator) {
      String items[] = getItems();
      // The selection is captured before setItems() clears it. select() afterwards finds it at its
      // new position or restores it as user text.
      String currentSel = getSelectedItem();

      Sort.qSort(items, items.length, comparator);

      // re-set items
      // -----------------------------------------------------
      setItems(items);

      // this will restore the current selection
      // -----------------------------------------------------
      if (currentSel != null) {
          select(currentSel);
      }
    }

    /**
     * Request the focus.  When editable, the focus goes to the editor.
     */
    public void requestFocus() {
        if (isEditable()) {
            if (!isEditing()) {
                _startEdit();
            }
            getLWTextField().requestFocus();
        }
        else {
            super.requestFocus();
        }
    }

    /**
     * @return true if this LWComponent is focus traversable.  Editable
     *  ComboBoxes are not focus traversable, although they may have focus
     *  in their editor field.
     */
    public boolean isFocusTraversable() {
        // An editable ComboBox is never focus traversable, but if
        // it has focus, it will pass it on to its editor.
        return !isEditable();
    }

    /**
     * Sets this ComboBox's enabled state.
     */
    public void setEnabled(boolean enabled) {
        // Apply the same state to the editor.
        super.setEnabled(enabled);
        getLWTextField().setEnabled(enabled);
    }

    /**
     * Sets the background color for this LWComponent.
     * @param background the background color.
     */
    public void setBackground(Color background) {
        super.setBackground(background);

        LWComponent c = getLWTextField();
        // getLWTextField() returns null when there is no ComboBoxUI.
        if (c != null) {
            c.setBackground(background);
        }
    }

    /**
     * Sets the foreground color for this LWComponent.
     * @param foreground the foreground color.
     */
    public void setForeground(Color foreground) {
        super.setForeground(foreground);

        LWComponent c = getLWTextField();
        if (c != null) {
            c.setForeground(foreground);
        }
    }


    //
    // Overrides of Component utility API
    //

    /**
     * Returns the String dentifying the UI class.
     * @return the String identifying the UI class.
     */
    public Object getUIClassID() {
        return "ComboBoxUI";
    }

    /**
     * Returns the ComboBoxUI instance that is responsible for drawing
     * and other functionality of ComboBoxeses
     * @return the current {@link ComboBoxUI} instance
     */
    protected final ComboBoxUI getComboBoxUI() {
        return (ComboBoxUI)getUI();
    }

    /**
     * Does the layout.
     */
    public void doLayout() {
        super.doLayout();

        if (isEditable()) {
            // Component 0 is taken to be the drop-down button, as in getPaintData.
            Dimension sizeDropPop = getComponent(0).getSize();
            Dimension size        = getSize();

            Component editor = getLWTextField();
            // The editor is created lazily and added to this container the first time layout runs
            // while editable.
            if (editor.getParent()!= this) {
                add(editor);
            }

            PaintContext ctx = getPaintContext();
            ImmInsets insets = getBorderPainter().getInsets(ctx);

            // The button takes a fixed width from the right or left edge. With width 120, a button
            // 20 wide and insets of 2 on each side, the text area is 100 and the editor 96 wide.
            int textWidth = size.width - sizeDropPop.width;
            // reading direction 1: editor on the left, button on the right
            if(getActualReadingDirection() == LocaleUtils.DIRECTION_LEFTTORIGHT) {
              editor.setBounds(insets.left, insets.top,
                               textWidth - insets.left - insets.right,
                               size.height - insets.top - insets.bottom);
            } else {
              // In the other reading direction the button sits on the left, so the editor is
              // shifted right by the button's width.
              editor.setBounds(insets.left + sizeDropPop.width, insets.top,
                               textWidth - insets.left - insets.right,
                               size.height - insets.top - insets.bottom);
            }
             
            // Editing starts at layout time, so an editable combo box shows its field once laid
            // out.
            if (!isEditing()) {
                _startEdit();
            }
        }
    }

    /**
     * Updates the UI.
     *
     * This method is called to ensure that this component is using
     * the appropriate UI (drop down editor).  This is called during construction, and when the
     * UI gets updated.
     */
    protected void updateUI(Class clazz) {
        // updateUI() runs only when the given class is exactly ComboBox. Any other class is
        // ignored.
        if (clazz == (comboBoxClass==null ? 
          (comboBoxClass=classForName("oracle.ewt.comboBox.ComboBox")) :
          comboBoxClass)) {
            updateUI();
        }
    }

    //
    // Protected methods
    //

    /**
     * 
     * Can the drop down be shown?
     * <p>We allow the dropdown if there are more than one
     * item in the list. If there is only one item, we allow
     * the drop down if the user text is not contained in the list. This
     * allows the pop down to produce the item that matches what the
     * user typed.
     * @return true if the drop down is allowed. If false, the ComboBox
     * will just use the text field as a resource for showing what is
     * contained in the combo box.
     */
    protected boolean allowDropDown() {
        if (isEditable() == false) {
            return super.allowDropDown();
        }
        int count = getItemCount();
        // When editable, the list opens if it has two or more items, or one item that the current
        // text does not match. A single matching item gives nothing new to pick.
        return (count > 1)
            || (count == 1 && getSelectedIndex() == -1);
    }

    /**
     * Proccesses internal ItemEvents and forwards to ItemListeners
     *
     * @param ie the event to process
     */
    protected void processItemEvent(ItemEvent ie) {
        super.processItemEvent(ie);

        // A DESELECTED event is only forwarded. On SELECTED the editor is updated to show the new
        // selection.
        if(ie.getStateChange() == ItemEvent.DESELECTED) {
            // previous selected item
            return;
        }

        if (isEditing()) {
            _setText(getSelectedItem());
        }
    }

    /**
     * Processes mouse events, consuming them first when editable.
     */
    protected void processMouseEvent(MouseEvent e) {
        if (isEditable()) {
            // When editable, the event is marked consumed before the superclass processes it.
            e.consume();
        }

        super.processMouseEvent(e);
    }

    /**
     * Gets data custom to this ComboBox.  In this case, provide access
     * to the popup button.
     *
     * @param key the key for the data
     * @return painter data
     */
    protected Object getPaintData(Object key) {
        if (key.equals("Button")) {
            return getComponent(0);
        }

        return super.getPaintData(key);
    }

    /**
     * Creates and sends item event to all listeners.
     */
    protected final void fireItemEvent(int index,
                                       int stateChange) {
        fireItemEvent(getItem(index), stateChange);
    }

    protected void fireItemEvent(String item, int stateChange) {
        // A deselect event always reports the last selected item.
        if (stateChange == ItemEvent.DESELECTED) {
            // last selected item
            item = _lastSelection;
        }

        // A DESELECTED event always reports _lastSelection, whatever item the caller passed.
        processEvent(new ItemEvent(this,
                                   ItemEvent.ITEM_STATE_CHANGED,
                                   item,
                                   stateChange));
    }

    // 
    // Private methods
    //

    // Create the component to be used for editing.
    LWTextField createLWTextField() {

        ComboBoxUI ui = getComboBoxUI();
        
        if (ui != null) {
            Field field = new Field(this);
            field.setBorderPainter(ui.getFieldBorderPainter(this));
            return field;
        }
        
        // Without a UI there is no editor. getLWTextField() then returns null and tries again on
        // its next call.
        return null;
    }

    // Sets whether we're dirty
    void _setDirty(boolean dirty) {
        if (dirty && !_dirty) {
            // This must run before _dirty is set, so that getSelectedItem() still reads the
            // previous selection rather than the text just typed. That previous selection is what
            // the DESELECTED events sent later from _submitUserText and _processArrow report.
            _lastSelection = getSelectedItem();
        }
        
        boolean oldDirty = _dirty;
        _dirty = dirty;
        
        if(oldDirty != _dirty) {
            // Runs only when the dirty flag actually flips. It reapplies the current enabled
            // state, which ComboBox.setEnabled also pushes to the editor.
            setEnabled(isEnabled());
        }
    }

    void _postFocusEvent(FocusEvent e) {
	processFocusEvent(e);
    }

    // Returns the index of an item in the ComboBox, or -1 if the
    // String isn't found
    private int _getItemIndex(String sz) {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (sz.equals(getItem(i))) {
                return i;
            }
        }

        return -1;
    }

    // Update the user text
    private void _updateUserText() {
        _userText = getLWTextField().getText();
        _selectedIndex = _getItemIndex(_userText);
    }
        
    // Get the user text
    private String _getUserText() {
       
      // refresh from the editor if it has changed
      if (_dirty) {
          _updateUserText();
      }
        
      return _userText;
    }

    // Set the user text
    private void _setUserText(String text) {
        _userText = text;
        if (_userText == null) {
            // _userText is never left null once set here, though the editor receives the argument
            // as passed.
            _userText = "";
        }
        // only set text if in editable mode
        if (isEditable()) {
            // Only in editable mode does user text replace the selection. Otherwise only the
            // stored text changes and the index is kept.
            _selectedIndex = -1;
            _setText(text);
        }
    }

    // Start editing
    private void _startEdit() {
        if (!isEditing()) {
            // Get my editor
            _isEditing = true;
            LWComponent editor = getLWTextField();
            // Simply show my editor, specifying the item when I might not be
            // completely valid.
            _setText(getSelectedItem());
            editor.setVisible(true);
        }
    }

    // Stop editing
    private void _stopEdit() {
        if (!isEditing()) {
            return;
        }

        if(getLWTextField().hasFocus()) {
            // _isEditable is already false when setEditable calls this, so requestFocus() goes to
            // the combo box itself. Focus moves off the field before the field is hidden.
            requestFocus();
        }

        LWComponent editor = getLWTextField();
        editor.setVisible(false);
        _isEditing = false;
    }

    // Set the text
    private void _setText(String text) {
        LWTextField field = getLWTextField();
        field.setText(text);
        // The whole text is selected so that typing replaces it. Accessibility listeners get both
        // change events with a null old value.
        field.selectAll();

        AccessibleContext ac = accessAccessibleContext();
        if(ac != null) {
          ac.firePropertyChange(AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY, null, text);
          ac.firePropertyChange(AccessibleContext.ACCESSIBLE_TEXT_PROPERTY, null, text);
        } 
    }


    /**
     * Toggles the drop down.
     */
    private void _toggleDropDown() {
        super.toggleDropDown();
    }

    /**
     * Handles enter pressed
     */
    void _processEnter(KeyEvent ke) {
        // Enter first closes an open drop-down and consumes the key. The text is submitted even if
        // the list was closed.
        if (isDropDownVisible()) {
            setDropDownVisible(false);
            ke.consume();
        }

        // Submit user text any time enter is pressed
        _submitUserText();
    }

    /**
     * Handles escape pressed
     */
    void _processEscape(KeyEvent ke) {
        // Always hide the popup on escape
        if (isDropDownVisible()) {
            setDropDownVisible(false);
            ke.consume();
        }
    }

    /**
     * Handles up and down arrow key presses.
     * Selects the previous or next item; from user text, selects
     * the first item.
     *
     * @param    ke    the key event to process
     * @param    backwards     true if previous item, false if next
     */
    void _processArrow(KeyEvent ke, boolean backwards) {
        int itemToSelect = -1;

        int curIndex = getSelectedIndex();

        // see if we're on user text
        // ---------------------------------------------------
        if (curIndex == -1) {
            // From user text, both arrows select the first item. At the first or last item,
            // itemToSelect stays -1, so nothing fires and the key is not consumed. With 3 items
            // and index 2, Down does nothing.
            if (getItemCount() > 0) {
                itemToSelect = 0;
            }
        } else if (backwards) {
            // User pressed up arrow
            if (curIndex > 0) {
                // select item above, if there is one
                itemToSelect = curIndex - 1;
            }
        } else { // forwards
            // User pressed down arrow
            if (curIndex < (getItemCount() - 1)) {
                itemToSelect = curIndex + 1;
            }
        }

        // If we chose a different index than our current, fire events
        // ---------------------------------------------------
        if (itemToSelect != -1 && itemToSelect != curIndex) {

            // deselect current item
            // ---------------------------------------------------
            if(curIndex == -1) {
              // this means the user was editing text
              // ..............................................
              fireItemEvent(_lastSelection, ItemEvent.DESELECTED);
            } else {
              // The DESELECTED event goes out before select() so it carries the old item. The
              // SELECTED event follows it.
              fireItemEvent(curIndex, ItemEvent.DESELECTED);
            }
            
            // select new item and fire event
            // ---------------------------------------------------
            select(itemToSelect);
            fireItemEvent(itemToSelect, ItemEvent.SELECTED);

            // consume event!
            ke.consume();

            // make sure next and previous buttons are enabled
            updateButtonEnabled();
        }
    }

    /**
     * Submits the user text, and fires off events that need to be fired off.
     */
    void _submitUserText() {
        // Only update if we are dirty.  If we are still "un-dirty", it just means
        // that the user pressed enter with the previously selected item.
        // ---------------------------------------------------
        if (_dirty) {
            // Select the current text in the list, or set user text if not found
            // ---------------------------------------------------
            fireItemEvent(_lastSelection, ItemEvent.DESELECTED);
            // _dirty is still true here, so this refreshes _userText from the editor. select()
            // then clears _dirty, and the USER_TEXT event below reads the same stored text.
            String selectedItem = _getUserText();
            select(selectedItem);
            // _updateUserText() has already been called!
            fireItemEvent(USER_TEXT, ItemEvent.SELECTED);
            // Overrides what select(int) may have stored, so the next DESELECTED event reports
            // exactly the submitted text.
            _lastSelection = selectedItem;
        }
    }
    
    protected Component getEditComponent() {
        // null when not editable, since no edit component is shown then.
        return isEditable() ? getLWTextField() : null;
    }
    
    // ---------------------------------------------------------------------
    // Private inner classes
    // ---------------------------------------------------------------------

    private static class Field extends LWTextField implements KeyListener {

        Field(ComboBox combo) {
          owner = combo;
          addKeyListener(this);
        }
        
        // Override to return our accessible context
        protected AccessibleContext createAccessibleContext() {
            AccessibleContext ac = super.createAccessibleContext();
            return new Proxy(owner, ac);
        }
    
        // Handles key events for the text field in the combo box.
        // When the user hits the down arrow, allows the user to choose
        // a different item
        protected void processKeyEvent(KeyEvent ke) {
            // The superclass and the other key listeners run first, so a listener that consumes
            // the key stops the combo handling below. Only KEY_PRESSED is handled.
            super.processKeyEvent(ke);

            // Don't process if it has been consumed.
            // -------------------------------------------------
            if (ke.isConsumed() || ke.getID() != KeyEvent.KEY_PRESSED) {
                return;
            }
            
            switch (ke.getKeyCode()) {
              case KeyEvent.VK_ENTER:
                owner._processEnter(ke);
                break;
              
              case KeyEvent.VK_DOWN:
                if(!_filterAltArrow(ke)) {
                  owner._processArrow(ke, false);
                }
                break;
              
              case KeyEvent.VK_UP:
                if(!_filterAltArrow(ke)) {
                  owner._processArrow(ke, true);
                }
                break;
              
              case KeyEvent.VK_ESCAPE: 
                owner._processEscape(ke);
                break;
            }
        }

        protected void processTextEvent(TextEvent te) {
          // mark the combo box dirty, then forward the event with the
          // combo box as its source
          owner._setDirty(true);
          // The event is re-sourced to the combo box, so listeners added through
          // ComboBox.addTextListener see the combo, not the field, as the source.
          super.processTextEvent(new TextEvent(owner, te.getID()));
        }

        // Selects all text on focus gain, submits the user text on focus
        // loss, and forwards the event to the combo box.
        protected void processFocusEvent(FocusEvent fe) {

            // select all text
            // -------------------------------------------------
            if (fe.getID() == FocusEvent.FOCUS_GAINED) {
                selectAll();
            } else {
                // submit if focus out
                // -------------------------------------------------
                owner._submitUserText();
            }
            
            // now process the focus event
            // -------------------------------------------------
            owner._postFocusEvent(new FocusEvent(owner, fe.getID(),
              fe.isTemporary()));

            super.processFocusEvent(fe);
        }

        public void keyTyped(KeyEvent ke) {
            // Consumes only the one keyTyped that follows an Alt-arrow, then resets the flag.
            if (_filterTyped) {
                // consume the keyTyped that follows an ALT-arrow
                _filterTyped = false;
                ke.consume();
            }
        }

        public void keyPressed(KeyEvent ke) {}

        public void keyReleased(KeyEvent ke) {}

        /**
         * <p>
         * Filters out ALT-DOWN and ALT-UP arrow.
         */
        private boolean _filterAltArrow(KeyEvent ke) {
            // Alt+Up and Alt+Down toggle the drop-down instead of moving the selection. The
            // keyTyped that may follow is swallowed through _filterTyped.
            if (ke.isAltDown()) {
                owner._toggleDropDown();
                
                ke.consume();

                // make sure if there is a 'keyTyped', we consume that as
                // well.
                // -------------------------------------------------
                this._filterTyped = true;
                
                return true;
            }
            return false;
        }

        // the owning combo box
        
        private final ComboBox owner;
        
        // if keyTyped should be filtered out or not
        private boolean _filterTyped;
        
    }

    private static class Proxy extends AccessibleContextProxy {

        public Proxy(ComboBox owner, AccessibleContext ac) {
          this.owner = owner;
          _ac = ac;
        }
         
        public String getAccessibleName() {
            String result = super.getAccessibleName();

            // A null name or description falls back to the parent's value. That parent is the
            // owning combo box when the field has no accessible parent of its own.
            if (result == null) {
                result = getAccessibleParent().getAccessibleContext()
                                              .getAccessibleName();
            }

            return result;
        }

        public String getAccessibleDescription() {
            String result = super.getAccessibleDescription();

            if (result == null) {
                result = getAccessibleParent().getAccessibleContext()
                                              .getAccessibleDescription();
            }

            return result;
        }
        
        public Accessible getAccessibleParent() {
            Accessible result = super.getAccessibleParent();

            if (result == null) {
                result = owner;
            }

            return result;
        }

        protected AccessibleContext getAccessibleContext() {
            return _ac;
        }

        // the owning combo box, used as fallback accessible parent
        private final ComboBox owner;
        private AccessibleContext _ac;

    }

  // For class definition errors only
    
    static Class classForName(String className) {
      try {
        return Class.forName(className);
      } catch(ClassNotFoundException exn) {
        // A missing class is reported as a NoClassDefFoundError, an unchecked error.
        throw new NoClassDefFoundError(exn.getMessage());
      }
    }
}
