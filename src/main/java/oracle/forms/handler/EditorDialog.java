/*
 * Shows a modal text editor dialog for a Runform dispatcher and sends the edited text back to it.
 * onCreate builds a text area in a scroll box with OK, Cancel and Search buttons, then routes the
 * creation message through onUpdate, which applies each property by numeric id. Every text change
 * passes through textValueChanged, which folds case and, in single-line mode, turns line breaks
 * into spaces. OK sends the text to the dispatcher and copies it into mOldEditField, and Cancel
 * restores the text from that copy. Search opens the inner SearchDialog, whose buttons call
 * doSearchNReplace and doReplaceAll; these return a SearchResult whose status codes are the values
 * of the FOUND to RESULT_TOOBIG constants.
 */
package oracle.forms.handler;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.PrintStream;

import oracle.ewt.EwtContainer;
import oracle.ewt.LookAndFeel;
import oracle.ewt.UIManager;
import oracle.ewt.button.ButtonBar;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWCommonText;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.lwAWT.lwText.LWTextComponent;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.ewt.lwAWT.lwWindow.WindowType;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.textWrapper.CharacterWrapper;
import oracle.ewt.textWrapper.NoWrapper;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.ewt.util.FocusUtils;
import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;
import oracle.forms.registry.MessageManager;
import oracle.forms.ui.FWindow;

/**
 * A CommonDialog subclass that registers itself as the handler and listens to its own buttons and
 * to text changes in the edit field.
 */
