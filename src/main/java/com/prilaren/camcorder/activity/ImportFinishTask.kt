/*
 * Handles one finished import: logs the event, stops if the import was cancelled, and when
 * auto-save is on, either saves the project to the gallery or, lacking storage access, asks for
 * it. The cancel flag, index holder and fail list are shared with the rest of the import, so their
 * state at the moment this runs decides the outcome.
 */
package com.prilaren.camcorder.activity

import androidx.core.app.ActivityCompat
import app.callback.DualCallback
import com.prilaren.album.bean.AlbumMedia
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.dialog.NoPermissionDialog
import com.prilaren.camcorder.model.Project
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import permission.PermissionType
import permission.StoragePermissions

class ImportFinishTask(private val cancel: AtomicBoolean, private val activity: NewAlbumActivity, private val project: Project, private val currIndex: Ref.IntRef, private val mediaList: List<AlbumMedia>, private val failList: MutableList<AlbumMedia>) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Logged before the cancel check, so cancelled imports are counted too.
        com.bumptech.glide.Analytics.logImport("导入_渲染_完成")
        if (cancel.get()) {
            return
        }
        // True only for the final item with no earlier failures. With 3 items, index 2 and an
        // empty failList it is true, and one failed item makes it false.
        val isLast = currIndex.element == mediaList.size - 1 && failList.isEmpty()
        if (AppDataPrefs.isIaAutoSave()) {
            if (permission.PermissionChecks.hasStorageAccess()) {
                val toastCallback = AutoSaveToastCallback(isLast, activity)
                com.bumptech.glide.MediaHelpers.saveProjectToGallery(project, DualCallback(toastCallback, 0))
            } else if (!permission.PermissionChecks.hasStorageAccess()) {
                val permissionType = PermissionType.READ_AND_WRITE_STORAGE
                // A recorded permission shows NoPermissionDialog instead of requesting again.
                // Otherwise the system result comes back to the activity under request code 3.
                if (AppDataPrefs.isPermissionRecorded(permissionType.toString())) {
                    NoPermissionDialog(activity, permissionType).show()
                } else {
                    ActivityCompat.requestPermissions(activity, StoragePermissions.STORAGE_PERMISSIONS, 3)
                }
            }
        }
    }
}
