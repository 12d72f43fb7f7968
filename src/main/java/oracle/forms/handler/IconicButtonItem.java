/*
 * A button item that shows an image: a press sends the button-pressed message, and message 114
 * names a custom image that the applet loads and that is set as the view's IMAGE property. Every
 * other message goes to ButtonItem.
 */
package oracle.forms.handler;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.io.PrintStream;

import oracle.forms.engine.Main;
import oracle.forms.properties.ID;

public class IconicButtonItem
  extends ButtonItem
{
  private static int sHandlerClassId = 0;

  private String mIconFilename;

  public void actionPerformed(ActionEvent event)
  {
    sendButtonPressedMessage(this);
  }

  public int getHandlerClassId()
  {
    return sHandlerClassId;
  }

  public void listProperties(PrintStream pStream, String pAttr)
  {
  }

  public synchronized void onRegister(int pClassIndex)
  {
    sHandlerClassId = pClassIndex;
  }

  public synchronized boolean onUpdate(int pMessage, Object pArg)
  {
    Image pic = null;
    boolean handled = true;
    switch (pMessage)
    {
    case 114:
      Main applet = getDispatcher().getApplet();
      pic = applet.getCustomImage(((String)pArg));
      // If no image is found for the name, the view keeps its current image, but the message still
      // counts as handled.
      if (pic != null)
      {
        getView().setProperty(ID.IMAGE, pic);
      }
      break;
    default:
      handled = super.onUpdate(pMessage, pArg);
    }

    return handled;
  }
}
