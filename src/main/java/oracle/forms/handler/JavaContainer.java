/*
 * Hosts a bean view, a VBean by default, and forwards its custom events to the form runtime.
 * setProperty either stages a named string argument in mArgTable or replays a focus or key event
 * into the inherited listeners. customActionPerformed packs the event name and staged arguments
 * into a message and empties the table. That message is dispatched directly on the AWT event
 * thread or posted to the event queue otherwise. mArgTable exists only between onCreate and
 * onDestroy.
 */
package oracle.forms.handler;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;
import oracle.forms.properties.ID;
import oracle.forms.ui.CustomEvent;
import oracle.forms.ui.CustomListener;
import oracle.forms.ui.TimerEvent;
import oracle.forms.ui.VBean;

public class JavaContainer extends ComponentItem
        implements CustomListener, Contained {

    /**
     * Shared by all instances: set by onRegister, returned by getHandlerClassId.
     */
    private static int sHandlerClassId = 0;
    /**
     * String keys and values from setProperty, drained by customActionPerformed; null before
     * onCreate and after onDestroy.
     */
    private Hashtable mArgTable;
    static Class customListenerClass;
    static Class focusListenerClass;
    static Class vBeanClass;

    public JavaContainer() {
        setHandler(this);
    }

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

    /**
     * The inner message m holds the name under 399 and each argument as a 400 key then a 401
     * value; msg2 (398) carries m. For example, name "go" and {"a":"1"} give m = 399 "go", 400
     * "a", 401 "1".
     */
    public void customActionPerformed( CustomEvent ce ) {
        Message m = new Message(this);
        Message msg2 = new Message(this, 398, m);
        m.add(399, ce.getName().toString());

        if( !mArgTable.isEmpty() )
        {
            Enumeration keys = mArgTable.keys();
            Enumeration values = mArgTable.elements();

            while( (keys.hasMoreElements()) && (values.hasMoreElements()) )
            {
                String key = (String)keys.nextElement();
                String val = (String)values.nextElement();

                m.add(400, key);
                m.add(401, val);
            }

            // Clearing means each staged argument goes with one event only.
            mArgTable.clear();
        }

        // outside the AWT event thread the message is posted to the event queue
        if( Thread.currentThread().getName().startsWith("AWT-EventQueue-") )
        {
            // On the event thread the dispatcher handles the message at once.
            getDispatcher().onMessage(msg2, 0);
        } else
        {
            try
            {
                Component absview = getDispatcher().getApplet().getDesktop().getDesktopComponent();
                // The event uses the desktop component as its source and carries msg2.
                TimerEvent te = new TimerEvent(absview, 2029, msg2);
                EventQueue eq = Toolkit.getDefaultToolkit().getSystemEventQueue();
                eq.postEvent(te);
            }
            catch( Exception ex1 )
            {
                // If posting fails for any reason, the message is dispatched directly on the
                // current thread instead.
                System.out.println(ex1);
                getDispatcher().onMessage(msg2, 0);
            }
        }
    }

    protected Class getDefaultClass() {
        return vBeanClass != null ? vBeanClass : (vBeanClass
                     = loadClass("oracle.forms.ui.VBean"));
    }

    public int getHandlerClassId() {
        return sHandlerClassId;
    }

    public String getItemValue() {
        return null;
    }

    public void listProperties( java.io.PrintStream err, String tab ) {
        ;
    }

    /**
     * mArgTable is created before onUpdate(m) so the table exists once creation finishes.
     */
    public synchronized void onCreate( Runform rf, Message m )

    {
        super.onCreate(rf, m);

        setComponent((Component)getView());
        getView().addListener(customListenerClass != null ? customListenerClass : (customListenerClass = loadClass("oracle.forms.ui.CustomListener")), this);
        getView().addListener(focusListenerClass != null ? focusListenerClass : (focusListenerClass = loadClass("java.awt.event.FocusListener")), this);
        mArgTable = new Hashtable();
        onUpdate(m);
    }

    /**
     * The view is destroyed before the table is dropped and the superclass cleans up.
     */
    public synchronized void onDestroy() {
        getView().destroy();

        mArgTable.clear();
        mArgTable = null;

        super.onDestroy();
    }

    public synchronized void onRegister(int clsid) {
        sHandlerClassId = clsid;
    }

    /**
     * Every id goes to the superclass.
     */
    public synchronized boolean onUpdate(int id, Object value) {
        Object val = null;
        int cValue = 1;

        switch (id)
        {
            default:
                return super.onUpdate(id, value);
        }
    }

    public void setItemValue( String val )

    {
        ;
    }

    /**
     * A null id or value is ignored.
     */
    public void setProperty( ID propId, Object value ) {
        if( propId != null && value != null )
        {
            if( propId == VBean.FOCUS_EVENT )
            {
                // A new focus event with the view as source and the same id goes to the inherited
                // focusGained.
                super.focusGained(new FocusEvent((Component)getView(), ((FocusEvent)value).getID()));
                return;
            }
            if( propId == VBean.KEY_EVENT )
            {
                // The key event is copied with the view as source, keeping its id, time, modifiers
                // and key code; the original is consumed.
                super.keyPressed(new KeyEvent((Component)getView(), ((KeyEvent)value).getID(), ((KeyEvent)value).getWhen(), ((KeyEvent)value).getModifiers(), ((KeyEvent)value).getKeyCode()));

                ((KeyEvent)value).consume();
                return;
            }
            // Any other property is stored as strings, replacing an earlier value under the same
            // key.
            mArgTable.put(propId.toString(), value.toString());
        }
    }

}
