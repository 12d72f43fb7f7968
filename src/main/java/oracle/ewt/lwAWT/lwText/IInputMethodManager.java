package oracle.ewt.lwAWT.lwText;

import java.awt.Graphics;

/**
 * What a paragraph needs of the input method support of its text area
 * while it paints its rows.
 */
public interface IInputMethodManager
{
  /**
   * Paints the row given by makeRowString if it holds composed text, and
   * returns whether it did.
   */
  public boolean paintText(Graphics g, int lineX, int lineY);

  /**
   * Tells which characters of the text, from <code>start</code> on, the row
   * about to be painted holds.
   */
  public void makeRowString(int start, int length);
}
