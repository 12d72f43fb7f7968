package oracle.ewt.lwAWT.lwText;

/**
 * A position in the wrapped paragraphs of a LWTextArea. It holds the
 * paragraph, the index in the whole text and in the paragraph, the row in
 * the whole text and in the paragraph, and the column in that row.
 */
class ParagraphPosition extends TextPosition
{
  /**
   * The start of the text.
   */
  ParagraphPosition()
  {
  }

  ParagraphPosition(int paragraph, int globalIndex, int index,
                    int globalRow, int row, int column)
  {
    this.paragraph = paragraph;
    this.globalIndex = globalIndex;
    this.index = index;
    this.globalRow = globalRow;
    this.row = row;
    this.column = column;
  }

  public int getIndex()
  {
    return globalIndex;
  }

  /**
   * Returns the index in the whole text of the start of the paragraph.
   */
  int getParagraphStartIndex()
  {
    // The paragraph index counts from the paragraph's start, so the difference is that start; e.g.
    // global index 57 and index 7 give 50.
    return globalIndex - index;
  }

  /**
   * The end of one wrapped row and the start of the next share an index but
   * not a row, so the row counts too.
   */
  public boolean equals(Object o)
  {
    // Against other kinds of position, only the index is compared.
    if (!(o instanceof ParagraphPosition))
      return super.equals(o);

    ParagraphPosition p = (ParagraphPosition)o;
    // Equal positions still share an index, so the inherited index hash code stays consistent.
    return (p.globalIndex == globalIndex) && (p.globalRow == globalRow);
  }

  int paragraph;
  int globalIndex;
  int index;
  int globalRow;
  int row;
  int column;
}
