package oracle.ewt.painter;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * This painter implements tiling of tiles oriented vertically and
 * horizontally.
 */
public class PainterTiler extends AbstractWrappingPainter
{
    /**
     * Creates a new PainterTiler set to tile once in the horizontal
     * and once in the vertical direction.
     * 
     * @param painter the painter to wrap.
     */
    public PainterTiler(Painter painter)
    {
        this(painter, 1, 1);
    }

    /**
     * Creates a new PainterTiler to tile the specified number of times
     * in the horizontal and vertical directions.
     * 
     * @param painter the painter to wrap.
     * @param preferredWidthTiles the preferred number of times to tile
     * horizontally.
     * @param preferredHeightTiles the preferred number of times to tile
     * vertically.
     */
    public PainterTiler(Painter painter, int preferredWidthTiles, 
                        int preferredHeightTiles)
    {
        super(painter);

        _preferredWidthTiles  = preferredWidthTiles;
        _preferredHeightTiles = preferredHeightTiles;
    }

    @Override
    public Dimension getSize(PaintContext ctx, int width, int height)
    {
       Dimension size = super.getPreferredSize(ctx);

       // Only whole tiles are counted, capped at the preferred count; width 50, 16-pixel tiles and
       // two preferred give 2 tiles, 32 pixels. An area narrower than one tile yields zero.
       int widthTiles  = width/size.width;
       int heightTiles = height/size.height;

       if (widthTiles > _preferredWidthTiles)
           widthTiles  = _preferredWidthTiles;
       if (heightTiles > _preferredHeightTiles)
           heightTiles = _preferredHeightTiles;

       size.width  *= widthTiles;
       size.height *= heightTiles;

       return size;
    }

    @Override
    public Dimension getPreferredSize(PaintContext ctx)
    {
       Dimension size = super.getPreferredSize(ctx);
       // Preferred size is the single tile size times the preferred counts.
       size.width  *= _preferredWidthTiles;
       size.height *= _preferredHeightTiles;
       return size;
    }

    @Override
    public void paint(PaintContext ctx, Graphics g,
                      int left, int top, int width, int height)
    {
        Painter painter = getWrappedPainter(ctx);

        Dimension size = painter.getPreferredSize(ctx);
        int tileWidth = size.width;
        int tileHeight = size.height;
          
        Rectangle clipRect = g.getClipBounds();

        // Snapping the clip origin down to a multiple of the tile size from the painter's origin
        // keeps tiles on a fixed grid; with left 0, a clip x of 37 with 16-pixel tiles starts at 32.
        int startTileCol = left + ((clipRect.x - left) / tileWidth) * tileWidth;
        int startTileRow = top + ((clipRect.y - top) / tileHeight) * tileHeight;

        int endTileCol = clipRect.x + clipRect.width;
        int endTileRow = clipRect.y + clipRect.height;

        // The painted range is limited to both the clip and this painter's area; the clip set
        // below cuts off tiles that overhang either edge.
        if (startTileCol < left) startTileCol = left;
        if (startTileRow < top) startTileRow = top;

        if (endTileCol > left + width) endTileCol = left + width;
        if (endTileRow > top + height) endTileRow = top + height;

        Shape oldClip = g.getClip();
        g.clipRect(startTileCol, startTileRow, endTileCol - startTileCol, endTileRow - startTileRow);

        for (int y = startTileRow; y < endTileRow; y += tileHeight)
        {
            for (int x = startTileCol; x < endTileCol; x += tileWidth)
            {
                painter.paint(ctx, g, x, y, tileWidth, tileHeight);
            }
        }

        // Restore the caller's clip, which clipRect narrowed.
        g.setClip(oldClip);
    }

    /**
     * Returns the tiled Painter at the given (x, y) location.
     * @param ctx the PaintContext for which this  Painter is being
     *            requested.
     * @param width The width of this Painter's tailored area.
     * @param height The height of this Painter's tailored area.
     * @param x The x coordinate for which the Painter is being requested
     * @param y The y coordinate for which the Painter is being requested
     * @param oldPainter The current painter responsible for painting this region, or
     *             null if it is unknown.  If a Painter implementor decides that
     *             the oldPainter is still appropriate to be used at the
     *             specified location, it should return the oldPainter object.
     * @return The appropriate Painter for the specified location.
     */
    @Override
    public Painter getPainterAt(PaintContext ctx, int width, int height,
          int x, int y, Painter oldPainter)
    {
        // Points outside the tailored area have no painter.
        if ((x < 0) || (y < 0) || (x >= width) || (y >= height))
          return null;

        Painter painter = getWrappedPainter(ctx);
        Dimension size = painter.getPreferredSize(ctx);
        // Wraps the point into a single tile, so x 37 with 16-pixel tiles becomes 5 within the
        // tile-sized area.
        x = x % size.width;
        y = y % size.height;
        return super.getPainterAt(ctx, size.width, size.height, x, y, oldPainter);
    }

    /**
     * Returns the type of repaint which is triggered when a paintlet repaint
     * message is received.
     * @return the repaint flags of the wrapped painter plus the content flag.
     */
    @Override
    public int getRepaintFlags(PaintContext ctx)
    {
        return super.getRepaintFlags(ctx) | 0x80;
    }

    private int _preferredWidthTiles;
    private int _preferredHeightTiles;    
}
