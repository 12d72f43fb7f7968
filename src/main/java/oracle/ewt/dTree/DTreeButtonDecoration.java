package oracle.ewt.dTree;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;

import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.graphics.SynthesizingImageSet;
import oracle.ewt.painter.FGBGColorChange;
import oracle.ewt.painter.FilledRectPainter;
import oracle.ewt.painter.ImageSetPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.painter.PainterStacker;
import oracle.ewt.plaf.TreeUI;
import oracle.ewt.util.ImmInsets;
import oracle.ewt.util.InputEventUtils;
import oracle.ewt.util.LocaleUtils;

/**
 * A {@link DTreeDecoration DTree
 * decoration} which paints the expansion button used to expand a particular node.
 * @see DTree#setDecoration
 * @see DTreeLineDecoration
 */
public class DTreeButtonDecoration implements DTreeDecoration, ImageObserver
{

  /**
   * Creates a <code>DTreeButtonDecoration</code>.
   */
  public DTreeButtonDecoration(
  )
  {
    // Nothing
  }

  /**
   * Overrides {@link DTreeDecoration#getDecorationInsets}.
   * @see DTreeDecoration#getDecorationInsets
   */
  public ImmInsets getDecorationInsets(
    DTree tree)
  {
    // The button is painted within the root insets, so they are
    // reported as one indent width.
    return new ImmInsets(0, tree.getIndentWidth(), 0, 0);
  }

  /**
   * Get the "collapsed" image.
   */
  public final Image getCollapsedImage()
  { return _collapsedImage; }

  /**
   * Gets a <code>Painter</code> to paint the "collapsed" state of this decoration.
   */
  public Painter getCollapsedPainter()
  { return _collapsedPainter; }

  /**
   * Get the "expanded" image.
   */
  public final Image getExpandedImage()
  { return _expandedImage; }

  /**
   * Gets a <code>Painter</code> to paint the "expanded" state of this decoration.
   */
  public Painter getExpandedPainter()
  { return _expandedPainter; }

  /**
   * Image observer implementation.
   */
  public boolean imageUpdate(
    Image image,
    int   infoFlags,
    int   x,
    int   y,
    int   width,
    int   height)
  { return (infoFlags & (ImageObserver.ALLBITS |
                         ImageObserver.ABORT)) == 0; }

  /**
   * Overrides {@link DTreeDecoration#processMouseEvent}.
   * @see DTreeDecoration#processMouseEvent
   */
  public void processMouseEvent(
    MouseEvent event,
    DTreeItem  item)
  {
    // Only left-button presses on expandable items can hit the button.
    if ((event.getID() == MouseEvent.MOUSE_PRESSED) &&
        InputEventUtils.isLeftMouseButton(event) &&
        item.isExpandable())
    {
      DTree tree;
      Dimension size;
      int      indentWidth;
      int      x;
      int      localX;

      tree = item.getTree();
      x = item.getX();
      indentWidth = tree.getIndentWidth();
      localX = event.getX();

      boolean forRTL = (tree.getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT );

      boolean inButton;
      if (forRTL)
      {
        size = item.getSize();
        // In right-to-left mode the button lies past the item's right edge. With x 100, width 50
        // and indent 20, it hits for 150 < localX < 170.
        inButton = (localX > x + size.width) &&
                   (localX < x + size.width + indentWidth);
      }
      else
      {
        // The button lies in the indent column left of the item. With x 100 and indent 20, it hits
        // for 80 < localX < 100; both edges miss.
        inButton = (localX > x - indentWidth) && (localX < x);
      }

      if (!inButton)
        return;

      // Toggles the expansion without activating the item, unlike a double click on the item
      // itself.
      item.setExpanded(!item.isExpanded());
      event.consume();
    }
  }

