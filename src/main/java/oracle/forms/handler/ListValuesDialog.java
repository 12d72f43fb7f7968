package oracle.forms.handler;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.PrintStream;
import java.util.Locale;

import javax.accessibility.AccessibleContext;

import oracle.ewt.button.ButtonBar;
import oracle.ewt.button.PushButton;
import oracle.ewt.dataSource.OneDDataSourceListener;
import oracle.ewt.dataSource.TwoDDataSourceListener;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.InputEventUtils;
import oracle.ewt.util.LocaleUtils;
import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;
import oracle.forms.properties.ID;
import oracle.forms.registry.MessageManager;
import oracle.forms.ui.IView;
import oracle.forms.ui.ListView;

/**
 * Implements the LOV dialog.
 */
public class ListValuesDialog extends CommonDialog implements ActionListener, ComponentListener, TextListener {

  private static final int UNDEFINED = -1;

  /**
   * Handler class id.
   */
  private static int sHandlerClassId = 0;
  /**
   * Dialog's layout.
   */
  private GridBagLayout mDialogLayout = new GridBagLayout();
  /**
   * Long list container for the long list label.
   */
  private LWContainer mLongListPanel;
  /**
   * Long list label.
   */
  private LongLabel mLongLabel;
  /**
   * Long list label string.
   */
  private String mLongListLabelString;
  /**
   * Find list label.
   */
  private LWLabel mFindLabel;
  /**
   * Find text field.
   */
  private LWTextField mFindField;
  /**
   * Displays the content.
   */
  private ListView mTable;
  /**
   * Scroller for the table.
   */
  private ScrollBox mTableScroller;
  /** 
   * Find button.
   */
  private PushButton mFindButton;
  /**
   * OK button.
   */
  private PushButton mOKButton;
  /**
   * Cancel button.
   */
  private PushButton mCancelButton;
  
  /**
   * Message manager.
   */
  private MessageManager mMsgMgr;
  /**
   * Whether the column width is autosized.
   */
  private boolean mAutosizeCols = false;
  /**
   * If <code>true</code> the long list layout is used.
   */
  private boolean mLongList = false;
  /**
   * Starting update row index.
   */
  private int mUpdateRowStart;
  /**
   * Number of update rows expected.
   */
  private int mUpdateRowNumRows = 0;
  /**
   * The next integer is the number of rows to update.
   */
  private int mWaitonInteger = 0;
  /**
   * Font metrics of dialog's font.
   */
  private FontMetrics mFontMetrics = null;
  /**
   * Holds the current content. Acts as a data source for the table.
   */
  private ListValuesData mListData;
  /**
   * If <code>true</code> the dialog will be automatically placed relative to
   * the lauching item.
   */
  private boolean mAutoPosition = true;
  /**
   * If <code>true</code> a selection event was posted.
   */
  private boolean mSelectionSent;
  /**
   * If <code>true</code> the content had focus at some time.
   */
  private boolean mFocusSet;
  /**
   * If <code>true</code> the find button was previously pressed.
   */
  private boolean mFindButtonPressed = false;
  /**
   * If <code>true</code> the dialog is executing a long term operation and
   * has the Find button in cancel mode.
   */
  private boolean mCancelQueryMode = false;
  /**
   * The Find button label string.
   */
  private String mFindButtonString;
  /**
   * The query cancel string.
   */
  private String mStopQueryString;

  public static final String DEFAULT_LOV_DLG_NAME = "Forms_LOV_Dialog";
  
  /**
   * Creates a new LOV dialog.
   */
  public ListValuesDialog() {
    setHandler(this);
    mListData = new ListValuesData(this);
  }

  /**
   * Handle the button actions.
   */
  public void actionPerformed(final ActionEvent event) {
    if (getDispatcher() == null) {
      return;
    }

    // Handle the find button.
    if (event.getSource() == mFindButton) {
      if (mFindButton.isEnabled()) {
        // When a long term operation is occurring, the
        // find button represents a 'Stop Query/Cancel Query' button.
        if (isCancelQueryMode()) {
          mListData.setQueryCanceled(true);
          setCancelQueryMode(false);

          // Message 105 asks the server to stop the running query. The local data is flagged
          // canceled first so no further rows are taken.
          Message cancelQueryMsg = new Message(this, 105, null);
          getDispatcher().onMessage(cancelQueryMsg, 0);
        } else {
          // The accessible description is rewritten only on the first press.
          if (!mFindButtonPressed) {
            mFindButtonPressed = true;
            appendAccessibilityDesc(mFindField);
          }

          // Interrogate the server for find data.
          doLOVFind();
        }
      }
    } else if (event.getSource() == mCancelButton) {
      // When a long term operation is occurring, the
      // cancel button represents a 'Stop Query/Cancel Query' button.
      if (isCancelQueryMode()) {
        // Canceling the query keeps the dialog open. Only outside stop mode does Cancel close it.
        mListData.setQueryCanceled(true);
        // Restore the OK button.
        mOKButton.setEnabled(true);
        setCancelQueryMode(false);

        Message cancelQueryMsg = new Message(this, 105, null);
        getDispatcher().onMessage(cancelQueryMsg, 0);
      } else {
        // Hide this dialog.
        mListData.stopFetching(true);
        // Fetching stops and the dialog closes before the server hears of the cancel.
        disposeDialog();
        sendCancelDialogEvent();
      }
    } else if (event.getSource() == mOKButton) {
      // In long list mode OK does nothing, because there are no rows to choose.
      if (!isLongList()) {
        // Send an selection event.
        doLOVSelect();
      }
    }
  }

