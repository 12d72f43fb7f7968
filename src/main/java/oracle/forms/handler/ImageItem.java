/*
 * Connects an image view, a VImage unless another class is configured, to messages from the form
 * runtime. onCreate wires focus, key and mouse listeners to the view, removes its bevel and
 * applies the creation message through onUpdate. onUpdate sends property ids to view properties,
 * to the stored selection rectangle or to setValue, which turns an image name or byte array into
 * an Image. onGet answers queries from the view's scroll state or the selection, and onDestroy
 * detaches the listeners. Listener Class objects and the Toolkit are cached in static fields
 * shared by every instance.
 */
package oracle.forms.handler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.PrintStream;

import oracle.ewt.graphics.ImageUtils;
import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;
import oracle.forms.properties.BorderBevel;
import oracle.forms.properties.ID;
import oracle.forms.ui.VImage;

public class ImageItem extends ComponentItem {
    public static final byte DEFAULT_BORDER_WIDTH = 2;
    /**
     * Shared by all instances: set by onRegister and returned by getHandlerClassId.
     */
    private static int sHandlerClassId = 0;
    /**
     * Filled from the applet component the first time a non-empty byte array is decoded, then
     * reused.
     */
    private static Toolkit mToolkit = null;
    /**
     * Selection rectangle written by onUpdate for id 388 and copied out by onGet; starts as
     * 0,0,0,0.
     */
    private Rectangle mSelRect = new Rectangle();
    /**
     * These Class caches are null until the conditional expressions that use them load the class.
     */
    static Class focusListenerClass;
    static Class keyListenerClass;
    static Class mouseListenerClass;
    static Class mouseMotionListenerClass;
    static Class vImageClass;

