package app.ui;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * The app's BuildConfig class, looked up by the package name, and its version fields once found.
 */
public final class BuildConfigLookup {
    public static Field versionNameField;
    public static Field versionCodeField;

    private BuildConfigLookup() {
    }

    public static Class buildConfigClass(Context context) {
        try {
            return Class.forName(context.getPackageName() + ".BuildConfig");
        } catch (Throwable e) {
            return null;
        }
    }
}
