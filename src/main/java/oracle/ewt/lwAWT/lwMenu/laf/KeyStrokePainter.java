/*
 * Builds the accelerator text once per call in _getText and uses it both to size and to draw the
 * painter, so the measured and painted text always match. When the paint data holds no KeyStroke,
 * the size is zero and nothing is drawn. A single shared instance is handed out by getPainter,
 * since the painter keeps no state of its own.
 */
package oracle.ewt.lwAWT.lwMenu.laf;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.KeyEvent;

import oracle.ewt.event.KeyStroke;
import oracle.ewt.painter.AbstractPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;

/**
 * Paints the accelerator of a menu item, such as "Ctrl+S", from the
 * KeyStroke its paint context holds under "accelerator".
 */
public class KeyStrokePainter extends AbstractPainter
{
  private KeyStrokePainter()
  {
  }

  public static Painter getPainter()
  {
    // Created on the first call; every later call returns the same painter.
    if (_sPainter == null)
      _sPainter = new KeyStrokePainter();

    return _sPainter;
  }

  public Dimension getMinimumSize(PaintContext context)
  {
    String text = _getText(context);
    // No accelerator takes no room, so the accelerator column of the item can shrink to zero.
    if (text == null)
      return new Dimension(0, 0);

    FontMetrics metrics = context.getFontMetrics(context.getPaintFont());
    // The width is that of the text in the paint font; the height is the full line height of that
    // font, not just the ascent.
    return new Dimension(metrics.stringWidth(text), metrics.getHeight());
  }

  public void paint(PaintContext context, Graphics g,
                    int x, int y, int width, int height)
  {
    String text = _getText(context);
    if (text == null)
      return;

    // The same font is set on the Graphics and used for the metrics, so the centring below matches
    // the drawn text: with a height of 20, a font height of 14 and an ascent of 11, the baseline
    // is y + 3 + 11 = y + 14.
    Font font = context.getPaintFont();
    FontMetrics metrics = context.getFontMetrics(font);
    g.setFont(font);
    g.setColor(context.getPaintForeground());
    // vertically centred on the row
    g.drawString(text, x,
                 y + (height - metrics.getHeight()) / 2 + metrics.getAscent());
  }

  private String _getText(PaintContext context)
  {
    Object data = context.getPaintData("accelerator");
    // Null or any other kind of object gives null, which both callers treat as no accelerator.
    if (!(data instanceof KeyStroke))
      return null;

    KeyStroke keyStroke = (KeyStroke)data;
    // Modifier names come from the AWT library, already joined by "+" when there are several.
    String mods = KeyEvent.getKeyModifiersText(keyStroke.getModifiers());
    String key = KeyEvent.getKeyText(keyStroke.getKeyCode());
    // With no modifiers only the key name is shown; with Ctrl and S the result is "Ctrl+S".
    return (mods.length() == 0) ? key : mods + "+" + key;
  }

  private static Painter _sPainter;
}
