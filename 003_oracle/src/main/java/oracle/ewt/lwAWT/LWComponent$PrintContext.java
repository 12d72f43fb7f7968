package oracle.ewt.lwAWT;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.PaintContextProxy;

/**
 * Forwards to the component's paint context, but reports no paint state and measures fonts with
 * the print Graphics.
 */
class PrintContext extends PaintContextProxy
{
  public PrintContext(Graphics g)
  {
    _printGraphics = g;
  }

  protected PaintContext getPaintContext()
  {
    return LWComponent.this.getPaintContext();
  }

  public int getPaintState()
  {
    // Zero clears every state flag, so printed output shows no disabled, armed or focused look.
    return 0;
  }

  public FontMetrics getFontMetrics(Font f)
  {
    // Metrics come from the print Graphics so text is laid out to match the printed output.
    return _printGraphics.getFontMetrics(f);
  }


  private Graphics _printGraphics;
}
