package oracle.ewt.painter;

/**
 * Paints with the first painter when the paint state matches, and with the second otherwise. The
 * state matches when its bits under andMask equal andValue, or when orMask is not zero and its
 * bits under orMask equal orValue.
 */
public class AndOrStatePainterSwitcher extends AbstractWrappingPainter
{
  public AndOrStatePainterSwitcher(Painter matchPainter, Painter otherPainter,
    int andMask, int andValue, int orMask, int orValue)
  {
    super(matchPainter);
    _matchPainter = matchPainter;
    _otherPainter = otherPainter;
    _andMask = andMask;
    _andValue = andValue;
    _orMask = orMask;
    _orValue = orValue;
  }

  /**
   * Both painters' flags, with the enabled and focus bits since a state change may switch
   * between them.
   */
  public int getRepaintFlags(PaintContext context)
  {
    return _matchPainter.getRepaintFlags(context) |
           _otherPainter.getRepaintFlags(context) | 1 | 0x20;
  }

  public int getInvalidateFlags(PaintContext context)
  {
    // Both painters' flags are included, since either may be in use after the state changes.
    return _matchPainter.getInvalidateFlags(context) |
           _otherPainter.getInvalidateFlags(context);
  }

  /**
   * Returns the painter for the current paint state.
   */
  protected Painter getWrappedPainter(PaintContext context)
  {
    int state = context.getPaintState();
    // With andMask 0x3 and andValue 0x1, state 0x5 matches (0x5 & 0x3 is 0x1) and state 0x7 does
    // not. An orMask of 0 turns the second test off; otherwise an orValue of 0 would match every
    // state.
    boolean match = ((state & _andMask) == _andValue) ||
                    ((_orMask != 0) && ((state & _orMask) == _orValue));
    return match ? _matchPainter : _otherPainter;
  }

  private Painter _matchPainter;
  private Painter _otherPainter;
  private int _andMask;
  private int _andValue;
  private int _orMask;
  private int _orValue;
}
