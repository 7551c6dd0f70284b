/*
 * Converts between permission-name arrays and PermissionType values, comparing arrays as sets, so
 * the order of names does not matter.
 */
package permission;

import kotlin.collections.ArraysKt;

public final class PermissionUtils {
    public static PermissionType typeOf(String[] permissions) {
        // The types are checked in this order: READ_AND_WRITE_STORAGE, WRITE_STORAGE, CAMERA,
        // RECORD_AUDIO. An array that matches none of them also yields READ_AND_WRITE_STORAGE.
        return sameSet(permissions, PermissionType.READ_AND_WRITE_STORAGE_PERMISSIONS) ? PermissionType.READ_AND_WRITE_STORAGE : sameSet(permissions, PermissionType.WRITE_STORAGE_PERMISSIONS) ? PermissionType.WRITE_STORAGE : sameSet(permissions, PermissionType.CAMERA_PERMISSIONS) ? PermissionType.CAMERA : sameSet(permissions, PermissionType.RECORD_AUDIO_PERMISSIONS) ? PermissionType.RECORD_AUDIO : PermissionType.READ_AND_WRITE_STORAGE;
    }

    public static PermissionType typeOfCopy(String[] permissions) {
        // Classifies an element-by-element copy of the input, giving the same result as calling
        // typeOf directly.
        String[] arr = new String[permissions.length];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = permissions[i];
        }
        return typeOf(arr);
    }

    public static String[] permissionsOf(PermissionType permissionType) {
        String[] permissions;
        // WRITE_STORAGE has no case of its own, so, like READ_AND_WRITE_STORAGE, it gets the
        // read-and-write array.
        switch (permissionType) {
            case CAMERA:
                permissions = PermissionType.CAMERA_PERMISSIONS;
                break;
            case RECORD_AUDIO:
                permissions = PermissionType.RECORD_AUDIO_PERMISSIONS;
                break;
            default:
                permissions = PermissionType.READ_AND_WRITE_STORAGE_PERMISSIONS;
                break;
        }
        return permissions;
    }

    /**
     * Arrays match when their lengths are equal and each element of another occurs in arr.
     * Duplicates count: {A, A} against {A, B} matches, and two empty arrays also match.
     */
    public static boolean sameSet(String[] another, String[] arr) {
        if (another.length != arr.length) {
            return false;
        }
        for (String str : another) {
            if (!ArraysKt.contains(arr, str)) {
                return false;
            }
        }
        return true;
    }
}
