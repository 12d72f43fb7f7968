/*
 * Runs a client-side canvas: server messages create a drawn panel, set its properties and attach
 * it to a parent canvas or window, and the canvas paints boilerplate graphics and prompts onto
 * that panel. onCreate builds the panel and, unless the usage property is 2, 3 or 4, wraps it in a
 * scroll box. onUpdate then applies each property, and doAddParent places the canvas by usage.
 * Colour, font and image lookups let the display list and prompts resolve table indexes while
 * painting, since paint passes this object to them as the drawing device. onDestroy clears window
 * slots and listeners before releasing the panel, scroll box and image list.
 */
package oracle.forms.handler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.image.ImageProducer;
import java.io.PrintStream;
import java.util.Vector;

import oracle.ewt.EwtComponent;
import oracle.ewt.LookAndFeel;
import oracle.ewt.UIManager;
import oracle.ewt.graphics.ColorUtils;
import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.NullPainter;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.tabPanel.TabPanel;
import oracle.forms.engine.Message;
import oracle.forms.engine.MessageHandler;
import oracle.forms.engine.Runform;
import oracle.forms.ui.DrawnPanel;
import oracle.forms.ui.ExtendedFrame;
import oracle.forms.ui.FScrollBox;
import oracle.forms.ui.GenericBorderPainter;
import oracle.forms.ui.IView;
import oracle.forms.ui.OracleBorderPainter;
import oracle.graphics.vgs.ui.Device;

/**
 * One object acts as the message handler, the panel's painter, the scroll listener and the device
 * that boilerplate draws against.
 */
