package oracle.graphics.vgs.ui;

/**
 * One run of a text line drawn with a single font and color.
 */
class SimpleText
{
  String textString;     // the text as read from the stream
  String visualString;   // the text in display order
  /**
   * recalc rewrites fontNum and colorNum to USE_CURRENT_VAL where they repeat the previous string.
   */
  short fontNum;         // font index, or Text.USE_CURRENT_VAL
  short colorNum;        // color index, or Text.USE_CURRENT_VAL
  int XPos;              // x offset of the run within its line
}
