/*
 * Static helpers: a main-thread check, null-tolerant equality and hash combining, a bitmap's byte
 * size, a lowercase hex digit table, a lazily created main-looper Handler and a size check.
 */
package app.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Set;

public abstract class ObjectUtils  {

    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new IllegalArgumentException("You must call this method on the main thread");
    }

    public static boolean equalsNullable(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Folds one value into a running hash with a multiplier of 31; null contributes 0, so
     * combineHash(1, null) is 31.
     */
    public static int combineHash(int hash, Object o) {
        return (hash * 31) + (o == null ? 0 : o.hashCode());
    }

    /**
     * true counts as 1 and false as 0; combineBooleanHash(7, true) is 218.
     */
    public static int combineBooleanHash(int hash, boolean value) {
        return (hash * 31) + (value ? 1 : 0);
    }

    public static int getBitmapSize(Bitmap bitmap) {
        if (bitmap.isRecycled()) {
            throw new IllegalStateException("Cannot obtain size for recycled Bitmap: " + bitmap + "[" + bitmap.getWidth()
                    + "x" + bitmap.getHeight() + "] " + bitmap.getConfig());
        }
        int result;
        // Falls back to row bytes times height if getAllocationByteCount throws a
        // NullPointerException.
        try {
            result = bitmap.getAllocationByteCount();
        } catch (NullPointerException npe) {
            int h = bitmap.getHeight();
            result = bitmap.getRowBytes() * h;
        }
        return result;
    }

    public static final char[] HEX_DIGITS;
    public static final char[] scratchChars = new char[64];

    static {
        char[] digits;
        digits="0123456789abcdef".toCharArray();
        HEX_DIGITS = digits;
    }

    /**
     * Keeps the set's iteration order and drops null elements; the list is sized for the whole
     * set.
     */
    public static ArrayList toNonNullList( Set keySet) {
        ArrayList arrayList = new ArrayList(keySet.size());
        for (Object e : keySet) {
            if(e!=null) arrayList.add(e);
        }
        return arrayList;
    }

    public static volatile Handler mainHandler;

    /**
     * Double-checked locking: the volatile field lets the unlocked check see a fully built
     * Handler, and the lock ensures that only one is created.
     */
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (ObjectUtils.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    /**
     * Each side must be positive or exactly Integer.MIN_VALUE; isValidSize(0, 100) is false and
     * isValidSize(Integer.MIN_VALUE, 5) is true.
     */
    public static boolean isValidSize(int width, int height) {
        return (width > 0 || width == Integer.MIN_VALUE) && (height > 0 || height == Integer.MIN_VALUE);
    }
}
