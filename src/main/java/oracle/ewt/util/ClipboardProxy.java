package oracle.ewt.util;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;

/**
 * Access to the system clipboard that still works where the system one may not be used:
 * without a display, or where the security manager refuses it, a clipboard private to
 * this program is handed out instead, so copy and paste still work within it.
 */
public final class ClipboardProxy
{
  public static Clipboard getSystemClipboard()
  {
    try
    {
      return Toolkit.getDefaultToolkit().getSystemClipboard();
    }
    catch (RuntimeException e)
    {
      // HeadlessException or SecurityException
      return _getLocalClipboard();
    }
  }

  /**
   * Returns the system selection of the toolkit (the X11 primary selection), or null
   * where the platform has none or it may not be used.
   */
  public static Clipboard getSystemSelection(Toolkit toolkit)
  {
    try
    {
      return toolkit.getSystemSelection();
    }
    catch (RuntimeException e)
    {
      // A refused selection is reported like a missing one, so callers handle both cases through
      // the same null check.
      return null;
    }
  }

  /**
   * Created on first use under the class lock, so every caller gets one shared clipboard and text
   * copied in one place can be pasted in another.
   */
  private static synchronized Clipboard _getLocalClipboard()
  {
    if (_sLocalClipboard == null)
      _sLocalClipboard = new Clipboard("Local clipboard");

    return _sLocalClipboard;
  }

  private ClipboardProxy()
  {
  }

  private static Clipboard _sLocalClipboard;
}
