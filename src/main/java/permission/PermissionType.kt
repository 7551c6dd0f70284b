/*
 * Names the permission groups the app requests. Each group's permission array is exposed as a
 * static field for Java callers.
 */
package permission

import android.Manifest

/**
 * The groups of runtime permissions the app asks for.
 */
enum class PermissionType {
    READ_AND_WRITE_STORAGE,
    WRITE_STORAGE,
    CAMERA,
    RECORD_AUDIO;

    companion object {
        @JvmField
        val STORAGE_PERMISSIONS: Array<String> = StoragePermissions.STORAGE_PERMISSIONS

        /**
         * Holds the same array reference as STORAGE_PERMISSIONS, so both fields always have the
         * same members.
         */
        @JvmField
        val READ_AND_WRITE_STORAGE_PERMISSIONS: Array<String> = StoragePermissions.STORAGE_PERMISSIONS

        /**
         * The write-only group uses the media permission set, not the storage set.
         */
        @JvmField
        val WRITE_STORAGE_PERMISSIONS: Array<String> = StoragePermissions.MEDIA_PERMISSIONS

        @JvmField
        val CAMERA_PERMISSIONS: Array<String> = arrayOf(Manifest.permission.CAMERA)

        @JvmField
        val RECORD_AUDIO_PERMISSIONS: Array<String> = arrayOf(Manifest.permission.RECORD_AUDIO)

        @JvmStatic
        fun permissionsOf(type: PermissionType): Array<String> = PermissionUtils.permissionsOf(type)
    }
}