public class EditorDialog extends CommonDialog implements ActionListener, TextListener
{
    /**
     * Search and replace window over the editor dialog. As an inner class it works directly on the
     * outer mEditField, mMaxLen, the sd label strings, mSearchDialog and mDialog. showSearchDialog
     * must create the window and content before init runs, because init returns early while
     * mSearchContent is null.
     */
    class SearchDialog
        implements ActionListener, KeyListener
    {

        private LWTextField mSearchField;
        private LWTextField mReplaceField;
        private LWLabel mEditBottomTitle;
        private LWLabel mSearchLabel;
        private LWLabel mReplaceLabel;
        private PushButton mSrchButton;
        private PushButton mReplButton;
        private PushButton mReplAllButton;
        private PushButton mCnclButton;
        private EwtContainer mSearchContent;
        private MessageManager mMsgMgr;
        /**
         * The window is given this name only when the dispatcher records component names.
         */
        public static final String DEFAULT_SEARCH_REPLACE_DLG_NAME = "Forms_Search_Replace_Dialog";

        public void actionPerformed(ActionEvent event)
        {
            // Searches from the caret. When the end is reached (status 3), the selection collapses
            // to position 0, so the next search starts from the top.
            if(event.getSource() == mSrchButton)
            {
                SearchResult result = searchNReplace(mEditField.getText(), mSearchField.getText(), mReplaceField.getText(), mEditField.getCaretPosition(), false, mMaxLen);
                if(result.mSearchStatus == 3)
                    mEditField.select(0, 0);
            } else
            if(event.getSource() == mReplButton)
            {
                // Starts at the selection start, so a match still selected from an earlier Search
                // is the one replaced.
                SearchResult result = searchNReplace(mEditField.getText(), mSearchField.getText(), mReplaceField.getText(), mEditField.getSelectionStart(), true, mMaxLen);
                if(result.mSearchStatus == 3)
                    mEditField.select(0, 0);
            } else
            if(event.getSource() == mReplAllButton)
            {
                // A maxLength of -1 skips the per-step cap in doReplaceAll, which leaves only its
                // mMaxLen check.
                SearchResult result = doReplaceAll(mEditField.getText(), mSearchField.getText(), mReplaceField.getText(), -1);
                // Status 1 means at least one match, and the whole text is replaced at once.
                // Status 5 (too long) leaves the text as it is and shows no alert.
                if(result.mSearchStatus == 1)
                    mEditField.setText(result.mReplacedString);
                else
                if(result.mSearchStatus == 2)
                    DialogThread.showAlert(mSearchDialog, getDispatcher(), mMsgMgr, ((Applet)getDispatcher().getApplet()).getLocale(), sdNoMatchMsg, null);
            } else
            if(event.getSource() == mCnclButton)
                dispose();
        }

        /**
         * Hides the search window and clears the outer reference, then returns focus to the editor
         * dialog by bringing it to the front and making it active.
         */
        public void dispose()
        {
            ((LWWindow)mSearchDialog).setVisible(false);
            mSearchDialog = null;
            mDialog.moveToFront();
            mDialog.setActive(true);
        }

        /**
         * Builds the buttons with their processed labels, the labels, the two input fields and the
         * button bars, then wires the action and key listeners.
         */
        private void init()
        {
            String label = null;
            if(mSearchContent == null)
                return;
            mSrchButton = new PushButton("Search");
            label = processLabel(sdSearchButtonName, mSrchButton);
            mSrchButton.setLabel(label);
            mReplButton = new PushButton("Replace");
            label = processLabel(sdReplaceButtonName, mReplButton);
            mReplButton.setLabel(label);
            mReplAllButton = new PushButton("ReplaceAll");
            label = processLabel(sdReplaceAllButtonName, mReplAllButton);
            mReplAllButton.setLabel(label);
            mCnclButton = new PushButton("Cancel");
            label = processLabel(sdCancelButtonName, mCnclButton);
            mCnclButton.setLabel(label);
            mSearchLabel = new LWLabel(sdSearchForLabel);
            mReplaceLabel = new LWLabel(sdReplaceWithLabel);
            mEditBottomTitle = new LWLabel();
            mSearchField = new LWTextField();
            mReplaceField = new LWTextField();
            mSrchButton.addActionListener(this);
            mReplButton.addActionListener(this);
            mReplAllButton.addActionListener(this);
            mCnclButton.addActionListener(this);
            GridBagLayout layout = new GridBagLayout();
            GridBagConstraints constraints = new GridBagConstraints();
            mSearchContent.setLayout(layout);
            constraints.insets.top = 10;
            constraints.insets.left = 10;
            constraints.insets.right = 10;
            constraints.insets.bottom = 10;
            constraints.weighty = 1.0D;
            // A gridwidth of 1 puts a label in a single cell. The following gridwidth of 0
            // (GridBagConstraints.REMAINDER) makes its field end the row, so each label and field
            // pair forms one row.
            constraints.gridwidth = 1;
            constraints.anchor = GridBagConstraints.WEST;
            layout.setConstraints(mSearchLabel, constraints);
            mSearchContent.add(mSearchLabel);
            constraints.fill = GridBagConstraints.BOTH;
            constraints.gridwidth = 0;
            constraints.anchor = GridBagConstraints.WEST;
            layout.setConstraints(mSearchField, constraints);
            mSearchContent.add(mSearchField);
            constraints.weighty = 1.0D;
            constraints.gridwidth = 1;
            layout.setConstraints(mReplaceLabel, constraints);
            mSearchContent.add(mReplaceLabel);
            constraints.insets.right = 10;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.gridwidth = 0;
            constraints.weightx = 1.0D;
            constraints.insets.top = 10;
            constraints.insets.left = 10;
            constraints.weighty = 1.0D;
            constraints.anchor = GridBagConstraints.WEST;
            layout.setConstraints(mReplaceField, constraints);
            mSearchContent.add(mReplaceField);
            constraints.insets.top = 0;
            constraints.insets.left = 0;
            constraints.weighty = 0.0D;
            constraints.anchor = GridBagConstraints.NORTH;
            layout.setConstraints(mEditBottomTitle, constraints);
            if(mEditBottomTitle != null && mEditBottomTitle.getText() != null)
                mSearchContent.add(mEditBottomTitle);
            constraints.fill = GridBagConstraints.NONE;
            constraints.weighty = 0.0D;
            constraints.anchor = GridBagConstraints.SOUTHEAST;
            // The outer bar holds the cancel bar first and then the bar with the three action
            // buttons.
            ButtonBar buttonBar = new ButtonBar();
            layout.setConstraints(buttonBar, constraints);
            ButtonBar cancelBar = new ButtonBar();
            ButtonBar actionBar = new ButtonBar();
            cancelBar.add(mCnclButton);
            actionBar.add(mSrchButton);
            actionBar.add(mReplButton);
            actionBar.add(mReplAllButton);
            buttonBar.add(cancelBar);
            buttonBar.add(actionBar);
            // Search is the default button. keyPressed also presses it on Enter from any field or
            // button.
            mSrchButton.setDefault(true);
            mSearchContent.add(buttonBar);
            // replacing is only possible when the edited text is editable
            mReplButton.setEnabled(mEditField.isEditable());
            mReplAllButton.setEnabled(mEditField.isEditable());
            mSearchField.addKeyListener(this);
            mReplaceField.addKeyListener(this);
            mSrchButton.addKeyListener(this);
            mReplButton.addKeyListener(this);
            mReplAllButton.addKeyListener(this);
            mCnclButton.addKeyListener(this);
            // Supplies localized text for the alerts shown by actionPerformed and searchNReplace.
            mMsgMgr = new MessageManager("oracle.forms.engine.RunformBundle");
        }

        public void keyPressed(KeyEvent event)
        {
            // Escape (27) closes the window and Enter (10) presses the default Search button. The
            // event is consumed so it does not reach other listeners.
            if(event.getKeyCode() == KeyEvent.VK_ESCAPE || event.getKeyCode() == KeyEvent.VK_ENTER)
            {
                event.consume();
                if(event.getKeyCode() == KeyEvent.VK_ENTER)
                    mSrchButton.simulatePush();
                else
                    dispose();
            }
        }

        public void keyReleased(KeyEvent event)
        {
        }

        public void keyTyped(KeyEvent event)
        {
        }

        /**
         * Runs doSearchNReplace and shows its result. On status 1 or 4 it focuses the editor and
         * selects the match, adding 1 because mEndSelection is inclusive. With replace, it then
         * swaps in the new text and puts the caret after the insertion. Example: text "abcabc",
         * search "b", replace "XY", start 0 gives match 1..1, text "aXYcabc" and caret 1+2=3.
         * Status 2 and 3 raise alerts, and status 5 shows nothing.
         */
        private SearchResult searchNReplace(String text, String searchString, String replaceString, int startPos, boolean replace, int maxLength)
        {
            SearchResult result = doSearchNReplace(text, searchString, replaceString, startPos, replace, maxLength);
            if(result.mSearchStatus == 1 || result.mSearchStatus == 4)
            {
                mEditField.requestFocus();
                mEditField.select(result.mStartSelection, result.mEndSelection + 1);
                if(replace)
                {
                    mEditField.setText(result.mReplacedString);
                    // The caret is placed right after the inserted replacement, so the next
                    // Replace or Search continues past it.
                    mEditField.setCaretPosition(result.mStartSelection + replaceString.length());
                }
            } else
            if(result.mSearchStatus == 2)
                DialogThread.showAlert(mSearchDialog, getDispatcher(), mMsgMgr, ((Applet)getDispatcher().getApplet()).getLocale(), sdNoMatchMsg, null);
            else
            if(result.mSearchStatus == 3)
                DialogThread.showAlert(mSearchDialog, getDispatcher(), mMsgMgr, ((Applet)getDispatcher().getApplet()).getLocale(), sdSearchEndMsg + " " + sdContinueSearchMsg, null);
            return result;
        }

        /**
         * Creates a modal dialog window owned by mDialog, gives it a background-painted content
         * container and title, and registers it with the applet desktop. It then builds the
         * components, packs the window to their preferred sizes and shows it.
         */
        public void showSearchDialog()
        {
            mSearchDialog = new FWindow(WindowType.DIALOG, mDialog, true);
            mSearchContent = new EwtContainer();
            mSearchContent.setFill(UIManager.getPainter(LookAndFeel.BACKGROUND_PAINTER));
            ((LWWindow)mSearchDialog).setContent(mSearchContent);
            ((LWWindow)mSearchDialog).setTitle(sdSearchReplaceTitle);
            if(getDispatcher().getRecordNames())
                ((Component)mSearchDialog).setName("Forms_Search_Replace_Dialog");
            FocusUtils.setDefaultFocusTraversalKeys(mSearchDialog);
            getDispatcher().getApplet().getDesktop().addWindow(mSearchDialog, false);
            setIcon(null);
            init();
            ((LWWindow)mSearchDialog).pack();
            DialogThread.showDialog(mSearchDialog);
        }

        public SearchDialog()
        {
        }
    }

