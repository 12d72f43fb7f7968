/*
 * Handles a tab control driven by update messages. onCreate builds a FormsTabPanel, registers this
 * handler as its tab, focus and key listener, and applies the creation message through onUpdate;
 * doAddParent then inserts the panel into a parent canvas's panel. A property 413 update carries a
 * nested Message that onPageUpdate uses either to create a page wrapping another canvas's
 * component or to edit an existing page. User tab clicks pass through tabPanelSelectionChanging
 * and then tabPanelSelectionChanged, which reports the new index to the dispatcher as property
 * 411. The mCreating and mSetting flags keep selection caused by page creation or incoming 411
 * updates apart from user selection.
 */
package oracle.forms.handler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.PrintStream;

import oracle.ewt.event.Cancelable;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.ewt.painter.FGBGColorChange;
import oracle.ewt.painter.FilledRectPainter;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.tabPanel.TabPanel;
import oracle.ewt.tabPanel.TabPanelEvent;
import oracle.ewt.tabPanel.TabPanelListener;
import oracle.ewt.tabPanel.TabPanelPage;
import oracle.ewt.util.StringUtils;
import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;
import oracle.forms.ui.DrawnPanel;
import oracle.forms.ui.ExtendedFrame;
import oracle.forms.ui.FormsTabPanel;

