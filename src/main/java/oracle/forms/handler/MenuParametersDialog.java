/*
 * Runs a modal dialog that asks for one text value per menu parameter and sends the answers back
 * through the dispatcher. The rows are built from property updates in onUpdate(int, Object).
 * Property 473 sizes the per-row arrays. Properties 117, 197, 199, 471 and 472 set attributes of
 * the row at index mNumRows, and 122 creates that row's label and field and then advances
 * mNumRows, so a row's attributes must arrive before its 122. onCreate builds the scroller, button
 * bar and status bar, applies the creating message, then wires listeners and a tab ring. While the
 * user types, textValueChanged enforces case and length; OK validates and sends message 171 with
 * the values, and Cancel sends 105.
 */
package oracle.forms.handler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.PrintStream;
import java.util.Vector;

import oracle.ewt.button.ButtonBar;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.AbstractButton;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextComponent;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.lwAWT.lwText.displayFilter.DisplayStringFilter;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.statusBar.StatusBar;
import oracle.ewt.statusBar.StatusBarTextItem;
import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;

public class MenuParametersDialog extends CommonDialog
  implements ActionListener, TextListener
{
  private static final int PARAM_MARGIN = 10;
  /**
   * Values stored in mCaseFold and compared in textValueChanged: 1 folds to upper case, 2 to lower
   * case, and 3 leaves the text as typed.
   */
  private static final byte CASE_UPPER = 1;
  private static final byte CASE_LOWER = 2;
  private static final byte CASE_ANY = 3;
  private static final byte NO_TARGET = -1;
  /**
   * Static, so every instance shares the id given by the last onRegister call.
   */
  private static int sHandlerClassId = 0;

  /**
   * Number of rows built so far, and also the index of the row that attribute properties currently
   * target.
   */
  private int mNumRows = 0;
  private boolean[] mRequired;
  private boolean[] mMustFill;
  private byte[] mCaseFold;
  private int[] mMaxlen;
  private LWLabel[] mLabels;
  private LWTextField[] mValues;
  private boolean[] mSecure;
  /**
   * Focus order: each field in row order, then OK, then Cancel.
   */
  private Vector mTabList;
  private PushButton mOKButton = null;
  private PushButton mCancelButton = null;
  private LWContainer mPanel = null;
  private ScrollBox mScroller = null;
  private StatusBarTextItem mErrorField = null;
  private String mErrorRequired = null;
  private String mErrorMustFill = null;
  public static final String DEFAULT_MNU_PARAM_NAME = "Forms_Menu_Parameter_Dialog";

  public MenuParametersDialog()
  {
    setHandler(this);
  }

  /**
   * Dispatcher messages need a live dispatcher, so clicks are ignored without one.
   */
  public void actionPerformed(ActionEvent event)
  {
    if (getDispatcher() == null) return;

    if (event.getSource() == this.mCancelButton)
    {
      // The dialog is disposed before message 105, which has a null payload, is sent.
      disposeDialog();

      Message cancelMessage = new Message(this, 105, null);
      getHandler().getDispatcher().onMessage(cancelMessage, 0);
    }
    else if (event.getSource() == this.mOKButton)
    {
      String[] values = new String[this.mNumRows];
      // Rows are checked in order and the first failure stops the submit. The required check comes
      // first, so an empty required row shows the required text. A must-fill row must hold exactly
      // mMaxlen characters; for example, "abc" with maxlen 5 fails. An error text appears only if
      // property 474 or 475 supplied one, but focus always moves to the failing field.
      for (int i = 0; i < this.mNumRows; i++)
      {
        values[i] = new String(this.mValues[i].getText());
        if ((this.mRequired[i]) && (values[i].length() == 0))
        {
          if (this.mErrorRequired != null) this.mErrorField.setText(this.mErrorRequired);
          moveFocus(this.mValues[i]);
          return;
        }if ((this.mMustFill[i]) && (this.mMaxlen[i] != values[i].length()))
        {
          if (this.mErrorMustFill != null) this.mErrorField.setText(this.mErrorMustFill);
          moveFocus(this.mValues[i]);
          return;
        }
      }
      disposeDialog();

      Message okMessage = new Message(getHandler(), 171, values);
      getHandler().getDispatcher().onMessage(okMessage, 0);
    }
  }

  public int getHandlerClassId()
  {
    return sHandlerClassId; } 
  /**
   * Enter on any component except a button is retargeted to OK, so Enter in a field submits. On a
   * button, Enter falls through to super. Tab and Shift+Tab cycle through mTabList and are
   * consumed, so default traversal does not move focus a second time.
   */
  public void keyPressedImpl(KeyEvent event) { if ((event.getKeyCode() == KeyEvent.VK_ENTER) && (!(event.getSource() instanceof PushButton))) retargetKeyEvent(this.mOKButton);
    else if (event.getKeyCode() == KeyEvent.VK_TAB)
    {
      if (event.isShiftDown()) previousTab(event.getComponent()); else
        nextTab(event.getComponent());
      event.consume();
      return;
    }
    super.keyPressedImpl(event);
  }

  public void listProperties(PrintStream stream, String prefix)
  {
  }

  // Scrolls a text field into view if it is hidden, then focuses the component.
  private void moveFocus(Component component)
  {
    Rectangle bounds = component.getBounds();
    Dimension viewPortSize = this.mScroller.getViewPortSize();
    Point scrollPosition = this.mScroller.getScrollPosition();
    Rectangle visibleArea = new Rectangle(scrollPosition.x, scrollPosition.y, viewPortSize.width, viewPortSize.height);

    if (getDispatcher() == null)
      return;
    // Only a text field lying wholly outside the viewport is scrolled to. Its top-left corner is
    // placed at the viewport origin, clamped to the maximum scroll and never below 0; for example,
    // content height 400, viewport height 150 and field y 320 give y = 250.
    if ((component instanceof LWTextField) && (visibleArea.intersection(bounds).isEmpty()))
    {
      Dimension contentSize = this.mScroller.getContentSize();
      int x = bounds.x;
      int y = bounds.y;
      if (x > contentSize.width - viewPortSize.width) {
        x = contentSize.width - viewPortSize.width;
        if (x < 0) x = 0;
      }
      if (y > contentSize.height - viewPortSize.height) {
        y = contentSize.height - viewPortSize.height;
        if (y < 0) y = 0;
      }
      this.mScroller.setScrollPosition(x, y);
    }
    component.requestFocus();
  }

  private void nextTab(Component component) {
    // A component not in the list gives index -1, which becomes 0, the first entry; the last entry
    // wraps to the first.
    int index = this.mTabList.indexOf(component);
    index++;
    if (index == this.mTabList.size()) index = 0;
    moveFocus((Component)this.mTabList.elementAt(index));
  }

  public synchronized void onCreate(Runform runform, Message message) {
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();

    Container buttonBar = new ButtonBar();
    Container statusPanel = new LWContainer();
    StatusBar statusBar = new StatusBar();

    super.onCreate(runform, message);

    // The dialog is created modal over the Runform frame. Sizing and centering are turned off, and
    // the scroller takes all extra space.
    this.mDialog = createDialog(runform.getFrame(), true);
    this.mDialog.setTitle("Enter Parameter Value(s)");
    getContent().setLayout(layout);
    setResizable(true);
    setAutoSize(false);
    setAutoCenter(false);

    setComponent(this.mDialog);

    this.mPanel = new LWContainer();
    this.mPanel.setLayout(new GridBagLayout());
    this.mScroller = new ScrollBox(this.mPanel);

    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.insets.top = 10;
    constraints.insets.bottom = 10;
    constraints.insets.left = 10;
    constraints.insets.right = 10;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.anchor = GridBagConstraints.NORTH;
    constraints.weightx = 1.0D;
    constraints.weighty = 1.0D;
    layout.setConstraints(this.mScroller, constraints);

    this.mOKButton = new PushButton("OK");
    this.mOKButton.addActionListener(this);
    this.mOKButton.addKeyListener(this);
    this.mCancelButton = new PushButton("Cancel");
    this.mCancelButton.addActionListener(this);
    this.mCancelButton.addKeyListener(this);
    buttonBar.add(this.mOKButton);
    buttonBar.add(this.mCancelButton);
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.SOUTHEAST;
    constraints.weighty = 0.0D;
    layout.setConstraints(buttonBar, constraints);

    statusPanel.setLayout(new GridLayout(1, 1, 16, 0));
    statusBar.setEnabled(false);
    statusPanel.add(statusBar);

    statusBar.addItem(new StatusBarTextItem("", -1, true));
    this.mErrorField = ((StatusBarTextItem)statusBar.getItem(0));

    constraints.gridx = 0;
    constraints.gridy = 2;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.weighty = 0.0D;
    layout.setConstraints(statusPanel, constraints);

    // The buttons, mPanel and mScroller must exist before this call, because properties 119, 106
    // and 122 use them. The listener and tab wiring below must follow it, because it fills
    // mValues.
    onUpdate(message);

    getContent().add(this.mScroller);
    getContent().add(buttonBar);
    getContent().add(statusPanel);
    this.mOKButton.setDefault(true);
    setCancelButton(this.mCancelButton);

    for (int i = 0; i < this.mValues.length; i++) {
      this.mValues[i].addKeyListener(this);
      this.mValues[i].addTextListener(this);
    }
    for (int i = 0; i < this.mNumRows; i++) setNextTab(this.mValues[i]);
    setNextTab(this.mOKButton);
    setNextTab(this.mCancelButton);

    show();

    // With no rows the tab ring holds only the buttons, so Cancel gets the initial focus.
    if (this.mNumRows == 0) this.mCancelButton.requestFocus(); 
  }

  public synchronized void onDestroy()
  {
    super.onDestroy();

    this.mScroller = null;
    this.mPanel = null;
    this.mCancelButton = null;
    this.mOKButton = null;
    this.mErrorRequired = null;
    this.mErrorMustFill = null;
    this.mRequired = null;
    this.mMustFill = null;
    this.mSecure = null;
    this.mCaseFold = null;
    this.mMaxlen = null;
    this.mLabels = null;
    this.mValues = null;
  }

  public synchronized void onRegister(int handlerClassId)
  {
    sHandlerClassId = handlerClassId;
  }

  public synchronized boolean onUpdate(int property, Object value)
  {
    boolean handled = true;

    Object ignored = null;

    switch (property)
    {
    case 129:
      this.mDialog.setTitle((String)value);
      // Records the constant DEFAULT_MNU_PARAM_NAME under property 533, only when the dispatcher
      // asks for record names.
      if (getDispatcher().getRecordNames()) super.onUpdate(533, "Forms_Menu_Parameter_Dialog");
      break;
    case 473:
      int count = ((Integer)value).intValue();
      this.mRequired = new boolean[count];
      this.mMustFill = new boolean[count];
      this.mCaseFold = new byte[count];
      this.mMaxlen = new int[count];
      this.mLabels = new LWLabel[count];
      this.mValues = new LWTextField[count];
      this.mSecure = new boolean[count];
      // Every row defaults to 3, so a row that never receives property 199 keeps its text as
      // typed.
      for (int k = 0; k < count; k++) this.mCaseFold[k] = 3;
      break;
    case 117:
      // This length is read when property 122 builds the field, so it must arrive first; a row
      // without it keeps maxlen 0.
      this.mMaxlen[this.mNumRows] = ((Integer)value).intValue();
      break;
    case 122:
      // Index 0 of the array is the label and index 1 is the initial value. The field is also
      // sized from this row's mMaxlen, and the secure flag must already be set for the password
      // filter to apply.
      String[] labelAndValue = (String[])value;
      GridBagConstraints constraints = new GridBagConstraints();
      GridBagLayout layout = (GridBagLayout)this.mPanel.getLayout();
      this.mLabels[this.mNumRows] = new LWLabel(labelAndValue[0]);
      this.mValues[this.mNumRows] = new LWTextField(labelAndValue[1], this.mMaxlen[this.mNumRows]);

      if (this.mSecure[this.mNumRows] != false)
      {
        DisplayStringFilter passwordFilter = UICommon.getPasswordFilter();
        this.mValues[this.mNumRows].setDisplayStringFilter(passwordFilter);
      }

      constraints.insets.top = 10;
      constraints.insets.bottom = 10;
      constraints.insets.left = 10;
      constraints.insets.right = 10;
      constraints.anchor = GridBagConstraints.WEST;
      layout.setConstraints(this.mLabels[this.mNumRows], constraints);
      constraints.insets.left = 0;
      // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so each field ends its grid row and
      // every parameter gets its own line of label and field.
      constraints.gridwidth = 0;
      layout.setConstraints(this.mValues[this.mNumRows], constraints);
      this.mPanel.add(this.mLabels[this.mNumRows]);
      this.mPanel.add(this.mValues[this.mNumRows]);
      // Later attribute properties now apply to the next row.
      this.mNumRows += 1;
      break;
    case 197:
      this.mSecure[this.mNumRows] = ((Boolean)value).booleanValue();
      break;
    case 199:
      this.mCaseFold[this.mNumRows] = ((Byte)value).byteValue();
      break;
    case 471:
      this.mMustFill[this.mNumRows] = ((Boolean)value).booleanValue();
      break;
    case 472:
      this.mRequired[this.mNumRows] = ((Boolean)value).booleanValue();
      break;
    case 474:
      this.mErrorRequired = ((String)value);
      break;
    case 475:
      this.mErrorMustFill = ((String)value);
      break;
    case 119:
      String okLabel = processLabel((String)value, this.mOKButton);
      this.mOKButton.setLabel(okLabel);
      break;
    case 106:
      String cancelLabel = processLabel((String)value, this.mCancelButton);
      this.mCancelButton.setLabel(cancelLabel);
      break;
    default:
      // Unknown properties go to the superclass, and false is returned only when it does not
      // handle them either.
      if (!super.onUpdate(property, value)) handled = false;
      break;
    }

    return handled;
  }

  private void previousTab(Component component)
  {
    int index = this.mTabList.indexOf(component);
    index--;
    // Moving back from the first entry, or from a component not in the list, wraps to the last
    // entry.
    if (index < 0) index = this.mTabList.size() - 1;
    moveFocus((Component)this.mTabList.elementAt(index));
  }

  private void setNextTab(Component component) {
    if (this.mTabList == null) {
      this.mTabList = new Vector();
    }
    this.mTabList.addElement(component);
  }

  // Applies the row's case folding and maximum length to the edited text.
  public void textValueChanged(TextEvent event)
  {
    int row = -1;
    int maxLength = 0;
    byte caseFold = 3;
    int changed = 0;

    // Any edit clears the validation message left by a failed OK.
    this.mErrorField.setText("");

    for (int r = 0; r < this.mNumRows; r++)
    {
      if (event.getSource() == this.mValues[r])
      {
        row = r;

        maxLength = this.mMaxlen[row];
        caseFold = this.mCaseFold[row];
        break;
      }
    }
    // The event comes from no known row field, so nothing is enforced.
    if (row == -1) return;

    String text = this.mValues[row].getText();
    if (caseFold == 1)
    {
      text = text.toUpperCase();

      if (!text.equals(this.mValues[row].getText()))
        changed = 1;
    }
    else if (caseFold == 2)
    {
      text = text.toLowerCase();
      if (!text.equals(this.mValues[row].getText()))
        changed = 1;
    }
    // Example: maxlen 4 with case fold 1 turns a pasted "abcdef" into "ABCD" and beeps.
    if (text.length() > maxLength)
    {
      text = text.substring(0, maxLength);
      changed = 1;
      Toolkit.getDefaultToolkit().beep();
    }
    // setText runs only when folding or truncation changed the text. The caret is clamped to the
    // new length, so a caret at position 6 after the paste above moves to 4.
    if (changed != 0)
    {
      int caretPosition = ((LWTextComponent)this.mValues[row]).getCaretPosition();
      if (caretPosition > text.length()) caretPosition = text.length();

      this.mValues[row].setText(text);
      ((LWTextComponent)this.mValues[row]).setCaretPosition(caretPosition);
    }
  }
}
