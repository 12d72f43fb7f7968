/*
 * Handles a push button whose default view class is VButton, loaded by name. onCreate makes the
 * view the component, registers this handler with it for action, focus, key, mouse and
 * mouse-motion events, and then applies the creation message through onUpdate. onDestroy removes
 * the same five listeners before the superclass teardown. A button action is forwarded through
 * sendButtonPressedMessage, and property updates set the label and default-button flag on the
 * view.
 */
package oracle.forms.handler;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.PrintStream;

import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;
import oracle.forms.properties.ID;

public class ButtonItem
  extends ComponentItem
  implements ActionListener
{
//--------------------------------------------------------------------------
  public ButtonItem()
  {
    super();
    setHandler(this);
  }

//--------------------------------------------------------------------------
// #### Interface ActionListener
//--------------------------------------------------------------------------
  public void actionPerformed(ActionEvent e)
  {
    // No press message is sent when there is no handler.
    if (this.getHandler() == null)
    {
      return;
    }
    super.sendButtonPressedMessage(this.getHandler());
  }

//--------------------------------------------------------------------------
// #### Local Methods
//--------------------------------------------------------------------------
  static Class loadClass(String className)
  {
    // A missing class becomes NoClassDefFoundError, an unchecked Error carrying the lookup's
    // message, so the listener setup calls need no try block.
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
// #### protected Methods
//--------------------------------------------------------------------------
  protected Class getDefaultClass()
  {
    // The class is looked up on first use and cached in the static vButtonClass, so every
    // ButtonItem shares one lookup.
    return (vButtonClass != null) ?
              vButtonClass :
              (vButtonClass = loadClass("oracle.forms.ui.VButton"));
  }

//--------------------------------------------------------------------------
// #### <u>Class Name Methods</u>
//--------------------------------------------------------------------------
  public int getHandlerClassId()
  {
    return sHandlerClassId;
  }

//--------------------------------------------------------------------------
  public void keyPressedImpl(KeyEvent e)
  {
    // Enter returns before the superclass key handling, which still sees every other key.
    if ( e.getKeyCode() == KeyEvent.VK_ENTER )
      return;

    super.keyPressedImpl(e);
  }
//--------------------------------------------------------------------------
// #### <u>Debug Methods</u>
//--------------------------------------------------------------------------
  public void listProperties(PrintStream ps, String prefix) { }

//--------------------------------------------------------------------------
// #### <u>Interface Handler</u>
//--------------------------------------------------------------------------
  public synchronized void onCreate(Runform runform, Message msg)
  {
    super.onCreate(runform, msg);

    setComponent((Component)getView());
    // Each listener type is passed as a Class, looked up once and cached in a static field;
    // onDestroy uses the same cached objects to remove exactly these registrations.
    getView().addListener(actionListenerClass != null
                          ? actionListenerClass
                          : (actionListenerClass = loadClass("java.awt.event.ActionListener")), this);


    getView().addListener(focusListenerClass != null
                          ? focusListenerClass
                          : (focusListenerClass = loadClass("java.awt.event.FocusListener")), this);


    getView().addListener(keyListenerClass != null
                          ? keyListenerClass
                          : (keyListenerClass = loadClass("java.awt.event.KeyListener")),this);


    getView().addListener(mouseListenerClass != null
                          ? mouseListenerClass
                          : (mouseListenerClass = loadClass("java.awt.event.MouseListener")), this);

    getView().addListener(mouseMotionListenerClass != null
                          ? mouseMotionListenerClass
                          : (mouseMotionListenerClass = loadClass("java.awt.event.MouseMotionListener")),this);


    // Properties in the creation message are applied only after the listeners are in place.
    onUpdate(msg);
  }

//--------------------------------------------------------------------------
  public synchronized void onDestroy()
  {
    // With no view there is nothing to unregister, but the superclass teardown below still runs.
    if(getView()!=null)     {
    getView().removeListener(actionListenerClass != null
                             ? actionListenerClass
                             : (actionListenerClass = loadClass("java.awt.event.ActionListener")), this);


    getView().removeListener(focusListenerClass != null
                             ? focusListenerClass
                             : (focusListenerClass = loadClass("java.awt.event.FocusListener")), this);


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

//--------------------------------------------------------------------------
  public synchronized void onRegister(int classId)
  {
    // Static, so the id from the latest registration is shared by every ButtonItem.
    sHandlerClassId = classId;
  }

//--------------------------------------------------------------------------
  public synchronized boolean onUpdate(int property, Object value)
  {
    boolean    rc          = true;

    switch (property)
    {

//----- label
      case 116:
        {
          // Property 116 carries the label, which must be a String.
          getView().setProperty(ID.LABEL,(String)value);
        }
        break;
//----- default button
      case 324:
      {
        // The default-button value is passed to the view without a cast.
        getView().setProperty(ID.IS_DEFAULT,value);
      }
      break;
//----- other
      default:
      {
        // Unhandled properties go to ComponentItem, and its result becomes the return value.
        rc = super.onUpdate(property, value);
      }
      break;
    }

    return rc;
  }



//--------------------------------------------------------------------------
// #### Local Fields
//--------------------------------------------------------------------------
  private static int sHandlerClassId = 0;

  static Class vButtonClass;

  /**
   * Cached listener interface classes, filled on first use by onCreate or onDestroy and shared by
   * all instances.
   */
  static Class actionListenerClass;
  static Class focusListenerClass;
  static Class keyListenerClass;
  static Class mouseListenerClass;
  static Class mouseMotionListenerClass;

}
