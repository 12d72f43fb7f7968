package oracle.forms.handler;

import java.awt.event.ItemEvent;

import oracle.forms.engine.Message;
import oracle.forms.properties.ID;

/**
 * Combo box handler: a pop list whose text can also be typed. A pick from the list is sent as the
 * pop list sends it; typed text (131, a String) goes out ahead of the next message while the item
 * observes the communication, as a text item's value does.
 */
public class ComboBoxItem extends PopListItem
{
  private static int sHandlerClassId = 0;

  static Class vComboBoxClass;

  /**
   * The text as the server last saw it.
   */
  private String mSentText;

  protected Class getDefaultClass()
  {
    // The loaded class is cached in a static field shared by all combo boxes.
    return (vComboBoxClass != null) ? vComboBoxClass :
           (vComboBoxClass = loadClass("oracle.forms.ui.VComboBox"));
  }

  /**
   * The typed text when it differs from the text the server last saw, else null.
   */
  public Message getFinalMessage()
  {
    if (getView() == null)
      return null;
    String text = getUserText();
    // Unchanged text is not sent again, so repeated calls send it only once.
    if (text == null || text.equals(mSentText))
      return null;
    mSentText = text;
    return Message.newMessage(this, 131, text);
  }

  public int getHandlerClassId()
  {
    return sHandlerClassId;
  }

  private String getUserText()
  {
    return (String)getFVP(339);
  }

  /**
   * A list entry picked is sent by the pop list; typed text, not in the list, is left for
   * getFinalMessage.
   */
  public void itemStateChanged(ItemEvent event)
  {
    super.itemStateChanged(event);
    // -1 means the text matches no list entry. The text then stays unseen, so getFinalMessage
    // sends it.
    if (getView() != null && ((Integer)getFVP(ID.SELECTEDINDEX)).intValue() != -1)
      mSentText = getUserText();
  }

  public synchronized void onRegister(int handlerClassId)
  {
    sHandlerClassId = handlerClassId;
  }

  /**
   * The value (131) is an index into the list or, for a combo box, the text itself.
   */
  public synchronized boolean onUpdate(int id, Object value)
  {
    boolean result;
    if (id == 131 && value instanceof String)
    {
      getView().setProperty(ID.SELECT, value);
      result = true;
    }
    else
      result = super.onUpdate(id, value);
    // After either path the shown text counts as seen, so getFinalMessage does not echo the update
    // back.
    if (id == 131 && getView() != null)
      mSentText = getUserText();
    return result;
  }
}
