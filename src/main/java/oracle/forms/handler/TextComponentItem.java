package oracle.forms.handler;

import java.awt.Point;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import oracle.ewt.lwAWT.lwText.SelectionEvent;
import oracle.ewt.lwAWT.lwText.SelectionListener;
import oracle.forms.engine.Message;
import oracle.forms.properties.ID;
import oracle.forms.ui.ExtendedFrame;

/**
 * Base of the text item handlers. The text the user types is not sent at each keystroke: while
 * the item observes the communication, an edited value (131) goes out ahead of the next message,
 * and when focus moves on. The server's value updates are not taken for edits.
 */
public class TextComponentItem
  extends ComponentItem
  implements TextListener, SelectionListener
{
  private boolean mTextChanged = false;
  private boolean mServerUpdate = false;
  private boolean mTextAlwaysHome = false;

  /**
   * The edited value, once; null while the text is as the server last saw it.
   */
  public Message getFinalMessage()
  {
    // Without a view there is nothing to read, so the flag is kept and the edit stays pending for
    // a later call.
    if (!mTextChanged || getView() == null)
      return null;
    // Cleared before the message is built, so each edit is sent at most once; later calls return
    // null until the user types again.
    mTextChanged = false;
    return Message.newMessage(this, 131, getView().getProperty(ID.VALUE));
  }

  /**
   * True when the cursor goes to the start of the text whenever the item gains focus.
   */
  public boolean getTextAlwaysHome()
  {
    return mTextAlwaysHome;
  }

  /**
   * The server reads the value, cursor position and selection from the view.
   */
  public Object onGet(int id)
  {
    switch (id)
    {
    case 131: // value
    case 193: // cursor position
    case 195: // selection
      return getFVP(id);
    default:
      return super.onGet(id);
    }
  }

  public synchronized boolean onUpdate(int id, Object value)
  {
    boolean result = true;
    switch (id)
    {
    case 196: // cursor to the start on focus
      mTextAlwaysHome = ((Boolean)value).booleanValue();
      break;
    case 131: // value: the text events it causes are not edits
      mServerUpdate = true;
      try
      {
        result = super.onUpdate(id, value);
      }
      finally
      {
        // Reset in finally so a failing update cannot leave later user edits ignored.
        mServerUpdate = false;
      }
      // The server's value replaces any unsent edit, so that edit is never sent back.
      mTextChanged = false;
      break;
    default:
      result = super.onUpdate(id, value);
      break;
    }
    return result;
  }

  /**
   * Copy, and Cut and Clear for an editable item, follow the selection in the window's menu.
   */
  public void selectionChanged(SelectionEvent event)
  {
    if (getHandler() == null || getView() == null)
      return;
    ExtendedFrame window = (ExtendedFrame)getParentWindow();
    if (window == null || window.getHandler() == null)
      return;
    FormMenu menu = window.getHandler().getMenu();
    if (menu != null && menu.getMenuInfo() != null)
    {
      Point selection = (Point)getView().getProperty(ID.SELECTION);
      Boolean editable = (Boolean)getView().getProperty(ID.EDITABLE);
      // The selection is a start and end pair; equal ends, e.g. (3,3), mean a bare caret and leave
      // Copy disabled.
      menu.getMenuInfo().doEnableCopy(selection.x != selection.y,
                                      editable.booleanValue());
    }
  }

  public void textValueChanged(TextEvent event)
  {
    if (getHandler() == null || mServerUpdate)
      return;
    mTextChanged = true;
  }
}