public class FormCanvas extends ComponentItem
    implements AdjustmentListener, Painter, Device
{

    static 
    {
        // Stays 0 until onRegister stores the id assigned to this handler class.
        sHandlerClassId = 0;
    }

    /**
     * Both display policies start as never, so stopListening removes no adjustment listener unless
     * property 258 or 259 turned a bar on.
     */
    public FormCanvas()
    {
        mScrollBox = null;
        mHDisplayPolicy = ScrollBox.DISPLAY_NEVER;
        mVDisplayPolicy = ScrollBox.DISPLAY_NEVER;
        mParent = null;
        mImage = new Vector();
        mSizeInitialized = false;
        mDarkBackground = false;
        // setBackground compares mBackground by reference against LWComponent.DEFAULT_COLOR to
        // tell whether property 147 has set a colour.
        mBackground = IView.DEFAULT_COLOR;
        super.setHandler(this);
    }

    /**
     * Replaces any earlier display list, and repaints so that paint draws the new one.
     */
    public void addGraphic(DisplayList displayList)
    {
        mBoilerplate = displayList;
        getComponent().repaint();
    }

    public void addPromptListItem(PromptListItem promptListItem)
    {
        mPromptListItem = promptListItem;
    }

    /**
     * Any scroll movement marks this handler as the dispatcher's scroll observer; getFinalMessage
     * later reports the panel location and clears that observer.
     */
    public void adjustmentValueChanged(AdjustmentEvent event)
    {
        getDispatcher().setScrollObserver(getHandler());
    }

    /**
     * Image creation goes through the on-screen component, so it fails the same way that
     * component's createImage does when it has no peer.
     */
    public Image createImage(int width, int height)
    {
        return getComponent().createImage(width, height);
    }

    public Image createImage(ImageProducer producer)
    {
        return getComponent().createImage(producer);
    }

    /**
     * Each call appends exactly one element, so entry indexes match the order in which entries
     * arrive. An empty array leaves a null slot rather than being skipped. The toolkit is fetched
     * from the applet on first use and cached in a static field shared by all canvases.
     */
    private void doAddImageEntry(byte data[])
    {
        boolean empty = false;
        Object image = null;
        if(data.length == 0)
        {
            empty = true;
            image = null;
        } else
        {
            if(mToolkit == null)
                mToolkit = ((Component)getDispatcher().getApplet()).getToolkit();
            image = mToolkit.createImage(data);
        }
        // an empty entry stays empty, undecodable data gets the placeholder image
        if(image == null && !empty)
            image = getDispatcher().getApplet().getDefaultImage("badimage");
        mImage.addElement(image);
    }

    /**
     * The parent id is resolved through the dispatcher. A canvas parent hosts this canvas as a
     * child. A window parent, unless it is a tab control, gets this canvas in the slot chosen by
     * its own usage. Any other handler is ignored, apart from the pattern retry at the end.
     */
    public void doAddParent(int parentId)
    {
        MessageHandler handler = getDispatcher().getHandler(parentId);
        if(handler instanceof FormCanvas)
        {
            mParent = (UICommon)handler;
            DrawnPanel parentPanel = ((FormCanvas)handler).getPanel();
            byte usage = parentPanel.getUsage();
            // A parent of usage 2 or 3 is a toolbar, judging by the window slots below, so the
            // child takes menu or light look-and-feel colours and loses its border.
            if(usage == 2 || usage == 3)
            {
                if(getDispatcher().getApplet().hasOracleLF())
                {
                    java.awt.Color color = UIManager.getLookAndFeel().getDefaults().getColor(LookAndFeel.LIGHT_INTENSITY);
                    ((LWComponent)getPanel()).setBackground(color);
                } else
                {
                    ((LWComponent)getPanel()).setForeground(SystemColor.menuText);
                    ((LWComponent)getPanel()).setBackground(SystemColor.menu);
                }
                ((LWContainer)getPanel()).setBorderPainter(NullPainter.getPainter());
            }
            // Toolbar and status-bar parents get the bare panel even if this canvas built a scroll
            // box. Other parents get getComponent(). Index 0 puts the child first in the parent's
            // child list.
            if(usage == 2 || usage == 3 || usage == 4)
                parentPanel.add(getPanel(), 0);
            else
                parentPanel.add(getComponent(), 0);
        } else
        if(!(handler instanceof TabControl) && (handler instanceof FormWindow))
        {
            mParent = (UICommon)handler;
            switch(getPanel().getUsage())
            {
            case 1:
                ((FormWindow)handler).setContent(this);
                break;

            case 2:
                ((FormWindow)handler).setVerticalToolbar(this);
                break;

            case 3:
                ((FormWindow)handler).setHorizontalToolbar(this);
                break;

            case 4:
                ((FormWindow)handler).setStatusBar(this);
                break;

            // An MDI canvas moves its panel out of its current container and makes the panel its
            // component. Otherwise the panel itself receives focus and key events, which
            // stopListening removes again for usage 5.
            case 5:
                if(getPanel().getMDIFlag())
                {
                    Container parent = ((Component)getPanel()).getParent();
                    if(parent != null)
                        parent.remove(getPanel());
                    setComponent(getPanel());
                } else
                {
                    ((Component)getPanel()).addFocusListener(this);
                    ((Component)getPanel()).addKeyListener(this);
                }
                break;
            }
        }
        // A pattern update that is still pending is retried now that the panel has a parent.
        if(isPatternPending())
            updatePattern(getPanel(), false);
    }

    /**
     * The focus-hidden flag is forced on for the whole call and restored to its earlier value at
     * the end, so the caller's setting survives.
     */
    public void doShowComponent(boolean visible)
    {
        boolean focusHidden = UICommon.isFocusHidden();
        UICommon.setFocusHidden(true);
        if(!visible)
            loseFocusIfNecessary();
        // Visibility is set before updatePageIncrement, because that method only acts on a visible
        // scroll box.
        if(mScrollBox != null)
        {
            ((LWComponent)mScrollBox).setVisible(visible);
            updatePageIncrement();
        }
        setBackground();
        if(isPatternPending())
            updatePattern(getPanel(), false);
        mPanel.setVisible(visible);
        UICommon.setFocusHidden(focusHidden);
    }

    /**
     * Example: on a dark-look canvas whose panel background has luminance 120, a black entry comes
     * back white; at luminance 200 it stays black. Any other colour is returned unchanged.
     */
    public java.awt.Color getColorEntry(int index)
    {
        java.awt.Color color = getDispatcher().getColorEntry(index);
        // black would be unreadable on a dark canvas
        if(mDarkBackground && java.awt.Color.black.equals(color) && ColorUtils.getApproximateLuminance(((LWComponent)getPanel()).getBackground()) <= 139)
            color = java.awt.Color.white;
        return color;
    }

    public Component getComponent()
    {
        return super.getComponent();
    }

    public byte getDeviceDirection()
    {
        return getDirection();
    }

    public Point getDeviceSize()
    {
        return getSize();
    }

    /**
     * Carries property 139 with the panel's location, the same value onGet(139) returns, and
     * undoes the observer set by adjustmentValueChanged.
     */
    public Message getFinalMessage()
    {
        Point point = ((Component)mPanel).getLocation();
        Message message = Message.newMessage(getHandler(), 139, point);
        getDispatcher().clearScrollObserver(false);
        return message;
    }

    public Font getFontEntry(int index)
    {
        return getDispatcher().getFontEntry(index);
    }

    public int getHandlerClassId()
    {
        return sHandlerClassId;
    }

    /**
     * Returns null for an index out of range, for an empty entry and when ImageUtils.loadImage
     * reports failure. With three entries, index 3 or -1 gives null.
     */
    public Image getImageEntry(int index)
    {
        Object image = null;
        if(index >= 0 && index < mImage.size())
        {
            image = (Image)mImage.elementAt(index);
            if(image != null && !ImageUtils.loadImage(((Image) (image))))
                image = null;
        }
        return ((Image) (image));
    }

    public Point getOrigin()
    {
        return getPanel().getOrigin();
    }

    public DrawnPanel getPanel()
    {
        return mPanel;
    }

    /**
     * Reports the panel's real size, not the size of its on-screen component, and getDeviceSize
     * uses the same value.
     */
    public Point getSize()
    {
        return getPanel().getRealSize();
    }

    public char[] getSymbolEntry(int index)
    {
        return null;
    }

    public void listProperties(PrintStream stream, String prefix)
    {
    }

    /**
     * Only a focus owner that sits somewhere inside this panel is made to give up focus, and only
     * when its window is an ExtendedFrame.
     */
    private void loseFocusIfNecessary()
    {
        ComponentItem focusOwner = getDispatcher().getFocusOwner();
        if(focusOwner != null)
        {
            DrawnPanel contentView = focusOwner.getContentView();
            Container parent = ((UICommon)focusOwner).getComponent().getParent();
            DrawnPanel panel = getPanel();
            // The direct-parent case is settled before the loop, which then climbs one level at a
            // time and stops at the top of the hierarchy.
            boolean inside = parent == panel;
            // walk up from the focus owner until this panel or its content view is reached
            while(!inside && parent != contentView && parent != null)
            {
                parent = parent.getParent();
                if(parent == panel)
                    inside = true;
            }

            if(inside)
            {
                LWWindow parentWindow = focusOwner.getParentWindow();
                if(parentWindow != null && (parentWindow instanceof ExtendedFrame))
                    ((ExtendedFrame)parentWindow).loseFocus();
            }
        }
    }

    /**
     * super.onCreate must run first because the dispatcher it sets up is read on the next lines.
     * The null layout leaves children at the positions they are given.
     */
    public synchronized void onCreate(Runform runform, Message message)
    {
        super.onCreate(runform, message);
        mPanel = new DrawnPanel();
        mDarkBackground = getDispatcher().getApplet().hasDarkLook();
        ((LWComponent)mPanel).setFill(UIManager.getPainter(LookAndFeel.BACKGROUND_PAINTER));
        ((Container)mPanel).setLayout(null);
        mPanel.setPainter(this);
        // The usage property must be read before onUpdate, because it decides whether a scroll box
        // is built. Only the first occurrence counts. With no property 213, neither branch runs
        // and no component is set here.
        for(int i = 0; i < message.size(); i++)
            if(message.getPropertyAt(i) == 213)
            {
                byte usage = ((Byte)message.getValueAt(i)).byteValue();
                if(usage == 3 || usage == 2 || usage == 4)
                {
                    setComponent(mPanel);
                    ((LWContainer)mPanel).setBorderPainter(NullPainter.getPainter());
                } else
                {
                    mScrollBox = new FScrollBox(mPanel, 2, 2);
                    ((EwtComponent)mScrollBox).setBorderPainter(NullPainter.getPainter());
                    // Fixed increments of 8 and 64 stay in force when the panel has no font or
                    // metrics. Otherwise the line steps become one character advance and one line
                    // height.
                    mScrollBox.setHLineIncrement(8);
                    mScrollBox.setVLineIncrement(8);
                    mScrollBox.setHPageIncrement(64);
                    mScrollBox.setVPageIncrement(64);
                    Font font = ((LWComponent)mPanel).getFont();
                    if(font != null)
                    {
                        FontMetrics fontmetrics = ((Component)getDispatcher().getApplet()).getToolkit().getFontMetrics(font);
                        if(fontmetrics != null)
                        {
                            mScrollBox.setHLineIncrement(fontmetrics.getMaxAdvance());
                            mScrollBox.setVLineIncrement(fontmetrics.getHeight());
                        }
                    }
                    setComponent(mScrollBox);
                }
                break;
            }

        // Applies every property in the message, including 213 again, which stores the usage on
        // the panel for doAddParent and onDestroy.
        onUpdate(message);
        // Without a size property, the panel takes the item's size from the superclass.
        if(!mSizeInitialized)
        {
            Point point = super.getSize();
            mPanel.setSize(point.x, point.y);
        }
    }

    /**
     * Only the toolbar and status-bar slots of a window not yet destroyed are cleared here (a
     * session's end destroys handlers in any order). Listeners are removed before mPanel is
     * cleared, because stopListening reads the panel.
     */
    public synchronized void onDestroy()
    {
        if(mParent != null && (mParent instanceof FormWindow) && ((FormWindow)mParent).getWindow() != null)
            switch(getPanel().getUsage())
            {
            case 2:
                ((FormWindow)mParent).setVerticalToolbar(null);
                break;

            case 3:
                ((FormWindow)mParent).setHorizontalToolbar(null);
                break;

            case 4:
                ((FormWindow)mParent).setStatusBar(null);
                break;
            }
        // stopListening needs the panel and the scroll box, so it runs before either is taken
        // apart.
        stopListening();
        if(mPanel != null)
        {
            ((LWComponent)mPanel).removeAll();
            mPanel.destroy();
        }
        if(mScrollBox != null)
            ((LWComponent)mScrollBox).removeAll();
        if(mImage != null)
            mImage.removeAllElements();
        super.onDestroy();
        mPanel = null;
        mScrollBox = null;
        mBoilerplate = null;
        mPromptListItem = null;
        mImage = null;
    }

    /**
     * Property 126 for a content canvas (usage 1) that never received a size lays out the panel
     * once and keeps the laid-out size as its real size. Later calls return the stored size.
     */
    public synchronized Object onGet(int property)
    {
        Object value = null;
        switch(property)
        {
        case 126:
            if(!mSizeInitialized && mPanel.getUsage() == 1)
            {
                mPanel.doLayout();
                Point point = new Point(((Component)mPanel).getSize().width, ((Component)mPanel).getSize().height);
                mPanel.setRealSize(point);
                mSizeInitialized = true;
            }
            value = getSize();
            break;

        case 139:
            value = ((Component)mPanel).getLocation();
            break;

        default:
            value = super.onGet(property);
            break;
        }
        return value;
    }

    /**
     * The id goes into a static field, so all canvases share the last id registered.
     */
    public synchronized void onRegister(int id)
    {
        sHandlerClassId = id;
    }

    /**
     * Handled properties return true. Any other property returns whatever the superclass's
     * onUpdate reports.
     */
    public synchronized boolean onUpdate(int property, Object value)
    {
        boolean result = true;
        int index = 0;
        switch(property)
        {
        case 139:
            getPanel().setOrigin(mScrollBox, (Point)value);
            break;

        // Sets both the real size and the component size, and marks the size as set so that
        // onCreate and onGet skip their fallbacks.
        case 126:
            mPanel.setRealSize((Point)value);
            mPanel.setSize(((Point)value).x, ((Point)value).y);
            mSizeInitialized = true;
            break;

        case 257:
            index = ((Integer)value).intValue();
            getDispatcher().getHandler(index);
            break;

        case 258:
            // Only true acts. The bar is forced on and this object listens to it; the stored
            // policy later tells stopListening to remove that listener.
            if(((Boolean)value).booleanValue())
            {
                mHDisplayPolicy = ScrollBox.DISPLAY_ALWAYS;
                mScrollBox.setHDisplayPolicy(mHDisplayPolicy);
                mScrollBox.addHAdjustmentListener(this);
            }
            break;

        case 259:
            if(((Boolean)value).booleanValue())
            {
                mVDisplayPolicy = ScrollBox.DISPLAY_ALWAYS;
                mScrollBox.setVDisplayPolicy(mVDisplayPolicy);
                mScrollBox.addVAdjustmentListener(this);
            }
            break;

        case 385:
            doAddImageEntry((byte[])value);
            break;

        // With a scroll box, the panel's parent viewport gets the same foreground colour and
        // pattern update as the panel.
        case 146:
            index = ((Integer)value).intValue();
            java.awt.Color color = getHandler().getDispatcher().getColorEntry(index);
            if(mScrollBox != null)
            {
                Component component = ((Component)getPanel()).getParent();
                component.setForeground(color);
                updatePattern(component, false);
            }
            ((LWComponent)getPanel()).setForeground(color);
            super.onUpdate(property, value);
            updatePattern(getPanel(), false);
            break;

        // Keeping the colour in mBackground also stops setBackground from overriding it.
        case 147:
            index = ((Integer)value).intValue();
            mBackground = getHandler().getDispatcher().getColorEntry(index);
            super.onUpdate(property, value);
            if(mScrollBox != null)
            {
                Component component1 = ((Component)getPanel()).getParent();
                component1.setBackground(mBackground);
                updatePattern(component1, false);
            }
            ((LWComponent)getPanel()).setBackground(mBackground);
            updatePattern(getPanel(), false);
            break;

        // Both the viewport and the panel get a forced pattern update (true), where the colour
        // cases pass false.
        case 148:
            super.onUpdate(property, value);
            if(mScrollBox != null)
            {
                Component component2 = ((Component)getPanel()).getParent();
                updatePattern(component2, true);
            }
            updatePattern(getPanel(), true);
            break;

        case 260:
            Point point = (Point)value;
            break;

        case 130:
            getPanel().setCanvasType(((Byte)value).byteValue());
            break;

        case 213:
            getPanel().setUsage(((Byte)value).byteValue());
            break;

        case 215:
            getPanel().setMDIFlag(((Boolean)value).booleanValue());
            break;

        // Prompts are marked dirty and the panel repainted only when the direction actually
        // changes.
        case 165:
            byte oldDirection = getDirection();
            setDirection(((Byte)value).byteValue());
            if(getDirection() != oldDirection)
            {
                if(mPromptListItem != null)
                    mPromptListItem.dirtyAllPrompts();
                ((Component)mPanel).repaint();
            }
            break;

        default:
            result = super.onUpdate(property, value);
            // After property 136 or 137, the page increments are recomputed from the viewport
            // size.
            if(mScrollBox != null && (property == 136 || property == 137))
                updatePageIncrement();
            break;
        }
        return result;
    }

    /**
     * Prompts are drawn after the boilerplate, so they appear over it. Both get this canvas for
     * colour, font and image lookups.
     */
    public void paint(Graphics g, Dimension d, Rectangle r)
    {
        if(mBoilerplate != null)
            mBoilerplate.drawGraphic(g, this);
        if(mPromptListItem != null)
            mPromptListItem.onDraw(g, this);
    }

    /**
     * Acts only on a dark-look canvas with no background set and a canvas type other than 0. It
     * then checks whether this component's top-left corner lies within a sibling TabPanel.
     */
    public void setBackground()
    {
        if(mBackground != LWComponent.DEFAULT_COLOR)
            return;
        if(!mDarkBackground || getPanel().getCanvasType() == 0)
            return;
        Container container = getComponent().getParent();
        if(container != null)
        {
            Component components[] = container.getComponents();
            java.awt.Point location = getComponent().getLocation();
            // a canvas lying on a tab panel takes the control colour
            for(int i = 0; i < components.length; i++)
                if(components[i] instanceof TabPanel)
                {
                    java.awt.Rectangle bounds = components[i].getBounds();
                    // Bounds are half-open. For a tab at x 10 with width 200, x from 10 to 209
                    // counts as inside and 210 does not.
                    if(bounds.x <= location.x && location.x < bounds.x + bounds.width && bounds.y <= location.y && location.y < bounds.y + bounds.height)
                    {
                        if(mScrollBox != null)
                        {
                            Container viewPort = ((Component)getPanel()).getParent();
                            viewPort.setBackground(UIManager.getLookAndFeel().getDefaults().getColor(LookAndFeel.CONTROL));
                        }
                        ((LWComponent)getPanel()).setBackground(UIManager.getLookAndFeel().getDefaults().getColor(LookAndFeel.CONTROL));
                        return;
                    }
                }

        }
    }

    /**
     * The painter table is shared by every canvas and built on the first call. Whether it uses the
     * Oracle look is taken from the applet of that first canvas. bevel must be 0, 1 or 2. A parent
     * toolbar of usage 2 or 3 gets the same border.
     */
    protected void setBorderBevel(int bevel)
    {
        if(sBorder == null)
        {
            sBorder = new BorderPainter[3];
            sBorder[0] = NullPainter.getPainter();
            if(getDispatcher().getApplet().hasOracleLF())
            {
                sBorder[1] = new OracleBorderPainter(1);
                sBorder[2] = new OracleBorderPainter(2);
            } else
            {
                sBorder[1] = new GenericBorderPainter(1);
                sBorder[2] = new GenericBorderPainter(2);
            }
        }
        ((EwtComponent)mScrollBox).setBorderPainter(sBorder[bevel]);
        if(mParent != null && (mParent instanceof FormCanvas))
        {
            DrawnPanel parentPanel = ((FormCanvas)mParent).getPanel();
            if(parentPanel.getUsage() == 2 || parentPanel.getUsage() == 3)
                ((LWContainer)parentPanel).setBorderPainter(sBorder[bevel]);
        }
    }

    /**
     * The panel's reading direction follows the mapped direction and is repainted at once.
     */
    protected void setDirection(byte direction)
    {
        super.setDirection(direction);
        ((LWComponent)mPanel).setReadingDirection(getLWDirection(direction));
        ((Component)mPanel).repaint();
    }

    /**
     * Changing the event mask re-registers the mouse listeners for the new flags.
     */
    public void setEventMask(Object mask)
    {
        super.setEventMask(mask);
        setMouseEventListeners();
    }

    /**
     * Mouse listeners go on the panel and on the scroll box. They also go on the viewport, meaning
     * the panel's parent, when the grandparent is a ScrollBox.
     */
    public void setMouseEventListeners()
    {
        if(isMouseClickEnabled() || isMouseCrossEnabled() || isPopupMenuEnabled())
        {
            ((Component)mPanel).addMouseListener(this);
            if(mScrollBox != null)
                ((Component)mScrollBox).addMouseListener(this);
            if(((Component)mPanel).getParent() != null && ((Component)mPanel).getParent().getParent() != null && (((Component)mPanel).getParent().getParent() instanceof ScrollBox))
                ((Component)mPanel).getParent().addMouseListener(this);
        }
        if(isMouseMoveEnabled())
        {
            ((Component)mPanel).addMouseMotionListener(this);
            if(mScrollBox != null)
                ((Component)mScrollBox).addMouseMotionListener(this);
        }
    }

    /**
     * Mirrors setMouseEventListeners and the usage-5 branch of doAddParent, using the flags as
     * they stand at destroy time. Adjustment listeners are removed only where the stored policy
     * shows they were added.
     */
    private void stopListening()
    {
        if(mPanel != null)
        {
            if(isMouseClickEnabled() || isMouseCrossEnabled() || isPopupMenuEnabled())
                ((Component)mPanel).removeMouseListener(this);
            if(isMouseMoveEnabled())
                ((Component)mPanel).removeMouseMotionListener(this);
            if(mPanel.getUsage() == 5)
            {
                ((Component)mPanel).removeFocusListener(this);
                ((Component)mPanel).removeKeyListener(this);
            }
            if(((Component)mPanel).getParent() != null && ((Component)mPanel).getParent().getParent() != null && (((Component)mPanel).getParent().getParent() instanceof ScrollBox))
                ((Component)mPanel).getParent().removeMouseListener(this);
        }
        if(mScrollBox != null)
        {
            if(isMouseClickEnabled() || isMouseCrossEnabled() || isPopupMenuEnabled())
                ((Component)mScrollBox).removeMouseListener(this);
            if(isMouseMoveEnabled())
                ((Component)mScrollBox).removeMouseMotionListener(this);
            if(mHDisplayPolicy == ScrollBox.DISPLAY_ALWAYS)
                mScrollBox.removeHAdjustmentListener(this);
            if(mVDisplayPolicy == ScrollBox.DISPLAY_ALWAYS)
                mScrollBox.removeVAdjustmentListener(this);
        }
    }

    /**
     * The scroll box is validated first so that the viewport size is current. A zero dimension
     * keeps the previous increment. A 400 by 300 viewport gives a horizontal page step of 400 and
     * a vertical one of 300.
     */
    private void updatePageIncrement()
    {
        if(mScrollBox != null && ((Component)mScrollBox).isVisible())
        {
            if(!((Component)mScrollBox).isValid())
                ((EwtComponent)mScrollBox).validate();
            java.awt.Dimension viewPortSize = mScrollBox.getViewPortSize();
            if(viewPortSize.width != 0)
                mScrollBox.setHPageIncrement(viewPortSize.width);
            if(viewPortSize.height != 0)
                mScrollBox.setVPageIncrement(viewPortSize.height);
        }
    }

    private static int sHandlerClassId;
    /**
     * Boilerplate set by addGraphic and drawn first by paint.
     */
    private DisplayList mBoilerplate;
    private DrawnPanel mPanel;
    /**
     * Null for canvases of usage 2, 3 or 4, which use the bare panel as their component.
     */
    private ScrollBox mScrollBox;
    private int mHDisplayPolicy;
    private int mVDisplayPolicy;
    /**
     * The canvas or window handler this canvas was attached to by doAddParent.
     */
    private UICommon mParent;
    private PromptListItem mPromptListItem;
    /**
     * Decoded images in arrival order, with null for empty entries.
     */
    private Vector mImage;
    private static java.awt.Toolkit mToolkit = null;
    /**
     * Set once a real size has been given by property 126 or derived in onGet.
     */
    private boolean mSizeInitialized;
    /**
     * Read from the applet's dark-look setting in onCreate; it drives the colour swaps in
     * getColorEntry and setBackground.
     */
    private boolean mDarkBackground;
    private java.awt.Color mBackground;
    /**
     * Border painters indexed by bevel, built once by setBorderBevel and shared by all canvases.
     */
    private static BorderPainter sBorder[] = null;

}