  /**
   * Appends the accessibility description with the 
   * warning long query message.
   */
  private void appendAccessibilityDesc(Component comp) {
    Locale currentLocale = Locale.getDefault();
  
    MessageManager msgMgr = new MessageManager("oracle.forms.engine.RunformBundle");

    // Refresh the text with the long query information so that
    // accessibility tools can acknowledge the long query.
    AccessibleContext context = comp.getAccessibleContext();
    String text = context.getAccessibleDescription();
    // After the first find, the description is replaced by the find text alone, dropping the long
    // query warning. Before that, the warning and find text are appended to the existing
    // description, which property 455 may have set.
    if (text == null || mFindButtonPressed) { 
      text = msgMgr.getMessage("FIND", currentLocale);
    } else {
      text += msgMgr.getMessage("LOVWARN", currentLocale);
      text += msgMgr.getMessage("FIND", currentLocale);
    }

    context.setAccessibleDescription(text);
    context.setAccessibleName(text);
  }

  /**
   * Does nothing.
   */
  public void componentHidden(final ComponentEvent event) {
  }

  /**
   * Does nothing.
   */
  public void componentMoved(final ComponentEvent event) {
  }

  /**
   * Ensures the long label is properly wrapped in the LOV.
   */
  public void componentResized(final ComponentEvent event) {
    if (mLongLabel != null) {
      // Force the label to be the correct size.
      final Dimension size = mLongLabel.getParent().getSize();
      // The label wraps to its panel's width on every resize, so the warning text reflows with the
      // dialog.
      mLongLabel.setWrapWidth(size.width);

      ((Container) mDialog).validate();
    }
  }

  /**
   * Does nothing.
   */
  public void componentShown(final ComponentEvent event) {
  }

  /**
   * Defines a column.
   * @param colInfoMessage Contains the column information.
   */
  private void defineColumn(final Message colInfoMessage) {
    String colHeader = null;
    boolean rightAlignCol = false;
    int colWidth = UNDEFINED;
    int colAlign = 0;

    final int size = colInfoMessage.size();
    int property;
    Object value;

    // Parse the message.
    for (int i = 0; i < size; i++) {
      property = colInfoMessage.getPropertyAt(i);
      value = colInfoMessage.getValueAt(i);
      switch (property) {
      case 109:
        colWidth = ((Integer) value).intValue();
        break;
      case 108:
        colHeader = (String) value;
        break;
      case 449:
        rightAlignCol = ((Boolean) value).booleanValue();
        break;
      default:
        // Ignore any unused information.
        break;
      }
    }

    // Validate column specification parameters.
    if (colHeader == null) {
      colHeader = "";
    }
    if (colWidth == UNDEFINED) {
      // A column with no width in the message gets 20.
      colWidth = 20;
    }

    // Automatically size the column if required.
    if (mAutosizeCols && colWidth != 0) {
      final ImmInsets insets = getTable().getColumnInsets();
      // Autosizing only ever widens a column, to the header text width plus the column insets. For
      // example, width 20 with a 45-pixel header and insets of 4 and 4 becomes 53. mFontMetrics is
      // set by property 447, which must come before the column definitions for this to apply.
      final int stringWidth = mFontMetrics.stringWidth(colHeader) + insets.left + insets.right;
      if (stringWidth > colWidth) {
        colWidth = stringWidth;
      }
    }

    // Adjust the alignment.
    if (rightAlignCol) {
      // Right alignment is 2; all other columns keep 0.
      colAlign = 2;
    }

    // Update the table with the new column.
    final int columnIndex = mListData.getItemCount();
    mListData.addColumn(colHeader);
    getTable().setColumnWidth(columnIndex, colWidth);
    getTable().setColumnAlignment(columnIndex, colAlign);
  }

