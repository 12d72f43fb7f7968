package oracle.ewt.lwAWT.lwWindow;

/**
 * The kinds of lightweight window, each with its own decorations.
 */
public final class WindowType
{
  /**
   * A top level window that can be closed, moved, resized, minimized and
   * maximized.
   */
  public static final WindowType FRAME =
    new WindowType("frame", true);

  /**
   * A dialog: it can be closed, moved and resized, but not minimized or
   * maximized.
   */
  public static final WindowType DIALOG =
    new WindowType("dialog", false);

  /**
   * A tool palette: always active; it can be closed, moved and resized,
   * but not minimized or maximized.
   */
  public static final WindowType PALETTE =
    new WindowType("palette", false);

  /**
   * sizeStates sets both minimizable and maximizable together.
   */
  private WindowType(String name, boolean sizeStates)
  {
    _name = name;
    _sizeStates = sizeStates;
  }

  /**
   * Gives the window the decorations of this type.
   */
  public void setDefaults(LWWindow window)
  {
    // Every type is closable, movable and resizable. Types differ only in minimizing and
    // maximizing.
    window.setClosable(true);
    window.setMovable(true);
    window.setResizable(true);
    window.setMinimizable(_sizeStates);
    window.setMaximizable(_sizeStates);
  }

  public String toString()
  {
    return _name;
  }

  private final String  _name;
  private final boolean _sizeStates;
}
