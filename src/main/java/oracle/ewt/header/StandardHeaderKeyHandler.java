package oracle.ewt.header;

import java.awt.event.KeyEvent;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.popup.ToolTipManager;

/**
 * Turns space, arrow, Home and End keys into focus, anchor and selection changes on a header.
 */
public class StandardHeaderKeyHandler implements HeaderKeyHandler
{
  /**
   * Returns the shared handler instance.
   */
  public static HeaderKeyHandler getHeaderKeyHandler()
  {
    if (_sManager == null)
      _sManager = new StandardHeaderKeyHandler();

    return _sManager;
  }
  
  /**
   * Handle keyboard navigation of the header.
   */
  public void handleKeyEvent(Header header, KeyEvent event)
  {
    // Consumed events and keys pressed with Alt are left untouched.
    if (event.isConsumed() || event.isAltDown()) return;

    HeaderSelection selection = header.getHeaderSelection();

    int focusIndex  = header.getFocusItem();
    int kbdIndex    = -1;
    int anchor      = header.getAnchorItem();
    // toggle marks a space press. append marks Ctrl+space, the only case that can deselect.
    boolean append  = false;
    boolean toggle  = false;
    boolean ctrl    = event.isControlDown();
    boolean shift   = event.isShiftDown();
    int type        = event.getID();

    if (event.getKeyCode() == KeyEvent.VK_SPACE)
    {
      if (type == KeyEvent.KEY_PRESSED)
      {
        // Arm the focus item
        header.setArmedItem(focusIndex);
        kbdIndex  = focusIndex;
        toggle    = true;

        // Toggle if ctrl is down
        append      = event.isControlDown();
      }
      else if (type == KeyEvent.KEY_RELEASED)
      {
        // Disarm all
        header.setArmedItem(-1);
      }
    }
    else  if (type == KeyEvent.KEY_PRESSED)
    {
      // Only check keys when pressed, not when released
      switch (event.getKeyCode())
      {
      case KeyEvent.VK_LEFT:
        kbdIndex = left(header, focusIndex, event);
        break;

      case KeyEvent.VK_RIGHT:
        kbdIndex = right(header, focusIndex, event);
        break;

      case KeyEvent.VK_UP:
        kbdIndex = up(header, focusIndex, event);
        break;

      case KeyEvent.VK_DOWN:
        kbdIndex = down(header, focusIndex, event);
        break;

      case KeyEvent.VK_HOME:
        kbdIndex = home(header, focusIndex, event);
        break;

      case KeyEvent.VK_END:
        kbdIndex = end(header, focusIndex, event);
        break;
      }
    }

    // Returns when no key matched, when Space was released, or when there is no focus item. Plain
    // navigation also returns if focus did not move.
    if ((kbdIndex == -1) ||
        ((kbdIndex == focusIndex) && !toggle && !append)) return;

    // We must have something valid now
    event.consume();

    // Stop tooltips if they are shown
    ToolTipManager.getToolTipManager().leave(header);

    // Freeze repaints while the selection changes
    LWComponent comp = header;
    comp.freezeRepaints();
    try
    {
      // Ctrl alone, without Shift, moves focus only and keeps the selection and anchor.
      if (!toggle && !append)
      {
        // Simple keyboard navigation
        if (shift && (anchor != -1))
        {
          // Shift is down, and we have an anchor item. Use ctrl
          // to determine if we keep the rest selected (i.e. ADD to
          // the selection)
          if (ctrl)
          {
            // Add to existing selection
            selection.addItemToSelection(kbdIndex);
          }
          else
          {
            // Make selection go from anchor to kbdIndex...
            selection.selectItemRange(anchor, kbdIndex);
          }
        }
        else if (!ctrl)
        {
          // Neither shift nor ctrl is down, so change anchor too
          selection.selectItemRange(kbdIndex, kbdIndex);
          header.setAnchorItem(kbdIndex);
        }
      }
      else
      {
        // Toggle the current item
        if (selection.isItemSelected(kbdIndex))
        {
          // Deselect
          if (append)
            selection.removeItemFromSelection(kbdIndex);
        }
        else
        {
          // Select
          selection.addItemToSelection(kbdIndex);
        }
        // The anchor moves to the toggled item, so a later Shift range starts from it.
        header.setAnchorItem(kbdIndex);
      }

      // Always set the kbdIndex as the focus item.
      header.setFocusItem(kbdIndex);
    }
    finally
    {
      // Repaint once the selection is updated
      comp.unfreezeRepaints();
    }

    // Scroll focus item into view
    header.scrollItemIntoView(kbdIndex);
  }

  /**
   * Acts only in a horizontal header. The event is consumed even at the first item, where the
   * index is returned unchanged.
   */
  protected int left(Header header, int index, KeyEvent event)
  {
    if (!header.isHorizontal()) return index;

    event.consume();
    int newIndex;
    // With no focus item, any arrow key moves to the first visible item.
    if (index == -1)
    {
      // No focus item, so use first
      newIndex = header.getNextVisibleItem(-1);
    }
    else
    {
      newIndex = header.getPreviousVisibleItem(index);
    }
    if (newIndex == -1) return index;
    return newIndex;
  }

  protected int right(Header header, int index, KeyEvent event)
  {
    if (!header.isHorizontal()) return index;

    event.consume();
    int newIndex;
    if (index == -1)
    {
      // No focus item, so use first
      newIndex = header.getNextVisibleItem(-1);
    }
    else
    {
      newIndex = header.getNextVisibleItem(index);
    }
    if (newIndex == -1) return index;
    return newIndex;
  }

  protected int up(Header header, int index, KeyEvent event)
  {
    // Acts only in a vertical header. Otherwise the index comes back unchanged and handleKeyEvent
    // returns.
    if (header.isHorizontal()) return index;

    event.consume();
    int newIndex;
    if (index == -1)
    {
      // No focus item, so use first
      newIndex = header.getNextVisibleItem(-1);
    }
    else
    {
      newIndex = header.getPreviousVisibleItem(index);
    }
    if (newIndex == -1) return index;

    return newIndex;
  }

  protected int down(Header header, int index, KeyEvent event)
  {
    if (header.isHorizontal()) return index;

    event.consume();
    int newIndex;
    if (index == -1)
    {
      // No focus item, so use first
      newIndex = header.getNextVisibleItem(-1);
    }
    else
    {
      newIndex = header.getNextVisibleItem(index);
    }
    if (newIndex == -1) return index;

    return newIndex;
  }

  protected int home(Header header, int index, KeyEvent event)
  {
    event.consume();
    // Starting from -1 gives the first visible item. The result may be -1 if nothing is visible.
    return header.getNextVisibleItem(-1);
  }

  protected int end(Header header, int index, KeyEvent event)
  {
    event.consume();
    // Starting from the item count gives the last visible item. Example: with 5 items, it searches
    // back from index 4.
    return header.getPreviousVisibleItem(header.getItemCount());
  }

  /**
   * Use getHeaderKeyHandler() for the shared instance.
   */
  protected StandardHeaderKeyHandler()
  {
  }

  private static HeaderKeyHandler _sManager;
}
