/*
 * Chooses the storage and media permission arrays once, when the class loads, according to the
 * running SDK level.
 */
package permission;

import android.os.Build;

public abstract class StoragePermissions {
    public static final String[] STORAGE_PERMISSIONS;
    public static final String[] MEDIA_PERMISSIONS;

    static {
        String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        String[] permissions2 = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"};
        String[] permissions3 = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};

        // Android 14 and later get the two media read permissions plus
        // READ_MEDIA_VISUAL_USER_SELECTED. Android 13 gets only the two media read permissions.
        // Older releases get external storage read and write.
        STORAGE_PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? permissions2 : Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? permissions3 : permissions;
        // Works the same as STORAGE_PERMISSIONS, except that below Android 13 only
        // WRITE_EXTERNAL_STORAGE is listed.
        MEDIA_PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? permissions2 : Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? permissions3 : new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    }
}