    /**
     * Holds the outcome of a search. The status is one of the FOUND to RESULT_TOOBIG values, the
     * selection bounds are inclusive (-1 when nothing matched), and the replaced text stays null
     * unless a replacement was built.
     */
    class SearchResult
    {

        public int mSearchStatus;
        public int mStartSelection;
        public int mEndSelection;
        public String mReplacedString;

        public SearchResult(int searchStatus, int startSelection, int endSelection, String replacedString)
        {
            mSearchStatus = searchStatus;
            mStartSelection = startSelection;
            mEndSelection = endSelection;
            mReplacedString = replacedString;
        }
    }


    /**
     * The CASE values are the states of mCaseFold, and the WRAP values match the bytes handled for
     * property 208.
     */
    private static final byte CASE_UPPER = 1;
    private static final byte CASE_LOWER = 2;
    private static final byte CASE_MIXED = 3;
    private static final int EDIT_MARGIN = 10;
    private static final int EDIT_FIELD_SPACING = 4;
    private static final byte NO_WRAP = 1;
    private static final byte CHAR_WRAP = 2;
    private static final byte WORD_WRAP = 3;
    /**
     * The statuses returned in SearchResult.mSearchStatus, which the code compares as plain ints.
     */
    private static final byte FOUND = 1;
    private static final byte NOT_FOUND = 2;
    private static final byte END_REACHED = 3;
    private static final byte REPLACED = 4;
    private static final byte RESULT_TOOBIG = 5;
    /**
     * Static, so one id set by onRegister is shared by every instance.
     */
    private static int sHandlerClassId = 0;
    private LWLabel mEditBottomTitle;
    private String mEditTitle;
    /**
     * The current edit component. addEditField replaces it, so code should read the field again
     * rather than keep an earlier reference.
     */
    LWCommonText mEditField;
    /**
     * Holds the last committed text. OK updates it, while Cancel and a close event copy it back
     * into mEditField.
     */
    private LWCommonText mOldEditField;
    private PushButton mSearchButton;
    private PushButton mOKButton;
    private PushButton mCancelButton;
    private ButtonBar mButtonPanel;
    private ScrollBox mScrollBox;
    /**
     * Maximum number of characters, with -1 meaning no limit. Property 117 sets it, and the
     * replace operations check against it.
     */
    int mMaxLen;
    /**
     * Dialog labels and messages received through onUpdate. They stay null until the matching
     * property arrives.
     */
    String sdSearchReplaceTitle;
    String sdSearchForLabel;
    String sdSearchButtonName;
    String sdOKButtonName;
    String sdCancelButtonName;
    String sdReplaceWithLabel;
    String sdReplaceButtonName;
    String sdReplaceAllButtonName;
    String sdContinueSearchMsg;
    String sdContinueButtonName;
    String sdSearchEndMsg;
    String sdNoMatchMsg;
    private String searchText;
    private String oldSearchText;
    private boolean searchInputDone;
    private Runform dispatcher;
    String searchableField;
    private boolean alertDialogStatus;
    int startString;
    int endString;
    FWindow mSearchDialog;
    /**
     * True until addEditField switches to a single-line field. It decides whether Enter commits
     * and whether line breaks are filtered.
     */
    private boolean mIsTextArea;
    /**
     * Starts as 3 (mixed, so no folding). Property 199 set to true makes it 1, which upper-cases
     * every edit.
     */
    private byte mCaseFold;

