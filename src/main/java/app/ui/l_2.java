package app.ui;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * The app's BuildConfig class, looked up by the package name, and its version fields once found.
 */
public final class l_2 {
    public static Field i;
    public static Field j;

    private l_2() {
    }

    public static Class E(Context context) {
        try {
            return Class.forName(context.getPackageName() + ".BuildConfig");
        } catch (Throwable e) {
            return null;
        }
    }
}