  /**
   * Defines a row.
   * @param rowData The data for the row.
   * @param rowIndex The index for the row.
   */
  public synchronized void defineRow(final String[] rowData, final int rowIndex) {
    for (int i = 0; i < rowData.length; i++) {
      mListData.setData(i, rowIndex, rowData[i]);
    }
  }

  /**
   * Queries the server to execute the find against the list.
   */
  private void doLOVFind() {
    final String prev = mDialog.getTitle();
    mListData.clearCache();
    mListData.setQueryCanceled(false);
    // The title shows the working message while the dispatch runs synchronously, and is restored
    // afterwards. The dialog is checked again after the dispatch because handling the reply may
    // dispose it.
    mDialog.setTitle(prev + " (" + getDispatcher().getWorkingMsg() + ")");

    if (!mFocusSet) {
      initFocus();
    }

    // Cleared so the next arriving row moves focus into the content.
    mFocusSet = false;
    final Message findMsg = new Message(this, 454, mFindField.getText());
    getHandler().getDispatcher().onMessage(findMsg, 0);

    if (mDialog != null) {
      mDialog.setTitle(prev);
    }

    // Disable the find button if the list does not support cancel query.
    if (!isCancelQueryMode()) {
      // The dispatch may have switched on stop mode. In that case Find stays enabled as the stop
      // button; otherwise it stays disabled until the criteria change.
      mFindButton.setEnabled(false);
    }
  }

  /**
   * Sends a selection event for the selected row.
   */
  protected void doLOVSelect() {
    final int index = getTable().getSelectedRow();
    // A selection is sent only for a row that exists; anything else just beeps.
    if ((index >= 0) && (index < mListData.getRowCount())) {
      // Stop loading rows before closing the dialog.
      mListData.stopFetching(true);
      disposeDialog();

      sendLOVSelectionEvent(index);
    } else {
      Toolkit tk = Toolkit.getDefaultToolkit();
      tk.beep();
    }
  }

  /**
   * Actually displays the dialog. Automatically positions it if not already
   * done.
   * @param show If <code>true</code> then showing the component.
   */
  public void doShowComponent(final boolean show) {
    // The position is computed before the parent shows the dialog, so it never appears at a stale
    // location.
    if (mAutoPosition) {
      // Automatically position the LOV dialog.
      final Point autoLoc = getAutoPosition();
      getComponent().setLocation(autoLoc.x, autoLoc.y);
    }
    
    // Actually display this dialog.
    super.doShowComponent(show);

    if (show) {
      // The listValuesData Thread is used to load row elements.
      mListData.start();
      // Cleared on each showing so this showing may send one selection.
      mSelectionSent = false;
    }
  }

  /**
   * Calculates the location of the LOV dialog.
   * @return <code>Point</code> containing the dialog's location.
   */
  private Point getAutoPosition() {
    final Point loc = new Point(0, 0);

    final UICommon item = getDispatcher().getFocusOwner();
    if ((item == null) || (item.getView() == null)) {
      return loc;
    }

    // Retrieve the relative location of the launching item.
    final IView view = item.getView();
    final Point itemLocation = (Point) view.getProperty(ID.LOCATION);
    final Dimension itemSize = (Dimension) view.getProperty(ID.SIZE);

    // Translate the launching item's coordinates system.
    Container parent = (Container) view.getProperty(ID.UI_PARENT);
    final Container trueParent = getComponent().getParent();
    final Dimension lovSize = getComponent().getSize();
    final Point lovPanelLoc = trueParent.getLocation();
    final Dimension windowSize = trueParent.getParent().getSize();

    // Offset the item location based of parents.
    while ((parent != trueParent) && (parent != null)) {
      final Point parLocation = parent.getLocation();
      itemLocation.x += parLocation.x;
      itemLocation.y += parLocation.y;
      parent = parent.getParent();
    }

    // Attempt to display the LOV beneath the lauching item.
    loc.x = itemLocation.x;
    loc.y = itemLocation.y + itemSize.height;

    // Placements are tried below, above, right and then left of the item. The first that fits
    // fully in the window wins.
    if (lovUnobscured(loc, lovSize, lovPanelLoc, windowSize)) {
      return loc;
    }

    // Try displaying it above the lauching item.
    loc.x = itemLocation.x;
    loc.y = itemLocation.y - lovSize.height;

    if (lovUnobscured(loc, lovSize, lovPanelLoc, windowSize)) {
      return loc;
    }

    // Try displaying it to the right of the lauching item.
    loc.x = itemLocation.x + itemSize.width;
    loc.y = itemLocation.y;

    if (lovUnobscured(loc, lovSize, lovPanelLoc, windowSize)) {
      return loc;
    }

    // Try displaying it to the left of the lauching item.
    loc.x = itemLocation.x - lovSize.width;
    loc.y = itemLocation.y;

    if (lovUnobscured(loc, lovSize, lovPanelLoc, windowSize)) {
      return loc;
    }

    // LOV cannot be placed without obsuring the lauching item, place it in the
    // windows origin.
    loc.x = -lovPanelLoc.x;
    loc.y = -lovPanelLoc.y;

    return loc;
  }