    /**
     * Sets the defaults: no length limit, multi-line mode, no case folding.
     */
    public EditorDialog()
    {
        mMaxLen = -1;
        searchText = null;
        oldSearchText = null;
        searchInputDone = false;
        alertDialogStatus = false;
        startString = 0;
        endString = 0;
        mSearchDialog = null;
        mIsTextArea = true;
        mCaseFold = 3;
        setHandler(this);
    }

    /**
     * Ignores events once no dispatcher is attached. OK sends message id 131 with the text and
     * records that text as the committed copy. Cancel restores the committed copy before sending
     * the cancel event. Search opens a new SearchDialog on each press.
     */
    public void actionPerformed(ActionEvent event)
    {
        if(getDispatcher() == null)
            return;
        if(event.getSource() == mOKButton)
        {
            Message message = new Message(getHandler(), 131, mEditField.getText());
            mOldEditField.setText(mEditField.getText());
            getHandler().getDispatcher().onMessage(message, 0);
        } else
        if(event.getSource() == mCancelButton)
        {
            mEditField.setText(mOldEditField.getText());
            sendCancelDialogEvent();
        } else
        if(event.getSource() == mSearchButton)
        {
            SearchDialog searchDialog = new SearchDialog();
            searchDialog.showSearchDialog();
        }
    }

