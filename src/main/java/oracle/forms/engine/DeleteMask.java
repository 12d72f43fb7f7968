package oracle.forms.engine;

/**
 * Property value of a delta message: bit n set drops property n of the
 * cached message.
 */
class DeleteMask
{
  /**
   * One mask can drop only properties 0-31. A mask of 5 drops properties 0 and 2.
   */
  int mMask;

  DeleteMask(int mask)
  {
    mMask = mask;
  }
}
