/*
 * Handles the project list's import action. It returns early when ClickGuard.isFastClick(500L)
 * reports a fast click, and acts only when the host is CameraActivity. It then logs an analytics
 * event. If storage access is already granted, it opens the album with source FROM_PROJECT.
 * Otherwise it requests read-and-write storage permission, passing two CameraActivityRunnable
 * callbacks that differ only in their last argument.
 */
package com.prilaren.camcorder.project.frag

import com.bumptech.glide.Analytics
import com.prilaren.camcorder.activity.AlbumSource
import com.prilaren.camcorder.activity.camera.CameraActivity
import com.prilaren.camcorder.activity.camera.CameraActivityRunnable
import permission.PermissionType
import app.permission.PermissionRequest

class ProjectListImportAction(
    private val fragment: ProjectListFragment
): () -> Unit  {
    override fun invoke() {
        if (retrofit2.ClickGuard.INSTANCE.isFastClick(500L)) {
            return
        }
        val activity = fragment.requireActivity()
        if (activity is CameraActivity) {
            Analytics.logProject("工程页_导入")
            val fromType = AlbumSource.FROM_PROJECT
            if (permission.PermissionChecks.hasStorageAccess()) {
                activity.openAlbum(5, fromType)
            } else {
                activity.requestPermission(
                    PermissionRequest(
                        0,
                        PermissionType.READ_AND_WRITE_STORAGE,
                        CameraActivityRunnable(activity, fromType, 0),
                        CameraActivityRunnable(activity, fromType, 1),
                        5
                    )
                )
            }
        }
    }
}