    // Replaces the multi-line text area with a single-line text field.
    private void addEditField()
    {
        // The old component is kept so its colours and font can be copied onto the new field.
        LWComponent oldField = mEditField;
        // Detaches this handler so the discarded area no longer delivers events.
        mEditField.removeKeyListener(this);
        mEditField.removeTextListener(this);
        // Editability is read before the swap so the new field keeps it.
        boolean editable = mEditField.isEditable();
        mEditField = new LWTextField(mEditField.getText());
        mEditField.addKeyListener(this);
        mEditField.addTextListener(this);
        mEditField.setEditable(editable);
        // The new field goes straight into the center, without the scroll box.
        getContent().remove(mScrollBox);
        getContent().add("Center", mEditField);
        mOldEditField = new LWTextField();
        mEditField.setForeground(oldField.getForeground());
        mEditField.setBackground(oldField.getBackground());
        mEditField.setFont(oldField.getFont());
        mIsTextArea = false;
    }

    /**
     * Collects the replaced text by taking each match with indexOf from fromIndex, appending the
     * gap before it and then the replacement. Example: "aXbXc" with "X" and "--" builds "a--"
     * (fromIndex 2), then "a--b--" (fromIndex 4), then appends "c" to give "a--b--c" with status
     * 1. With no match the status is 2 and the text is "". A null or empty text or search string
     * returns status 2 with null.
     */
    SearchResult doReplaceAll(String text, String searchString, String replaceString, int maxLength)
    {
        String replaced = "";
        int status = 2;
        int fromIndex = 0;
        int matchIndex = 0;
        int replaceLength = 0;
        boolean found = false;

        int searchLength;
        int textLength;
        // searchLength and textLength are assigned inside the condition, so they are set only once
        // both strings are known to be non-null and non-empty.
        if(searchString == null || text == null || (searchLength = searchString.length()) == 0 || (textLength = text.length()) == 0)
            return new SearchResult(status, -1, -1, null);
        if(replaceString != null)
        {
            replaceLength = replaceString.length();
            // Compares the length after a single replacement with mMaxLen. For example, text 9,
            // search 1, replace 3 and mMaxLen 10 gives 11, so status 5 is returned.
            if(mMaxLen != -1)
            {
                int newLength = textLength - searchLength + replaceLength;
                if(newLength > mMaxLen)
                    return new SearchResult(5, -1, -1, null);
            }
        }
        do
        {
            if((matchIndex = text.indexOf(searchString, fromIndex)) == -1)
            {
                // append the rest of the text after the last match
                if(found)
                    replaced = replaced.concat(text.substring(fromIndex));
                break;
            }
            found = true;
            // A maxLength of -1, as passed from the search window, skips this cap. Otherwise the
            // loop stops before a replacement that would push the built text past maxLength.
            if(maxLength != -1)
            {
                int newLength = replaced.length() + replaceLength;
                if(newLength > maxLength)
                    break;
            }
            replaced = replaced.concat(text.substring(fromIndex, matchIndex)).concat(replaceString);
            // Resumes after the whole match, so occurrences do not overlap: "aaa" searched for
            // "aa" matches only at 0.
            fromIndex = matchIndex + searchLength;
        } while(true);
        int resultStatus;
        if(found)
            resultStatus = 1;
        else
            resultStatus = 2;
        return new SearchResult(resultStatus, -1, -1, replaced);
    }

