/*
 * Draws an etched frame around a group's content and, when a label painter is given, paints the
 * title over a gap cut into the frame's top line. getOwnInsets and paintBorder both ask the label
 * painter for its preferred size. The top inset therefore grows with the title's height, and the
 * top line drops to run through the title's middle. The repaint flags include the label painter's
 * own, so any state the title depends on also repaints the frame.
 */
package oracle.ewt.laf.oracle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.painter.AbstractBorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.util.ImmInsets;

/**
 * An etched frame around a group of components, with its title, if any, set into the top line
 * near the left.
 */
public class OracleGroupBoxPainter extends AbstractBorderPainter
{
  public OracleGroupBoxPainter(Painter content, Painter labelPainter)
  {
    super(content);
    _labelPainter = labelPainter;
  }

  public Painter getLabelPainter()
  {
    return _labelPainter;
  }

  public int getRepaintFlags(PaintContext context)
  {
    int flags = super.getRepaintFlags(context);

    if (_labelPainter != null)
      flags |= _labelPainter.getRepaintFlags(context);

    return flags;
  }

  protected ImmInsets getOwnInsets(PaintContext context)
  {
    int top = _LINE;

    if (_labelPainter != null)
      top = Math.max(top, _labelPainter.getPreferredSize(context).height);

    // The top inset is the larger of the line and the title height, plus the gap. For example, a
    // 14-pixel title gives a top inset of 16 and 4 on each other side.
    return new ImmInsets(top + _GAP, _LINE + _GAP, _LINE + _GAP, _LINE + _GAP);
  }

  protected boolean isBorderTransparent(PaintContext context)
  {
    return true;
  }

  protected void paintBorder(PaintContext context, Graphics g,
                             int x, int y, int w, int h)
  {
    UIDefaults defaults = context.getPaintUIDefaults();
    Color oldColor = g.getColor();
    // Without a label the size is zero, so lineY stays at y and the title steps are skipped. With
    // a 14-pixel title, lineY is y + (14 - 2) / 2 = y + 6.
    Dimension label = (_labelPainter != null) ?
                      _labelPainter.getPreferredSize(context) :
                      new Dimension(0, 0);
    // The frame's top line runs through the middle of the title.
    int lineY = y + Math.max(0, (label.height - _LINE) / 2);
    int right = x + w - 1;
    int bottom = y + h - 1;

    g.setColor(defaults.getColor(LookAndFeel.CONTROL_SHADOW));
    // A shadow rectangle one pixel short on the right and bottom, overlaid by highlight lines
    // shifted one pixel right and down, makes the etched groove.
    g.drawRect(x, lineY, w - 2, bottom - lineY - 1);
    g.setColor(defaults.getColor(LookAndFeel.CONTROL_LT_HIGHLIGHT));
    g.drawLine(x + 1, lineY + 1, right - 2, lineY + 1);
    g.drawLine(x + 1, lineY + 1, x + 1, bottom - 2);
    g.drawLine(x, bottom, right, bottom);
    g.drawLine(right, lineY, right, bottom);

    if (label.width > 0)
    {
      // The gap is the title width plus a gap on each side, capped so it stays within the offsets
      // at both ends. For example, w = 40 with a 30-pixel title gives min(34, 24) = 24.
      int labelWidth = Math.min(label.width + 2 * _GAP,
                                Math.max(0, w - 2 * _TITLE_OFFSET));

      g.setColor(context.getPaintBackground());
      // Background covers both line rows where the title stands. The title itself is painted from
      // y at its full height, not from lineY.
      g.fillRect(x + _TITLE_OFFSET, lineY, labelWidth, _LINE);
      _labelPainter.paint(context, g, x + _TITLE_OFFSET + _GAP, y,
                          labelWidth - 2 * _GAP, label.height);
    }

    g.setColor(oldColor);
  }

  /**
   * May be null; then no title is painted and the top inset is only the line plus the gap.
   */
  private final Painter _labelPainter;

  private static final int _LINE = 2;
  private static final int _GAP = 2;
  private static final int _TITLE_OFFSET = 8;
}
