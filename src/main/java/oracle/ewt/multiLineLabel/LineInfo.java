package oracle.ewt.multiLineLabel;

/**
 * One wrapped line of a MultiLineLabel: its display text (null for an empty paragraph), its width
 * in pixels, whether it ends its paragraph (isNotWrapped) and whether it starts one.
 */
class LineInfo
{
  String  text;
  int     pixelWidth;
  boolean isNotWrapped;
  boolean isNewParagraph;

  /**
   * Copies every field into info.
   */
  void copy(LineInfo info)
  {
    info.text           = text;
    info.pixelWidth     = pixelWidth;
    info.isNotWrapped   = isNotWrapped;
    info.isNewParagraph = isNewParagraph;
  }

  /**
   * Returns an array of exactly size entries holding the first ones of infos, which may be null.
   * The same array is returned when it already has that size.
   */
  static LineInfo[] _reallocExact(LineInfo[] infos, int size)
  {
    // Resizing copies references, so the LineInfo objects are shared with the old array.
    if (infos != null && infos.length == size)
      return infos;
    LineInfo[] newInfos = new LineInfo[size];
    // Shrinking drops entries from the end. Growing leaves the new entries null.
    if (infos != null)
      System.arraycopy(infos, 0, newInfos, 0, Math.min(size, infos.length));
    return newInfos;
  }
}