    public ImageItem() {
        setHandler(this);
    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so the lookup can sit inside
     * expressions without a throws clause.
     */
    static Class loadClass( String classname ) {
        try
        {
            return( Class.forName( classname ) );
        }
        catch( ClassNotFoundException x )
        {
            throw new NoClassDefFoundError( x.getMessage() );
        }
    }

    private void createBorder() {
    }

    /**
     * For a VImage the inner content component is exposed rather than the wrapper itself.
     */
    public Component getAccessibleComponent() {
        Component comp = null;
        if(getComponent() instanceof VImage)
        {
            VImage img = (VImage)getComponent();
            comp = img.getContent();
        } else
        {
            comp = super.getAccessibleComponent();
        }
        return comp;
    }

    protected Class getDefaultClass() {
        return (vImageClass != null ? vImageClass : (vImageClass
                = loadClass("oracle.forms.ui.VImage")));
    }

    public Message getFinalMessage() {
        getDispatcher().clearObserver(false);
        return null;
    }

    public int getHandlerClassId() {
        return sHandlerClassId;
    }

    public void listProperties(PrintStream err, String tab) {
        ;
    }

    /**
     * Runs super.onCreate first so the view exists, and calls onUpdate last because its cases call
     * getView(). The mouse motion listener is added later, by setMouseEventListeners.
     */
    public synchronized void onCreate(Runform runform, Message msg) {
        super.onCreate(runform, msg);
        setComponent((Component)getView());
        getView().addListener(focusListenerClass != null ? focusListenerClass : (focusListenerClass = loadClass("java.awt.event.FocusListener")), this);
        getView().addListener(keyListenerClass != null ? keyListenerClass : (keyListenerClass = loadClass("java.awt.event.KeyListener")), this);
        getView().addListener(mouseListenerClass != null ? mouseListenerClass : (mouseListenerClass = loadClass("java.awt.event.MouseListener")), this);
        getView().setProperty(ID.BORDER_BEVEL, BorderBevel.NONE);
        onUpdate(msg);
    }

    public void onDestroy() {
        if(getView() != null)
        {
            getView().removeListener(focusListenerClass != null ? focusListenerClass : (focusListenerClass = loadClass("java.awt.event.FocusListener")), this);
            getView().removeListener(keyListenerClass != null ? keyListenerClass : (keyListenerClass = loadClass("java.awt.event.KeyListener")), this);
            getView().removeListener(mouseListenerClass != null ? mouseListenerClass : (mouseListenerClass = loadClass("java.awt.event.MouseListener")), this);
            // Motion listener removal mirrors setMouseEventListeners, which adds it only when
            // mouse move is enabled.
            if(isMouseMoveEnabled())
                getView().removeListener(mouseMotionListenerClass != null ? mouseMotionListenerClass : (mouseMotionListenerClass = loadClass("java.awt.event.MouseMotionListener")), this);
        }
        super.onDestroy();
    }

    /**
     * Each requested property is resolved in turn, and its value is written back at the same index
     * of the same message.
     */
    public synchronized void onGet(Message msg) {
        int cnt = msg.size();
        int msgid = 0;
        Object info = null;
        for(int i = 0; i < cnt; i++)
        {
            msgid = msg.getPropertyAt(i);
            switch(msgid)
            {
                case 155:
                    Point p = (Point)getView().getProperty(ID.SCROLL_POSITION);
                    Dimension rdm = (Dimension)getView().getProperty(ID.VIEWPORT_SIZE);
                    // For example, scroll position (10,20) and viewport 300x200 give
                    // Rectangle(10,20,300,200).
                    info = new Rectangle(p.x, p.y, rdm.width, rdm.height);
                    break;

                default:
                    info = super.onGet(msgid);
                    break;
            }
            // Only when the superclass has no answer is 388 tried; a copy is returned so callers
            // cannot alter mSelRect.
            if(info == null)
                switch(msgid)
                {
                    case 388:
                        info = new Rectangle(mSelRect.x, mSelRect.y, mSelRect.width, mSelRect.height);
                        break;

                    default:
                        break;
                }
            msg.setValueAt(i, info);
        }

    }

    public void onRegister(int id) {
        sHandlerClassId = id;
    }

    /**
     * Returns true for the ids handled here, otherwise whatever the superclass reports.
     */
    public synchronized boolean onUpdate(int msgid, Object info) {
        boolean handled = true;
        switch(msgid)
        {
            case 139:
                getView().setProperty(ID.CANVASORIGIN, (Point)info);
                break;

            case 388:
                // Keeps the caller's Rectangle object itself; onGet hands out copies.
                mSelRect = (Rectangle)info;
                break;

            case 386:
                getView().setProperty(ID.SCALE, (Integer)info);
                break;

            // Both a byte array (385) and a name (384) end in setValue, which tells them apart by
            // type.
            case 385:
                setValue((byte[])info);
                break;

            case 384:
                setValue((String)info);
                break;

            default:
                handled = super.onUpdate(msgid, info);
                break;
        }
        return handled;
    }

    public void setEventMask(Object mask) {
        super.setEventMask(mask);
        setMouseEventListeners();
    }

    /**
     * Adds the motion listener only while mouse move is enabled.
     */
    public void setMouseEventListeners() {
        if(isMouseMoveEnabled())
            getView().addListener(mouseMotionListenerClass != null ? mouseMotionListenerClass : (mouseMotionListenerClass = loadClass("java.awt.event.MouseMotionListener")), this);
    }

    private void setValue(Object o) {
        // an empty byte array clears the image without falling back to the bad-image placeholder
        boolean cleared = false;
        String imageName = null;
        Image image = null;
        // A name is looked up through the applet's custom images; a byte array is decoded with the
        // Toolkit.
        if(o instanceof String)
        {
            imageName = (String)o;
            image = getDispatcher().getApplet().getCustomImage(imageName);
        } else
        {
            byte[] buffer = (byte[])o;
            if(buffer.length == 0)
            {
                image = null;
                cleared = true;
            } else
            {
                if(mToolkit == null)
                    mToolkit = ((Component)getDispatcher().getApplet()).getToolkit();
                image = mToolkit.createImage((byte[])o);
            }
        }
        if(image != null)
        {
            // A false result from loadImage is treated like a failed lookup, so the placeholder
            // below is used.
            boolean loaded = ImageUtils.loadImage(image);
            if(!loaded)
                image = null;
        }
        // Every failed load except the empty-array case shows the "badimage" default and logs the
        // name if known.
        if(image == null && !cleared)
        {
            image = getDispatcher().getApplet().getDefaultImage("badimage");
            if(imageName != null)
                System.out.println(new StringBuffer("Unable to load image ").append(imageName).append(" for Image Item.").toString());
            else
                System.out.println("Unable to load image for Image Item.");
        }
        // In the cleared case a null value is set on the view.
        getView().setProperty(ID.VALUE, image);
    }

}
