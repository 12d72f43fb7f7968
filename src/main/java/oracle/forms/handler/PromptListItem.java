package oracle.forms.handler;

import java.awt.Graphics;

/**
 * The prompts of the items on a canvas, sent as a packed VGS stream of texts as a DisplayList is.
 * The canvas paints them over its boilerplate.
 */
public class PromptListItem extends DisplayList
{
  /**
   * Set by onRegister and shared by every prompt list instance.
   */
  private static int sHandlerClassId = 0;

  protected void attach(FormCanvas canvas)
  {
    canvas.addPromptListItem(this);
  }

  protected void detach(FormCanvas canvas)
  {
    // Detaching passes null to the same method that attach used to register this list.
    canvas.addPromptListItem(null);
  }

  /**
   * Lays every prompt out afresh at the next paint, as after a change of reading direction.
   */
  public void dirtyAllPrompts()
  {
    invalidate();
  }

  public int getHandlerClassId()
  {
    return sHandlerClassId;
  }

  public void onDraw(Graphics g, FormCanvas canvas)
  {
    drawGraphic(g, canvas);
  }

  public synchronized void onRegister(int handlerClassId)
  {
    sHandlerClassId = handlerClassId;
  }
}