    /**
     * Finds the first match at or after startPos using String.indexOf, which treats a negative
     * start as 0 and a start past the end as no match. With replace, it builds prefix, replacement
     * and suffix and returns status 4. Example: "hello world", search "o", start 5 gives match 7
     * with selection 7..7 and status 1.
     */
    SearchResult doSearchNReplace(String text, String searchString, String replaceString, int startPos, boolean replace, int maxLength)
    {
        int status = 2;
        int startSelection = -1;
        int endSelection = -1;
        String replaced = null;
        if(text == null || searchString == null)
            return new SearchResult(status, startSelection, endSelection, replaced);
        int textLength = text.length();
        int searchLength = searchString.length();
        int replaceLength = 0;
        if(replaceString != null)
            replaceLength = replaceString.length();
        int matchIndex = -1;
        matchIndex = text.indexOf(searchString, startPos);
        if(matchIndex != -1)
        {
            status = 1;
            startSelection = matchIndex;
            int matchEnd = matchIndex + searchString.length();
            if(replace)
                if(maxLength != -1 && ((maxLength == -1 || textLength + replaceLength - searchLength > maxLength)))
                {
                    status = 5;
                } else
                {
                    String prefix = text.substring(0, startSelection);
                    replaced = (new StringBuffer(String.valueOf(prefix))).append(replaceString).append(text.substring(matchEnd)).toString();
                    status = 4;
                }
            // Inclusive index of the last matched character.
            endSelection = (matchIndex + searchString.length()) - 1;
        } else
        if(startPos != 0)
            // nothing found after the caret, the end of the text was reached
            status = 3;
        else
            status = 2;
        return new SearchResult(status, startSelection, endSelection, replaced);
    }

    /**
     * Returns the id stored by onRegister.
     */
    public int getHandlerClassId()
    {
        return sHandlerClassId;
    }

    /**
     * Compares two strings where either may be null. Two nulls count as unchanged.
     */
    private static boolean hasTextChanged(String oldText, String newText)
    {
        boolean changed = false;
        if(oldText == null)
            changed = newText != null;
        else
            changed = !oldText.equals(newText);
        return changed;
    }

    /**
     * Enter in the single-line field is redirected to OK, so it commits the text. In the text
     * area, Enter in the edit field is handled by neither this code nor the superclass.
     */
    public void keyPressedImpl(KeyEvent event)
    {
        if(event.getSource() == mEditField && event.getKeyCode() == KeyEvent.VK_ENTER)
        {
            if(!mIsTextArea)
                retargetKeyEvent(mOKButton);
        } else
        {
            super.keyPressedImpl(event);
        }
    }

    public void keyReleasedImpl(KeyEvent event)
    {
        super.keyReleasedImpl(event);
    }

    public void listProperties(PrintStream stream, String prefix)
    {
    }

    /**
     * Replaces each '\n' and '\r' with a space, so "a\r\nb" becomes "a  b". The length stays the
     * same, so caret positions remain valid.
     */
    public String newDisplayFilter(String text)
    {
        if(text.indexOf('\n') != -1)
            text = text.replace('\n', ' ');
        if(text.indexOf('\r') != -1)
            text = text.replace('\r', ' ');
        return text;
    }

