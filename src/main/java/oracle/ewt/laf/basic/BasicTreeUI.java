package oracle.ewt.laf.basic;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;

import oracle.ewt.dTree.DTreeItem;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.painter.TextPainter;
import oracle.ewt.plaf.TreeUI;
import oracle.ewt.util.ImmInsets;

/**
 * A tree UI whose items are painted by one painter, an image followed by the text, built once by
 * the subclass.
 */
public abstract class BasicTreeUI extends BasicComponentUI implements TreeUI
{
  protected BasicTreeUI(LWComponent component)
  {
    super(component);
  }

  /**
   * Built on the first call and then shared by every tree and item; the tree and item arguments do
   * not affect which painter is returned.
   */
  public Painter getItemPainter(LWComponent tree, DTreeItem item)
  {
    if (_itemPainter == null)
      _itemPainter = createItemPainter();

    return _itemPainter;
  }

  /**
   * The bounds of the item's text, relative to the item: after its image and the 1-pixel gap,
   * inside the selection and focus insets.
   */
  public Rectangle getEditBounds(LWComponent tree, PaintContext context,
                                 DTreeItem item)
  {
    int x = 0;
    Object image = context.getPaintData(PaintContext.IMAGE_KEY);

    if (image instanceof Image)
    {
      // An image only shifts the text if its width is positive; AWT gives -1 while the width is
      // not yet known. An image 16 wide gives x = 17 before the insets are added.
      int width = ((Image)image).getWidth(context.getImageObserver());

      if (width > 0)
        x = width + 1;
    }

    ImmInsets selInsets   = getSelectionInsets();
    ImmInsets focusInsets = getFocusInsets();

    x += selInsets.left + focusInsets.left;

    // The size is the text painter's preferred size, not the item's own bounds.
    Dimension text = getTextPainter().getPreferredSize(context);

    return new Rectangle(x, selInsets.top + focusInsets.top,
                         text.width, text.height);
  }

  /**
   * Called at most once per UI, from getItemPainter.
   */
  protected abstract Painter createItemPainter();

  protected Painter createTextPainter()
  {
    return new TextPainter();
  }

  protected final Painter getTextPainter()
  {
    if (_textPainter == null)
      _textPainter = createTextPainter();

    return _textPainter;
  }

  protected ImmInsets getSelectionInsets()
  {
    return _sSelectionInsets;
  }

  protected ImmInsets getFocusInsets()
  {
    return ImmInsets.getEmptyInsets();
  }

  private static final ImmInsets _sSelectionInsets = new ImmInsets(0, 2, 0, 2);

  private Painter _itemPainter;
  private Painter _textPainter;
}
