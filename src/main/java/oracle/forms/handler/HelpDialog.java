/*
 * Runs the modal help dialog: a read-only table in a scroll box above an OK button. onCreate
 * builds the widgets and feeds its creation message through onUpdate before adding them, so the
 * table is filled before the dialog is shown. Update messages add columns with widths, add header
 * labels, append rows, and set the title or button label. OK or closing the window disposes the
 * dialog and sends message 171 back to the dispatcher.
 */
package oracle.forms.handler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.PrintStream;
import java.util.EventObject;

import oracle.ewt.button.ButtonBar;
import oracle.ewt.button.PushButton;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.dataSource.ArrayTwoDDataSource;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;
import oracle.forms.ui.ListView;

public class HelpDialog
    extends CommonDialog
      implements ActionListener
{
  private static final int HELP_MARGIN = 10;

  private static int sHandlerClassId = 0;

  // Visual Component Variables
  private PushButton mOKButton = null;

  private ListView mTable = null;

  private ArrayOneDDataSource mColumnSource = null;

  private ArrayTwoDDataSource mDataSource = null;

  /**
   * Count of columns added so far; it is also the index where the next header label goes.
   */
  private int mNumCols = 0;

  /**
   * Count of rows added so far; the next row is appended at this index.
   */
  private int mNumRows = 0;

  private ScrollBox mScrollBox;
  public static final String DEFAULT_HELP_DLG_NAME="Forms_Help_Dialog";

  public HelpDialog() {
    setHandler(this);
  }

  public void actionPerformed(final ActionEvent pEvent) {
    sendConfirmation(pEvent);
  }

  public int getHandlerClassId() {
    return sHandlerClassId;
  }

  public void keyPressedImpl(KeyEvent pEvent) {

    int keyCode = pEvent.getKeyCode();
    // Enter is consumed and closes the dialog through doCancelDialog; every other key goes to the
    // superclass.
    if ( keyCode == KeyEvent.VK_ENTER) {
      pEvent.consume();
      doCancelDialog();
    } else {
      super.keyPressedImpl(pEvent);
    }
  }

  public void listProperties(final PrintStream pStream, final String pPrefix)
  {
  }

  public synchronized void onCreate(final Runform pDispatcher, final Message pArg) {
    int cnt = pArg.size();
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    // Despite its prefix, this footer is a local variable, not a field.
    ButtonBar mFooter = new ButtonBar();
    super.onCreate(pDispatcher, pArg);
    super.mDialog=this.createDialog(pDispatcher.getFrame(), true);
    super.mDialog.setTitle("Help");
    this.getContent().setLayout(layout);
    this.setResizable(true);
    this.setAutoSize(false);
    this.setAutoCenter(true);
    setComponent(super.mDialog);
    // Create the multi-list
    mColumnSource = new ArrayOneDDataSource(null);
    mDataSource = new ArrayTwoDDataSource(0, 0);
    mTable = new ListView(mColumnSource, mDataSource);
    mTable.setReadOnly(true);
    mTable.setFont(new Font("SansSerif", Font.PLAIN, 12));
    // Add the multi-list to a scroll box
    mScrollBox = new ScrollBox(mTable, ScrollBox.DISPLAY_AS_NEEDED, ScrollBox.DISPLAY_AS_NEEDED);
    // The table takes all extra space with 10-pixel margins on each side. The footer below reuses
    // these constraints, so it keeps the margins but does not grow and sits at the lower right.
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.insets.top = HELP_MARGIN;
    constraints.insets.bottom = HELP_MARGIN;
    constraints.insets.left = HELP_MARGIN;
    constraints.insets.right = HELP_MARGIN;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.anchor = GridBagConstraints.NORTH;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    layout.setConstraints(mScrollBox, constraints);
    // Create the OK Ewt PushButton
    mOKButton = new PushButton("OK");
    mOKButton.addActionListener(this);
    mOKButton.addKeyListener(this);
    mFooter.add(mOKButton);
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.SOUTHEAST;
    constraints.weighty = 0.0;
    layout.setConstraints(mFooter, constraints);
    mTable.addKeyListener(this);
    // Runs before the widgets are added, so the creation message fills the table first.
    onUpdate(pArg);
    // Layout the display
    this.getContent().add(mScrollBox);
    this.getContent().add(mFooter);
    // The OK button is both the default and the cancel button, so the dialog's accept and cancel
    // paths both go through it.
    mOKButton.setDefault(true);
    this.setCancelButton(mOKButton);
    this.show();
  }

  public synchronized void onDestroy() {
    super.onDestroy();
    mTable = null;
    mOKButton = null;
  }

  public synchronized void onRegister(final int pClassIndex) {
    sHandlerClassId = pClassIndex;
  }

  public synchronized boolean onUpdate(final int pMessage, final Object pArg) {
    boolean ret = true;
    switch (pMessage) {

    // The argument is the new column's width. The column is appended at index mNumCols before the
    // count goes up.
    case 109 : 
      mDataSource.addColumns(mNumCols, 1);
      mTable.setColumnWidth(mNumCols, ((Integer)pArg).intValue());
      mNumCols += 1;
      break;

    case 108 : 
      String val = (String)pArg;
      // A null label hides the whole header instead of adding a label.
      if (val == null) {
        mTable.setHeaderVisible(false);
      } else {
        String[] headerVal = new String[1];
        headerVal[0] = val;
        mColumnSource.addItems(mNumCols, headerVal);
      }
      break;


    case 122 : 
      // The row array must hold at least one value per existing column: with 3 columns, values a,
      // b and c fill cells 0 to 2 of the new row.
      String [] rowValues = (String[])pArg;
      mDataSource.addRows(mNumRows, 1);
      for (int colPnt = 0; colPnt < mNumCols; colPnt++) 
        mDataSource.setData(colPnt, mNumRows, rowValues[colPnt]);
      mNumRows += 1;
      break;

    case 129 : 
      super.mDialog.setTitle((String)pArg);
      // When names are recorded, the superclass also receives message 533 with the default dialog
      // name.
      if (getDispatcher().getRecordNames()) {
        super.onUpdate(533,DEFAULT_HELP_DLG_NAME);
      }
      break;


    case 119 : 
      String label = processLabel((String)pArg, mOKButton);
      mOKButton.setLabel(label);
      break;

    default :

      ret = super.onUpdate(pMessage, pArg);
      break;
    }
    return ret;
  }

  private void sendConfirmation(final EventObject pEvent)
  {
    if (getDispatcher() == null) {
      return;
    }
    // Only the OK button or the dialog window dispose the dialog and notify Forms; events from
    // other sources do nothing.
    if (pEvent.getSource() == mOKButton || pEvent.getSource() == super.mDialog ) {
      disposeDialog();
    } else {
      return;
       }
    // Send message back to Forms
    Message msg = new Message(getHandler(), 171, null);

    getHandler().getDispatcher().onMessage(msg, 0);
  }

  public void windowClosing(final WindowEvent pWE) {
    sendConfirmation(pWE);
  }
}
