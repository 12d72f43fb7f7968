package oracle.graphics.vgs.ui;

/**
 * <pre>
 * This class contains methods to transform values from Client pixel space
 * into VGS space and visa versa.
 * </pre>
 */
public class Transform {

  /**
   * Default constructor.
   */
  public Transform() {
    // A 1:1 scale with power 0 and no offset, so every value maps to itself.
    this(1, 1, 1, 1);
  }

  /**
   * Constructor for a transform with a Client to VGS scale.
   * @param cx Client Pixel X
   * @param cy Client Pixel Y
   * @param vx VGS Pixel X
   * @param vy VGS Pixel Y
   */
  public Transform (int cx, int cy, int vx, int vy) {
    this(cx, cy, vx, vy, 0, 0, 0);
  }

  /**
   * Constructor for a transform with a scaling power and offset.
   * <pre>
   * int value = ((CLIENT / VGS * BASE) << power) + OFFSET
   * </pre>
   *
   * @param cx Client Pixel X
   * @param cy Client Pixel Y
   * @param vx VGS Pixel X
   * @param vy VGS Pixel Y
   * @param p scaling power
   * @param xo horizontal offset
   * @param yo vertical offset
   */
  public Transform (int cx, int cy, int vx, int vy, int p, int xo, int yo) {
    setClientXScale(cx);
    setClientYScale(cy);
    setVGSXScale(vx);
    setVGSYScale(vy);
    setScalingPower(p);
    setXOffset(xo);
    setYOffset(yo);
  }

  /**
   * <pre>
   * Convenience function for scaling a value
   *
   * int value = (CLIENT / VGS * BASE) << power
   * </pre>
   */
  private static final int calculate(int base, int client, int vgs, int power) {

    // A vgs of 0 throws nothing. The float quotient becomes infinite or NaN, and Math.round clamps
    // infinity to the int limits and returns 0 for NaN.
    int value = Math.round((float)client / vgs * base);
    // a negative power scales down
    return (power >= 0 ? value << power : value >> -power);
  }

  /**
   * Returns Client Pixel X range
   */
  public int getClientXScale() {
    return mClientX;
  }

  /**
   * Returns Client Pixel Y range
   */
  public int getClientYScale() {
    return mClientY;
  }

  /**
   * Returns scaling power of the transform.
   *
   * @return integer scaling power.
   */
  public int getScalingPower() {
    return mScalingPower;
  }

  /**
   * Returns VGS Pixel X range
   */
  public int getVGSXScale() {
    return mVGSX;
  }

  /**
   * Returns VGS Pixel Y range
   */
  public int getVGSYScale() {
    return mVGSY;
  }

  /**
   * Returns horizontal offset as an integer
   */
  public int getXOffset() {
    return mXOffset;
  }

  /**
   * Returns vertical offset as an integer
   */
  public int getYOffset() {
    return mYOffset;
  }

  /**
   * <pre>
   * Takes an integer x value and returns its scaled equivelent
   *
   * int value = (CLIENT / VGS * x) << power
   * </pre>
   */
  public int scaleXValue (int x) {
    return calculate(x, getClientXScale(), getVGSXScale(), getScalingPower());
  }

  /**
   * <pre>
   * Takes an integer y value and returns its scaled equivelent
   *
   * int value = (CLIENT / VGS * y) << power
   * </pre>
   */
  public int scaleYValue (int y) {
    return calculate(y, getClientYScale(), getVGSYScale(), getScalingPower());
  }

  /**
   * Sets the Client X scale value
   */
  public void setClientXScale (int px) {
    mClientX = px;
  }

  /**
   * Sets the Client Y scale value
   */
  public void setClientYScale (int py) {
    mClientY = py;
  }

  /**
   * Sets the scaling power for this transform
   */
  public void setScalingPower (int p) {
    mScalingPower = p;
  }

  /**
   * Sets the VGS X scale value
   */
  public void setVGSXScale (int px) {
    mVGSX = px;
  }

  /**
   * Sets the VGS Y scale value
   */
  public void setVGSYScale (int py) {
    mVGSY = py;
  }

  /**
   * Sets the horizontal offset value for this transform.
   */
  public void setXOffset (int o) {
    mXOffset = o;
  }

  /**
   * Sets the vertical offset value for this transform.
   */
  public void setYOffset (int o) {
    mYOffset = o;
  }

  /**
   * <pre>
   * Takes an integer x value and returns its scaled equivelent
   * as well as the any offset value
   *
   * int value = ((CLIENT / VGS * x) << power) + OFFSET
   * </pre>
   */
  public int transformXValue (int x) {
    // The offset is added after scaling, so it is in client units and is never scaled.
    return calculate(x, getClientXScale(), getVGSXScale(), getScalingPower()) +
           getXOffset();
  }

  /**
   * <pre>
   * Takes an integer y value and returns its scaled equivelent
   * as well as the any offset value
   *
   * int value = ((CLIENT / VGS * y) << power) + OFFSET
   * </pre>
   */
  public int transformYValue (int y) {
    return calculate(y, getClientYScale(), getVGSYScale(), getScalingPower()) +
           getYOffset();
  }

  /**
   * Converts a scaled x value back to VGS space
   */
  public int undoXScale (int x) {
    // Client and VGS are swapped and the power negated. Because both directions round, this is not
    // an exact inverse: with client 3 and vgs 4, 10 scales to 8, but 8 undoes to 11.
    return calculate(x, getVGSXScale(), getClientXScale(), getScalingPower() * -1);
  }

  /**
   * <pre>
   * transform of the X value, the inverse of the transformXValue() method.
   *
   * int value = (VGS / CLIENT * (x - OFFSET)) >> power
   * </pre>
   */
  public int undoXTransform (int x) {
    // The offset is removed before scaling, which reverses the order used in transformXValue.
    return calculate(x - getXOffset(), getVGSXScale(), getClientXScale(), getScalingPower() * -1);
  }

  /**
   * Converts a scaled y value back to VGS space
   */
  public int undoYScale (int y) {
    return calculate(y, getVGSYScale(), getClientYScale(), getScalingPower() * -1);
  }

  /**
   * <pre>
   * transform of the Y value, the inverse of the transformYValue() method.
   *
   * int value = (VGS / CLIENT * (y - OFFSET)) >> power
   * </pre>
   */
  public int undoYTransform (int y) {
    return calculate(y - getYOffset(), getVGSYScale(), getClientYScale(), getScalingPower() * -1);
  }

  private int mClientX;
  private int mClientY;
  private int mVGSX;
  private int mVGSY;
  private int mXOffset;
  private int mYOffset;
  private int mScalingPower;
}
