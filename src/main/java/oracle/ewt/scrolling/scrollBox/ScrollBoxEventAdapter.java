/*
 * Reacts to a watched component being shown or hidden by re-laying out the owning ScrollBox under
 * the AWT tree lock, skipping this whenever the ScrollBox's automatic as-needed check returns
 * true.
 */
package oracle.ewt.scrolling.scrollBox;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Listens for changes to scroll bar visibility,
 * so the layout of the container can be updated.
 */
class ScrollBoxEventAdapter extends ComponentAdapter
{
  public void componentShown(ComponentEvent e)
  {
    if (_isAutomaticAsNeeded()) return;

    synchronized (_scrollbox.getTreeLock())
    {
      // validate() does nothing on a valid container, so doLayout() forces the new arrangement
      // here, while validate() below handles a box that is invalid.
      if (_scrollbox.isValid())
        _scrollbox.doLayout();
      if (!_scrollbox.isValid())
        _scrollbox.validate();
    }
  }

  public void componentHidden(ComponentEvent e)
  {
    if (_isAutomaticAsNeeded()) return;

    synchronized (_scrollbox.getTreeLock())
    {
      if (_scrollbox.isValid())
        _scrollbox.doLayout();
      if (!_scrollbox.isValid())
        _scrollbox.validate();
    }
  }

  ScrollBoxEventAdapter(ScrollBox scrollBox)
  {
    super();
    _scrollbox  = scrollBox;
  }

  private boolean _isAutomaticAsNeeded()
  {
    return ScrollBox.__isAutomaticAsNeeded(_scrollbox);
  }

  private ScrollBox _scrollbox;
}
