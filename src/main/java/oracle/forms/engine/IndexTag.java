package oracle.forms.engine;

/**
 * Property value of a delta message giving the position, in the cached
 * message, of the property that follows it.
 */
class IndexTag
{
  /**
   * Set once by the constructor and never changed here.
   */
  int mIndex;

  IndexTag(int index)
  {
    mIndex = index;
  }
}
