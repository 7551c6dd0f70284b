package app.math;

import com.google.common.base.Preconditions;

public abstract class MathUtils {
    public static final int ZERO = 0;

    static {
        Math.log(2.0D);
    }

    /**
     * Returns whether the value is finite and has no fractional part.
     */
    public static boolean isInteger(double value) {
        // Math.getExponent returns 1024 for NaN and infinities, so they are rejected here.
        if (Math.getExponent(value) > 1023) {
            return false;
        } else if (value == 0.0D) {
            return true;
        } else {
            Preconditions.checkArgument(Math.getExponent(value) <= 1023, "not a normal value");
            int exponent = Math.getExponent(value);
            long doubleToRawLongBits = Double.doubleToRawLongBits(value) & 4503599627370495L;
            // Subnormal values have no implicit leading bit; normal ones get it added.
            if (exponent == -1023) {
                doubleToRawLongBits <<= 1;
            } else {
                doubleToRawLongBits |= 4503599627370496L;
            }
            // A value is whole when its fractional significand bits fit within the exponent. For
            // 2.5, 52 - 50 = 2 > 1 gives false; for 3.0, 52 - 51 = 1 <= 1 gives true.
            return 52 - Long.numberOfTrailingZeros(doubleToRawLongBits) <= Math.getExponent(value);
        }
    }
}
