/*
 * A list handler that reports user choices to the dispatcher. A changed selection is sent as
 * message 131 and an action event as message 341, both carrying the view's SELECTEDINDEX.
 * mOldIndex records the last index reported or applied, so repeated item events for the same index
 * are dropped. doListValue applies an index coming from the form, and updateIndex adjusts
 * mOldIndex for a given index. onCreate adds the action listener and onDestroy removes it.
 */
package oracle.forms.handler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.PrintStream;

import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;
import oracle.forms.properties.ID;
import oracle.forms.ui.IView;
import oracle.forms.ui.StatusBarInterface;
import oracle.forms.ui.VTList;

public class TListItem extends PopListItem
  implements ActionListener
{
  private static int sHandlerClassId = 0;
  /**
   * -1 means no index has been recorded.
   */
  private int mOldIndex = -1;
  // Listener class, resolved on first use
  static Class actionListenerClass;

  /**
   * mOldIndex is updated before dispatching, so a later item event for the same index is ignored.
   */
  public void actionPerformed(ActionEvent event)
  {
    if (getDispatcher() == null) {
      return;
    }
    Integer selectedIndex = (Integer)getView().getProperty(ID.SELECTEDINDEX);
    Message message = new Message(this, 341, selectedIndex);
    this.mOldIndex = selectedIndex.intValue();
    getDispatcher().onMessage(message, 0);
  }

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
   * An index of -1 deselects the current selection, if there is one, and resets mOldIndex. Any
   * other index is selected, scrolled into view and recorded, and for a VTList the selected item's
   * text is shown in status bar property 11.
   */
  protected void doListValue(Integer index)
  {
    IView view = getView();
    if (index.intValue() == -1)
    {
      Integer selectedIndex = (Integer)view.getProperty(ID.SELECTEDINDEX);
      if (selectedIndex.intValue() != -1)
      {
        view.setProperty(ID.DESELECT, selectedIndex);
        this.mOldIndex = -1;
      }
    }
    else
    {
      view.setProperty(ID.SELECT, index);
      view.setProperty(ID.MAKEVISIBLE, index);
      this.mOldIndex = index.intValue();
      if ((view instanceof VTList))
      {
        String selectedItem = ((VTList)view).getSelectedItem();
        StatusBarInterface statusBar = getDispatcher().getCurrentStatusBar();
        if (statusBar != null)
        {
          statusBar.setStatusBarProperty(11, selectedItem);
          ComponentItem.scheduleAccessibilityTask(this);
        }
      }
    }
  }

  protected Class getDefaultClass()
  {
    return oracle.forms.ui.VTList.class;
  }

  public int getHandlerClassId()
  {
    return sHandlerClassId;
  }

  public void itemStateChanged(ItemEvent event)
  {
    if (getDispatcher() == null)
      return;
    if (event.getStateChange() == ItemEvent.DESELECTED)
      return;
    Integer selectedIndex = (Integer)getView().getProperty(ID.SELECTEDINDEX);
    // Suppresses a second report of an index that was already sent or applied.
    if (selectedIndex.intValue() == this.mOldIndex)
      return;
    this.mOldIndex = selectedIndex.intValue();
    Message message = new Message(this, 131, selectedIndex);
    getDispatcher().onMessage(message, 0);
  }

  public void listProperties(PrintStream stream, String prefix)
  {
  }

  public synchronized void onCreate(Runform runform, Message message)
  {
    super.onCreate(runform, message);
    // super.onCreate must run first so that getView returns the view the listener is added to.
    getView().addListener((actionListenerClass != null ? actionListenerClass : (actionListenerClass = classForName("java.awt.event.ActionListener"))), this);
  }

  public synchronized void onDestroy()
  {
    // Skips the removal when no view exists, then always runs the superclass cleanup.
    if (getView() != null)
      getView().removeListener((actionListenerClass != null ? actionListenerClass : (actionListenerClass = classForName("java.awt.event.ActionListener"))), this);
    super.onDestroy();
  }

  public synchronized void onRegister(int handlerClassId)
  {
    sHandlerClassId = handlerClassId;
  }

  /**
   * With mOldIndex 5: index 2 gives 4, index 7 leaves 5, and index 5 or -1 gives -1.
   */
  protected void updateIndex(int index)
  {
    if ((index != -1) && (index != this.mOldIndex))
    {
      if (index < this.mOldIndex)
        this.mOldIndex -= 1;
    }
    else
      this.mOldIndex = -1;
  }
}