  public PushButton getFindButton() {
    return mFindButton;
  }

  /**
   * Gets the handler class id.
   * @return The handler class id.
   */
  public int getHandlerClassId() {
    return sHandlerClassId;
  }

  public PushButton getOKButton() {
    return mOKButton;
  }
  
  /**
   * Returns the table component.
   * @return The table component.
   */
  protected ListView getTable() {
    return mTable;
  }

  /**
   * Sets the focus to the find field or the table if no find performed.
   */
  private void initFocus() {
    // Focus on the current field so that the user can perform
    // an immediate find.
    if (isLongList()) {
      mFindField.requestFocus();
    } else {
      getTable().requestFocus();
    }
  }

  public boolean isCancelQueryMode() {
    return mCancelQueryMode;
  }
  
  /**
   * Checks if the given character is a valid character by the find logic.
   * @param ch The character.
   * @return <code>true</code> if the character is not ' ', '_' or invalid.
   */
  private boolean isFindCharValid(char ch) {
    // Ignore any ambiguous entries.
    if ((ch == KeyEvent.CHAR_UNDEFINED) || (ch == ' ') || (ch == '_')) {
      return false;
    }

    return true;
  }

  /**
   * Evaluates whether the find criteria is valid by inspecting to ensure it
   * contains at least one valid character.
   * @return <code>true</code> if the criteria is valid.
   */
  private boolean isFindCriteriaValid() {
    final String criteria = mFindField.getText();
    for (int i = 0; i < criteria.length(); i++) {
      // Criteria are valid only with at least one character other than space, underscore or an
      // undefined character. For example, "_ _" is invalid and "a_" is valid.
      final char ch = Character.toUpperCase(criteria.charAt(i));
      if (isFindCharValid(ch)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Checks if a long list is presented.
   * @return <code>true</code> or <code>false</code>.
   */
  private final boolean isLongList() {
    return mLongList;
  }

  /**
   * Reacts to the Enter key.
   */
  public void keyPressedImpl(final KeyEvent event) {
    final int keyCode = event.getKeyCode();
    final Object source = event.getSource();

    if (keyCode == KeyEvent.VK_ENTER) {
      if (source == mFindField) {
        if (isLongList() && !mFindButtonPressed) {
          mFindButtonPressed = true;
          appendAccessibilityDesc(mFindField);
        }

        // Perform a find only if allowed.
        if (mFindButton.isEnabled()) {
          doLOVFind();
        }

        event.consume();
      } else if (!(source instanceof PushButton)) {
        // Enter anywhere except the find field or a button activates OK.
        retargetKeyEvent(mOKButton);
      }
    } else if (source == getTable()) {
      // In the short list, Backspace and Delete in the table ask the server (message 453) to
      // shorten the incremental search criteria.
      if (!isLongList() && (keyCode == KeyEvent.VK_BACK_SPACE || keyCode == KeyEvent.VK_DELETE)) {
        // Process the delete character by shortening the search criteria as required.
        final String prev = mDialog.getTitle();
        mDialog.setTitle(prev + " (" + getDispatcher().getWorkingMsg() + ")");

        final Message deleteMsg = new Message(this, 453, null);
        getDispatcher().onMessage(deleteMsg, 0);

        mDialog.setTitle(prev);
      } else if (!((event.getKeyChar() == '\t') || (event.getKeyChar() == '\n') || (event.getKeyChar() == '\r') || event
          .isAltDown())) {
        // Only navigation keys, Tab, Enter and Alt combinations reach the table.
        switch (keyCode) {
        case KeyEvent.VK_LEFT:
        case KeyEvent.VK_RIGHT:
        case KeyEvent.VK_UP:
        case KeyEvent.VK_DOWN:
        case KeyEvent.VK_HOME:
        case KeyEvent.VK_END:
        case KeyEvent.VK_PAGE_DOWN:
        case KeyEvent.VK_PAGE_UP:
          break;
          // All other key events are consumed.
        default:
          event.consume();
        }
      }
    }

    super.keyPressedImpl(event);
  }

  /**
   * Handles any printable key events.
   */
  public void keyTypedImpl(final KeyEvent event) {
    if (!((event.getKeyChar() == '\t') || (event.getKeyChar() == '\b') || (event.getKeyChar() == '\n') || (event
        .getKeyChar() == '\r'))) {
      if (!isLongList() && (event.getSource() == getTable())) {
        // Fire off a key message on a printable character.
        final String prev = mDialog.getTitle();
        mDialog.setTitle(prev + " (" + getDispatcher().getWorkingMsg() + ")");

        // The Point packs the typed character in x and the modifier flags in y.
        final Message keyMsg = new Message(this, 452, new Point(event.getKeyChar(), InputEventUtils.getMods(event)));
        getDispatcher().onMessage(keyMsg, 0);

        // The dialog may have been disposed while the message was handled, for example after a
        // match selected a row.
        if (mDialog == null) {
          return;
        }
        mDialog.setTitle(prev);
      }
    }
  }
  
  /**
   * Does nothing.
   * @param stream The stream.
   * @param indent The indentation string.
   */
  public void listProperties(final PrintStream stream, final String indent) {
  }

  /**
   * Checks if the LOV dialog is unobscured and fully visible.
   * @param location The location of the dialog.
   * @param size The size of the dialog.
   * @param panelLoc The location of the content panel.
   * @param windowSize The size of the parent window.
   * @return <code>true</code> if the LOV dialog is completely visible.
   */
  private final boolean lovUnobscured(final Point location, final Dimension size, final Point panelLoc,
      final Dimension windowSize) {
    // Check to ensure that the left and top of the list is on visible.
    if (((location.x + panelLoc.x) < 0) || ((location.y + panelLoc.y) < 0)) {
      return false;
    }

    // Ensure that the bottom right of the LOV is visible.
    if ((((location.x + panelLoc.x) + size.width) > windowSize.width)
        || (((location.y + panelLoc.y) + size.height) > windowSize.height)) {
      return false;
    }

    // This location is unobscured.
    return true;
  }

  /**
   * Handles a double-click in the table and sends a selection event.
   * @param event The mouse event.
   */
  public void mouseClicked(final MouseEvent event) {
    if (getDispatcher() == null) {
      return;
    }

    if (event.getSource() == getTable()) {
      if (event.getClickCount() > 1) {
        // Handle a double click by treating it like a select.
        if (!isLongList()) {
          doLOVSelect();
        }
      }
    }

    super.mouseClicked(event);
  }

  /**
   * Creates the dialog.
   */
  public synchronized void onCreate(final Runform form, final Message msg) {
    final int size = msg.size();
    Container findPanel = new LWContainer();
    ButtonBar buttonPanel = new ButtonBar();
    GridBagLayout findLayout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    Object value;

    super.onCreate(form, msg);

    // Establish the dialog and the various UI components.
    mDialog = createDialog(form.getFrame(), true);
    mDialog.addComponentListener(this);

    // Initialize the size and the layout of the dialog.
    getContent().setLayout(mDialogLayout);
    setResizable(true);
    setAutoSize(false);
    setAutoCenter(false);

    setComponent(mDialog);

    // Assemble the UI based on the received message.
    mMsgMgr = new MessageManager("oracle.forms.engine.RunformBundle");
    mLongListPanel = new LWContainer();
    mTable = new ListView(mListData, mListData);
    mTable.addKeyListener(this);
    mTable.addMouseListener(this);
    mTable.setNullText(".....");
    mTableScroller = new ScrollBox(mTable, ScrollBox.DISPLAY_AS_NEEDED, ScrollBox.DISPLAY_AS_NEEDED);
    mTable.setSelectedRow(0);
    mTable.setFocusedRow(0);

    mFindLabel = new LWLabel();
    mFindField = new LWTextField();
    mFindField.addKeyListener(this);
    mFindField.addTextListener(this);

    mFindButton = new PushButton("x");
    mFindButton.addActionListener(this);
    mFindButton.addKeyListener(this);
    mOKButton = new PushButton("x");
    mOKButton.addActionListener(this);
    mOKButton.addKeyListener(this);

    mCancelButton = new PushButton("x");
    mCancelButton.addActionListener(this);
    mCancelButton.addKeyListener(this);

    String label;

    // Assemble the UI based on the dialog's attributes.
    for (int i = 0; i < size; i++) {
      final int property = msg.getPropertyAt(i);
      value = msg.getValueAt(i);

      switch (property) {
      case 129:
        mDialog.setTitle((String) value);
        // The fixed name is given only when the dispatcher records component names.
        if (getDispatcher().getRecordNames()) {
          mDialog.setName(DEFAULT_LOV_DLG_NAME);
        }
        break;
      case 119:
        label = processLabel((String) value, mOKButton);
        mOKButton.setLabel(label);
        break;
      case 106:
        label = processLabel((String) value, mCancelButton);
        mCancelButton.setLabel(label);
        break;
      case 112:
        label = processLabel((String) value, mFindButton);
        mFindLabel.setText(label);
        mFindButton.setLabel(label);
        // The Find label is kept so it can be restored when stop mode ends.
        mFindButtonString = label;
        break;
      case 146:
        // Foreground also becomes the selection background, and background the selection
        // foreground, so selected rows show inverted colors. The value is passed on so the parent
        // applies it too.
        final Color fgColor = getDispatcher().getColorEntry((Integer) value);
        mFindField.setForeground(fgColor);
        mTable.setForeground(fgColor);
        mTable.setSelectBackground(fgColor);
        onUpdate(property, value);
        break;
      case 147:
        final Color bgColor = getDispatcher().getColorEntry((Integer) value);
        mFindField.setBackground(bgColor);
        mTable.setBackground(bgColor);
        mTable.setSelectForeground(bgColor);
        onUpdate(property, value);
        break;
      case 447:
        mAutosizeCols = ((Boolean) value).booleanValue();
        // The font metrics are captured here for header width measurement in defineColumn.
        mFontMetrics = mDialog.getFontMetrics(mDialog.getFont());
        break;
      case 448:
        defineColumn((Message) value);
        break;
      case 531:
        {
          // The stop query prompt gets a mnemonic on its first character
          // not used as a mnemonic by the Cancel, Find or OK buttons.
          final String stopQueryStr = (String) value;
          mStopQueryString = stopQueryStr;

          final char cancelAccel = Character.toUpperCase(mCancelButton.getMnemonicChar());
          final char findAccel = Character.toUpperCase(mFindButton.getMnemonicChar());
          final char okAccel = Character.toUpperCase(mOKButton.getMnemonicChar());
          int mnemPos = 0;
          for (int j = 0; j < stopQueryStr.length(); j++) {
            final char ch = Character.toUpperCase(stopQueryStr.charAt(j));
            if (ch != cancelAccel && ch != findAccel && ch != okAccel) {
              mnemPos = j;
              // An '&' is inserted before the chosen character to mark it as the mnemonic. The
              // comparison ignores case. For example, "Stop" with Cancel on 'S' becomes "S&top".
              // If every character clashes, the string stays unmarked.
              mStopQueryString = stopQueryStr.substring(0, mnemPos) + '&' + stopQueryStr.substring(mnemPos);
              break;
            }
          }
        }
        break;
      case 455:
        // The label must be stored before setLongList, which builds the long label from
        // mLongListLabelString.
        setLongListLabel((String) value);
        setLongList(true);
        setAccessibilityDesc((String) value, mFindField);
        break;
      default:
        onUpdate(property, value);
        break;
      }
    }

    // This runs after the loop so that the long query warning is appended to any description
    // property 455 set.
    appendAccessibilityDesc(mFindField);

    // Find prompt and entry area.
    findPanel.setLayout(findLayout);
    constraints.insets.top = 0;
    constraints.insets.bottom = 0;
    constraints.insets.left = 0;
    constraints.insets.right = 0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.gridwidth = 1;
    findLayout.setConstraints(mFindLabel, constraints);

    // Assemble the buttons within a single panel.
    Container okCancelBar = new ButtonBar();
    Container findBar = new ButtonBar();
    okCancelBar.add(mOKButton);
    okCancelBar.add(mCancelButton);
    findBar.add(mFindButton);

    buttonPanel.add(findBar);
    buttonPanel.add(okCancelBar);

    // Dependent on the reading direction set the orientation.
    if (getDirection() == UI_DIRECTION_TOLEFT) {
      mTable.setReadingDirection(LocaleUtils.DIRECTION_RIGHTTOLEFT);

      // RTL formatted find criteria.
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.gridwidth = GridBagConstraints.RELATIVE;
      constraints.weightx = 1;
      findLayout.setConstraints(mFindField, constraints);

      findPanel.add(mFindField);
      findPanel.add(mFindLabel);
    } else {
      mTable.setReadingDirection(LocaleUtils.DIRECTION_LEFTTORIGHT);

      // LTR formatted find criteria.
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.weightx = 1;
      findLayout.setConstraints(mFindField, constraints);

      findPanel.add(mFindLabel);
      findPanel.add(mFindField);
    }

    // Layout the find criteria.
    constraints.insets.top = 5;
    constraints.insets.bottom = 5;
    constraints.insets.left = 5;
    constraints.insets.right = 5;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weighty = 0;
    mDialogLayout.setConstraints(findPanel, constraints);
    // Both top panels share these constraints. Only the table scroller gets vertical weight, so it
    // absorbs any height change.
    mDialogLayout.setConstraints(mLongListPanel, constraints);

    constraints.fill = GridBagConstraints.BOTH;
    constraints.weighty = 1;
    mDialogLayout.setConstraints(mTableScroller, constraints);

    constraints.gridwidth = 1;
    constraints.fill = GridBagConstraints.NONE;
    constraints.weighty = 0;
    constraints.anchor = GridBagConstraints.CENTER;
    mDialogLayout.setConstraints(buttonPanel, constraints);

    // Place these items into the dialog.
    getContent().add(mLongListPanel);
    getContent().add(findPanel);
    getContent().add(mTableScroller);
    getContent().add(buttonPanel);
    ((Container) mDialog).validate();

    // Assign the default and cancel buttons.
    mOKButton.setDefault(true);
    setCancelButton(mCancelButton);
  }

  /**
   * Handles the destruction of the LOV. Removes the listeners.
   */
  public synchronized void onDestroy() {
    // Fetching is stopped and the dialog disposed only while the loader is still running.
    if (mListData.isAlive()) {
      mListData.stopFetching(false);
      disposeDialog();
    }

    if (mDialog != null) {
      mDialog.removeComponentListener(this);

      // ListView listens on both data source interfaces, because mListData was passed as both
      // sources. The casts pick each remove overload.
      mListData.removeDataSourceListener((OneDDataSourceListener) mTable);
      mListData.removeDataSourceListener((TwoDDataSourceListener) mTable);

      mTable.removeKeyListener(this);
      mTable.removeMouseListener(this);
      mFindField.removeKeyListener(this);
      mFindField.removeTextListener(this);

      mFindButton.removeActionListener(this);
      mFindButton.removeKeyListener(this);
      mOKButton.removeActionListener(this);
      mOKButton.removeKeyListener(this);
      mCancelButton.removeActionListener(this);
      mCancelButton.removeKeyListener(this);

      mTableScroller.setContent(null);
    }

    super.onDestroy();
  }

  /**
   * Obtains information. Currently no LOV information is being queried.
   */
  public synchronized void onGet(final Message msg) {
  }

  /**
   * Stores the handler class id.
   */
  public synchronized void onRegister(final int handlerClassId) {
    // The id is static, so it is shared by every LOV dialog.
    sHandlerClassId = handlerClassId;
  }

  /**
   * Performs the updating.
   * @return Returns <code>true</code> if the message has been handled.
   */
  public synchronized boolean onUpdate(final int property, final Object value) {
    // Whenver moved directly is performed, the auto positioning of the
    // LOV dialog is disabled.
    if (property == 135) {
      // This check runs before super.onUpdate because the parent may handle the move and return
      // early. Once the dialog is placed explicitly, doShowComponent no longer repositions it.
      mAutoPosition = false;
    }

    // Attempt to update the parent elements first.
    if (super.onUpdate(property, value)) {

      return true;
    }

    switch (property) {
    case 122:
      // Stores the received row at the current update position.
      final String[] rowData = (String[]) value;
      // Each row message fills the slot at mUpdateRowStart and then advances it. Consecutive row
      // messages therefore fill consecutive rows from the start set by property 451.
      mListData.setRowData(mUpdateRowStart, rowData);
      mUpdateRowStart++;
      mUpdateRowNumRows--;

      // Focus moves to the content only when the first row arrives after a find. doLOVFind clears
      // mFocusSet so the next batch moves focus again.
      if (!mFocusSet) {
        initFocus();
        mFocusSet = true;
      }
      
      break;
    case 446:
      mListData.getRowCount();
      mListData.setRowCount(((Integer) value).intValue());
      // A non-empty result leaves the long list layout, which also re-enables OK. An empty result
      // keeps the warning label shown.
      if (mListData.getRowCount() != 0) {
        // Select the first row of the table.
        getTable().setSelectedRow(0);
        getTable().setFocusedRow(0);
        getTable().setFirstRowOnScreen(0);

        if (isLongList()) {
          setLongList(false);
        }
      }

      break;
    case 450:
      mListData.stopFetching(true);
      disposeDialog();

      // The server sends a 1-based row. It is made 0-based here, and sendLOVSelectionEvent adds
      // the 1 back. For example, a value of 3 becomes row 2 and is sent as 3 again.
      sendLOVSelectionEvent(((Integer) value).intValue() - 1);
      return true;

    case 451:
      // Row position arrives in one of two forms. A lone Integer gives the 1-based start row and
      // arms mWaitonInteger, so the next Integer for this property is read as the row count. A
      // Point carries both at once. For example, Point(5, 10) gives start index 4 and 10 rows.
      if (mWaitonInteger == 1) {
        mWaitonInteger = 0;
        mUpdateRowNumRows = ((Integer) value).intValue();
      } else {
        if (value instanceof Integer) {
          mWaitonInteger = 1;
          mUpdateRowStart = ((Integer) value).intValue() - 1;
        } else {
          mUpdateRowStart = ((Point) value).x - 1;
          mUpdateRowNumRows = ((Point) value).y;
        }
      }
      break;
    case 454:
      // This must be find criteria.
      mFindField.setText((String) value);
      if (isLongList()) {
        // A "%" criteria is shown as an empty field.
        if (((String) value).equals("%")) {
          mFindField.setText("");
        }

        // Enable the find button when the criteria has been set and is valid.
        mFindButton.setEnabled(isFindCriteriaValid());
      }
      break;
    case 456:
      // Leave the long list layout.
      if (isLongList()) {
        setLongList(false);
      }
      break;
    default:
      return false;
    }

    return true;
  }

  /**
   * Sends a selection event to the server from the client identifying the
   * selection row. Ensures a single notification.
   * @param selectedRow The row to be selected.
   */
  protected void sendLOVSelectionEvent(final int selectedRow) {
    if (!mSelectionSent) {
      mSelectionSent = true;

      // The server counts rows from 1, so the 0-based index is sent plus one. The mSelectionSent
      // guard allows one selection message per showing, because the flag is cleared only when the
      // dialog is shown again.
      final Message msg = new Message(this, 450, new Integer(selectedRow + 1));
      getDispatcher().onMessage(msg, 0);
    }
  }

  /**
   * Sets the accessibility description.
   */
  private void setAccessibilityDesc(String desc, Component comp) {
    AccessibleContext context = comp.getAccessibleContext();
    context.setAccessibleDescription(desc);
    context.setAccessibleName(desc);
  }

  public void setCancelQueryMode(boolean cancelQueryMode) {
    // The buttons are relabeled only on an actual change, so repeated calls with the same value do
    // nothing.
    if (mCancelQueryMode != cancelQueryMode) {
      setNonBlockingUI(cancelQueryMode);
    }
    mCancelQueryMode = cancelQueryMode;
  }

  /**
   * Sets the long list layout in the dialog.
   */
  private final void setLongList(final boolean enable) {
    mLongList = enable;
    if (enable) {
      // The long list label is the server's prompt, a blank line, then the localized warning. OK
      // stays disabled until rows arrive or property 456 ends the long list.
      final String msg = mMsgMgr.getMessage("LOVWARN", ((Applet) getDispatcher().getApplet()).getLocale());

      mLongLabel = new LongLabel(WordWrapper.getTextWrapper(), mLongListLabelString + "\n\n" + msg);
      mLongLabel.setPreferredAspectRatio(0.0f);
      // Wrapping is driven by setWrapWidth here and in componentResized, so the label follows the
      // dialog's width.
      mLongLabel.setWrappingLocked(true);

      // Set the initial size of the long label to match the dialog.
      final Dimension size = mDialog.getSize();
      mLongLabel.setWrapWidth(size.width);

      mLongListPanel.add(mLongLabel);

      // Disable the OK button.
      mOKButton.setEnabled(false);
    } else {
      // Remove the long list if required.
      if (mLongLabel != null) {
        mLongListPanel.remove(mLongLabel);
        mLongLabel = null;
      }

      // Enable the OK button.
      mOKButton.setEnabled(true);

      // Queue a reassembly of the dialog.
      ((Container) mDialog).validate();
    }
  }

  /**
   * Sets the long list label.
   */
  private final void setLongListLabel(final String label) {
    mLongListLabelString = label;
  }

  public void setNonBlockingUI(final boolean enable) {
    if (enable) {
      String label;
      // In stop mode, Find is relabeled as stop and is the only enabled button, so the user can
      // only cancel the query.
      label = processLabel(mStopQueryString, mFindButton);
      mFindButton.setLabel(label);

      mFindButton.setEnabled(true);
      mCancelButton.setEnabled(false);
      mOKButton.setEnabled(false);

      ((Container) mDialog).validate();
      getDispatcher().setNonBlockingWaitCursors(true);
    } else {
      String label;

      label = processLabel(mFindButtonString, mFindButton);
      mFindButton.setLabel(label);

      // After stop mode ends, Find stays disabled until the criteria change again, and focus
      // returns to the field or table.
      mFindButton.setEnabled(false);
      mCancelButton.setEnabled(true);
      mOKButton.setEnabled(true);

      ((Container) mDialog).validate();

      initFocus();
      
      getDispatcher().setNonBlockingWaitCursors(false);
    }
  }

  /**
   * Updates the Find button to a valid state when the find criteria is set.
   */
  public void textValueChanged(final TextEvent event) {
    if (event.getSource() == mFindField) {
      mFindButton.setEnabled(isFindCriteriaValid());
    }
  }
}
