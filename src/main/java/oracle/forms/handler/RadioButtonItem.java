/*
 * Connects a radio button view to the form dispatcher. onCreate stores the view as the component,
 * registers this object for focus, item, key, mouse and mouse-motion events, and then applies the
 * creation message through onUpdate. A selection goes back to the dispatcher as a message carrying
 * TRUE. Focus changes put a text showing the button's place in its group into the status bar, and
 * clear it again on focus loss. onUpdate maps incoming property numbers onto view properties and
 * passes unknown numbers to the superclass.
 */
package oracle.forms.handler;

import java.applet.Applet;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.io.PrintStream;

import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;
import oracle.forms.properties.ID;
import oracle.forms.ui.StatusBarInterface;
import oracle.forms.ui.VRadioButton;
import oracle.forms.ui.VRadioGroup;

public class RadioButtonItem extends ComponentItem
{
  /**
   * The value is shared by every instance. It stays 0 until onRegister runs, and the last
   * registration sets it for all instances.
   */
  private static int sHandlerClassId = 0;
  // Listener classes, resolved on first use
  static Class itemListenerClass;
  static Class mouseListenerClass;
  static Class mouseMotionListenerClass;
  static Class focusListenerClass;
  static Class keyListenerClass;

  public RadioButtonItem()
  {
    setHandler(this);
  }

  /**
   * Wraps Class.forName so that the checked ClassNotFoundException becomes the unchecked
   * NoClassDefFoundError, which lets it be called inside the lazy field expressions in onCreate
   * and onDestroy.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException exception)
    {
      throw new NoClassDefFoundError(exception.getMessage());
    }
  }

  /**
   * The status text is built only when the component is a VRadioButton and the view's RADIOGROUP
   * property is a VRadioGroup; otherwise only the superclass handling runs.
   */
  public void focusGained(FocusEvent event)
  {
    Component component = getComponent();
    Object group = getView().getProperty(ID.RADIOGROUP);
    if ((component instanceof VRadioButton) &&
      ((group instanceof VRadioGroup)))
    {
      VRadioButton radioButton = (VRadioButton)component;
      VRadioGroup radioGroup = (VRadioGroup)group;
      // Adds one to the index the group reports, so a reported index of 2 for a group of 4 passes
      // 3 and 4 to the RBACCTXT bundle entry.
      int position = radioGroup.getIndexOf(radioButton) + 1;
      int groupSize = radioGroup.getGroupSize();
      String text = getDispatcher().getMessageFromBundle("RBACCTXT", ((Applet)getDispatcher().getApplet()).getLocale(), new Integer(position), new Integer(groupSize), null);
      StatusBarInterface statusBar = getDispatcher().getCurrentStatusBar();
      // Without a status bar, the built text is discarded and no accessibility task is scheduled.
      if (statusBar != null)
      {
        statusBar.setStatusBarProperty(11, text);
        ComponentItem.scheduleAccessibilityTask(this);
      }
    }
    super.focusGained(event);
  }

  /**
   * Clears status bar property 11, which focusGained filled, before the superclass handles the
   * event.
   */
  public void focusLost(FocusEvent event)
  {
    StatusBarInterface statusBar = getDispatcher().getCurrentStatusBar();
    if (statusBar != null)
      statusBar.setStatusBarProperty(11, null);
    super.focusLost(event);
  }

  /**
   * For a VRadioButton, its inner check box is the component exposed for accessibility instead of
   * the button itself.
   */
  public Component getAccessibleComponent()
  {
    Component accessible = null;
    if (getComponent() instanceof VRadioButton)
      accessible = ((VRadioButton)getComponent()).getCheckBox();
    else
      accessible = super.getAccessibleComponent();
    return accessible;
  }

  protected Class getDefaultClass()
  {
    return oracle.forms.ui.VRadioButton.class;
  }

  public int getHandlerClassId()
  {
    return sHandlerClassId;
  }

  /**
   * Only selections are reported: the method ignores deselection events, events that arrive with
   * LOCALSTATE set to TRUE, and events that arrive before a dispatcher exists.
   */
  public void itemStateChanged(ItemEvent event)
  {
    if (getDispatcher() == null)
      return;
    if (event.getStateChange() == ItemEvent.DESELECTED)
      return;
    Boolean localState = (Boolean)getView().getProperty(ID.LOCALSTATE);
    if (localState == Boolean.TRUE)
      return;
    // The view's VALUE is set before the message is dispatched, so the view already holds TRUE
    // when the dispatcher handles message 131.
    getView().setProperty(ID.VALUE, Boolean.TRUE);
    Message message = new Message(this, 131, Boolean.TRUE);
    getDispatcher().onMessage(message, 0);
  }

  public void keyPressedImpl(KeyEvent event)
  {
    // Left and right arrow keys are not passed on
    if ((event.isActionKey()) && ((event.getKeyCode() == KeyEvent.VK_LEFT) || (event.getKeyCode() == KeyEvent.VK_RIGHT)))
      return;
    // Every other key, including the up and down arrows, reaches the superclass handling.
    super.keyPressedImpl(event);
  }

  public void listProperties(PrintStream stream, String prefix)
  {
  }

  /**
   * super.onCreate runs first because the steps that follow depend on getView. setComponent makes
   * that view the component that focusGained and getAccessibleComponent inspect. Each listener
   * class is resolved on first use and then cached in its static field. onUpdate runs last, so the
   * initial properties are applied after the listeners are attached.
   */
  public synchronized void onCreate(Runform runform, Message message)
  {
    super.onCreate(runform, message);
    setComponent((Component)getView());
    getView().addListener((focusListenerClass != null ? focusListenerClass : (focusListenerClass = classForName("java.awt.event.FocusListener"))), this);
    getView().addListener((itemListenerClass != null ? itemListenerClass : (itemListenerClass = classForName("java.awt.event.ItemListener"))), this);
    getView().addListener((keyListenerClass != null ? keyListenerClass : (keyListenerClass = classForName("java.awt.event.KeyListener"))), this);
    getView().addListener((mouseListenerClass != null ? mouseListenerClass : (mouseListenerClass = classForName("java.awt.event.MouseListener"))), this);
    getView().addListener((mouseMotionListenerClass != null ? mouseMotionListenerClass : (mouseMotionListenerClass = classForName("java.awt.event.MouseMotionListener"))), this);
    onUpdate(message);
  }

  public synchronized void onDestroy()
  {
    super.onDestroy();
  }

  public synchronized void onRegister(int handlerClassId)
  {
    sHandlerClassId = handlerClassId;
  }

  /**
   * Returns true for 116, 131, 143 and 343, and the superclass result for any other number. A
   * value of the wrong type makes the cast throw ClassCastException.
   */
  public synchronized boolean onUpdate(int property, Object value)
  {
    boolean handled = true;
    switch (property)
    {
    case 116:
      getView().setProperty(ID.LABEL, (String)value);
      break;
    case 131:
      getView().setProperty(ID.VALUE, (Boolean)value);
      break;
    case 143:
      getView().setProperty(ID.GROUPLEADER, (Boolean)value);
      break;
    // 343 is reported as handled but changes nothing, so it never reaches the superclass.
    case 343:
      break;
    default:
      handled = super.onUpdate(property, value);
    }
    return handled;
  }
}
