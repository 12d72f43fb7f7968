package oracle.ewt.util;

import java.awt.Insets;

/**
 * Insets that cannot change once made, so one instance can be shared by many callers.
 */
public final class ImmInsets
{
  public ImmInsets(int top, int left, int bottom, int right)
  {
    this.top = top;
    this.left = left;
    this.bottom = bottom;
    this.right = right;
  }

  public ImmInsets(Insets insets)
  {
    // Copies the values, so later changes to insets do not reach this object. A null insets throws
    // NullPointerException.
    this(insets.top, insets.left, insets.bottom, insets.right);
  }

  /**
   * Returns the shared insets of zero on every side. Callers may compare with it by
   * identity.
   */
  public static ImmInsets getEmptyInsets()
  {
    return _sEmptyInsets;
  }

  /**
   * Returns a new, modifiable java.awt.Insets with the same values.
   */
  public Insets toInsets()
  {
    return new Insets(top, left, bottom, right);
  }

  public boolean equals(Object other)
  {
    if (other == this)
      return true;

    // Only ImmInsets can be equal. A java.awt.Insets with the same values is not.
    if (!(other instanceof ImmInsets))
      return false;

    ImmInsets insets = (ImmInsets)other;

    return (top == insets.top) && (left == insets.left) &&
           (bottom == insets.bottom) && (right == insets.right);
  }

  public int hashCode()
  {
    // For example, (1, 2, 3, 4) gives 31810. Overflow only wraps the sum, and equal insets still
    // hash alike.
    return ((top * 31 + left) * 31 + bottom) * 31 + right;
  }

  public final int top;
  public final int left;
  public final int bottom;
  public final int right;

  private static final ImmInsets _sEmptyInsets = new ImmInsets(0, 0, 0, 0);
}
