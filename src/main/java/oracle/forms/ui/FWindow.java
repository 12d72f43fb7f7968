package oracle.forms.ui;

import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.ewt.lwAWT.lwWindow.WindowType;
import oracle.ewt.util.FocusUtils;

public class FWindow extends LWWindow 
{
  public FWindow()
  {
    super();
  }
  
  public FWindow(WindowType tp, LWWindow parent, boolean fullscreen)
  {
    super(tp,parent,fullscreen);
  }


  public boolean isFocusTraversable()
  {
    // A visible, active window is always focus traversable
    // when the new focus APIs are available.
    if (isVisible() && isActive() && FocusUtils.areNewFocusAPIsAvailable())
    {
      return true;
    }
    else
    {

     // Hidden or inactive windows, or runtimes without the new focus APIs, fall back to LWWindow's
     // own rule.
     return super.isFocusTraversable();
    }
  }

}
