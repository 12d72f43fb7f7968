/*
 * Chooses painters for push buttons. getPainter returns the single-line text painter, or, when the
 * button's paint context carries image-set data, a lazily built painter that aligns a join of the
 * text and image-set painters. getDefaultBorderPainter keeps four shared OracleButtonPainter
 * instances, one per combination of leftmost and rightmost, each wrapping a focus painter inside a
 * fixed border. Both caches are static, so every button using this UI shares them.
 */
package oracle.ewt.laf.oracle;

import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.AlignmentPainter;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.painter.PainterJoiner;
import oracle.ewt.plaf.ButtonUI;

public class OracleButtonUI extends OracleComponentUI
  implements ButtonUI
{
  public
  OracleButtonUI(LWComponent c)
  {
    super(c);
  }

  public Painter getPainter(
    LWComponent c
    )
  {
    // The cast requires c to be a PushButton, and any other component throws ClassCastException.
    PushButton button = (PushButton) c;
    

    return (_hasImageSet(button)
            ? (_sImageSetAndTextPainter != null
               ? _sImageSetAndTextPainter
               : (_sImageSetAndTextPainter = 
                  new AlignmentPainter(
                    new PainterJoiner(OracleUIUtils.
                                         getSingleLineTextPainter(), 
                                      OracleUIUtils.
                                         getImageSetPainter(),
                                      3)
                    )))
            : OracleUIUtils.getSingleLineTextPainter());
  }

  public BorderPainter getDefaultBorderPainter(
    LWComponent c
    )
  {
    PushButton  button       = (PushButton) c;
    boolean         hasLeftCurve = button.isLeftmost();
    boolean         hasRightCurve= button.isRightmost();
    int         index        = 0;

    // Left adds 2 and right adds 1, which is a different layout from the 4/2/1 index inside
    // OracleButtonPainter. A button that is only leftmost uses slot 2.
    if (hasLeftCurve)   index += 2;
    if (hasRightCurve)  index ++;

    BorderPainter painter = _sBorderPainters[index];

    if (painter == null)
    {
      // The focus painter sits inside a fixed border with 2 pixels on two sides. This wrapper is
      // the content painter that OracleButtonPainter frames.
      painter = new OracleButtonPainter(
                  new FixedBorderPainter(
                    new OracleFocusPainter(null),
                    0, 2, 0, 2),
                  hasLeftCurve,
                  hasRightCurve);
      _sBorderPainters[index] = painter;
    }
    return painter;
  }

  private boolean _hasImageSet(
    PushButton button
    )
  {
    // Any non-null image-set entry in the paint data selects the joined text-and-image painter.
    return (button.getPaintContext().getPaintData(
                      PaintContext.IMAGESET_KEY) != null);
  }
  
  private static Painter               _sImageSetAndTextPainter;

  private static BorderPainter[]       _sBorderPainters = new BorderPainter[4];
}
