package oracle.ewt.painter;

/**
 * An AlignmentPainter whose alignment is fixed when it is built instead of read from the paint
 * context. Without alignment factors it centres its painter.
 */
public class FixedAlignmentPainter extends AlignmentPainter
{
  public FixedAlignmentPainter(Painter painter)
  {
    this(painter, 0.5f, 0.5f);
  }

  public FixedAlignmentPainter(Painter painter, float alignX, float alignY)
  {
    super(painter);
    _alignX = alignX;
    _alignY = alignY;
  }

  public int getRepaintFlags(PaintContext context)
  {
    // Alignment changes of the component do not concern a fixed alignment.
    return super.getRepaintFlags(context) & ~(0x800 | 0x1000);
  }

  protected float getAlignmentX(PaintContext context)
  {
    return _alignX;
  }

  protected float getAlignmentY(PaintContext context)
  {
    return _alignY;
  }

  private float _alignX;
  private float _alignY;
}