  /**
   * Overrides {@link DTreeDecoration#paintDecoration}.
   * @see DTreeDecoration#paintDecoration
   */
  public void paintDecoration(
    PaintContext paintContext,
    Graphics     g,
    DTreeItem    item,
    int          itemX,
    int          rowHeight)
  {
    // Paint the button.
    if (getHasButton(item))
    {
      DTree tree = item.getTree();
      Painter painter = (item.isExpanded()) ? getExpandedPainter()
        : getCollapsedPainter();

      // Use the standard painter.
      if (painter == null)
      {
        // Without a custom painter for this state, the tree UI supplies the button painter.
        TreeUI ui = (TreeUI)(tree.getUI());
        painter = ui.getExpansionButtonPainter(tree, item);
      }

      Dimension size = painter.getMinimumSize(paintContext);
      int indentWidth = tree.getIndentWidth();

      // Centers the button in the indent column and the row. With indent 20 and a button 9 wide, x
      // = 5.
      int x = (indentWidth - size.width) / 2;
      int y = (rowHeight - size.height) / 2;

      int h, w;
      w = size.width;
      h = size.height;

      int drawX = itemX;
      int drawY = y;
      if ( tree.getActualReadingDirection() == LocaleUtils.DIRECTION_RIGHTTOLEFT ) 
      {
        // In right-to-left mode the column is measured from the canvas's right edge.
        drawX = tree.getCanvasSize().width - itemX
          + x;
      }
      else
      {
        drawX -= indentWidth;
        drawX += x;
      }
      // An odd leftover adds one pixel, so with indent 20 and width 9 the offset becomes 6. A
      // negative leftover gives -1 here and adds nothing.
      if ( (indentWidth-size.width)%2 == 1)
        drawX += 1;

      painter.paint(paintContext, g, drawX, drawY, w, h);
    }
  }

  /**
   * Set the "collapsed" image.
   * If an image is specified, it is loaded first.
   * @param collapsedImage The "collapsed" image or <code>null</code> for no image
   */
  public final void setCollapsedImage(
    Image collapsedImage)
  {
    // Load the image
    if (collapsedImage != null)
      ImageUtils.loadImage(collapsedImage);
    // A new image painter is installed, or none for a null image, replacing any painter set
    // earlier.
    _collapsedImage = collapsedImage;
    setCollapsedPainter((collapsedImage != null) ? _createImagePainter(collapsedImage) : null);
  }

  /**
   * Sets a <code>Painter</code> to paint the "collapsed" state of this decoration.
   */
  public void setCollapsedPainter(Painter collapsedPainter)
  { _collapsedPainter = collapsedPainter; }

  /**
   * Set the "expanded" image.
   * If an image is specified, it is loaded first.
   * @param expandedImage The "expanded" image or <code>null</code> for no image
   */
  public final void setExpandedImage(
    Image expandedImage)
  {
    // Load the image
    if (expandedImage != null)
      ImageUtils.loadImage(expandedImage);
    // A new image painter is installed, or none for a null image, replacing any painter set
    // earlier.
    _expandedImage = expandedImage;
    setExpandedPainter((expandedImage != null) ? _createImagePainter(expandedImage) : null);
  }

  /**
   * Sets a <code>Painter</code> to paint the "expanded" state of this decoration.
   */
  public void setExpandedPainter(Painter expandedPainter)
  { _expandedPainter = expandedPainter; }

  /**
   * Gets whether to provide the expander button for an item.
   */
  protected boolean getHasButton(DTreeItem item)
  {
    return item.isExpandable();
  }

  private Painter _createImagePainter(
    Image image
  )
  {
    return new PainterStacker(
      new FGBGColorChange(FilledRectPainter.getPainter(),false),
      new ImageSetPainter(new SynthesizingImageSet(image,
        1)));
  }

  // IMAGES TO USE

  private Image _expandedImage;
  private Image _collapsedImage;

  // PAINTERS TO USE

  private Painter _expandedPainter;
  private Painter _collapsedPainter;
}
