package oracle.ewt.statusBar;

import javax.accessibility.AccessibleContext;

import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;

/**
 * A status bar item that shows a line of text.
 */
public class StatusBarTextItem extends StatusBarItem
{
  /**
   * Create an expanding item showing <code>text</code>.
   */
  public StatusBarTextItem(String text)
  {
    // DEFAULT_SIZE makes the minimum width come from the painter measuring the text.
    this(text, DEFAULT_SIZE, true);
  }


  /**
   * Create an item showing <code>text</code>.
   * @param minimumWidth  the minimum width of the item, in pixels, or
   *                      DEFAULT_SIZE to measure the text
   * @param expanding     true if the item should expand to fill unused space
   */
  public StatusBarTextItem(
    String  text,
    int     minimumWidth,
    boolean expanding)
  {
    super(minimumWidth, expanding);
    _text = text;
  }


  /**
   * Create an item showing <code>text</code>, at least as wide as
   * <code>minimumText</code> would be.
   */
  public StatusBarTextItem(
    String  text,
    String  minimumText,
    boolean expanding)
  {
    // The minimum width is left unset so that getMinimumWidth asks getMinimumSizePainter, which
    // measures minimumText.
    super(DEFAULT_SIZE, expanding);
    _text = text;
    _minimumText = minimumText;
  }


  public String getText()
  {
    return _text;
  }


  public void setText(String text)
  {
    String old = _text;

    // The comparison allows nulls. Setting equal text, null included, neither repaints nor fires
    // an event.
    if ((text == null) ? (old != null) : !text.equals(old))
    {
      _text = text;
      repaint();

      // The name change is announced only if an accessible context has already been created.
      AccessibleContext acc = accessAccessibleContext();
      if (acc != null)
        acc.firePropertyChange(AccessibleContext.ACCESSIBLE_NAME_PROPERTY,
                               old, text);
    }
  }


  /**
   * The text is the label; the minimum text answers the key of the
   * painter that measures the minimum size.
   */
  public Object getPaintData(
    Object key)
  {
    // LABEL_KEY is matched by identity. The minimum text key is matched with equals, which also
    // copes with a null key.
    if (key == PaintContext.LABEL_KEY)
      return _text;
    if (_MINIMUM_TEXT_KEY.equals(key))
      return _minimumText;
    return super.getPaintData(key);
  }


  protected Painter getPainter()
  {
    StatusBar parent = getParent();

    // There is no painter while the item is outside a status bar.
    return (parent == null) ? null
                            : parent.getStatusBarUI().getTextPainter(parent);
  }


  protected Painter getMinimumSizePainter()
  {
    StatusBar parent = getParent();

    // The minimum text painter is used only when minimum text was given and the item has a parent.
    // Otherwise the text itself is measured.
    if ((_minimumText != null) && (parent != null))
      return parent.getStatusBarUI().getMinimumSizeTextPainter(parent);

    return getPainter();
  }


  // Paint data key under which the minimum size painter finds its text
  private static final String _MINIMUM_TEXT_KEY = "MinimumText";

  private String _text;
  private String _minimumText;
}
