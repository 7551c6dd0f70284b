package android.support.v4.media;

import java.io.File;

/**
 * The app's shared expression helpers (string building, interpolation, file checks).
 */
public final class ExpressionHelpers {

    private ExpressionHelpers() {
    }

    /** (a - b) * t + c: with c == b, the value between b (t = 0) and a (t = 1). */
    public static float interpolate(float a, float b, float t, float c) {
        return (a - b) * t + c;
    }

    /** True when a file or folder exists at the path. */
    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** A value of a type the app no longer creates: only null can get here. */
    public static void castToRemovedType(Object value) {
        if (value != null) {
            throw new ClassCastException(value.getClass().getName());
        }
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, int b, String c) {
        return a + b + c;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String appendAndBuild(StringBuilder sb, Object a, Object b) {
        return sb.append(a).append(b).toString();
    }

    public static String finishMessage(StringBuilder sb, float value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String finishMessage(StringBuilder sb, Object value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String finishToString(StringBuilder sb, boolean value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String finishToString(StringBuilder sb, Object value, char end) {
        return sb.append(value).append(end).toString();
    }
}
