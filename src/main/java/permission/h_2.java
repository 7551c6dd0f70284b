package permission;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.google.common.collect.AppHelpers;

/**
 * The app's runtime permission checks.
 */
public final class h_2 {

    private h_2() {
    }

    /** True when the permission is granted. */
    public static boolean v(String permission) {
        return ContextCompat.checkSelfPermission(AppHelpers.appContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when every permission of the group is granted. */
    public static boolean u(PermissionType type) {
        for (String permission : PermissionUtils.permissionsOf(type)) {
            if (!v(permission)) return false;
        }
        return true;
    }

    /** Storage (or media) access is granted. */
    public static boolean x() {
        return u(PermissionType.READ_AND_WRITE_STORAGE);
    }

    /** Camera access is granted. */
    public static boolean s() {
        return v(Manifest.permission.CAMERA);
    }
}
