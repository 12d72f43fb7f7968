package oracle.graphics.vgs.ui;

/**
 * One line of a text object: its runs and the measures recalc computes.
 */
class CompoundText
{
  /**
   * Arrays start null and measures start at zero until recalc fills them.
   */
  SimpleText[] strings;
  int lineWidth;
  int lineHeight;        // bottom of the line's text from the top of the box
  int descent;
  int spaceAfterLine;
}
