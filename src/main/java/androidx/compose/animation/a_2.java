package androidx.compose.animation;

/**
 * The app's shared hashCode, toString and coordinate helpers.
 */
public final class a_2 {

    private a_2() {
    }

    /** One hashCode step: (acc + hash(value)) * m. */
    public static int c(int value, int acc, int m) {
        return (acc + Integer.hashCode(value)) * m;
    }

    public static int c(long value, int acc, int m) {
        return (acc + Long.hashCode(value)) * m;
    }

    public static int c(float value, int acc, int m) {
        return (acc + Float.hashCode(value)) * m;
    }

    public static int c(Object value, int acc, int m) {
        return (acc + (value == null ? 0 : value.hashCode())) * m;
    }

    public static int f(boolean value, int acc, int m) {
        return (acc + Boolean.hashCode(value)) * m;
    }

    /** (x * s + o) * size: a -1..1 coordinate to pixels when s and o are 0.5. */
    public static float a(float x, float s, float o, float size) {
        return (x * s + o) * size;
    }

    public static String p(String a, int b, String c, int d, String e) {
        return a + b + c + d + e;
    }

    public static String q(StringBuilder sb, int value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String q(StringBuilder sb, long value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String q(StringBuilder sb, float value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String q(StringBuilder sb, double value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String q(StringBuilder sb, boolean value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String q(StringBuilder sb, Object value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String s(StringBuilder sb, Object value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String t(StringBuilder sb, String value, char end) {
        return sb.append(value).append(end).toString();
    }
}
