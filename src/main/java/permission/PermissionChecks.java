package permission;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.google.common.collect.AppHelpers;

/**
 * The app's runtime permission checks.
 */
public final class PermissionChecks {

    private PermissionChecks() {
    }

    /** True when the permission is granted. */
    public static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(AppHelpers.appContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when every permission of the group is granted. */
    public static boolean isGroupGranted(PermissionType type) {
        for (String permission : PermissionUtils.permissionsOf(type)) {
            if (!isGranted(permission)) return false;
        }
        return true;
    }

    /** Storage (or media) access is granted. */
    public static boolean hasStorageAccess() {
        return isGroupGranted(PermissionType.READ_AND_WRITE_STORAGE);
    }

    /** Camera access is granted. */
    public static boolean hasCameraAccess() {
        return isGranted(Manifest.permission.CAMERA);
    }
}
