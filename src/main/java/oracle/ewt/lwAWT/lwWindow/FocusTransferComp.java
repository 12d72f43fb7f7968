/*
 * Acts as an invisible focus stop inside a window. When it gains focus, it passes focus on to the
 * first or last focusable component of the window's content, depending on the direction it was
 * built for, so that focus traversal wraps around within the window.
 */
package oracle.ewt.lwAWT.lwWindow;

import java.awt.Component;
import java.awt.event.FocusEvent;

import oracle.ewt.lwAWT.LWComponent;

//////////////////////////////////////////////////////////////////////////////
class FocusTransferComp extends LWComponent
{

  //////////////////////////////////////////////////////////////////////////////
  //
  // INSTANCE VARIABLES
  //

  private boolean _forward;
    /**
     * The owning window whose content receives the forwarded focus.
     */
    private final LWWindow window;


  //////////////////////////////////////////////////////////////////////////////
  //
  // CONSTRUCTORS
  //

  public FocusTransferComp(LWWindow window, boolean forward)
  {
    this.window = window;
    _forward = forward;
  }


    /**
     * This must be traversable, or focus traversal would pass over it and the forwarding in
     * processFocusEvent would never run.
     */
    @Override
  public boolean isFocusTraversable() { return true; }


  //////////////////////////////////////////////////////////////////////////////
  //
  // OVERRIDDEN METHODS : LWComponent
  //

    @Override
  protected void processFocusEvent(FocusEvent e)
  {
    super.processFocusEvent(e);

    if (e.getID() == FocusEvent.FOCUS_GAINED)
    {
      Component content = window.getContent();
      Component focus = null;

      // A forward stop sends focus to the first component, and a backward stop sends it to the
      // last.
      if (_forward)
        focus = window.__getFirstFocusableComponent(content);
      else
        focus = window._getLastFocusableComponent(content);

      // If the content has no focusable component, focus stays here.
      if (focus != null)
        focus.requestFocus();
    }
  }
}
