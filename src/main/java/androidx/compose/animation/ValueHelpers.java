/*
 * Stateless static helpers for building hash codes, strings and pixel positions. Each hashStep
 * adds one field's hash to a running total and multiplies by m, so chaining calls field by field
 * yields a composite hash. Each finishToString appends a last value and a closing character to a
 * caller's builder and returns all of its text.
 */
package androidx.compose.animation;

/**
 * The app's shared hashCode, toString and coordinate helpers.
 */
public final class ValueHelpers {

    /**
     * Private so no instance is made; all members are static.
     */
    private ValueHelpers() {
    }

    /** One hashCode step: (acc + hash(value)) * m. */
    public static int hashStep(int value, int acc, int m) {
        // With value 5, acc 0 and m 31 the result is 155, and int overflow wraps without error.
        return (acc + Integer.hashCode(value)) * m;
    }

    public static int hashStep(long value, int acc, int m) {
        return (acc + Long.hashCode(value)) * m;
    }

    public static int hashStep(float value, int acc, int m) {
        return (acc + Float.hashCode(value)) * m;
    }

    public static int hashStep(Object value, int acc, int m) {
        // A null value counts as hash 0.
        return (acc + (value == null ? 0 : value.hashCode())) * m;
    }

    public static int hashStep(boolean value, int acc, int m) {
        return (acc + Boolean.hashCode(value)) * m;
    }

    /** (x * s + o) * size: a -1..1 coordinate to pixels when s and o are 0.5. */
    public static float normalizedToPixels(float x, float s, float o, float size) {
        // With s and o at 0.5 and size 200, an x of -1 maps to 0 and an x of 1 maps to 200.
        return (x * s + o) * size;
    }

    public static String concat(String a, int b, String c, int d, String e) {
        return a + b + c + d + e;
    }

    public static String finishToString(StringBuilder sb, int value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String finishToString(StringBuilder sb, long value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String finishToString(StringBuilder sb, float value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String finishToString(StringBuilder sb, double value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String finishToString(StringBuilder sb, boolean value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String finishToString(StringBuilder sb, Object value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String finishKeyToString(StringBuilder sb, Object value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String finishToString(StringBuilder sb, String value, char end) {
        return sb.append(value).append(end).toString();
    }
}