    /**
     * Builds the dialog over the runform frame and keeps the dispatcher. It creates the text area,
     * scroll box and buttons before routing the creation message through onUpdate, since the
     * property handlers use them. The initial text is then copied into mOldEditField so Cancel can
     * return to it.
     */
    public synchronized void onCreate(Runform runform, Message message)
    {
        super.onCreate(runform, message);
        mDialog = createDialog(runform.getFrame(), true);
        dispatcher = runform;
        mDialog.setTitle("Editor");
        getContent().setLayout(new BorderLayout());
        setComponent(mDialog);
        mEditField = new LWTextArea("");
        mEditField.addKeyListener(this);
        mEditField.addTextListener(this);
        mEditBottomTitle = new LWLabel(null, 3);
        mScrollBox = new ScrollBox(mEditField, ScrollBox.DISPLAY_NEVER, ScrollBox.DISPLAY_NEVER);
        mOldEditField = new LWTextArea("");
        mSearchButton = new PushButton("Search");
        mSearchButton.addActionListener(this);
        mSearchButton.addKeyListener(this);
        mOKButton = new PushButton("OK");
        mOKButton.addActionListener(this);
        mOKButton.addKeyListener(this);
        mCancelButton = new PushButton("Cancel");
        mCancelButton.addActionListener(this);
        mCancelButton.addKeyListener(this);
        mButtonPanel = new ButtonBar();
        getContent().add("Center", mScrollBox);
        // Must come after every component used by onUpdate exists and before the snapshot below,
        // so the snapshot holds the text sent at creation.
        onUpdate(message);
        mOldEditField.setText(mEditField.getText());
        ButtonBar okCancelBar = new ButtonBar();
        ButtonBar searchBar = new ButtonBar();
        okCancelBar.add(mOKButton);
        okCancelBar.add(mCancelButton);
        searchBar.add(mSearchButton);
        mButtonPanel.add(okCancelBar);
        mButtonPanel.add(searchBar);
        mOKButton.setDefault(true);
        // Registers Cancel with the base dialog as its cancel button.
        setCancelButton(mCancelButton);
        LWContainer bottomPanel = new LWContainer(new BorderLayout(3, 3));
        bottomPanel.setBorderPainter(new FixedBorderPainter(3, 3, 3, 3));
        bottomPanel.add("South", mButtonPanel);
        getContent().add("South", bottomPanel);
        // The dialog is resizable and is neither auto-sized nor auto-centered.
        setResizable(true);
        setAutoSize(false);
        setAutoCenter(false);
        if(mEditBottomTitle != null && mEditBottomTitle.getText() != null)
        {
            // shorten a bottom title wider than half the dialog to its middle part
            Dimension size = mDialog.getSize();
            String title = mEditBottomTitle.getText();
            int titleWidth = mDialog.getFontMetrics(mDialog.getFont()).stringWidth(title);
            if(titleWidth > size.width / 2)
            {
                // Keeps the middle 1/parts of the title. Example: dialog width 400 (half 200),
                // title 500 px and 50 chars gives parts=2, partLength=25, offset=(50-25)/2=12, so
                // substring(12,37).
                int parts = titleWidth / (size.width / 2);
                int partLength = title.length() / parts;
                int offset = (title.length() - partLength) / 2;
                String shortened = title.substring(offset, offset + partLength);
                mEditBottomTitle.setText(shortened);
            }
            bottomPanel.add("North", mEditBottomTitle);
        }
        show();
    }

    /**
     * Disposes the dialog only while it is showing, then runs the base cleanup and drops the
     * component references.
     */
    public synchronized void onDestroy()
    {
        if(mDialog != null && mDialog.isShowing())
            disposeDialog();
        super.onDestroy();
        mEditTitle = null;
        mEditBottomTitle = null;
        mEditField = null;
        mCancelButton = null;
        mSearchButton = null;
        mOKButton = null;
        mScrollBox = null;
    }

    /**
     * Stores the registry id statically, so every instance reports the same id.
     */
    public synchronized void onRegister(int handlerClassId)
    {
        sHandlerClassId = handlerClassId;
    }