public class TabControl extends ComponentItem
		implements TabPanelListener {
	//~ Instance fields ======================================================================
	private boolean mCreating = false;
	/**
	 * True while onUpdate applies a select-page value, so tabPanelSelectionChanged does not echo
	 * that selection back to the dispatcher as a new message.
	 */
	private boolean mSetting = false;
	private FormsTabPanel mTabPanel = null;
	/**
	 * Canvas handler whose panel holds the tab panel; set by doAddParent and cleared in onDestroy.
	 */
	private FormCanvas mTabParent = null;
	/**
	 * Shared by every instance; set through onRegister and returned by getHandlerClassId.
	 */
	private static int sHandlerClassId = 0;

	//~ Constructors =========================================================================
	public TabControl() {
		super() ;
		setHandler(this);
	}

	//~ Methods ==============================================================================
    public void doAddParent(int id)
    {
        // The cast assumes the id belongs to a FormCanvas; if the lookup yields null, nothing is
        // added and the panel stays unparented.
        mTabParent = (FormCanvas)getDispatcher().getHandler(id);
        if (null != mTabParent)
            mTabParent.getPanel().add(mTabPanel, 0);
    }

  public void doShowComponent(boolean show)
    {
        // Focus is hidden while visibility changes so focusGained returns early instead of taking
        // focus; the previous flag is restored at the end rather than simply cleared.
        boolean mOldFocusHidden = isFocusHidden();
        setFocusHidden(true);
        // Before hiding, focus held by a component inside this tab panel is moved out of its frame
        // so it does not stay on an invisible field.
        if (!show)
            loseFocusIfNecessary();
        ((LWComponent)mTabPanel).setVisible(show);
        // The selected page's content is assumed to be a ScrollBox; its inner content is shown or
        // hidden together with the panel, matching how selection changes toggle it.
        if (mTabPanel.getSelectedPage() != null)
          ((ScrollBox)mTabPanel.getSelectedPage().getContent()).getContent().setVisible(show);
        setFocusHidden(mOldFocusHidden);
}

	public void focusGained(FocusEvent fe) {
		// While focus is hidden, for example during show/hide or a server-driven page selection,
		// gaining focus does nothing.
		if (isFocusHidden()) {
            return;
        }

        ComponentItem lOwner = getDispatcher().getFocusOwner();

        if (lOwner == this) {
            return;
        }

        // The previous owner is told it lost focus before this item becomes observer and owner,
        // and only then is the gain sent, so events go out in lose-then-gain order.
        if (lOwner != null) {
            lOwner.sendFocusEvent(false, false);
        }

        getDispatcher().setObserver(this);

        getDispatcher().setFocusOwner(this);

        sendFocusEvent(true, true);
    }

	public void focusLost(FocusEvent fe) {
    }

    public int getHandlerClassId()
    {
      return sHandlerClassId;
    }
    public void keyPressedImpl(KeyEvent key)
    {
      // Left and right arrow presses stop here and never reach the inherited key handling; every
      // other key does.
      if (key.isActionKey()
        && (key.getKeyCode() == KeyEvent.VK_LEFT
          || key.getKeyCode() == KeyEvent.VK_RIGHT))
         return;
      super.keyPressedImpl(key);
    }
    public void listProperties(PrintStream out, String indent)
    {
    }

    /**
     * Walks up the parent chain from the focus owner's component, stopping at the owner's content
     * view or at the top, to find out whether it lies inside this tab panel. Only then is the
     * owner's window, if it is an ExtendedFrame, asked to drop focus; owners outside the panel
     * keep it.
     */
    private void loseFocusIfNecessary()
    {
        ComponentItem lFocusOwner = getDispatcher().getFocusOwner();
        if(lFocusOwner != null)
        {
            DrawnPanel lContentPanel = lFocusOwner.getContentView();
            Component lComp = ((UICommon)(lFocusOwner)).getComponent().getParent();
            boolean lPanelFound= (lComp == mTabPanel);
            //Back tracking from focus owner component and checking at which level it is with respect to the panel.
            while( !lPanelFound && lComp != lContentPanel && lComp != null)
            {
                lComp = lComp.getParent();
                if(lComp == mTabPanel)
                    lPanelFound = true;
            }
            //If focus owner is a component of the panel then outside focus loss is necessary.
            if(lPanelFound)
            {
                LWWindow lWindow = ((UICommon)(lFocusOwner)).getParentWindow();
                if((lWindow != null) && (lWindow instanceof ExtendedFrame))
                {
                    ((ExtendedFrame)lWindow).loseFocus();
                }
            }
        }
    }

	/**
	 * The panel and its listeners must exist before onUpdate(m), because the orientation, select
	 * and page cases all use mTabPanel and selection events raised while applying the message must
	 * reach this handler.
	 */
	public synchronized void onCreate(Runform f, Message m) {
        super.onCreate(f, m);

		mTabPanel = new FormsTabPanel();

		// check if tabs are to be truncated
		String truncTabsParam = getParameter("dontTruncateTabs");

		// Only the value true, in any letter case, turns off tab label truncation; a missing or
		// other value keeps the panel's default.
		if (truncTabsParam != null) {
			if (truncTabsParam.equalsIgnoreCase("true")) {
				mTabPanel.setDontTruncateTabs(true);
			}
		}

		mTabPanel.setFill(new FGBGColorChange(FilledRectPainter.getPainter(), false));
		// Registering the panel as this item's component is what lets the request-focus case fetch
		// it back through getComponent.
		setComponent(mTabPanel);
		mTabPanel.addTabPanelListener(this);
		mTabPanel.addFocusListener(this);
		mTabPanel.addKeyListener(this);

		onUpdate(m);
	}

    /**
     * Listeners are removed before the inherited cleanup, and the fields are nulled only after it,
     * so super.onDestroy can still reach the panel.
     */
    public synchronized void onDestroy()
    {
		mTabPanel.removeTabPanelListener(this);
		mTabPanel.removeFocusListener(this);
		mTabPanel.removeKeyListener(this);

        super.onDestroy();

        mTabPanel = null;
        mTabParent = null;
    }

//**  Handles update both pages and the corresponding contents
    private boolean onPageUpdate(Message m)
    {
        int pos = 0;
        int numFields = m.size();
        int id;
        TabPanelPage pge;

        // An empty message has no id to act on.
        if (numFields < pos + 1)
            return false;

        id = ((Integer)m.getValueAt(pos)).intValue();

        if (m.getPropertyAt(pos) == 415)
        {
            //  Create page
            String str = null;

            // The label is taken only when it directly follows the create entry; pos advances so
            // the loop below does not apply it a second time.
            if (numFields > pos+1 && m.getPropertyAt(pos+1) == 116)
            {
                pos+=1;
                str = ((String)m.getValueAt(pos));
            }
            else
            {
                // Without a label entry, a placeholder built from the canvas id is shown instead.
                str = "Jv_Unspcfd:" + id;
            }

            // Set before addPage so that any selection change triggered by adding the page is
            // cancelled in tabPanelSelectionChanging.
            mCreating = true;

            FormCanvas fc = (FormCanvas)getDispatcher().getHandler(id);
            // The new page's canvas takes on this control's reading direction.
            fc.setDirection(getDirection());
            // The mnemonic position is read from the raw label before the marker is stripped for
            // display, and it is applied only when one is found (index not -1).
            int newMnemonic = StringUtils.getMnemonicIndex(str);
            String labelVal = StringUtils.stripMnemonic(str);
            pge = mTabPanel.addPage(labelVal, fc.getComponent());
            if(newMnemonic != -1)
            {
               pge.setMnemonicIndex(newMnemonic);
            }
            // A pattern pending on the canvas is applied now that its component sits in a page.
            if(fc.isPatternPending())
                fc.updatePattern(fc.getPanel(), false);

            mCreating = false;
        }
        else
        {
            //  Page already exists - get reference so that we can update it
            pge = mTabPanel.getPage(id);
        }

        for (int i = pos+1; i < numFields; i++)
        {
            int property = m.getPropertyAt(i);
            Object value = m.getValueAt(i);
            switch (property)
            {
                // label
                case 116 :
                {
                   // As on creation, a label without a mnemonic (-1) leaves the page's existing
                   // mnemonic index unchanged.
                   int oldMnemonic = StringUtils.getMnemonicIndex((String)value);
                   pge.setLabel(StringUtils.stripMnemonic((String)value));
                   if(oldMnemonic != -1)
                        pge.setMnemonicIndex(oldMnemonic);
                    break;
                }

                // enabled
                case 144 :
                {
                    //  data = Boolean.
                    pge.setEnabled(((Boolean)value).booleanValue());
                    break;
                }
                // visible
                case 173 :
                {
                    //  data = Boolean.
                    pge.setVisible(((Boolean)value).booleanValue());
                    break;
                }
            }
        }

        return true;
    }
	public synchronized void onRegister(int id)
	{
		sHandlerClassId = id;
	}
	public synchronized boolean onUpdate(int property, Object value)
	{
		switch (property)
		{
			// After the inherited handling of this property, the panel is revalidated so its
			// layout reflects the change.
			case 137 :
				{
					boolean reply = super.onUpdate(property, value);
					mTabPanel.validate();
					return reply;
				}

			// request focus
			case 174 :
				{
                    FormsTabPanel tabPanel = (FormsTabPanel) getComponent();
                    tabPanel.requestFocus();
                    return true;
                }
			// select page
			case 411 :
				{
                    // mSetting stops tabPanelSelectionChanged from sending this selection back as
                    // property 411. The new page's content is shown explicitly because
                    // tabPanelSelectionChanging hid the content of the page being left.
                    mSetting = true;
					int iValue = ((Integer)value).intValue();
                    // Focus events raised by the switch are ignored only when the current
                    // selection's index is not -1.
                    if (-1 != mTabPanel.getIndexOf(mTabPanel.getSelectedPage()))
                        setFocusHidden(true);
					mTabPanel.getPage(iValue).setSelected(true);
                    ((ScrollBox)mTabPanel.getSelectedPage().getContent()).getContent().setVisible(true);
                    mSetting = false;
                    setFocusHidden(false);
                    return true;
				}
			// tab orientation
			case 412 :
				{
					// Codes 0 to 5 map to top, right, bottom, left, start and end; any other byte
					// falls back to top.
					switch (((Byte)value).byteValue())
					{
 						case 0	:
							{
								mTabPanel.setOrientation(TabPanel.TOP);
							    break;
							}
						case 1 :
							{
								mTabPanel.setOrientation(TabPanel.RIGHT);
                                break;
							}
						case 2 :
							{
                                mTabPanel.setOrientation(TabPanel.BOTTOM);
								break;
							}
						case 3 :
							{
                                mTabPanel.setOrientation(TabPanel.LEFT);
								break;
							}
						case 4 :
							{
                                mTabPanel.setOrientation(TabPanel.START);
								break;
							}
						case 5 :
							{
                                mTabPanel.setOrientation(TabPanel.END);
								break;
							}

                        default:
                            mTabPanel.setOrientation(TabPanel.TOP);
					}

					return true;
				}
			// page update
			case 413 :
				{
					// The value is a nested message describing one page; onPageUpdate returns
					// false if it is empty.
					return onPageUpdate((Message)value);
				}

            default:
            {
                // Any other property goes to the inherited handler, and its result is returned
                // unchanged.
                if(!super.onUpdate(property, value))
                    return false;
                return true;
            }
		}
	}

    /**
     * After the inherited update, each page whose content is a lightweight component gets the
     * matching reading direction. Right-to-left ScrollBox content is scrolled to its right edge:
     * content 800 wide in a box 600 wide moves x to 200, with y kept at the content's y. Any other
     * direction resets the position to 0,0.
     */
    public void setDirection(byte rbDirection)
    {
        super.setDirection(rbDirection);
        int tabCount = mTabPanel.getPageCount();
        for (int i = 0; i < tabCount; ++i)
        {
            TabPanelPage page = mTabPanel.getPage(i);
            if (page.getContent() instanceof LWComponent)
            {
                LWComponent lwComp = (LWComponent)page.getContent();
                lwComp.setReadingDirection(getLWDirection(rbDirection));
                if(lwComp instanceof ScrollBox)
                {
                    if(rbDirection == UI_DIRECTION_TOLEFT)
                    {
                        ScrollBox sbComp = (ScrollBox)lwComp;
                        Rectangle rect = sbComp.getContent().getBounds();
                        Dimension dim = ((Component)sbComp).getSize();
                        sbComp.setScrollPosition(rect.width-dim.width,rect.y);
                    }
                    else
                    {
                        ((ScrollBox)(lwComp)).setScrollPosition(0, 0);
                    }
                }
            }
        }
    }

    /**
     * Only user-driven changes are handled: the selected page is reselected by its index, the new
     * index is sent to the dispatcher as property 411, and its content, which was hidden when the
     * previous page was left, is shown.
     */
    public void tabPanelSelectionChanged(TabPanelEvent tpe)
    {
        if (!mSetting)
        {
            mTabPanel.getPage(mTabPanel.getSelectedPage().getIndex()).setSelected(true);
            //  Send message to S/S...
            Message m = new Message(this, 411, new Integer(tpe.getPage().getIndex()));
            getDispatcher().onMessage(m, 0);
            ((ScrollBox)mTabPanel.getSelectedPage().getContent()).getContent().setVisible(true);
        }
    }

    /**
     * Apart from the creation case, before a switch this drops focus held inside the panel and
     * hides the content of the page being left; nothing is hidden when no page is selected yet.
     */
    public void tabPanelSelectionChanging(TabPanelEvent tpe)
    {
        //  Cancel selection changes while pages are being created
        if (mCreating)
        {
            ((Cancelable)(tpe)).cancel();
        }
        else
        {
            if ((mTabPanel.getSelectedPage()) != null)
            {
                loseFocusIfNecessary();
                ((ScrollBox)(mTabPanel.getSelectedPage().getContent())).getContent().setVisible(false);
            }
		}
	}
}
