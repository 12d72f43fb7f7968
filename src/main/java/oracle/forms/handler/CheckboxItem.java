/*
 * Handles a check box whose default view class is VCheckbox, loaded by name. onCreate makes the
 * view the component, registers this handler with it for focus, item, key, mouse and mouse-motion
 * events, and applies the creation message through onUpdate. onDestroy removes the same five
 * listeners when a view exists. Each item change reads the view's Boolean value and sends it to
 * the dispatcher under property 131, the same id onUpdate uses to set the view's value.
 */
package oracle.forms.handler;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.io.PrintStream;

import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;
import oracle.forms.properties.ID;
import oracle.forms.ui.VCheckbox;

public class CheckboxItem
    extends ComponentItem
    {


//--------------------------------------------------------------------------------------------
        public CheckboxItem()
        {

            super();
            setHandler(this);

        }
        
 //--------------------------------------------------------------------------
  static Class loadClass(String className)
  {
    // A missing class becomes NoClassDefFoundError, an unchecked Error carrying the lookup's
    // message.
    try
    {
      return Class.forName(className);
    }
    catch(ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
//--------------------------------------------------------------------------
  public java.awt.Component getAccessibleComponent()
  {
    Component comp = null;
    // For a VCheckbox the inner lightweight check box is exposed instead of the wrapper; any other
    // view falls back to the superclass answer.
    if (super.getComponent() instanceof VCheckbox)
      comp = ((VCheckbox)super.getComponent()).getLWCheckBox();
    else
      comp = super.getAccessibleComponent();
    return comp;
  }        

//--------------------------------------------------------------------------
  protected Class getDefaultClass()
  {
    // Looked up once and cached in the static vCheckboxClass, shared by every CheckboxItem.
    return (vCheckboxClass != null) ?
              vCheckboxClass :
              (vCheckboxClass = loadClass("oracle.forms.ui.VCheckbox"));
  }


//--------------------------------------------------------------------------
    public int getHandlerClassId()
    {

        return sHandlerClassId;

    }

//--------------------------------------------------------------------------------------------

    public void itemStateChanged(ItemEvent e)
    {
        // Without a dispatcher the change is not reported.
        if (getDispatcher() == null)
        {

            return;

        }
        
        // The value is read from the view rather than from the ItemEvent, so the message carries
        // the view's current Boolean state.
        Boolean new_val = (Boolean)super.getView().getProperty(ID.VALUE);
        Message deltaMsg = new Message(this, 131, new_val);

        getDispatcher().onMessage(deltaMsg, 0);

    }

//--------------------------------------------------------------------------
  public void keyPressedImpl(KeyEvent e)
  {
    // Left and right arrow action keys skip the superclass key handling; every other key,
    // including up and down, still goes to it.
    int keycode = e.getKeyCode();

    // Arrow keys modify checkbox value...
    if ( !(e.isActionKey() && (keycode == KeyEvent.VK_LEFT || keycode == KeyEvent.VK_RIGHT )) )
      super.keyPressedImpl(e);
  }


//--------------------------------------------------------------------------------------------

    public void listProperties(PrintStream ps, String prefix)
    {

        //do nothing;
    }

//--------------------------------------------------------------------------------------------

    public synchronized void onCreate(Runform runform, Message msg)
    {
      super.onCreate(runform, msg);
      setComponent((Component)getView());       
      
      // Listener types are passed as Class objects cached in static fields, so onDestroy removes
      // exactly the registrations made here.
      getView().addListener(focusListenerClass != null
                          ? focusListenerClass
                          : (focusListenerClass = loadClass("java.awt.event.FocusListener")), this);


      getView().addListener(itemListenerClass != null
                            ? itemListenerClass
                            : (itemListenerClass = loadClass("java.awt.event.ItemListener")), this);


      getView().addListener(keyListenerClass != null
                            ? keyListenerClass
                            : (keyListenerClass = loadClass("java.awt.event.KeyListener")),this);


      getView().addListener(mouseListenerClass != null
                            ? mouseListenerClass
                            : (mouseListenerClass = loadClass("java.awt.event.MouseListener")), this);

      getView().addListener(mouseMotionListenerClass != null
                            ? mouseMotionListenerClass
                            : (mouseMotionListenerClass = loadClass("java.awt.event.MouseMotionListener")),this);
                            
      onUpdate(msg);
      
      
    }
    
//--------------------------------------------------------------------------
  public synchronized void onDestroy()
  {      
  
  // Listeners are removed only when a view exists; the superclass teardown runs in either case.
  if(getView()!=null)    {
   getView().removeListener(focusListenerClass != null
                             ? focusListenerClass
                             : (focusListenerClass = loadClass("java.awt.event.FocusListener")), this);

 
    getView().removeListener(itemListenerClass != null
                              ? itemListenerClass
                              : (itemListenerClass = loadClass("java.awt.event.ItemListener")), this);

 
    getView().removeListener(keyListenerClass != null
                              ? keyListenerClass
                              : (keyListenerClass = loadClass("java.awt.event.KeyListener")),this);

 
    getView().removeListener(mouseListenerClass != null
                              ? mouseListenerClass
                              : (mouseListenerClass = loadClass("java.awt.event.MouseListener")), this);

    getView().removeListener(mouseMotionListenerClass != null
                              ? mouseMotionListenerClass
                              : (mouseMotionListenerClass = loadClass("java.awt.event.MouseMotionListener")),this);
    }                              
    super.onDestroy();
  }

//--------------------------------------------------------------------------------------------

    public synchronized void onRegister(int classId)
    {

        // Static id, so every CheckboxItem reports the id of the latest registration.
        CheckboxItem.sHandlerClassId = classId;
    }

//--------------------------------------------------------------------------------------------

    public synchronized boolean onUpdate(int property, Object value)
    {

        boolean    rc        = true;

        switch (property)
        {
              case 116:
              {
                // Property 116 carries the label, which must be a String.
                getView().setProperty(ID.LABEL,(String)value);
              }
              break;

              case 131:
              {
                  // The engine's value must be a Boolean; it is written to the view's VALUE
                  // property.
                  getView().setProperty(ID.VALUE,(Boolean) value);
                  break;
              }

            default:
                // Other properties go to ComponentItem, and its result is returned.
                rc = super.onUpdate(property, value);

                break;
        }

        return rc;
    }

//--------------------------------------------------------------------------------------------

    private static int sHandlerClassId = 0;


  static Class     vCheckboxClass;
  /**
   * Cached listener interface classes, loaded on first use by onCreate or onDestroy and shared by
   * all instances.
   */
  static Class     focusListenerClass;
  static Class     itemListenerClass;
  static Class     keyListenerClass;
  static Class     mouseListenerClass;
  static Class     mouseMotionListenerClass;

}