    /**
     * Ids 129, 146 and 147 are applied here and then also passed to the superclass. Ids in the
     * switch are applied locally and return true without the superclass, and all other ids go to
     * super.onUpdate. Ids 146 and 147 turn a colour table index into a Color through the
     * dispatcher.
     */
    public synchronized boolean onUpdate(int id, Object value)
    {
        boolean handled = true;
        if(id == 129)
        {
            mDialog.setTitle((String)value);
            super.onUpdate(id, value);
            return handled;
        }
        if(id == 146)
        {
            Color color = getDispatcher().getColorEntry((Integer)value);
            mEditField.setForeground(color);
            super.onUpdate(id, value);
            return handled;
        }
        if(id == 147)
        {
            Color color = getDispatcher().getColorEntry((Integer)value);
            mEditField.setBackground(color);
            super.onUpdate(id, value);
            return handled;
        }
        switch(id)
        {
        case 106:
            sdCancelButtonName = processLabel((String)value, mCancelButton);
            mCancelButton.setLabel(sdCancelButtonName);
            break;

        case 117:
            mMaxLen = ((Integer)value).intValue();
            mEditField.setMaximumChars(mMaxLen);
            break;

        case 119:
            sdOKButtonName = processLabel((String)value, mOKButton);
            mOKButton.setLabel(sdOKButtonName);
            break;

        case 124:
            sdSearchButtonName = processLabel((String)value, mSearchButton);
            mSearchButton.setLabel(sdSearchButtonName);
            break;

        case 129:
            mEditTitle = (String)value;
            mDialog.setTitle(mEditTitle);
            break;

        case 131:
            mEditField.setText((String)value);
            break;

        case 194:
            mEditField.setEditable(((Boolean)value).booleanValue());
            break;

        // Only true has an effect, setting upper-case folding. False leaves mCaseFold unchanged.
        case 199:
            if(((Boolean)value).booleanValue())
                mCaseFold = 1;
            break;

        // Only a text area has a wrapper. Byte 1 means no wrap, 2 means character wrap, and any
        // other value means word wrap.
        case 208:
            if(mEditField instanceof LWTextArea)
            {
                LWTextArea textArea = (LWTextArea)mEditField;
                switch(((Byte)value).byteValue())
                {
                case 1:
                    textArea.setTextWrapper(NoWrapper.getTextWrapper());
                    break;

                case 2:
                    textArea.setTextWrapper(CharacterWrapper.getTextWrapper());
                    break;

                default:
                    textArea.setTextWrapper(WordWrapper.getTextWrapper());
                    break;
                }
            }
            break;

        case 457:
            mEditBottomTitle.setText((String)value);
            break;

        case 460:
            if(((Boolean)value).booleanValue())
                mScrollBox.setVDisplayPolicy(ScrollBox.DISPLAY_ALWAYS);
            break;

        // Boolean.FALSE switches to a single-line field, which also ends the mIsTextArea
        // behaviour.
        case 461:
            if(value == Boolean.FALSE)
                addEditField();
            break;

        case 462:
            sdSearchReplaceTitle = (String)value;
            break;

        case 463:
            sdSearchForLabel = (String)value;
            break;

        case 464:
            sdReplaceWithLabel = (String)value;
            break;

        case 465:
            sdReplaceButtonName = (String)value;
            break;

        case 466:
            sdReplaceAllButtonName = (String)value;
            break;

        case 467:
            sdContinueSearchMsg = (String)value;
            break;

        case 468:
            sdContinueButtonName = (String)value;
            break;

        case 469:
            sdSearchEndMsg = (String)value;
            break;

        case 470:
            sdNoMatchMsg = (String)value;
            break;

        // These ids are accepted and ignored, so they report handled.
        case 458:
        case 459:
            break;

        default:
            handled = super.onUpdate(id, value);
            break;
        }
        return handled;
    }

    /**
     * Filters line breaks in single-line mode and applies the case fold. It writes back only when
     * the text actually changed, clamping the caret to the new length. If setText raises another
     * text event, that pass finds nothing to change and stops.
     */
    public void textValueChanged(TextEvent event)
    {
        if(event.getSource() == mEditField)
        {
            String text = mEditField.getText();
            String folded = mIsTextArea ? text : newDisplayFilter(text);
            if(mCaseFold == 1)
                folded = folded.toUpperCase();
            else
            if(mCaseFold == 2)
                folded = folded.toLowerCase();
            if(hasTextChanged(text, folded))
            {
                int caret = mEditField.getCaretPosition();
                mEditField.setText(folded);
                mEditField.setCaretPosition(Math.min(caret, folded.length()));
            }
        }
    }

    /**
     * When the dialog reports closed as true, the committed copy is put back before the base class
     * handles the change, so closing the window discards edits just as Cancel does.
     */
    public void vetoableChange(PropertyChangeEvent event)
        throws PropertyVetoException
    {
        if(getDispatcher() == null)
            return;
        if(event.getPropertyName() == "closed" && event.getSource() == mDialog && ((Boolean)event.getNewValue()).booleanValue())
            mEditField.setText(mOldEditField.getText());
        super.vetoableChange(event);
    }
}
