/**
 * Integer helpers whose conversions toFixed, fromFixed and roundFixed return their argument
 * unchanged, so every "fixed" result equals plain int arithmetic. Each method first calls
 * Trace.enter. Several methods take their operands in reverse order: the divisor, the subtrahend
 * or the shift count comes first. Only mulDiv and divScaled widen to long, and they cast back to
 * int at the end.
 */
public final class FixedMath
{
  public static int toFixed(int value)
  {
    Trace.enter();
    return value;
  }

  public static int fromFixed(int value) {
    Trace.enter();
    return value;
  }

  public static int roundFixed(int value) {
    Trace.enter();
    return value;
  }

  public static int sumFixed(int a, int b) {
    Trace.enter();
    return fromFixed(b + a);
  }

  /**
   * Subtracts the first argument from the second: differenceFixed(3, 10) is 7.
   */
  public static int differenceFixed(int a, int b) {
    Trace.enter();
    return fromFixed(b - a);
  }

  public static int productFixed(int a, int b) {
    Trace.enter();
    return toFixed(b * a);
  }

  public static boolean isEqual(int a, int b) {
    Trace.enter();
    return b == a;
  }

  public static int powerOfTwo(int exp) {
    Trace.enter();
    return toFixed(1 << exp);
  }

  /**
   * Arithmetic shift, so negative values stay negative: shiftRightFixed(1, -5) is -3.
   */
  public static int shiftRightFixed(int bits, int value) {
    Trace.enter();

    return value >> bits;
  }

  public static int shiftLeftScaled(int value, int shift) {
    Trace.enter();
    return toFixed(value << shift);
  }

  public static int shiftLeftFixed(int bits, int value) {
    Trace.enter();
    value = roundFixed(value);

    return value << bits;
  }

  public static int shiftRightBy(int bits, int value) {
    Trace.enter();
    value = roundFixed(value);

    return value >> bits;
  }

  /**
   * The divisor comes first: quotientFixed(4, 10) is 2, truncated toward zero. A zero divisor
   * throws ArithmeticException.
   */
  public static int quotientFixed(int divisor, int dividend) {
    Trace.enter();
    return toFixed(dividend / divisor);
  }

  public static int mulDiv(int value, int shift, int numer) {
    Trace.enter();
    // Widening to long keeps the product exact before the shift. mulDiv(100000, 8, 100000) forms
    // 10,000,000,000, which int cannot hold, and shifts it down to 39,062,500.
    long l = (long)numer * value;
    int i = (int)(l >> shift);
    return toFixed(i);
  }

  public static int divScaled(int numer, int scale, int value) {
    Trace.enter();
    // The value is widened before shifting so that high bits survive: divScaled(3, 4, 6) gives (6
    // << 4) / 3 = 32. The cast keeps only the low 32 bits of a larger quotient.
    long l = (long)value << scale;
    l /= numer;
    int i = (int)l;
    return toFixed(i);
  }

  private static boolean isNegative(int value) {
    Trace.enter();
    return value < 0;
  }
  public static boolean isNonNegative(int value) {
    Trace.enter();
    return !isNegative(value);
  }

  public static int zero()
  {
    Trace.enter();
    return 0;
  }

  public static int defaultValue() {
    Trace.enter();
    return toFixed(0);
  }
}
