package oracle.ewt.painter;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * This painter aligns its wrapped painter within the specified size.
 */
public class AlignmentPainter extends AbstractWrappingPainter
{
    /**
     * Creates a new <code>AlignmentPainter</code>,
     * uses {@link PaintContext#getInteriorAlignmentX} and
     * {@link PaintContext#getInteriorAlignmentY} for alignment.
     *
     * @param painter the wrapped painter.
     */
    public AlignmentPainter(Painter painter)
    {
        super(painter);
    }

    @Override
    public void paint(PaintContext context, Graphics g,
          int x, int y, int width, int height)
    {
        Rectangle bounds =
            _getPainterBounds(context, x, y, width, height);
        super.paint(context, g, bounds.x, bounds.y, bounds.width, bounds.height);
    }

    /**
     * @param context the paint context
     * @param width screen width
     * @param height screen height
     * @param x coordinate
     * @param y coordinate
     * @param paintlet the span that may be returned
     * @return The appropriate paintlet for the coordinates.
     */
    @Override
    public Painter getPainterAt(PaintContext context, int width, int height, int x, int y
        , Painter paintlet)
    {
        // Bounds are computed at origin 0,0, so subtracting them turns x and y into coordinates
        // relative to the wrapped painter.
        Rectangle bounds =
            _getPainterBounds(context, 0, 0, width, height);
        return super.getPainterAt(context, bounds.width, bounds.height,
            x - bounds.x, y - bounds.y, paintlet);
    }

    /**
     * @param context the paint context
     * @return The flags to use if a paintlet repaint message was received.
     */
    @Override
    public int getRepaintFlags(PaintContext context)
    {
        return super.getRepaintFlags(context) |
           0x800 | 0x1000;
    }

    /**
     * @param context the paint context
     * @return true if this painter is transparent
     */
    @Override
    public boolean isTransparent(PaintContext context)
    {
        // Always transparent because the wrapped painter may cover only part of the area, leaving
        // the rest unpainted.
        return true;
    }

    /**
     * @param context the paint context
     * @return the X alignment factor to use for aligning its wrapped painter
     * inside the available space, between 0.0 and 1.0.
     */
    protected float getAlignmentX(PaintContext context)
    {
        return context.getInteriorAlignmentX();
    }

    /**
     * @param context the paint context
     * @return the Y alignment factor to use for aligning its wrapped painter
     * inside the available space, between 0.0 and 1.0.
     */
    protected float getAlignmentY(PaintContext context)
    {
        return context.getInteriorAlignmentY();
    }
    
    // Gets the bounds for the painter given the available width and 
    // height.
    private Rectangle _getPainterBounds(PaintContext context, 
        int x, int y, int width, int height)
    {
        // Leftover space times the alignment factor gives the offset; with width 100, a size of 40
        // and alignX 0.5, x moves by 30.
        float alignX = getAlignmentX(context);
        float alignY = getAlignmentY(context);
        
        Dimension size = getSize(context, width, height);

        // A painter larger than the area is cut down to it and keeps the original x, so alignment
        // only applies when there is spare room.
        if (size.width > width)
        {
            size.width  = width;
        }
        else
        {
            x += (int) (((double) (width - size.width) * alignX));
        }

        if (size.height > height)
        {
            size.height = height;
        }
        else
        {
            // The cast truncates toward zero, as on the x axis.
            y += (int) (((height - size.height) * alignY));
        }
        
        return new Rectangle(x, y, size.width, size.height);
    }
}
