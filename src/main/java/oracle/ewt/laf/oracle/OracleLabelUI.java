package oracle.ewt.laf.oracle;

import oracle.ewt.laf.basic.DisablingPainter;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.AlignmentPainter;
import oracle.ewt.painter.Painter;
import oracle.ewt.painter.PainterJoiner;
import oracle.ewt.plaf.LabelUI;

/**
 * Labels of the Oracle look and feel: the image set, then the text, aligned as a whole; the text
 * is grayed while the label is disabled.
 */
public class OracleLabelUI extends OracleComponentUI implements LabelUI
{
  public OracleLabelUI(LWComponent component)
  {
    super(component);
  }

  public Painter getPainter(LWComponent component)
  {
    return _PAINTER;
  }

  /**
   * One painter serves every label, so it must keep no per-label state. Only the text is wrapped
   * in the DisablingPainter; the image set is not.
   */
  private static final Painter _PAINTER =
    new AlignmentPainter(
      new PainterJoiner(OracleUIUtils.getImageSetPainter(),
                        new DisablingPainter(
                          OracleUIUtils.getSingleLineTextPainter()),
                        3));
}
